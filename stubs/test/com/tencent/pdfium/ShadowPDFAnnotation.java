package com.tencent.pdfium;

import android.graphics.RectF;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationUnknown;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the native PDF core's annotation calls that PDFAnnotation wraps: a Robolectric
 * shadow over PDFBox that reads and writes the annotations of the page ShadowPDFium loaded, by
 * index, so a reloaded or saved page holds them. Object names are the annotations' NM, authors
 * their T, and each key an entry of the annotation's dictionary. Rectangles, ink lists, quad points
 * and float lists are numbers as the dictionary holds them (an ink list read as its strokes one
 * after another and written as one stroke, a quad as 8 numbers); the position passed with them is
 * not used here. Colours are the core's 0..255 components, kept in the file as PDF's 0..1. Calls
 * not written here keep the default answer.
 */
@Implements(PDFAnnotation.class)
public class ShadowPDFAnnotation {

	/** PDF subtypes by the core's subtype numbers (PDFAnnotation.SUBTYPE_*); 0 is any other. */
	private static final List<String> SUBTYPES = Arrays.asList("", "Text", "Link", "FreeText", "Line", "Square",
			"Circle", "Polygon", "PolyLine", "Highlight", "Underline", "Squiggly", "StrikeOut", "Stamp", "Caret", "Ink",
			"Popup", "FileAttachment", "Sound", "Movie", "Widget", "Screen", "PrinterMark", "TrapNet", "Watermark");

