package com.tencent.pdfium;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the native PDF core (libmttpdfcore, libmttpdfjni) that PDFium wraps: a Robolectric
 * shadow that skips the library loading and hands the work to PDFBox. Handles are keys into one
 * table of open documents, pages and text pages. Calls not written here keep the default answer.
 */
@Implements(PDFium.class)
public class ShadowPDFium {

	private static final Map<Long, Object> HANDLES = new HashMap<>();
	private static long lastHandle;

	private static class Document {
		final PDDocument pdf;
		final File file;

		Document(PDDocument pdf, File file) {
			this.pdf = pdf;
			this.file = file;
		}
	}

	private static class Page {
		final PDDocument pdf;
		final int index;

		Page(PDDocument pdf, int index) {
			this.pdf = pdf;
			this.index = index;
		}

		PDPage page() {
			return pdf.getPage(index);
		}

		/** Width and height as the page is shown, with its rotation applied. */
		float[] size() {
			PDRectangle box = page().getCropBox();
			boolean turned = page().getRotation() % 180 != 0;
			return turned ? new float[]{box.getHeight(), box.getWidth()} : new float[]{box.getWidth(), box.getHeight()};
		}
	}

	/** The characters of a page with their boxes in shown-page coordinates; separators have none. */
	private static class TextPage extends PDFTextStripper {
		final StringBuilder text = new StringBuilder();
		final List<RectF> boxes = new ArrayList<>();

		TextPage(Page page) throws IOException {
			setSortByPosition(true);
			setStartPage(page.index + 1);
			setEndPage(page.index + 1);
			getText(page.pdf);
		}

		@Override
		protected void writeString(String string, List<TextPosition> positions) {
			for (TextPosition position : positions) {
				for (char c : position.getUnicode().toCharArray()) {
					text.append(c);
					boxes.add(new RectF(position.getX(), position.getY() - position.getHeight(),
							position.getX() + position.getWidth(), position.getY()));
				}
			}
		}

		@Override
		protected void writeWordSeparator() {
			text.append(' ');
			boxes.add(null);
		}

		@Override
		protected void writeLineSeparator() {
			text.append('\n');
			boxes.add(null);
		}
	}

	private static long put(Object value) {
		HANDLES.put(++lastHandle, value);
		return lastHandle;
	}

	static PDPage page(long handle) {
		Object page = HANDLES.get(handle);
		return page instanceof Page ? ((Page) page).page() : null;
	}

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected long openDocument(String path, String password) {
		try {
			File file = new File(path);
			return put(new Document(Loader.loadPDF(file, password == null ? "" : password), file));
		} catch (IOException e) {
			return 0;
		}
	}

