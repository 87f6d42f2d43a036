package com.tencent.tbs.license.chart;

/** What StretchHandler keeps of a stretch element: its children by name. */
@SuppressWarnings("serial")
public class ShapeStore extends XmlElement {
}
