/*
 * Walks a purchase whose message send fails. Key -6 on the buy screen sends and shows the failure
 * lines, and pressing it again shows a longer page seen eight lines at a time. Key -7 backs out
 * one level per press. A locked challenge's buy screen returns to the challenge select screen, and
 * the challenge stays locked.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class UnpaidSmsTest {
	@Test
	public void sendFailsShowsWhyAndMoreThenBacksOutToWhereItCameFrom() throws Exception {
		GameCanvas canvas = Phone.menu();
		Phone.press(-5);
		assertEquals(100, canvas.state);
		assertEquals(1, ((Byte) Phone.field("drawMode")).byteValue());
		Phone.press(-6);
		assertEquals(27, Phone.sent());
		assertSame(SmsCodes.failureLines, Phone.field("textLines"));
		for (int i = 0; i < SmsCodes.failureLines.length; i++) {
			assertTrue(GameCanvas.smallFont.stringWidth(SmsCodes.failureLines[i]) <= 230);
		}

		Phone.press(-6);
		assertEquals(28, Phone.sent());
		int lines = ((String[]) Phone.field("textLines")).length;
		assertTrue(lines >= 8);
		Phone.press(-2);
		assertEquals(1, Phone.field("textOffset"));
		for (int i = 0; i < lines; i++) {
			Phone.press(-2);
		}
		// The offset clamps at lines minus eight, the last full window, and one up press then
		// moves it back by one.
		assertEquals(lines - 8, Phone.field("textOffset"));
		Phone.press(-1);
		assertEquals(lines - 9, Phone.field("textOffset"));

		Phone.press(-7);
		assertEquals(1, ((Byte) Phone.field("drawMode")).byteValue());
		assertEquals(100, canvas.state);
		Phone.press(-7);
		assertEquals(2, canvas.state);
		assertFalse(canvas.trialMode);

		// a locked challenge backs out to the select screen
		Phone.buy();
		Phone.press(-2);
		Phone.press(-5);
		assertEquals(6, canvas.state);
		Phone.press(-2);
		Phone.press(-5);
		assertEquals(101, canvas.state);
		Phone.press(-6);
		assertEquals(27, Phone.sent());
		Phone.press(-7);
		Phone.press(-7);
		assertEquals(6, canvas.state);
		// The failed purchase leaves values[1] at zero.
		assertEquals(0, GameCanvas.playerData.values[1]);
	}
}
