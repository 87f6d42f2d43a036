package com.tencent.tbs.license.chart;

/** The cSld element of a slide, layout, master or notes part: its background and shape tree. */
@SuppressWarnings("serial")
public class CommonSlideData extends XmlElement {

	public CommonSlideData getData() {
		return this;
	}

	public Background getBackground() {
		// Null when there is no bg; a bg parsed as another element class throws
		// ClassCastException.
		return (Background) findChild("bg");
	}

	public XmlElement getShapes() {
		return findChild("spTree");
	}

	/**
	 * Same as getShapes: the spTree child, or null.
	 */
	public XmlElement getChildElement() {
		return findChild("spTree");
	}
}
