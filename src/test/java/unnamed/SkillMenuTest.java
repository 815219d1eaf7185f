package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class SkillMenuTest {
	private static int skill() throws Exception {
		return ((Integer) Phone.field("skillIndex")).intValue();
	}

	// the skill card flies across, then the player's turn comes back
	private static void animation() {
		assertEquals(30, Phone.canvas.subState);
		Phone.frames(31);
		assertEquals(1, Phone.canvas.subState);
	}

	// the right soft key opens the skill prompt, and backing out of it the skill list
	private static void openList() {
		Phone.press(-7);
		Phone.frames(1);
		assertEquals(102, Phone.canvas.subState);
		Phone.press(-7);
		assertEquals(15, Phone.canvas.subState);
	}

	@Test
	public void promptListCostsLocksAndThreeUses() throws Exception {
		GameCanvas canvas = Phone.playerTurn();
		openList();
		Phone.press(-2);
		Phone.press(-2);
		assertEquals(2, skill());
		Phone.press(-1);
		assertEquals(1, skill());

		// double: 50 points leave 20
		Phone.press(-5);
		assertEquals(2, canvas.multiplier);
		assertEquals(20, GameCanvas.playerData.counter);
		animation();

		// too few points for be landlord opens the points prompt
		openList();
		Phone.press(-1);
		assertEquals(0, skill());
		Phone.press(-5);
		assertEquals(103, canvas.subState);
		Phone.press(-7);
		assertEquals(15, canvas.subState);

		GameCanvas.playerData.counter = 100;
		canvas.landlordSeat = 2;
		Phone.press(-5);
		assertEquals(0, canvas.landlordSeat);
		assertEquals(70, GameCanvas.playerData.counter);
		animation();

		// skill 2 needs the first challenge beaten
		openList();
		Phone.press(-2);
		Phone.press(-2);
		Phone.press(-5);
		assertEquals(15, canvas.subState);
		assertEquals(70, GameCanvas.playerData.counter);
		GameCanvas.playerData.values[0] = 1;
		Phone.press(-5);
		assertEquals(40, GameCanvas.playerData.counter);
		animation();

		// a fourth use in one hand is refused
		openList();
		Phone.press(-1);
		Phone.press(-5);
		assertEquals(15, canvas.subState);
		assertEquals(2, canvas.multiplier);
		Phone.press(-7);
		assertEquals(1, canvas.subState);
	}
}
