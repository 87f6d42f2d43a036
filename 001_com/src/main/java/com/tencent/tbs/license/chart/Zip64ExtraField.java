/*
 * Holds the 64-bit values read from a Zip64 extra field: both sizes, the local header offset and
 * the disk number, with slots for version and method.
 */
package com.tencent.tbs.license.chart;

public class Zip64ExtraField 
{
	private int diskNumber;
		
	private int versionMade;
	private long headerOffset;

	private int method;
	private long compressedSize;
	private long uncompressedSize;

	public long getCompressedSize() {
		return compressedSize;
	}

	/**
	 * Sizes, offset and method start at -1 for not read; ZipReader sets a value only when its
	 * central field holds all ones, so the rest stay -1. Disk number and version start at 0.
	 */
	public Zip64ExtraField()
	{
		this.compressedSize = -1;
		this.uncompressedSize = -1;
		this.headerOffset=-1;
		this.method=-1;
	}
	
    public void setDiskNumber(int diskNumber) {
        this.diskNumber = diskNumber;
	}

    public int getDiskNumber() {
        return this.diskNumber;
    }

	public long getHeaderOffset() {
		return this.headerOffset;
	}

	public int getVersionMade() {
		return this.versionMade;
	}

	public long getUncompressedSize() {
		return this.uncompressedSize;
	}

	public void setCompressedSize(long len) {
		this.compressedSize = len;
	}

	public void setHeaderOffset(long headerSignature) {
		this.headerOffset = headerSignature;
	}

	public void setVersionMade(int set_versionMade) {
		this.versionMade = set_versionMade;
	}

	public void setMethod(int cmtd) {
		this.method = cmtd;
	}

	public int getMethod() {
		return method;
	}

	public void setUncompressedSize(long uncompressedSize) {
		this.uncompressedSize = uncompressedSize;
	}
}
