package com.tencent.tbs.license.chart;

import java.util.ArrayDeque;
import java.util.Deque;

/** Package path helpers. */
public class PathUtil {

	/** Resolves "." and ".." and drops empty segments: "/word/../media/a.png" gives "media/a.png". */
	public static String normalize(String path) {
		Deque<String> segments = new ArrayDeque<String>();
		for (String segment : path.split("/")) {
			if (segment.equals("..")) {
				// A '..' at the top is dropped: "a/../../b" gives "b".
				segments.pollLast();
			} else if (!segment.isEmpty() && !segment.equals(".")) {
				segments.addLast(segment);
			}
		}
		return String.join("/", segments);
	}

	/** The last part of a path, after its last '/' or '\'. */
	public static String getFileName(String path) {
		if (path == null) {
			return "";
		}
		// With no separator both indices are -1, so the whole path is returned.
		return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
	}
}
