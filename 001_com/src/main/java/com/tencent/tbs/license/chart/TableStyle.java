package com.tencent.tbs.license.chart;

/** A table's tableStyle child. */
@SuppressWarnings("serial")
public class TableStyle extends XmlElement {
}
