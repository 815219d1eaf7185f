/*
 * Splits a list of card values into groups of equal values and into runs of consecutive values,
 * keeping every result in public vector arrays. computeOutput expands the RunSpec into its cards,
 * copies the input to output without those cards, then passes output to buildRuns. buildRuns files
 * each value by its repeat count, then searches ascending lists of repeated values for runs and
 * records each run's start value. Neither method clears these arrays or expanded, so repeated
 * calls add to earlier results.
 */
package unnamed;

import java.util.Vector;

/**
 * Splits a list of card values into repeated values and runs
 */
public final class RunSequencer {

	/**
	 * The index is the repeat count, so a value seen three times in a row lands in runBuckets[3];
	 * slot 0 stays empty, and more than five repeats would fall outside the array.
	 */
	public Vector[] runBuckets = new Vector[6]; // would have entries of same
	                                           // value
	public Vector[] longRuns = new Vector[8];
	/**
	 * Slot n holds start values of runs of n+3 consecutive values held at least twice; longRuns
	 * slot n does the same for runs of n+5 values.
	 */
	public Vector[] mediumRuns = new Vector[8];
	/**
	 * Slot n holds start values of runs of n+2 consecutive values held three times.
	 */
	public Vector[] shortRuns = new Vector[5];

	public RunSpec config = null;
	public Vector expanded = new Vector();
	public Vector input = new Vector();
	public Vector output = new Vector();

	/**
	 * copy the used variables here; without a config the input is copied to
	 * the output
	 */
	
	public RunSequencer(RunSpec config, Vector v) {
		int i;
		for (i = 0; i < runBuckets.length; i++) {
			runBuckets[i] = new Vector();
		}
		for (i = 0; i < longRuns.length; i++) {
			longRuns[i] = new Vector();
		}
		for (i = 0; i < mediumRuns.length; i++) {
			mediumRuns[i] = new Vector();
		}
		for (i = 0; i < shortRuns.length; i++) {
			shortRuns[i] = new Vector();
		}

		expanded = new Vector();
		input = new Vector();
		output = new Vector();

		this.config = config;
		input = v;

		if (config == null) {
			for (i = 0; i < v.size(); i++) {
				output.addElement(v.elementAt(i));
			}
			return;
		}
	}

	public RunSequencer() {
		int i;
		for (i = 0; i < runBuckets.length; i++) {
			runBuckets[i] = new Vector();
		}
		for (i = 0; i < longRuns.length; i++) {
			longRuns[i] = new Vector();
		}
		for (i = 0; i < mediumRuns.length; i++) {
			mediumRuns[i] = new Vector();
		}
		for (i = 0; i < shortRuns.length; i++) {
			shortRuns[i] = new Vector();
		}
	}

	/**
	 * groups equal values by how often they repeat, then collects the start
	 * values of runs of consecutive values
	 */
	public final void buildRuns(Vector v) {
		int index = 0;
		int current;
		int len;
		int i, j, n;
		int tmp;

		/* first, build runs */
		while (index < v.size()) {
			// Counts how far current repeats in adjacent slots, so equal values must already be
			// grouped: 5,5,5,7 gives len 3 for 5, then len 1 for 7.
			current = IntVectors.get(v, index);
			len = 1;
			if (index + 1 < v.size()) {
				while (true) {
					if (current != IntVectors.get(v, index+len)) {
						break;
					}
					len++;
					if (index + len >= v.size()) {
						break;
					}
				}
			}
			
			runBuckets[len].addElement(new Integer(current));
			
			index += len;
		}

		/* special handling for the two single jokers */
		n = 0;
		for (i = 0; i < runBuckets[1].size(); i++) {
			tmp = IntVectors.get(runBuckets[1], i);
			if ((tmp == 16) || (tmp == 17)) {
				n++;
			}
		}

		if (n == 2) {
			runBuckets[5].addElement(new Integer(16));
		}

		// sorted values that occur at least once, twice and three times
		Vector[] singles = new Vector[3];

		// singles[n] draws from buckets n+1 to 3, so values seen four times, and 15, 16 and 17,
		// never enter runs; inserting after every smaller or equal entry keeps each list
		// ascending.
		for (n = 0; n < singles.length; n++) {
			singles[n] = new Vector();

			for (i = n + 1; i < 4; i++) {
				if (runBuckets[i].size() > 0) {
					for (j = 0; j < runBuckets[i].size(); j++) {
						tmp = IntVectors.get(runBuckets[i], j);
						if ((tmp == 15)
								|| (tmp == 16)
								|| (tmp == 17)) {
							continue;
						}
						for (index = 0; index < singles[n].size(); index++) {
							if (tmp >= IntVectors.get(singles[n], index)) {
								continue;
							}
							break;
						}

						singles[n].insertElementAt(runBuckets[i].elementAt(j),
								index);
					}
				}
			}
		}

		// lets start with long runs, first
		if (singles[0].size() > 0) {
			for (n = 0; n < longRuns.length; n++) {
				// Tries every start where a run of 5+n still fits: with 3,4,5,6,7,9 and n of 0,
				// start 3 matches through 7 and is recorded, while start 4 breaks at 9.
				for (i = 0; i < singles[0].size() - 4 - n; i++) {
					tmp = IntVectors.get(singles[0], i);
					index = 1;
					for (; index < 5 + n; index++) {
						if (IntVectors.get(singles[0], i+index) - tmp != index) {
							break;
						}
					}

					if (index < 5 + n) {
						// Every start before the gap would meet the same gap, so the next start
						// tried is the element that broke the run.
						i += index - 1;
						continue;
					}

					longRuns[n].addElement(new Integer(tmp));
				}

				// If no run of this length exists, no longer run can exist either, so the search
				// stops.
				if (longRuns[n].size() == 0) {
					break;
				}
			}
		}

		// lets build medium runs ,next
		if (singles[1].size() > 0) {
			for (n = 0; n < mediumRuns.length; n++) {
				for (i = 0; i < singles[1].size() - 2 - n; i++) {
					tmp = IntVectors.get(singles[1], i);
					index = 1;
					for (; index < 3 + n; index++) {
						if (IntVectors.get(singles[1], i+index) - tmp != index) {
							break;
						}
					}

					if (index < 3 + n) {
						i += index - 1;
						continue;
					}

					mediumRuns[n].addElement(new Integer(tmp));
				}

				if (mediumRuns[n].size() == 0) {
					break;
				}
			}
		}

		// lets buildsmall runs, next
		if (singles[2].size() > 0) {
			for (n = 0; n < shortRuns.length; n++) {
				for (i = 0; i < singles[2].size() - 1 - n; i++) {
					tmp = IntVectors.get(singles[2], i);
					index = 1;
					for (; index < 2 + n; index++) {
						if (IntVectors.get(singles[2], i+index) - tmp != index) {
							break;
						}
					}

					if (index < 2 + n) {
						i += index - 1;
						continue;
					}

					shortRuns[n].addElement(new Integer(tmp));
				}

				if (shortRuns[n].size() == 0) {
					break;
				}
			}
		}
	}

