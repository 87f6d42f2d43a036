package com.tencent.tbs.license.chart;

import android.graphics.Bitmap;

/**
 * Turns the bytes between start and end of an array into a Bitmap.
 */
public abstract class BitmapDecoder {
	/**
	 * Subclasses set start and end; decode receives only the array.
	 */
	protected int start;
	protected int end;

	public abstract Bitmap decode(byte[] array);
}
