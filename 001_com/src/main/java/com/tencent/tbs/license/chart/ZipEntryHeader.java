package com.tencent.tbs.license.chart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Zip header record, read from a local, central, end or data descriptor header.
 */
public class ZipEntryHeader {

	/**
	 * Signature of the record that may follow entry data and hold its CRC and sizes.
	 */
	static final int DATA_DESCRIPTOR_SIGNATURE = 0x08074b50;

	static final int VERSION_NEEDED = 20;
	public static final int ENCRYPTED_FLAG = 0x00001;
	// A bit flag references coding algos Normal or Maximum (Deflating)
	public static final int MAX_COMPRESSION_FLAG = 0x00002;
	public static final int DATA_DESCRIPTOR_FLAG = 0x00008;
	public static final int STORED_METHOD = 0x00;
	public static final int DEFLATED_METHOD = 8;

	public static final int UTF8_FLAG = 0x0800;
	static final int UTF8_FLAG_MASK = 0x0800;

	static int AES_EXTRA_ID = 0x9901;

	static final int LOCAL_HEADER_SIGNATURE = 0x04034b50; // Local Header
																// Signature
	static final int CENTRAL_HEADER_SIGNATURE = 33639248; // 0x02014b50; Central Header
													// Signature
	static final int END_RECORD_SIGNATURE = 101010256; // 0x06054b50;

	int signature;
	int versionMadeBy;
	int generalFlags;
	int compressionMethod = DEFLATED_METHOD;
	int modTime;
	int modDate;
	public long crc32;
	int compressedSize;
	int uncompressedSize;
	int fileNameLength;
	int extraLength;
	int localHeaderOffset;
	long externalAttributes;

	public String fileName;
	public boolean isDirectory = false;
	public boolean isEncrypted = false;
	char[] password = null;
	public AesExtraField aesInfo = null;// 记录AES加密信息
	public EntryDecrypter decrypter = null;
	public boolean hasDataDescriptor = false;
	public String comment = "";
	byte[] fileNameBytes = null;

	int encryptionMode;
	

	static final String GBK_ENCODING = "gbk";

	ZipEntryHeader() {
	}

