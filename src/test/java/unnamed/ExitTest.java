/*
 * Drives the main menu to its last item, six down presses from index 0, and checks that choosing
 * it stops the loop, turns sound off and clears the MIDlet instance.
 */
package unnamed;

import static org.junit.Assert.*;

import com.belveren.SK_MIDlet;

import org.junit.Test;

public class ExitTest {
	@Test
	public void lastItemStopsTheLoopAndDestroysTheMidlet() throws Exception {
		GameCanvas canvas = Phone.menu();
		for (int i = 0; i < 6; i++) {
			Phone.press(-2);
		}
		canvas.keyPressed(-5);
		canvas.updateFrame();
		assertEquals(0, canvas.running);
		assertFalse(GameCanvas.soundOn);
		assertNull(SK_MIDlet.instance);
		// the loop returns at once
		canvas.run();
	}
}
