/*
 * Holds one extra-field record's id, declared length and raw bytes, set one by one; only the id
 * can be read back.
 */
package com.tencent.tbs.license.chart;

/**
 * One extra-field record of a central-directory entry.
 */
public class ExtraField {
	private long id;
	private int length;
	private byte[] data;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
