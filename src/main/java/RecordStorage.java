import javax.microedition.rms.RecordStore;

/**
 * Each name is its own RecordStore holding one record, id 1, with the value stored as decimal
 * text.
 */
public final class RecordStorage {
    // Hàm đọc byte từ bản ghi có tên cho trước trong RecordStore
    private static byte[] readBytes(String name) {
        RecordStore recordStore = null;
        try {
            // Opened without create, so a missing store or any error yields null.
            recordStore = RecordStore.openRecordStore(name, false);
            byte[] data = recordStore.getRecord(1);
            recordStore.closeRecordStore();
            return data;
        } catch (Exception exception) {
            closeQuietly(recordStore);
            return null;
        }
    }

    // Đóng RecordStore còn mở sau một lỗi; null khi chưa mở được
    private static void closeQuietly(RecordStore recordStore) {
        try {
            if (recordStore != null) {
                recordStore.closeRecordStore();
            }
        } catch (Exception exception) {
        }
    }

    // Lưu một số nguyên vào RecordStore với tên cho trước
    public static void saveInt(String name, int value) {
        try {
            String strValue = new StringBuffer()
                    .append(value).toString();

            RecordStore recordStore = null;
            try {
                byte[] data = strValue.getBytes("UTF-8");
                // Creates the store if needed; record 1 is overwritten when present, otherwise
                // added, and a new store gives it id 1.
                if (((recordStore = RecordStore.openRecordStore(name, true))
                        .getNumRecords() > 0)) {
                    recordStore.setRecord(1, data, 0, data.length);
                } else {
                    recordStore.addRecord(data, 0, data.length);
                }

                recordStore.closeRecordStore();
            } catch (Exception exception) {
                exception.printStackTrace();
                closeQuietly(recordStore);
            }
        } catch (Exception exception) {
        }
    }

    // Hàm đọc chuỗi từ bản ghi có tên cho trước trong RecordStore
    private static String readString(String name) {
        byte[] data;
        if ((data = readBytes(name)) == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (Exception exception) {
            // Falls back to the platform default encoding.
            return new String(data);
        }
    }

    // Hàm đọc một số nguyên từ bản ghi có tên cho trước trong RecordStore
    public static int loadInt(String name) {
        String strValue;
        if ((strValue = readString(name)) == null) {
            // A missing store reads as 0.
            return 0;
        }
        // Non-numeric text throws NumberFormatException, which is not caught here.
        return Integer.parseInt(strValue);
    }
}
