package com.tencent.tbs.license.chart;

/** A titleStyle, bodyStyle or otherStyle element: its levels are lvl1pPr .. lvl9pPr. */
@SuppressWarnings("serial")
public class TextStyle extends XmlElement {

	/**
	 * Null when no child has that name, such as lvl1pPr.
	 */
	public TextLevelStyle getLevelStyle(String lvl) {
		return (TextLevelStyle) findChild(lvl);
	}
}
