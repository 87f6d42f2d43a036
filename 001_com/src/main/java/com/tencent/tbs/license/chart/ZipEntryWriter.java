/*
 * Writes ZIP structures to the wrapped stream as little-endian fields: entry data, data
 * descriptors, central directory records and the end record. A shared CRC32 and the per-entry
 * DeflaterStream carry state between calls, so each entry needs startEntry, then writeRaw or
 * write, then closeEntry, in that order. writeArchive runs this sequence for every map entry and
 * then writes the central directory and the end record.
 */
package com.tencent.tbs.license.chart;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public class ZipEntryWriter extends FilterOutputStream
{
	public static final int STORED = 0;
	public static final int DEFLATED = 8;
	/**
	 * Copied into each entry's Deflater by applyLevel in startEntry.
	 */
	private int level = Deflater.DEFAULT_COMPRESSION;
	
	private CRC32 crc = null;
	
	/**
	 * Counts the stored-method bytes of the current entry; it is reset in startEntry and used by
	 * closeEntry as both sizes when the entry is stored.
	 */
	private int storedSize = 0;
	
	ZipEntryHeader entry = null;
	
	DeflaterStream deflater = null;
	
	public ZipEntryWriter(OutputStream outstream)
	{
		super(outstream);
		
		this.crc = new CRC32();
	}
	
	/** Writes a whole archive of deflated entries, in the map's order, each followed by a data descriptor. */
	public static void writeArchive(OutputStream out, java.util.Map<String, byte[]> entries) throws IOException
	{
		ZipEntryWriter writer = new ZipEntryWriter(out);
		ByteArrayOutputStream scratch = new ByteArrayOutputStream();
		java.util.List<ZipEntry> written = new java.util.ArrayList<ZipEntry>();
		java.util.List<Long> offsets = new java.util.ArrayList<Long>();
		// Position in the output where the next local header starts; the first entry sits at 0.
		long offset = 0;
		for (java.util.Map.Entry<String, byte[]> e : entries.entrySet())
		{
			ZipEntryHeader header = new ZipEntryHeader();
			header.fileName = e.getKey();
			header.generalFlags = ZipEntryHeader.UTF8_FLAG;
			ZipEntryHeader.setDosTime(header, System.currentTimeMillis());
			scratch.reset();
			header.writeLocalHeader(scratch, true, false);
			// writeTo copies scratch without clearing it, so scratch.size() below still gives this
			// entry's local header length.
			writer.writeTo(scratch);
			writer.startEntry();
			writer.writeRaw(e.getValue(), 0, e.getValue().length, DEFLATED);
			writer.closeEntry(header);
			// the central record reads the sizes from these two fields
			ZipEntry entry = new ZipEntry();
			entry.initFromSource(e.getKey());
			entry.setModTime(header.modTime);
			entry.setModDate(header.modDate);
			entry.setCrc32(header.crc32);
			entry.setCompressedSize(header.compressedSize);
			entry.setUncompressedSize(header.uncompressedSize);
			written.add(entry);
			offsets.add(offset);
			// The 16 is the data descriptor that closeEntry appends: four fields of four bytes
			// each. For example, a 40-byte local header and 100 compressed bytes move the next
			// offset on by 156.
			offset += scratch.size() + header.compressedSize + 16;
		}
		int centralSize = 0;
		for (int i = 0; i < written.size(); i++)
			centralSize += writer.writeCentralEntry(written.get(i), offsets.get(i), 0x808, scratch, false);
		writer.writeEndRecord(null, written.size(), centralSize, offset);
		writer.close();
	}
	
	@Override
	public void close() throws IOException
	{
		if (deflater != null)
			deflater.close();
		
		if (out != null)
		{
			out.close();
			out = null;
		}
	}
	
	@Override
	public void write(byte[] buf, int off, int len) throws IOException
	{
		checkBounds(buf.length, off, len);
		
		if (entry == null)
		  throw new ZipException("No active entry");
		
		// Stored data goes straight to out and is counted in storedSize, while other methods go
		// through the deflater, whose totals later supply the sizes. The CRC is taken over the
		// uncompressed input on every call that passes the entry check.
		if (entry.compressionMethod == STORED)
		{
		  out.write(buf, off, len);
		  storedSize += len;
		}
		else if (deflater != null)
			deflater.write(buf, off, len);
		
		crc.update(buf, off, len);
	}
	
	public void writeTo(ByteArrayOutputStream buffer) throws IOException
	{
		buffer.writeTo(out);
	}
	
	public int writeCentralEntry(ZipEntry mergeEntry, long offset, int generalFlags, ByteArrayOutputStream buffer, boolean isSrc)
	    throws IOException
	  {
	    // buffer is a scratch buffer that is reset for every record. It is copied to out only once
	    // the record is complete.
	    buffer.reset();
	    writeLong(buffer, mergeEntry.getSignature());
	    writeShort(buffer, mergeEntry.getVersionMadeBy());
	    writeShort(buffer, mergeEntry.getVersionNeeded());
	    writeShort(buffer, generalFlags);
	    writeShort(buffer, mergeEntry.getCompressionMethod());
	    writeShort(buffer, (int) mergeEntry.getModTime());
	    writeShort(buffer, (int) mergeEntry.getModDate());
	    
	    String name = mergeEntry.getPath();
	    if (isSrc) {
	      name = mergeEntry.getSourceName();
	    }
	    byte[] nameBytes;
	    int nameLength = 0;
	    // Names flagged UTF-8 are encoded as UTF-8 and all other names as GBK. The length field is
	    // the encoded byte count, not the char count.
	    if (mergeEntry.isUtf8())
	    {
	      nameBytes = name.getBytes("UTF-8");
	      nameLength = nameBytes.length;
	    }
	    else
	    {
	      nameBytes = name.getBytes("gbk");
	      nameLength = nameBytes.length;
	    }
	    if (isSrc) {
	      writeLong(buffer, mergeEntry.getCrcValue());
	    } else {
	      writeLong(buffer, mergeEntry.getCrc());
	    }
	    if (isSrc) {
	      writeLong(buffer, mergeEntry.getCompressedSizeRaw());
	    } else {
	      writeLong(buffer, mergeEntry.getCompressedSize());
	    }
	    if (isSrc) {
	      writeLong(buffer, mergeEntry.getUncompressedSizeRaw());
	    } else {
	      writeLong(buffer, mergeEntry.getUncompressedSize());
	    }
	    writeShort(buffer, nameLength);
	    writeShort(buffer, 0);
	    writeShort(buffer, mergeEntry.getCommentLength());
	    writeShort(buffer, mergeEntry.getDiskStart());
	    writeShort(buffer, 0);
	    writeLong(buffer, 0L);
	    // The local header offset follows the four zero bytes written for the external attributes.
	    writeLong(buffer, offset);
	    buffer.write(nameBytes, 0, nameLength);
	    // fixed part of a central directory record is 46 bytes
	    int recordLength = 46 + nameLength;
	    if (mergeEntry.getCommentLength() > 0)
	    {
	      int len = mergeEntry.getCommentLength();
	      buffer.write(mergeEntry.getCommentText().getBytes(), 0, len);
	      recordLength += len;
	    }
	    // Returns the full record length so callers can sum the central directory size; a 10-byte
	    // name with no comment gives 56.
	    buffer.writeTo(this.out);
	    return recordLength;
	  }
	
	public void writeEndRecord(EndOfCentralDirectory endRecord, int entryCount, int centralDirectorySize, long centralDirectoryOffset) throws IOException
	{
		// Without an end record, the writer uses the default signature with both disk numbers set
		// to zero.
		if (endRecord != null) {
			writeLong(out, endRecord.getSignature());
			writeShort(out, endRecord.getDiskNumber());
			writeShort(out, endRecord.getCentralDirectoryDisk());
		}else {
			writeLong(out, ZipReader.endSignature);
			writeShort(out, 0);
			writeShort(out, 0);
		}
		// The entry count is written twice, for this disk and in total. writeShort keeps only the
		// low 16 bits, so 70000 entries would be written as 4464.
		writeShort(out, entryCount);
		writeShort(out, entryCount);
		writeLong(out, centralDirectorySize);
		writeLong(out, centralDirectoryOffset);
		// A zero-length archive comment ends the 22-byte record.
		writeShort(out, 0);
	}
	
	public void writeIntQuietly(byte[] bs, int len)
	{
		try
		{
			// Writes len as two little-endian bytes; any exception from the stream is swallowed.
			writeShort(out, len);
		}catch (Exception exception) {}
	}
	
	public void writeRaw(byte[] b, int off, int len, int method) throws IOException
	{
		checkBounds(b.length, off, len);
		// The method argument, not any entry field, picks the path here, so unlike write no active
		// entry is needed.
		if (method == STORED)
		{
			out.write(b, off, len);
			storedSize += len;
			crc.update(b, off, len);
		}
		else if (deflater != null)
		{
			deflater.write(b, off, len);
			crc.update(b, off, len);
		}
	}
	
	public void startEntry()
	    throws IOException
	  {
	    this.crc.reset();
	    this.storedSize = 0;
	    // Each entry gets a fresh Deflater, so its totals count only this entry's bytes.
	    this.deflater = new DeflaterStream(this.out);
	    this.deflater.applyLevel();
	  }
	
	/**
	 * Sizes come from the deflater's totals, so the entry must have been started with startEntry; a
	 * stored entry (by its compression method) takes the count of bytes written as they are. The
	 * descriptor follows the entry data.
	 */
	public void closeEntry(ZipEntryHeader entry)
	    throws IOException
	  {
	    boolean stored = entry.compressionMethod == STORED;
	    if (this.deflater != null && !stored) {
	      this.deflater.finishStream();
	    }
	    entry.crc32 = this.crc.getValue();
	    // The sizes are read before close, because DeflaterStream.close ends the Deflater and its
	    // totals can no longer be read after that.
	    entry.compressedSize = stored ? this.storedSize : this.deflater.getBytesOut();
	    entry.uncompressedSize = stored ? this.storedSize : this.deflater.getBytesIn();
	    if (this.deflater != null) {
	      this.deflater.close();
	    }
	    this.deflater = null;
	    
	    writeDataDescriptor(entry.crc32, entry.compressedSize, entry.uncompressedSize);
	    this.crc.reset();
	  }
	
	public void writeDataDescriptor(long crc, long compressed, long uncompressed)
			throws IOException
	{
		writeLong(out, ZipEntryHeader.DATA_DESCRIPTOR_SIGNATURE);
		writeLong(out, crc);
		writeLong(out, compressed);
		writeLong(out, uncompressed);
	}
	
	public static void checkBounds(int length, int off, int len)
	  {
	    // off | len is negative when either value is negative. Comparing length - off with len
	    // avoids the overflow that off + len could hit; for example, length 10, off 4, len 7
	    // throws because 6 < 7.
	    if ((off | len) < 0 || off > length || length - off < len) {
	      throw new ArrayIndexOutOfBoundsException();
	    }
	  }
	
	private long writeLong(OutputStream stream, long value)
	    throws IOException
	  {
	    // Writes the low four bytes, least significant first, so 0x12345678 goes out as 78 56 34
	    // 12; any higher bits are dropped.
	    stream.write((int)(value & 0xFF));
	    stream.write((int)(value >> 8) & 0xFF);
	    stream.write((int)(value >> 16) & 0xFF);
	    stream.write((int)(value >> 24) & 0xFF);
	    return value;
	  }
	
	private int writeShort(OutputStream stream, int value)
	    throws IOException
	  {
	    stream.write(value & 0xFF);
	    stream.write(value >> 8 & 0xFF);
	    return value;
	  }
	
	class DeflaterStream extends DeflaterOutputStream
	{
		public DeflaterStream(OutputStream stream)
		{
			// nowrap true makes the Deflater emit raw deflate data with no zlib header or
			// checksum, which is the form ZIP entry data takes.
			super(stream, new Deflater(Deflater.DEFAULT_COMPRESSION, true));
		}
		
		public void finishStream()
				throws IOException
		{
			if (this.out != null) {
				finish();
			}
		}
		
		int getBytesIn()
		{
			return this.def.getTotalIn();
		}
		
		int getBytesOut()
		{
			return this.def.getTotalOut();
		}
		
		@Override
		public void close()
				throws IOException
		{
			// Ends the Deflater and drops the reference to out without closing it. This keeps the
			// archive stream open for later entries, and a second close does nothing.
			if (this.out != null)
			{
				this.def.end();
				this.out = null;
			}
		}
		
		void applyLevel()
		{
			this.def.setLevel(ZipEntryWriter.this.level);
		}
	}
}
