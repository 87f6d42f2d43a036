package com.tencent.tbs.license.chart;

/** An sp element of a shape tree. */
@SuppressWarnings("serial")
public class ShapeElement extends XmlElement {

	/** The placeholder type (nvSpPr/nvPr/ph type), or null. */
	public String getShapeType() {
		XmlElement ph = find("nvPr", "ph");
		return ph == null ? null : ph.getAttribute("type");
	}

	/** The shape name (nvSpPr/cNvPr name), or null. */
	public String getShapeName() {
		XmlElement cNvPr = find("cNvPr");
		return cNvPr == null ? null : cNvPr.getAttribute("name");
	}

	/**
	 * Walks the path down from nvSpPr and stops at null as soon as a step finds nothing. An empty
	 * path gives nvSpPr itself.
	 */
	private XmlElement find(String... path) {
		XmlElement e = findChild("nvSpPr");
		for (int i = 0; e != null && i < path.length; i++)
			e = e.findChild(path[i]);
		return e;
	}
}
