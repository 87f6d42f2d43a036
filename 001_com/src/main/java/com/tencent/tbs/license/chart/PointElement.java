package com.tencent.tbs.license.chart;

/** One cached point (pt) with its idx attribute. */
@SuppressWarnings("serial")
public class PointElement extends XmlElement {
}
