package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class OmmlSaxHandler extends BaseElementHandler {
    @Override
    public void endElement(final String uri, final String localName, final String qName) {
        // currentHandler is whatever handler the last matching startElement installed. Its result
        // is read on every end tag, whatever the tag.
        final XmlElement element = this.currentHandler.getResult();
        if (element != null) {
            // Tag names are matched ignoring case. The type codes 2 to 21 follow the same order as
            // the handler chain in startElement. Adding a tag means adding it to both chains with
            // a new code.
            if (element.tagName.equalsIgnoreCase("acc")) {
                // Only results whose tagName is one of these names are added to mathTree. A null
                // result, or any other tag, is dropped without error.
                element.type = 2;
                this.mathTree.add(element);
            }
            else if (element.tagName.equalsIgnoreCase("bar")) {
                element.type = 3;
                this.mathTree.add(element);
            }
            else if (element.tagName.equalsIgnoreCase("box")) {
                element.type = 4;
                this.mathTree.add(element);
            }
            else if (element.tagName.equalsIgnoreCase("borderBox")) {
                element.type = 5;
                this.mathTree.add(element);
            }
            else if (element.tagName.equalsIgnoreCase("d")) {
                element.type = 6;
                this.mathTree.add(element);
            }
            else if (element.tagName.equalsIgnoreCase("eqArr")) {
                element.type = 7;
                this.mathTree.add(element);
            }
            else if (element.tagName.equalsIgnoreCase("f")) {
                element.type = 8;
                this.mathTree.add(element);
            }
            else if (element.tagName.equalsIgnoreCase("func")) {
                element.type = 9;
                this.mathTree.add(element);
            }
            else if (element.tagName.equalsIgnoreCase("groupChr")) {
                element.type = 10;
                this.mathTree.add(element);
            }
            else if (element.tagName.equalsIgnoreCase("limLow")) {
                element.type = 11;
                this.mathTree.add(element);
            }
            else if (element.tagName.equalsIgnoreCase("limUpp")) {
                element.type = 12;
                this.mathTree.add(element);
            }
            else if (element.tagName.equalsIgnoreCase("m")) {
                element.type = 13;
                this.mathTree.add(element);
            }
            else if (element.tagName.equalsIgnoreCase("nary")) {
                element.type = 14;
                this.mathTree.add(element);
            }
            else if (element.tagName.equalsIgnoreCase("phant")) {
                element.type = 15;
                this.mathTree.add(element);
            }
            else if (element.tagName.equalsIgnoreCase("rad")) {
                element.type = 16;
                this.mathTree.add(element);
            }
            else if (element.tagName.equalsIgnoreCase("sPre")) {
                element.type = 17;
                this.mathTree.add(element);
            }
            else if (element.tagName.equalsIgnoreCase("sSub")) {
                element.type = 18;
                this.mathTree.add(element);
            }
            else if (element.tagName.equalsIgnoreCase("sSubSup")) {
                element.type = 19;
                this.mathTree.add(element);
            }
            else if (element.tagName.equalsIgnoreCase("sSup")) {
                element.type = 20;
                this.mathTree.add(element);
            }
            else if (element.tagName.equalsIgnoreCase("r")) {
                element.type = 21;
                this.mathTree.add(element);
            }
        }
    }
    
    /**
     * context is passed to every per-tag handler that startElement creates.
     */
    public OmmlSaxHandler(final ParseContext parseContext) {
        super(parseContext);
    }
    
    @Override
    public void startDocument(final String uri, final String localName, final String qName, final Attributes attributes) {
        // A fresh MathTree for each document, so elements from an earlier parse are not carried
        // over.
        this.mathTree = new MathTree();
    }
    
    @Override
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
        // Dispatch is on localName, ignoring case. A handler is created only for the names listed;
        // any other element leaves currentHandler unchanged. Each new handler replaces the
        // previous one, so only the most recent element's handler is active. Note that endElement
        // matches on the result's tagName, not on this localName.
        if (localName.equalsIgnoreCase("acc")) {
            (this.currentHandler = new AccentHandler(this.context)).begin(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("bar")) {
            (this.currentHandler = new BarHandler(this.context)).begin(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("box")) {
            (this.currentHandler = new BoxHandler(this.context)).begin(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("borderBox")) {
            (this.currentHandler = new BorderBoxHandler(this.context)).begin(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("d")) {
            (this.currentHandler = new DelimiterHandler(this.context)).begin(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("eqArr")) {
            (this.currentHandler = new EqArrayHandler(this.context)).begin(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("f")) {
            (this.currentHandler = new FractionHandler(this.context)).begin(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("func")) {
            (this.currentHandler = new FunctionHandler(this.context)).begin(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("groupChr")) {
            (this.currentHandler = new GroupCharHandler(this.context)).begin(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("limLow")) {
            (this.currentHandler = new LowerLimitHandler(this.context)).begin(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("limUpp")) {
            (this.currentHandler = new UpperLimitHandler(this.context)).begin(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("m")) {
            (this.currentHandler = new MatrixHandler(this.context)).begin(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("nary")) {
            (this.currentHandler = new NaryHandler(this.context)).begin(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("phant")) {
            (this.currentHandler = new PhantomHandler(this.context)).begin(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("rad")) {
            (this.currentHandler = new RadicalHandler(this.context)).begin(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("sPre")) {
            (this.currentHandler = new PreScriptHandler(this.context)).begin(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("sSub")) {
            (this.currentHandler = new SubScriptHandler(this.context)).begin(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("sSubSup")) {
            (this.currentHandler = new SubSupHandler(this.context)).begin(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("sSup")) {
            (this.currentHandler = new SupScriptHandler(this.context)).begin(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("r")) {
            (this.currentHandler = new RunHandler(this.context)).begin(uri, localName, qName, attributes);
        }
    }
}
