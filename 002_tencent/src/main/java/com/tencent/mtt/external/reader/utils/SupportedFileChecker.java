package com.tencent.mtt.external.reader.utils;

/**
 * Answers whether the reader supports a file type, from the reader's supported-type list
 * ({@link DocumentFileUtils#SUPPORTED_EXTENSIONS}).
 */
public class SupportedFileChecker {

	/**
	 * It holds no state, so one shared instance serves every caller.
	 */
	private static final SupportedFileChecker INSTANCE = new SupportedFileChecker();

	public static SupportedFileChecker getInstance() {
		return INSTANCE;
	}

	/**
	 * The accepted form of ext is whatever DocumentFileUtils accepts.
	 */
	public boolean isSupported(String ext) {
		return DocumentFileUtils.isSupportedFileType(ext);
	}
}
