package com.tencent.tbs.license.chart;

/** The bg element of a cSld. */
@SuppressWarnings("serial")
public class Background extends XmlElement {
}
