package com.tencent.tbs.license.chart;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One open zip archive: its entry table, read by ZipReader, and a stream for each entry by name.
 * Entries are ZipEntry objects as ZipReader fills them in.
 */
public class ArchiveReader {
	private final StreamSource source;
	private final ZipReader zipReader = new ZipReader();
	private LinkedHashMap<String, ZipEntry> items = new LinkedHashMap<>();
	private final List<RewindableInputStream> openSources = new ArrayList<>();
	private final Map<String, String> properties = new HashMap<>();
	private final Map<String, Boolean> itemFlags = new HashMap<>();
	private char[] password;
	private int lastError;

	public ArchiveReader(StreamSource source) throws IOException {
		this.source = source;
		// The entry table is read at once, so a damaged archive throws from the constructor.
		reloadItems();
	}

	/**
	 * Opens a zip file on disk, for example a .docx or .xlsx package.
	 */
	public ArchiveReader(final File file) throws IOException {
		// Each openStream call opens a new FileInputStream, and length reads the file size on
		// every call.
		this(new StreamSource() {
			@Override
			public InputStream openStream() throws IOException {
				return new FileInputStream(file);
			}

			@Override
			public File getFile() {
				return file;
			}

			@Override
			public long length() {
				return file.length();
			}
		});
	}

	void reloadItems() throws IOException {
		RewindableInputStream stream = new RewindableInputStream(source);
		try {
			// items is replaced only after a complete read. A failed read keeps the old table, and
			// the stream is closed either way.
			items = zipReader.readEntries(stream);
		} finally {
			stream.close();
		}
	}

	public Collection<ZipEntry> getItems() {
		return items.values();
	}

	ZipEntry getItem(String path) {
		return items.get(path);
	}

	int getItemCount() {
		return items.size();
	}

	public boolean containsItem(String path) {
		return items.containsKey(path);
	}

	int getItemIndex(String path) {
		// The position in the order ZipReader's map holds; found by a linear scan.
		int index = 0;
		for (String name : items.keySet()) {
			if (name.equals(path))
				return index;
			index++;
		}
		return -1;
	}

	boolean isItemEncrypted(String path) {
		ZipEntry item = items.get(path);
		return item != null && item.isEncrypted();
	}

	long getItemTime(String path) {
		ZipEntry item = items.get(path);
		return item != null ? item.getModifiedTime() : 0L;
	}

	long getItemSize(String path) {
		ZipEntry item = items.get(path);
		// A missing entry also gives 0, the same as an empty one.
		return item != null ? item.getUncompressedSizeRaw() : 0L;
	}

	/**
	 * The charset of entry names stored without the UTF-8 flag; the entries are read again.
	 */
	void useCharset(String charset) throws IOException {
		// Set before the reload, so the new charset stays in place even if the reload throws.
		zipReader.charset = charset;
		reloadItems();
	}

	public void usePassword(String password) {
		// null clears the archive password. A per-entry password set with useItemPassword takes
		// precedence.
		this.password = password != null ? password.toCharArray() : null;
	}

	void useItemPassword(String path, String password) {
		ZipEntry item = items.get(path);
		if (item != null)
			item.setPassword(password != null ? password.toCharArray() : null);
	}

	void setItemFlag(String path, String name, boolean flag) {
		// Flags are keyed by path and name joined with ':'; setting the same pair again replaces
		// the flag.
		itemFlags.put(path + ":" + name, flag);
	}

	void useProperty(String name, String value) {
		properties.put(name, value);
	}

	/**
	 * The last error: 1 wrong password or bad data, 2 I/O, 10 no space, 11 read failure, 12
	 * aborted; 0 after an encrypted entry was read whole.
	 */
	int readIntValue(int key) {
		// key is ignored; every key gives the last error.
		return lastError;
	}

	void setLastError(int error) {
		lastError = error;
	}

	void finishEntry() {
		lastError = 0;
	}

	/**
	 * A stream of the entry's bytes, decrypted and inflated. The sizes and CRC come from the
	 * central directory, since the local header holds zeros when a data descriptor follows.
	 */
	public InputStream openItemStream(String path) throws IOException {
		ZipEntry item = items.get(path);
		if (item == null)
			throw new ZipException("No entry " + path);
		ZipEntryHeader header = new ZipEntryHeader();
		header.setPassword(item.getPassword() != null ? item.getPassword() : password);
		RewindableInputStream stream = getSource();
		// The stream used for the header is dropped from the open list and closed here, also when
		// reading fails.
		try {
			stream.seekTo((int) item.getLocalHeaderOffset());
			header.readFields(stream);
		} finally {
			releaseSource(stream);
			stream.close();
		}
		header.compressedSize = (int) item.getCompressedSizeRaw();
		header.uncompressedSize = (int) item.getUncompressedSizeRaw();
		header.crc32 = item.getCrcValue();
		return new EntryInputStream(this, header);
	}

	/**
	 * A new stream over the archive; each entry stream gets its own, and closes it.
	 */
	RewindableInputStream getSource() throws IOException {
		RewindableInputStream stream = new RewindableInputStream(source);
		// openSources is guarded by its own lock, so cancel can run while other threads add or
		// remove streams.
		synchronized (openSources) {
			openSources.add(stream);
		}
		return stream;
	}

	void releaseSource(RewindableInputStream stream) {
		synchronized (openSources) {
			openSources.remove(stream);
		}
	}

	/**
	 * Stops the reads in progress by closing their streams.
	 */
	void cancel() {
		synchronized (openSources) {
			// Close failures are ignored, so every listed stream gets its close. The list is then
			// emptied, so a later releaseSource for one of them finds nothing to remove.
			for (RewindableInputStream stream : openSources) {
				try {
					stream.close();
				} catch (IOException ignored) {
				}
			}
			openSources.clear();
		}
	}

	public void release() {
		// After release, getItem returns null and openItemStream throws ZipException until
		// reloadItems is called.
		cancel();
		items.clear();
	}
}
