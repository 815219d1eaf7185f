/*
 * Opens the intro page from the menu and checks three things: its text wraps within the page
 * width, it scrolls one line per key without passing either end, and its lines are released on
 * leaving. The next menu item then opens the about page at its top.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class TextPagesTest {
	@Test
	public void introAndAboutWrapScrollAndGoBack() throws Exception {
		GameCanvas canvas = Phone.menu();
		for (int i = 0; i < 4; i++) {
			Phone.press(-2);
		}
		Phone.press(-5);
		assertEquals(4, canvas.state);
		// the intro's 12 paragraphs wrap into more lines, each within the page, whatever the font
		assertTrue(ScrollText.lines.size() > 12);
		for (int i = 0; i < ScrollText.lines.size(); i++) {
			assertTrue(ScrollText.smallFont.stringWidth((String) ScrollText.lines.elementAt(i)) <= 170);
		}
		Phone.press(-1);
		assertEquals(0, ScrollText.topLine);
		Phone.press(-2);
		Phone.press(-2);
		assertEquals(2, ScrollText.topLine);
		Phone.press(-1);
		assertEquals(1, ScrollText.topLine);
		// Pressing down more times than there are lines stops at the last line.
		for (int i = 0; i < ScrollText.lines.size(); i++) {
			Phone.press(-2);
		}
		assertEquals(ScrollText.lines.size() - 1, ScrollText.topLine);
		Phone.press(-7);
		assertEquals(2, canvas.state);
		assertNull(ScrollText.lines);

		Phone.press(-2);
		Phone.press(-5);
		assertEquals(4, canvas.state);
		assertEquals("关于信息", ScrollText.lines.elementAt(0));
		assertEquals(0, ScrollText.topLine);
		Phone.press(-7);
		assertEquals(2, canvas.state);
	}
}
