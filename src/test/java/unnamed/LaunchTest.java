/*
 * Follows a cold start frame by frame: the loading state (1) must appear before the music prompt
 * (20), and answering yes (-6) reaches the menu with sound on, a counter of 50 and one record
 * saved in the "count" store.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class LaunchTest {
	@Test
	public void logoLoadingMusicPromptThenMenu() throws Exception {
		GameCanvas canvas = Phone.start();
		boolean sawLoading = false;
		for (int i = 0; i < 100 && canvas.state != 20; i++) {
			Phone.frames(1);
			sawLoading |= canvas.state == 1;
		}
		assertTrue(sawLoading);
		assertEquals(20, canvas.state);
		assertNotNull(GameCanvas.screenGraphics);

		Phone.press(-6);
		assertEquals(2, canvas.state);
		assertTrue(GameCanvas.soundOn);
		assertEquals(50, GameCanvas.playerData.counter);
		assertTrue(GameCanvas.storage.hasSavedGame());
		assertEquals(1, RecordStore.openRecordStore("count", false).getNumRecords());
	}
}
