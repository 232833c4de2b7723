/*
 * Keeps one string per key in record 1 of a store named by the key. Each call opens and closes its
 * own store; read failures give null and write failures are ignored.
 */
package unnamed;

/**
 * 按键名存取一个字符串，每个键一个记录库
 */
public final class RecordText {

	/**
	 * @return 存储的字符串，没有时为null
	 */
	public static String readString(String key) {
		RecordHelper helper = new RecordHelper();
		try {
			helper.open(key);
			return helper.hasRecord(1) ? helper.readText(1) : null;
		} catch (Exception _ex) {
			return null;
		} finally {
			helper.close();
		}
	}

	public static void writeString(String value, String key) {
		RecordHelper helper = new RecordHelper();
		try {
			helper.open(key);
			helper.writeText(1, value);
		} catch (Exception _ex) {
		} finally {
			helper.close();
		}
	}
}
