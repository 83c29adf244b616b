package unnamed;

/**
 * Request time of one ad request: the token (rt) and the key seed come from the same instant.
 */
final class TokenSource {
   private final long time;

   /**
    * Private, so getInstance is the only way to make one.
    */
   private TokenSource(long time) {
      this.time = time;
   }

   /**
    * Takes the current time once; every later call on the returned object reads that instant.
    */
   static final TokenSource getInstance() {
      return new TokenSource(System.currentTimeMillis());
   }

   /**
    * The instant in milliseconds as a decimal string.
    */
   final String getToken() {
      return String.valueOf(this.time);
   }

   /**
    * The low 31 bits of the instant, so the seed is never negative.
    */
   final int getSeed() {
      // Masking clears the sign bit, e.g. a time of 0x80000001 gives seed 1.
      return (int)(this.time & 0x7FFFFFFFL);
   }
}
