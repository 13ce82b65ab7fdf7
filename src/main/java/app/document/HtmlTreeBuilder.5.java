package app.document;

import app.render.GraphicsUtils;
import app.render.IndexedNodeMap;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.NodeStack;
import app.render.NumberFormatter;
import app.render.Settings;
import app.render.StringUtil;
import app.render.StringUtils;
import app.util.CommonUtils;
import java.util.ArrayList;
import java.util.Map;
import java.util.Stack;

public final class HtmlTreeBuilder implements RtfMarker {
    public Map<String, SvgNode> styleMap;
    public ResourceLoader resourceLoader;
    public ParseErrorList errorList;
    public DocumentBuilder context2;
    public LayoutNode contentElement;
    public FontResolver fontResolver;
    public TagUtil parserContext;
    public LiHandler listRenderer;
    public NodeStack<LayoutNode> nodeStack;
    public ArrayList<String> bookmarkStarts;
    public BlockRenderer context3;
    public boolean cleanupOnDone;
    public boolean dirty;
    public Settings<EndNode> documentCache;
    public ListBuffer addListItem = new ListBuffer();
    public boolean done;
    public StateHandler blockBuilder;
    public StackHolder animationHandler;
    public ArrayList<PendingTag> ancestors = new ArrayList<>();
    public boolean closed;
    public FormElementHolder linkState;
    public IndexedNodeMap<CommentAnnotation> commentRefs;
    public boolean inlineMode;
    public ShapeParser2 context;
    public LayoutScope blockRenderer;
    public CascadeContext ancestorBox;
    public IndexedNodeMap<Footnote> endnotes;
    public Footnote currentFootnote;
    public IndexedNodeMap<IntProperty> annotations;
    public TreeOptions options;
    public ArrayList<PendingBox> blocks;
    public int depth;
    public String baseUrl;
    public double currentWidth;
    public FloatManager cellHandler;
    public int position;
    public double storedWidth;

    public final boolean matchFootnoteId(int direction, IndexedNodeMap<Footnote> footnotes, String startPrefix, String autoFootnotePrefix, String closingPrefix, String endPrefix, String embColID, boolean beforeBody) {
        if (StringUtils.j(embColID, closingPrefix, 5) && this.currentFootnote != null) {
            String footnoteIdToCloseStr = embColID.substring(closingPrefix.length());
            int footnoteIdToClose = NumberFormatter.f0(footnoteIdToCloseStr);
            if (footnoteIdToClose == Integer.MIN_VALUE || footnotes.c(footnoteIdToClose) == null) {
                return false;
            }
            this.closed = beforeBody;
            return true;
        }
        if (StringUtils.j(embColID, autoFootnotePrefix, 5)) {
            String footnoteAutoIdToCloseStr = embColID.substring(autoFootnotePrefix.length());
            int footnoteAutoIdToClose = NumberFormatter.f0(footnoteAutoIdToCloseStr);
            if (footnoteAutoIdToClose == Integer.MIN_VALUE || footnotes.c(footnoteAutoIdToClose) == null) {
                return false;
            }
            this.done = beforeBody;
            return true;
        }
        if (!StringUtils.j(endPrefix, startPrefix, 5)) {
            return false;
        }
        String temp = endPrefix.substring(startPrefix.length());
        int footnoteId = NumberFormatter.f0(temp);
        if (footnoteId == Integer.MIN_VALUE) {
            if (beforeBody) {
                logMessage(1, StringUtils.b("Can't parse footnote id from '{0}'. Positive integer is expected after prefix '{1}'. Footnote has been lost.", endPrefix, startPrefix));
            }
            return true;
        }
        if (footnotes.j(footnoteId)) {
            logMessage(1, StringUtils.b("Document already contains footnote with footnote id '{0}'. Footnote has been lost.", footnoteId));
            return false;
        }
        if (!beforeBody) {
            StoryNode footnote = context2.s(direction, null, "");
            footnote.c2().H1();
            ((IndexedNodeMap) footnotes).m(footnoteId, footnote, true);
        }
        return true;
    }

