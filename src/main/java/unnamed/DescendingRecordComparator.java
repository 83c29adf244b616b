/*
 * Sorts records in reverse of String.compareTo on their bytes, decoded with the platform default
 * charset.
 */
package unnamed;

import javax.microedition.rms.RecordComparator;

final class DescendingRecordComparator
implements RecordComparator
{
    public final int compare(byte[] left, byte[] right)
    {
        final int diff = (new String(left)).compareTo(new String(right));
        return diff > 0 ? -1 : diff == 0 ? 0 : 1;
    }
}
