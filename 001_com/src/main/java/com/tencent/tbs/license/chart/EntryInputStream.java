/*
 * Streams one archive entry's bytes through the decoder from Decompressor.create, after seeking
 * the shared source to the entry's local header offset and, for encrypted entries, reading through
 * a DecryptingInputStream. Both read methods update a running CRC and a byte count. close compares
 * these with the header values: for encryption mode 1, when the whole entry was read, a CRC
 * mismatch sets the archive's last error and throws a ZipException.
 */
package com.tencent.tbs.license.chart;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;

class EntryInputStream extends InputStream
{
	private final RewindableInputStream source;
	private final Decompressor decoder;
	private final ArchiveReader archive;
	public boolean failed = false;
	
	private CRC32 crc = null;
	private long expectedCrc = 0L;
	private boolean checkPassword = false;
	private boolean closed;
	
	private DecryptingInputStream decryptStream;
	
	private long bytesRead = 0L;
	private long expectedSize = 0L;
	private long compressedSize = 0L;
	
	boolean encrypted = false;
	
	public EntryInputStream(ArchiveReader zipArchive, ZipEntryHeader header)
	    throws IOException
	  {
	    this.archive = zipArchive;
	    this.source =  zipArchive.getSource();
	    this.source.seekTo(header.localHeaderOffset);
	    this.crc = new CRC32();
	    this.expectedCrc = header.crc32;
	    // The mask keeps only the low 32 bits, so the value is comparable with CRC32.getValue(),
	    // which is never negative; a header value of -1 becomes 0xFFFFFFFF.
	    this.expectedCrc &= 0xFFFFFFFFL;
	    // This is an assignment inside the condition: encrypted records the header flag and also
	    // decides whether the decoder reads through the decrypting stream or straight from the
	    // source.
	    if (encrypted = header.isEncrypted)
	    {
	      if (header.encryptionMode == 1) {
	        this.checkPassword = true;
	      }
	      this.decryptStream = new DecryptingInputStream(this.source, header);
	      this.decoder = Decompressor.create(this.decryptStream, header);
	    }
	    else
	    {
	      this.decoder = Decompressor.create(this.source, header);
	    }
	    this.expectedSize = header.uncompressedSize;
	    this.compressedSize = header.compressedSize;
	  }
	
	void updateCrc(byte[] buf, int off, int len)
	  {
	    if ((buf != null) && (len > 0)) {
	      this.crc.update(buf, off, len);
	    }
	  }
	
	@Override
	public int available()
	    throws IOException
	  {
	    return this.decoder.available();
	  }
	
	@Override
	public void close()
	    throws IOException
	  {
	    if (!this.closed)
	    {
	      this.closed = true;
	      // readAll is true only when exactly the expected number of bytes was consumed. A partly
	      // read entry therefore neither calls finishEntry nor gets its CRC checked.
	      boolean readAll = bytesRead == this.expectedSize;
	      this.archive.releaseSource(this.source);
	      Decompressor.closeQuietly(this.decoder);
	      
	      if (!this.failed && readAll && this.encrypted) {
	        this.archive.finishEntry();
	      }
	      long crcVal = this.crc.getValue() & 0xFFFFFFFFL;
	      if (this.expectedCrc != crcVal)
	      {
	        if ((this.checkPassword) && (readAll))
	        {
	          this.archive.setLastError(1);
	          throw new ZipException("invalid CRC for file:- Wrong Password?");
	        }
	      }
	    }
	    this.checkPassword = false;
	    this.decryptStream = null;
	    this.expectedCrc = 0L;
	  }
	
	@Override
	protected void finalize()
	    throws Throwable
	  {
	    try
	    {
	      close();
	    }
	    finally
	    {
	      super.finalize();
	    }
	  }
	
	@Override
	public int read(byte[] buf, int off, int len)
	    throws IOException
	  {
	    if (buf == null) {
	      throw new NullPointerException();
	    }
	    if ((off < 0) || (off > buf.length) || (len < 0) || (len + off > buf.length) || (len + off < 0)) {
	      throw new IndexOutOfBoundsException();
	    }
	    if (len == 0) {
	      return 0;
	    }
	    try
	    {
	      int count = this.decoder.read(buf, off, len);
	      if (count > 0)
	      {
	        this.bytesRead += count;
	        updateCrc(buf, off, count);
	      }
	      return count;
	    }
	    catch (Exception e)
	    {
	    	this.failed = true;
	      // A DataFormatException cause sets error code 1, and any other IOException sets 2; other
	      // exceptions set no code. Every failure marks the stream failed, which stops close from
	      // calling finishEntry, and is rethrown as a ZipException.
	      if ((e.getCause() != null) && ((e.getCause() instanceof DataFormatException))) {
	        this.archive.setLastError(1);
	      } else if ((e instanceof IOException)) {
	        this.archive.setLastError(2);
	      }
	      throw new ZipException(e.getMessage());
	    }
	  }
	
	@Override
	public long skip(long count)
	    throws IOException
	  {
	    // Skipped bytes bypass the counter and the CRC, so after a skip bytesRead no longer
	    // matches expectedSize and close does not check the CRC.
	    return this.decoder.skip(count);
	  }
	
	void updateCrcByte(int b)
	  {
	    if (b != -1) {
	      this.crc.update(b);
	    }
	  }
	
	@Override
	public int read()
	    throws IOException
	  {
	    int b = this.decoder.read();
	    if (b >= 0)
	    {
	      this.bytesRead++;
	      updateCrcByte(b);
	    }
	    return b;
	  }
}
