package com.tencent.tbs.license.chart;

/** An element that holds the text of a text node (w:t, a:t, m:t). */
@SuppressWarnings("serial")
public class TextElement extends XmlElement {
}
