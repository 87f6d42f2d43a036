/*
 * Holds the integer type codes stored on parsed XML elements, plus a lookup from a namespace index
 * to a namespace URI.
 */
package com.tencent.tbs.license.chart;

public class ElementType {

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;

    /**
     * Codes 2 to 20 are the ones the math handlers assign in endElement after matching a finished
     * child's tag name; for example, tag "nary" gets NARY = 14. Each value is distinct, so a code
     * identifies exactly one tag.
     */
    public static final int ACC = 2;
    public static final int BAR = 3;
    public static final int BOX = 4;
    public static final int BORDER_BOX = 5;
    public static final int D = 6;
    public static final int EQ_ARR = 7;
    public static final int F = 8;
    public static final int FUNC = 9;
    public static final int GROUP_CHR = 10;
    public static final int LIM_LOW = 11;
    public static final int LIM_UPP = 12;
    public static final int M = 13;
    public static final int NARY = 14;
    public static final int PHANT = 15;
    public static final int RAD = 16;
    public static final int S_PRE = 17;
    public static final int S_SUB = 18;
    public static final int S_SUB_SUP = 19;
    public static final int S_SUP = 20;

    /**
     * R = 21 is the code the same handlers give to an "r" child, whose element comes from
     * RunHandler.
     */
    public static final int R = 21;
    public static final int TYPE_22 = 22;
    public static final int TYPE_23 = 23;
    public static final int TYPE_24 = 24;
    public static final int TYPE_25 = 25;
    public static final int TYPE_26 = 26;
    public static final int TYPE_27 = 27;
    public static final int TYPE_28 = 28;
    public static final int TYPE_29 = 29;
    public static final int TYPE_30 = 30;
    public static final int TYPE_31 = 31;
    public static final int TYPE_32 = 32;
    public static final int TYPE_33 = 33;

    /** The type code of a WordprocessingML paragraph. */
    public static final Integer PARAGRAPH = TYPE_1;

    /** Namespace 2 is the relationships namespace of r:id attributes; others are not known. */
    public static String getNamespace(int index) {
        // Any index other than 2, including 0 or a negative value, yields null, so callers must
        // null-check the result.
        return index == 2 ? "http://schemas.openxmlformats.org/officeDocument/2006/relationships" : null;
    }

}