    public final boolean linkFootnote(IndexedNodeMap<Footnote> footnotes, String startPrefix, HtmlElement vb, boolean isOpenTag) {
        String baseId = vb.g.a("id", "");
        if (!StringUtils.j(baseId, startPrefix, 5)) {
            return false;
        }
        String baseIdId = baseId.substring(startPrefix.length());
        int footnoteId = NumberFormatter.f0(baseIdId);
        if (footnoteId == Integer.MIN_VALUE || footnoteId <= 0) {
            if (isOpenTag) {
                logMessage(256, StringUtils.b("Can't parse footnote id from '{0}'. Positive integer is expected after prefix '{1}'. Footnotes's content has been treated as regular document's subtree.", baseId, startPrefix));
            }
            return true;
        }
        Footnote footnote = footnotes.c(footnoteId);
        if (footnote == null) {
            if (isOpenTag) {
                logMessage(256, StringUtils.b("There is no footnote with footnote id '{0}'. Footnote's content has been treated as regular document's subtree.", footnoteId));
            }
            return true;
        }
        if (isOpenTag) {
            this.currentFootnote = footnote;
            double autoNumberFromStyle = this.context3.c().k("-aw-footnote-isauto");
            int needAutoNumberFromStyle;
            if (!MathUtils.x(autoNumberFromStyle)) {
                needAutoNumberFromStyle = (int) autoNumberFromStyle;
            } else {
                needAutoNumberFromStyle = vb.g.h("data-footnote-isauto", -1);
            }
            if (needAutoNumberFromStyle != 0 && needAutoNumberFromStyle != 1) {
                logMessage(65536, StringUtils.b("Can't determine if footnote with footnote id '{0}' is auto. Footnote has been treated as having custom mark.", footnoteId));
                currentFootnote.j2(false);
            } else {
                currentFootnote.j2(needAutoNumberFromStyle != 0);
            }
            blockBuilder.j(currentFootnote.c2());
        } else {
            currentFootnote = null;
            blockBuilder.d();
        }
        return true;
    }

    public final boolean writeTextNode(ElementNode3 textNode) {
        if (context3.j() || context3.h()) {
            StringUtil.n(textNode.d);
            return true;
        }
        if (context3.i()) {
            return TextUtil.x(textNode.d, false);
        }
        return TextUtil.x(textNode.d, true);
    }

    public final void pushParagraphState() {
        if (animationHandler.a() == null) {
            boolean parentSelectable = !inlineMode;
            StackHolder stackHolder = animationHandler;
            DocumentBuilder tc = context2;
            BlockRenderer br = context3;
            ResourceLoader resLoader = resourceLoader;
            String baseUrl = this.baseUrl;
            double maxWidth = currentWidth;
            stackHolder.a();
            ParagraphState fbp = new ParagraphState(tc, br, resLoader, baseUrl, maxWidth, parentSelectable);
            stackHolder.a.pop();
            stackHolder.a.push(fbp);
        }
    }

