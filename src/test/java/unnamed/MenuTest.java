/*
 * Checks that the menu cursor stops at both ends (0 and 6), that up and left both step it back,
 * that fire and -6 both open the gallery (21) from index 2, and that taps choose items by
 * position.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class MenuTest {
	@Test
	public void keysMoveAndChooseTapsChoose() throws Exception {
		GameCanvas canvas = Phone.menu();
		assertEquals(0, GameCanvas.menuIndex);
		Phone.press(-1);
		assertEquals(0, GameCanvas.menuIndex);
		for (int i = 0; i < 8; i++) {
			Phone.press(-2);
		}
		assertEquals(6, GameCanvas.menuIndex);
		Phone.press(-1);
		Phone.press(-3);
		Phone.press(-1);
		assertEquals(3, GameCanvas.menuIndex);
		Phone.press(-1);
		Phone.press(-5);
		assertEquals(21, canvas.state);
		Phone.press(-7);
		assertEquals(2, canvas.state);
		Phone.press(-6);
		assertEquals(21, canvas.state);
		Phone.press(-7);

		// a tap on the fifth item opens the intro page
		Phone.tap(170, 185);
		assertEquals(4, canvas.state);
		assertEquals(4, GameCanvas.menuIndex);
		Phone.press(-7);
		// A tap at y 100 lands on the first item, which opens state 100.
		Phone.tap(170, 100);
		assertEquals(100, canvas.state);
		assertEquals(0, GameCanvas.menuIndex);
	}
}
