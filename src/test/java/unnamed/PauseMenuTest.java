/*
 * From the player's first turn as landlord, -6 opens the pause menu (subState 7): fire on its
 * first item resumes play, the sound item flips GameCanvas.soundOn and keeps the menu open, and
 * another item returns to the main menu.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class PauseMenuTest {
	@Test
	public void resumeSoundAndBackToMenuByKeyAndTap() throws Exception {
		GameCanvas canvas = Phone.playerTurn();
		Phone.press(-6);
		assertEquals(7, canvas.subState);
		Phone.frames(40);
		Phone.press(-5);
		assertEquals(1, canvas.subState);

		Phone.press(-6);
		Phone.press(-2);
		Phone.press(-5);
		assertTrue(GameCanvas.soundOn);
		assertEquals(7, canvas.subState);
		// Taps at y 150, 120 and 175 hit the sound, resume and main-menu items.
		Phone.tap(150, 150);
		assertFalse(GameCanvas.soundOn);
		Phone.tap(150, 120);
		assertEquals(1, canvas.subState);

		Phone.press(-6);
		Phone.press(-1);
		Phone.press(-5);
		assertEquals(2, canvas.state);
		assertEquals(0, GameCanvas.menuIndex);

		// a second hand, left by a tap
		Phone.press(-5);
		Phone.until(16);
		Phone.press(-6);
		assertEquals(7, canvas.subState);
		Phone.tap(150, 175);
		assertEquals(2, canvas.state);
	}
}
