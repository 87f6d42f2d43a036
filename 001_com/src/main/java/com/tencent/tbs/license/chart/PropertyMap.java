package com.tencent.tbs.license.chart;

/** A property container whose ctrlPr child is kept under "ctrlPr". */
@SuppressWarnings("serial")
public class PropertyMap extends XmlElement {
}
