/*
 * Wraps local paths as VirtualFile objects. open builds a LocalFile, which answers queries by
 * calling java.io.File and keeps its tag, flags, properties, listener and open state in memory.
 * Paths given to create, delete and child are resolved under the wrapped file, treated as a
 * directory. rename, open and setPath can replace the wrapped File, so later calls act on the new
 * path.
 */
package com.tencent.tbs.license.chart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes VirtualFile objects for paths on the local file system.
 */
public final class VirtualFileFactory {
	private VirtualFileFactory() {
	}

	public static VirtualFile open(String path) {
		return new LocalFile(new File(path));
	}

	/**
	 * A VirtualFile over a java.io.File. The int results are 0 for success and -1 for failure;
	 * copyTo gives 11 when the copy fails, as ArchiveEntry's extract does.
	 */
	static final class LocalFile implements VirtualFile {
		private File file;
		private Object tag;
		private FileListener listener;
		private int state = STATE_CLOSED;
		private final Map<String, Boolean> flags = new HashMap<>();
		private final Map<String, String> properties = new HashMap<>();

		LocalFile(File file) {
			this.file = file;
		}

		@Override
		public String getExtension() {
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			// For "a.tar.gz" this gives "gz"; a name with no dot gives "".
			return dot < 0 ? "" : name.substring(dot + 1);
		}

		@Override
		public VirtualFile getParent() {
			// Resolving to an absolute path first gives relative names such as "a.txt" a parent;
			// null is returned only where the file system reports none.
			File parent = file.getAbsoluteFile().getParentFile();
			return parent == null ? null : new LocalFile(parent);
		}

		@Override
		public String getRelativePath() {
			return file.getPath();
		}

		@Override
		public String getVersion() {
			return "";
		}

		@Override
		public void refresh() {
		}

		@Override
		public void closeFile() {
			state = STATE_CLOSED;
		}

		@Override
		public String getMimeType() {
			return URLConnection.guessContentTypeFromName(file.getName());
		}

		@Override
		public String getPath() {
			return file.getAbsolutePath();
		}

		@Override
		public Object getTag() {
			return tag;
		}

		@Override
		public List<VirtualFile> listFiles() {
			List<VirtualFile> files = new ArrayList<>();
			for (VirtualFile child : listChildren())
				if (!child.isDirectory())
					files.add(child);
			return files;
		}

		@Override
		public int create(String path) throws IOException {
			File created = new File(file, path);
			// An existing file counts as success, so calling create twice returns 0 both times.
			return created.exists() || created.createNewFile() ? 0 : -1;
		}

		@Override
		public int delete(String path) throws IOException {
			return new File(file, path).delete() ? 0 : -1;
		}

		@Override
		public void setListener(FileListener listener) {
			this.listener = listener;
		}

		@Override
		public void rename(String name) {
			File renamed = new File(file.getAbsoluteFile().getParentFile(), name);
			// The file is swapped only when the rename succeeds; the new name stays in the same
			// directory.
			if (file.renameTo(renamed))
				file = renamed;
		}

		@Override
		public void doAction(int action, Object param, Object extra) {
		}

		@Override
		public boolean isHidden() {
			return file.isHidden();
		}

		@Override
		public void setFlag(String name, boolean value) {
			flags.put(name, value);
		}

		@Override
		public int open(String path) throws IOException {
			// With a null or empty path the current file is reopened; state becomes STATE_OPEN
			// only when the file exists.
			if (path != null && !path.isEmpty())
				file = new File(path);
			if (!file.exists())
				return -1;
			state = STATE_OPEN;
			return 0;
		}

		@Override
		public String getName() {
			return file.getName();
		}

		@Override
		public void mark(String name) {
			flags.put(name, true);
		}

		@Override
		public void setProperty(String key, String value) {
			properties.put(key, value);
		}

		@Override
		public int getAttributes() {
			// Anything that is not a directory, even a missing file, reports CDR_ELEMENT_FILE.
			return file.isDirectory() ? CDR_ELEMENT_DIRECTORY : CDR_ELEMENT_FILE;
		}

		@Override
		public long size() {
			return file.length();
		}

		@Override
		public long getLastModified() {
			return file.lastModified();
		}

		@Override
		public int resolve(int index) {
			return 0;
		}

		@Override
		public void setTag(Object tag) {
			this.tag = tag;
		}

		@Override
		public void setPath(String location) {
			file = new File(location);
		}

		@Override
		public InputStream openStream() throws IOException {
			return new FileInputStream(file);
		}

		@Override
		public int copyTo(String dst) throws IOException {
			try (InputStream in = openStream(); OutputStream out = new FileOutputStream(dst)) {
				byte[] buffer = new byte[65536];
				// The loop ends on the first read that returns zero or less, which includes end of
				// stream (-1).
				for (int count; (count = in.read(buffer)) > 0;)
					out.write(buffer, 0, count);
				return 0;
			} catch (IOException e) {
				// On an I/O error the destination is deleted, so no partial copy is left under
				// that name.
				new File(dst).delete();
				return 11;
			}
		}

		@Override
		public boolean isSymlink() {
			return Files.isSymbolicLink(file.toPath());
		}

		@Override
		public int getState() {
			return state;
		}

		@Override
		public boolean isWritable() {
			return file.canWrite();
		}

		@Override
		public boolean isDirectory() {
			return file.isDirectory();
		}

		@Override
		public boolean exists() {
			return file.exists();
		}

		@Override
		public boolean isReadable() {
			return file.canRead();
		}

		@Override
		public List<VirtualFile> listChildren() {
			List<VirtualFile> children = new ArrayList<>();
			File[] files = file.listFiles();
			// File.listFiles gives null for a non-directory or an I/O error; both cases become an
			// empty list.
			if (files != null)
				for (File child : files)
					children.add(new LocalFile(child));
			return children;
		}

		@Override
		public VirtualFile child(String path) {
			return new LocalFile(new File(file, path));
		}
	}
}
