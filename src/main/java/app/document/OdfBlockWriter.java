package app.document;

import app.render.MathUtil;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.XmlWriter;

public final class OdfBlockWriter {
    public WriterContext context;
    public BlockEmitter output;
    public IdGenerator idFactory;
    public Paragraph lastNode;

    public OdfBlockWriter(WriterContext context, IdGenerator factory, BlockEmitter output) {
        this.context = context;
        this.idFactory = factory;
        this.output = output;
    }

    public static boolean needsSplit(Paragraph current, Paragraph previous) {
        return WriterContext.isFramed(current) && (previous == null || !WriterContext.isFramed(previous) || !current.paragraphProperties.isSameStyle(previous.paragraphProperties) || isTerminal(previous));
    }

    public static boolean isBreakCandidate(
            Paragraph current, Node2 prev) {
        if ((prev != null) && (prev instanceof Paragraph)) {
            Paragraph previous = (Paragraph) prev;
            boolean hasFrameSize = (previous.paragraphProperties.hasProperty(1450))
                    && (previous.paragraphProperties.hasProperty(1440));
            boolean separated = (previous.startsNewLine())
                    || (current.getInlineContent() instanceof ShapeNode);
            if (!WriterContext.isFramed(current)) {
                Node2 first = previous.mContainer;
                boolean emptyShape = (first instanceof ShapeNode) && (first.mProps == null);
                if ((!emptyShape)
                        && (previous.getPreviousSibling() instanceof Paragraph)
                        && (!separated)
                        && (hasFrameSize)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static Paragraph findListAncestor(Paragraph paragraph) {
        Container node = paragraph;
        Container parentContainer = paragraph.getParentNode();
        Paragraph parentPara = (parentContainer instanceof Paragraph)
                ? (Paragraph) parentContainer
                : null;
        if ((paragraph.isClosed())
                || ((parentPara != null) && (isTerminal(parentPara)))) {
            return null;
        }

        Container current = (paragraph.isAnchored()
                ? paragraph.getAnchorNode()
                : node).getParentContainer();
        while (current != null
                && (!(current instanceof InlineNodeBase))) {
            Paragraph candidate = ((current instanceof Paragraph))
                    ? (Paragraph) current
                    : null;
            if (candidate != null && candidate.isListItem()) {
                return candidate;
            }

            current = current.getParentNode();
            if (!(current instanceof Paragraph)) {
                current = null;
            }
        }

        return null;
    }

    public static boolean hasVisibleChild(Paragraph paragraph) {
        Node2 first = paragraph.mContainer;
        if (first != null
                && (first.getKind() == 22)
                && (StyleUtils.isEllipseLike((DrawingObject) first))) {
            return true;
        }

        boolean found = false;
        NodeList3 visible =
                new NodeList3<>(paragraph, 24, false);
        ChildNodeIterator iterator = new ChildNodeIterator<>(visible);
        while (iterator.hasNext()) {
            InlineObject child = (InlineObject) iterator.next();
            if ((StyleUtils.isEllipseLike(child))
                    && ((!child.isClosed() && child.isOpen())
                    || (paragraph.childNodes().getCount() == 1))) {
                found = true;
                break;
            }
        }

        return found;
    }

    public final int writeParagraph(Paragraph paragraph) {
        if (this.context.isListMode()) {
            boolean framed = WriterContext.isFramed(paragraph);
            Node2 previousNode = paragraph.getPreviousSibling();
            boolean shouldSplit = needsSplit(paragraph,
                    (previousNode instanceof Paragraph) ? (Paragraph) previousNode : null);
            if (!shouldSkip(paragraph, paragraph) || framed && isBreakCandidate(paragraph, paragraph)) {
                WriterContext styleContext = this.context;
                OdfWriter paragraphWriter = styleContext.writer;
                styleContext.ensureStyle(paragraph);
                paragraphWriter.endElement(false);
                boolean closeOwner = true;
                if (isListBlock(paragraph)) {
                    OdfWriter listWriter = this.context.writer;
                    ListInfo info = paragraph.getListInfo();
                    ValuePair style = info.mFormat.mStyle;
                    ListStyleDefinition listStyle = (style instanceof ListStyleDefinition)
                            ? (ListStyleDefinition) style
                            : null;
                    int depth;
                    if (listStyle != null && listStyle.mOutlineMode == 1) {
                        depth = info.getOutlineLevel();
                    } else {
                        depth = info.getDepth();
                    }
                    Node2 node = paragraph.getPreviousSibling();
                    int outlineLevel = computeOutlineLevel(paragraph,
                            (node instanceof Paragraph) ? (Paragraph) node : null,
                            findListAncestor(paragraph));
                    int styleIndex = paragraph.getListInfo().getStyleIndex();
                    node = paragraph.getPreviousSibling();
                    Paragraph previous = (node instanceof Paragraph) ? (Paragraph) node : null;
                    Paragraph ancestor = findListAncestor(paragraph);
                    int ancestorStyle = ancestor == null ? -1 : ancestor.getListInfo().getStyleIndex();
                    if ((previous == null)
                            || (!previous.isListItem())
                            || (ancestorStyle != styleIndex)
                            || (paragraph.getParentNode() instanceof InlineNodeBase)
                            || ((paragraph.startsNewLine()) && (paragraph.getPreviousSibling() == null))
                            || (hasPendingBreak(paragraph, previous))) {
                        listWriter.endElement(false);
                        listWriter.endElement(false);
                    }
                    int currentStyle = paragraph.getListInfo().getStyleIndex();
                    int currentDepth = paragraph.getListInfo().getDepth();
                    node = paragraph.getPreviousSibling();
                    Paragraph last = (node instanceof Paragraph) ? (Paragraph) node : null;
                    Paragraph lastAncestor = findListAncestor(paragraph);
                    int lastStyle = lastAncestor != null ? lastAncestor.getListInfo().getStyleIndex() : -1;
                    int level = computeOutlineLevel(paragraph, last, lastAncestor);
                    if (!((last == null)
                            || (!last.isListItem())
                            || (lastStyle != currentStyle)
                            || (currentDepth < level)
                            || ((paragraph.startsNewLine()) && (paragraph.getPreviousSibling() == null))
                            || (hasPendingBreak(paragraph, last)))) {
                        listWriter.endElement(false);
                    }
                    for (; depth > outlineLevel; depth--) {
                        listWriter.endElement(false);
                        listWriter.endElement(false);
                    }
                    MathUtil.add(this.context.nodeStack.nodes, paragraph);
                }
                if (shouldSplit) {
                    this.context.writer.endElement(false);
                    this.context.writer.endElement(false);
                    if (findPreviousNode(paragraph) == paragraph) {
                        WriterContext ownerContext = this.context;
                        OdfWriter ownerWriter = ownerContext.writer;
                        ownerContext.ensureStyle(paragraph);
                        ownerWriter.endElement(false);
                    } else {
                        if (!paragraph.hasTextFlow()) {
                            if (paragraph.getPreviousSibling() != null
                                    && paragraph.getPreviousSibling().getKind() == 8) {
                                Node2 before = paragraph.getPreviousSibling();
                                if (!isTerminal((before instanceof Paragraph) ? (Paragraph) before : null)) {
                                    closeOwner = false;
                                }
                            } else {
                                closeOwner = false;
                            }
                        }
                        if (closeOwner) {
                            Paragraph owner = this.lastNode;
                            if (owner != null) {
                                WriterContext ownerContext = this.context;
                                OdfWriter ownerWriter = ownerContext.writer;
                                ownerContext.ensureStyle(owner);
                                ownerWriter.endElement(false);
                            }
                        }
                    }
                }
            }
        }
        WriterContext endContext = this.context;
        endContext.current = paragraph;
        endContext.endParagraph(paragraph, paragraph.getEndMark());
        return 0;
    }

    public final int writeNode(Paragraph paragraph) {
        Node2 parent = this.context.parentNode;
        if ((parent != null)
                && (WordMlWriter.isTextContainerKind(parent.getKind()))) {
            parent = parent.getParentNode();
        }
        boolean skip = shouldSkip(paragraph, parent);
        if (skip || hasVisibleChild(paragraph)) {
            return 0;
        }
        OdfWriter writer = this.context.writer;
        boolean pageBreak = hasMarkerAt(paragraph, '\f');
        boolean columnBreak = hasMarkerAt(paragraph, '\u000e');
        boolean parentUnknown = pageBreak || columnBreak ? context.parentNode == null : false;
        boolean splitNeeded = needsSplit(
                paragraph, (parent instanceof Paragraph) ? (Paragraph) parent : null);
        if (this.context.isFrameMode()) {
            if (splitNeeded) {
                this.lastNode = findPreviousNode(paragraph);
                if (lastNode != null) {
                    if (parentUnknown) {
                        this.output.emit(lastNode, false, false);
                    }
                    this.output.emit(lastNode, pageBreak, columnBreak);
                }
                this.output.finish(paragraph);
            }
            if (isListStart(paragraph)) {
                if (parentUnknown) {
                    this.output.emit(paragraph, false, false);
                }
                this.output.emit(paragraph, pageBreak, columnBreak);
            }
        } else if (this.context.isListMode()) {
            if (splitNeeded) {
                writeFrame(paragraph);
            }
            writeListItem(paragraph, parentUnknown, writer);
        }
        return 0;
    }

    public final boolean hasPendingBreak(Paragraph paragraph, Paragraph previous) {
        return (isTerminal(previous) || paragraph.hasTextFlow())
                && (this.context.settings.pending != null);
    }

    public final int computeOutlineLevel(
            Paragraph paragraph, Paragraph parent, Paragraph fallback) {
        boolean isValid = fallback != null
                && ((parent == null)
                || ((parent.isListItem())
                && (!isBreakAfter(paragraph, parent))
                && (!isNotNested(paragraph))
                && (!isEmptyGroup(paragraph))));
        return !isValid
                ? 0
                : fallback.getListInfo().getDepth();
    }

    public final boolean shouldSkip(
            Paragraph paragraph, Node2 containerLike) {
        if (this.context.outputMode == 6) {
            return true;
        }

        Container content = paragraph.getContent();
        ShapeNode shape = (content instanceof ShapeNode)
                ? (ShapeNode) content
                : null;
        if ((shape != null) && (shape.getContent() instanceof Actor)
                && (paragraph.getParentNode() == null)
                && (paragraph.getPreviousSibling() == null)
                && (hasSingleChild(paragraph))
                && (hasSingleChild(paragraph))) {
            return true;
        }
        if ((!paragraph.isEmpty()) && (this.context.allowsEmpty())) {
            return true;
        }
        if (isTerminal(paragraph)) {
            return true;
        }
        return isBreakCandidate(paragraph, containerLike);
    }

    public final boolean matchesMark(Paragraph paragraph, char marker) {
        String text;
        char first;
        if ((paragraph != null)
                && (paragraph.getMarkText() != null)
                && (StringUtil.isNotEmpty(text = paragraph.getMarkText().mText))) {
            first = text.charAt(0);
        } else {
            first = '\0';
        }
        return (first == marker)
                && (!this.context.suppressed)
                && (paragraph.mContainer == paragraph.getMarkText());
    }

    public final Paragraph peekLast() {
        return this.context.nodeStack.size() > 0
                ? this.context.nodeStack.nodes.get(
                this.context.nodeStack.size() - 1)
                : null;
    }

    public final int computeListLevel(
            Paragraph paragraph, Paragraph parent, Paragraph fallback) {
        if ((fallback == null)
                || ((parent != null)
                && ((!parent.isListItem())
                || (parent.isDetached())
                || (isBreakAfter(parent, paragraph))
                || (isNotNested(parent))
                || (isEmptyGroup(paragraph))))) {
            return 0;
        }
        return fallback.getListInfo().getDepth();
    }

    public final void writeListItem(Paragraph paragraph, boolean parentUnknown, OdfWriter writer) {
        boolean isListStart = isListStart(paragraph);
        if (isListStart) {
            this.idFactory.nodeCount = 0;
        }
        String styleName = this.context.ensureStyle(paragraph);
        if (parentUnknown) {
            this.context.registerStyle(paragraph, styleName);
            writer.endElement(false);
        }
        if (isListBlock(paragraph)) {
            OdfWriter w = this.context.writer;
            int depth = paragraph.getListInfo().getDepth();
            int parentDepth = computeListLevel(paragraph,
                    this.context.current,
                    peekLast());
            int styleIndex = paragraph.getListInfo().getStyleIndex();
            Paragraph parentPara = (this.context.parentNode instanceof Paragraph)
                    ? (Paragraph) this.context.parentNode
                    : null;
            Paragraph prev = peekLast();
            int prevStyle = prev == null ? -1 : prev.getListInfo().getStyleIndex();
            boolean startsNewLine = ((paragraph.startsNewLine()) || (paragraph.getContent() instanceof GroupNode))
                    && (paragraph.getParentNode() == null);
            if ((parentPara == null)
                    || (!parentPara.isListItem())
                    || (prevStyle != styleIndex)
                    || (startsNewLine)) {
                w.startElement("text:list");
                w.writeAttribute("text:style-name",
                        StringUtils.format("LS{0}", paragraph.getListInfo().getListStyle().mNumber));
                w.writeAttribute("xml:id", listLabel(this.context.nodeStack.size()));
                // continue an earlier list that used the same list style
                String continueId = null;
                if (paragraph.getNumbering(false).getFormat() != 23) {
                    NodeStack stack = this.context.nodeStack;
                    for (int index = 0; index < stack.size(); index++) {
                        Paragraph item = stack.nodes.get(index);
                        if (item.isListItem()
                                && (paragraph.getListInfo().getStyleIndex() == item.getListInfo().getStyleIndex())) {
                            continueId = listLabel(index);
                            break;
                        }
                    }
                }
                if (StringUtil.isNotEmpty(continueId)) {
                    w.writeAttribute("text:continue-list", continueId);
                }
                w.startElement("text:list-item");
            }
            int currentStyle = paragraph.getListInfo().getStyleIndex();
            int currentDepth = paragraph.getListInfo().getDepth();
            Paragraph lastPara = (this.context.parentNode instanceof Paragraph) ? (Paragraph) this.context.parentNode : null;
            Paragraph lastNode = peekLast();
            int lastStyle = lastNode != null ? lastNode.getListInfo().getStyleIndex() : -1;
            int level = computeListLevel(paragraph, lastPara, lastNode);
            boolean startsNewLine2 = paragraph.startsNewLine() && paragraph.getParentNode() == null;
            if ((lastPara != null)
                    && (lastPara.isListItem())
                    && (lastStyle == currentStyle)
                    && (currentDepth <= level)
                    && (!startsNewLine2)) {
                w.startElement("text:list-item");
            }
            while (depth > parentDepth) {
                w.startElement("text:list");
                w.startElement("text:list-item");
                depth--;
            }
        }
        if (isListStart(paragraph)) {
            this.context.registerStyle(paragraph, styleName);
        }
    }

    public final boolean hasMarkerAt(Paragraph paragraph, char mark) {
        if (matchesMark(paragraph, mark)) {
            return true;
        }

        Paragraph current = this.context.current;
        Text2 last;
        String text;
        char lastChar;
        if ((current != null)
                && (current.childList().getCount() > 0)
                && ((last = current.getLastTextRun(false)) != null)
                && (StringUtil.isNotEmpty(text = last.mText))) {
            lastChar = text.charAt(text.length() - 1);
        } else {
            lastChar = '\0';
        }
        boolean result = (lastChar == mark)
                && (!this.context.suppressed)
                && (current.mContent == current.getLastTextRun(false));

        return result && !matchesMark(this.context.current, mark);
    }

    public final boolean isNotNested(Paragraph paragraph) {
        return (isTerminal(paragraph) || paragraph.hasTextFlow())
                && (this.context.settings.pending != null);
    }

    public final boolean isListBlock(Paragraph paragraph) {
        return (paragraph.isListItem())
                && (!(paragraph.getContent() instanceof RunStyle))
                && (!this.context.inlineOnly);
    }

    public final boolean isListStart(Paragraph paragraph) {
        Paragraph parent = (this.context.parentNode instanceof Paragraph)
                ? (Paragraph) this.context.parentNode
                : null;
        return (paragraph.getInlineContent() instanceof ShapeNode)
                || (paragraph.startsNewLine())
                || (WriterContext.isFramed(paragraph))
                || (parent == null)
                || (!WriterContext.isFramed(parent));
    }

    public final Paragraph findPreviousNode(Paragraph paragraph) {
        Paragraph parentPara = (this.context.parentNode instanceof Paragraph)
                ? (Paragraph) this.context.parentNode
                : null;
        if ((parentPara != null) && (WriterContext.isFramed(parentPara))) {
            Node2 first = paragraph.mContainer;
            if (!((first instanceof ShapeNode) && (first.mProps == null))) {
                return null;
            }
        }

        Node2 node = paragraph.getPreviousSibling();
        if (!(node instanceof Paragraph)) {
            node = null;
        }
        while (true) {
            Paragraph prev = (Paragraph) node;
            if (prev == null) {
                return paragraph;
            }
            if (!WriterContext.isFramed(prev)) {
                if (isTerminal(prev)) {
                    return paragraph;
                }
                return prev;
            }
            node = prev.getPreviousSibling();
            if (!(node instanceof Paragraph)) {
                node = null;
            }
        }
    }

    public final void writeFrame(Paragraph paragraph) {
        OdfWriter writer = this.context.writer;
        Block frame = paragraph.paragraphProperties;
        this.lastNode = findPreviousNode(paragraph);
        if (this.lastNode != null) {
            String styleRef = this.context.ensureStyle(this.lastNode);
            writer.startElement(styleRef);
            String frameName = this.idFactory.nextParagraphName();
            writer.writeAttribute("text:style-name", frameName);
        }

        writer.startElement("draw:frame");
        writer.writeAttribute("svg:x", this.context.toMeasure(frame.getX()));
        writer.writeAttribute("svg:y", this.context.toMeasure(frame.getY()));
        if ((frame.hasProperty(1310)) && (frame.getWidth() != 0)) {
            writer.writeAttribute(
                    "svg:width", this.context.toMeasure(frame.getWidth()));
        }

        if (frame.hasProperty(1430)) {
            if (frame.getWrapType() == 1) {
                writer.writeAttribute(
                        "svg:height", this.context.toMeasure(frame.getHeight()));
            }
        } else if (frame.getWrapType() != 2) {
            writer.writeAttribute(
                    "svg:height", this.context.toMeasure(1440));
        }

        String frameName = this.idFactory.nextFrameName();
        writer.writeAttribute("draw:style-name", frameName);

        boolean pageAnchor = (frame.getHorizRel() == 1)
                && (frame.getVertRel() == 1);
        String anchorType = pageAnchor ? "page" : "char";
        writer.writeAttribute("text:anchor-type", anchorType);
        writer.writeAttribute("draw:z-index", "0");

        writer.startElement("draw:text-box");
        if ((!frame.hasProperty(1430))
                && (frame.getWrapType() != 1)) {
            writer.writeAttribute(
                    "fo:min-height", this.context.toMeasure(frame.getHeight()));
        }
        if ((!frame.hasProperty(1310))
                || (frame.getWidth() == 0)) {
            writer.writeAttribute("fo:min-width", this.context.zeroMeasure());
        }
    }

    public static boolean isBreakAfter(Paragraph current, Paragraph prev) {
        return (current.isAnchored())
                || (prev.isBreakPoint())
                || (current.hasTextFlow());
    }

    public static boolean isEmptyGroup(Paragraph paragraph) {
        return ((paragraph.getContent() instanceof GroupNode)
                && (paragraph.getParentNode() == null));
    }

    public static boolean isTerminal(Paragraph paragraph) {
        return (paragraph.hasTextFlow()
                && !paragraph.isSpacerOnly()
                && !paragraph.isFloating()
                && !paragraph.getProps().isMarked());
    }

    public static boolean hasSingleChild(Paragraph paragraph) {
        NodeList3 children = paragraph.childNodes();
        return (children.getCount() == 1)
                && (children.itemAt(0) instanceof ShapeNode)
                && (((ShapeNode) children.itemAt(0)).isWatermark());
    }

    public static String listLabel(int depth) {
        return (depth != -1)
                ? StringUtils.format("list{0}", depth)
                : null;
    }
}
