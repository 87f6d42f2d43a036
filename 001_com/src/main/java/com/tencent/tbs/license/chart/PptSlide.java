/*
 * Wraps a parsed slide element and answers lookups over its children: the cSld common data and its
 * spTree shape tree, txStyles, clrMap and layout relationships. Each accessor calls findChild and
 * casts the result, so cSld must be a CommonSlideData, spTree a ShapeTree and txStyles a
 * TextStyles, or a ClassCastException follows. The shape searches walk only the direct children of
 * spTree in stored order and return the first match.
 */
package com.tencent.tbs.license.chart;

import java.util.List;

public class PptSlide extends XmlElement
{

    public PptSlide()
    {
    }

    public XmlElement getClrMap(){
        return findChild("clrMap");
    }

    /**
     * Returns true when a layout id in sldLayoutIdLst carries a relationship id that resolves,
     * through the Relationship child, to an entry whose "path" attribute equals target, ignoring
     * case. Both children are required. Ids with no relationship id, or with no matching
     * relationship, are skipped.
     */
    public boolean hasLayoutPath(String target){
        XmlElement relationships = findChild("Relationship");
        if(relationships==null){
            return false;
        }
        XmlElement sldLayoutIdLst = findChild("sldLayoutIdLst");
        String relationshipId = null;
        if (sldLayoutIdLst != null) {
            if(sldLayoutIdLst.children != null){
                // The unchecked cast assumes every child of sldLayoutIdLst is a SlideLayoutId. Any
                // other child type fails when the loop reads it.
                for(SlideLayoutId layoutId : (List<SlideLayoutId>) (List) sldLayoutIdLst.children){
                    relationshipId = layoutId.getRelationshipId();
                    if(relationshipId == null){
                        continue;
                    }
                    XmlElement relationship = relationships.findChild(relationshipId);
                    if(relationship == null){
                        continue;
                    }
                    String path = relationship.getAttribute("path");
                    if(path != null && path.equalsIgnoreCase(target)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public CommonSlideData getCommonSlide(){
        XmlElement e = findChild("cSld");
        if(e != null) {
            return (CommonSlideData)e;
        }
        return null;
    }

    /**
     * Unlike getCommonSlide, returns the result of cSld's getData() rather than cSld itself.
     */
    public CommonSlideData getCommonSlideData(){
        XmlElement e = findChild("cSld");
        if(e != null) {
            return ((CommonSlideData)e).getData();
        }
        return null;
    }

    public XmlElement  getCommonSlideShapes(){
        XmlElement e = findChild("cSld");
        if(e != null) {
            return ((CommonSlideData)e).getShapes();
        }
        return null;
    }

    public ShapeTree getShapeTree(){
        CommonSlideData cSld =  getCommonSlide();
        XmlElement e;
        if(cSld != null){
            e = cSld.findChild("spTree");
            if(e != null){
                return (ShapeTree)e;
            }
        }
        return null;
    }

    public TextStyles getTextStyles(){
        XmlElement txStyles = findChild("txStyles");
        if(txStyles != null)
            return (TextStyles)txStyles;
        return null;
    }

    /**
     * style must not be null. "title" and "body" match ignoring case, and any other value selects
     * the other style. The result is null when txStyles or the chosen style is absent.
     */
    public TextLevelStyle lookupTextStyleElement(String lvl, String style){
        TextStyles txStyles = getTextStyles();
        if(txStyles != null){

            TextStyle txStyle = null;
            if(style.equalsIgnoreCase("title")){
                txStyle = txStyles.getTitleStyle();
            }
            else if(style.equalsIgnoreCase("body")){
                txStyle = txStyles.getBodyStyle();
            }
            else{
                txStyle = txStyles.getOtherStyle();
            }
            if(txStyle != null){
                return txStyle.getLevelStyle(lvl);
            }
        }
        return null;
    }



    /**
     * Only children tagged "sp", in any case, are checked, and each one is cast to ShapeElement.
     * The type must match. A null name, or a shape with no name, matches any name, so
     * findShape("title", null) returns the first shape of type "title".
     */
    public XmlElement findShape(String type,String name){

        CommonSlideData cSld =  getCommonSlide();
        if(cSld != null){
            XmlElement spTree = cSld.findChild("spTree");
            if(spTree != null && spTree.children != null){
                for(XmlElement e : spTree.children){
                    if(e == null){
                        continue;
                    }

                    if(e.tagName != null && e.tagName.equalsIgnoreCase("sp")){
                        String sptype = ((ShapeElement)e).getShapeType();
                        String spname = ((ShapeElement)e).getShapeName();
                        if(sptype != null && sptype.equalsIgnoreCase(type)
                                && (name == null || spname == null || spname.equalsIgnoreCase(name))){
                            return e;
                        }
                    }

                }
            }
        }
        return null;
    }

    /**
     * The shape's name must be non-null and equal to name, ignoring case. A null name therefore
     * matches nothing, because equalsIgnoreCase(null) is false.
     */
    public XmlElement findShapeByName(String name){

        CommonSlideData cSld =  getCommonSlide();
        if(cSld != null){
            XmlElement spTree = cSld.findChild("spTree");
            if(spTree != null && spTree.children != null){
                for(XmlElement e : spTree.children){
                    if(e == null){
                        continue;
                    }
                    if(e.tagName != null && e.tagName.equalsIgnoreCase("sp")) {
                        String spname = ((ShapeElement) e).getShapeName();
                        if (spname != null && spname.equalsIgnoreCase(name)) {
                            return e;
                        }
                    }
                }
            }
        }
        return null;
    }


}