	// check local header
	boolean readLocalSignature(RewindableInputStream rs) {
		try {
			signature = rs.readIntLE();
			if (LOCAL_HEADER_SIGNATURE == signature) {
				return true;
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Scans forward in 256-byte windows for a data descriptor and re-reads fields from it, which
	 * replaces the CRC and sizes. It stops at end of stream, and any error is printed and
	 * swallowed.
	 */
	void findDataDescriptor(RewindableInputStream rs) throws IOException {
		try {
			byte[] window = new byte[256];
			int windowStart = rs.getBytesRead();
			int kept = 0;

			while (signature != DATA_DESCRIPTOR_SIGNATURE) {
				int size = rs.read(window, kept, 256 - kept);
				if (size < 0) {
					break;
				}
				size += kept;

				int signatureEnd = ZipReader.indexOfSignature(window, size, DATA_DESCRIPTOR_SIGNATURE);
				if (signatureEnd > 0) {
					// windowStart tracks the stream position of the window start. A signature at
					// window byte 8 gives signatureEnd 12, so with a start of 100 this seeks to 108.
					rs.seekTo(windowStart + signatureEnd - 4);
					readFields(rs);
					break;
				}
				// The window's last 3 bytes start the next one, so a signature split across two
				// windows shows up whole in it.
				kept = Math.min(3, size);
				System.arraycopy(window, size - kept, window, 0, kept);
				windowStart += size - kept;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isHeaderSignature() {
		return (signature == END_RECORD_SIGNATURE || signature == CENTRAL_HEADER_SIGNATURE
				|| signature == LOCAL_HEADER_SIGNATURE || signature == DATA_DESCRIPTOR_SIGNATURE);
	}

	void reset() {
		signature = 0;
		versionMadeBy = 0;
		generalFlags = 0;
		compressionMethod = 0;
		modTime = 0;
		modDate = 0;
		crc32 = 0;
		compressedSize = 0;
		uncompressedSize = 0;
		fileNameLength = 0;
		extraLength = 0;
		localHeaderOffset = 0;
		externalAttributes = 0;
		fileName = "";
		isDirectory = false;
		isEncrypted = false;
	}

	void readFields(RewindableInputStream rs) throws IOException {
		signature = rs.readIntLE();
		switch (signature) {
		// Central header signature
		case CENTRAL_HEADER_SIGNATURE:
			// This 4-byte read covers version made by and version needed together.
			versionMadeBy = rs.readIntLE();
			generalFlags = rs.readShortLE();

			isEncrypted = ((generalFlags & ENCRYPTED_FLAG) != 0);
			if (isEncrypted) {
				encryptionMode = 1;
			}

			compressionMethod = rs.readShortLE();
			modTime = rs.readShortLE();
			modDate = rs.readShortLE();
			crc32 = rs.readIntLE();

			compressedSize = rs.readIntLE();
			uncompressedSize = rs.readIntLE();
			if (compressionMethod == STORED_METHOD) { // if it is stored cm, the
														// Csize must be same as
														// Usize
				if (compressedSize != uncompressedSize) {
					compressedSize = uncompressedSize;
				}
			}

			fileNameLength = rs.readShortLE();
			extraLength = rs.readShortLE();
			int commentLength = rs.readShortLE();
			// Skips disk start, internal attributes, external attributes and the local header
			// offset: 2 + 2 + 4 + 4 bytes.
			rs.skip(12);

			byte[] centralNameBytes = new byte[fileNameLength];
			rs.read(centralNameBytes);
			if ((generalFlags & UTF8_FLAG_MASK) != 0) {
				fileName = new String(centralNameBytes, "UTF-8");
			}
			else {
				fileName = new String(centralNameBytes, "gbk");
			}
			if (fileName == null) {
				fileName = "";
			}
			rs.skip(extraLength);
			rs.skip(commentLength);

			if (fileName.length() > 0 && fileName.charAt(fileName.length() - 1) == '/')
				isDirectory = true;

			break;

		// Local header
		case LOCAL_HEADER_SIGNATURE:
			// In a local header this first short is the version needed.
			versionMadeBy = rs.readShortLE();
			generalFlags = rs.readShortLE();

			isEncrypted = ((generalFlags & ENCRYPTED_FLAG) != 0);
			if (isEncrypted) {
				encryptionMode = 1;
			}
			compressionMethod = rs.readShortLE();
			modTime = rs.readShortLE();
			modDate = rs.readShortLE();
			crc32 = rs.readIntLE();
			compressedSize = rs.readIntLE();
			uncompressedSize = rs.readIntLE();
			fileNameLength = rs.readShortLE();
			extraLength = rs.readShortLE();

			byte[] nameBytes = new byte[fileNameLength];
			rs.read(nameBytes);
			if ((generalFlags & UTF8_FLAG_MASK) != 0) {
				fileName = new String(nameBytes, "UTF-8");
			}
			else {
				fileName = new String(nameBytes, "gbk");
			}
			if (fileName == null) {
				fileName = "";
			}
			// readAesExtra consumes the extra block. An AES field found first in it sets mode 2
			// and supplies the real compression method.
			if (readAesExtra(rs, extraLength)) {
				encryptionMode = 2;
				compressionMethod = aesInfo.getCompressionMethod();
			}

			if (fileName.length() > 0 && fileName.charAt(fileName.length() - 1) == '/')
				isDirectory = true;

			break;

		// End of directory record
		case END_RECORD_SIGNATURE:
			// Skips disk numbers, entry counts, directory size and directory offset: 2 + 2 + 2 + 2
			// + 4 + 4 bytes.
			rs.skip(16);
			// Get File comment number of bytes
			int archiveCommentLength = rs.readShortLE();
			rs.skip(archiveCommentLength);
			break;

		case DATA_DESCRIPTOR_SIGNATURE:
			crc32 = rs.readIntLE();
			compressedSize = rs.readIntLE();
			uncompressedSize = rs.readIntLE();
			break;

		default:
			// bad signature
			break;
		}
		// Set for every record, including an unknown signature. Callers treat it as the end
		// position of the record just read.
		localHeaderOffset = rs.getBytesRead();
	}

	/**
	 * The extra length is always written as 0. With useDataDescriptor, bit 3 is set and the CRC and
	 * sizes are written as zero. With useComment, the comment takes the name's place.
	 */
	void writeLocalHeader(ByteArrayOutputStream out, boolean useDataDescriptor, boolean useComment) throws IOException {

		writeLong(out, LOCAL_HEADER_SIGNATURE);
		// Write version needed
		writeShort(out, VERSION_NEEDED);
		if (useDataDescriptor) {
			generalFlags |= DATA_DESCRIPTOR_FLAG;
		}
		else {
			generalFlags &= ~DATA_DESCRIPTOR_FLAG;
		}
		// Write general flag
		writeShort(out, generalFlags);
		// Write compression method
		writeShort(out, compressionMethod);
		// Write modification time and date
		writeShort(out, modTime);
		writeShort(out, modDate);

		if (useDataDescriptor) {
			writeLong(out, 0);
			writeLong(out, 0);
			writeLong(out, 0);
		}
		else {
			// Write ckecksum
			writeLong(out, crc32);
			// Write Compressed size
			writeLong(out, compressedSize);
			// Write uncompressed size
			writeLong(out, uncompressedSize);
		}
		String name = fileName;
		if (useComment) {
			name = comment;
		}
		int filenameLen = 0;
		// The name encoding follows the UTF-8 flag and is GBK otherwise.
		if ((generalFlags & UTF8_FLAG_MASK) != 0) {
			fileNameBytes = name.getBytes("UTF-8");
			filenameLen = fileNameBytes.length;
		}
		else {
			fileNameBytes = name.getBytes(GBK_ENCODING);
			filenameLen = fileNameBytes.length;
		}

		writeShort(out, filenameLen);
		writeShort(out, 0);
		if (out != null) {
			out.write(fileNameBytes, 0, filenameLen);
		}
	}

	/**
	 * returns the modified time in milliseconds.
	 */
	public long getModifiedTime() {
		// DOS fields: the date packs year-1980 (7 bits), month (4) and day (5); the time packs
		// hour (5), minute (6) and seconds/2 (5). The result is in the local time zone, and a
		// modTime of -1 returns -1.
		if (modTime != -1) {
			GregorianCalendar cal = new GregorianCalendar();
			cal.set(Calendar.MILLISECOND, 0);
			cal.set((modDate >> 9 & 127) + 1980, (modDate >> 5 & 15) - 1, modDate & 31, modTime >> 11 & 31,
					modTime >> 5 & 63, (modTime & 31) << 1);
			return cal.getTime().getTime();
		}
		return -1;
	}

	static void copyFrom(ZipEntryHeader hdr, ZipEntry entry) {
		hdr.fileName = entry.getPath();
		hdr.versionMadeBy = entry.getVersionMadeBy();
		hdr.compressionMethod = entry.getCompressionMethod();
		hdr.generalFlags = entry.getGeneralFlags();
		hdr.modDate = (int) entry.getModDate();
		hdr.modTime = (int) entry.getModTime();
	}

	/**
	 * The reverse of getModifiedTime in the local time zone. Seconds are halved, so odd seconds
	 * are lost, and times before 1980 are clamped.
	 */
	static void setDosTime(ZipEntryHeader hdr, long time) {
		GregorianCalendar g = new GregorianCalendar();
		g.setTime(new Date(time));

		if (g.get(Calendar.YEAR) < 1980) {
			hdr.modDate = 33; // 1,1,1980
			hdr.modTime = 0;
		}
		else {
			hdr.modDate = g.get(Calendar.DATE);
			hdr.modDate = (g.get(Calendar.MONTH) + 1) << 5 | hdr.modDate;
			hdr.modDate = (g.get(Calendar.YEAR) - 1980) << 9 | hdr.modDate;
			hdr.modTime = g.get(Calendar.SECOND) >> 1;
			hdr.modTime = g.get(Calendar.MINUTE) << 5 | hdr.modTime;
			hdr.modTime = g.get(Calendar.HOUR_OF_DAY) << 11 | hdr.modTime;
		}
	}

	/**
	 * Writes a local header with a UTF-8 name, bit 3 set, DEFLATED, and zero time, CRC and sizes.
	 * The same flags, method and name are stored in portableEntry.
	 */
	static void writeNameEntry(ByteArrayOutputStream out, String fileName, ZipEntryHeader portableEntry)
			throws IOException {
		writeLong(out, ZipEntryHeader.LOCAL_HEADER_SIGNATURE);
		// Write version needed
		writeShort(out, ZipEntryHeader.VERSION_NEEDED);
		// General purpose flags: UTF-8 name, and bit 3 so that the CRC-32 and
		// sizes below are written as zero
		int flags = ZipEntryHeader.UTF8_FLAG | ZipEntryHeader.DATA_DESCRIPTOR_FLAG;
		writeShort(out, flags);
		// Write compression method (DEFLATED)
		writeShort(out, ZipEntryHeader.DEFLATED_METHOD);
		writeShort(out, 0);// Time
		writeShort(out, 0);// Date
		portableEntry.generalFlags = flags;
		portableEntry.compressionMethod = ZipEntryHeader.DEFLATED_METHOD;
		// Write CRC-32
		writeLong(out, 0);
		// Write compressed size
		writeLong(out, 0);
		// Write uncompressed size
		writeLong(out, 0);
		portableEntry.fileName = fileName;
		byte[] fileNameBytes = fileName.getBytes("UTF-8");
		// Write name length
		writeShort(out, fileNameBytes.length);
		// Length of Extra Elements
		int extraLength = 0;

		writeShort(out, extraLength);
		if (out != null) {
			out.write(fileNameBytes);
		}
	}

	/**
	 * Writes only the low 32 bits, little-endian; for example, 0x04034b50 becomes 50 4b 03 04. A
	 * null target writes nothing.
	 */
	private static long writeLong(OutputStream target, long l) throws IOException {
		if (target == null)
			return l;

		target.write((int) (l & 0xff));
		target.write(((int) (l >> 8) & 0xff));
		target.write(((int) (l >> 16) & 0xff));
		target.write(((int) (l >> 24) & 0xff));
		return l;
	}

	/**
	 * Writes only the low 16 bits, little-endian. A null target writes nothing.
	 */
	private static int writeShort(OutputStream target, int i) throws IOException {
		if (target == null)
			return i;

		target.write((i & 0xff));
		target.write(((i >> 8) & 0xff));
		return i;
	}

	public char[] getPassword() {
		return password;
	}

	public void setPassword(char[] password) {
		this.password = password;
	}
	
	/**
	 * Consumes the extra block. The AES fields are parsed into aesInfo only when the first field
	 * id is 0x9901. An IOException becomes "invalid aes" unless aesInfo was already set.
	 */
	private boolean readAesExtra(RewindableInputStream in, int length) throws IOException {
		try {
			if (length <= 0) {
				in.skip(length);
				return false;
			}

			int type = in.readShortLE();
			if (type != AES_EXTRA_ID) {
				in.skip(length - 2);
				return false;
			}

			AesExtraField extra = new AesExtraField();
			extra.setHeaderId(type);
			extra.setDataSize(in.readShortLE());
			extra.setVersion(in.readShortLE());
			extra.setVendorId(in.readBytes(2));
			extra.setKeyStrength(in.read());
			extra.setCompressionMethod(in.readShortLE());

			length -= 11;
			if (length > 0) {
				in.skip(length);
			}
			aesInfo = extra;
			return true;
		}
		catch (IOException e) {
		}

		if (aesInfo == null) {
			throw new IOException("invalid aes");
		}
		return false;
	}

    /**
     * Checks up to stringLength characters. Lead bytes 0x80–0xBF and 0xFE–0xFF fail, and every
     * continuation byte must be 0x80–0xBF. Input that runs out before stringLength characters
     * still passes.
     */
    public static boolean isValidUtf8(byte[] input, int stringLength) {
        final int streamSize = input.length;
        int count = 0;
        int index = 0;
        while (index < streamSize && count < stringLength) {
            byte b = input[index++];
            if (b >= 0) {
                count++;
            } else if (b < -64 || b > -3) {
                return false;
            } else {
                // number of continuation bytes expected after the lead byte
                int numbytes;
                // The lead byte fixes the count; for example, 0xE4 (-28) falls between -32 and
                // -16, so 2 continuation bytes follow.
                if (b > -4) {
                    numbytes = 5;
                } else if (b > -8) {
                    numbytes = 4;
                } else if (b > -16) {
                    numbytes = 3;
                } else if (b > -32) {
                    numbytes = 2;
                } else {
                    numbytes = 1;
                }
                if (index + numbytes > streamSize) {
                    return false;
                }
                for (int i = 0; i < numbytes; i++) {
                    if (input[index++] >= -64) {
                    	return false;
                    }
                }
                count++;
            }
        }
        return true;
    }

}
