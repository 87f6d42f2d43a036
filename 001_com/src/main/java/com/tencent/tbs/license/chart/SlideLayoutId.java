package com.tencent.tbs.license.chart;

/** An sldLayoutId element: its id and its relationship id (r:id, kept as rId). */
@SuppressWarnings("serial")
public class SlideLayoutId extends XmlElement {

	public String getRelationshipId() {
		return getAttribute("rId");
	}
}
