/*
 * Swaps the emulator's sms connections for one held in memory, so purchase flows run without a
 * network. The test buys the game from the first prompt, then reaches the points prompt through
 * the skill list, has one send refused and one succeed, and checks the counter grows only on
 * success. Payloads gather in the static list sent, and refuse turns every later open into a
 * SecurityException, which SmsCodes.send reports as 1.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.Test;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorDelegate;

/**
 * The purchase paid: test code alone registers an sms connection that takes the messages.
 */
public class PaidSmsTest {
	/**
	 * Static, so it keeps payloads for the life of the class.
	 */
	static Vector sent = new Vector();
	static boolean refuse = false;

	static class Centre implements ConnectorDelegate {
		public Connection open(String name) throws IOException {
			if (refuse) {
				throw new SecurityException();
			}
			// send and close do nothing; only the payload text matters here.
			return new MessageConnection() {
				public Message newMessage(String type) {
					return new TextMessage() {
						public void setPayloadText(String data) {
							sent.addElement(data);
						}
					};
				}

				public void send(Message msg) {
				}

				public void close() {
				}
			};
		}

		/**
		 * The other overloads drop mode and timeouts and go through open(name), so refuse covers
		 * them too.
		 */
		public Connection open(String name, int mode) throws IOException {
			return open(name);
		}

		public Connection open(String name, int mode, boolean timeouts) throws IOException {
			return open(name);
		}

		/**
		 * SmsCodes only calls Connector.open, so the stream openers return null.
		 */
		public DataInputStream openDataInputStream(String name) {
			return null;
		}

		public DataOutputStream openDataOutputStream(String name) {
			return null;
		}

		public InputStream openInputStream(String name) {
			return null;
		}

		public OutputStream openOutputStream(String name) {
			return null;
		}
	}

	@Test
	public void paidGameStartsAndPointsArriveCancelReturnsToPrompt() throws Exception {
		ImplFactory.registerGCF("sms", new Centre());
		GameCanvas canvas = Phone.menu();
		Phone.press(-5);
		Phone.press(-6);
		// Two payloads arrive and drawMode settles at 30 once the sending thread finishes.
		assertEquals(30, Phone.sent());
		assertEquals(2, sent.size());
		Phone.press(-7);
		assertTrue(canvas.trialMode);
		assertEquals(3, canvas.state);
		// The bought state is the first byte of record 1.
		assertEquals(1, RecordStore.openRecordStore("count", false).getRecord(1)[0]);

		// the points prompt, from the skill list with too few points
		Phone.until(16);
		GameCanvas.seats[1].bid = 0;
		GameCanvas.seats[2].bid = 0;
		Phone.bid3();
		Phone.until(1);
		Phone.press(-7);
		Phone.frames(1);
		assertEquals(102, canvas.subState);
		Phone.press(-7);
		assertEquals(15, canvas.subState);
		// With only 10 points, choosing opens the points prompt (103).
		GameCanvas.playerData.counter = 10;
		Phone.press(-5);
		assertEquals(103, canvas.subState);

		// A refused send ends at drawMode 29, and back leaves drawMode 1 with the counter still
		// 10.
		refuse = true;
		Phone.press(-6);
		assertEquals(29, Phone.sent());
		Phone.press(-7);
		assertEquals(1, ((Byte) Phone.field("drawMode")).byteValue());
		assertEquals(10, GameCanvas.playerData.counter);

		refuse = false;
		Phone.press(-6);
		assertEquals(30, Phone.sent());
		// Success adds 1000 points: 10 becomes 1010.
		assertEquals(1010, GameCanvas.playerData.counter);
		Phone.press(-7);
		assertEquals(15, canvas.subState);
	}
}
