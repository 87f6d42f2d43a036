package com.tencent.tbs.license.chart;

public class MathToggleProps extends XmlElement {

    /**
     * True only for "on" in any case. "off", a missing attribute and any other value all give
     * false.
     */
    public boolean isBold() {
        String temp = getAttribute("b");
        return(temp != null && temp.equalsIgnoreCase("on"));
    }

    /**
     * Three-state form of isBold. A missing attribute, or a value other than "on" or "off" such as
     * "1" or "true", stays TOGGLE_UNSET rather than on.
     */
    public int getBoldState() {
        int state = CellDefaults.TOGGLE_UNSET;
        String temp = getAttribute("b");
        if(temp != null) {
            if(temp.equalsIgnoreCase("on")) {
                state = CellDefaults.TOGGLE_ON;
            } else if(temp.equalsIgnoreCase("off")) {
                state = CellDefaults.TOGGLE_OFF;
            }
        }
        return state;
    }

    public boolean isItalic() {
        String temp = getAttribute("i");
        return(temp != null && temp.equalsIgnoreCase("on"));
    }

    /**
     * Same rules as getBoldState, read from attribute "i".
     */
    public int getItalicState() {
        int state = CellDefaults.TOGGLE_UNSET;
        String temp = getAttribute("i");
        if(temp != null) {
            if(temp.equalsIgnoreCase("on")) {
                state = CellDefaults.TOGGLE_ON;
            } else if(temp.equalsIgnoreCase("off")) {
                state = CellDefaults.TOGGLE_OFF;
            }
        }
        return state;
    }

}