	static List<PDAnnotation> annotations(long ptr) {
		try {
			return ShadowPDFium.page(ptr).getAnnotations();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static COSDictionary dictionary(long ptr, int index) {
		return annotations(ptr).get(index).getCOSObject();
	}

	private static float[] floats(long ptr, int index, String key) {
		COSArray array = dictionary(ptr, index).getCOSArray(COSName.getPDFName(key));
		return array == null ? null : array.toFloatArray();
	}

	private static void setFloats(long ptr, int index, String key, float... values) {
		dictionary(ptr, index).setItem(key, array(values));
	}

	private static COSArray array(float... values) {
		COSArray array = new COSArray();
		array.setFloatArray(values);
		return array;
	}

	private static int[] ints(float[] values) {
		if (values == null) {
			return null;
		}
		int[] ints = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			ints[i] = Math.round(values[i]);
		}
		return ints;
	}

	private static void setInts(long ptr, int index, String key, int... values) {
		COSArray array = new COSArray();
		for (int value : values) {
			array.add(COSInteger.get(value));
		}
		dictionary(ptr, index).setItem(key, array);
	}

	@Implementation
	protected int createAnnotation(int anno, long ptr, byte[] text) {
		COSDictionary dictionary = new COSDictionary();
		dictionary.setItem(COSName.TYPE, COSName.ANNOT);
		dictionary.setName(COSName.SUBTYPE, SUBTYPES.get(anno));
		dictionary.setString(COSName.NM, new String(text, StandardCharsets.UTF_16LE));
		// Every annotation has a Rect; PDFBox cannot draw one without it.
		dictionary.setItem(COSName.RECT, array(0, 0, 0, 0));
		List<PDAnnotation> annotations = annotations(ptr);
		annotations.add(new PDAnnotationUnknown(dictionary));
		ShadowPDFium.page(ptr).setAnnotations(annotations);
		return annotations.size() - 1;
	}

	@Implementation
	protected void delete(long ptr, int index) {
		List<PDAnnotation> annotations = annotations(ptr);
		annotations.remove(index);
		ShadowPDFium.page(ptr).setAnnotations(annotations);
	}

	/** The index of the annotation with that object name, or the given index if none has it. */
	@Implementation
	protected int getAnnotIndex(long ptr, String objname, int index) {
		List<PDAnnotation> annotations = annotations(ptr);
		for (int i = 0; i < annotations.size(); i++) {
			if (objname != null && objname.equals(annotations.get(i).getAnnotationName())) {
				return i;
			}
		}
		return index;
	}

	@Implementation
	protected int getReaderType(long ptr, int index) {
		return Math.max(0, SUBTYPES.indexOf(annotations(ptr).get(index).getSubtype()));
	}

	@Implementation
	protected int getPageRotation(long ptr) {
		PDPage page = ShadowPDFium.page(ptr);
		return page == null ? 0 : page.getRotation();
	}

	@Implementation
	protected String getStringValue(long ptr, int index, String key) {
		return dictionary(ptr, index).getString(key);
	}

	@Implementation
	protected void setStringValue(long ptr, int index, String key, byte[] value) {
		dictionary(ptr, index).setString(key, new String(value, StandardCharsets.UTF_16LE));
	}

	@Implementation
	protected float getFloatValue(long ptr, int index, String key) {
		return dictionary(ptr, index).getFloat(key, 0);
	}

	@Implementation
	protected void setFloatValue(long ptr, int index, String key, float value) {
		dictionary(ptr, index).setFloat(key, value);
	}

	@Implementation
	protected void setFloatArray(long ptr, int index, String key, float[] value) {
		setFloats(ptr, index, key, value);
	}

	/** The author is the annotation's T value. */
	@Implementation
	protected String getAnnotAuthor(long ptr, int index) {
		return dictionary(ptr, index).getString(COSName.T);
	}

	@Implementation
	protected RectF getRectF(long ptr, int index, float x, float y) {
		float[] rect = floats(ptr, index, "Rect");
		return new RectF(rect[0], rect[1], rect[2], rect[3]);
	}

	@Implementation
	protected void setRect(long ptr, int index, float x, float y, float left, float top, float right, float bottom) {
		setFloats(ptr, index, "Rect", left, top, right, bottom);
	}

	@Implementation
	protected float[] getInkList(long ptr, int index, float x, float y) {
		COSArray strokes = dictionary(ptr, index).getCOSArray(COSName.INKLIST);
		if (strokes == null) {
			return null;
		}
		float[] points = new float[0];
		for (int i = 0; i < strokes.size(); i++) {
			float[] more = ((COSArray) strokes.getObject(i)).toFloatArray();
			points = Arrays.copyOf(points, points.length + more.length);
			System.arraycopy(more, 0, points, points.length - more.length, more.length);
		}
		return points;
	}

	@Implementation
	protected void setInkList(long ptr, int index, float x, float y, float[] point) {
		COSArray strokes = new COSArray();
		strokes.add(array(point));
		dictionary(ptr, index).setItem(COSName.INKLIST, strokes);
	}

	@Implementation
	protected int[][] getQuadPoints(long ptr, int index, float x, float y) {
		int[] points = ints(floats(ptr, index, "QuadPoints"));
		if (points == null) {
			return null;
		}
		int[][] quads = new int[points.length / 8][];
		for (int i = 0; i < quads.length; i++) {
			quads[i] = Arrays.copyOfRange(points, i * 8, i * 8 + 8);
		}
		return quads;
	}

	@Implementation
	protected boolean setQuadPoints(long ptr, int index, float x, float y, int[][] points) {
		setInts(ptr, index, "QuadPoints", Arrays.stream(points).flatMapToInt(Arrays::stream).toArray());
		return true;
	}

	@Implementation
	protected float[] getFloatList(long ptr, int index, float x, float y, String key) {
		return floats(ptr, index, key);
	}

	@Implementation
	protected void setFloatList(long ptr, int index, float x, float y, String key, float[] point) {
		setFloats(ptr, index, key, point);
	}

	@Implementation
	protected int getFlags(long ptr, int index) {
		return annotations(ptr).get(index).getAnnotationFlags();
	}

	@Implementation
	protected void setFlags(long ptr, int index, int flag) {
		annotations(ptr).get(index).setAnnotationFlags(flag);
	}

	/** The width of the Border array, 1 when the annotation has none. */
	@Implementation
	protected float getBorder(long ptr, int index) {
		return annotations(ptr).get(index).getBorder().toFloatArray()[2];
	}

	@Implementation
	protected void setBorder(long ptr, int index, float linewidth) {
		setFloats(ptr, index, "Border", 0, 0, linewidth);
	}

	/** A colour entry's 0..1 components in the core's 0..255. */
	private static int[] components(long ptr, int index, String key) {
		float[] values = floats(ptr, index, key);
		for (int i = 0; values != null && i < values.length; i++) {
			values[i] *= 255;
		}
		return ints(values);
	}

	/** Writes the core's 0..255 components as the PDF's 0..1. */
	private static void setComponents(long ptr, int index, String key, int[] color) {
		float[] values = new float[color.length];
		for (int i = 0; i < color.length; i++) {
			values[i] = color[i] / 255f;
		}
		setFloats(ptr, index, key, values);
	}

	@Implementation
	protected int[] getColor(long ptr, int index) {
		return components(ptr, index, "C");
	}

	@Implementation
	protected void setColor(long ptr, int index, int[] color) {
		setComponents(ptr, index, "C", color);
	}

	@Implementation
	protected int[] getInteriorColor(long ptr, int index) {
		return components(ptr, index, "IC");
	}

	@Implementation
	protected void setInteriorColor(long ptr, int index, int[] color) {
		setComponents(ptr, index, "IC", color);
	}
}