    public final void flushBlockState() {
        if (animationHandler.a() != null && !options.b) {
            ParagraphState vct = animationHandler.a();
            if (vct.j != null && vct.a.h() == vct.j.a) {
                Style parentStyle = vct.d().b;
                LengthValue3 minWidth = vct.f();
                LengthValue3 paragraphTextIndent = vct.b.c().n("text-indent");
                LengthValue3 textIndent;
                if (vct.j.g) {
                    textIndent = paragraphTextIndent;
                } else {
                    LengthValue3 lastPadding = LengthValue3.a(vct.j.f, vct.j.e);
                    LengthValue3 rightWidth = vct.j.b;
                    double width = minWidth.a - rightWidth.a;
                    boolean autoMargin = minWidth.b || rightWidth.b;
                    double widthAuto = lastPadding.a + width;
                    boolean widthAutoAutoMargin = lastPadding.b || autoMargin;
                    textIndent = new LengthValue3(-widthAuto, widthAutoAutoMargin);
                }
                if (vct.g || minWidth.b || textIndent.b || !MathUtils.y(vct.i)) {
                    vct.a.n().A(vct.j.a(minWidth, paragraphTextIndent).a);
                    vct.a.n().z(textIndent.a);
                    LengthValue3 lastPadding = vct.j.b(minWidth, paragraphTextIndent, parentStyle);
                    vct.a.n().u().d();
                    if (lastPadding != null) {
                        boolean minWidthDependsOnWidth = vct.b.l();
                        int importanceRight = minWidthDependsOnWidth ? 2 : 0;
                        vct.a.n().u().b(lastPadding.a, importanceRight, 0);
                    }
                    if (parentStyle != null) {
                        parentStyle.A().d1().d();
                    }
                }
            }
        }
        BlockRenderer renderer = context3;
        Picture paragraph = context2.h();
        if (!renderer.b.a()) {
            ElementStack openElements = renderer.b;
            // make sure an implicit paragraph element is open
            if (!openElements.r && !openElements.m(0).a.f() && !(ElementStack.o(openElements.k()) && openElements.c())) {
                openElements.s = null;
                openElements.t = 0;
                if (openElements.g()) {
                    if (openElements.f() == 0) {
                        openElements.s = openElements.m(0).a;
                        openElements.l();
                    } else {
                        openElements.t = openElements.f();
                        openElements.t(0, false);
                    }
                }
                openElements.r(new HtmlElement("p", true), false);
                openElements.r = true;
            }
            if (renderer.f) {
                Block properties = new Block();
                if (paragraph.z2()) {
                    properties.V1(paragraph.g.a1());
                }
                RunEntry firstEntry = paragraph.S2(0);
                if (firstEntry.e != 0) {
                    properties.h1(firstEntry.d);
                }
                renderer.s(new StyleSnapshot(properties, paragraph.L0().q));
                // keep only the properties that differ from the inherited values
                for (int i = 0; i < properties.getCount(); i++) {
                    int key = properties.W(i);
                    Object value = properties.f0(i);
                    if (value.equals(paragraph.i(key))) {
                        paragraph.g.F(key);
                    } else {
                        paragraph.g.K(key, value);
                    }
                }
            } else {
                renderer.s(paragraph.f2());
            }
            renderer.b.e();
        }
        if (dirty) {
            int sectionPageOrientation = context2.n().b();
            if (sectionPageOrientation == 0) {
                context2.n().x(2);
            } else if (sectionPageOrientation == 2) {
                context2.n().x(0);
            }
            context2.n().y(true);
        }
        if (!inlineMode && !options.b) {
            Block currentSectionBlock = context2.n().t().n0(1);
            Block currentSectionBlock2 = context2.p0();
            currentSectionBlock2.a0(currentSectionBlock, 1000);
            context2.h().g = currentSectionBlock2;
        }
    }

    public final boolean isEmptyLeadingText() {
        if (blockRenderer != null && !blockRenderer.c.a()) {
            return blockRenderer.c.d();
        }
        if (!context.a()) {
            return context.d();
        }
        if (!context.a() || (blockRenderer != null && !blockRenderer.c.a())) {
            return false;
        }
        if (blockBuilder.h || context2.D() || TextUtil.v(context2.h())) {
            return true;
        }
        LayoutNode startNode = context2.g();
        ContainerNode3 currentContainer = context2.h();
        boolean currentContainerChanged = contentElement != null && currentContainer == contentElement.N0();
        LayoutNode currentNode = currentContainerChanged ? contentElement : currentContainer.d;
        LayoutNode lastNode = null;
        boolean hadWhitespaceContent = false;
        Text2 lastTextNode = null;
        while (currentNode != startNode) {
            if (currentNode.M0() == 21) {
                lastTextNode = (Text2) currentNode;
            }
            lastNode = currentNode;
            currentNode = currentNode.R0(currentContainer);
        }
        if (lastNode != null && lastNode.M0() == 18) {
            return false;
        }
        contentElement = lastTextNode;
        if (lastTextNode != null) {
            String content = lastTextNode.f;
            if (StringUtil.n(content)) {
                char lastChar = CommonUtils.charFromEnd(content, 1);
                hadWhitespaceContent = lastChar == ' ' || lastChar == '\u000b' || lastChar == '\f' || lastChar == '\u000e';
            }
        }
        return hadWhitespaceContent;
    }

