package com.tencent.tbs.license.chart;

/** A colour container: its colour model children by local name. */
@SuppressWarnings("serial")
public class ColorProperties extends XmlElement {
}
