/*
 * Parses a relationships part with RelationshipHandler after giving it the directory of its source
 * part. Each relationship must become a child keyed by its Id, whose path attribute is the target
 * resolved to a package path.
 */
package com.tencent.tbs.license.chart;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class RelationshipHandlerTest {
	static final String TYPE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

	@Test
	public void relationshipsResolveToPackagePaths() throws Exception {
		PartName part = new PartName();
		part.partName = "/word/document.xml";
		// The rels path puts _rels into the part's directory and appends .rels to the file name.
		assertEquals("/word/_rels/document.xml.rels", part.getRelsPath());
		String rels = "<Relationships xmlns='http://schemas.openxmlformats.org/package/2006/relationships'>"
				+ "<Relationship Id='rId1' Type='" + TYPE + "image' Target='media/image1.png'/>"
				+ "<Relationship Id='rId2' Type='" + TYPE + "theme' Target='theme/theme1.xml'/>"
				+ "<Relationship Id='rId3' Type='" + TYPE + "customXml' Target='/customXml/item1.xml'/>"
				+ "<Relationship Id='rId4' Type='" + TYPE + "x' Target='../docProps/./app.xml'/></Relationships>";
		RelationshipHandler handler = new RelationshipHandler(new ParseContext());
		handler.setBasePath(part.getDirectory());
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new ByteArrayInputStream(rels.getBytes(StandardCharsets.UTF_8)), handler);
		XmlElement root = handler.getRoot();
		assertEquals("word/media/image1.png", root.findChild("rId1").getAttribute("path"));
		assertEquals("media/image1.png", root.findChild("rId1").getAttribute("Target"));
		assertEquals("customXml/item1.xml", root.findChild("rId3").getAttribute("path"));
		// A relative target is joined to the part's directory, a leading slash drops that
		// directory, and .. and . segments are folded away: ../docProps/./app.xml from word gives
		// docProps/app.xml.
		assertEquals("docProps/app.xml", root.findChild("rId4").getAttribute("path"));
		// The theme relationship is also filed under the key TAG_Key_Theme, besides its Id.
		assertEquals("word/theme/theme1.xml", root.findChild("TAG_Key_Theme").getAttribute("path"));
	}
}
