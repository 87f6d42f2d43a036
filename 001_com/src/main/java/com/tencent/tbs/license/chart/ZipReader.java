package com.tencent.tbs.license.chart;

import java.io.IOException;
import java.util.LinkedHashMap;

/**
 * Reads the entries of a Zip archive from a RewindableInputStream. It locates the end record near
 * the tail of the stream; when there is none, it walks the local headers from the start instead.
 */
public class ZipReader {
	static final int endHeaderSize = 22;

	static long endSignature = 0x06054b50L;
	public static long centralSignature = 0x02014B50L;
	static long localSignature = 0x04034b50L;

	public static final int utf8Flag = 0x0800;
	private boolean splitArchive = false;
	/**
	 * The charset of names stored without the UTF-8 flag.
	 */
	String charset = "gbk";

	public EndOfCentralDirectory endRecord = null;

	/**
	 * Looks for a four-byte little-endian signature and returns the offset just past it, or 0 when
	 * it is absent. A real match always returns at least 4, so 0 never means a hit. Only positions
	 * with four whole bytes before size are tested.
	 */
	public static int indexOfSignature(byte[] data, int size, long signature) {
		int pos = 0;

		while (pos + 3 < size) {
			int val = (data[pos + 3] << 24) + (data[pos + 2] << 16) + (data[pos + 1] << 8)
					+ (data[pos]);
			if (val == signature) {
				return pos + 4;
			}
			pos++;
		}
		return 0;
	}

	/**
	 * Assembles eight bytes at index, least significant first; for example, bytes 01 02 00 00 00
	 * 00 00 00 give 0x0201. The caller must ensure index + 8 is within buf.
	 */
	long readLongLe(byte buf[], int index) {
		long n = buf[index + 7] & 0x00FFL;
		n = (n << 8) | (buf[index + 6] & 0x00FFL);
		n = (n << 8) | (buf[index + 5] & 0x00FFL);
		n = (n << 8) | (buf[index + 4] & 0x00FFL);
		n = (n << 8) | (buf[index + 3] & 0x00FFL);
		n = (n << 8) | (buf[index + 2] & 0x00FFL);
		n = (n << 8) | (buf[index + 1] & 0x00FFL);
		n = (n << 8) | (buf[index] & 0x00FFL);
		return n;
	}

