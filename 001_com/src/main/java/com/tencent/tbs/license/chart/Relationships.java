package com.tencent.tbs.license.chart;

/** The relationships of one part, each stored under its Id. */
@SuppressWarnings("serial")
public class Relationships extends XmlElement {
}
