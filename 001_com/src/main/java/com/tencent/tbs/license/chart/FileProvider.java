package com.tencent.tbs.license.chart;

/**
 * Hands out files by path and knows the folders for temporary and cached files.
 */
public interface FileProvider {
	/**
	 * Temporary files go here, apart from the cache folder set by setCachePath.
	 */
	void setTempPath(String tempPath);

	VirtualFile load(String path);

	void setCachePath(String cachePath);
}
