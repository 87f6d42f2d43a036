package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class RelationshipHandler extends PartHandler
{

    public RelationshipHandler(ParseContext context){
        super(context);
    }


    private String basePath = "";

    /**
     * @name startElement
     * @param 	uri 	- The Namespace URI, or the empty string if the
     *			  		element has no Namespace URI or if namespace
     *			  		processing is not being performed.
     * @param 	localName - The local name (without prefix), or the
     *					  	empty string if Namespace processing is not
     *					  	being performed.
     * @param 	qName 	- The qualified name (with prefix), or the
     *					  empty string if qualified names are not available.
     * @param 	attributes - The attributes attached to the element. If
     *					  	 there are no attributes, it shall be an
     *					  	 empty Attributes object.
     **/
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        // Each Relationship is stored under its Id and also gets a resolved "path" attribute for
        // later lookups.
        if (localName.equalsIgnoreCase("Relationship"))
        {
            XmlElement relationship = new RelationshipElement();
            String targetValue = attributes.getValue("Target");
            String relId       = attributes.getValue("Id");
            String type        = attributes.getValue("Type");
            relationship.setAttribute("Id",relId);
            relationship.setAttribute("Target", targetValue);
            relationship.setAttribute("Type",type);
            if(targetValue!=null){

                String path;
                // A leading slash marks a package-absolute target, so only the slash is dropped;
                // other targets are resolved against basePath. With basePath "ppt/slides" and
                // target "../slideLayouts/slideLayout1.xml", the joined string is
                // "ppt/slides/../slideLayouts/slideLayout1.xml" before normalizing.
                if(targetValue.startsWith("/")){
                    path = targetValue.substring(1);
                }
                else{
                    path = basePath + "/" + targetValue;
                }
                relationship.setAttribute("path", PathUtil.normalize(path));
            }

            // A later relationship with the same Id replaces the earlier one.
            root.addChild(relId,relationship);

            // The theme relationship is also stored under a fixed key so it can be found without
            // knowing its Id.
            if(type!=null&&type.equalsIgnoreCase("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme")){
                root.addChild("TAG_Key_Theme", relationship);
            }
        }
    }

    public void setBasePath(String basePath){
        this.basePath = basePath;
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {

    }

    @Override
    public void characters(char[] ch, int start, int length)
    {

    }

    @Override
    public void createRoot()
    {
        root = new Relationships();
    }

    @Override
    public void finish()
    {

    }
}
