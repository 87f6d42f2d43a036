package com.tencent.pdfium;

/** Handed to renderPageProgressive; the native core reports the render's progress through it. */
public interface RenderCallback {
}
