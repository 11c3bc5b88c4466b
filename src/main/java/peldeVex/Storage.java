/*
 * Keeps each setting as a UTF-8 string in record 1 of a record store named by its key. read gives
 * an empty string when the store has no record or any step throws, and write replaces record 1 or
 * adds it when the store is empty.
 */
package peldeVex;

import javax.microedition.rms.RecordStore;

/**
 * One record store a key, holding its value in record 1.
 */
public final class Storage {
	public static String read(String key) {
		try {
			RecordStore store = RecordStore.openRecordStore(key, true);
			try {
				if (store.getNumRecords() > 0) {
					byte[] data = store.getRecord(1);
					if (data != null) {
						return new String(data, "UTF-8");
					}
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void write(String key, String value) {
		try {
			RecordStore store = RecordStore.openRecordStore(key, true);
			byte[] data = value.getBytes("UTF-8");
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
