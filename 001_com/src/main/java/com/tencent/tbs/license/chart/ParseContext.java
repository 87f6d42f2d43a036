package com.tencent.tbs.license.chart;

/**
 * What a parse shares with the reader that runs it. A reader overrides {@link #onElementStart()}
 * to stop a parse (by throwing {@link ParseException}) and {@link #flushBody} to take the body
 * elements collected so far.
 */
public class ParseContext {

	/** Called before each body element is parsed. */
	public void onElementStart() {
	}

	/** Hands over the body store; it keeps growing, so a reader remembers how much it has taken. */
	public void flushBody(BodyElementStore store) {
	}

	/**
	 * Turns a DrawingML colour (a colour element, or a fill holding one) into a string that
	 * Color.parseColor reads. A scheme colour is mapped through the colour map and looked up in
	 * the theme's clrScheme; "phClr" stands for the given placeholder colour. Returns null when
	 * the colour can't be resolved.
	 */
	public static String resolveColor(Object color, Object theme, Object phClr, XmlElement clrMap) {
		if (!(color instanceof XmlElement))
			return null;
		XmlElement e = (XmlElement) color;
		// A fill such as solidFill is not itself a colour, so its first child is taken instead.
		if (e.tagName != null && !e.tagName.endsWith("Clr"))
			e = e.children == null ? null : e.children.get(0);
		if (e == null || e.tagName == null)
			return null;
		String val = e.getAttribute("val");
		switch (e.tagName) {
		case "srgbClr":
			return val == null ? null : "#" + val;
		case "sysClr":
			return e.getAttribute("lastClr") == null ? null : "#" + e.getAttribute("lastClr");
		case "prstClr":
			return val;
		case "scrgbClr":
			// Each 0..100000 channel becomes two hex digits: 50000 gives 128, written 80.
			return String.format("#%02X%02X%02X", percent(e.getAttribute("r")), percent(e.getAttribute("g")),
					percent(e.getAttribute("b")));
		case "schemeClr":
			// The placeholder is resolved with no placeholder of its own, so a phClr inside it
			// gives null.
			if ("phClr".equals(val))
				return resolveColor(phClr, theme, null, clrMap);
			String mapped = clrMap == null ? null : clrMap.getAttribute(val);
			// Without a clrMap entry bg1→lt1, tx1→dk1, bg2→lt2 and tx2→dk2; other names are looked
			// up as they are.
			if (mapped == null)
				mapped = "bg1".equals(val) ? "lt1" : "tx1".equals(val) ? "dk1"
						: "bg2".equals(val) ? "lt2" : "tx2".equals(val) ? "dk2" : val;
			// clrScheme may sit at any depth in the theme; find searches depth-first.
			XmlElement scheme = theme instanceof XmlElement ? find((XmlElement) theme, "clrScheme") : null;
			XmlElement entry = scheme == null ? null : scheme.findChild(mapped);
			// A scheme entry such as dk1 wraps a colour element, which the recursive call unwraps.
			return entry == null ? null : resolveColor(entry, null, null, null);
		default:
			return null;
		}
	}

	/** A 0..100000 percentage as a 0..255 channel. */
	private static int percent(String value) {
		return value == null ? 0 : Math.round(Integer.parseInt(value) * 255f / 100000f);
	}

	private static XmlElement find(XmlElement e, String tagName) {
		if (tagName.equals(e.tagName))
			return e;
		if (e.children != null) {
			for (XmlElement c : e.children) {
				XmlElement f = find(c, tagName);
				if (f != null)
					return f;
			}
		}
		return null;
	}
}
