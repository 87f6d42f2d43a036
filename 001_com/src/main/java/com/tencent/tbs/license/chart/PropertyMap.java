package com.tencent.tbs.license.chart;

/** Properties kept by name, such as the ctrlPr of a math object's property element. */
@SuppressWarnings("serial")
public class PropertyMap extends XmlElement {
}
