package com.tencent.tbs.license.chart;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * A node of a file tree: an archive (ArchiveFile) or a member of one (ArchiveEntry). Bits 8 to 15
 * of flags give the archive kind, 0x100 for zip. The defaults suit a node that holds nothing.
 */
public abstract class FileNode {
	/**
	 * Test flags & 0xFF00 against 0x100 for a zip.
	 */
	protected int flags;
	protected boolean loaded;

	protected void load() {
		loaded = true;
	}

	public abstract String getPath();

	public abstract String getName();

	public FileNode getParent() {
		return null;
	}

	public ArchiveFile getRoot() {
		return null;
	}

	public File getFile() throws IOException {
		return null;
	}

	public boolean exists() {
		return false;
	}

	public long size() {
		return 0L;
	}

	public long lastModified() {
		return 0L;
	}

	public boolean isEncrypted() {
		return false;
	}

	public boolean isCompressed() {
		return false;
	}

	public boolean isUtf8Name() {
		return false;
	}

	public List<FileNode> listChildren() {
		return null;
	}

	protected List<FileNode> listAllEntries() {
		return null;
	}

	public FileNode findEntry(String path) {
		return null;
	}

	public int indexOf(String path) throws IOException {
		return -1;
	}

	public InputStream openInputStream() throws IOException {
		// The only default that throws. The others return null, false, 0, -1 or 11, so an empty
		// node can be probed freely.
		throw new IOException("Not readable: " + getPath());
	}

	public File extractToTemp() throws IOException {
		return null;
	}

	/**
	 * Returns 0 on success, 10 when space is short, 11 on read failure and 12 when aborted.
	 */
	public int extract(String directory) throws IOException {
		// The base can read nothing, so both extract calls report 11, the read-failure code.
		return 11;
	}

	public int extractToFile(String filePath) throws IOException {
		return 11;
	}

	public void closeFile() {
	}

	public void reload() {
	}

	public void setOpen(boolean open) {
	}

	public void setCharset(String charset) {
	}

	public void setPassword(String password) {
	}

	public void setEntryPassword(String password) {
	}

	public void setEntryFlag(String name, boolean flag) {
	}

	public void setProperty(String name, String value) {
	}

	public int getIntValue(int key) {
		return 0;
	}
}
