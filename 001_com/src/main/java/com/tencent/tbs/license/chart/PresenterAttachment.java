package com.tencent.tbs.license.chart;

/**
 * The type of the presenter's attachment field, which nothing sets.
 */
public class PresenterAttachment {
}
