package com.tencent.tbs.license.chart;

/**
 * The WinZip AES extra field (0x9901). Strength 1, 2 and 3 are AES-128, -192 and -256; the method
 * is the entry's real compression method.
 */
public class AesExtraField {
	private long headerId;
	private int dataSize;
	private int version;
	private byte[] vendorId;
	private int keyStrength;
	private int compressionMethod;

	public void setHeaderId(long headerId) {
		this.headerId = headerId;
	}

	public void setDataSize(int dataSize) {
		this.dataSize = dataSize;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setVendorId(byte[] vendorId) {
		this.vendorId = vendorId;
	}

	public int getKeyStrength() {
		return keyStrength;
	}

	public void setKeyStrength(int keyStrength) {
		this.keyStrength = keyStrength;
	}

	/**
	 * An AES entry's own header names AES as its method, so the real compression method comes from
	 * here.
	 */
	public int getCompressionMethod() {
		return compressionMethod;
	}

	public void setCompressionMethod(int compressionMethod) {
		this.compressionMethod = compressionMethod;
	}
}
