package com.tencent.tbs.license.chart;

/**
 * Traditional PKZIP decryption over ZipCipher. The twelfth byte of the decrypted encryption header
 * checks the password against the high byte of the DOS time (when a data descriptor follows) or of
 * the CRC.
 */
public class StandardDecrypter implements EntryDecrypter {
	private final ZipCipher cipher = new ZipCipher();

	public StandardDecrypter(ZipEntryHeader header, byte[] encryptionHeader) throws ZipException {
		if (header.getPassword() == null)
			throw new ZipException("Wrong password");
		cipher.initKeys(header.getPassword());
		// The header bytes are decrypted in place first, because each byte moves the keys on to
		// where the entry data begins.
		decrypt(encryptionHeader, 0, encryptionHeader.length);
		int check = (header.generalFlags & ZipEntryHeader.DATA_DESCRIPTOR_FLAG) != 0
				? (header.modTime >> 8) & 0xff : (int) (header.crc32 >>> 24) & 0xff;
		if ((encryptionHeader[11] & 0xff) != check)
			throw new ZipException("Wrong password");
	}

	@Override
	public void decrypt(byte[] buf, int off, int len) {
		for (int i = off; i < off + len; i++) {
			buf[i] = (byte) (buf[i] ^ cipher.nextKeyByte());
			// The keys take the plain byte, so the XOR has to come before the update.
			cipher.updateKeys(buf[i]);
		}
	}
}
