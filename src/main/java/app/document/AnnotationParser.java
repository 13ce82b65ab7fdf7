/*
 * Handles paragraph and list children whose name matches the single "annotation" key, and returns
 * true when the child was consumed so the caller can try other handlers otherwise. For a paragraph
 * child it reads the first nested element header. When that header matches the expected tag, it
 * walks nested "annotation" children and their "content" children, skips anything unexpected, and
 * passes each matching content element to the handler's writer together with the header. A list
 * child is handed to AnnotationConverter.readRevisionProperty.
 */
package app.document;

import app.render.Key;

public final class AnnotationParser extends ParagraphPropertyReader {
    /**
     * The key holds one name, so case 0 in both switches is the only match handled.
     */
    public static final Key ANNOTATION_KEY =  new Key("annotation");
    /**
     * This field is read without a null check, so it must be set before a paragraph reaches a
     * matching content element.
     */
    public AnnotationConverter annotationHandler;

    @Override
    public final boolean handleParagraphChild(String name, ReaderContext cl, Block na, DocProperties q) {
        switch (ANNOTATION_KEY.indexOf(name)) {
            case 0: 
                {
                    AnnotationConverter handler = annotationHandler;
                    XmlReader2 tj = cl.getReader();
                    ElementHeader header = new ElementHeader(tj);
                    // When no header can be read, nothing more is consumed, but the method still
                    // reports the child as handled.
                    if (header.read()) {
                        // If the first child is not the element at index 7 of ANNOTATION_TAGS, the
                        // whole element is skipped.
                        if (AnnotationConverter.ANNOTATION_TAGS.indexOf(header.name) != 7) {
                            cl.skipElement(header.name);
                        } else {
                            // Unmatched children are skipped rather than ignored, so the reader
                            // stays positioned at the next sibling.
                            while (tj.readChild("annotation", 0)) {
                                if (AnnotationConverter.ANNOTATION_TAGS.indexOf(tj.getName()) != 8) {
                                    tj.skip();
                                    continue;
                                }
                                while (tj.readChild("content", 0)) {
                                    if (AnnotationConverter.ANNOTATION_TAGS.indexOf(tj.getName()) != 9) {
                                        tj.skip();
                                        continue;
                                    }
                                    // This call runs once for each matching content element, each
                                    // time with the same outer header.
                                    handler.writer.writeCellProps(cl, na, q, header);
                                }
                            }
                        }
                    }
                }
                return true;
        }
        
        return false;
    }

    public AnnotationParser(TextPropertyParser parser, SectionPropertiesParser runParser) {
        super(parser, runParser);
    }

    @Override
    public final boolean handleListChild(String name, XmlReader2 tj, Block na) {
        switch (ANNOTATION_KEY.indexOf(name)) {
            case 0:
                AnnotationConverter.readRevisionProperty(na,tj);
                return true;
        } 
        return false;
    }

}
