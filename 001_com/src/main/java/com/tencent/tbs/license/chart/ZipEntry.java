/*
 * Holds the header metadata for one zip entry (path, flags, method, DOS date and time, sizes, CRC,
 * extra fields, comment, offset) plus an optional EntryInfo for a source file to pack. When an
 * EntryInfo is present, getUncompressedSize, getCompressedSize and getCrc read from it instead of
 * the entry's own fields, while the Raw getters and getCrc32 always read the fields. setSizes and
 * setEntryCrc change nothing until an EntryInfo exists. setSourceFile, setComment and markPending
 * create one, and initFromSource fills header defaults for a new entry.
 */
package com.tencent.tbs.license.chart;

import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ZipEntry {

	/**
	 * State for one source file. clone copies each field into a new instance, so later changes to
	 * the copy leave the original unchanged.
	 */
	class EntryInfo {
		public String fileName = "";
		public String comment = "";

		public long size = 0;
		public long sizeCompressed = 0;

		public long crcSize = 0;
		/**
		 * -1 is the starting crc, and getCrc reports it as 0xFFFFFFFF because of the 32-bit mask.
		 */
		public long crc = -1;

		boolean pending = false;

		@Override
		public EntryInfo clone() {
			EntryInfo ret = new EntryInfo();
			ret.fileName = fileName;
			ret.comment = comment;
			ret.size = size;
			ret.sizeCompressed = sizeCompressed;
			ret.crcSize = crcSize;
			ret.crc = crc;
			ret.pending = pending;

			return ret;
		}
	}

	private Zip64ExtraField extraField;
	private int versionMadeBy = 0x2D;
	private int versionNeeded = 0x14;
	private int commentLength;
	private int generalFlags;
	private int diskStart;
	private int signature;
	private int compressionMethod = 8;
	private int diskNumberStart = -1;
	private int extraLength;
	private int fileNameLength;
	private boolean encrypted;
	private boolean dataDescriptor;
	private boolean directory;
	private boolean utf8;
	private String commentText;
	private String path = "";
	private char[] password;
	private int modDate;
	private int modTime;
	public boolean dirty = false;
	public boolean extracted = false;
	public long extraSize = 0;
	public long rawSize = 0;
	private long crc32;
	private long localHeaderOffset;
	private long uncompressedSize;

	private byte[] extraBytes = null;
	private byte[] data;
	private byte[] extra;

	private byte[] comment;

	private ArrayList entries;

	private byte[] rawExtra;

	private long compressedSize;

	EntryInfo entryInfo = null;

	public EntryInfo copyEntryInfo() {
		if (entryInfo != null) {
			return entryInfo.clone();
		}

		return null;
	}

	public boolean hasEntryInfo() {
		return entryInfo != null;
	}

	public void setEntryInfo(EntryInfo info) {
		entryInfo = info;
	}

	/**
	 * Current local time as 14 digits, from year down to second.
	 */
	static String formatTimestamp() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return sdf.format(date);
	}

	public boolean isPending() {
		return entryInfo != null ? entryInfo.pending : false;
	}

	public void markPending() {
		if (entryInfo == null) {
			entryInfo = new EntryInfo();
		}
		entryInfo.pending = true;
	}

	private String fileName_pre = "";

	/**
	 * Returns early when the file is missing or empty, so no EntryInfo is created in that case.
	 * Otherwise it records the path in EntryInfo and builds commentText from a fixed prefix and
	 * the timestamp.
	 */
	public void setSourceFile(String filename) {
		
		File file = new File(filename);
		// if file not exist can not pack
		if (!file.exists() || file.length() == 0) {
			return;
		}
		

		if (entryInfo == null) {
			entryInfo = new EntryInfo();
			entryInfo.fileName = filename;
		} else {
			if (entryInfo != null) {
				entryInfo.fileName = filename;
			}
		}

		try {
			commentText = "hf" + "document" + " " + "office" + " " + "3.5"
					+ ":" + formatTimestamp();

			// The value stored as crc is the byte length of the generated comment, not a checksum.
			this.setEntryCrc(commentText.getBytes().length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setComment(String comment) {
		if (entryInfo == null) {
			entryInfo = new EntryInfo();
		}
		entryInfo.comment = comment;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setEntryCrc(long crc) {
		if (entryInfo != null) {
			entryInfo.crc = crc;
		}
	}

	/**
	 * Masks to unsigned 32 bits, so a stored crc32 of -1 reads as 4294967295.
	 */
	public long getCrcValue() {
		return crc32 & 0xFFFFFFFFL;
	}

	public void setGeneralFlags(int flags) {
		generalFlags = flags;
	}

	public void setModDate(int date) {
		modDate = date;
	}

	public void setModTime(int time) {
		modTime = time;
	}

	public void setSignature(int signature) {
		this.signature = signature;
	}

	public void setVersionMadeBy(int version) {
		versionMadeBy = version;
	}

	public String getCommentText() {
		return commentText;
	}

	public int getCommentLength() {
		return commentLength;
	}

	public String getPath() {
		return path;
	}

	public byte[] getExtraBytes() {
		return extraBytes;
	}

	public int getFileNameLength() {
		return fileNameLength;
	}

	public int getGeneralFlags() {
		return generalFlags;
	}

	public byte[] getData() {
		return data;
	}

	public byte[] getCommentBytes() {
		return comment;
	}

	public long getModDate() {
		return modDate;
	}

	/**
	 * Unpacks the DOS fields. In the date, bits 9–15 are years since 1980, bits 5–8 the month and
	 * bits 0–4 the day. In the time, bits 11–15 are the hour, bits 5–10 the minute and bits 0–4
	 * the seconds halved. For example, modTime 27434 is 13<<11 | 25<<5 | 10, giving 13:25:20.
	 * Milliseconds are cleared first so the result falls on a whole second.
	 */
	public long getModifiedTime() {
		int time = modTime;
		int day = modDate;
		if (time != -1) {
			GregorianCalendar cal = new GregorianCalendar();
			cal.set(Calendar.MILLISECOND, 0);
			cal.set((day >> 9 & 0x7f) + 1980, // 年
					(day >> 5 & 0xf) - 1, // 月
					day & 0x1f, // 日
					time >> 11 & 0x1f, // 时
					time >> 5 & 0x3f, // 分
					(time & 0x1f) << 1); // 秒
			return cal.getTime().getTime();
		}
		return 0; // 初始化时间为0
	}

	public long getModTime() {
		return modTime;
	}

	/**
	 * With an EntryInfo present, returns crcSize rather than size.
	 */
	public long getUncompressedSize() {
		if (entryInfo != null) {
			return entryInfo.crcSize;
		} else {
			return uncompressedSize;
		}
	}

	public long getCompressedSize() {
		if (entryInfo != null) {
			return entryInfo.sizeCompressed;
		} else {
			return compressedSize;
		}
	}

	/**
	 * With entry info present, the value comes from info.crc, masked to unsigned 32 bits.
	 */
	public long getCrc() {
		if (entryInfo != null) {
			return entryInfo.crc & 0xFFFFFFFFL;
		} else {
			return crc32 & 0xFFFFFFFFL;
		}
	}

	public long getLocalHeaderOffset() {
		return localHeaderOffset;
	}

	public String getSourceFile() {
		return entryInfo != null ? entryInfo.fileName : "";
	}

	public char[] getPassword() {
		return password;
	}

	public long getCompressedSizeRaw() {
		return compressedSize;
	}

	public void setFileNameLength(int length) {
		fileNameLength = length;
	}

	public byte[] getExtra() {
		return extra;
	}

	public int getDiskStart() {
		return diskStart;
	}

	public int getDiskNumberStart() {
		return diskNumberStart;
	}

	public byte[] getRawExtra() {
		return rawExtra;
	}

	public ArrayList getEntries() {
		return entries;
	}

	public int getExtraLength() {
		return extraLength;
	}

	public long getCrc32() {
		return crc32;
	}

	public int getSignature() {
		return signature;
	}

	public void setUncompressedSize(long size) {
		uncompressedSize = size;
	}

	public int getCompressionMethod() {
		return compressionMethod;
	}

	public String getSourceName() {
		return entryInfo != null ? entryInfo.comment : "";
	}

	public long getUncompressedSizeRaw() {
		return uncompressedSize;
	}

	/**
	 * Has no effect without an EntryInfo. It resets crc to -1, so setEntryCrc must be called
	 * afterwards to store a real value.
	 */
	public void setSizes(long fullSize, long compressedSize, long crcSize) {
		if (entryInfo != null) {
			entryInfo.size = fullSize;
			entryInfo.sizeCompressed = compressedSize;
			entryInfo.crcSize = crcSize;
			entryInfo.crc = -1;
		}
	}

	public void setExtraLength(int length) {
		extraLength = length;
	}

	public void setCommentLength(int length) {
		commentLength = length;
	}

	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}

	public void setCommentBytes(byte[] newData) {
		comment = newData;
	}

	public void setUtf8(boolean utf8) {
		this.utf8 = utf8;
	}

	/**
	 * Only paths containing ".." are rebuilt. The path is split on File.separator, empty and ".."
	 * segments are dropped, and the rest are appended to the current path, which is empty on a new
	 * entry. With "/" as separator, "a/../b" becomes "a/b", "/x/../y" becomes "x/y" and "a/b/.."
	 * becomes "a/b/". Other paths, null included, are stored as given.
	 */
	public void setPath(String path) {
		
		// strip ".." segments from the path
		if(path != null && path.indexOf("..") >= 0) {
			
			String[] segments = path.split(File.separator);

			for(int i = 0; i < segments.length; i++) {
				if(!TextUtils.isEmpty(segments[i]) && !segments[i].equalsIgnoreCase("..")) {
					this.path += segments[i];
					if(i < segments.length -1) {
						this.path += File.separator;
					}
		    	}
			}
		}else {
			this.path = path;
		}
	}

	public void setLocalHeaderOffset(long offset) {
		localHeaderOffset = offset;
	}

	public void setExtraBytes(byte[] newData) {
		extraBytes = newData;
	}

	public void setCompressionMethod(int method) {
		compressionMethod = method;
	}

	public void setEncrypted(boolean isEncrypted) {
		encrypted = isEncrypted;
	}

	public void setCompressedSize(long compressedSize) {
		this.compressedSize = compressedSize;
	}

	public void setDiskNumberStart(int startNum) {
		diskNumberStart = startNum;
	}

	public void setPassword(char[] password) {
		this.password = password;
	}

	public void setExtra(byte[] newExtra) {
		extra = newExtra;
	}

	public void setEntries(ArrayList entries) {
		this.entries = entries;
	}

	public void setDataDescriptor(boolean dataDescriptor) {
		this.dataDescriptor = dataDescriptor;
	}

	public void setExtraField(Zip64ExtraField newField) {
		extraField = newField;
	}

	/**
	 * Prepares a new entry for writing. It sets the path, the central signature, general flags,
	 * method and version needed, and packs the current time into DOS date and time.
	 */
	public void initFromSource(String filePath) {
		setPath(filePath);
		setSignature((int) ZipReader.centralSignature);
		setGeneralFlags(0x808);
		setCompressionMethod(8);
		setVersionNeeded(0x14);
		setUtf8(true);

		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(new Date(System.currentTimeMillis()));
		// The DOS date field cannot hold years before 1980, so a clock set earlier gets the fixed
		// date value 0x21 and a time of 0.
		if (gc.get(Calendar.YEAR) < 1980) {
			modDate = 0x21;
			modTime = 0;
		} else {
			// The packing mirrors getModifiedTime: day in bits 0–4, month in bits 5–8 and years
			// since 1980 from bit 9. Calendar.MONTH is 0-based, hence the +1.
			modDate = gc.get(Calendar.DAY_OF_MONTH);
			modDate = ((gc.get(Calendar.MONTH) + 1) << 5) | modDate;
			modDate = ((gc.get(Calendar.YEAR) - 1980) << 9) | modDate;

			// Seconds are stored halved, so an odd second loses one second when read back.
			modTime = gc.get(Calendar.SECOND) >> 1;
			modTime = (gc.get(Calendar.MINUTE) << 5) | modTime;
			modTime = (gc.get(Calendar.HOUR_OF_DAY) << 11) | modTime;

		}

		// -1 means no local header offset is known yet.
		localHeaderOffset = -1;
	}

	public void setCrc32(long crc) {
		crc32 = crc;
	}

	public void setDiskStart(int diskStart) {
		this.diskStart = diskStart;
	}

	public void setRawExtra(byte[] newExtra) {
		rawExtra = newExtra;
	}

	public void setDirectory(boolean directory) {
		this.directory = directory;
	}

	// 是否是文件夹
	public boolean isDirectory() {
		return directory;
	}

	// 是否是加密文件
	public boolean isEncrypted() {
		return encrypted;
	}

	public Zip64ExtraField getExtraField() {
		return extraField;
	}

	public int getVersionMadeBy() {
		return versionMadeBy;
	}

	public int getVersionNeeded() {
		return versionNeeded;
	}

	public boolean isUtf8() {
		return utf8;
	}

	public boolean hasDataDescriptor() {
		return dataDescriptor;
	}

	public void setVersionNeeded(int version) {
		versionNeeded = version;
	}

}
