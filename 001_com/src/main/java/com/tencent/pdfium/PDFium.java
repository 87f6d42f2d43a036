/*
 * Loads the two native libraries once, when the class is first initialized, and declares native
 * entry points that act on long handles. openDocument or createNewDocument yields a document
 * handle, loadPage a page handle, and loadTextPage a text-page handle, with matching close methods
 * for each. Rendering, search, coordinate conversion and page-object editing all take those
 * handles back as arguments. OutlineItem holds one outline entry as returned by getOutline.
 */
package com.tencent.pdfium;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.annotation.MainThread;

import com.Reader.Config;

import java.util.ArrayList;

public class PDFium {

	static {
		// Only an empty libsPath, matched by equalsIgnoreCase(""), selects the system library
		// path; a null libsPath throws here and class initialization fails.
		if (Config.libsPath.equalsIgnoreCase("")) {
			System.loadLibrary("mttpdfcore");
			System.loadLibrary("mttpdfjni");
		} else {
			// The file name is appended directly, so a non-empty libsPath needs a trailing
			// separator. Core is loaded before jni on both branches.
			System.load(Config.libsPath + "libmttpdfcore.so");
			System.load(Config.libsPath + "libmttpdfjni.so");
		}

	}

	public native int addImagePage(long pageptr, long documentptr);

	public native void closeDocument(long ptr);

	public native void closePage(long ptr);

	public native void closeTextPage(long textPage);

	public native long createFlateImageObj(long ptr, byte[] data, int width, int height);

	public native long createJpegImageObj(long ptr, String filePath);

	public native long createNewDocument();

	public native boolean deletePageObject(long ptr, int index);

	public native int extractPagesToNew(long ptr, long documentptr, String path, int pageCount);

	@MainThread
	public native void forceStop(long ptr);

	public native float[] getCharBoxInPageCoords(long mdocptr, int mdisplayWidth,
			int mwordpositionAll);

	//获取一页有多少字
	public native int getCharCount(long ptr);

	public native PageImage getImage(long ptr, int index);

	public native ImageObject getImageObject(long ptr, float left,
			float top, float right, float bottom, byte[] byteArray);

	public native double[] getImageRotateSin(long imageptr, int index);

	public native OutlineItem[] getOutline(long ptr);

	public native int getPageAnnosCount(long ptr);

	public native int getPageCount(long document);

	public native int getPageObjectIndex(long ptr, String objectName);

	public native String getPageText(long textPage, int start, int count);


	public native float[] getPagesSize(long document, int startPage, int endPage);

	public native boolean insertImage(long ptr, long documentptr,float x, float y, float w,float h, byte[] filePath);

	public native boolean insertImage(long ptr, long bitMapPtr, byte[] bytes, int width, int height,
			float x, float y, float w, float h);

	public native long loadPage(long documentptr, int pageIndex);

	//分页加载文本
	public native long loadTextPage(long ptr);

	public native PointF nativeDeviceCoordsToPage(long document, int pageIndex, int startX,
			int startY, int width, int height, int screenX, int screenY);

	public native Point nativePageCoordsToDevice(long document, int pageIndex, int startX, int startY,
			int width, int height, double dBega, double dPageX);

	public native long openDocument(String path, String password);

	//渲染整页
	public native void renderPage(long document, long page, int width, int height, int x, int y,
			Bitmap bitmap, boolean enableTile);

	/**
	 * Same parameters as renderPage, plus a RenderCallback for progressive output.
	 */
	public native void renderPageProgressive(long document, final long page,
			final int width,
			final int height,
			final int x,
			final int y,
			Bitmap bitmap,
			RenderCallback callback,
			boolean enableTile);

	public native boolean rotateObject(long imageptr, int index, double fixedPoint, double fixedPoint1, double fixedPoint2, double fixedPoint3, double fixedPoint4, double fixedPoint5);

	public native void saveDoc(long ptr, int flags);

	public native ArrayList<ArrayList<Rect>> search(byte[] text,
			int offset,
			long document,
			double width,
			double height,
			long page);

	/**
	 * 更新对象矩形
	 */
	public native boolean updateObjectRect(long imageptr, int index, float fixedPoint, float fixedPoint1, float fixedPoint2);

	/**
	 * The constructor is package-private and takes title, page, level in that order, unlike the
	 * field order; the fields are final and never change after construction.
	 */
	public static class OutlineItem {
		public final int level;
		public final String title;
		public final int page;

		OutlineItem(String title, int page, int level) {
			this.level = level;
			this.title = title;
			this.page = page;
		}
	}

}
