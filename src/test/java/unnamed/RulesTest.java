/*
 * Checks the card rules of IntVectors directly on hand-built ranks and seats, so each case has a
 * known answer. Cards are suit * 100 + rank, with 3 to 15 for the ordinary ranks and 16 and 17 for
 * the jokers. The emulator starts once for the class because followUp reads GameCanvas's seats and
 * landlord seat. Kinds run 1 singles, 2 pairs, 3 triples, 4 four with two, 5 bomb, 6 rocket.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {
	@BeforeClass
	public static void phone() throws Exception {
		// the seats and fonts of GameCanvas need the emulator
		Phone.start();
	}

	/**
	 * Boxes ranks as Integers, the form IntVectors.get unboxes; also used to compare whole Vectors
	 * by equals.
	 */
	private static Vector ranks(int[] r) {
		Vector v = new Vector();
		for (int i = 0; i < r.length; i++) {
			v.addElement(new Integer(r[i]));
		}
		return v;
	}

	private static RunSpec run(int... r) {
		return IntVectors.pickRun(ranks(r));
	}

	/**
	 * addTile keeps the hand high to low whatever order the cards are given in.
	 */
	private static TileBoard hand(int... cards) {
		TileBoard seat = new TileBoard(1);
		for (int i = 0; i < cards.length; i++) {
			IntVectors.addTile(seat, cards[i]);
		}
		return seat;
	}

	private static void assertRun(int kind, int start, int length, int extra, RunSpec spec) {
		assertNotNull(spec);
		assertEquals(kind, spec.kind);
		assertEquals(start, spec.start);
		assertEquals(length, spec.length);
		assertEquals(extra, spec.extra);
	}

	@Test
	public void pickRunNamesEveryKind() {
		assertRun(1, 5, 1, 0, run(5));
		// Ranks 3 to 7 held once each make a run of five, the shortest straight allowed.
		assertRun(1, 3, 5, 0, run(7, 5, 3, 6, 4));
		// 10 to the ace (14) is the highest straight, since runs must end at 14.
		assertRun(1, 10, 5, 0, run(14, 13, 12, 11, 10));
		assertRun(2, 9, 2, 0, run(9, 9));
		assertRun(2, 3, 6, 0, run(5, 5, 4, 4, 3, 3));
		assertRun(3, 7, 3, 0, run(7, 7, 7));
		assertRun(3, 8, 6, 0, run(9, 8, 9, 8, 9, 8));
		// The one-run check fails (3 once, 7 thrice), so the triple search takes 7 with rest 1 and
		// kickers yields {3}.
		RunSpec spec = run(3, 7, 7, 7);
		assertRun(3, 7, 3, 1, spec);
		assertArrayEquals(new int[] { 3 }, spec.extraValues);
		assertRun(3, 7, 3, 2, run(7, 3, 7, 3, 7));
		// Rest 2 equals m, so the kickers are singles, listed low to high.
		spec = run(8, 8, 8, 9, 9, 9, 5, 3);
		assertRun(3, 8, 6, 2, spec);
		assertArrayEquals(new int[] { 3, 5 }, spec.extraValues);
		assertRun(3, 8, 6, 4, run(8, 8, 8, 9, 9, 9, 5, 5, 3, 3));
		// Four alike with two singles is kind 4 with extra 2; alone it is a bomb.
		assertRun(4, 6, 4, 2, run(6, 6, 6, 6, 3, 4));
		assertRun(4, 6, 4, 4, run(6, 6, 6, 6, 3, 3, 4, 4));
		assertRun(5, 6, 4, 0, run(6, 6, 6, 6));
		assertRun(6, 16, 2, 0, run(17, 16));
		// A lone joker is an ordinary single of rank 16.
		assertRun(1, 16, 1, 0, run(16));
	}

	@Test
	public void pickRunRefusesCardsThatFormNoHand() {
		assertNull(IntVectors.pickRun(new Vector()));
		// Two singles give len 2 with m 1, under the five a straight needs, and no triple exists.
		assertNull(run(3, 4));
		assertNull(run(3, 4, 5, 6));
		// The run reaches 15, past the ace.
		assertNull(run(11, 12, 13, 14, 15));
		assertNull(run(3, 3, 4, 4));
		assertNull(run(13, 13, 14, 14, 15, 15));
		// The triples run to 15, and no split leaves a rest of 3 or 6 for three triples.
		assertNull(run(13, 13, 13, 14, 14, 14, 15, 15, 15));
		// Rest 2 on one triple needs a pair, but 3 and 4 are held once.
		assertNull(run(7, 7, 7, 3, 4));
		// Nine cards leave rest 3, neither 2 nor 4.
		assertNull(run(8, 8, 8, 9, 9, 9, 3, 3, 5));
		// Four alike needs six or eight cards in all; seven fit neither.
		assertNull(run(6, 6, 6, 6, 3, 3, 4));
		assertNull(run(6, 6, 6, 6, 3, 3, 4, 5));
		// A joker with a 3 is not the rocket.
		assertNull(run(16, 3));
	}

	@Test
	public void beatsNeedsTheSameShapeHigherOrABomb() {
		RunSpec none = new RunSpec(0, 0, 0);
		RunSpec single5 = new RunSpec(1, 5, 1);
		RunSpec straight = new RunSpec(1, 3, 5);
		RunSpec bomb6 = new RunSpec(5, 6, 4);
		RunSpec rocket = new RunSpec(6, 16, 2);
		assertTrue(IntVectors.beats(none, single5));
		assertTrue(IntVectors.beats(single5, new RunSpec(1, 6, 1)));
		// An equal start does not beat.
		assertFalse(IntVectors.beats(single5, new RunSpec(1, 5, 1)));
		assertFalse(IntVectors.beats(single5, new RunSpec(2, 9, 2)));
		assertTrue(IntVectors.beats(straight, new RunSpec(1, 4, 5)));
		// A straight must match the length as well.
		assertFalse(IntVectors.beats(straight, new RunSpec(1, 4, 6)));
		assertFalse(IntVectors.beats(new RunSpec(3, 5, 3, 1), new RunSpec(3, 9, 3, 2)));
		assertTrue(IntVectors.beats(straight, bomb6));
		assertTrue(IntVectors.beats(bomb6, new RunSpec(5, 7, 4)));
		assertFalse(IntVectors.beats(bomb6, new RunSpec(5, 3, 4)));
		// Nothing but a higher bomb or the rocket beats a bomb.
		assertFalse(IntVectors.beats(bomb6, new RunSpec(1, 15, 1)));
		assertTrue(IntVectors.beats(bomb6, rocket));
		assertFalse(IntVectors.beats(rocket, new RunSpec(5, 15, 4)));
	}

	@Test
	public void followUpBeatsLowestPassesOnPartnerOrWhenBeaten() {
		GameCanvas canvas = Phone.canvas;
		canvas.landlordSeat = 1;
		TileBoard seat = GameCanvas.seats[1];
		seat.ranks.removeAllElements();
		seat.suits.removeAllElements();
		// Held ranks come out 13, 13, 9, 9, 9, 5, 4: a pair of kings, three nines and two singles.
		int[] cards = { 9, 109, 209, 4, 5, 313, 13 };
		for (int i = 0; i < cards.length; i++) {
			IntVectors.addTile(seat, cards[i]);
		}

		// Seat 1 is landlord, so it answers any seat; the lowest rank above 4 held one to three
		// times is 5.
		RunSpec answer = IntVectors.followUp(new RunSpec(1, 4, 1), seat, 0).config;
		assertRun(1, 5, 1, 0, answer);
		answer = IntVectors.followUp(new RunSpec(2, 10, 2), seat, 0).config;
		assertRun(2, 13, 2, 0, answer);
		RunSpec last = new RunSpec(3, 7, 3, 1);
		last.extraValues = new int[] { 3 };
		// Three nines beat three sevens, and spare takes the lowest single above 2, the 4, as
		// kicker.
		answer = IntVectors.followUp(last, seat, 2).config;
		assertRun(3, 9, 3, 1, answer);
		assertArrayEquals(new int[] { 4 }, answer.extraValues);
		// No pair above aces and no bomb or rocket, so the seat passes.
		assertNull(IntVectors.followUp(new RunSpec(2, 14, 2), seat, 0));
		assertNull(IntVectors.followUp(new RunSpec(1, 3, 5), seat, 0));

		// the partner of the landlord lets the other partner's play stand
		canvas.landlordSeat = 0;
		assertNull(IntVectors.followUp(new RunSpec(1, 3, 1), seat, 2));
		assertNotNull(IntVectors.followUp(new RunSpec(1, 3, 1), seat, 0));

		// a bomb, then the rocket, only when nothing of the same shape beats
		TileBoard bomber = hand(3, 103, 203, 303, 8, 416, 417);
		GameCanvas.seats[1] = bomber;
		// The seat holds no straight, so it spends its lowest bomb, the 3s, ahead of the rocket.
		assertRun(5, 3, 4, 0, IntVectors.followUp(new RunSpec(1, 3, 5), bomber, 0).config);
		assertRun(1, 8, 1, 0, IntVectors.followUp(new RunSpec(1, 7, 1), bomber, 0).config);
		// Its 3s are below the 9s bomb, so the rocket follows.
		assertRun(6, 16, 2, 0, IntVectors.followUp(new RunSpec(5, 9, 4), bomber, 0).config);
		GameCanvas.seats[1] = seat;
	}

	@Test
	public void pickBestRunLeadsLowSequenceThenGroupsBombLast() {
		// 3 to 8 is six long: n stops at 2, giving (2 + 4) * 1.
		assertRun(1, 3, 6, 0, IntVectors.pickBestRun(hand(3, 4, 5, 6, 7, 8, 10, 110, 13)));
		assertRun(2, 5, 6, 0, IntVectors.pickBestRun(hand(5, 105, 6, 106, 7, 107, 13)));

		// The triple of 4s is lowest; the jokers stay out because both are held, and the 6 joins
		// as kicker.
		RunSpec lead = IntVectors.pickBestRun(hand(4, 104, 204, 6, 9, 109, 416, 417));
		assertRun(3, 4, 3, 1, lead);
		assertArrayEquals(new int[] { 6 }, lead.extraValues);
		// The 15 is a lower single than the jokers but above the pair of 9s, which leads.
		assertRun(2, 9, 2, 0, IntVectors.pickBestRun(hand(9, 109, 416, 417, 15)));
		assertRun(5, 5, 4, 0, IntVectors.pickBestRun(hand(5, 105, 205, 305, 416, 417)));
		assertRun(6, 16, 2, 0, IntVectors.pickBestRun(hand(416, 417)));
	}

	@Test
	public void applyRunMovesExactlyTheNamedCards() {
		TileBoard seat = hand(9, 109, 209, 4, 305, 112);
		RunSpec spec = new RunSpec(3, 9, 3, 1);
		spec.extraValues = new int[] { 4 };
		IntVectors.applyRun(spec, seat);
		// Only the 12 and the 5 stay, still high to low with their suits.
		assertEquals(ranks(new int[] { 12, 5 }), seat.ranks);
		assertEquals(ranks(new int[] { 1, 3 }), seat.suits);
		assertEquals(4, seat.bottomRanks.size());
		int suits = 0;
		for (int i = 0; i < 4; i++) {
			suits += IntVectors.get(seat.bottomSuits, i) * 100 + IntVectors.get(seat.bottomRanks, i);
		}
		// The moved codes sum to the three nines and the 4, whatever order they sit in.
		assertEquals(9 + 109 + 209 + 4, suits);
	}

	@Test
	public void handsStayOrderedHighToLow() {
		TileBoard seat = hand(5, 417, 103, 15, 205, 14);
		// The two 5s keep arrival order, suit 0 before suit 2, since addTile inserts after equal
		// ranks.
		assertEquals(ranks(new int[] { 17, 15, 14, 5, 5, 3 }), seat.ranks);
		assertEquals(ranks(new int[] { 4, 0, 0, 0, 2, 1 }), seat.suits);
		// A 16 put out of place breaks the order; sortHand rebuilds it through addTile.
		seat.ranks.insertElementAt(new Integer(16), 5);
		seat.suits.insertElementAt(new Integer(4), 5);
		IntVectors.sortHand(seat);
		assertEquals(ranks(new int[] { 17, 16, 15, 14, 5, 5, 3 }), seat.ranks);
		assertEquals(ranks(new int[] { 4, 4, 0, 0, 0, 2, 1 }), seat.suits);
	}
}
