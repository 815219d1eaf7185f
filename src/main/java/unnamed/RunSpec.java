package unnamed;

// describes a combination of cards: its kind, first value and card count
public final class RunSpec {
	/**
	 * extraValues is read only while extra is nonzero; neither constructor sets it.
	 */
	public int extra = 0;
	public int[] extraValues = null;
	
	public int kind;

	public int start;
	public int length;

	// used when there are no extra cards
	public RunSpec(int kind, int start, int len) {
		this.kind = kind;
		this.start = start;
		this.length = len;
		extra = 0;
	}

	// used on normal
	public RunSpec(int kind, int start, int len, int extra) {
		this.kind = kind;
		this.start = start;
		this.length = len;
		this.extra = extra;
	}
}
