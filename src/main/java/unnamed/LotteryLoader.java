package unnamed;

public final class LotteryLoader {
   /**
    * Accepts "issue|date|numbers", "issue|numbers" or "numbers"; any other field count returns null.
    */
   public static NumberRecord parseRecord(String line) {
      String[] parts = LotteryUtil.split(line, "|");
      NumberRecord record = null;
      if (parts.length == 3) {
         record = new NumberRecord(parts[0], parts[1], LotteryUtil.splitTokens(parts[2], 0));
      } else if (parts.length == 2) {
         record = new NumberRecord(parts[0], null, LotteryUtil.splitTokens(parts[1], 0));
      } else if (parts.length == 1) {
         record = new NumberRecord(null, null, LotteryUtil.splitTokens(parts[0], 0));
      }

      return record;
   }

   /**
    * Reads the HAIDAOC3D store in the order given by type; returns null rather than an
    * empty array when the store has no entries.
    */
   public final NumberRecord[] loadRecords(int type) {
      NumberRecord[] records = null;
      KeyValue[] entries;
      if ((entries = RecordStoreUtil.readAllByType("HAIDAOC3D", type)) != null && entries.length > 0) {
         records = new NumberRecord[entries.length];

         for(int index = 0; index < entries.length; ++index) {
            records[index] = parseRecord(entries[index].getValue());
         }
      }

      return records;
   }
}
