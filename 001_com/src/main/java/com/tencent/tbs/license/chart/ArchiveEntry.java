/*
 * ArchiveEntry is one item inside an archive, and all its work goes through an ArchiveReader that
 * openArchive builds over the archive's stream. When the ArchiveFile reports that its reader may
 * be cached, one reader per archive is kept in a shared static map and reused by every entry and
 * static helper until releaseArchive drops it. The static helpers list, count, look up and index
 * items for a whole archive, while the instance methods query or extract the one item named by
 * entryPath. Most failures are caught and turned into a default result (null, 0, -1, false or an
 * empty list) instead of being thrown. Extraction copies the item's stream to disk and can be
 * stopped from another call through the aborted flag.
 */
package com.tencent.tbs.license.chart;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class ArchiveEntry extends AbstractArchiveEntry {
	/**
	 * Shared by every instance and static helper; all reads and writes of it happen while
	 * synchronized on the map itself.
	 */
	private static HashMap<ArchiveFile, ArchiveReader> openCache = new HashMap<>();
	/**
	 * Checked after each buffer is written in the copy loops; closeFile and setOpen(false) set it,
	 * and each extraction clears it first.
	 */
	private boolean aborted = false;
	private final ArchiveFile archive;
	private final String entryPath;

	public ArchiveEntry(ArchiveFile archiveFile, String path) {
		super(archiveFile, path);
		this.archive = archiveFile;
		this.entryPath = path;
	}

	/**
	 * Returns an empty list rather than null when the archive has no items or cannot be read;
	 * items with an empty path are skipped, so the list can be shorter than the item count.
	 */
	public static List<FileNode> listEntries(ArchiveFile archiveFile) {
		List<FileNode> entries = null;

		try {
			ArchiveReader archive = openArchive(archiveFile);
			Collection<ZipEntry> items = archive.getItems();
			int size = items.size();

			if (size > 0) {
				entries = new ArrayList<>(size);
				for (ZipEntry item : items) {
					if (!TextUtils.isEmpty(item.getPath())) {
						entries.add(new ArchiveEntry(archiveFile, item.getPath()));
					}
				}
			}
		} catch (IOException ignored) {
		} finally {
			if (entries == null)
				entries = Collections.emptyList();
		}
		return entries;
	}

	public static FileNode getEntry(ArchiveFile archiveFile, String path) {

		try {
			ZipEntry item = openArchive(archiveFile).getItem(path);
			if (item != null) {
				return new ArchiveEntry(archiveFile, item.getPath());
			}

		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Yields -1 when the archive cannot be opened, which callers can tell apart from a count of
	 * zero.
	 */
	public static int countEntries(ArchiveFile archiveFile) {
		int iRet = -1;
		try {
			iRet = openArchive(archiveFile).getItemCount();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return iRet;
	}

	// Readers of cacheable archives are shared until releaseArchive is called.
	private static ArchiveReader openArchive(final ArchiveFile archiveFile) throws IOException {
		ArchiveReader reader = null;
		synchronized (openCache) {
			// For an archive whose reader is not cached, each call builds a fresh reader, so a
			// password, charset or property set through one call is not seen by the next.
			if (archiveFile.isReaderCached())
				reader = openCache.get(archiveFile);

			if (reader == null) {
				archiveFile.setArchiveOpen(true);
				reader = new ArchiveReader(new StreamSource() {

					@Override
					public InputStream openStream() throws IOException {

						return archiveFile.openArchiveStream();
					}

					@Override
					public File getFile() throws IOException {

						// The source offers no backing File, only the stream from openStream and
						// the length from the archive.
						return null;
					}

					@Override
					public long length() {

						return archiveFile.size();
					}
				});
				if (archiveFile.isReaderCached()) {
					openCache.put(archiveFile, reader);
				}
			}
			return reader;
		}
	}


	/**
	 * entriesLoaded is set only when at least one item exists, so for an empty or unreadable
	 * archive it stays false and later callers try to load the names again.
	 */
	public static void loadEntryNames(ArchiveFile archiveFile) {
		try {
			ArchiveReader reader = openArchive(archiveFile);
			Collection<ZipEntry> items = reader.getItems();
			if (!items.isEmpty()) {
				for (ZipEntry item : items) {
					if (!TextUtils.isEmpty(item.getPath()))
						archiveFile.addEntryName(item.getPath());
				}
				archiveFile.entriesLoaded = true;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * The map entry is removed even if no reader was cached; once the map is empty, every file
	 * held by TempFileManager is deleted, including temp copies made from other archives.
	 */
	public static void releaseArchive(ArchiveFile archiveFile) {

		synchronized (openCache) {
			ArchiveReader reader = openCache.get(archiveFile);
			if (reader != null)
				reader.release();

			openCache.remove(archiveFile);
			if (openCache.size() == 0){
				TempFileManager.deleteAll();
			}

		}
	}


	@Override
	public void closeFile() {

		try {
			this.aborted = true;
			// The reader is cancelled only while the entry has not been released; the abort flag
			// is set either way.
			if (!this.released) {
				openArchive(this.archive).cancel();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		super.closeFile();
	}


	@Override
	public void reload() {

		try {
			openArchive(this.archive).reloadItems();
		} catch (IOException ignored) {
		}
	}


	@Override
	public boolean isEncrypted() {

		try {
			return openArchive(this.archive).isItemEncrypted(this.entryPath);
		} catch (IOException ignored) {
		}
		return false;
	}


	@Override
	public boolean isUtf8Name() {
		boolean bRet = false;
		try {
			ZipEntry item = openArchive(this.archive).getItem(this.entryPath);
			if (item != null)
				bRet = item.isUtf8();
		} catch (IOException ignored) {
		}

		return bRet;
	}


	@Override
	public long lastModified() {

		try {
			return openArchive(this.archive).getItemTime(this.entryPath);
		} catch (IOException ignored) {
		}
		return 0L;
	}


	@Override
	public List<FileNode> listChildren() {

		// Children come from the name list stored on the ArchiveFile, keyed by this entry's name,
		// not from a fresh reader query; null means the names could not be loaded.
		ArchiveFile parent = this.archive;

		if (!parent.entriesLoaded)
			loadEntryNames(parent);

		if (!parent.entriesLoaded) {
			return null;
		}
		List<String> fileList = parent.listChildNames(getName(), true);
		List<FileNode> children = new ArrayList<>();

		for (String name : fileList) {
			if (!TextUtils.isEmpty(name))
				children.add(new ArchiveEntry(parent, name));
		}
		return children;
	}


	@Override
	public long size() {

		try {
			return openArchive(this.archive).getItemSize(this.entryPath);
		} catch (IOException ignored) {
		}
		return 0L;
	}


	@Override
	protected List<FileNode> listAllEntries() {

		ArchiveFile parent = this.archive;
		if (parent == null)
			return null;
		List<FileNode> entries = new ArrayList<FileNode>();
		try {
			ArchiveReader reader = openArchive(parent);
			Collection<ZipEntry> items = reader.getItems();
			if (!items.isEmpty()) {
				for (ZipEntry item : items) {
					if (!TextUtils.isEmpty(item.getPath()))
						entries.add(new ArchiveEntry(parent, item.getPath()));

				}

			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return entries;
	}


	@Override
	public File extractToTemp() throws IOException {

		this.aborted = false;
		ArchiveReader reader = openArchive(this.archive);
		ZipEntry item = null;
		if (reader != null)
			item = reader.getItem(this.entryPath);
		if (item == null)
			return null;
		InputStream input = openInputStream();
		// A non-empty item whose stream reports nothing available is treated as unreadable; for
		// example a size of 4096 with available() at 0 gives null.
		if ((item.getUncompressedSizeRaw() > 0L) && (input.available() <= 0)) {
			input.close();
			return null;
		}
		String baseDir = TempFileManager.tempPath + File.separator;
		String path = baseDir + item.getPath();
		File file = new File(path);
		// The canonical check rejects item paths such as "../x" that would resolve outside the
		// temp directory.
		if (!isInsideDirectory(new File(baseDir), file)) {
			input.close();
			return null;
		}
		// An already registered temp file is returned as it is.
		if (TempFileManager.isRegistered(file)) {
			input.close();
			return file;
		}
		File parentDir = file.getParentFile();
		if (!parentDir.exists())
			parentDir.mkdirs();
		file.createNewFile();
		FileOutputStream output = new FileOutputStream(file);
		try {
			// 524288 bytes is a 512 KiB copy buffer.
			byte[] buffer = new byte[524288];
			// Because the abort flag is tested only after a write, an abort stops the copy at most
			// one buffer later.
			do {
				int count = input.read(buffer);
				if (count <= 0)
					break;
				output.write(buffer, 0, count);
			}
			while (!this.aborted);
			input.close();
			output.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			input.close();
			output.close();
			file.delete();
			return null;
		}
		// An aborted copy is deleted, so a partial file is never registered as the whole entry.
		if (this.aborted) {
			file.delete();
			return null;
		}
		TempFileManager.registerFile(file);
		return file;
	}


	@Override
	public void setCharset(String charset) {

		try {
			openArchive(this.archive).useCharset(charset);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public static int queryInt(ArchiveFile archiveFile, int key) {

		try {
			return openArchive(archiveFile).readIntValue(key);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public static int findIndex(ArchiveFile archiveFile, String path) throws IOException {

		ArchiveReader reader = openArchive(archiveFile);
		return reader.getItemIndex(path);
	}

	/**
	 * Same loading rule as listChildren, but for the names at the archive root.
	 */
	public static List<FileNode> listChildEntries(ArchiveFile archiveFile) {
		if (!archiveFile.entriesLoaded)
			loadEntryNames(archiveFile);
		if (!archiveFile.entriesLoaded)
			return null;
		List<String> names = archiveFile.listRootNames(true);
		List<FileNode> entries = new ArrayList<>();
		for (String name : names) {
			if (!TextUtils.isEmpty(name))
				entries.add(new ArchiveEntry(archiveFile, name));
		}
		return entries;
	}

	@Override
	public int extract(String directory) throws IOException {

		return extractTo(directory, false);
	}

	// Returns 0 on success, 10 when space is short, 11 on read failure and 12 when aborted.
	private int extractTo(String path, boolean isFilePath) throws IOException {
		// Cleared first so that any failure leaves extractedPath empty.
		this.extractedPath = "";
		this.aborted = false;
		ArchiveReader reader = openArchive(this.archive);
		ZipEntry item = null;
		if (reader != null)
			item = reader.getItem(this.entryPath);
		if (item == null)
			return 11;
		String targetPath = path;
		// In directory mode the item path is appended and checked for containment; in file mode
		// the given path is used as it stands.
		if (!isFilePath)
			targetPath = path + File.separator + item.getPath();
		File file = new File(targetPath);
		if (!isFilePath && !isInsideDirectory(new File(path), file)) {
			reader.setLastError(11);
			return 11;
		}
		// An item already extracted by this reader whose file on disk has the expected length is
		// not copied again.
		if ((file.exists()) && (item.extracted) && (file.length() == item.getUncompressedSizeRaw())) {
			this.extractedPath = file.getAbsolutePath();
			return 0;
		}
		// Free space minus the reserve must cover the item; for example 100 MB free with 10 MB
		// reserved rejects a 95 MB item with 10.
		if (item.getUncompressedSizeRaw() > externalAvailableBytes() - reservedSpace) {
			reader.setLastError(10);
			return 10;
		}
		File parentDir = file.getParentFile();
		if (!parentDir.exists())
			parentDir.mkdirs();

		// Directory items are made on disk as directories, and nothing is copied.
		if (item.isDirectory()) {
			file.mkdir();
			return 0;
		}
		InputStream input = openInputStream();
		// Same unreadable-stream test as in extractToTemp, reported here as 11.
		if ((item.getUncompressedSizeRaw() > 0L) && (input.available() <= 0)) {
			input.close();
			reader.setLastError(11);
			return 11;
		}
		file.createNewFile();
		FileOutputStream output = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[524288];
			do {
				int count = input.read(buffer);
				if (count <= 0)
					break;
				output.write(buffer, 0, count);
			}
			while (!this.aborted);
		} catch (Exception ex) {
			ex.printStackTrace();
			input.close();
			output.close();
			file.delete();
			reader.setLastError(11);
			return 11;
		}
		input.close();
		output.close();
		// An aborted copy is removed and reported as 12 so no partial file is left as if complete.
		if (this.aborted) {
			reader.setLastError(12);
			file.delete();
			return 12;
		}
		this.extractedPath = file.getAbsolutePath();
		// Marks the item so a later call with the same target can take the fast path above.
		item.extracted = true;
		return 0;
	}

	/**
	 * The prefix gets a trailing separator so that "/tmp/ab" is not counted as inside "/tmp/a";
	 * the directory itself also counts as inside.
	 */
	private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}

	@Override
	public boolean exists() {
		boolean bRet = false;
		try {
			// Short-circuit order means the reader is not opened when the archive is not
			// available.
			bRet = this.archive.isArchiveAvailable() && openArchive(this.archive).containsItem(this.entryPath);
		} catch (IOException ignored) {
		}
		return bRet;
	}

	@Override
	public int extractToFile(String filePath) throws IOException {

		return extractTo(filePath, true);
	}

	@Override
	public void setPassword(String password) {

		try {
			openArchive(this.archive).usePassword(password);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public InputStream openInputStream() throws IOException {

		return openArchive(this.archive).openItemStream(this.entryPath);
	}

	@Override
	public void setOpen(boolean open) {
		// Only closing has side effects here: it aborts any running copy and cancels the reader
		// before the base class records the state.
		if (!open) {
			this.aborted = true;
			try {
				openArchive(this.archive).cancel();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		super.setOpen(open);
	}

	@Override
	public void setEntryFlag(String value, boolean flag) {

		try {
			openArchive(this.archive).setItemFlag(this.entryPath, value, flag);
		} catch (IOException ignored) {
		}
	}

	@Override
	public void setProperty(String name, String value) {

		try {
			openArchive(this.archive).useProperty(name, value);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns 0 on failure, the same default as the static queryInt.
	 */
	@Override
	public int getIntValue(int key) {
		int nRet = 0;
		try {
			nRet = openArchive(this.archive).readIntValue(key);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return nRet;
	}


	@Override
	public void setEntryPassword(String password) {

		try {
			openArchive(this.archive).useItemPassword(this.entryPath, password);
		} catch (IOException ignored) {
		}
	}

	@Override
	public FileNode findEntry(String path) {

		try {
			ZipEntry item = openArchive(this.archive).getItem(path);
			if (item != null) {
				return new ArchiveEntry(this.archive, item.getPath());
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return null;
	}


	@Override
	public int indexOf(String path) throws IOException {
		// Returns -1 whatever the path; the static findIndex is the variant that asks the reader.
		return -1;
	}

}
