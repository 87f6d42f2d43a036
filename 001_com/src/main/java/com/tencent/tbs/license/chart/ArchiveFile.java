package com.tencent.tbs.license.chart;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A zip file on disk, the root node of its ArchiveEntry members. Once the archive is open, its
 * reader is shared until ArchiveEntry.releaseArchive.
 */
public class ArchiveFile extends FileNode {
	private final File file;
	/**
	 * Keeps insertion order and drops duplicate names.
	 */
	private final Set<String> entryNames = new LinkedHashSet<>();
	private boolean archiveOpen;
	public boolean entriesLoaded;

	public ArchiveFile(File file) {
		this.file = file;
		// Sets 0x100 in bits 8 to 15, the value AbstractArchiveEntry tests for a zip archive.
		this.flags |= 0x100;
	}

	@Override
	public String getPath() {
		return file.getPath();
	}

	@Override
	public String getName() {
		return file.getName();
	}

	@Override
	public long size() {
		return file.length();
	}

	boolean isReaderCached() {
		return archiveOpen;
	}

	void setArchiveOpen(boolean open) {
		archiveOpen = open;
	}

	/**
	 * True only for an existing regular file.
	 */
	boolean isArchiveAvailable() {
		return file.isFile();
	}

	InputStream openArchiveStream() throws IOException {
		return new FileInputStream(file);
	}

	void addEntryName(String name) {
		entryNames.add(name);
	}

	List<String> listRootNames(boolean withDirectories) {
		return listChildNames("", withDirectories);
	}

	/**
	 * The entries right under directory, as full entry paths; a deeper entry gives its directory
	 * ("a/b" under "" gives "a/") when withDirectories is set.
	 */
	List<String> listChildNames(String directory, boolean withDirectories) {
		// Adds a trailing slash, so "a" lists names under "a/" and does not match "ab".
		String prefix = directory.isEmpty() || directory.endsWith("/") ? directory : directory + "/";
		Set<String> names = new LinkedHashSet<>();
		for (String name : entryNames) {
			// Skips names outside the directory and the directory's own entry, such as "a/" under
			// "a".
			if (!name.startsWith(prefix) || name.length() == prefix.length())
				continue;
			// Under "a/", "a/x" is added whole, and "a/b/c" gives "a/b/" only when withDirectories
			// is set.
			int slash = name.indexOf('/', prefix.length());
			if (slash < 0)
				names.add(name);
			else if (withDirectories)
				names.add(name.substring(0, slash + 1));
		}
		return new ArrayList<>(names);
	}
}
