package com.tencent.tbs.license.chart;

/** A line element (ln, lnL, lnR, lnT, lnB, lnTlToBr, lnBlToTr). */
@SuppressWarnings("serial")
public class LineProperties extends XmlElement {
}
