package com.tencent.tbs.license.chart;

/** The elements of a document body in order; the body sectPr is also kept under "sectPr". */
@SuppressWarnings("serial")
public class BodyElementStore extends XmlElement {
}
