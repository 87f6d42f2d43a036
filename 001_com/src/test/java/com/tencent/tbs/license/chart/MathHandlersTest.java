/*
 * Covers two parts of the math support. MathBodyHandler turns an m:oMath string into typed
 * XmlElement children. DotsFormula lays out three dots stacked with fixed gaps between them. The
 * first test reuses SlideHandlersTest.parse, so the handler starts at the root element.
 */
package com.tencent.tbs.license.chart;

import static org.junit.Assert.*;

import org.junit.Test;

public class MathHandlersTest {

	@Test
	public void mathObjectsAreTypedInDocumentOrder() throws Exception {
		XmlElement math = SlideHandlersTest.parse("<m:oMath xmlns:m=\"http://schemas.openxmlformats.org/officeDocument/2006/math\""
				+ " xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\">"
				+ "<m:f><m:fPr><m:type m:val=\"lin\"/></m:fPr><m:num><m:r><m:t>a</m:t></m:r></m:num><m:den><m:r><m:t>b</m:t></m:r></m:den></m:f>"
				+ "<w:bookmarkStart w:id=\"0\"/><w:bookmarkEnd w:id=\"0\"/>"
				+ "<m:sSup><m:sSupPr><m:ctrlPr><w:rPr><w:i/></w:rPr></m:ctrlPr></m:sSupPr><m:e><m:r><m:t>x</m:t></m:r></m:e><m:sup><m:r><m:t>2</m:t></m:r></m:sup></m:sSup>"
				+ "<m:nary><m:naryPr><m:chr m:val=\"\u2211\"/></m:naryPr><m:sub/><m:sup/><m:e><m:r><m:t>k</m:t></m:r></m:e></m:nary>"
				+ "<m:r><w:rPr><w:b/></w:rPr><m:t>=</m:t><m:t>1</m:t></m:r></m:oMath>", new MathBodyHandler(new ParseContext()));
		assertTrue(math instanceof MathElement);
		// There are four children although six elements sit under m:oMath: the bookmarkStart and
		// bookmarkEnd between the fraction and the superscript are not kept.
		assertEquals(4, math.children.size());
		int[] types = { ElementType.F, ElementType.S_SUP, ElementType.NARY, ElementType.R };
		for (int i = 0; i < types.length; i++)
			assertEquals(types[i], math.children.get(i).type);

		XmlElement fraction = math.children.get(0);
		assertEquals("lin", fraction.findChild("fPr").findChild("type").getAttribute("val"));
		assertEquals("b", fraction.findChild("den").children.get(0).text);
		XmlElement sup = math.children.get(1);
		assertTrue(sup.findChild("sSupPr") instanceof PropertyMap);
		assertNotNull(sup.findChild("sSupPr").findChild("ctrlPr"));
		assertEquals("2", sup.findChild("sup").children.get(0).text);
		assertEquals("\u2211", math.children.get(2).findChild("naryPr").findChild("chr").getAttribute("val"));
		assertEquals(ElementType.R, math.children.get(2).findChild("e").children.get(0).type);
		// The run's two m:t elements are joined into one text, "=" then "1".
		assertEquals("=1", math.children.get(3).text);
	}

	@Test
	public void dotsAreStackedWithGapsBetweenThem() {
		// The dot box and the width of the ldots formula are measured with the same RenderContext
		// as the stack, so the expected numbers match its layout.
		FormulaParams params = new FormulaParams(18);
		RenderContext rc = new RenderContext(params);
		MathBox dot = rc.getSymbols().getSymbol("ldotp").layout(rc);
		float width = params.getFormulas().lookup("ldots").root.layout(rc).getWidth();

		CompositeBox box = (CompositeBox) new DotsFormula(params).layout(rc);
		assertEquals(width, box.getWidth(), 1e-4);
		// Three dots, each its height plus depth tall, with two gaps of 4 between them. A depth of
		// 0 puts the whole stack above the baseline.
		assertEquals(3 * (dot.getHeight() + dot.getDepth()) + 2 * 4, box.getHeight(), 1e-4);
		assertEquals(0, box.getDepth(), 0);
		assertEquals(5, box.getChildren().size());
		assertEquals(4, box.getChildren().get(1).getHeight(), 1e-4);
		assertEquals(0, box.getChildren().get(1).getWidth(), 0);
		// The dots step across the ldots width: the first at 0, the middle centred, the last flush
		// right. The gap boxes sit at the odd indices.
		float[] offsets = { 0, (width - dot.getWidth()) / 2, width - dot.getWidth() };
		for (int i = 0; i < 3; i++)
			assertEquals(offsets[i], ((DotGlyph) box.getChildren().get(2 * i)).offset, 1e-4);
	}
}
