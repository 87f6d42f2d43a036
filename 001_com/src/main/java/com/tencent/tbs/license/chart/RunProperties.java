package com.tencent.tbs.license.chart;

/** Reads the colour and size of DrawingML run properties (rPr, defRPr, endParaRPr). */
public class RunProperties {
	private final XmlElement properties;

	public RunProperties(XmlElement properties) {
		this.properties = properties;
	}

	/** The colour element of its solid fill, or null. */
	public XmlElement getColor() {
		XmlElement fill = properties.findChild("solidFill");
		// The first child of solidFill is taken as the colour; a fill with no children gives null.
		return fill == null || fill.children == null ? null : fill.children.get(0);
	}

	/** The size in points (sz is in hundredths of a point), or 0 when it is not given. */
	public float getFontSize() {
		String sz = properties.getAttribute("sz");
		// sz="1050" gives 10.5; a non-integer sz throws NumberFormatException.
		return sz == null ? 0 : Integer.parseInt(sz) / 100f;
	}
}
