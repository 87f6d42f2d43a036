/*
 * Reads table display options from this element's attributes and children, turning flag attributes
 * into booleans and picking out the fill and style children.
 */
package com.tencent.tbs.license.chart;

public class TableProperties extends XmlElement {

    /**
     * A null value (attribute absent) gives false. Only "true" or "1", in any case, give true, so
     * "0", "yes" and "on" all read as false.
     */
    private boolean parseFlag(String value) {
        if (value == null) {
            return false;
        }
        if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("1")){
            return true;
        }else{
            return false;
        }
    }

    public boolean isBandRow(){
        String flag = this.getAttribute("bandRow");
        return this.parseFlag(flag);
    }

    /**
     * Checks the fill children in a fixed precedence and returns the first one found, so if both
     * noFill and solidFill are present, noFill wins. Returns null when none of the six exist.
     */
    public XmlElement getFill(){
        XmlElement noFill = this.findChild("noFill");
        if(noFill != null){
            return noFill;
        }

        XmlElement solidFill = this.findChild("solidFill");
        if(solidFill != null){
            return solidFill;
        }

        XmlElement gradFill = this.findChild("gradFill");
        if(gradFill != null){
            return gradFill;
        }

        XmlElement blipFill = this.findChild("blipFill");
        if(blipFill != null){
            return blipFill;
        }

        XmlElement pattFill = this.findChild("pattFill");
        if(pattFill != null){
            return pattFill;
        }

        XmlElement grpFill = this.findChild("grpFill");
        if(grpFill != null){
            return grpFill;
        }
        
        return null;
    }

    public boolean isFirstCol(){
        String attr = this.getAttribute("firstCol");
        return this.parseFlag(attr);
    }

    public boolean isFirstRow(){
        String attr = this.getAttribute("firstRow");
        return this.parseFlag(attr);
    }

    public boolean isLastCol(){
        String attr = this.getAttribute("lastCol");
        return this.parseFlag(attr);
    }

    public boolean isLastRow(){
        String attr = this.getAttribute("lastRow");
        return this.parseFlag(attr);
    }

    public boolean isTotalRow(){
        // The total-row flag is read from the attribute named trl.
        String attr = this.getAttribute("trl");
        return this.parseFlag(attr);
    }

    public TableStyle getTableStyle(){
        XmlElement element = this.findChild("tableStyle");
        if(element != null){
            // The cast requires the found child to be a TableStyle instance; any other XmlElement
            // subtype throws ClassCastException here.
            return (TableStyle) element;
        }
        return null;
    }

    public String getTableStyleId(){
        XmlElement element = this.findChild("tableStyleId");
        if(element != null){
            // Returns the child's text field as it is, which may itself be null. The method also
            // returns null when the child is missing.
            return element.text;
        }
        return null;
    }

    public boolean isBandCol(){
        String attr = this.getAttribute("bandCol");
        return this.parseFlag(attr);
    }

}
