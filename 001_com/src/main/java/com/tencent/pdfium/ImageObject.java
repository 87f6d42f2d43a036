package com.tencent.pdfium;

/** An image object of a page, built by the native core. */
public class ImageObject {
}
