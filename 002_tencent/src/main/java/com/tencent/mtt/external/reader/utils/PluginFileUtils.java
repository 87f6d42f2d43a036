package com.tencent.mtt.external.reader.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Plug-in files of the reader, one file per plug-in type:
 * packaged in the app's package as {@code assets/plugins/<type>}, installed into the plug-in
 * folder {@code Context.getDir("plugins", 0)/<type>}, and copied from there into a cache file.
 * A destination that is already there is kept; callers delete it first to replace it.
 */
public class PluginFileUtils {

	private static final String PLUGINS_DIR_NAME = "plugins";

	private static final String PACKAGED_PLUGINS_PATH = "assets/plugins/";

	/**
	 * Static and set only by install; until then it is null.
	 */
	private static File pluginDir;

	/**
	 * File.delete returns false instead of throwing when the file is missing or cannot be removed;
	 * the result is not checked here.
	 */
	public static void deleteFile(File file) {
		file.delete();
	}

	/** The plug-in folder, known once a Context call has installed into it. */
	public static File getPluginDir() throws FileNotFoundException {
		// Throws instead of returning null before the first install.
		if (pluginDir == null) {
			throw new FileNotFoundException("no plug-in folder before a plug-in is installed");
		}
		return pluginDir;
	}

	public static void copyFile(String srcPath, String destPath) throws IOException {
		File destFile = new File(destPath);
		// An existing destination is kept as it is, whatever its content.
		if (!destFile.exists()) {
			write(new FileInputStream(srcPath), destFile);
		}
	}

	/** Puts the plug-in of a type from the app's package straight into destFile. */
	public static void extract(Context context, String pluginType, File destFile) throws IOException {
		if (destFile.exists()) {
			return;
		}
		// The app's package file is read as a zip archive.
		ZipFile packageFile = new ZipFile(context.getPackageCodePath());
		try {
			ZipEntry entry = packageFile.getEntry(PACKAGED_PLUGINS_PATH + pluginType);
			if (entry == null) {
				throw new FileNotFoundException(PACKAGED_PLUGINS_PATH + pluginType + " in " + packageFile.getName());
			}
			write(packageFile.getInputStream(entry), destFile);
		} finally {
			packageFile.close();
		}
	}

	/** Installs the plug-in of a type into the plug-in folder, then copies it into destFile. */
	public static void install(Context context, String pluginType, File destFile) throws IOException {
		// pluginDir is set before extraction, so getPluginDir answers even if extraction then
		// fails.
		pluginDir = context.getDir(PLUGINS_DIR_NAME, Context.MODE_PRIVATE);
		File installedFile = new File(pluginDir, pluginType);
		extract(context, pluginType, installedFile);
		// The copy is skipped when destFile already exists, even if a new installed file was just
		// extracted.
		copyFile(installedFile.getAbsolutePath(), destFile.getAbsolutePath());
	}

	/**
	 * Closes both streams; in is closed even if opening destFile fails.
	 */
	private static void write(InputStream in, File destFile) throws IOException {
		try {
			OutputStream out = new FileOutputStream(destFile);
			try {
				in.transferTo(out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
