/*
 * Parses PresentationML slide master and notes parts with their handlers and checks the lookups
 * the resulting elements answer. These are the colour map, layout paths from relationships,
 * placeholder shapes by type and name, and text styles by level and placeholder type. TREE is one
 * shape tree shared by both tests: group properties, a title placeholder, a body placeholder with
 * text, and a picture.
 */
package com.tencent.tbs.license.chart;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class SlideHandlersTest {
	private static final String NS = " xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\""
			+ " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\""
			+ " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"";
	private static final String TREE = "<p:spTree><p:nvGrpSpPr/>"
			+ "<p:sp><p:nvSpPr><p:cNvPr id=\"2\" name=\"Title 1\"/><p:cNvSpPr/><p:nvPr><p:ph type=\"title\"/></p:nvPr></p:nvSpPr></p:sp>"
			+ "<p:sp><p:nvSpPr><p:cNvPr id=\"3\" name=\"Text 2\"/><p:cNvSpPr/><p:nvPr><p:ph type=\"body\" idx=\"1\"/></p:nvPr></p:nvSpPr>"
			+ "<p:txBody><a:p><a:r><a:t>Body</a:t></a:r></a:p></p:txBody></p:sp>"
			+ "<p:pic><p:blipFill><a:stretch><a:fillRect/></a:stretch></p:blipFill></p:pic></p:spTree>";

	/**
	 * With a null rootTag the given handler starts at the document's root element.
	 */
	static XmlElement parse(String xml, BaseElementHandler root) throws Exception {
		return ElementSaxAdapter.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), root, null);
	}

	@Test
	public void slideMasterAnswersFromItsXml() throws Exception {
		PptSlide master = (PptSlide) parse("<p:sldMaster" + NS + " preserve=\"1\"><p:cSld>" + TREE + "</p:cSld>"
				+ "<p:clrMap bg1=\"lt1\" tx1=\"dk1\"/>"
				+ "<p:sldLayoutIdLst><p:sldLayoutId id=\"2147483649\" r:id=\"rId1\"/><p:sldLayoutId id=\"2147483650\" r:id=\"rId2\"/></p:sldLayoutIdLst>"
				+ "<p:txStyles><p:titleStyle><a:lvl1pPr algn=\"ctr\"/></p:titleStyle><p:bodyStyle><a:lvl1pPr marL=\"342900\"/>"
				+ "<a:lvl2pPr marL=\"742950\"/></p:bodyStyle><p:otherStyle><a:lvl1pPr algn=\"l\"/></p:otherStyle></p:txStyles>"
				+ "<p:hf sldNum=\"0\"/></p:sldMaster>", new SlideMasterHandler(new ParseContext()));
		assertEquals("1", master.getAttribute("preserve"));
		assertEquals("lt1", master.getClrMap().getAttribute("bg1"));
		assertNull("only the four known children are kept", master.findChild("hf"));

		String rels = "<Relationships xmlns='http://schemas.openxmlformats.org/package/2006/relationships'>"
				+ "<Relationship Id='rId2' Type='" + RelationshipHandlerTest.TYPE + "slideLayout' Target='../slideLayouts/slideLayout2.xml'/>"
				+ "<Relationship Id='rId9' Type='" + RelationshipHandlerTest.TYPE + "theme' Target='../theme/theme1.xml'/></Relationships>";
		RelationshipHandler relationships = new RelationshipHandler(new ParseContext());
		// Against this base, the layout target ../slideLayouts/slideLayout2.xml resolves to
		// ppt/slideLayouts/slideLayout2.xml.
		relationships.setBasePath("/ppt/slideMasters");
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new ByteArrayInputStream(rels.getBytes(StandardCharsets.UTF_8)), relationships);
		// Until the relationships are added as a child named Relationship, the master has nothing
		// to resolve layout paths from.
		assertFalse(master.hasLayoutPath("ppt/slideLayouts/slideLayout2.xml"));
		master.addChild("Relationship", relationships.getRoot());
		assertTrue(master.hasLayoutPath("ppt/slideLayouts/slideLayout2.xml"));
		// The theme target resolves to a part as well, but only the slideLayout relationship
		// counts as a layout.
		assertFalse(master.hasLayoutPath("ppt/theme/theme1.xml"));

		// A null name matches on the placeholder type alone. With a name, the comparison ignores
		// case, and a name that belongs to another shape gives null.
		assertEquals("Title 1", ((ShapeElement) master.findShape("title", null)).getShapeName());
		assertEquals("Text 2", ((ShapeElement) master.findShape("body", "text 2")).getShapeName());
		assertNull(master.findShape("body", "Title 1"));
		assertEquals("body", ((ShapeElement) master.findShapeByName("Text 2")).getShapeType());
		// The picture has no cNvPr name, so no shape answers to this name.
		assertNull(master.findShapeByName("Picture"));
		assertEquals("Body", master.findShapeByName("Text 2").findChild("txBody").findChild("p").findChild("r").findChild("t").text);
		XmlElement stretch = master.getShapeTree().findChild("pic").findChild("blipFill").findChild("stretch");
		// Elements below a picture's blipFill are kept as ShapeStore nodes along with their
		// children.
		assertTrue(stretch instanceof ShapeStore && stretch.findChild("fillRect") != null);

		// The placeholder type chooses the style list: title goes to titleStyle, body in any case
		// to bodyStyle, and another type, here notes, to otherStyle. A level the list lacks gives
		// null.
		assertEquals("ctr", master.lookupTextStyleElement("lvl1pPr", "title").getAttribute("algn"));
		assertEquals("742950", master.lookupTextStyleElement("lvl2pPr", "BODY").getAttribute("marL"));
		assertEquals("l", master.lookupTextStyleElement("lvl1pPr", "notes").getAttribute("algn"));
		assertNull(master.lookupTextStyleElement("lvl3pPr", "body"));
	}

	@Test
	public void notesPartGivesBackgroundColourMapOverrideAndShapeTree() throws Exception {
		SlideElement notes = (SlideElement) parse("<p:notes" + NS + " showMasterSp=\"0\"><p:cSld name=\"n\">"
				+ "<p:bg><p:bgRef idx=\"1001\"><a:schemeClr val=\"bg1\"/></p:bgRef></p:bg>" + TREE + "</p:cSld>"
				+ "<p:clrMapOvr><a:overrideClrMapping bg1=\"dk1\" tx1=\"lt1\"/></p:clrMapOvr></p:notes>",
				new NotesSlideHandler(new ParseContext()));
		assertEquals("0", notes.getAttribute("showMasterSp"));
		assertEquals("1001", notes.getBackground().findChild("bgRef").getAttribute("idx"));
		assertEquals("dk1", notes.getColorMapOverride().getAttribute("bg1"));
		// Four children: nvGrpSpPr, the two sp elements and the pic.
		assertEquals(4, notes.getShapeTree().children.size());
		// For a notes part the common slide child is the shape tree object itself.
		assertSame(notes.getShapeTree(), notes.getCommonSlideChild());
	}
}
