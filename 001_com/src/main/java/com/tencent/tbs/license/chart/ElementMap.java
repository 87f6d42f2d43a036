package com.tencent.tbs.license.chart;

/** An element whose children are kept by local name. */
@SuppressWarnings("serial")
public class ElementMap extends XmlElement {
}
