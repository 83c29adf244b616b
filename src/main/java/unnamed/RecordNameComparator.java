/*
 * Orders records by their bytes read as Strings in the platform default encoding, mapping
 * compareTo's result to 1, 0 or -1.
 */
package unnamed;

import javax.microedition.rms.RecordComparator;

final class RecordNameComparator implements RecordComparator {
    public final int compare(byte[] left, byte[] right) {
        String leftName = new String(left);
        String rightName = new String(right);
        int diff = leftName.compareTo(rightName);
        return diff > 0 ? 1 : (diff == 0 ? 0 : -1);
    }
}
