package com.tencent.tbs.license.chart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image stream into a Bitmap whose longer side is at most maxSize, halving the
 * resolution as often as needed. Source, mode and flags are taken for the callers' form and not
 * used.
 */
public class ImageDecoder {
	public static final int DEFAULT_MODE = 0;

	private final InputStream in;
	private final int maxSize;

	public ImageDecoder(Object source, InputStream in, int mode, int maxSize, int flags) {
		this.in = in;
		this.maxSize = maxSize;
	}

	public Bitmap decode() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads until read returns 0 or less. The whole stream is buffered because it is decoded
		// twice.
		for (int count; (count = in.read(buffer)) > 0;)
			out.write(buffer, 0, count);
		byte[] data = out.toByteArray();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = 1;
		// A 3000-pixel side with maxSize 1000 gives a sample size of 4, so 750 pixels, because 2
		// would leave 1500. If the bounds could not be read, outWidth is -1 and the loop does not
		// run.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize)
			options.inSampleSize *= 2;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
