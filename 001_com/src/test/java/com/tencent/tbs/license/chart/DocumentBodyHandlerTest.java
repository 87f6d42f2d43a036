/*
 * Parses WordprocessingML strings into XmlElement trees through ElementSaxAdapter and the body and
 * paragraph handlers, then walks the trees. It checks which elements and attributes are kept and
 * which element classes are made. DOCUMENT is one body holding four things: a formatted paragraph
 * with a drawing and a math zone, a one-cell table whose paragraph carries its own section
 * properties, a plain paragraph, and the body's section properties. ParseContext subclasses watch
 * two callbacks, the flushing of the body store and the start of each element.
 */
package com.tencent.tbs.license.chart;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DocumentBodyHandlerTest {
	/**
	 * Declares the w, r, m and a prefixes the tags are written with; attributes are read back
	 * without their prefix, as getAttribute("val") shows.
	 */
	static final String NS = "xmlns:w='http://schemas.openxmlformats.org/wordprocessingml/2006/main'"
			+ " xmlns:r='http://schemas.openxmlformats.org/officeDocument/2006/relationships'"
			+ " xmlns:m='http://schemas.openxmlformats.org/officeDocument/2006/math'"
			+ " xmlns:a='http://schemas.openxmlformats.org/drawingml/2006/main'";
	static final String DOCUMENT = "<w:document " + NS + "><w:body>"
			+ "<w:p><w:pPr><w:jc w:val='center'/><w:spacing w:after='120'/></w:pPr>"
			+ "<w:r><w:rPr><w:b/><w:i/><w:u w:val='single'/><w:sz w:val='28'/><w:color w:val='FF0000'/></w:rPr>"
			+ "<w:t>Hello</w:t><w:br/><w:tab/></w:r>"
			+ "<w:r><w:drawing><a:graphic><a:graphicData><a:blip r:embed='rId5'/></a:graphicData></a:graphic></w:drawing></w:r>"
			+ "<m:oMath><m:r><m:t>x</m:t></m:r></m:oMath></w:p>"
			+ "<w:tbl><w:tblPr><w:tblStyle w:val='Grid'/></w:tblPr><w:tblGrid><w:gridCol w:w='2400'/></w:tblGrid>"
			+ "<w:tr><w:tc><w:p><w:pPr><w:sectPr><w:pgSz w:w='12240'/></w:sectPr></w:pPr>"
			+ "<w:r><w:t>cell</w:t></w:r></w:p></w:tc></w:tr></w:tbl>"
			+ "<w:p><w:r><w:t>plain</w:t></w:r></w:p>"
			+ "<w:sectPr><w:pgSz w:w='11906' w:h='16838'/></w:sectPr></w:body></w:document>";

	/**
	 * Returns the element the root handler built; with rootTag "body" that is the body element,
	 * not the w:document around it.
	 */
	static XmlElement parse(String xml, BaseElementHandler root, String rootTag) throws Exception {
		return ElementSaxAdapter.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), root, rootTag);
	}

	/**
	 * Applies findChild with each tag in turn, so path(p, "pPr", "jc") is the jc inside p's pPr.
	 */
	static XmlElement path(XmlElement e, String... tags) {
		for (String tag : tags)
			e = e.findChild(tag);
		return e;
	}

	@Test
	public void bodyKeepsParagraphsTableAndSectionProperties() throws Exception {
		XmlElement body = parse(DOCUMENT, new DocumentBodyHandler(new ParseContext(), false, true), "body");
		// The four children are the first paragraph, the table, the plain paragraph and the body's
		// sectPr, in document order.
		assertEquals(4, body.children.size());
		XmlElement p = body.children.get(0);
		assertTrue(p instanceof ParagraphElement);
		assertEquals("center", path(p, "pPr", "jc").getAttribute("val"));
		// Index 1 because the paragraph keeps its pPr as child 0; the drawing run is child 2 and
		// the math zone follows.
		XmlElement run = p.children.get(1);
		XmlElement rPr = run.findChild("rPr");
		assertNotNull(rPr.findChild("b"));
		assertNotNull(rPr.findChild("i"));
		assertEquals("single", rPr.findChild("u").getAttribute("val"));
		assertEquals("28", rPr.findChild("sz").getAttribute("val"));
		assertEquals("FF0000", rPr.findChild("color").getAttribute("val"));
		assertEquals("Hello", run.findChild("t").text);
		assertNotNull(run.findChild("br"));
		assertNotNull(run.findChild("tab"));
		assertEquals("rId5", path(p.children.get(2), "drawing", "graphic", "graphicData", "blip").getAttribute("embed"));
		assertEquals("x", path(p, "oMath", "r", "t").text);

		TableElement table = (TableElement) body.children.get(1);
		assertEquals("2400", table.getGridColumn(0));
		assertNotNull(table.getTableProperties());
		XmlElement cellParagraph = path(table, "tr", "tc", "p");
		assertTrue(cellParagraph instanceof ParagraphElement);
		assertEquals("cell", path(cellParagraph, "r", "t").text);
		assertEquals("16838", path(body.children.get(3), "pgSz").getAttribute("h"));
	}

	@Test
	public void sectionModeKeepsOnlySectionProperties() throws Exception {
		XmlElement body = parse(DOCUMENT, new DocumentBodyHandler(new ParseContext(), true, true), "body");
		// In section mode paragraphs and tables are dropped, yet a sectPr inside a table cell's
		// paragraph properties is still found.
		assertEquals(2, body.children.size());
		// the sectPr nested in the table, then the body's own
		assertEquals("12240", path(body.children.get(0), "pgSz").getAttribute("w"));
		assertEquals("16838", path(body.findChild("sectPr"), "pgSz").getAttribute("h"));
	}

	@Test
	public void storeIsFlushedAfterATableAndAParseCanBeStopped() throws Exception {
		final List<Integer> flushed = new ArrayList<Integer>();
		parse(DOCUMENT, new DocumentBodyHandler(new ParseContext() {
			@Override
			public void flushBody(BodyElementStore store) {
				flushed.add(store.children.size());
			}
		}, false, false), "body");
		// Exactly one flush, with two elements in the store: the first paragraph and the table
		// after it.
		assertEquals("[2]", flushed.toString());

		BaseElementHandler stopped = new DocumentBodyHandler(new ParseContext() {
			@Override
			public void onElementStart() {
				// Throwing from the start callback aborts the SAX parse, and the caller receives
				// it as a ParseException.
				throw new ParseException("cancelled");
			}
		}, false, true);
		try {
			parse(DOCUMENT, stopped, "body");
			fail();
		} catch (ParseException expected) {
			// The root element is left without a children list, because the parse stopped before
			// any child was added.
			assertNull(stopped.getElement().children);
		}
	}

	@Test
	public void trackedInsertionAndDeletionKeepIdAuthorAndDate() throws Exception {
		// A null rootTag lets the paragraph handler start at w:p itself; the tracked-change
		// attributes must survive, and deleted text is read from w:delText.
		XmlElement p = parse("<w:p " + NS + "><w:ins w:id='1' w:author='Ann' w:date='2024-01-02T00:00:00Z'>"
				+ "<w:r><w:t>new</w:t></w:r></w:ins>"
				+ "<w:del w:id='2' w:author='Bob' w:date='2024-01-03T00:00:00Z'><w:r><w:rPr><w:b/></w:rPr>"
				+ "<w:delText>old</w:delText></w:r><w:del w:id='3' w:author='Cy'/></w:del></w:p>",
				new ParagraphHandler(new ParseContext(), false), null);
		XmlElement ins = p.children.get(0);
		assertTrue(ins instanceof InsertionMarker);
		assertEquals("1", ins.getAttribute("id"));
		assertEquals("Ann", ins.getAttribute("author"));
		assertEquals("2024-01-02T00:00:00Z", ins.getAttribute("date"));
		assertEquals("new", path(ins, "r", "t").text);
		XmlElement del = p.children.get(1);
		assertTrue(del instanceof DeletionMarker);
		assertEquals("Bob", del.getAttribute("author"));
		assertEquals("2024-01-03T00:00:00Z", del.getAttribute("date"));
		assertEquals("old", path(del, "r", "delText").text);
		assertNotNull(path(del, "r", "rPr", "b"));
		// a nested del reaches its own handler under the prefixed name too
		assertTrue(del.findChild("del") instanceof InsertionMarker);
		assertEquals("Cy", del.findChild("del").getAttribute("author"));
	}
}
