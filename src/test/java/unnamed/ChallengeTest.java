package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ChallengeTest {
	private static TileBoard[] seats = GameCanvas.seats;

	// gives a seat these cards, by test code, so the hand ends as the test needs
	private static void hold(int seat, int[] cards) {
		seats[seat].ranks.removeAllElements();
		seats[seat].suits.removeAllElements();
		for (int i = 0; i < cards.length; i++) {
			IntVectors.addTile(seats[seat], cards[i]);
		}
		seats[seat].selectedIndex = cards.length;
	}

	// from the select screen, challenge 0 as landlord: the player leads the lowest card
	private static GameCanvas playLowest(int[] own, int[] right) {
		GameCanvas canvas = Phone.canvas;
		Phone.press(-5);
		assertEquals(3, canvas.state);
		assertTrue(canvas.challengeMode);
		Phone.until(16);
		seats[1].bid = 0;
		seats[2].bid = 0;
		Phone.bid3();
		Phone.until(1);
		hold(0, own);
		hold(1, right);
		Phone.press(-1);
		Phone.press(-5);
		for (int i = 0; i < 100 && canvas.subState != 11; i++) {
			Phone.frames(1);
		}
		assertEquals(11, canvas.subState);
		return canvas;
	}

	@Test
	public void selectPlayBeatAndLose() throws Exception {
		GameCanvas canvas = Phone.menu();
		Phone.buy();
		Phone.press(-2);
		Phone.press(-5);
		assertEquals(6, canvas.state);
		Phone.press(-2);
		Phone.press(-2);
		assertEquals(2, Phone.field("challengeIndex"));
		Phone.press(-3);
		Phone.frames(10);
		assertEquals(Phone.colour("intro.png"), Phone.pixel(PositionTable.introX[3] + 2, PositionTable.introY[3] + 2));
		assertEquals(Phone.colour("popmenuline.png"), Phone.pixel(PositionTable.highlightX[3] + 2, PositionTable.highlightY[3] + 2));
		for (int i = 0; i < 4; i++) {
			Phone.press(-1);
		}
		assertEquals(0, Phone.field("challengeIndex"));

		// a win that lifts the counter past 100 beats the first challenge
		GameCanvas.playerData.counter = 90;
		playLowest(new int[] { 3 }, new int[] { 15 });
		assertEquals(44, seats[1].score);
		assertEquals(102, GameCanvas.playerData.counter);
		Phone.press(-5);
		assertEquals(18, canvas.subState);
		assertEquals(1, GameCanvas.playerData.values[0]);
		Phone.press(-5);
		assertEquals(6, canvas.state);

		// a loss below zero shows the losing page and starts again from 50
		GameCanvas.playerData.counter = 5;
		playLowest(new int[] { 4, 3 }, new int[] { 15 });
		assertEquals(-7, GameCanvas.playerData.counter);
		Phone.press(-5);
		assertEquals(18, canvas.subState);
		Phone.press(-5);
		assertEquals(6, canvas.state);
		assertEquals(50, GameCanvas.playerData.counter);
	}
}