	/**
	 * expands the config into its cards, drops matching cards while copying
	 * the input to the output, then builds the runs of the output
	 */
	public final void computeOutput() {
		int tmp;
		int index;

		// get the suggest, if any
		if (config != null) {
			// output is cleared only when there is a config; without one it keeps the
			// constructor's copy, so runs are built from the whole input.
			output.removeAllElements();

			// first, fill in the cards of the config
			if (config.kind == 1) {
				for (tmp = 0; tmp < config.length; tmp++) {
					expanded.addElement(new Integer(config.start + tmp));
				}
			} else if (config.kind == 2) {
				for (tmp = 0; tmp < (config.length / 2); tmp++) {
					for (index = 0; index < 2; index++) {
						expanded.addElement(new Integer(config.start + tmp));
					}
				}
			} else if (config.kind == 3) {
				for (tmp = 0; tmp < (config.length / 3); tmp++) {
					for (index = 0; index < 3; index++) {
						expanded.addElement(new Integer(config.start + tmp));
					}
				}
			} else if (config.kind == 4) {
				for (index = 0; index < 4; index++) {
					expanded.addElement(new Integer(config.start));
				}
			} else if (config.kind == 5) {
				for (index = 0; index < 4; index++) {
					expanded.addElement(new Integer(config.start));
				}
			} else if (config.kind == 6) {
				expanded.addElement(new Integer(16));
				expanded.addElement(new Integer(17));
			} 

			if ((config.extra != 0)
					&& (config.extraValues != null)) {
				for (tmp = 0; tmp < config.extraValues.length; tmp++) {
					expanded.addElement(new Integer(config.extraValues[tmp]));
				}
			}
		}

		if (expanded.size() > 0) {
			// The kind cards are produced in ascending order, so sorting is needed only when extra
			// values were appended.
			if (config.extra != 0) {
				Vector tmpv;
				int value;

				tmpv = new Vector();
				for (tmp = 0; tmp < expanded.size(); tmp++) {
					index = 0;
					value = IntVectors.get(expanded, tmp);
					for (; index < tmpv.size(); index++) {
						if (value >= IntVectors.get(tmpv, index)) {
							continue;
						}

						break;
					}

					tmpv.insertElementAt(new Integer(value), index);
				}

				expanded = tmpv;
			}

			int last, id;

			// Each input value equal to the last card of expanded is dropped along with that card:
			// input 9,8,8,5 and expanded 8,8 give output 9,5, so the input must be in descending
			// order for every card to match.
			for (tmp = 0; tmp < input.size(); tmp++) {
				id = IntVectors.get(input, tmp);

				last = -1;
				if (expanded.size() > 0) {
					last = IntVectors.get(expanded, expanded.size() - 1);
				}

				if (id != last) {
					output.addElement(new Integer(id));
				} else {
					expanded.removeElementAt(expanded.size() - 1);
				}
			}
		}

		buildRuns(output);

		return;
	}
}
