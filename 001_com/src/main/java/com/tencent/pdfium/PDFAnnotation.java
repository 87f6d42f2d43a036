/*
 * Wraps one annotation on a native PDF page behind Java getters and setters, with subclasses
 * supplying the page handle through getNativeHandle. Before each native call except getAuthor,
 * resolveIndex asks the native layer for the annotation's current index from objectName and the
 * last known index, and caches the answer in index. Geometry calls also pass position's x and y,
 * so setPosition must come before getRect, getQuads, getInkPoints, getArrowPoints or their
 * setters, or they throw NullPointerException. Every string written to native code is sent as
 * UTF-16LE bytes.
 */
package com.tencent.pdfium;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public abstract class PDFAnnotation {

	/**
	 * Every binding takes the page handle as ptr and, except getPageRotation, an annotation index;
	 * byte[] arguments carry UTF-16LE text from the public methods.
	 */
	private native int createAnnotation(int anno, long ptr, byte[] text);

	private native void delete(long ptr, int index);

	private native String getAnnotAuthor(long ptr, int index);

	private native int getAnnotIndex(long ptr, String objname, int index);

	private native float getBorder(long ptr, int index);

	private native int[] getColor(long ptr, int index);

	private native int getFlags(long ptr, int index);

	private native float[] getFloatList(long ptr, int index, float x, float y, String key);

	private native float getFloatValue(long ptr, int index, String key);

	private native float[] getInkList(long ptr, int index, float x, float y);

	private native int[] getInteriorColor(long ptr, int index);

	private native int getPageRotation(long ptr);

	private native int[][] getQuadPoints(long ptr, int index, float x, float y);

	private native int getReaderType(long ptr, int index);

	private native RectF getRectF(long ptr, int index, float x, float y);

	private native String getStringValue(long ptr, int index, String key);

	private native void setBorder(long ptr, int index, float linewidth);

	private native void setColor(long ptr, int index, int[] color);

	private native void setFlags(long ptr, int index, int flag);

	private native void setFloatArray(long ptr, int index, String key, float[] value);

	private native void setFloatList(long ptr, int pageIndex, float pageWidth, float pageHeight,
			String key, float[] point);

	private native void setFloatValue(long ptr, int index, String key, float value);

	private native void setInkList(long ptr, int index, float x, float y, float[] point);

	private native void setInteriorColor(long ptr, int index, int[] color);

	private native boolean setQuadPoints(long ptr, final int index, float x, float y,
			int[][] points);

	private native void setRect(long ptr, int index, float x, float y, float left, float top,
			float right, float bottom);

	private native float[] setStampInfo(long ptr, int index, String path, int x, int y);

	private native void setStringValue(long ptr, int index, String key, byte[] value);

	private native void updateGenerateAp(long ptr, int index);

	/**
	 * Subtype codes accepted by create; the numbers are not contiguous, so pass these constants
	 * rather than computed values.
	 */
	public final static int SUBTYPE_FREE_TEXT = 3;
	public final static int SUBTYPE_LINE = 4;
	public final static int SUBTYPE_SQUARE = 5;
	public final static int SUBTYPE_CIRCLE = 6;
	public final static int SUBTYPE_HIGHLIGHT = 9;
	public final static int SUBTYPE_UNDERLINE = 10;
	public final static int SUBTYPE_STRIKEOUT = 12;
	public final static int SUBTYPE_STAMP = 13;
	public final static int SUBTYPE_INK = 15;
	public final static int SUBTYPE_WATERMARK = 24;
	public final static int SUBTYPE_LINK = 2;
	/**
	 * Set only through setPosition; read by every geometry accessor.
	 */
	PointF position;
	/**
	 * Last known annotation index, overwritten by create and by each resolveIndex call.
	 */
	int index;
	/**
	 * Lookup key for resolveIndex; create does not fill it, so setObjectName must be called after
	 * create.
	 */
	String objectName;

	public int create(int subtype, String objname) {
		try {
			// The returned index is cached; if encoding failed, index would keep its previous
			// value. A null objname throws NullPointerException.
			index = createAnnotation(subtype, getNativeHandle(), objname.getBytes("UTF-16LE"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return index;
	}

	public void setObjectName(String name) {
		this.objectName = name;
	}

	public void setContents(String value) {
		try{
			setStringValue(getNativeHandle(), resolveIndex(), "Contents", value.getBytes("UTF-16LE"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public float getBorderWidth() {
		return getBorder(getNativeHandle(), resolveIndex());
	}

	public int[] getAnnotColor() {
		return getColor(getNativeHandle(), resolveIndex());
	}

	public String getHighlightType() {
		return getStringValue(getNativeHandle(), resolveIndex(), "highLightType");
	}

	public String getObjectName() {
		return objectName;
	}

	public float[] getInkPoints() {
		return getInkList(getNativeHandle(), resolveIndex(), getPositionX(), getPositionY());
	}

	public int[] getFillColor() {
		return getInteriorColor(getNativeHandle(), resolveIndex());
	}

	public float getPositionY() {
		return position.y;
	}

	public float getPositionX() {
		return position.x;
	}

	public int[][] getQuads() {
		return getQuadPoints(getNativeHandle(), resolveIndex(), getPositionX(), getPositionY());
	}

	public int getType() {
		return getReaderType(getNativeHandle(), resolveIndex());
	}

	public RectF getRect() {
		return getRectF(getNativeHandle(), resolveIndex(), getPositionX(), getPositionY());
	}
	public float getBaseline() {
		return getFloatValue(getNativeHandle(), resolveIndex(), "BASELINE");
	}

	public String getContents() {
		return getStringValue(getNativeHandle(), resolveIndex(), "Contents");
	}

	//DA /QBHeiti 10.5 Tf 0 0 0 rg
	public float[] getAppearanceParams() {
		// With the DA string above, splitting on spaces gives seven tokens, so params becomes
		// {10.5, 0, 0, 0}: the size before Tf and the three colour values before rg. Null or empty
		// DA gives an empty array, and any other token count gives four zeros.
		String da = getStringValue(getNativeHandle(), resolveIndex(), "DA");
		if (TextUtils.isEmpty(da)) {
			return new float[0];
		}
		String[] strs = da.split(" ");
		float[] params = new float[4];
		if (strs.length == 7) {
			params[0] = Float.parseFloat(strs[1]);
			params[1] = Float.parseFloat(strs[3]);
			params[2] = Float.parseFloat(strs[4]);
			params[3] = Float.parseFloat(strs[5]);
		}
		return params;
	}

	public float getPadding() {
		return getFloatValue(getNativeHandle(), resolveIndex(), "PADDING");
	}

	public boolean isVisible() {
		int flags = getFlags(getNativeHandle(), resolveIndex());
		// Bit value 2 of the flags; the annotation counts as visible only while it is clear.
		int hidden = 1 << 1;
		return (flags & hidden) == 0;
	}

	public void refreshAppearance() {
		updateGenerateAp(getNativeHandle(), resolveIndex());
	}

	public abstract long getNativeHandle();

	public void setIndex(int index) {
		this.index = index;
	}

	// Looks up the current index of the annotation by its object name.
	public int resolveIndex() {
		index = getAnnotIndex(getNativeHandle(), objectName, index);
		return index;
	}

	public void setPadding(float padding) {
		setFloatValue(getNativeHandle(), resolveIndex(), "PADDING", padding);
	}

	public void setFillColor(int[] fillColor) {
		setInteriorColor(getNativeHandle(), resolveIndex(), fillColor);
	}

	public float[] getArrowPoints() {
		return getFloatList(getNativeHandle(), resolveIndex(), getPositionX(), getPositionY(), "ArrowPoints");
	}

	public String getAuthor(int index) {
		// Uses the argument directly, without resolveIndex, so it reads whichever annotation sits
		// at that index on the page, not necessarily this one.
		return getAnnotAuthor(getNativeHandle(), index);
	}

	public void setInkPoints(float[] points) {
		setInkList(getNativeHandle(), resolveIndex(), getPositionX(), getPositionY(), points);
	}

	public boolean setQuads(int[][] quads) {
		return setQuadPoints(getNativeHandle(), resolveIndex(), getPositionX(), getPositionY(), quads);
	}

	public void setBaseline(float baseline) {
		setFloatValue(getNativeHandle(), resolveIndex(), "BASELINE", baseline);
	}

	public void setPosition(PointF position) {
		this.position = position;
	}

	public void setAnnotColor(int[] color) {
		setColor(getNativeHandle(), resolveIndex(), color);
	}

	public void setRect(RectF rectF) {
		setRect(getNativeHandle(), resolveIndex(), getPositionX(), getPositionY(),
				rectF.left, rectF.top, rectF.right, rectF.bottom);

	}

	public void remove() {
		delete(getNativeHandle(), resolveIndex());
	}

	public void setBorderWidth(float width) {
		setBorder(getNativeHandle(), resolveIndex(), width);
	}

	public void setVisible(boolean visible) {
		int flags = getFlags(getNativeHandle(), resolveIndex());
		// Example: flags 6 with visible true gives 4; flags 4 with visible false gives 6.
		// Subtracting only when the bit is set keeps the other bits unchanged.
		int hidden = 1 << 1;
		if (visible) {
			if ((flags & hidden) > 0) {
				flags -= hidden;
			}
		} else {
			flags |= hidden;
		}
		// resolveIndex runs again here, so the index is looked up twice per call.
		setFlags(getNativeHandle(), resolveIndex(), flags);
	}

	//DA /QBHeiti 10.5 Tf 0 0 0 rg
	public void setAppearance(float lineWidth, float[] fillColor) {
		// Fewer than three colour components leaves the annotation unchanged, with no error.
		if (fillColor.length < 3) {
			return;
		}
		// Builds the same seven-token shape that getAppearanceParams parses, with lineWidth in the
		// slot it returns as params[0]; for (10.5, {0, 0, 0}) this gives "/QBHeiti 10.5 Tf 0.0 0.0
		// 0.0 rg".
		String da = "/QBHeiti " + lineWidth + " Tf " + fillColor[0] + " " + fillColor[1] + " " + fillColor[2] + " rg";
		try {
			setStringValue(getNativeHandle(), resolveIndex(), "DA", da.getBytes("UTF-16LE"));

			// An optional fourth component is stored separately under "CA"; e.g. {0, 0, 0, 0.5}
			// writes 0.5.
			if (fillColor.length >= 4) {
				setFloatValue(getNativeHandle(), resolveIndex(), "CA", fillColor[3]);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void setWatermarkBox(float width, float height, float rotation) {
		long ptr = getNativeHandle();

		// The page rotation is added with no wrapping; e.g. 300 on a page rotated 90 stores 390.
		rotation += getPageRotation(ptr);
		float[] wbBox = {width, height, rotation};
		// Stored as the triple {width, height, rotation} under "WMBox".
		setFloatArray(ptr, resolveIndex(), "WMBox", wbBox);
	}

	public void setHighlightType(String type) {
		try {
			setStringValue(getNativeHandle(), resolveIndex(), "highLightType", type.getBytes("UTF-16LE"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}


	public void setArrowPoints(float[] points) {
		setFloatList(getNativeHandle(), resolveIndex(), getPositionX(), getPositionY(), "ArrowPoints", points);
	}

	public void setStamp(String path, int pageIndex, int pageWidth) {
		// The float array returned by the native call is not passed back to the caller.
		setStampInfo(getNativeHandle(), resolveIndex(), path, pageIndex, pageWidth);
	}

}
