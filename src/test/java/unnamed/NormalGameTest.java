package unnamed;

import static org.junit.Assert.*;

import java.util.Hashtable;

import org.junit.Test;

public class NormalGameTest {
	private static TileBoard[] seats = GameCanvas.seats;

	// moves the cursor onto card index with the left key, marks it with up
	private static void mark(int index) {
		for (int i = 0; i < 25 && seats[0].selectedIndex != index + 1; i++) {
			Phone.press(-3);
		}
		Phone.press(-1);
	}

	@Test
	public void dealBidPlayScoreAndDealAgain() throws Exception {
		GameCanvas canvas = Phone.menu();
		Phone.buy();
		Phone.press(-5);
		assertEquals(3, canvas.state);
		Hashtable cards = new Hashtable();
		for (int s = 0; s < 3; s++) {
			assertEquals(17, seats[s].ranks.size());
			for (int i = 0; i < 17; i++) {
				cards.put(new Integer(IntVectors.get(seats[s].suits, i) * 100 + IntVectors.get(seats[s].ranks, i)), "");
			}
		}
		for (int i = 0; i < 3; i++) {
			cards.put(new Integer(GameCanvas.selectedCards[i]), "");
		}
		assertEquals(54, cards.size());

		Phone.until(16);
		seats[1].bid = 0;
		seats[2].bid = 0;
		Phone.bid3();
		assertEquals(0, canvas.landlordSeat);
		assertEquals(3, canvas.currentBid);
		assertEquals(20, seats[0].ranks.size());
		for (int i = 1; i < 20; i++) {
			assertTrue(IntVectors.get(seats[0].ranks, i - 1) >= IntVectors.get(seats[0].ranks, i));
		}
		Phone.until(1);

		// the highest and the lowest card form no hand: nothing leaves the hand
		mark(0);
		mark(19);
		Phone.press(-5);
		assertEquals(20, seats[0].ranks.size());
		assertEquals(1, canvas.subState);

		int lowest = IntVectors.get(seats[0].ranks, 19);
		mark(19);
		Phone.press(-5);
		assertEquals(19, seats[0].ranks.size());
		assertEquals(lowest, IntVectors.get(seats[0].bottomRanks, 0));
		assertEquals(0, canvas.subState);

		// the computer seats beat the card or pass, and neither beats the other's play
		Phone.until(1);
		if (seats[1].bottomRanks.isEmpty() && seats[2].bottomRanks.isEmpty()) {
			assertEquals(lowest, canvas.lastHand.start);
		} else {
			assertTrue(IntVectors.beats(new RunSpec(1, lowest, 1), canvas.lastHand));
			assertTrue(seats[1].bottomRanks.isEmpty() || seats[2].bottomRanks.isEmpty());
		}

		// play the hand out: lead the lowest card, pass on every other play
		for (int i = 0; i < 5000 && canvas.subState != 11; i++) {
			Phone.frames(1);
			// once a computer seat has won, the player's turn gives way to the result
			if (canvas.subState == 1 && !seats[1].ranks.isEmpty() && !seats[2].ranks.isEmpty()) {
				mark(seats[0].ranks.size() - 1);
				Phone.press(-5);
				if (canvas.subState == 1) {
					Phone.press(-2);
					Phone.press(-5);
					Phone.press(-5);
				}
			}
		}
		assertEquals(11, canvas.subState);
		assertEquals(0, seats[0].scoreChange + seats[1].scoreChange + seats[2].scoreChange);
		assertTrue(seats[0].scoreChange != 0);
		// the loser's minus sign leaves the clip as it was, so the next paint covers the screen
		Phone.pixel(0, 0);
		assertEquals(240, GameCanvas.screenGraphics.getClipWidth());

		Phone.press(-5);
		if (seats[0].score < 0) {
			assertEquals(18, canvas.subState);
		} else {
			assertEquals(2, canvas.subState);
			assertEquals(17, seats[0].ranks.size());
		}
	}
}
