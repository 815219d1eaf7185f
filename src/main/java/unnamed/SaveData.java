/*
 * Converts three fields to and from one byte array per slot: slot 0 holds values as a length
 * followed by that many ints, slot 1 holds counter as one int, and slot 2 holds payload as a
 * length followed by its bytes. enabledFlags picks the slots handled and must be set before either
 * call; disabled slots stay null in the result of serialize.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 
 * Saved data, converted to and from one byte array per enabled entry
 * 
 */
public final class SaveData {

	public int counter;
	public int[] values;
	public byte[] payload;

	public boolean[] enabledFlags;

	public SaveData() {
	}

	public final byte[][] serialize() {
		int i, j, n;
		// There is one entry per flag; an enabled flag past slot 2 gets an empty array, since no
		// case writes to it.
		byte[][] to = new byte[enabledFlags.length][];

		ByteArrayOutputStream baos;
		DataOutputStream dos;
		
		try {
			for (i = 0; i < enabledFlags.length; i++) {
				if (enabledFlags[i]) {
					baos = new ByteArrayOutputStream();
					dos = new DataOutputStream(baos);

					switch (i) {
					case 0: // int[] values
						n = values.length;
						dos.writeInt(n);
						for (j = 0; j < n; j++) {
							dos.writeInt(values[j]);
						}
						break;
					case 1: // int counter
						dos.writeInt(counter);
						break;
					case 2:
						n = payload.length;
						dos.writeInt(n);
						for (j = 0; j < n; j++) {
							dos.writeByte(payload[j]);
						}
						break;
					}
					to[i] = baos.toByteArray();
					dos.close();
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		System.out.println("after the toByteArray");
		return to;
	}

	public final void deserialize(byte[][] array) {
		int i, j, n;
		ByteArrayInputStream bais;
		DataInputStream dis;

		try {
			// Loops over array but indexes enabledFlags, so flags needs at least as many entries
			// as array; an IOException ends the whole loop.
			for (i = 0; i < array.length; i++) {
				if (enabledFlags[i]) {
					bais = new ByteArrayInputStream(array[i]);
					dis = new DataInputStream(bais);
					switch (i) {
					case 0: // int[] values
						n = dis.readInt();
						values = new int[n];
						for (j = 0; j < n; j++) {
							values[j] = dis.readInt();
						}
						break;
					case 1: // int counter
						counter = dis.readInt();
						break;
					case 2:
						n = dis.readInt();
						payload = new byte[n];
						for (j = 0; j < n; j++) {
							payload[j] = dis.readByte();
						}
						break;
					}
					dis.close();
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
