/*
 * Starts the real game thread on the menu with music playing, then checks that pauseApp stops the
 * music and freezes menuTicks, and that startApp resumes ticking with music on, keeping the same
 * canvas and thread.
 */
package unnamed;

import static org.junit.Assert.*;

import com.belveren.SK_MIDlet;

import org.junit.Test;

public class PauseResumeTest {
	@Test
	public void pauseHaltsFramesAndMusicResumeGoesOn() throws Exception {
		GameCanvas canvas = Phone.menu();
		Phone.press(-2);
		Phone.press(-2);
		Phone.press(-2);
		Phone.press(-5);
		assertTrue(canvas.player.playing);
		Thread thread = GameCanvas.gameThread;
		// Phone.start left running at 0, so it is set back to 1 before startThread lets frames run
		// by themselves.
		canvas.running = 1;
		canvas.startThread();

		SK_MIDlet.instance.pauseApp();
		assertFalse(canvas.player.playing);
		// The tick count read after 300 ms must not change over the next 500 ms.
		Thread.sleep(300);
		int ticks = ((Integer) Phone.field("menuTicks")).intValue();
		Thread.sleep(500);
		assertEquals(ticks, ((Integer) Phone.field("menuTicks")).intValue());

		thread = GameCanvas.gameThread;
		SK_MIDlet.instance.startApp();
		Thread.sleep(500);
		assertTrue(((Integer) Phone.field("menuTicks")).intValue() > ticks);
		assertSame(canvas, SK_MIDlet.instance.game);
		assertSame(thread, GameCanvas.gameThread);
		assertTrue(canvas.player.playing);
		// Running 0 ends the loop so join returns.
		canvas.running = 0;
		thread.join();
	}
}
