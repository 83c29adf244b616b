/*
 * Static helpers over MIDP record stores, where lookups treat each record as UTF-8 text
 * "key:value". Every method opens the store with create set to true, so a missing store is created
 * empty, and maps failures to false, null or -1 instead of throwing. Key lookups return the first
 * record in enumeration order that starts with key + ":". updateEntry and removeEntry first get
 * the record ID from findRecordId, then reopen the store to change it. saveAll and appendEntry
 * store their strings as given.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;

// 记忆存储器
public final class RecordStoreUtil {
	// 清空记忆存储器
	private static boolean clearStore(String storeName) {
		try {
			javax.microedition.rms.RecordStore rs = null;
			RecordEnumeration re = null;
			// 打开记忆存储器
			if ((rs = javax.microedition.rms.RecordStore.openRecordStore(storeName, true)) != null) {
				// The enumeration is not kept updated, so the IDs it returns were fixed before any
				// deletion.
				re = rs.enumerateRecords(null, null, false);
				while (re.hasNextElement()) {
					rs.deleteRecord(re.nextRecordId());
				}
				rs.closeRecordStore();
			} else {
				rs.closeRecordStore();
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	// 存储记录
	public static boolean saveAll(String[] data, String storeName) {
		// A failed clear returns false without writing. A failure while writing leaves only the
		// records added so far, because the store is already empty.
		if (clearStore(storeName)) {
			try {
				javax.microedition.rms.RecordStore rs = null;
				byte[] bytes = null;
				// 打开记忆存储器
				if ((rs = javax.microedition.rms.RecordStore.openRecordStore(storeName, true)) != null) {
					for (int i = 0; i < data.length; i++) {
						// Each string becomes one record; a null element throws and the method
						// returns false.
						bytes = data[i].getBytes("UTF-8");
						rs.addRecord(bytes, 0, bytes.length);
					}
					rs.closeRecordStore();
				} else {
					rs.closeRecordStore();
					return false;
				}
			} catch (Exception e) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	// 删除第一条记录
	public static boolean removeFirst(String storeName) {
		try {
			javax.microedition.rms.RecordStore rs = null;
			RecordEnumeration re = null;
			byte[] bytes = null;
			// 打开记忆存储器
			if ((rs = javax.microedition.rms.RecordStore.openRecordStore(storeName, true)) != null) {
				// Deletes the first record with data in RecordNameComparator order. An empty store
				// deletes nothing and still returns true.
				re = rs.enumerateRecords(null, new RecordNameComparator(), false);
				int nextRecordId = 0;
				while (re.hasNextElement()) {
					nextRecordId = re.nextRecordId();
					if ((bytes = rs.getRecord(nextRecordId)) == null) {
						continue;
					} else {
						rs.deleteRecord(nextRecordId);
						break;
					}
				}
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	// 读取第一条记录
	public static KeyValue readFirst(String storeName) {
		try {
			javax.microedition.rms.RecordStore rs = null;
			RecordEnumeration re = null;
			byte[] bytes = null;
			// 打开记忆存储器
			if ((rs = javax.microedition.rms.RecordStore.openRecordStore(storeName, true)) != null) {
				// Uses DescendingRecordComparator, unlike removeFirst, so the two may pick
				// different records. A record without ":" throws in the split below and yields
				// null.
				re = rs.enumerateRecords(null, new DescendingRecordComparator(), false);
				while (re.hasNextElement()) {
					// MIDP returns null for a zero-length record, so empty records are skipped.
					if ((bytes = re.nextRecord()) == null)
						continue;
					rs.closeRecordStore();
					String result = new String(bytes, "UTF-8");
					return new KeyValue(result.substring(0, result.indexOf(":")), result.substring(result.indexOf(":") + 1));
				}
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	// 更新记录
	public static boolean updateEntry(String key, String value, String storeName) {
		int recordId = 0;
		// The ID found by findRecordId is used after the store is reopened, and the whole record
		// is replaced by key:value. A missing key returns false and adds nothing.
		if ((recordId = findRecordId(key, storeName)) != -1) {
			try {
				javax.microedition.rms.RecordStore rs = null;
				// The whole record is rewritten. Example: key VERSION and value 2 give
				// "VERSION:2".
				String result = new StringBuffer().append(key).append(":").append(value).toString();
				byte[] bytes = result.getBytes("UTF-8");
				// 打开记忆存储器
				if ((rs = javax.microedition.rms.RecordStore.openRecordStore(storeName, true)) != null) {
					rs.setRecord(recordId, bytes, 0, bytes.length);
					rs.closeRecordStore();
				} else {
					rs.closeRecordStore();
					return false;
				}
			} catch (Exception e) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	// 搜索指定KEY的记录ID
	public static int findRecordId(String key, String storeName) {
		try {
			javax.microedition.rms.RecordStore rs = null;
			RecordEnumeration re = null;
			byte[] bytes = null;
			String result = null;
			// 打开记忆存储器
			if ((rs = javax.microedition.rms.RecordStore.openRecordStore(storeName, true)) != null) {
				re = rs.enumerateRecords(null, null, false);
				int id = 0;
				while (re.hasNextElement()) {
					id = re.nextRecordId();
					if ((bytes = rs.getRecord(id)) != null) {
						result = new String(bytes, "UTF-8");
						// The colon in the prefix stops "USER" from matching a record such as
						// "USERX:...".
						if (result.startsWith(key + ":")) {
							rs.closeRecordStore();
							return id;
						}
					} else {
						continue;
					}
				}
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			// A failure returns -1, the same as a missing key, so callers cannot tell them apart.
			return -1;
		}
		return -1;
	}

	// 删除指定记录
	public static boolean removeEntry(String key, String storeName) {
		int recordId = 0;
		if ((recordId = findRecordId(key, storeName)) != -1) {
			try {
				javax.microedition.rms.RecordStore rs = null;
				// 打开记忆存储器
				rs = javax.microedition.rms.RecordStore.openRecordStore(storeName, true);
				rs.deleteRecord(recordId);
				rs.closeRecordStore();
			} catch (Exception e) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	// 读取指定记录
	public static KeyValue findEntry(String key, String storeName) {
		try {
			javax.microedition.rms.RecordStore rs = null;
			byte[] bytes = null;
			RecordEnumeration re = null;
			String result = null;
			// 打开记忆存储器
			if ((rs = javax.microedition.rms.RecordStore.openRecordStore(storeName, true)) != null) {
				re = rs.enumerateRecords(null, null, false);
				while (re.hasNextElement()) {
					if ((bytes = re.nextRecord()) != null) {
						result = new String(bytes, "UTF-8");
						if (result.startsWith(key + ":")) {
							// The value is the text after the first ":". Example: "USER:id^code"
							// gives value "id^code".
							KeyValue r = new KeyValue(key, result.substring(result.indexOf(":") + 1));
							rs.closeRecordStore();
							return r;
						}
					} else {
						continue;
					}
				}
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	// 添加记录
	public static boolean appendEntry(String content, String storeName) {
		try {
			javax.microedition.rms.RecordStore rs = null;
			// 打开记忆存储器
			rs = javax.microedition.rms.RecordStore.openRecordStore(storeName, true);
			byte[] bytes = content.getBytes("UTF-8");
			if (rs != null) {
				rs.addRecord(bytes, 0, bytes.length);
				rs.closeRecordStore();
			} else {
				rs.closeRecordStore();
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	// 读取所有的记录
	public static KeyValue[] readAll(String storeName) {
		try {
			javax.microedition.rms.RecordStore rs = null;
			byte[] bytes = null;
			RecordEnumeration re = null;
			// 打开记忆存储器
			if ((rs = javax.microedition.rms.RecordStore.openRecordStore(storeName, true)) != null) {
				re = rs.enumerateRecords(null, null, false);
				// With no comparator, the order follows the enumeration and is not sorted.
				Vector v = new Vector();
				while (re.hasNextElement()) {
					if ((bytes = re.nextRecord()) != null) {
						v.addElement(new String(bytes, "UTF-8"));
					}
				}
				rs.closeRecordStore();
				if (v.size() > 0) {
					KeyValue[] nodes = new KeyValue[v.size()];
					String content = null;
					for (int i = 0; i < v.size(); i++) {
						content = v.elementAt(i).toString();
						// A record whose first ":" is missing or at index 0 leaves a null slot,
						// and the array length still counts it.
						if (content.indexOf(":") > 0) {
							nodes[i] = new KeyValue(content.substring(0, content.indexOf(":")), content.substring(content.indexOf(":") + 1));
						}
					}
					return nodes;
				} else {
					// An empty store gives null, not an empty array.
					return null;
				}
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	// 根据条件读取所有的记录
	public static KeyValue[] readAllByType(String storeName, int orderType) {
		try {
			javax.microedition.rms.RecordStore rs = null;
			byte[] bytes = null;
			RecordEnumeration re = null;
			// 打开记忆存储器
			if ((rs = javax.microedition.rms.RecordStore.openRecordStore(storeName, true)) != null) {
				// Order type 0 orders by RecordNameComparator; any other value orders by
				// DescendingRecordComparator.
				if (orderType == 0) {
					re = rs.enumerateRecords(null, new RecordNameComparator(), false);
				} else {
					re = rs.enumerateRecords(null, new DescendingRecordComparator(), false);
				}
				// Records are parsed as in readAll, including null slots for records without a
				// usable ":".
				Vector v = new Vector();
				while (re.hasNextElement()) {
					if ((bytes = re.nextRecord()) != null) {
						v.addElement(new String(bytes, "UTF-8"));
					}
				}
				rs.closeRecordStore();
				if (v.size() > 0) {
					KeyValue[] nodes = new KeyValue[v.size()];
					String content = null;
					for (int i = 0; i < v.size(); i++) {
						content = v.elementAt(i).toString();
						if (content.indexOf(":") > 0) {
							nodes[i] = new KeyValue(content.substring(0, content.indexOf(":")), content.substring(content.indexOf(":") + 1));
						}
					}
					return nodes;
				} else {
					return null;
				}
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	// 删除记忆存储器
	public static boolean deleteStore(String storeName) {
		try {
			// Deleting a store that is open or does not exist throws, and the method returns
			// false.
			javax.microedition.rms.RecordStore.deleteRecordStore(storeName);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
