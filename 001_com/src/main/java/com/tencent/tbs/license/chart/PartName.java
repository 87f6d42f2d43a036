/*
 * Holds a package part name and derives paths from it by splitting at the last slash; a null name
 * yields null.
 */
package com.tencent.tbs.license.chart;

public class PartName extends XmlElement
{
	/** The part's name in the package, such as "/word/document.xml". */
	public String partName;

	public String getDirectory() {
		String result = null;
		if (this.partName != null) {
			int i = this.partName.lastIndexOf("/");
			result = this.partName.substring(0, i);
		}
		return result;
	}
	
	/**
	 * For "/word/document.xml" the directory is "/word", the base is "document.xml", and the
	 * result is "/word/_rels/document.xml.rels". A name without "/" makes substring(0, -1) throw.
	 */
	public String getRelsPath() {
		String result = null;
		if (this.partName != null) {
			int i = this.partName.lastIndexOf("/");
			String dir = this.partName.substring(0, i);
			String base = this.partName;
			base = base.substring(i+1, base.length());
			result = dir+"/_rels/" + base + ".rels";
		}
		return result;
	}
}
