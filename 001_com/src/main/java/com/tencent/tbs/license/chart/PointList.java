package com.tencent.tbs.license.chart;

/** A cached value list (numCache/strCache): its pt points, and other children, in order. */
@SuppressWarnings("serial")
public class PointList extends XmlElement {
}
