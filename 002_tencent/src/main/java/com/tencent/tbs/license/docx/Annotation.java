package com.tencent.tbs.license.docx;

/** An annotation a model reports through ViewCallback.onAnnotationChanged. */
public class Annotation {
}
