/*
 * Reads ODF list elements from the context's XML reader into a container, keeping nesting depth,
 * list-item state and numbering continuation in OdfReadContext. readList consumes the list
 * attributes, resolves the list style, then reads list-header and list-item children. Those
 * children go through readListChildren, which reads paragraphs and headings and recurses into
 * readList for nested lists. listDepth is raised only while a list's children are read and lowered
 * again afterwards.
 */
package app.document;

import app.render.Key;
import app.render.StringUtils;

public final class ListReader {
    /**
     * Switch cases in both methods use these positions, so reordering the names changes which
     * branch handles each element.
     */
    public final static Key listAttributes = new Key("list-header", "list-item", "continue-numbering", "continue-list", "id", "start-value", "style-override", "p", "h", "list", "soft-page-break", "number");

    public static void readListChildren(OdfReadContext oe, Container o, String s, ListStyleDefinition xf) {
        boolean isFirstParagraph = true;
        XmlReader2 reader = oe.reader;
        while(reader.readChild(s, 0)) {
            switch(listAttributes.indexOf(reader.getName())) {
                case 7:
                case 8:
                    TextReader.readParagraph(oe, reader.getName(), o);
                    // The list style is applied only inside list items, not headers, and only the
                    // first paragraph or heading is passed as first.
                    if(xf != null && !"list-header".equals(s) && oe.inListItem) {
                        TextReader.applyListStyle(oe, (Paragraph) o.lastContentChild(), xf, isFirstParagraph);
                    }
                    isFirstParagraph = false;
                    break;
                case 9:
                    readList(oe, o, xf);
                    break;
                case 10:
                // soft-page-break and number children are reported with error code 1 instead of
                // being read.
                case 11:
                    oe.reportError(1, true, s);
                    break;
                default:
                    reader.skip();
                    break;
            }
        }
    }

    public static void readList(OdfReadContext oe, Container o, ListStyleDefinition xf) {
        ListStyleDefinition listStyle;
        boolean z;
        boolean keepInListItem;
        // Cleared so a name from an earlier list is not used in the lookup below unless it is set
        // again while this list's attributes are read.
        oe.listStyleName = null;
        // -1: not specified, 0: restart numbering, 1: continue numbering
        int continueNumbering = -1;
        XmlReader2 reader = oe.reader;
        while(reader.nextAttribute()) {
            if(!oe.readInlineElement(reader)) {
                int a = listAttributes.indexOf(reader.getName());
                if(a == 2) {
                    continueNumbering = "true".equals(reader.getValue()) ? 1 : 0;
                } else if(a != 3) {
                    if(a != 4) {
                        oe.reportUnknown("list", reader.getName());
                    } else {
                        oe.reportError(256, false, "text:list");
                    }
                } else {
                    continueNumbering = 1;
                }
            }
        }
        // Only the outermost list, at depth -1, lets continue-numbering decide listActive, and an
        // unspecified value leaves it as it was; nested lists are always active.
        if(oe.listDepth == -1) {
            if(continueNumbering == 1) {
                oe.listActive = true;
            }
            if(continueNumbering == 0) {
                oe.listActive = false;
            }
        } else {
            oe.listActive = true;
        }
        // The inherited style is reused unless none was passed or this list names a different one.
        if(xf == null || (oe.listStyleName != null && !StringUtils.areEqual(oe.listStyleName, xf.name))) {
            ValuePair found = oe.styles.lookup(oe.listStyleName, null, oe.scope);
            listStyle = ListStyleDefinition.class.isInstance(found) ? (ListStyleDefinition) found : null;
        } else {
            listStyle = xf;
        }
        XmlReader2 childReader = oe.reader;
        oe.listDepth++;
        while(childReader.readChild("list", 0)) {
            int a2 = listAttributes.indexOf(childReader.getName());
            if(a2 != 0) {
                if(a2 != 1) {
                    childReader.skip();
                } else {
                    boolean wasInListItem = oe.inListItem;
                    oe.inListItem = true;
                    XmlReader2 itemReader = oe.reader;
                    while(itemReader.nextAttribute()) {
                        int a3 = listAttributes.indexOf(itemReader.getName());
                        // start-value is stored on the style level at the current depth, creating
                        // the levels through the registry when needed.
                        if(a3 == 5) {
                            if(listStyle != null) {
                                listStyle.levels = oe.doc.registry.getOrCreate(listStyle.levels, true);
                                listStyle.levels.ensureLevels().levelAt(oe.listDepth).setValue(itemReader.getValue());
                            }
                        } else if(a3 != 4 && a3 != 6) {
                            oe.reportUnknown("list-item", itemReader.getName());
                        } else {
                            oe.reportError(256, false, "text:list-item");
                        }
                    }
                    readListChildren(oe, o, "list-item", listStyle);
                    // After an item, inListItem stays true only for a mode-20 container that was
                    // already inside an item; otherwise it is cleared.
                    if(o.getMode() == 20 && wasInListItem) {
                        keepInListItem = true;
                    } else {
                        keepInListItem = false;
                    }
                    oe.inListItem = keepInListItem;
                }
            } else {
                oe.inListItem = true;
                XmlReader2 headerReader = oe.reader;
                while(headerReader.nextAttribute()) {
                    if("id".equals(headerReader.getName())) {
                        oe.reportError(256, false, "text:list-header");
                    }
                }
                readListChildren(oe, o, "list-header", listStyle);
                z = false;
                oe.inListItem = z;
            }
            // Set after every child, including skipped ones, and reset once the outermost list
            // closes.
            oe.listActive = true;
        }
        oe.listDepth--;
        if(oe.listDepth == -1) {
            oe.listActive = false;
        }
    }
}
