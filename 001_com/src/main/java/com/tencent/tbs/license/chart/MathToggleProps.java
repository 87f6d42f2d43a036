/*
 * Reads the b and i attributes of a math property element as on/off toggles, either as a plain
 * boolean or as a three-state value.
 */
package com.tencent.tbs.license.chart;

public class MathToggleProps extends XmlElement {

    public boolean isBold() {
        String value = getAttribute("b");
        // Only on, in any case, gives true; off, a missing attribute or any other value gives
        // false.
        return(value != null && value.equalsIgnoreCase("on"));
    }

    public int getBoldState() {
        // Starts unset and stays unset when the attribute is missing or is neither on nor off; for
        // example ON gives TOGGLE_ON, while true stays TOGGLE_UNSET.
        int state = CellDefaults.TOGGLE_UNSET;
        String value = getAttribute("b");
        if(value != null) {
            if(value.equalsIgnoreCase("on")) {
                state = CellDefaults.TOGGLE_ON;
            } else if(value.equalsIgnoreCase("off")) {
                state = CellDefaults.TOGGLE_OFF;
            }
        }
        return state;
    }

    public boolean isItalic() {
        String value = getAttribute("i");
        return(value != null && value.equalsIgnoreCase("on"));
    }

    public int getItalicState() {
        int state = CellDefaults.TOGGLE_UNSET;
        String value = getAttribute("i");
        if(value != null) {
            if(value.equalsIgnoreCase("on")) {
                state = CellDefaults.TOGGLE_ON;
            } else if(value.equalsIgnoreCase("off")) {
                state = CellDefaults.TOGGLE_OFF;
            }
        }
        return state;
    }

}