    public final void startBookmark(String bookmarkName, boolean isHidden) {
        if (!bookmarkStarts.contains(bookmarkName)) {
            return;
        }
        if (documentCache.j(bookmarkName) >= 0) {
            documentCache.c(bookmarkName).U0();
            documentCache.g(bookmarkName);
        }
        EndNode bookmarkStart;
        if (isHidden || context2.h().c_4 == null || context2.h().D1() || context2.h().c_4.M0() != 28) {
            bookmarkStart = new EndNode(context2.a_4, bookmarkName);
            context2.y(bookmarkStart);
        } else {
            bookmarkStart = new EndNode(context2.a_4, bookmarkName);
            SdtNode v = (SdtNode) context2.h().c_4;
            v.E1(bookmarkStart, v.e);
        }
        documentCache.l(bookmarkName, bookmarkStart, true);
    }

    public final void endBookmark(String bookmarkName, boolean isHidden) {
        if (isHidden || context2.h().c_4 == null || context2.h().D1() || context2.h().c_4.M0() != 28) {
            ListLevelNode bookmarkEnd = new ListLevelNode(context2.a_4, bookmarkName, 0);
            context2.y(bookmarkEnd);
        } else {
            ListLevelNode bookmarkEnd = new ListLevelNode(context2.a_4, bookmarkName, 0);
            SdtNode v = (SdtNode) context2.h().c_4;
            v.E1(bookmarkEnd, v.e);
        }
        MathUtil.Y1(bookmarkStarts, bookmarkName);
    }

    public final String getHeaderFooterType(HtmlElement vb) {
        String hfType = context3.c().m("-aw-headerfooter-type");
        if (StringUtils.a(hfType, "")) {
            return vb.g.a("data-headerfooter-type", "");
        }
        return hfType;
    }

    public final void handleImageSource(HtmlElement vb) {
        context.a();
        String source = TextUtil.l(vb.g.a("src", ""));
        processFetched(StringUtils.t(source) ? vb.g.a("recindex", "") : source, vb);
    }

    public final void restoreCell(int direction) {
        CommentAnnotation ma2 = commentRefs.c(direction);
        LayoutNode ma1;
        if (annotations.i(direction) >= 0) {
            ma1 = annotations.c(direction);
            ma1.U0();
            ma2.U0();
        } else {
            ma1 = new IntProperty(context2.a_4, ma2.m);
            ((IndexedNodeMap) annotations).m(direction, ma1, true);
        }
        context2.h().A1(ma1);
        context2.h().A1(ma2);
    }

    public final void startTable(int direction) {
        CommentAnnotation table = new CommentAnnotation(context2.a_4);
        commentRefs.m(direction, table, true);
        MarkerNode startMarker = new MarkerNode(context2.a_4, table.m);
        context2.h().A1(startMarker);
        Picture body = new Picture(context2.a_4);
        table.A1(body);
    }

    public final void closeParagraph(int sourceIndex) {
        if ("li".equals(context3.n().m()) && sourceIndex == 1) {
            return;
        }
        if (context3.b.t(sourceIndex, true)) {
            String blockText = context3.e();
            writeParagraph(blockText);
            context3.u(0, false);
        }
    }

    public final double tableWidthOf(HtmlElement vb) {
        boolean hasContent = vb.f.getCount() == 1 && vb.f.a(0) instanceof ElementNode3;
        if (!hasContent || depth != 51) {
            return -Double.MAX_VALUE;
        }
        int widthUnit = context3.m();
        double width = context3.c().o("width");
        if ((widthUnit == 0 || widthUnit == 2) && width >= 0.0) {
            return width;
        }
        return -Double.MAX_VALUE;
    }

    public final boolean needsParagraphSplit(HtmlElement vb) {
        TagUtil pc4 = parserContext;
        ArrayList<PendingBox> pendingTagsCopy = blocks;
        if (pc4 == null) {
            throw null;
        }
        Stack ancestors = new NodeStack();
        for (LocaleTree current = vb; current != null; current = current.k()) {
            ancestors.push(current);
        }
        CascadeContext pendingCascadeState = pc4.a.b(pendingTagsCopy);
        while (ancestors.size() != 0) {
            LocaleTree ancestor = (LocaleTree) ancestors.pop();
            pendingCascadeState.g(ancestor, null);
        }
        return !TagUtil.b(vb, pendingCascadeState.b());
    }

