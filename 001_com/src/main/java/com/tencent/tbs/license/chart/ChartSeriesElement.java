package com.tencent.tbs.license.chart;

/** A chart series (ser): its children by local name. */
@SuppressWarnings("serial")
public class ChartSeriesElement extends XmlElement {
}
