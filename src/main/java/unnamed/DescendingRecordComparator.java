package unnamed;

import javax.microedition.rms.RecordComparator;

final class DescendingRecordComparator
implements RecordComparator
{
    public final int compare(byte[] sa, byte[] sb)
    {
        final int diff = (new String(sa)).compareTo(new String(sb));
        // Inverts String.compareTo so records sort in descending order, e.g. "b" before "a".
        return diff > 0 ? -1 : diff == 0 ? 0 : 1;
    }
}
