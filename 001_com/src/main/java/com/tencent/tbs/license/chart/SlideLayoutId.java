package com.tencent.tbs.license.chart;

/** A reference with an id and a relationship id (r:id), such as p:sldLayoutId. */
@SuppressWarnings("serial")
public class SlideLayoutId extends XmlElement {
	public String getRelationshipId() {
		return getAttribute("rId");
	}
}
