package com.tencent.tbs.license.chart;

/** A tracked insertion (w:ins) with its id, author and date, and the runs it holds. */
@SuppressWarnings("serial")
public class InsertionMarker extends XmlElement {
}