    public final void processPageBreak(HtmlElement vb) {
        context.a();
        int curBreakType = 8;
        boolean disableBreaksAfterSection = false;
        if (options.b) {
            if (context3.f() != 0) {
                Node3 sibling = isBreakTag(vb.b) ? vb.b : vb;
                Node3 nextSibling = isBreakTag(sibling.c_4) ? sibling.c_4 : vb;
                disableBreaksAfterSection = sibling.b != null && nextSibling.c_4 == null;
            }
            if (disableBreaksAfterSection) {
                return;
            }
        }
        String breakBefore = StringUtils.s(context3.c().m("page-break-before"));
        String breakOfSection = StringUtils.s(context3.c().m("mso-break-type"));
        String lastColumnBreak = StringUtils.s(context3.c().m("mso-column-break-before"));
        disableBreaksAfterSection = false;
        if ("section-break".equals(breakOfSection)) {
            switch (knownTags.a(breakBefore)) {
                case 50:
                    curBreakType = 5;
                    break;
                case 51:
                    curBreakType = 6;
                    break;
                case 52:
                    curBreakType = 7;
                    break;
                default:
                    if ("always".equals(lastColumnBreak)) {
                        curBreakType = 4;
                    } else {
                        curBreakType = 3;
                    }
                    break;
                }
        } else {
            if (knownTags.a(breakBefore) == 50) {
                curBreakType = 1;
            } else if ("always".equals(lastColumnBreak)) {
                curBreakType = 2;
            }
        }
        if (curBreakType == 1 || curBreakType == 2) {
            blockBuilder.g();
            context2.t0(curBreakType, disableBreaksAfterSection);
        } else if (curBreakType == 5) {
            Block currentSectionBlock = context2.p0();
            Picture currentContainer = context2.h();
            blockBuilder.g();
            context2.t0(curBreakType, disableBreaksAfterSection);
            currentContainer.g = currentSectionBlock;
        } else if (curBreakType == 8) {
            // look for content after the break, climbing to enclosing elements that split paragraphs
            boolean brBlockSplit = false;
            HtmlElement scope = vb;
            Node3 sibling = vb;
            while (true) {
                sibling = sibling.c_4;
                if (sibling != null) {
                    if (!(sibling instanceof HtmlElement)) {
                        if (sibling instanceof ElementNode3 && writeTextNode((ElementNode3) sibling)) {
                            brBlockSplit = true;
                            break;
                        }
                        continue;
                    }
                    HtmlElement sibElem = (HtmlElement) sibling;
                    String sibTagName = sibElem.d;
                    if ("style".equals(sibTagName) || "title".equals(sibTagName)) {
                        continue;
                    }
                    if (needsParagraphSplit(sibElem)) {
                        brBlockSplit = true;
                        break;
                    }
                }
                scope = scope.a;
                if (scope != null && needsParagraphSplit(scope) && context3.f() != 2) {
                    sibling = scope;
                    continue;
                }
                break;
            }
            if (brBlockSplit) {
                blockBuilder.g();
                if (cleanupOnDone && context2.n().b() == 3) {
                    context2.a_4.u.h3.D0(13, true);
                }
                applyNumericOption();
                context2.t0(curBreakType, disableBreaksAfterSection);
                context2.V(45, 0);
            } else {
                boolean firstBr = true;
                boolean lastBr = true;
                Node3 sib = vb;
                while ((sib = sib.c_4) != null) {
                    if (matchesElement(sib)) {
                        firstBr = false;
                        break;
                    }
                    if (sib instanceof HtmlElement) {
                        break;
                    }
                }
                Node3 prevSib = vb;
                if (firstBr) {
                    while ((prevSib = prevSib.b) != null) {
                        if (matchesElement(prevSib)) {
                            lastBr = false;
                            break;
                        }
                        if (prevSib instanceof HtmlElement) {
                            break;
                        }
                    }
                }
                boolean leadingBr = firstBr && lastBr && !(sib == null && prevSib == null);
                if (leadingBr) {
                    blockBuilder.g();
                    FloatManager td = cellHandler;
                    Picture bodyBlock = context2.h();
                    if (!td.a) {
                        td.e.add(bodyBlock);
                    }
                    if (applyNumericOption()) {
                        double spaceBefore = context2.j().G();
                        double spaceAfter = context2.j().H();
                        context2.j().S(0.5);
                        context2.j().T(0.5);
                        context2.t0(curBreakType, disableBreaksAfterSection);
                        context2.j().S(spaceBefore);
                        context2.j().T(spaceAfter);
                        context2.h().h.m1(GraphicsUtils.N1(spaceBefore));
                        context2.h().h.W1(GraphicsUtils.N1(spaceAfter));
                        context2.V(45, 0);
                    } else {
                        blockBuilder.c_4.z();
                    }
                } else if (isNullOrNotElement(vb.c_4) && isNullOrNotElement(vb.b)) {
                    StateHandler k = blockBuilder;
                    k.k.add(k.c_4.h());
                    FloatManager td2 = cellHandler;
                    Picture bodyBlock = context2.h();
                    if (!td2.a) {
                        td2.e.add(bodyBlock);
                    }
                }
            }
        } else {
            blockBuilder.h = false;
            context2.t0(curBreakType, disableBreaksAfterSection);
        }
        cellHandler.a(context2.h(), false);
    }

