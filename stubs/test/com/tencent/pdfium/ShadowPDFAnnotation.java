package com.tencent.pdfium;

import android.graphics.RectF;

import org.apache.pdfbox.pdmodel.PDPage;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native PDF core's annotation calls that PDFAnnotation wraps: a Robolectric
 * shadow that keeps each page's annotations in memory, by page handle and index, as their object
 * name, subtype and a value per key. The page rotation comes from the page ShadowPDFium loaded.
 * Rectangles, ink lists, quad points and float lists are kept as given and read back alike; the
 * position passed with them is not used here.
 * Calls not written here keep the default answer.
 */
@Implements(PDFAnnotation.class)
public class ShadowPDFAnnotation {

	private static final Map<Long, List<Annotation>> PAGES = new HashMap<>();

	private static class Annotation {
		final String name;
		final int subtype;
		final Map<String, Object> values = new HashMap<>();

		Annotation(String name, int subtype) {
			this.name = name;
			this.subtype = subtype;
		}
	}

	static List<Annotation> annotations(long ptr) {
		return PAGES.computeIfAbsent(ptr, page -> new ArrayList<>());
	}

	/** The value an annotation holds under a key, or null. */
	static Object value(long ptr, int index, String key) {
		return annotations(ptr).get(index).values.get(key);
	}

	/** Sets the value an annotation holds under a key. */
	static void put(long ptr, int index, String key, Object value) {
		annotations(ptr).get(index).values.put(key, value);
	}

	@Implementation
	protected int createAnnotation(int anno, long ptr, byte[] text) {
		annotations(ptr).add(new Annotation(new String(text, StandardCharsets.UTF_16LE), anno));
		return annotations(ptr).size() - 1;
	}

	@Implementation
	protected void delete(long ptr, int index) {
		annotations(ptr).remove(index);
	}

	/** The index of the annotation with that object name, or the given index if none has it. */
	@Implementation
	protected int getAnnotIndex(long ptr, String objname, int index) {
		List<Annotation> annotations = annotations(ptr);
		for (int i = 0; i < annotations.size(); i++) {
			if (annotations.get(i).name.equals(objname)) {
				return i;
			}
		}
		return index;
	}

	@Implementation
	protected int getReaderType(long ptr, int index) {
		return annotations(ptr).get(index).subtype;
	}

	@Implementation
	protected int getPageRotation(long ptr) {
		PDPage page = ShadowPDFium.page(ptr);
		return page == null ? 0 : page.getRotation();
	}

	@Implementation
	protected String getStringValue(long ptr, int index, String key) {
		return (String) value(ptr, index, key);
	}

	@Implementation
	protected void setStringValue(long ptr, int index, String key, byte[] value) {
		put(ptr, index, key, new String(value, StandardCharsets.UTF_16LE));
	}

	@Implementation
	protected float getFloatValue(long ptr, int index, String key) {
		Object value = value(ptr, index, key);
		return value == null ? 0 : (Float) value;
	}

	@Implementation
	protected void setFloatValue(long ptr, int index, String key, float value) {
		put(ptr, index, key, value);
	}

	@Implementation
	protected void setFloatArray(long ptr, int index, String key, float[] value) {
		put(ptr, index, key, value.clone());
	}

	/** The author is the annotation's T value. */
	@Implementation
	protected String getAnnotAuthor(long ptr, int index) {
		return (String) value(ptr, index, "T");
	}

	@Implementation
	protected RectF getRectF(long ptr, int index, float x, float y) {
		return (RectF) value(ptr, index, "Rect");
	}

	@Implementation
	protected void setRect(long ptr, int index, float x, float y, float left, float top, float right, float bottom) {
		put(ptr, index, "Rect", new RectF(left, top, right, bottom));
	}

	@Implementation
	protected float[] getInkList(long ptr, int index, float x, float y) {
		return (float[]) value(ptr, index, "InkList");
	}

	@Implementation
	protected void setInkList(long ptr, int index, float x, float y, float[] point) {
		put(ptr, index, "InkList", point.clone());
	}

	@Implementation
	protected int[][] getQuadPoints(long ptr, int index, float x, float y) {
		return (int[][]) value(ptr, index, "QuadPoints");
	}

	@Implementation
	protected boolean setQuadPoints(long ptr, int index, float x, float y, int[][] points) {
		int[][] copy = new int[points.length][];
		for (int i = 0; i < points.length; i++) {
			copy[i] = points[i].clone();
		}
		put(ptr, index, "QuadPoints", copy);
		return true;
	}

	@Implementation
	protected float[] getFloatList(long ptr, int index, float x, float y, String key) {
		return (float[]) value(ptr, index, key);
	}

	@Implementation
	protected void setFloatList(long ptr, int index, float x, float y, String key, float[] point) {
		put(ptr, index, key, point.clone());
	}

	@Implementation
	protected int getFlags(long ptr, int index) {
		Object flags = value(ptr, index, "F");
		return flags == null ? 0 : (Integer) flags;
	}

	@Implementation
	protected void setFlags(long ptr, int index, int flag) {
		put(ptr, index, "F", flag);
	}

	@Implementation
	protected float getBorder(long ptr, int index) {
		return getFloatValue(ptr, index, "Border");
	}

	@Implementation
	protected void setBorder(long ptr, int index, float linewidth) {
		put(ptr, index, "Border", linewidth);
	}

	@Implementation
	protected int[] getColor(long ptr, int index) {
		return (int[]) value(ptr, index, "C");
	}

	@Implementation
	protected void setColor(long ptr, int index, int[] color) {
		put(ptr, index, "C", color.clone());
	}

	@Implementation
	protected int[] getInteriorColor(long ptr, int index) {
		return (int[]) value(ptr, index, "IC");
	}

	@Implementation
	protected void setInteriorColor(long ptr, int index, int[] color) {
		put(ptr, index, "IC", color.clone());
	}
}
