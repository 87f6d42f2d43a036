/*
 * Handles the direct children of a document body as a SAX handler and collects what their
 * sub-handlers build into a BodyElementStore. startElement picks a handler for each child tag and
 * starts it, and endElement reads the element that handler built and decides whether to keep it.
 * In section mode it keeps only section properties: paragraphs whose pPr holds a sectPr, and
 * body-level sectPr. Otherwise it keeps paragraphs, tables, sdt, customXml and other children.
 * When noPeriodicFlush is false, it also hands the store to the context after each table and after
 * every 31 other children. createElement must run before any endElement, because endElement adds
 * to the store it creates.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class DocumentBodyHandler extends BaseElementHandler {
    /**
     * Created on the first paragraph and reused for every later one; endElement compares its
     * result with lastParagraph before adding it.
     */
    private ParagraphHandler paragraphHandler = null;
    /**
     * Created on the first table and bound to this.element as it stands at that moment; a later
     * createElement does not rebind it.
     */
    private TableHandler tableHandler = null;
    /**
     * Children added since the last flush; reset by createElement and by each flush.
     */
    private int elementsSinceFlush = 0;
    /**
     * When true, only paragraphs carrying section properties and body-level sectPr are kept.
     */
    private boolean sectionMode = false;
    private boolean noPeriodicFlush = true;
    private XmlElement lastParagraph = null;

    public DocumentBodyHandler(ParseContext ctx, boolean sectionMode,
            boolean noPeriodicFlush) {
        super(ctx);
        this.sectionMode = sectionMode;
        this.noPeriodicFlush = noPeriodicFlush;
    }

    private ParagraphHandler getParagraphHandler() {
        if (paragraphHandler == null) {
            paragraphHandler = new ParagraphHandler(context, sectionMode);
        }
        return paragraphHandler;
    }

    private TableHandler getTableHandler() {
        if (tableHandler == null) {
            tableHandler = new TableHandler(context, this.element);
        }
        return tableHandler;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws ParseException {
        if (context != null) {
            // The context is notified once per body child, before any handler is picked.
            context.onElementStart();
        }
        if (sectionMode) {
            if (localName.equalsIgnoreCase("p")) {
                this.child = getParagraphHandler();
            } else if (localName.equalsIgnoreCase("sectPr")) {
                this.child = new SectionPropsHandler(context);
            } else {
                // Any other tag in section mode gets a default handler that is passed the name
                // sectPr and a SectionPropsHandler.
                this.child = new DefaultElementHandler(context, "sectPr",
                        new SectionPropsHandler(context));
            }
        } else {
            if (localName.equalsIgnoreCase("p")) {
                this.child = getParagraphHandler();
            } else if (localName.equalsIgnoreCase("tbl")) {
                this.child = getTableHandler();
            } else if (localName.equalsIgnoreCase("sectPr")) {
                // Outside section mode, sectPr goes to a plain default handler, not to
                // SectionPropsHandler.
                this.child = new DefaultElementHandler(context);
            } else if (localName.equalsIgnoreCase("sdt")) {
                this.child = new SdtHandler(context, this.element);
            } else if (localName.equalsIgnoreCase("customXml")) {
                this.child = new CustomXmlHandler(context);
            } else {
                this.child = new DefaultElementHandler(context);
            }
        }
        // The chosen handler is started with this tag, and endElement later reads its element.
        this.child.start(uri, localName, qName, attributes);
    }

    @Override
    public void createElement(String uri, String localName, String qName,
            Attributes attributes) {
        this.element = new BodyElementStore();
        // Each new store starts its flush count at zero.
        elementsSinceFlush = 0;
    }

    /**
     * Text directly inside the body is ignored.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        XmlElement childElement = this.child.getElement();
        if (childElement != null) {
            if (sectionMode) {
                if (childElement.tagName != null) {
                    // In section mode a paragraph is kept only when its pPr holds a sectPr; all
                    // other paragraphs are dropped.
                    if (childElement.type == ElementType.PARAGRAPH.intValue()) {
                        XmlElement pPr = childElement.findChild("pPr");
                        XmlElement sectPr = pPr != null
                                ? pPr.findChild("sectPr") : null;
                        if (sectPr != null) {
                            this.element.addChild(childElement);
                        }
                    } else if (childElement.tagName.equalsIgnoreCase("sectPr")) {
                        // A body-level sectPr is stored under the key sectPr rather than appended
                        // as a plain child.
                        this.element.addChild("sectPr", childElement);
                    }
                }
            } else {
                if (localName.equalsIgnoreCase("sdt")
                        || localName.equalsIgnoreCase("customXml")) {
                    // sdt and customXml results are added without the lastParagraph check, since
                    // startElement gives each of them a new handler.
                    this.element.addChild(childElement);
                } else {
                    // a paragraph element already added is not added again
                    if (lastParagraph != childElement) {
                        this.element.addChild(childElement);
                    }
                    if (childElement instanceof ParagraphElement) {
                        // Only ParagraphElement results update lastParagraph, so a table or
                        // another child in between does not clear it.
                        lastParagraph = childElement;
                    }
                }
                // hand the collected elements over after a table or every 30 elements
                if (!noPeriodicFlush && !sectionMode) {
                    // This block runs only when noPeriodicFlush is false. A table forces the count
                    // to 31, so the store is flushed straight after it. Otherwise the flush comes
                    // on the 31st element, when the count first exceeds 30, and the count goes
                    // back to 0.
                    if (localName.equalsIgnoreCase("tbl")) {
                        elementsSinceFlush = 31;
                    } else {
                        elementsSinceFlush++;
                    }
                    if (elementsSinceFlush > 30) {
                        elementsSinceFlush = 0;
                        // The whole store goes to the context; this.element is not replaced here.
                        context.flushBody((BodyElementStore) this.element);
                    }
                }
            }
        }
    }

    private int getFlushLimit() {
        return 600000000;
    }

}
