/*
 * Wraps a stream of raw deflate data in an InflaterInputStream and counts the uncompressed bytes
 * handed out, so available and skip can work against the size from the entry header. The
 * constructor calls open, which can run again to reset the count and replace the inflater. After
 * close drops the inflater, the array read throws IOException.
 */
package com.tencent.tbs.license.chart;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Inflates from an InputStream.
 *
 */
class DeflatingDecompressor extends Decompressor
{
    /**
     * Expected uncompressed size; Integer.MAX_VALUE when the header gives zero or less.
     */
    private int length;
    private InflaterInputStream inflater;
    private long bytesRead;
    
    public DeflatingDecompressor(InputStream a_stream, ZipEntryHeader a_head) throws IOException 
       {
        length = 0;
        inflater = null;
        bytesRead = 0;
        open(a_stream, a_head);
    }

    @Override
    public int available()
    {
        int bytes = 0;
 		try
 		{
	        // Only while the inflater reports more data is the remainder returned: length 5000
	        // with bytesRead 1200 gives 3800. An IOException is printed and 0 returned.
	        if (inflater.available() != 0)
	            bytes = (int)(length - bytesRead);
	    }
	    catch (IOException e)
	    {
	    	e.printStackTrace();	
	    }
        return bytes;
    }

    void open(InputStream a_stream, ZipEntryHeader a_head) throws IOException {

        if (inflater != null)
        {
            inflater.close();
            inflater = null;
        }
        bytesRead = 0;
        // Don't allocate too big a buffer
        int bufSize = Math.max(1024,
                               Math.min(a_head.uncompressedSize, 65535));
        // The buffer is the header size clamped to 1024..65535, so a 300-byte entry gets 1024 and
        // a 200000-byte entry gets 65535. Inflater(true) expects raw deflate data with no zlib
        // header.
        inflater = new InflaterInputStream(a_stream, new Inflater(true), bufSize);
        length = a_head.uncompressedSize;
        if (length <= 0)
        {
            length = Integer.MAX_VALUE;
        }
        
    }

    @Override
    public int read() throws IOException {
        int b = inflater.read();
        if (b >= 0)
            bytesRead++;
        return b;
    }


    @Override
    public synchronized int read(byte[] a_dest, int a_offset, int a_length)
    throws IOException
    {
        if (a_dest == null)
            return 0;
        if (inflater == null)
        	throw new IOException();
        int bytes;

        bytes = inflater.read(a_dest, a_offset, a_length);
        if (bytes != -1)
        {
            bytesRead += bytes;
        }
        return bytes;
    }

    @Override
    public long skip(long a_count) throws IOException
    {
        if (a_count < 0)
            throw new IOException("DeflatingDecompressor:skip err");

        // Skipping is capped at the unread size: with length 100 and bytesRead 90, skip(50) asks
        // the inflater for 10.
        long remaining = length - bytesRead;
        if (a_count > remaining)
            a_count = remaining;

        long skipped = inflater.skip(a_count);
        bytesRead += skipped;
        return skipped;
    }
    @Override
    public synchronized void close() throws IOException
    {
        if (inflater != null)
        {
            inflater.close();
            inflater = null;
        }
    }

}
