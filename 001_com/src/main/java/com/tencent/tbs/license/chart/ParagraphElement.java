package com.tencent.tbs.license.chart;

/** A WordprocessingML paragraph (w:p): its pPr, runs and other content in order. */
@SuppressWarnings("serial")
public class ParagraphElement extends XmlElement {
}
