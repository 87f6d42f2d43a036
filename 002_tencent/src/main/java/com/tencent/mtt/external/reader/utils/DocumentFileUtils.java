/*
 * Classifies document file extensions for a reader and manages the plugin cache files it loads. A
 * static initializer builds the mutable SUPPORTED_EXTENSIONS list once from a feature-bit string,
 * and isSupportedFileType checks against that list. The Word, Excel, PPT and TXT checks use fixed
 * arrays instead, so the bits do not affect them. Every extension check lowercases its input and
 * returns false for null or empty strings. The install methods optionally delete the cache file
 * first, then hand it to PluginFileUtils to copy, extract or install the named plugin.
 */
package com.tencent.mtt.external.reader.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DocumentFileUtils {

	/**
	 * Public and mutable; only the static block below fills it, so entries appear in bit-position
	 * order, and callers can still add to it after the class loads.
	 */
	public static ArrayList<String> SUPPORTED_EXTENSIONS = new ArrayList<String>();
	// 按功能位开关添加支持的格式, 对应位为1时支持
	static {
		// Each charAt(i) reads one position of the bit string; a '1' at position i adds that
		// group's extensions, e.g. position 2 adds both ppt and pptx.
		if (("111111100111".charAt(0)) == '1') {
			SUPPORTED_EXTENSIONS.add("pdf");

		}
		if (("111111100111".charAt(1)) == '1') {

			SUPPORTED_EXTENSIONS.add("doc");
			SUPPORTED_EXTENSIONS.add("docx");
		}
		if (("111111100111".charAt(2)) == '1') {

			SUPPORTED_EXTENSIONS.add("ppt");
			SUPPORTED_EXTENSIONS.add("pptx");
		}
		if (("111111100111".charAt(3)) == '1') {

			SUPPORTED_EXTENSIONS.add("xls");
			SUPPORTED_EXTENSIONS.add("xlsx");
		}
		if (("111111100111".charAt(4)) == '1') {

			SUPPORTED_EXTENSIONS.add("txt");
		}

		if (("111111100111".charAt(5)) == '1') {

			SUPPORTED_EXTENSIONS.add("epub");

		}

		if (("111111100111".charAt(6)) == '1') {

			SUPPORTED_EXTENSIONS.add("chm");
		}

		if (("111111100111".charAt(7)) == '1') {

			SUPPORTED_EXTENSIONS.add("ofd");

		}
		if (("111111100111".charAt(8)) == '1') {

			SUPPORTED_EXTENSIONS.add("dwg");
		}

		// Positions 9 to 11 are sub-flags: rtf needs both the Word bit (1) and bit 9, and csv and
		// xlsm below need the Excel bit (3) plus their own bit, so clearing a parent bit drops
		// them too.
		if (("111111100111".charAt(1)) == '1' && ("111111100111".charAt(9)) == '1') {

			SUPPORTED_EXTENSIONS.add("rtf");
		}
		if (("111111100111".charAt(3)) == '1' && ("111111100111".charAt(10)) == '1'){
			SUPPORTED_EXTENSIONS.add("csv");
		}
		if (("111111100111".charAt(3)) == '1' && ("111111100111".charAt(11)) == '1'){
			SUPPORTED_EXTENSIONS.add("xlsm");
		}
	}

	private static final String[] TXT_EXTENSIONS = { "txt" };

	private static final String[] WORD_EXTENSIONS = { "doc", "docx", "rtf" };

	private static final String[] EXCEL_EXTENSIONS = { "xls", "xlsx", "csv","xlsm" };

	private static final String[] PPT_EXTENSIONS = { "ppt", "pptx" };

	private static final String PLUGINS_CACHE_DIR_NAME = "plugins_cache";

	/**
	 * Returns true as soon as one character in the range U+4E00..U+9FA5 is found anywhere, since
	 * find() scans the whole input; "abc中" matches.
	 */
	public static boolean containsChinese(String str) {
		String reg = "[\u4e00-\u9fa5]";
		boolean isChinese = false;

		Pattern p = Pattern.compile(reg);
		Matcher matcher = p.matcher(str);
		if (matcher.find()) {
			isChinese = true;
		}

		return isChinese;
	}

	public static boolean isExcelExtension(String ext) {
		if (!TextUtils.isEmpty(ext)) {
			ext = ext.toLowerCase();
			for (String e : EXCEL_EXTENSIONS) {
				if (ext.equals(e)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Lowercases the input and defers to SupportedFileChecker's singleton, not to
	 * SUPPORTED_EXTENSIONS, so this answer can differ from isSupportedFileType.
	 */
	public static boolean isCachedType(String ext) {
		if (!TextUtils.isEmpty(ext)) {
			ext = ext.toLowerCase();
			return SupportedFileChecker.getInstance().isSupported(ext);
		}

		return false;
	}

	/**
	 * Accepts only 1 to 10 characters with no character from hasSpecialChar's set and no CJK
	 * ideograph; "docx" passes, "my doc" fails on the space, and an 11-character string fails on
	 * length.
	 */
	public static boolean isValidName(String ext) {
		if (!TextUtils.isEmpty(ext)) {
			ext = ext.toLowerCase();
			if (ext.length() <= 10 && ext.length() > 0) {
				if (hasSpecialChar(ext)) {
					return false;
				}
            	return !DocumentFileUtils.containsChinese(ext);
			}
		}

		return false;

	}

	public static boolean isPptExtension(String ext) {
		if (!TextUtils.isEmpty(ext)) {
			ext = ext.toLowerCase();
			for (String e : PPT_EXTENSIONS) {
				if (ext.equals(e)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean isInSupportedList(String type) {
		if (!TextUtils.isEmpty(type)) {
			type = type.toLowerCase();
			Iterator<String> iterator = SUPPORTED_EXTENSIONS.iterator();
			while (iterator.hasNext()) {
				String currentType = iterator.next();
				if (type.equals(currentType)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static boolean hasSpecialChar(String fileName) {
        // The class covers space, underscore, ASCII punctuation and full-width punctuation, with
        // newline, carriage return and tab as alternatives; a single match anywhere is enough for
        // true.
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(fileName);
        return m.find();
	}

	public static boolean isSupportedFileType(String ext) {
		return isInSupportedList(ext);
	}

	public static boolean isTxtExtension(String ext) {
		if (!TextUtils.isEmpty(ext)) {
			ext = ext.toLowerCase();
			for (String e : TXT_EXTENSIONS) {
				if (ext.equals(e)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isWordExtension(String ext) {
		if (!TextUtils.isEmpty(ext)) {
			ext = ext.toLowerCase();
			for (String e : WORD_EXTENSIONS) {
				if (ext.equals(e)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * getDir creates the app-private directory if it is absent, so repeated calls return the same
	 * location.
	 */
	public static File getPluginCacheDir(Context context) {
		return context.getDir(PLUGINS_CACHE_DIR_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Copies the pluginType entry of the plugin directory into cacheFile; deleting first removes
	 * any stale copy before the copy writes.
	 */
	public static void installFile(String pluginType, File cacheFile,
			boolean deleteFile) throws IOException {
		if (deleteFile)
			PluginFileUtils.deleteFile(cacheFile);
		PluginFileUtils.copyFile(PluginFileUtils.getPluginDir()
				.getAbsolutePath()
				+ File.separator + pluginType, cacheFile.getAbsolutePath());
	}

	public static void reinstallFile(Context context, String pluginType,
			File cacheFile, boolean deleteFile) throws IOException {
		if (deleteFile)
			PluginFileUtils.deleteFile(cacheFile);
		PluginFileUtils.extract(context, pluginType, cacheFile);
	}

	public static void installFileFromContext(Context context,
			String pluginType, File cacheFile, boolean deleteFile)
			throws IOException {

		// Unlike the other two installers, this one checks exists() before deleting.
		if (deleteFile && cacheFile.exists())
			PluginFileUtils.deleteFile(cacheFile);

		PluginFileUtils.install(context, pluginType, cacheFile);
	}
}
