package com.tencent.tbs.license.chart;

/** A table's tblGrid: its gridCol children in order. */
@SuppressWarnings("serial")
public class TableGrid extends XmlElement {
}
