package com.tencent.tbs.license.chart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One parsed XML element: its local tag name, text, type code, attributes and children. Keyed
 * children can be looked up by name; every child is also kept in document order in {@link #children}.
 */
@SuppressWarnings("serial")
public class XmlElement implements Serializable {
	/**
	 * Matched case-insensitively by findChild when no keyed child is found.
	 */
	public String tagName;
	public String text;
	public int type;
	/** Children in document order; null while there are none. */
	public List<XmlElement> children;
	/**
	 * Created on the first setAttribute, so getAttribute returns null for every name until then.
	 */
	private Map<String, String> attributes;
	private Map<String, XmlElement> keyedChildren;

	public XmlElement() {
	}

	public String getAttribute(String name) {
		return attributes == null ? null : attributes.get(name);
	}

	public void setAttribute(String name, String value) {
		if (attributes == null)
			attributes = new HashMap<String, String>();
		attributes.put(name, value);
	}

	/** Stores the child under the key (a later child with the same key replaces it) and appends it. */
	public void addChild(String key, XmlElement child) {
		if (keyedChildren == null)
			keyedChildren = new HashMap<String, XmlElement>();
		keyedChildren.put(key, child);
		// A keyed child is also appended, so children holds every child, keyed or not.
		addChild(child);
	}

	public void addChild(XmlElement child) {
		if (children == null)
			children = new ArrayList<XmlElement>();
		children.add(child);
	}

	/** The child stored under the key, else the first child whose tag name matches. */
	public XmlElement findChild(String key) {
		XmlElement e = keyedChildren == null ? null : keyedChildren.get(key);
		if (e == null && children != null) {
			for (XmlElement c : children) {
				// Null entries are skipped. The key must not be null here, or equalsIgnoreCase
				// throws.
				if (c != null && key.equalsIgnoreCase(c.tagName))
					return c;
			}
		}
		return e;
	}
}
