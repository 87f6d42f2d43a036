/*
 * RewindableInputStream reads a StreamSource through a small internal buffer while counting
 * bytesRead as its position. Forward moves use skip; backward moves reopen the source and skip
 * forward from the start, so a source must be able to open a new stream on each call. Little- and
 * big-endian helpers build 16- and 32-bit values from successive bytes and throw ArchiveException
 * on a short read.
 */
package com.tencent.tbs.license.chart;

import java.io.IOException;
import java.io.InputStream;

final class RewindableInputStream extends InputStream {
	final private StreamSource source;
	private InputStream stream;

	final private byte[] buffer;
	/**
	 * Bytes still unread in buffer, starting at bufferPos.
	 */
	int bufferAvailable;
	int bufferPos;

	/**
	 * Position from the start of the source; every read and skip path must add to it, or rewindTo
	 * and seekTo land in the wrong place.
	 */
	private int bytesRead;

	public RewindableInputStream(StreamSource source, int bufSize) throws IOException {
		this.source = source;
		this.stream = source.openStream();
		if (this.stream == null)
			throw new ArchiveException("MyBufferedInputStream:myFileInputStream is null");
		this.buffer = new byte[bufSize];
		this.bufferAvailable = 0;
		this.bufferPos = 0;
	}
	
	public RewindableInputStream(StreamSource source) throws IOException {
		this(source, 1024);
	}
	
	public long getSize() {
		return this.source.length();
	}
	
	@Override
	public int available() throws IOException {
		return stream.available() + bufferAvailable;
	}
	
	public boolean isAtEnd() {
		// True only when the position equals the source length exactly.
		return this.getBytesRead() == this.source.length();
	}

	int getBytesRead() {
		return this.bytesRead;
	}

	@Override
	public void close() throws IOException {
		
		if(this.stream != null) {
			stream.close();
		}
		bufferAvailable = 0;
	}

	@Override
	public int read() throws IOException {
		if (bufferAvailable <= 0) {
			bufferPos = 0;
			if ((bufferAvailable = stream.read(buffer)) <= 0)
				return -1;
		}
		bytesRead++;
		bufferAvailable--;
		return 0xff & buffer[bufferPos++];
	}

	int readShortLE() throws IOException {
		final int low = read();
		final int high = read();
		if (high < 0)
			throw new ArchiveException("unexpected end of file at position "
					+ getBytesRead());
		// For bytes 0x34 then 0x12 the result is 0x1234; a missing first byte also makes the
		// second read fail, so testing only high catches both.
		return low + (high << 8);
	}

	int readShortBE() throws IOException {
		final int high = read();
		final int low = read();
		if (low < 0)
			throw new ArchiveException("unexpected end of file at position "
					+ getBytesRead());
		return low + (high<< 8);
	}

	int readIntLE() throws IOException {
		final int b1 = read();
		final int b2 = read();
		final int b3 = read();
		final int b4 = read();
		if (b4 < 0)
			throw new ArchiveException("unexpected end of file at position "
					+ getBytesRead());
		// Bytes 0x01, 0x00, 0x00, 0x80 give 0x80000001, which is negative as an int.
		return b1 + (b2 << 8) + (b3 << 16) + (b4 << 24);
	}

	@Override
	public int read(byte[] array, int offset, int length) throws IOException {
		int count = 0;
		// Buffered bytes are served first, then any remainder is read directly from the stream,
		// bypassing the buffer.
		if (length < bufferAvailable) {
			count = length;
		} else {
			count = bufferAvailable;
		}

		if (count > 0) {
			System.arraycopy(buffer, bufferPos, array, offset,
					count);
			length -= count;
			bufferAvailable -= count;
			bufferPos += count;
			offset += count;
		}

		if (length > 0) {
			final int delta = stream.read(array, offset, length);
			if (delta >= 0) {
				count += delta;
			}
		}

		bytesRead += count;
		// Returns -1 only when bytes were asked for and none were read.
		return count > 0 || length == 0 ? count : -1;
	}

	@Override
	public long skip(long n) throws IOException {
		if (bufferAvailable >= n) {
			bufferAvailable -= n;
			bufferPos += n;
			bytesRead += n;
			return n;
		}

		long remaining = n - bufferAvailable;
		bufferAvailable = 0;
		// The stream may skip fewer bytes than asked, so the rest is consumed by reading into the
		// buffer until the end is hit.
		remaining -= stream.skip(remaining);
		for (; remaining > 0;) {
			final int delta = stream.read(buffer, 0, Math.min((int) remaining, buffer.length));
			if (delta <= 0) {
				break;
			}
			remaining -= delta;
		}
		final long skipped = n - remaining;
		bytesRead += skipped;
		return skipped;
	}

	/**
	 * offset is a distance back from the current position: with bytesRead 100 and offset 30 the
	 * source is reopened and 70 bytes are skipped.
	 */
	public void rewindTo(final int offset) throws IOException {
		if (offset <= 0)
			return;
		stream.close();
		stream = source.openStream();
		bufferAvailable = 0;
		bufferPos = 0;
		final int bytesToSkip = bytesRead - offset;
		bytesRead = 0;
		skip(bytesToSkip);
	}

	byte[] readBytes(int length) throws IOException {
		final byte[] bytes = new byte[length];
		for (int count = 0; count < length;) {
			final int delta = read(bytes, count, length - count);
			if (delta < 0)
				throw new ArchiveException("unexpected end of file at position " + getBytesRead());
			count += delta;
		}
		return bytes;
	}

	String readString(int length) throws IOException {
		final char[] buf = new char[length];
		// Each byte becomes the char with the same value, with no charset decoding.
		for (int i = 0; length-- != 0;) {
			final int b = read();
			if (b < 0)
				throw new ArchiveException("unexpected end of file at position " + getBytesRead());
			buf[i++] = (char) b;
		}
		return new String(buf);
	}

	public void seekTo(int n) throws IOException {
		// When n equals the current position, rewindTo receives 0 and returns without reopening.
		if (bytesRead < n) {
			skip(n - bytesRead);
		}else {
			rewindTo(bytesRead - n);
		}
	}
}
