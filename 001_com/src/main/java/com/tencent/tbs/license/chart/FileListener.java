package com.tencent.tbs.license.chart;

/**
 * Listener a VirtualFile is given; it has no calls yet.
 */
public interface FileListener {
}
