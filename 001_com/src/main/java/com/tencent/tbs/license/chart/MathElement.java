package com.tencent.tbs.license.chart;

/** A math list: the typed math objects (ElementType codes) in document order, in children. */
@SuppressWarnings("serial")
public class MathElement extends XmlElement {
}
