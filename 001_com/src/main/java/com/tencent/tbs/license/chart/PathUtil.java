package com.tencent.tbs.license.chart;

public class PathUtil {
    /** The last part of a path, after its last '/' or '\'. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
    }
}
