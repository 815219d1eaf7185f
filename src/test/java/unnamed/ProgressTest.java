/*
 * Checks that progress survives a restart when record stores are files: the bought state, counter
 * and one challenge flag are saved, the MIDlet is destroyed, and a second start must read them
 * back into a new canvas.
 */
package unnamed;

import static org.junit.Assert.*;

import java.nio.file.Files;

import com.belveren.SK_MIDlet;

import org.junit.Test;

public class ProgressTest {
	@Test
	public void nextStartReadsBackCounterChallengesAndBoughtState() throws Exception {
		// A fresh temporary user.home keeps records of earlier runs out of the store.
		System.setProperty("user.home", Files.createTempDirectory("phone").toString());
		Phone.rms = "file";
		GameCanvas first = Phone.menu();
		assertFalse(first.trialMode);
		first.trialMode = true;
		GameCanvas.playerData.counter = 321;
		GameCanvas.playerData.values[2] = 1;
		// the result screen saves so on every tick
		first.saveProgress();
		SK_MIDlet.instance.destroyApp(true);

		GameCanvas next = Phone.menu();
		assertNotSame(first, next);
		assertTrue(next.trialMode);
		assertEquals(321, GameCanvas.playerData.counter);
		assertEquals(1, GameCanvas.playerData.values[2]);
		assertEquals(0, GameCanvas.playerData.values[1]);
		assertTrue(GameCanvas.storage.hasSavedGame());
	}
}
