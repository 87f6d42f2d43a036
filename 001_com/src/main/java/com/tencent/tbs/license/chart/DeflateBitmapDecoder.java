/*
 * Inflates zlib-wrapped deflate data from the slice of the array between the inherited start and
 * end offsets. It then passes the inflated bytes to ImageDecoder and returns the Bitmap it builds,
 * or null when any Exception or OutOfMemoryError occurs.
 */
package com.tencent.tbs.license.chart;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

public class DeflateBitmapDecoder extends BitmapDecoder {
    @Override
    public Bitmap decode(byte[] array) {
        Bitmap bitmap = null;
        try {
            final ByteArrayInputStream in = new ByteArrayInputStream(array, this.start, this.end - this.start);
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final InflaterInputStream inf = new InflaterInputStream(in);
            final byte[] buffer = new byte[4096];
            int count;
            // read returns -1 only at the end of the inflated data, so every inflated byte is
            // gathered in memory before decoding starts.
            while ((count = inf.read(buffer)) >= 0) {
                out.write(buffer, 0, count);
            }
            inf.close();
            final InputStream in2 = new ByteArrayInputStream(out.toByteArray());
            final ImageDecoder imgDecoder = new ImageDecoder(null, in2, ImageDecoder.DEFAULT_MODE, 500, 0);
            bitmap = imgDecoder.decode();
            in2.close();
        }
        catch (Exception ex) {}
        catch (OutOfMemoryError outOfMemoryError) {}
        return bitmap;
    }
}