	@Implementation
	protected void closeDocument(long ptr) {
		try {
			((Document) HANDLES.remove(ptr)).pdf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Implementation
	protected int getPageCount(long document) {
		return ((Document) HANDLES.get(document)).pdf.getNumberOfPages();
	}

	@Implementation
	protected float[] getPagesSize(long document, int startPage, int endPage) {
		PDDocument pdf = ((Document) HANDLES.get(document)).pdf;
		float[] sizes = new float[(endPage - startPage + 1) * 2];
		for (int i = startPage; i <= endPage; i++) {
			System.arraycopy(new Page(pdf, i).size(), 0, sizes, (i - startPage) * 2, 2);
		}
		return sizes;
	}

	@Implementation
	protected long loadPage(long documentptr, int pageIndex) {
		return put(new Page(((Document) HANDLES.get(documentptr)).pdf, pageIndex));
	}

	@Implementation
	protected void closePage(long ptr) {
		HANDLES.remove(ptr);
	}

	/** Draws the page at (x, y) of the bitmap, scaled to width x height, on white. */
	@Implementation
	protected void renderPage(long document, long page, int width, int height, int x, int y,
			Bitmap bitmap, boolean enableTile) {
		Page shown = (Page) HANDLES.get(page);
		float[] size = shown.size();
		BufferedImage image = new BufferedImage(bitmap.getWidth(), bitmap.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		// PDFBox clears the page to the background colour before drawing it.
		graphics.setBackground(Color.WHITE);
		graphics.translate(x, y);
		try {
			new PDFRenderer(shown.pdf).renderPageToGraphics(shown.index, graphics, width / size[0], height / size[1]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		graphics.dispose();
		// Only the page's area of the bitmap changes.
		Rect area = new Rect(x, y, x + width, y + height);
		if (area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
			int[] pixels = image.getRGB(area.left, area.top, area.width(), area.height(), null, 0, area.width());
			bitmap.setPixels(pixels, 0, area.width(), area.left, area.top, area.width(), area.height());
		}
	}

	/**
	 * Renders at once as renderPage does, its four ints taken in renderPage's order (width, height,
	 * then the page's place in the bitmap). RenderCallback has no calls to report through.
	 */
	@Implementation
	protected void renderPageProgressive(long document, long page, int width, int height, int x,
			int y, Bitmap bitmap, RenderCallback callback, boolean enableTile) {
		renderPage(document, page, width, height, x, y, bitmap, enableTile);
	}

	/** The annotations the page holds. */
	@Implementation
	protected int getPageAnnosCount(long ptr) {
		return ShadowPDFAnnotation.annotations(ptr).size();
	}

	@Implementation
	protected long loadTextPage(long ptr) {
		try {
			return put(new TextPage((Page) HANDLES.get(ptr)));
		} catch (IOException e) {
			return 0;
		}
	}

	@Implementation
	protected void closeTextPage(long textPage) {
		HANDLES.remove(textPage);
	}

	@Implementation
	protected int getCharCount(long ptr) {
		return ((TextPage) HANDLES.get(ptr)).text.length();
	}

	/** Returns count characters from start, as the core's text pages do. */
	@Implementation
	protected String getPageText(long textPage, int start, int count) {
		StringBuilder text = ((TextPage) HANDLES.get(textPage)).text;
		int from = Math.min(start, text.length());
		return text.substring(from, Math.min(text.length(), from + count));
	}

	/**
	 * Finds the UTF-16LE text on the page, ignoring case. Each match gives one
	 * rectangle per line, in the pixels of the page shown width wide and height high. The
	 * meaning of offset is not known here; it is not used.
	 */
	@Implementation
	protected ArrayList<ArrayList<Rect>> search(byte[] text, int offset, long document,
			double width, double height, long page) {
		ArrayList<ArrayList<Rect>> matches = new ArrayList<>();
		Page shown = (Page) HANDLES.get(page);
		TextPage textPage;
		try {
			textPage = new TextPage(shown);
		} catch (IOException e) {
			return matches;
		}
		String word = new String(text, StandardCharsets.UTF_16LE).toLowerCase(Locale.ROOT);
		String pageText = textPage.text.toString().toLowerCase(Locale.ROOT);
		float[] size = shown.size();
		double scaleX = width / size[0];
		double scaleY = height / size[1];
		for (int at = pageText.indexOf(word); at >= 0 && !word.isEmpty(); at = pageText.indexOf(word, at + word.length())) {
			ArrayList<Rect> lines = new ArrayList<>();
			RectF line = null;
			for (int i = at; i < at + word.length(); i++) {
				RectF box = textPage.boxes.get(i);
				if (box != null && line != null && box.top < line.bottom) {
					line.union(box);
				} else if (box != null) {
					addLine(lines, line, scaleX, scaleY);
					line = new RectF(box);
				}
			}
			addLine(lines, line, scaleX, scaleY);
			matches.add(lines);
		}
		return matches;
	}

	private static void addLine(List<Rect> lines, RectF line, double scaleX, double scaleY) {
		if (line != null) {
			lines.add(new Rect((int) Math.floor(line.left * scaleX), (int) Math.floor(line.top * scaleY),
					(int) Math.ceil(line.right * scaleX), (int) Math.ceil(line.bottom * scaleY)));
		}
	}

	/** The outline depth first, each item with its nesting level and 0-based target page. */
	@Implementation
	protected PDFium.OutlineItem[] getOutline(long ptr) {
		PDDocument pdf = ((Document) HANDLES.get(ptr)).pdf;
		List<PDFium.OutlineItem> items = new ArrayList<>();
		PDOutlineNode root = pdf.getDocumentCatalog().getDocumentOutline();
		if (root != null) {
			addOutline(pdf, root, 0, items);
		}
		return items.toArray(new PDFium.OutlineItem[0]);
	}

	private static void addOutline(PDDocument pdf, PDOutlineNode node, int level, List<PDFium.OutlineItem> items) {
		for (PDOutlineItem item : node.children()) {
			int page = -1;
			try {
				PDPage target = item.findDestinationPage(pdf);
				page = target == null ? -1 : pdf.getPages().indexOf(target);
			} catch (IOException e) {
				e.printStackTrace();
			}
			items.add(new PDFium.OutlineItem(item.getTitle(), page, level));
			addOutline(pdf, item, level + 1, items);
		}
	}

	/** Writes the document back to the file it was opened from; the flags are not used here. */
	@Implementation
	protected void saveDoc(long ptr, int flags) {
		Document document = (Document) HANDLES.get(ptr);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			document.pdf.save(bytes);
			Files.write(document.file.toPath(), bytes.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
