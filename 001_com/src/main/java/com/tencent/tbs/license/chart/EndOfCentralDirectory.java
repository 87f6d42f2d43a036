/*
 * Holds the fields of a ZIP end-of-central-directory record as plain values that a reader fills
 * through the setters. Callers can read back only the signature, the two disk numbers, the total
 * entry count and the central directory offset.
 */
package com.tencent.tbs.license.chart;

/**
 * The end-of-central-directory record, in the order of its fields.
 */
public class EndOfCentralDirectory {
	/**
	 * Kept as a long so the unsigned 32-bit signature never reads as negative.
	 */
	private long signature;
	private int diskNumber;
	private int centralDirectoryDisk;
	private int diskEntries;
	private int totalEntries;
	private int centralDirectorySize;
	/**
	 * A long for the same reason: an unsigned 32-bit offset above 2^31 still fits.
	 */
	private long centralDirectoryOffset;
	private int commentLength;
	private String comment;

	public long getSignature() {
		return signature;
	}

	public void setSignature(long signature) {
		this.signature = signature;
	}

	public int getDiskNumber() {
		return diskNumber;
	}

	public void setDiskNumber(int diskNumber) {
		this.diskNumber = diskNumber;
	}

	public int getCentralDirectoryDisk() {
		return centralDirectoryDisk;
	}

	public void setCentralDirectoryDisk(int centralDirectoryDisk) {
		this.centralDirectoryDisk = centralDirectoryDisk;
	}

	public void setDiskEntries(int diskEntries) {
		this.diskEntries = diskEntries;
	}

	/**
	 * Returns the entry count over the whole archive (totalEntries), not the count on this disk
	 * held in diskEntries.
	 */
	public int getEntryCount() {
		return totalEntries;
	}

	public void setTotalEntries(int totalEntries) {
		this.totalEntries = totalEntries;
	}

	public void setCentralDirectorySize(int centralDirectorySize) {
		this.centralDirectorySize = centralDirectorySize;
	}

	public long getCentralDirectoryOffset() {
		return centralDirectoryOffset;
	}

	public void setCentralDirectoryOffset(long centralDirectoryOffset) {
		this.centralDirectoryOffset = centralDirectoryOffset;
	}

	public void setCommentLength(int commentLength) {
		this.commentLength = commentLength;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
