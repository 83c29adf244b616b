/*
 * Computes a standard SHA-1 digest of a byte array. digest pads the input, expands each 64-byte
 * block into an 80-word schedule, runs the four 20-step rounds over a copy of the state and adds
 * the copy back. It then writes the five state words out big-endian. State and schedule are fields
 * reset by each call, so one instance can be reused, but calls must not overlap.
 */
package unnamed;

public final class Sha1Digest
{
    /**
     * The five standard SHA-1 starting words, copied into hashState at the start of every digest.
     */
    private final int[] initialState;

    private int[] hashState;

    /**
     * Holds the 80 words for one block and is cleared after each block.
     */
    private int[] schedule;

    public Sha1Digest()
    {
        this.initialState = new int[] { 1732584193, -271733879, -1732584194, 271733878, -1009589776 };

        this.hashState = new int[5];
        this.schedule = new int[80];
    }

    /**
     * The unsigned shift wraps the high bits into the low end, so rotating 0x80000000 by 1 gives
     * 1.
     */
    private static int rotateLeft(int value, int shift)
    {
        return value << shift | value >>> 32 - shift;
    }

    final byte[] digest(byte[] input)
    {
        // Resetting here makes each call independent of the one before it.
        System.arraycopy(this.initialState, 0, this.hashState, 0, this.initialState.length);

        int remainder = input.length % 64;

        int j;
        byte[] padded;

        // Pad to a multiple of 64 bytes: 0x80, zero bytes, then the 64-bit bit length
        if (remainder < 56)
        {
            // Example: 10 bytes gives remainder=10, so j=45 zeros follow the 0x80 byte, and
            // 10+1+45+8 is 64.
            j = 55 - remainder;
            padded = new byte[input.length + j + 1 + 8];
        }
        else if (remainder == 56)
        {
            // When remainder is 56, the 0x80 byte and length no longer fit, so a whole extra block
            // is added: 56+1+63+8 is 128.
            j = 63;
            padded = new byte[input.length + j + 8 + 1];
        }
        else
        {
            // For remainder between 57 and 63 the padding spills into the next block; remainder=60
            // gives j=59, total 60+1+59+8 is 128.
            j = 63 - remainder + 56;
            padded = new byte[input.length + j + 1 + 8];
        }

        System.arraycopy(input, 0, padded, 0, input.length);
        int i = input.length;
        // The 0x80 byte, -128 as a Java byte, marks the end of the message.
        padded[(i++)] = -128;

        for (int n = 0; n < j; n++)
        {
            padded[(i++)] = 0;
        }

        // The length in bits is written as 8 bytes, most significant first, into the last slots.
        long bitLength = (long) input.length << 3;

        padded[(i++)] = (byte)(bitLength >> 56);
        padded[(i++)] = (byte)(bitLength >> 48 & 0xFF);
        padded[(i++)] = (byte)(bitLength >> 40 & 0xFF);
        padded[(i++)] = (byte)(bitLength >> 32 & 0xFF);
        padded[(i++)] = (byte)(bitLength >> 24 & 0xFF);
        padded[(i++)] = (byte)(bitLength >> 16 & 0xFF);
        padded[(i++)] = (byte)(bitLength >> 8 & 0xFF);
        padded[i] = (byte)(bitLength & 0xFF);

        // padded.length is always a multiple of 64 because of the three padding cases above.
        int blockCount = padded.length / 64;

        for (j = 0; j < blockCount; j++)
        {
            int n;
            int temp;

            for (n = 0; n < 16; n++)
            {
                // Packs four bytes big-endian into each of the first 16 words; block j starts at
                // byte j*64.
                this.schedule[n] = ((padded[(j << 6) + (n << 2)] & 0xFF) << 24 | (padded[((j << 6) + (n << 2) + 1)] & 0xFF) << 16 | (padded[((j << 6) + (n << 2) + 2)] & 0xFF) << 8 | padded[((j << 6) + (n << 2) + 3)] & 0xFF);
            }

            for (n = 16; n <= 79; n++)
            {
                // Each later word is the XOR of four earlier words, rotated left by 1.
                temp = this.schedule[(n - 3)] ^ this.schedule[(n - 8)] ^ this.schedule[(n - 14)] ^ this.schedule[(n - 16)];
                this.schedule[n] = rotateLeft(temp, 1);
            }

            int[] work = new int[5];

            for (n = 0; n < work.length; n++) {
                work[n] = this.hashState[n];
            }

            // Steps 0–19 pick bits from work[2] or work[3] by work[1]. Steps 20–39 and 60–79 use
            // XOR, and 40–59 use the majority. Each group adds its own constant, and the last two
            // constants are written as negative ints.
            for (n = 0; n <= 19; n++)
            {
                temp = rotateLeft(work[0], 5) + (work[1] & work[2] | ~work[1] & work[3]) + work[4] + this.schedule[n] + 1518500249;

                work[4] = work[3];
                work[3] = work[2];
                work[2] = rotateLeft(work[1], 30);
                work[1] = work[0];
                work[0] = temp;
            }

            for (n = 20; n <= 39; n++)
            {
                temp = rotateLeft(work[0], 5) + (work[1] ^ work[2] ^ work[3]) + work[4] + this.schedule[n] + 1859775393;

                work[4] = work[3];
                work[3] = work[2];
                work[2] = rotateLeft(work[1], 30);
                work[1] = work[0];
                work[0] = temp;
            }

            for (n = 40; n <= 59; n++)
            {
                temp = rotateLeft(work[0], 5) + (work[1] & work[2] | work[1] & work[3] | work[2] & work[3]) + work[4] + this.schedule[n] - 1894007588;

                work[4] = work[3];
                work[3] = work[2];
                work[2] = rotateLeft(work[1], 30);
                work[1] = work[0];
                work[0] = temp;
            }

            for (n = 60; n <= 79; n++)
            {
                temp = rotateLeft(work[0], 5) + (work[1] ^ work[2] ^ work[3]) + work[4] + this.schedule[n] - 899497514;

                work[4] = work[3];
                work[3] = work[2];
                work[2] = rotateLeft(work[1], 30);
                work[1] = work[0];
                work[0] = temp;
            }

            // The additions wrap modulo 2^32, as SHA-1 requires.
            for (n = 0; n < work.length; n++)
            {
                this.hashState[n] = this.hashState[n] + work[n];
            }

            for (n = 0; n < this.schedule.length; n++) {
                this.schedule[n] = 0;
            }
        }

        // The result is 20 bytes, each state word written most significant byte first.
        byte[] result = new byte[20];
        for (i = 0; i < this.hashState.length; i++)
        {
            int word = this.hashState[i];
            result[(i << 2)] = (byte)(word >> 24);
            result[(i << 2) + 1] = (byte)(word >>> 16);
            result[(i << 2) + 2] = (byte)(word >>> 8);
            result[(i << 2) + 3] = (byte)word;
        }

        return result;
    }
}
