/*
 * A mutable value type: set and copyFrom overwrite all three fields, and the copy constructor goes
 * through copyFrom.
 */
package com.tencent.mttreader;

/** A position in the book: chapter, paragraph and line. Two positions are equal when their values are. */
public class TextPosition {
    public int chapter;
    public int paragraph;
    public int line;

    public TextPosition() {
    }

    public TextPosition(TextPosition other) {
        copyFrom(other);
    }

    public void copyFrom(TextPosition other) {
        set(other.chapter, other.paragraph, other.line);
    }

    public void set(int chapter, int paragraph, int line) {
        this.chapter = chapter;
        this.paragraph = paragraph;
        this.line = line;
    }

    @Override
    public boolean equals(Object o) {
        // Also returns false for null, because instanceof fails on null.
        if (!(o instanceof TextPosition)) {
            return false;
        }
        TextPosition other = (TextPosition) o;
        return chapter == other.chapter && paragraph == other.paragraph && line == other.line;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31, so 1,2,3 gives (31+2)*31+3 = 1026; equal positions
        // always get equal codes.
        return (chapter * 31 + paragraph) * 31 + line;
    }

    @Override
    public String toString() {
        // For example, 1,2,3.
        return chapter + "," + paragraph + "," + line;
    }
}
