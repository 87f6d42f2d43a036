package com.Reader;

/**
 * Static and shared: set libsPath before the libraries are loaded, keeping the trailing separator.
 */
public class Config {

	/** Folder of the PDF core's libraries, ending with a separator; empty loads them by name. */
	public static String libsPath = "";
}
