package unnamed;

public final class Hmac {

	/**
	 * HMAC with SHA-1 on 64-byte blocks. Key and text bytes use the platform encoding, and the key
	 * is measured in those bytes.
	 */
	static byte[] hmac(String text, String keyText) {
		byte[] ipad = new byte[64];
		byte[] opad = new byte[64];
		byte[] key = new byte[64];
		int length = keyText.getBytes().length;
		Sha1Digest digest = new Sha1Digest();
		int i;
		if (length > 64) {
			// keys longer than a block are hashed first
			byte[] hashedKey = digest.digest(keyText.getBytes());
			length = hashedKey.length;
			for (i = 0; i < length; i++) {
				key[i] = hashedKey[i];
			}
		} else {
			byte[] keyBytes = keyText.getBytes();
			for (i = 0; i < keyBytes.length; i++)
				key[i] = keyBytes[i];
		}
		// Zero-fills the key after its bytes.
		for (i = length; i < 64; i++)
			key[i] = 0;
		for (i = 0; i < 64; i++) {
			ipad[i] = (byte) (key[i] ^ (byte) 0x36);
			opad[i] = (byte) (key[i] ^ (byte) 0x5C);
		}
		// Inner hash of ipad and text, then outer hash of opad and that result.
		return digest.digest(concat(opad, digest.digest(concat(ipad, text.getBytes()))));
	}

	private static byte[] concat(byte first[], byte second[]) {
		byte[] result = new byte[first.length + second.length];
		int i;
		for (i = 0; i < first.length; i++)
			result[i] = first[i];
		for (i = 0; i < second.length; i++)
			result[i + first.length] = second[i];

		return result;
	}
}
