package com.tencent.tbs.license.chart;

/** One relationship: Id, Target, Type and the resolved package path. */
@SuppressWarnings("serial")
public class RelationshipElement extends XmlElement {
}
