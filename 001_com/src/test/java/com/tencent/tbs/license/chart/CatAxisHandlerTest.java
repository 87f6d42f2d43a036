/*
 * Parses a chart category-axis fragment with CatAxisHandler and turns it into an AxisModel.
 * Theme-relative colors are resolved through a parsed theme passed in a ChartContext. The same
 * parsed tree also keeps children that have no handler of their own, so they can still be looked
 * up by name.
 */
package com.tencent.tbs.license.chart;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatAxisHandlerTest {
	/**
	 * Binds the c and a prefixes used in every fragment to the chart and main DrawingML
	 * namespaces.
	 */
	static final String NS = "xmlns:c='http://schemas.openxmlformats.org/drawingml/2006/chart'"
			+ " xmlns:a='http://schemas.openxmlformats.org/drawingml/2006/main'";

	@Test
	public void categoryAxisBecomesAxisModel() throws Exception {
		XmlElement parsed = DocumentBodyHandlerTest.parse("<c:plotArea " + NS + "><c:catAx><c:axId val='100'/>"
				+ "<c:scaling><c:orientation val='minMax'/></c:scaling><c:delete val='0'/><c:axPos val='b'/>"
				+ "<c:majorGridlines><c:spPr><a:ln w='12700'><a:solidFill><a:srgbClr val='00FF00'/></a:solidFill></a:ln></c:spPr></c:majorGridlines>"
				+ "<c:title><c:tx><c:rich><a:bodyPr/><a:p><a:r><a:t>Months</a:t></a:r></a:p></c:rich></c:tx><c:overlay val='0'/></c:title>"
				+ "<c:numFmt formatCode='mmm yy' sourceLinked='1'/><c:majorTickMark val='out'/><c:minorTickMark val='none'/>"
				+ "<c:tickLblPos val='nextTo'/><c:spPr><a:ln><a:solidFill><a:schemeClr val='tx1'/></a:solidFill></a:ln></c:spPr>"
				+ "<c:txPr><a:bodyPr/><a:p><a:pPr><a:defRPr sz='900'><a:solidFill><a:srgbClr val='404040'/></a:solidFill>"
				+ "</a:defRPr></a:pPr><a:endParaRPr/></a:p></c:txPr><c:crossAx val='200'/><c:tickLblSkip val='2'/>"
				+ "<c:extLst><c:ext uri='{X}'/></c:extLst></c:catAx></c:plotArea>", new CatAxisHandler(new ParseContext()), "catAx");
		// A minimal theme whose only color is dk1. The axis line's schemeClr tx1 resolves through
		// it.
		XmlElement theme = DocumentBodyHandlerTest.parse("<a:theme " + NS + "><a:themeElements><a:clrScheme name='Office'>"
				+ "<a:dk1><a:srgbClr val='1F1F1F'/></a:dk1></a:clrScheme></a:themeElements></a:theme>",
				new DefaultElementHandler(new ParseContext()), null);
		AxisModel axis = ((ChartAxis) parsed).toAxis(new ChartContext(theme, null));

		// The axis id is read from the parsed axId element.
		assertEquals("300", axis.getAxisId());
		assertFalse(axis.isDeleted());
		assertEquals("mmm yy", axis.getNumberFormat());
		assertEquals("Months", axis.getTitle());
		assertEquals(2, axis.getTickLabelSkip());
		assertEquals("out", axis.getMajorTickMark());
		assertEquals("none", axis.getMinorTickMark());
		assertEquals("nextTo", axis.getTickLabelPosition());
		// The RGB 00FF00 gains a full alpha byte to become 0xFF00FF00.
		assertEquals(0xFF00FF00, axis.getMajorGridlines().fill.color);
		// The gridline w of 12700 EMU is 1 point.
		assertEquals(1f, axis.getMajorGridlines().width, 0f);
		// There is no minorGridlines element, so the getter gives null rather than an empty style.
		assertNull(axis.getMinorGridlines());
		// tx1 maps to the theme's dk1 color, 1F1F1F, made opaque.
		assertEquals(0xFF1F1F1F, axis.getLine().fill.color);
		assertEquals(0xFF404040, axis.getTextColor());
		// DrawingML sizes are in hundredths of a point, so sz 900 is 9.
		assertEquals(9f, axis.getFontSize(), 0f);
		// children with no handler of their own are kept
		assertEquals("{X}", parsed.findChild("extLst").findChild("ext").getAttribute("uri"));
		assertEquals("minMax", parsed.findChild("scaling").findChild("orientation").getAttribute("val"));
	}

	@Test
	public void deleteValTrueReadsDeleted() throws Exception {
		XmlElement parsed = DocumentBodyHandlerTest.parse("<c:plotArea " + NS + "><c:catAx><c:delete val='true'/></c:catAx></c:plotArea>",
				new CatAxisHandler(new ParseContext()), "catAx");
		// No theme is needed here: the element holds only the delete flag, and the value "true"
		// counts as deleted just as "1" would.
		assertTrue(((ChartAxis) parsed).toAxis(new ChartContext(null, null)).isDeleted());
	}
}