	public LinkedHashMap<String, ZipEntry> readEntries(RewindableInputStream stream) throws ZipException {
		try {
			// This is where an end record with no archive comment would start, since 22 bytes is
			// its fixed size.
			long endRecordPos = stream.getSize() - endHeaderSize;
			EndOfCentralDirectory endRec = new EndOfCentralDirectory();
			LinkedHashMap<String, ZipEntry> entriesHash = new LinkedHashMap<String, ZipEntry>();

			if (endRecordPos < 0)
				throw new ZipException("too short to be Zip");

			// Probe for the End Of Central Directory Signature
			long scanOffset = endRecordPos - 0x10000;
			// The backward scan stops 64 KiB before that point, the most a 16-bit comment length
			// can push the record back.
			if (scanOffset < 0)
				scanOffset = 0;

			int bufferSize = 256;
			byte[] eocd = new byte[bufferSize];

			// Fast path for an archive without a comment: the signature sits exactly 22 bytes
			// before the end.
			stream.seekTo((int) endRecordPos);
			boolean signatureFound = stream.readIntLE() == endSignature;
			if (!signatureFound) {
				// Stepping back 252 and reading 256 bytes makes the first window end just past the
				// 4 signature bytes already tested. An archive shorter than that starts at 0.
				endRecordPos = Math.max(0, endRecordPos - 252);
				stream.seekTo((int) endRecordPos);
			}

			while (!signatureFound) {
				int len = stream.read(eocd, 0, bufferSize);
				if (len <= 0)
					break;
				// Windows are trimmed to a multiple of 4. Each later step moves back len - 4, so a
				// signature split across two windows still shows up whole in the next one.
				if (len % 4 != 0)
					len -= len % 4;
				int sigOffset = ZipReader.indexOfSignature(eocd, len, endSignature);
				if (sigOffset > 0) {
					// sigOffset points past the signature, so reading resumes at the disk-number
					// field.
					endRecordPos += sigOffset;
					stream.seekTo((int) endRecordPos);
					break;
				}
				endRecordPos -= len - 4;
				if (endRecordPos < scanOffset) {
					// No end record in range: collect the entries from the local headers instead
					stream.seekTo(0);
					int firstHeader = ZipReader.indexOfSignature(eocd, stream.read(eocd, 0, 16), localSignature);
					long entryOffset;
					if (firstHeader > 0) {
						firstHeader -= 4;
						entryOffset = firstHeader;
						stream.seekTo(firstHeader);
					}
					else {
						entryOffset = 0L;
					}
					ZipEntryHeader header = new ZipEntryHeader();
					do {
						header.signature = 0;
						int headerStart = stream.getBytesRead();
						// Stops once the stream is more than 64 KiB past scanOffset.
						if (headerStart > scanOffset + 0x10000)
							break;
						// A record cut off by the end of the file ends the walk.
						try {
							header.readFields(stream);
						} catch (ArchiveException e) {
							break;
						}
						if (header.compressedSize > 0)
							stream.skip(header.compressedSize);
						boolean descriptorRead;
						if (header.signature == ZipEntryHeader.LOCAL_HEADER_SIGNATURE) {
							ZipEntry entry = new ZipEntry();
							entry.setLocalHeaderOffset(entryOffset);
							entry.setSignature((int) centralSignature);
							entry.setPath(header.fileName);
							entry.setFileNameLength(header.fileNameLength);
							entry.setModDate(header.modDate);
							entry.setModTime(header.modTime);
							entry.setGeneralFlags(header.generalFlags);
							if ((header.generalFlags & ZipEntryHeader.DATA_DESCRIPTOR_FLAG) != 0) {
								// sizes and checksum follow in a data descriptor
								header.findDataDescriptor(stream);
								descriptorRead = true;
							}
							else {
								descriptorRead = false;
							}
							entry.setCompressedSize(header.compressedSize);
							entry.setUncompressedSize(header.uncompressedSize);
							entry.setCrc32(header.crc32);
							entriesHash.put(header.fileName, entry);
						}
						else {
							descriptorRead = false;
						}
						// localHeaderOffset is the position after the fields just read, so the
						// difference is the header length. With a data descriptor, that position
						// is already past the data and the descriptor, so the compressed size is
						// not added again.
						entryOffset = descriptorRead ? entryOffset + (header.localHeaderOffset - headerStart)
								: entryOffset + (header.compressedSize + (header.localHeaderOffset - headerStart));
					} while (header.isHeaderSignature());
					if (entriesHash.size() == 0) {
						throw new ZipException("EOCD not found; not a Zip archive?");
					}
					return entriesHash;
				}
				stream.seekTo((int) endRecordPos);
			}

			// End Of Central Directory Signature
			endRec.setSignature(endSignature);
			// Number Of This Disk
			endRec.setDiskNumber(stream.readShortLE());

			// Number Of The Disk With The Central Directory
			endRec.setCentralDirectoryDisk(stream.readShortLE());

			// Number Of Entries On This Disk
			endRec.setDiskEntries(stream.readShortLE());

			// Total Number Of Entries Allover
			endRec.setTotalEntries(stream.readShortLE());

			// Size Of The Central Directory
			endRec.setCentralDirectorySize(stream.readIntLE());

			// Offset Of Central Directory Relative To Start Of Archive
			endRec.setCentralDirectoryOffset(stream.readIntLE());

			// Archive comment length
			int commentLength = stream.readShortLE();
			endRec.setCommentLength(commentLength);

			// Archive comment text
			if (commentLength > 0) {
				stream.skip(commentLength);
			}
			else {
				endRec.setComment(null);
			}
			// Only single-disk archives are accepted.
			if (endRec.getDiskNumber() > 0) {
				splitArchive = true;
				throw new ZipException("Split archives not supported");
			}
			splitArchive = false;

			long offset = endRec.getCentralDirectoryOffset();
			int numEntries = endRec.getEntryCount();
			endRecord = endRec;
			stream.seekTo((int) offset);

			// read in the central directory records
			long recordEnd = 0L;
			// The entry count from the end record bounds the loop, and the end of the stream stops
			// it early.
			for (int index = 0; index < numEntries && !stream.isAtEnd(); ++index) {
				int signature = stream.readIntLE();
				recordEnd = 0;
				// On a mismatch, scan forward in 256-byte windows for the next central signature.
				// If none turns up, return what has been collected so far, or fail when nothing
				// has.
				if (signature != ZipReader.centralSignature) {
					boolean foundSignatureSeek = false;
					long scanStart = stream.getBytesRead();
					while (true) {
						int len = stream.read(eocd, 0, bufferSize);
						if (len <= 0)
							break;
						if (len % 4 != 0)
							len -= len % 4;
						int sigOffset = ZipReader.indexOfSignature(eocd, len, ZipReader.centralSignature);

						if (sigOffset > 0) {
							// When the signature ends exactly at the window end, the read has
							// already left the stream just past it.
							if (sigOffset != len)
								stream.seekTo((int) (scanStart + recordEnd + sigOffset));
							foundSignatureSeek = true;
							break;
						}
						recordEnd += len;
						if (recordEnd >= endRecordPos) {
							break;
						}
					}
					if (!foundSignatureSeek) {
						if (entriesHash.size() == 0) {
							throw new ZipException("Expected central directory entry not found (#" + (index + 1) + ")");
						}
						else {
							return entriesHash;
						}
					}
					signature = (int) ZipReader.centralSignature;
				}

				ZipEntry entry = new ZipEntry();

				// Record signature
				entry.setSignature(signature);

				entry.setVersionMadeBy(stream.readShortLE());

				// minimum version
				entry.setVersionNeeded(stream.readShortLE());

				int cdFlags = stream.readShortLE();
				entry.setGeneralFlags(cdFlags);
				// Flag bit 0x800 sets isUtf8, which in turn picks UTF-8 over GBK when the name
				// is decoded below.
				entry.setUtf8((cdFlags & utf8Flag) != 0);

				// Check for encryption flags
				if ((cdFlags & ZipEntryHeader.ENCRYPTED_FLAG) != 0) {
					entry.setEncrypted(true);
				}

				// Bit 3 (data descriptor) is kept whatever the other bits hold.
				entry.setDataDescriptor((cdFlags & ZipEntryHeader.DATA_DESCRIPTOR_FLAG) != 0);

				// Compression method
				entry.setCompressionMethod(stream.readShortLE());

				// Modification time
				entry.setModTime(stream.readShortLE());

				// Modification date
				entry.setModDate(stream.readShortLE());

				// Checksum
				entry.setCrc32(stream.readIntLE());

				// Compressed and uncompressed size. readExtraFields reads them back when it
				// applies Zip64 values.
				entry.setCompressedSize(stream.readIntLE());

				entry.setUncompressedSize(stream.readIntLE());

				// Filename Length
				int fileNameLength = stream.readShortLE();
				entry.setFileNameLength(fileNameLength);

				// Extra Field Length
				int extraLength = stream.readShortLE();
				entry.setExtraLength(extraLength);

				// Comment Length
				int commentLen = stream.readShortLE();
				entry.setCommentLength(commentLen);

				// Disk Number Start
				entry.setDiskStart(stream.readShortLE());

				// Internal File Attributes
				stream.readShortLE();

				// External File Attributes
				stream.readIntLE();

				// Offset Of Local Header Relative To Start Of Archive
				entry.setLocalHeaderOffset(stream.readIntLE() & 0xffffffffl);

				if (fileNameLength > 0) {
					byte[] nameBytes = new byte[fileNameLength];
					stream.read(nameBytes);
					String name;
					if (entry.isUtf8()) {
						name = new String(nameBytes, "UTF-8");
					}
					else {
						name = new String(nameBytes, charset);
					}
					// Everything up to and including the first ":" plus the separator is dropped.
					// The +2 assumes a one-character separator; for example, "C:\a.txt" with "\"
					// becomes "a.txt".
					if (name.indexOf(":" + System.getProperty("file.separator")) >= 0) {
						name = name
								.substring(name.indexOf(":" + System.getProperty("file.separator")) + 2);
					}

					entry.setPath(name);
					// Names ending in a slash or a backslash mark a directory.
					entry.setDirectory(name.endsWith("/") || name.endsWith("\\"));
				}
				else {
					entry.setPath(null);
				}

				if (extraLength > 0) {
					readExtraFields(entry, extraLength, stream);
				}

				if (commentLen > 0) {
					byte[] comment = new byte[commentLen];
					stream.read(comment);
					// The entry comment is decoded with the platform default charset.
					entry.setCommentText(new String(comment));
				}
				// A repeated path replaces the earlier entry but keeps that entry's place in the
				// iteration order.
				entriesHash.put(entry.getPath(), entry);
			}
			return entriesHash;
		}
		catch (IOException e) {
		}
		// Reached only through an IOException, which is reported as this ZipException.
		throw new ZipException("Probably not a zip file or a corrupted zip file");
	}

