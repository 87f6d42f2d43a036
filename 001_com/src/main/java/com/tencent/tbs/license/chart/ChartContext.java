package com.tencent.tbs.license.chart;

import android.graphics.Color;

/**
 * What turning a parsed chart into drawing terms needs: the theme and colour map that scheme
 * colours resolve through, and the conversion of DrawingML lines and fills.
 */
public class ChartContext {
	private final XmlElement theme;
	private final XmlElement colorMap;

	public ChartContext(XmlElement theme, XmlElement colorMap) {
		this.theme = theme;
		this.colorMap = colorMap;
	}

	public XmlElement getTheme() {
		return theme;
	}

	public XmlElement getColorMap() {
		return colorMap;
	}

	/** The line (ln) of the shape properties, or null when they have none. Width ln@w is in EMU. */
	public LineStyle createLineStyle(ShapeProperties properties, Object theme, Object phClr, XmlElement colorMap) {
		XmlElement ln = properties == null ? null : properties.findChild("ln");
		if (ln == null)
			return null;
		LineStyle line = new LineStyle();
		line.fill = new LineFill();
		line.fill.noFill = ln.findChild("noFill") != null;
		String color = ParseContext.resolveColor(ln.findChild("solidFill"), theme, phClr, colorMap);
		// A line whose solid fill colour can't be resolved is drawn black, and the colour is set
		// even when noFill is true.
		line.fill.color = color == null ? Color.BLACK : Color.parseColor(color);
		String w = ln.getAttribute("w");
		// 12700 EMU make one point, so w="25400" gives a 2-point line. A missing w gives 0, and a
		// non-integer w throws NumberFormatException.
		line.width = w == null ? 0 : Integer.parseInt(w) / 12700f;
		return line;
	}

	/** A solid fill in drawing terms; null for no fill, or a fill whose colour can't be resolved. */
	public FillStyle createFillStyle(XmlElement fill, Object theme, Object phClr, XmlElement colorMap) {
		String color = ParseContext.resolveColor(fill, theme, phClr, colorMap);
		if (color == null)
			return null;
		FillStyle style = new SolidFillStyle();
		// Color.parseColor throws IllegalArgumentException on a string it can't parse.
		style.color = Color.parseColor(color);
		return style;
	}
}
