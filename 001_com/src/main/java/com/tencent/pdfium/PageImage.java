package com.tencent.pdfium;

/** An image of a page, built by the native core. */
public class PageImage {
}
