package com.tencent.tbs.license.chart;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * WinZip AES (AE-1/AE-2) decryption. The key and the 2-byte password verifier come from
 * PBKDF2-HMAC-SHA1 (1000 rounds) over the UTF-8 bytes of the password; the data is AES in counter
 * mode with a little-endian counter that starts at 1. The keystream position is kept between
 * calls, so reads of any length decrypt.
 */
public class AesDecrypter implements EntryDecrypter {
	private final Cipher cipher;
	private final byte[] counter = new byte[16];
	private final byte[] keyStream = new byte[16];
	/**
	 * Starting at 16 forces a fresh block before the first byte.
	 */
	private int keyStreamPos = 16;

	public AesDecrypter(ZipEntryHeader header, byte[] salt, byte[] passwordVerifier) throws ZipException {
		// A null password fails with the same message as a wrong one.
		if (header.getPassword() == null)
			throw new ZipException("Wrong password");
		// Key length in bytes: strength 1 gives 16, 2 gives 24 and 3 gives 32.
		int keyLength = 8 * header.aesInfo.getKeyStrength() + 8;
		try {
			// Derives 2 * keyLength + 2 bytes: the AES key, a second key of the same length and
			// the 2 verifier bytes. For AES-256 this is 66 bytes, or 528 bits. The middle key is
			// not used here.
			byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(header.getPassword(), salt, 1000, (2 * keyLength + 2) * 8))
					.getEncoded();
			if (derived[2 * keyLength] != passwordVerifier[0] || derived[2 * keyLength + 1] != passwordVerifier[1])
				throw new ZipException("Wrong password");
			// Encrypting single 16-byte counter blocks with ECB and no padding builds the
			// counter-mode keystream one block at a time.
			cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(derived, keyLength), "AES"));
		} catch (GeneralSecurityException e) {
			throw new ZipException("AES not available: " + e.getMessage());
		}
	}

	@Override
	public void decrypt(byte[] buf, int off, int len) throws ZipException {
		for (int i = off; i < off + len; i++) {
			if (keyStreamPos == 16) {
				// Adds one little-endian, carrying into the next byte when a byte wraps to 0. From
				// all zero bytes, the first block uses counter 1.
				for (int j = 0; j < 16 && ++counter[j] == 0; j++) {
				}
				try {
					cipher.doFinal(counter, 0, 16, keyStream, 0);
				} catch (GeneralSecurityException e) {
					throw new ZipException(e.getMessage());
				}
				keyStreamPos = 0;
			}
			// Plain XOR with the keystream, so the bytes must be decrypted in stream order.
			buf[i] ^= keyStream[keyStreamPos++];
		}
	}
}
