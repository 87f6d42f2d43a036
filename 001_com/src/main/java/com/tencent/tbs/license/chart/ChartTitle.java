package com.tencent.tbs.license.chart;

/** A chart or axis title. */
@SuppressWarnings("serial")
public class ChartTitle extends XmlElement {

	/** The title text: the t runs of its rich text, or the cached v of its string reference. */
	public String getText() {
		XmlElement tx = findChild("tx");
		if (tx == null)
			return null;
		StringBuilder text = new StringBuilder();
		// Runs are joined in document order with no separator. A tx holding no text gives "", not
		// null.
		collectText(tx, text);
		return text.toString();
	}

	private static void collectText(XmlElement e, StringBuilder text) {
		// A t or v that has text is not searched further.
		if (("t".equals(e.tagName) || "v".equals(e.tagName)) && e.text != null)
			text.append(e.text);
		else if (e.children != null)
			for (XmlElement c : e.children)
				collectText(c, text);
	}
}
