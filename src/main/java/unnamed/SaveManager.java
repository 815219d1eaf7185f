/*
 * Saves a SaveData into a record store in which record 1 holds the slot count and record i+2 holds
 * slot i. The static block runs at class load, creates the store with placeholder records if
 * opening it fails, then closes it and clears store. save opens and closes the store itself; load
 * reads the static store as it finds it and closes it afterwards, so it needs the store opened
 * first, which hasSavedGame does when it returns true.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * 
 * saves and loads the records of the record store
 * 
 */
public final class SaveManager {

	public static SaveManager instance = null;
	public static RecordStore store = null;
	public static String storeName = "SYGDDZ";

	private SaveManager() {
	}

	public static final SaveManager getInstance() {
		if (instance == null) {
			instance = new SaveManager();
		}
		return instance;
	}

	public final SaveData load(boolean[] flags) {
		SaveData out = null;

		try {
			byte[] temp = store.getRecord(1);
			// temp[0] is the count that save wrote; clamping it to flags.length keeps the loop
			// inside the caller's flags.
			int size = temp[0];
			if (size > flags.length) {
				size = flags.length;
			}
			byte[][] array = new byte[size][];

			for (int i = 0; i < size; i++) {
				if (flags[i]) {
					array[i] = store.getRecord(i + 2);
				}
			}

			out = new SaveData();
			out.enabledFlags = flags;
			out.deserialize(array);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				store.closeRecordStore();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return out;
	}

	public final void save(SaveData data) {
		int i;
		byte[][] to = data.serialize();
		boolean[] flags = data.enabledFlags;

		try {
			store = RecordStore.openRecordStore(storeName, false);
			byte[] count = { (byte) flags.length };
			store.setRecord(1, count, 0, 1); // record 1 holds the
			// count

			for (i = 0; i < flags.length; i++) {
				if (flags[i]) {
					// setRecord only replaces records, so slots are limited to the ten records
					// after record 1 that were made at creation.
					store.setRecord(i + 2, to[i], 0, to[i].length);
				}
			}
		} catch (Exception re) {
			re.printStackTrace();
		} finally {
			try {
				store.closeRecordStore();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final boolean hasSavedGame() {
		boolean res = true;
		try {
			store = RecordStore.openRecordStore(storeName, false);
			byte[] temp = store.getRecord(1);
			if (temp[0] == 0) {
				res = false;
				// load is not called then, so it cannot close the store
				store.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = false;
		} 

		return res;
	}

	static {
		// try open existed
		try {
			store = RecordStore.openRecordStore(storeName, false);
		} catch (Exception e) {
			// first time lauched
			// if not, create a new one
			try {
				store = RecordStore.openRecordStore(storeName, true);

				byte[] blank = new byte[1];
				// Each record is a single zero byte, so record 1 reads as a count of 0 and
				// hasSavedGame reports false until save runs.
				for (int i = 0; i < 11; i++) {
					store.addRecord(blank, 0, blank.length);
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} finally {
			try {
				store.closeRecordStore();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			store = null;
		}
	}
}
