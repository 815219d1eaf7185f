/*
 * Opens the third menu item and checks, by sampled pixels, that a portrait is drawn only once its
 * flag in playerData.values is set.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class GalleryTest {
	@Test
	public void showsOnlyBeatenPortraits() throws Exception {
		GameCanvas canvas = Phone.menu();
		Phone.press(-2);
		Phone.press(-2);
		Phone.press(-5);
		assertEquals(21, canvas.state);
		int background = Phone.colour("bmmback.png");
		assertEquals(background, Phone.pixel(5, 140));
		assertEquals(background, Phone.pixel(115, 150));

		// Phone.pixel paints afresh on each call, so the flag shows without running a frame.
		GameCanvas.playerData.values[1] = 1;
		assertEquals(background, Phone.pixel(5, 140));
		assertEquals(Phone.colour("sun.png"), Phone.pixel(115, 150));

		// Back returns to the menu with the cursor still on that item.
		Phone.press(-7);
		assertEquals(2, canvas.state);
		assertEquals(2, GameCanvas.menuIndex);
	}
}
