/*
 * Computes the MD5 digest of a string and returns it as lowercase hex. md5Hex resets the state,
 * then passes the bytes through update, which collects them into 64-byte blocks and runs transform
 * on each full block. It then adds padding and the 8-byte bit length, and encodes the four state
 * words into 16 bytes. One shared instance is handed out by getInstance, and every call rewrites
 * its state, count and buffer fields, so one call must finish before the next begins.
 */
package unnamed;

public final class Md5Digest {
    private static char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * The first byte is 0x80 and the other 63 are zero; update takes only the first padLen of
     * them.
     */
    private static byte[] PADDING = new byte[]{
            (byte) -128, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
            (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
            (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
            (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
    /**
     * Four 32-bit chaining words kept in longs; only their low 32 bits are significant, since the
     * round steps cast to int and encode masks each byte.
     */
    private long[] state = new long[4];
    /**
     * Message length in bits: index 0 holds the running count and index 1 collects the high part
     * carried from each input length.
     */
    private long[] count = new long[2];
    /**
     * Holds the bytes of an incomplete block between update calls; count[0] tells how many are
     * waiting.
     */
    private byte[] buffer = new byte[64];
    private String digestHex;
    private byte[] digestBytes = new byte[16];
    private static Md5Digest instance;

    private Md5Digest() {
        this.reset();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    static final Md5Digest getInstance() {
        if (instance == null) {
            instance = new Md5Digest();
        }

        return instance;
    }

    /**
     * Returns the digest, as 32 lowercase hex characters, of every byte of str in the platform
     * encoding.
     */
    final String md5Hex(String str) {
        // Required because the instance is reused; without it the previous string's state and
        // length would carry into this digest.
        this.reset();
        byte[] input = str.getBytes();
        this.update(input, input.length);
        // The length bytes are taken before padding because the padding updates also advance
        // count; for a 3-byte input count[0] is 24, so bits[0] is 24.
        byte[] bits = new byte[8];
        encode(bits, this.count, 8);
        // Bytes already buffered, modulo 64.
        int index = (int) (this.count[0] >>> 3) & 0x3f;
        // Padding brings the total to 56 mod 64, leaving room for the 8 length bytes: index 3
        // gives 53, and index 60 gives 60 (60+60 = 120 = 64+56).
        int padLen = index < 56 ? 56 - index : 120 - index;
        this.update(PADDING, padLen);
        this.update(bits, 8);
        // Writes each state word little-endian, giving the 16 digest bytes.
        encode(this.digestBytes, this.state, 16);
        this.digestHex = "";
        
        for(int i = 0; i < 16; ++i) {
        	StringBuffer hex = (new StringBuffer()).append(this.digestHex);  
        	byte iByte = digestBytes[i];  
        	// The shift runs on a sign-extended int, and the mask keeps only the nibble: byte -1
        	// (0xff) gives 'f','f', and byte 10 gives '0','a'.
        	char[] digit = {hexDigits[iByte >>> 4 & 0xf], hexDigits[iByte & 0xf]};
        	this.digestHex = hex.append(new String(digit)).toString();
        }

        return this.digestHex;
    }

    /**
     * Clears the bit count and loads the four starting chaining words; buffer contents need no
     * clearing because count[0] marks them as empty.
     */
    private final void reset() {
        this.count[0] = this.count[1] = 0L;
        this.state[0] = 1732584193L;
        this.state[1] = 4023233417L;
        this.state[2] = 2562383102L;
        this.state[3] = 271733878L;
    }

    /**
     * One step: adds the selector function (b picks bits of c or d), the message word and the
     * constant to a. It truncates to int, rotates left by s within 32 bits and adds b.
     */
    private static long roundF(long a, long b, long c, long d, long x, long s, long ac) {
        return ( (int)(a += (b & c | ~b & d) + x + ac) << (int)s | (int)a >>> (int)(32L - s) ) + b;
    }

    /**
     * Same step with a selector where d picks bits of b or c.
     */
    private static long roundG(long a, long b, long c, long d, long x, long s, long ac) {
        return ( (int)(a += (b & d | c & ~d) + x + ac) << (int)s | (int)a >>> (int)(32L - s) ) + b;
    }

    /**
     * Same step with the three-way XOR of b, c and d.
     */
    private static long roundH(long a, long b, long c, long d, long x, long s, long ac) {
        return ( (int)(a += (b ^ c ^ d) + x + ac) << (int)s | (int)a >>> (int)(32L - s) ) + b;
    }

    /**
     * Same step with c XOR (b OR NOT d).
     */
    private static long roundI(long a, long b, long c, long d, long x, long s, long ac) {
        return ( (int)(a += (c ^ (b | ~d)) + x + ac) << (int)s | (int)a >>> (int)(32L - s) ) + b;
    }

    private final void update(byte[] input, int inputLen) {
        byte[] block = new byte[64];
        // Position in the buffer where the new bytes will start.
        int index = (int)(this.count[0] >>> 3) & 0x3f;
        // Adds the input length in bits, with a carry into count[1] if the sum wraps.
        if((this.count[0] += inputLen << 3) < inputLen << 3) {
            ++this.count[1];
        }

        // High bits of inputLen * 8 that a 32-bit count cannot hold.
        this.count[1] += inputLen >>> 29;
        // Room left in the buffer; for example, index 10 and 100 input bytes give partLen 54. That
        // fills and transforms the buffer, the loop runs no further block (54+63 is not under
        // 100), and the last 46 bytes go to buffer start.
        int partLen = 64 - index;
        int j;
        // Only when the input fills the partial block is anything transformed; otherwise all of it
        // is appended at index.
        if(inputLen >= partLen) {
            copyBytes(this.buffer, input, index, 0, partLen);
            this.transform(this.buffer);

            // Whole 64-byte blocks are taken straight from input without passing through buffer.
            for(j = partLen; j + 63 < inputLen; j += 64) {
                copyBytes(block, input, 0, j, 64);
                this.transform(block);
            }

            index = 0;
        } else {
            j = 0;
        }

        // Stores the tail shorter than a block; after a transform it starts at 0.
        copyBytes(this.buffer, input, index, j, inputLen - j);
    }

    private static void copyBytes(byte[] to, byte[] from, int toOffset, int fromOffset, int len) {
        for(int i = 0; i < len; ++i) {
            to[toOffset + i] = from[fromOffset + i];
        }

    }

    private final void transform(byte[] block) {
        long a = this.state[0];
        long b = this.state[1];
        long c = this.state[2];
        long d = this.state[3];
        long[] x = new long[16];
        int i = 0;
        // Reads the block as 16 little-endian 32-bit words.
        for (int j = 0; j < 64; j += 4) {  
            x[i] = (toUnsigned(block[j])) |  
                   (toUnsigned(block[j + 1])) << 8 |  
                   (toUnsigned(block[j + 2])) << 16 |  
                   (toUnsigned(block[j + 3])) << 24;  
            i++;  
        }
        // Rotation amounts for the four steps of round one; each round uses its own set below.
        long s11 = 7L, s12 = 12L, s13 = 17L, s14 = 22L;

        a = roundF(a, b, c, d, x[ 0], s11, 3614090360L);
        d = roundF(d, a, b, c, x[ 1], s12, 3905402710L);
        c = roundF(c, d, a, b, x[ 2], s13, 606105819L);
        b = roundF(b, c, d, a, x[ 3], s14, 3250441966L);
        a = roundF(a, b, c, d, x[ 4], s11, 4118548399L);
        d = roundF(d, a, b, c, x[ 5], s12, 1200080426L);
        c = roundF(c, d, a, b, x[ 6], s13, 2821735955L);
        b = roundF(b, c, d, a, x[ 7], s14, 4249261313L);
        a = roundF(a, b, c, d, x[ 8], s11, 1770035416L);
        d = roundF(d, a, b, c, x[ 9], s12, 2336552879L);
        c = roundF(c, d, a, b, x[10], s13, 4294925233L);
        b = roundF(b, c, d, a, x[11], s14, 2304563134L);
        a = roundF(a, b, c, d, x[12], s11, 1804603682L);
        d = roundF(d, a, b, c, x[13], s12, 4254626195L);
        c = roundF(c, d, a, b, x[14], s13, 2792965006L);
        b = roundF(b, c, d, a, x[15], s14, 1236535329L);
        long s21 = 5L, s22 = 9L, s23 = 14L, s24 = 20L;
        a = roundG(a, b, c, d, x[ 1], s21, 4129170786L);
        d = roundG(d, a, b, c, x[ 6], s22, 3225465664L);
        c = roundG(c, d, a, b, x[11], s23, 643717713L);
        b = roundG(b, c, d, a, x[ 0], s24, 3921069994L);
        a = roundG(a, b, c, d, x[ 5], s21, 3593408605L);
        d = roundG(d, a, b, c, x[10], s22, 38016083L);
        c = roundG(c, d, a, b, x[15], s23, 3634488961L);
        b = roundG(b, c, d, a, x[ 4], s24, 3889429448L);
        a = roundG(a, b, c, d, x[ 9], s21, 568446438L);
        d = roundG(d, a, b, c, x[14], s22, 3275163606L);
        c = roundG(c, d, a, b, x[ 3], s23, 4107603335L);
        b = roundG(b, c, d, a, x[ 8], s24, 1163531501L);
        a = roundG(a, b, c, d, x[13], s21, 2850285829L);
        d = roundG(d, a, b, c, x[ 2], s22, 4243563512L);
        c = roundG(c, d, a, b, x[ 7], s23, 1735328473L);
        b = roundG(b, c, d, a, x[12], s24, 2368359562L);
        long s31 = 4L, s32 = 11L, s33 = 16L, s34 = 23L;
        a = roundH(a, b, c, d, x[ 5], s31, 4294588738L);
        d = roundH(d, a, b, c, x[ 8], s32, 2272392833L);
        c = roundH(c, d, a, b, x[11], s33, 1839030562L);
        b = roundH(b, c, d, a, x[14], s34, 4259657740L);
        a = roundH(a, b, c, d, x[ 1], s31, 2763975236L);
        d = roundH(d, a, b, c, x[ 4], s32, 1272893353L);
        c = roundH(c, d, a, b, x[ 7], s33, 4139469664L);
        b = roundH(b, c, d, a, x[10], s34, 3200236656L);
        a = roundH(a, b, c, d, x[13], s31, 681279174L);
        d = roundH(d, a, b, c, x[ 0], s32, 3936430074L);
        c = roundH(c, d, a, b, x[ 3], s33, 3572445317L);
        b = roundH(b, c, d, a, x[ 6], s34, 76029189L);
        a = roundH(a, b, c, d, x[ 9], s31, 3654602809L);
        d = roundH(d, a, b, c, x[12], s32, 3873151461L);
        c = roundH(c, d, a, b, x[15], s33, 530742520L);
        b = roundH(b, c, d, a, x[ 2], s34, 3299628645L);
        long s41 = 6L, s42 = 10L, s43 = 15L, s44 = 21L;
        a = roundI(a, b, c, d, x[ 0], s41, 4096336452L);
        d = roundI(d, a, b, c, x[ 7], s42, 1126891415L);
        c = roundI(c, d, a, b, x[14], s43, 2878612391L);
        b = roundI(b, c, d, a, x[ 5], s44, 4237533241L);
        a = roundI(a, b, c, d, x[12], s41, 1700485571L);
        d = roundI(d, a, b, c, x[ 3], s42, 2399980690L);
        c = roundI(c, d, a, b, x[10], s43, 4293915773L);
        b = roundI(b, c, d, a, x[ 1], s44, 2240044497L);
        a = roundI(a, b, c, d, x[ 8], s41, 1873313359L);
        d = roundI(d, a, b, c, x[15], s42, 4264355552L);
        c = roundI(c, d, a, b, x[ 6], s43, 2734768916L);
        b = roundI(b, c, d, a, x[13], s44, 1309151649L);
        a = roundI(a, b, c, d, x[ 4], s41, 4149444226L);
        d = roundI(d, a, b, c, x[11], s42, 3174756917L);
        c = roundI(c, d, a, b, x[2], s43, 718787259L);
        b = roundI(b, c, d, a, x[9], s44, 3951481745L);
        
        // Adds the block result into the chaining state rather than replacing it.
        this.state[0] += a;
        this.state[1] += b;
        this.state[2] += c;
        this.state[3] += d;
    }

    /**
     * Writes the low 32 bits of each long little-endian; len must be a multiple of 4 and at most
     * four times input.length.
     */
    private static void encode(byte[] output, long[] input, int len) {
        int i = 0;

        for(int j = 0; j < len; j += 4) {
            output[j    ] = (byte)(input[i] & 255L);
            output[j + 1] = (byte)(input[i] >>> 8  & 255L);
            output[j + 2] = (byte)(input[i] >>> 16 & 255L);
            output[j + 3] = (byte)(input[i] >>> 24 & 255L);
            ++i;
        }

        
    }
    
    /**
     * Maps -128..-1 to 128..255 so OR-ing the shifted bytes spreads no sign bits: -1 becomes 255.
     */
    private static long toUnsigned(byte b) {
        return b < 0 ? b & 0xFF : b;
    }
}