    public final boolean handleContentControl(HtmlElement vb, boolean isStartTag) {
        if (context3.c().a.f("-aw-sdt-tag") == null) {
            return false;
        }
        context.e();
        if (isStartTag) {
            SdtNode v;
            if ("span".equals(vb.d)) {
                v = new SdtNode(context2.a_4, 12, 1);
            } else {
                v = new SdtNode(context2.a_4, 11, 2);
            }
            v.k2(context3.c().a("-aw-sdt-tag"));
            v.l2(context3.c().a("-aw-sdt-title"));
            v.o = "placeholder".equals(context3.c().m("-aw-sdt-content"));
            v.C1().clear();
            if (context2.h().D1()) {
                boolean start = true;
                NodeList3 before = context2.h().C1();
                NodeIterator4<LayoutNode> lm = new NodeIterator4(before);
                while (lm.hasNext()) {
                    LayoutNode node = (LayoutNode) lm.next();
                    if (node.M0() == 9 || node.M0() == 10) {
                        continue;
                    }
                    start = false;
                    break;
                }
                if (start) {
                    while (context2.h().D1()) {
                        LayoutNode node = context2.h().d;
                        node.U0();
                        context2.h().N0().Y1(node, context2.h(), false);
                    }
                }
            }
            if (v.h == 1) {
                Text2 tempText = new Text2(context2.a_4, "");
                LayoutNode placeHolder = v.A1(tempText);
                context2.y(v);
                blockBuilder.j(placeHolder);
            } else {
                blockBuilder.g();
                Picture body = new Picture(context2.a_4);
                v.A1(body);
                if (!context2.D()) {
                    context.a();
                    blockBuilder.c_4.z();
                }
                context2.h().N0().Y1(v, context2.h(), false);
                blockBuilder.j(v);
            }
        } else {
            LayoutNode node = context2.h().d;
            SdtNode v = (node instanceof SdtNode ? (SdtNode) node : null);
            if (v != null) {
                while (v.D1()) {
                    LayoutNode node2 = v.d;
                    if (node2.M0() != 9 && node2.M0() != 10) {
                        break;
                    }
                    node2.U0();
                    context2.h().N0().Y1(node2, context2.h(), false);
                }
            }
            ContainerNode3 node3 = context2.h().N0();
            SdtNode firstSdt = (node3 instanceof SdtNode ? (SdtNode) node3 : null);
            if (firstSdt != null && firstSdt.d != null && firstSdt.d.M0() == 8) {
                Picture lastRow = (Picture) firstSdt.d;
                while (lastRow.D1()) {
                    LayoutNode node2 = lastRow.d;
                    if (node2.M0() != 9 && node2.M0() != 10) {
                        break;
                    }
                    node2.U0();
                    firstSdt.N0().Y1(node2, firstSdt, false);
                }
            }
            ContainerNode3 node4 = context2.h().N0();
            SdtNode v4 = (node4 instanceof SdtNode ? (SdtNode) node4 : null);
            if (v4 == null) {
                LayoutNode node5 = context2.h().d;
                v4 = (node5 instanceof SdtNode ? (SdtNode) node5 : null);
            }
            if (v4 != null) {
                applyInheritedStyle(v4);
            }
            blockBuilder.d();
        }
        return true;
    }
}