	/**
	 * Walks extra-field records, each a 2-byte id, a 2-byte length and then the data, until length
	 * bytes are counted.
	 */
	void readExtraFields(ZipEntry entry, int length, RewindableInputStream in) throws ZipException {
		if (length <= 0) {
			return;
		}

		int extraLenTotal = 0;

		try {
			while (extraLenTotal < length) {
				ExtraField extra = new ExtraField();

				// Field ID
				extra.setId(in.readShortLE());
				extraLenTotal += 2;

				// Length of the extra
				int fieldLength = in.readShortLE();
				// When the little-endian length does not fit, the next two bytes are read as a
				// big-endian length. If that does not fit either, reading stops.
				if (2 + fieldLength > length) {
					fieldLength = in.readShortBE();
					if (2 + fieldLength > length) {
						break;
					}
				}
				extra.setLength(fieldLength);
				extraLenTotal += 2;

				if (fieldLength > 0) {
					// Read the bytes.
					byte data[] = new byte[fieldLength];
					in.read(data);
					extra.setData(data);
					// Id 1 carries the Zip64 values in a fixed order. Only saturated slots are
					// present, 8 bytes each, and the disk start takes 4.
					if (extra.getId() == 1L) {
						Zip64ExtraField zip64 = new Zip64ExtraField();
						long uncompressedSize = entry.getUncompressedSizeRaw();
						long compressedSize = entry.getCompressedSizeRaw();
						long headerOffset = entry.getLocalHeaderOffset();
						int diskStart = entry.getDiskStart();
						int index = 0;
						// Loocking for the Zip64 information. If this field is set,
						// these fields, and only these
						// fields, contain the value 0xFFFF or 0xFFFFFFFF.
						if (((uncompressedSize & 0xFFFFFFFFL) == 0xFFFFFFFFL) && (index + 8 <= data.length)) {
							long value = readLongLe(data, index);
							zip64.setUncompressedSize(value);
							entry.setUncompressedSize(value);
							index += 8;
						}
						if (((compressedSize & 0xFFFFFFFFL) == 0xFFFFFFFFL) && (index + 8 <= data.length)) {
							long value = readLongLe(data, index);
							zip64.setCompressedSize(value);
							entry.setCompressedSize(value);
							index += 8;
						}
						if (((headerOffset & 0xFFFFFFFFL) == 0xFFFFFFFFL) && (index + 8 <= data.length)) {
							long value = readLongLe(data, index);
							zip64.setHeaderOffset(value);
							entry.setLocalHeaderOffset(value);
							index += 8;
						}
						if (((diskStart & 0x0ffff) == 0xFFFF) && (index + 4 <= data.length)) {
							int diskNumber = readIntLe(data, index);
							zip64.setDiskNumber(diskNumber);
							entry.setDiskStart(diskNumber);
						}
					}
				}
				extraLenTotal += fieldLength;
			}
		}
		catch (IOException e) {
			throw new ZipException("readExtraDataRecords :err");
		}
	}

	/**
	 * Little-endian: bytes 78 56 34 12 give 0x12345678.
	 */
	int readIntLe(byte buf[], int index) {
		return (buf[index] & 0x000000ff) | ((buf[index + 1] & 0x000000ff) << 8)
				| ((buf[index + 2] & 0x000000ff) << 16) | ((buf[index + 3] & 0x000000ff) << 24);
	}
}
