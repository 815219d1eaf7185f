package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * Deals the cards, keeps the hands in order and judges the hands played
 */
public final class IntVectors {

	private static Random random = new Random();

	/**
	 * The 54 cards of a hand, each suit * 100 + rank; cards 51 to 53 go to the landlord.
	 */
	private static Vector deck = new Vector();

	public static final int get(Vector v, int i) {
		return ((Integer) v.elementAt(i)).intValue();
	}

	public static final int valueAt(Vector v, int i) {
		return ((Integer) v.elementAt(i)).intValue();
	}

	// both ends included
	public static final int randomInt(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	public static final void shuffleDeck() {
		int i, j;
		Object tmp;

		deck.removeAllElements();
		for (i = 0; i < 4; i++) {
			for (j = 3; j <= 15; j++) {
				deck.addElement(new Integer(i * 100 + j));
			}
		}
		deck.addElement(new Integer(416));
		deck.addElement(new Integer(417));

		for (i = deck.size() - 1; i > 0; i--) {
			j = randomInt(0, i);
			tmp = deck.elementAt(i);
			deck.setElementAt(deck.elementAt(j), i);
			deck.setElementAt(tmp, j);
		}

		for (i = 0; i < 3; i++) {
			GameCanvas.selectedCards[i] = get(deck, 51 + i);
		}
	}

	/**
	 * Deals cards seat * 17 to seat * 17 + 16. A computer seat also gets its bid:
	 * an ace counts 1, a 2 counts 2, the jokers 3 and 4, a bomb or the rocket 4 more, and every 4
	 * points bid one more, up to 3.
	 */
	public static final void resetSeat(int seat) {
		int i, strength = 0;
		TileBoard board = GameCanvas.seats[seat];

		for (i = 0; i < 17; i++) {
			addTile(board, get(deck, seat * 17 + i));
		}

		if (seat == 0) {
			return;
		}

		RunSequencer sequencer = new RunSequencer();
		sequencer.buildRuns(board.ranks);
		for (i = 0; i < board.ranks.size(); i++) {
			if (get(board.ranks, i) >= 14) {
				strength += get(board.ranks, i) - 13;
			}
		}
		strength += 4 * (sequencer.runBuckets[4].size() + sequencer.runBuckets[5].size());

		board.bid = Math.min(3, strength / 4);
	}

	// puts the card after the cards of equal or higher rank, so the hand runs high to low
	public static final void addTile(TileBoard seat, int card) {
		int index = 0;
		int rank = card % 100;

		while (index < seat.ranks.size() && get(seat.ranks, index) >= rank) {
			index++;
		}

		seat.ranks.insertElementAt(new Integer(rank), index);
		seat.suits.insertElementAt(new Integer(card / 100), index);
	}

	public static final void sortHand(TileBoard seat) {
		int i;
		Vector ranks = new Vector();
		Vector suits = new Vector();

		for (i = 0; i < seat.ranks.size(); i++) {
			ranks.addElement(seat.ranks.elementAt(i));
			suits.addElement(seat.suits.elementAt(i));
		}

		seat.ranks.removeAllElements();
		seat.suits.removeAllElements();
		for (i = 0; i < ranks.size(); i++) {
			addTile(seat, get(suits, i) * 100 + get(ranks, i));
		}
	}

	// how many consecutive ranks from low are each held exactly each times
	private static int runLength(int[] counts, int low, int each) {
		int len = 0;
		while (low + len < counts.length && counts[low + len] == each) {
			len++;
		}
		return len;
	}

	// the ranks left in counts, low to high, or null when the wanted shape is not there
	private static int[] kickers(int[] counts, int cards, boolean pairs) {
		int i, j, n = 0;
		int[] out = new int[cards];

		for (i = 3; i < counts.length; i++) {
			if (pairs && counts[i] % 2 != 0) {
				return null;
			}
			for (j = 0; j < counts[i]; j++) {
				out[n++] = i;
			}
		}
		return out;
	}

	/**
	 * The hand the marked cards form, or null. Ranks may come in any order.
	 */
	public static final RunSpec pickRun(Vector ranks) {
		int[] counts = new int[18];
		int n = ranks.size();
		int i, m, len, low, rest;
		RunSpec spec;

		if (n == 0) {
			return null;
		}
		for (i = 0; i < n; i++) {
			counts[get(ranks, i)]++;
		}

		if (n == 2 && counts[16] == 1 && counts[17] == 1) {
			return new RunSpec(6, 16, 2);
		}

		low = 3;
		while (counts[low] == 0) {
			low++;
		}

		// every rank held the same number of times, in one run
		for (m = 1; m <= 4; m++) {
			len = runLength(counts, low, m);
			if (len * m != n) {
				continue;
			}
			if (len == 1) {
				return new RunSpec(m == 4 ? 5 : m, low, n);
			}
			// sequences stop at the ace
			if (low + len - 1 <= 14 && ((m == 1 && len >= 5) || (m == 2 && len >= 3) || m == 3)) {
				return new RunSpec(m, low, n);
			}
			break;
		}

		// triples with a single or a pair each
		for (low = 3; low <= 15; low++) {
			for (m = 1; low + m - 1 <= 15 && counts[low + m - 1] >= 3; m++) {
				if (m > 1 && low + m - 1 > 14) {
					break;
				}
				rest = n - 3 * m;
				if (rest != m && rest != 2 * m) {
					continue;
				}
				for (i = 0; i < m; i++) {
					counts[low + i] -= 3;
				}
				spec = new RunSpec(3, low, 3 * m, rest);
				spec.extraValues = kickers(counts, rest, rest == 2 * m);
				for (i = 0; i < m; i++) {
					counts[low + i] += 3;
				}
				if (spec.extraValues != null) {
					return spec;
				}
			}
		}

		// four alike with two singles or two pairs
		for (low = 3; low <= 15; low++) {
			if (counts[low] != 4 || (n != 6 && n != 8)) {
				continue;
			}
			counts[low] = 0;
			spec = new RunSpec(4, low, 4, n - 4);
			spec.extraValues = kickers(counts, n - 4, n == 8);
			counts[low] = 4;
			if (spec.extraValues != null) {
				return spec;
			}
		}

		return null;
	}

	public static final boolean beats(RunSpec last, RunSpec played) {
		if (last.kind == 0 || played.kind == 6) {
			return true;
		}
		if (last.kind == 6) {
			return false;
		}
		if (played.kind == 5) {
			return last.kind != 5 || played.start > last.start;
		}
		return played.kind == last.kind && played.length == last.length
				&& played.extra == last.extra && played.start > last.start;
	}

	/**
	 * Moves the cards of spec from the hand to the cards shown on the table.
	 */
	public static final void applyRun(RunSpec spec, TileBoard seat) {
		int i, index;
		// with no input, computeOutput leaves every card of spec in expanded
		RunSequencer sequencer = new RunSequencer(spec, new Vector());
		sequencer.computeOutput();

		seat.bottomRanks.removeAllElements();
		seat.bottomSuits.removeAllElements();
		for (i = 0; i < sequencer.expanded.size(); i++) {
			index = seat.ranks.indexOf(sequencer.expanded.elementAt(i));
			seat.bottomRanks.addElement(seat.ranks.elementAt(index));
			seat.bottomSuits.addElement(seat.suits.elementAt(index));
			seat.ranks.removeElementAt(index);
			seat.suits.removeElementAt(index);
		}
	}

	// the lowest value of v above the given one, or -1
	private static int lowest(Vector v, int above) {
		int i, tmp, best = -1;
		for (i = 0; i < v.size(); i++) {
			tmp = get(v, i);
			if (tmp > above && (best == -1 || tmp < best)) {
				best = tmp;
			}
		}
		return best;
	}

	// the lowest rank above the given one held from times to 3 times, or -1
	private static int lowestHeld(RunSequencer sequencer, int times, int above) {
		int i, tmp, best = -1;
		for (i = times; i <= 3; i++) {
			tmp = lowest(sequencer.runBuckets[i], above);
			if (tmp != -1 && (best == -1 || tmp < best)) {
				best = tmp;
			}
		}
		return best;
	}

	// the lowest count singles or pairs the seat holds loose, low to high, or null
	private static int[] spare(RunSequencer sequencer, int count, int each) {
		Vector v = sequencer.runBuckets[each];
		int[] out = new int[count * each];
		int i, j, rank = 2;

		for (i = 0; i < count; i++) {
			rank = lowest(v, rank);
			if (rank == -1) {
				return null;
			}
			for (j = 0; j < each; j++) {
				out[i * each + j] = rank;
			}
		}
		return out;
	}

	/**
	 * The computer seat's answer to last, or null to pass. It never beats its partner.
	 */
	public static final RunSequencer followUp(RunSpec last, TileBoard seat, int lastPlaySeat) {
		int landlord = GameCanvas.instance.landlordSeat;
		int start = -1, m;
		RunSpec spec = null;
		RunSequencer sequencer = new RunSequencer();

		if (seat != GameCanvas.seats[landlord] && lastPlaySeat != landlord) {
			return null;
		}
		sequencer.buildRuns(seat.ranks);

		switch (last.kind) {
		case 1:
			if (last.length == 1) {
				start = lowestHeld(sequencer, 1, last.start);
			} else {
				start = lowest(sequencer.longRuns[last.length - 5], last.start);
			}
			break;
		case 2:
			if (last.length == 2) {
				start = lowestHeld(sequencer, 2, last.start);
			} else {
				start = lowest(sequencer.mediumRuns[last.length / 2 - 3], last.start);
			}
			break;
		case 3:
			m = last.length / 3;
			start = lowest(m == 1 ? sequencer.runBuckets[3] : sequencer.shortRuns[m - 2], last.start);
			break;
		case 4:
		case 5:
			start = lowest(sequencer.runBuckets[4], last.start);
			break;
		}

		if (start != -1) {
			spec = new RunSpec(last.kind, start, last.length, last.extra);
			if (last.extra != 0) {
				m = last.kind == 4 ? 2 : last.length / 3;
				spec.extraValues = spare(sequencer, m, last.extra / m);
				if (spec.extraValues == null) {
					spec = null;
				}
			}
		}

		// a bomb, then the rocket, when nothing of the same shape beats
		if (spec == null && last.kind < 5) {
			start = lowest(sequencer.runBuckets[4], 2);
			if (start != -1) {
				spec = new RunSpec(5, start, 4);
			}
		}
		if (spec == null && last.kind != 6 && sequencer.runBuckets[5].size() > 0) {
			spec = new RunSpec(6, 16, 2);
		}

		if (spec == null) {
			return null;
		}
		sequencer.config = spec;
		return sequencer;
	}

	/**
	 * The hand a computer seat leads with: its lowest sequence, else its lowest triple (with the
	 * lowest single or pair below 2), pair or single, and a bomb or the rocket last.
	 */
	public static final RunSpec pickBestRun(TileBoard seat) {
		int i, n, start, best = -1, kind = 0;
		// with n the first list that lacks the start, the run holds n + 4 singles, n + 2 pairs or
		// n + 1 triples
		int[] groupsOverN = { 4, 2, 1 };
		RunSpec spec;
		RunSequencer sequencer = new RunSequencer();
		sequencer.buildRuns(seat.ranks);

		// sequences of singles, pairs and triples: the one with the lowest start
		Vector[][] runs = { sequencer.longRuns, sequencer.mediumRuns, sequencer.shortRuns };
		for (i = 0; i < 3; i++) {
			start = lowest(runs[i][0], 2);
			if (start != -1 && (best == -1 || start < best)) {
				best = start;
				kind = i + 1;
			}
		}
		if (best != -1) {
			// the longest run from that start
			for (n = 1; n < runs[kind - 1].length && runs[kind - 1][n].contains(new Integer(best)); n++) {
			}
			return new RunSpec(kind, best, (n + groupsOverN[kind - 1]) * kind);
		}

		// the jokers are kept for the rocket while both are held
		for (i = 1; i <= 3; i++) {
			start = lowest(sequencer.runBuckets[i], 2);
			if (sequencer.runBuckets[5].size() > 0 && start >= 16) {
				start = -1;
			}
			if (start != -1 && (best == -1 || start < best)) {
				best = start;
				kind = i;
			}
		}
		if (best != -1) {
			spec = new RunSpec(kind, best, kind);
			if (kind == 3) {
				for (i = 1; i <= 2; i++) {
					start = lowest(sequencer.runBuckets[i], 2);
					if (start != -1 && start < 15) {
						spec.extra = i;
						spec.extraValues = spare(sequencer, 1, i);
						break;
					}
				}
			}
			return spec;
		}

		start = lowest(sequencer.runBuckets[4], 2);
		if (start != -1) {
			return new RunSpec(5, start, 4);
		}
		return new RunSpec(6, 16, 2);
	}
}
