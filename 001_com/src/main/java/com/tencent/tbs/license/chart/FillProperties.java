package com.tencent.tbs.license.chart;

/** A fill container: its fill children in order and by local name. */
@SuppressWarnings("serial")
public class FillProperties extends XmlElement {
}
