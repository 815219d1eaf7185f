/*
 * Checks that one menu entry toggles sound, starting and stopping music with it, while the menu
 * stays open.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class SoundTest {
	@Test
	public void menuItemTogglesMusic() throws Exception {
		GameCanvas canvas = Phone.menu();
		assertFalse(GameCanvas.soundOn);
		// Key -2 moves down, so three presses reach the sound entry.
		for (int i = 0; i < 3; i++) {
			Phone.press(-2);
		}
		Phone.press(-5);
		assertTrue(GameCanvas.soundOn);
		assertTrue(canvas.player.playing);
		Phone.press(-5);
		assertFalse(GameCanvas.soundOn);
		assertFalse(canvas.player.playing);
		assertEquals(2, canvas.state);
	}
}
