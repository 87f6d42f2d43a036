/*
 * Holds one ZIP entry's metadata as plain fields behind getters and setters with no checks. The
 * fields are offset, CRC, version, flags, attributes, compression method, modification time, name,
 * extra bytes and disk number. Each field keeps Java's default, 0 or null, until its setter runs.
 */
package com.tencent.tbs.license.chart;

public class ZipEntryInfo {
    private long offset;
    /**
     * A CRC-32 kept in an int reads as negative when its top bit is set, so compare it as an
     * unsigned value.
     */
    private int crc;
    private int version;
    private int flags;
    private int attributes;

    private int method;
    private long modifiedTime;
    private String name;
    private byte[] extra;
    private int diskNumber;

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getVersion() {
        return version;
    }

    public int getFlags() {
        return flags;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public long getOffset() {
        return offset;
    }

    public int getAttributes() {
        return attributes;
    }

    public int getDiskNumber() {
        return diskNumber;
    }

    public int getMethod() {
        return method;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getCrc() {
        return crc;
    }

    public void setAttributes(int attributes) {
        this.attributes = attributes;
    }

    public void setDiskNumber(int diskNumber) {
        this.diskNumber = diskNumber;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExtra(byte[] extra) {
        // The array is stored as given, not copied, so later changes by the caller show through
        // getExtra.
        this.extra = extra;
    }

    public byte[] getExtra() {
        return extra;
    }
}
