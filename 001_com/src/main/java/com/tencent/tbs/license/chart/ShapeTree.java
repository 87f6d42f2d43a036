package com.tencent.tbs.license.chart;

/** The spTree element of a cSld; its shapes are its children in document order. */
@SuppressWarnings("serial")
public class ShapeTree extends XmlElement {
}
