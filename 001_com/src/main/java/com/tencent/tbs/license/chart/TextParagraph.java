package com.tencent.tbs.license.chart;

/** A DrawingML text paragraph (a:p). */
@SuppressWarnings("serial")
public class TextParagraph extends XmlElement {

	/** The paragraph's default run properties (pPr/defRPr), else the first run's, else endParaRPr. */
	public RunProperties getRunProperties() {
		XmlElement pPr = findChild("pPr");
		XmlElement props = pPr == null ? null : pPr.findChild("defRPr");
		// Only the first r child is read, even when it has no rPr and a later run does.
		XmlElement r = findChild("r");
		if (props == null && r != null)
			props = r.findChild("rPr");
		if (props == null)
			props = findChild("endParaRPr");
		// Null when none of the three sources is present.
		return props == null ? null : new RunProperties(props);
	}
}
