/*
 * Wraps one RMS record store opened by name. open must come before any read or write, and close
 * releases the store and drops the reference.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * 记录存储读写工具，一次打开一个记录库
 */
public final class RecordHelper {
	private RecordStore store;

	/**
	 * 打开记录库，不存在时创建
	 */
	public void open(String name) throws RecordStoreException {
		store = RecordStore.openRecordStore(name, true);
	}

	/**
	 * Any exception from getRecord, a missing id included, counts as no record.
	 */
	public boolean hasRecord(int id) {
		try {
			store.getRecord(id);
			return true;
		} catch (Exception _ex) {
			return false;
		}
	}

	public String readText(int id) throws RecordStoreException {
		byte[] data = store.getRecord(id);
		return data == null ? "" : new String(data);
	}

	/**
	 * 写入文本，记录库较短时先补足记录
	 */
	public void writeText(int id, String text) throws RecordStoreException {
		// Record ids are handed out in sequence, so empty records are added until the wanted id
		// exists before setRecord writes it.
		while (store.getNextRecordID() <= id) {
			store.addRecord(null, 0, 0);
		}
		byte[] data = text.getBytes();
		store.setRecord(id, data, 0, data.length);
	}

	public void close() {
		try {
			store.closeRecordStore();
		} catch (Exception _ex) {
		}
		store = null;
	}
}
