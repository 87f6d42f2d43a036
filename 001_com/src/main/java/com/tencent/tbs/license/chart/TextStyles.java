/*
 * Gives typed access to a slide master's title, body and other text styles, each found by child
 * name and cast to TextStyle.
 */
package com.tencent.tbs.license.chart;

/** The txStyles element of a slide master. */
@SuppressWarnings("serial")
public class TextStyles extends XmlElement {

	public TextStyle getTitleStyle() {
		return (TextStyle) findChild("titleStyle");
	}

	public TextStyle getBodyStyle() {
		return (TextStyle) findChild("bodyStyle");
	}

	public TextStyle getOtherStyle() {
		return (TextStyle) findChild("otherStyle");
	}
}
