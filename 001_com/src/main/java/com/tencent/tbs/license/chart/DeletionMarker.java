package com.tencent.tbs.license.chart;

/** A tracked deletion (w:del) with its id, author and date, and the runs it holds. */
@SuppressWarnings("serial")
public class DeletionMarker extends XmlElement {
}
