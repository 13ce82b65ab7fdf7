/*
 * NodeIterator3 that walks an Event range and appends node text to a StringBuilder. The static
 * helpers build the range and VisibilityFlags, then run collectText. When hidden handling is on,
 * depth counts field-start nodes (type 22), and text is suppressed while depth is positive.
 * Childless composites supply their text through getTextContent, and onEvent adds composite text
 * on event 4. Drawing objects are excluded in both places.
 */
package app.document;

public final class TextExtractor extends NodeIterator3 {
    public StringBuilder text = new StringBuilder();
    public int depth;
    public VisibilityFlags options;

    public static String extractText(Event range) {
        VisibilityFlags flags = new VisibilityFlags();
        flags.hidden = true;
        // hidden is forced on, so field handling in collectText always applies here.
        return extractFrom(range, flags);
    }

    public static String extractFragment(Node2 startBoundary, boolean startInclusive,
            Node2 endBoundary, boolean endInclusive, boolean includeHidden) {
        VisibilityFlags parms = new VisibilityFlags();
        parms.hidden = includeHidden;
        return extractRange(startBoundary, startInclusive, endBoundary, endInclusive, parms);
    }

    public TextExtractor(Event range, VisibilityFlags options) {
        super(range);
        this.options = options;
    }

    public static String extractRange(Node2 startBoundary, boolean startInclusive,
            Node2 endBoundary, boolean endInclusive, VisibilityFlags options) {
        return extractFrom(new Event(startBoundary, startInclusive, endBoundary, endInclusive), options);
    }

    public static String extractFrom(Event range, VisibilityFlags options) {
        TextExtractor tr = new TextExtractor(range, options);
        try {
            return tr.collectText();
        } finally {

        }
    }

    public final String collectText() {
        // The first moveNext argument is false while the current node is a CommentAnnotation.
        while (moveNext(!(current() instanceof CommentAnnotation), true)) {
            boolean skip = false;

            // A type-24 node is skipped unless it keeps spacing and its result is hidden. A
            // type-23 node is skipped when its result is not shown. A skip at depth 0 clears all
            // text gathered so far; for example, a type-23 node at depth 0 whose result is hidden
            // empties text.
            if (options.hidden || isContentControl()) {
                switch (current().getNodeType()) {
                case 24:
                    ControlWord2 control = (ControlWord2) current();
                    if (!control.keepSpacing || FileOpener.isResultShown(control)) {
                        skip = true;
                    }
                    break;
                case 23:
                    if (!(FileOpener.isResultShown((FieldCode) current()))) {
                        skip = true;
                    }
                    break;
                case 22:
                    depth++;
                    break;
                }
                if (skip) {
                    if (depth > 0) {
                        depth--;
                    } else {
                        text.setLength(0);
                    }
                }
            }

            if (!(current() instanceof CommentAnnotation)) {
                skip = false;

                // The depth++ above runs first, so the type-22 node itself is also skipped here.
                if (depth > 0) {
                    skip = true;
                } else {
                    switch (current().getNodeType()) {
                    case 24:
                    case 23:
                    case 22:
                        skip = options.hidden || isContentControl();
                        break;
                    default:
                        skip = false;
                        break;
                    }
                }

                if (!skip) {
                    if (current().isComposite()) {
                        Container container = (Container) current();
                        // Composites with children are left to the walk and onEvent, so their text
                        // is not added twice.
                        if (!container.hasChildNodes() && !isDrawingObject(container)) {
                            String t = container.getTextContent();
                            if (t != null) {
                                text.append(t);
                            }
                        }
                    } else {
                        ParagraphBase para = (current() instanceof ParagraphBase
                                ? (ParagraphBase) current()
                                : null);

                        // Non-paragraph nodes always contribute. Paragraphs contribute when
                        // visible is set or they need no relayout.
                        if (options.visible || para == null || !para.needsRelayout()) {
                            String t = current().getText();
                            if (t != null) {
                                text.append(t);
                            }
                        }
                    }
                }
            }
        }
        return text.toString();
    }

    /**
     * True only for a FieldChar whose fieldType FileOpener.isHiddenType accepts.
     */
    public final boolean isContentControl() {
        FieldChar cc = (current() instanceof FieldChar ? (FieldChar) current() : null);
        return (cc == null ? false : FileOpener.isHiddenType(cc.fieldType));
    }

    /**
     * True only for a type-8 node that is the first child of the node on top of the cursor, where
     * that parent is a text-container kind and the Paragraph reports one of the listed drawing
     * kinds.
     */
    public final boolean isDrawingObject(Node2 container) {
        Node2 parent = cursor.top.node;
        if (container.getNodeType() != 8 || !WordMlWriter.isTextContainerKind(parent.getNodeType()))
            return false;
        if (parent.getFirstChild() != container)
            return false;

        Paragraph arow = (Paragraph) container;
        return arow.isPicture() || arow.isChart() || arow.isOleObject() || arow.isOleControl()
                || arow.isSmartArt() || arow.isSignatureLine() || arow.isHorizontalRule();
    }

    @Override
    public final void onEvent(int event) {
        // Casts current() to Container, so event 4 must only arrive on Container nodes.
        if (event == 4 && !isDrawingObject(current())) {
            String pre = ((Container) current()).getTextContent();
            if (pre != null) {
                text.append(pre);
            }
        }
    }
}
