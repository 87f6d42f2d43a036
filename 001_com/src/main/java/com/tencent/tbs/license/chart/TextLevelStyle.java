package com.tencent.tbs.license.chart;

/** One level (lvlNpPr) of a text style. */
@SuppressWarnings("serial")
public class TextLevelStyle extends XmlElement {
}
