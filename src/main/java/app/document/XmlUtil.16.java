package app.document;

import app.render.FloatList;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.PathCollector;
import app.render.PathNode;
import app.render.SegmentFilter;
import app.render.StringLookup;
import app.render.ValueCompare;
import java.util.ArrayList;

public final class XmlUtil {

    public static void writeChartData(ItemCollection4 snapshot, ExportContext ctx, boolean cat, boolean lit){
        String cacheName;
        // Capacity 1 selects a string cache and 2 a numeric cache. Each becomes a literal when cat
        // is false. Capacity 3 is always multi-level, and any other value throws.
        switch (snapshot.capacity){
            case 1: cacheName =  cat ? "strCache" : "strLit"; break;
            case 2: cacheName =  cat ? "numCache" : "numLit"; break;
            case 3: cacheName = "multiLvlStrCache"; break;
            default: throw new IllegalArgumentException("Unexpected Dml Chart Value Type");
        }

        writeNumericCache(buildChartName(cacheName, lit), snapshot, ctx, lit);

    }

    public static void writeChartPoints(ItemCollection4 snapshot, XmlWriter sink, boolean multiLvl){

        // Outside multi-level mode the level count is the longest value list over all cells. With
        // lists of 2 and 3 values, 3 levels are written.
        int levels = multiLvl ? snapshot.getExtras().size() : 0;

        if(!multiLvl){
           for(Measure it : snapshot){ LevelValues cell = (LevelValues) it;
                levels = Math.max(cell.values.size(), levels);
           }
        }

        for(int a = 0; a < levels; a++){
            String lvl = buildChartName("lvl", multiLvl);
            sink.startElement(lvl);

            if(multiLvl){
                LevelInfo levelInfo = (LevelInfo) snapshot.getExtras().get(a);
                sink.writeIntAttr("ptCount",levelInfo.count);
                sink.writeAttribute("formatCode", levelInfo.formatCode);
                sink.writeAttribute("name", levelInfo.name);
            }

            for(Measure it : snapshot){ ValueCell cell = (ValueCell) it;
                // Cells with fewer items than the current level, or a null item there, write no
                // point. idx still carries the cell's own index, so gaps are allowed.
                if(cell.items.size() > a){
                    if(cell.items.get(a) == null) continue;

                    String pt = buildChartName("pt", multiLvl);

                    sink.startElement(pt);

                    sink.writeIntAttr("idx", cell.index);

                    if(multiLvl){
                        // Multi-level points write their text directly. Capacity 3 holds strings,
                        // and other capacities hold doubles that are formatted here.
                        sink.writeText(
                                snapshot.capacity == 3 ? (String) cell.items.get(a) : NumberFormatter.formatAdaptive((Double) cell.items.get(a))
                        );
                    }else{
                        sink.writeElement(buildChartName("v",multiLvl), (String) cell.items.get(a));
                    }

                    pt = buildChartName("pt", multiLvl);
                    sink.closeElement(false);
                }
            }

            lvl = buildChartName("lvl",multiLvl);
            sink.closeElement(false);
        }

    }

    public static void writeParagraphProperties(Config sink, Picture paragraph, boolean includeSpacingAndIndent){
        ParagraphProperties props = paragraph.getParagraphProperties();

        sink.writeBoolProp("KeepTogether", (Boolean) props.props.getPropValue(1040));
        sink.writeBoolProp("KeepWithNext", (Boolean) props.props.getPropValue(1050));
        sink.writeEnumProp("TextAlignment", UnitFormat.alignName(props.getAlignment()), "Left");
        // With includeSpacingAndIndent false, indent (only when positive), margins and borders are
        // written. With it true, only a measured indent that fits the line is written.
        if(!includeSpacingAndIndent){
            if(props.getIndent() > 0.0){
                sink.writeProp("TextIndent", UnitFormat.formatLength(props.getIndent(),"pt"));
            }

            writeInsets(sink, "Margin" ,props.getLeftMargin(), props.getRightMargin(), props.getBottomMargin(), props.getTopMargin());

        } else{
            Indentation indentation = Indentation.measure(paragraph);
            if(indentation.fitsLine){
                sink.writeProp("TextIndent", UnitFormat.formatLength(indentation.delta,"pt"));
            }

        }

        writeBrushProperties(sink, props.getBrushInfo());

        if(!includeSpacingAndIndent){
            writeBorders(sink, props.getBorders().getTop(), props.getBorders().getRight(),
                    props.getBorders().getBottom(), props.getBorders().getLeft());
        }

        writeFlowDirection(sink, props.getFlowDirection());
    }

    public static int resolveIndex(LayoutRun ex){
        LayoutBlock group = (LayoutBlock) ex.owner;

        int[] widths = group.computeColumnWidths();

        int startX = ex.startX, endX = ex.endX;

        return sumRange(widths, startX, endX);
    }

    public static void writeValAttribute(int value, XmlWriter sink, String elementName){
        // Mode 1 writes no element at all.
        if(value == 1) return;

        String formatted = ValueNames.layoutMode.valueName(value,"");
        // The element is closed only when beginValueElement reports it was opened.
        if(sink.beginValueElement(elementName, "val", formatted)){
            sink.closeElement(false);
        }
    }

    public static int countMatching(SpanRange a, SpanRange b) {
        int result = 0;
        // Counts the points of b whose x lies in a. An empty b gives 0.
        for (int z = 0; z < b.size(); z++) {
            if (a.contains(b.at(z).x))
                result++;
        }
        return result;
    }

    public static boolean tryApplyGroup(SegmentFilter ctx, SegmentState match, boolean targetIsB, boolean atIntersection, VertexPoint e) {
        long p = atIntersection ? ctx.startValue : ctx.endValue;

        if (!GraphicsUtils.isSamePoint(p, e.x))
            return false;

        SpanRange spans;
        int index;
        // The flag picks the opposite list. targetIsB true updates the vertex in spansA at aIndex
        // or aAltIndex, and false updates spansB at bIndex or bAltIndex.
        if (targetIsB) {
            spans = match.spansA;
            index = atIntersection ? match.aIndex : match.aAltIndex;
        } else {
            spans = match.spansB;
            index = atIntersection ? match.bIndex : match.bAltIndex;
        }

        VertexPoint v = spans.at(index);
        v.vertexType = 1;
        v.x = e.x;
        return true;
    }

    public static boolean applyBoundaryFlag(SegmentFilter ctx, SegmentState match, boolean checkLeftBound) {
        long flag = checkLeftBound ? match.leftBound : match.rightBound;
        if (!ctx.accepts(flag))
            return false;

        // Once the flag is accepted, changed is set before either shortcut can return. So every
        // accepted flag marks the match changed, whichever path handles it.
        match.changed = true;

        int i0;
        SpanRange list0;
        if (checkLeftBound) {
            list0 = match.spansB;
            i0 = match.bIndex;
        } else {
            list0 = match.spansA;
            i0 = match.aIndex;
        }

        VertexPoint new0 = list0.at(i0);
        new0.vertexType = 1;

        // The intersection end (startValue) is tried before endValue. The first one that equals
        // new0.x wins, and the sorted insert below is skipped.
        if (tryApplyGroup(ctx, match, checkLeftBound, true, new0))
            return true;
        if (tryApplyGroup(ctx, match, checkLeftBound, false, new0))
            return true;

        // With checkLeftBound the list comes from match.listB(aIndex) and the buffer from bufA.
        // The bounds are passed as (rightBound, leftBound). Without it the roles swap:
        // listA(bIndex), bufB, then (leftBound, rightBound). Keep these three choices in step.
        ArrayList<VertexPoint> list = checkLeftBound ? match.listB(match.aIndex) : match.listA(match.bIndex);

        // Buffers are created lazily per index
        FloatList store;
        // The buffer is keyed by aIndex on the left-bound path and by bIndex otherwise, and is
        // created on first use. A later call at the same index reuses it.
        if (checkLeftBound) {
            int i1 = match.aIndex;
            if (match.bufA[i1] == null)
                match.bufA[i1] = new FloatList();
            store = match.bufA[i1];
        } else {
            int i1 = match.bIndex;
            if (match.bufB[i1] == null)
                match.bufB[i1] = new FloatList();
            store = match.bufB[i1];
        }

        insertSorted(list, store, checkLeftBound ? match.rightBound : match.leftBound,
                checkLeftBound ? match.leftBound : match.rightBound);
        return true;

    }

    public static double getBoundedDouble(StringLookup<String> values, String key, double def, double min, double max) {
        if (!(values.indexOfKey(key) >= 0))
            return def;

        double result = NumberFormatter.parseDoubleOrZero(values.valueOf(key));
        // Out-of-range values fall back to the default rather than being clamped, and both bounds
        // are inclusive. With min 0 and max 10, "12" gives def, not 10.
        if (result > max)
            return def;

        if (result < min)
            return def;
        return result;
    }

    public static void addGeometrySafe(long inst, SeriesStyle props, int style,
                                        DrawingState state, PathCollector dest) {
        // Nothing is added when the point lies outside the state or no preset root can be built.
        if (!state.containsPoint(inst)) return;
        PathNode root = buildPresetRoot(inst, props, style, 0.0f, state);
        if (root == null) return;
        dest.add(root);
    }

    public static float resolveBaseline(StyleSource src, DrawingState state) {
        // The factor is 0.35 for vertical styles and 0.45 otherwise. A center of 20 gives 7 or 9.
        float result = StyleMetrics.getStyleFor(src, state).data.vertical ? 0.35f : 0.45f;
        return StyleMetrics.getStyleCenter(src, state) * result;
    }

    public static Node2 resolveInsertNode(MarkupNode na2) {
        int level = na2.level;
        // Level 1 replaces all children with one empty text node and returns it. Level 2 prepares
        // the markup itself, and level 4 prepares its kind-7 child. Level 3 and others throw.
        if (level != 1) {
            if (level != 2) {
                if (level != 4) {
                    throw new IllegalStateException("Unknown markup level.");
                }
                return prepareInsertTarget((ContainerNode3) na2.getChild(7, 0, false));
            }
            return prepareInsertTarget(na2);
        }
        Text2 text = new Text2(na2.getFactory(), "");
        na2.getChildNodes().clear();
        na2.insertChild(text, na2.lastChild, true);
        return text;
    }

    public static boolean insertContent(MarkupNode na2, Node2 i, boolean needLink)
    {
        if (i.getKind() == 1) {
            Slide otherDoc = (Slide) i;
            Picture rootNode = otherDoc.getLastSection().getRootNode().getPicture();
            // This is read before the root picture may be detached. Later steps use it to decide
            // whether point and its first paragraph are rewritten.
            boolean isSelectableField = XmlUtil.isSelectableField(rootNode);

            if(XmlUtil.isFullyVisible(rootNode)){
                rootNode.detach();
            }

            Node2 point = XmlUtil.resolveInsertNode(na2);
            if(point == null) return false;

            DocumentBuilder builder = new DocumentBuilder(na2.getSourceDoc());
            builder.setCurrentNode(point);

            CopyOptions options2 = new CopyOptions();
            options2.exports = true;
            MathUtil.checkValue(options2, "ImportFormatOptions");
            builder.prepare();

            InsertionHelper helper = new InsertionHelper(builder);

            // A document with several sections only fits outside of these container kinds
            boolean canInsert;
            // A source with more than one section is refused under parents of kinds 7, 18, 4, 20
            // and 19. A single-section source is accepted anywhere.
            if (otherDoc.getSections().getCount() != 1) {
                int parentKind = helper.getBuilder().getCurrentPicture().getParent().getKind();
                canInsert = !(parentKind == 7 || parentKind == 18 || parentKind == 4 || parentKind == 20 || parentKind == 19);
            } else {
                canInsert = true;
            }
            if (!canInsert) {
                throw new IllegalStateException("You cannot insert document with this content into this location.");
            }

            Slide target = helper.targetDoc;
            helper.importer = new NodeImporter(otherDoc, target, new ImportContext(otherDoc, target, 0, options2, null));

            if (helper.getBuilder().getCurrentNode() != null
                    && helper.getBuilder().getCurrentNode().getParent().getStoryType() == 6) {
                Node2 anchor = helper.getBuilder().getCurrentNode().container;
                ChildIterator sections = new ChildIterator<>(helper.getSourceDocument().getSections());
                while (sections.hasNext()) {
                    Section section = (Section) sections.next();
                    // Each non-primary section first splits at the current node, so every
                    // section's body lands in its own part.
                    if (!section.isPrimary()) {
                        InsertionHelper.splitAt(helper.getBuilder().getCurrentNode());
                    }
                    helper.insertBody(section.getRootNode(), helper.getBuilder().getCurrentNode().getParent(),
                            helper.getBuilder().getCurrentNode());
                }
                if (anchor == null) {
                    Node2 firstChild = helper.getBuilder().getCurrentNode().getParent().firstChild;
                }
            } else {
                Section section = helper.getBuilder().getCurrentPicture().getSection();

                boolean blankSection = false;
                // A section counts as blank only if its root is blank and, for a primary section,
                // every story is blank too.
                if (section.hasContent() && InsertionHelper.isBlank(section.getRootNode())) {
                    blankSection = true;
                    if (!section.hasContent() || section.isPrimary()) {
                        ChildIterator stories = new ChildIterator<>(section.getStories());
                        while (stories.hasNext()) {
                            if (!InsertionHelper.isBlank((StoryNode) stories.next())) {
                                blankSection = false;
                                break;
                            }
                        }
                    }
                }

                MarkupNode markup = (MarkupNode) helper.getBuilder().getCurrentPicture().getAncestor(28);
                boolean inMarkup = markup != null && WordMlWriter.isBlockTag(markup) && markup.getElementCode() == 12;

                helper.targetPicture = helper.getBuilder().getCurrentPicture();
                // This skips forward over a run of kind 9 and 10 siblings. It stops on the last
                // sibling even when that one is kind 9 or 10, so the current node never becomes
                // null here.
                while (helper.getBuilder().getCurrentNode() != null && helper.getBuilder().getCurrentNode().nextSibling != null
                        && (helper.getBuilder().getCurrentNode().getKind() == 9 || helper.getBuilder().getCurrentNode().getKind() == 10)) {
                    helper.getBuilder().setCurrentNode(helper.getBuilder().getCurrentNode().nextSibling);
                }

                DocumentBuilder builder2 = helper.getBuilder();
                builder2.prepare();
                Node2 insertionNode = builder2.getInsertionNode();
                Picture currentPicture = builder2.getCurrentPicture();
                RunNode run;
                if (builder2.atEnd()) {
                    run = currentPicture.getLastRun(false);
                } else {
                    run = (Text2) insertionNode.findChildOfKind(21);
                }
                if (run == null && MathUtil.isSame(insertionNode, currentPicture.getEndMark())) {
                    run = currentPicture.getEndMark();
                }
                // Run formatting for the split-off paragraph comes from the run at the caret, or
                // from the end mark when the caret is on it. It falls back to the paragraph's own
                // run properties. It is copied, not shared.
                DocProperties runProps = (DocProperties) (run != null ? run.properties : currentPicture.runProperties).copyTo();

                // Split the current paragraph so the content goes in between
                Picture newPicture = new Picture(builder2.document, builder2.getCurrentBlock(), runProps);
                currentPicture.getParent().insertChild(newPicture, currentPicture, false);
                DocumentCore document = builder2.document;
                document.beginUpdate(0);
                // The finally block keeps beginUpdate and endUpdate paired even if moving the
                // range throws.
                try {
                    // At the end of the paragraph the range runs to its end (from is null).
                    // Otherwise it stops before insertionNode, so the text before the caret moves
                    // into newPicture.
                    Node2 from = builder2.atEnd() ? null : insertionNode;
                    newPicture.moveRange(currentPicture.firstChild, from, newPicture.lastChild);
                } finally {
                    document.endUpdate(0);
                }
                helper.insertedPicture = newPicture;

                ChildIterator sections = new ChildIterator<>(helper.getSourceDocument().getSections());
                while (sections.hasNext()) {
                    Section sourceSection = (Section) sections.next();
                    Section imported = (Section) helper.importer.importNode(sourceSection, true, helper.importState);

                    if (!helper.getOptions().exports || helper.importState.styleConflict) {
                        for (Picture picture : (NodeList3<Picture>) helper.importState.getPictures()) {
                            StyleEntry sourceStyle = picture.getStyle(0);
                            StyleTable styles = helper.getSourceDocument().styles;
                            int mapped = helper.importer.context.styleIds.lookup(sourceStyle.styleId);
                            StyleEntry targetStyle;
                            // Integer.MIN_VALUE means the source style id has no mapping. In that
                            // case a target style is searched by matching instead, and pictures
                            // with no match keep their block unchanged.
                            if (mapped != Integer.MIN_VALUE) {
                                targetStyle = styles.getById(mapped, false);
                            } else {
                                targetStyle = styles.findMatching(sourceStyle);
                            }
                            if (targetStyle == null) {
                                continue;
                            }
                            Block block = picture.block;
                            int listId = (Integer) targetStyle.getPropValue(1120);
                            // The style's list is applied only when the style carries a list id
                            // and the block is not inherited. An existing list id on the block is
                            // kept, and only a zero one is replaced by the imported list.
                            if (listId != 0 && !block.isInherited()) {
                                if (block.getListId() == 0) {
                                    block.setListId(helper.targetDoc.lists.importList(helper.importer.context, listId));
                                }
                                Block styleBlock = targetStyle.createBlock(1);
                                block.mergeInto(styleBlock, null);
                                styleBlock.applyFrom(picture.copyBlock(128), 1000);
                                picture.block = styleBlock;
                            }
                        }
                    }

                    // Imported sections go one of three ways. Inside a kind-12 block markup tag or
                    // with skipSections set, they are never inserted as sections. Otherwise a
                    // blank single-mode target section is replaced. In every other case only the
                    // body content is moved before the target paragraph.
                    if (!helper.importState.skipSections && !inMarkup) {
                        helper.targetDoc.insertChild(imported, section, false);
                        if (helper.importState.copySectionProps) {
                            if (markup != null) {
                                ArrayList<MarkupNode> list = new ArrayList<>();
                                // Walking up and inserting at position 0 orders the enclosing
                                // markup tags outermost first. The loop below then unwraps the
                                // outer tags before the inner ones.
                                for (Node2 node = markup; node != null; node = node.getParent()) {
                                    if (node.getKind() == 28) {
                                        list.add(0, (MarkupNode) node);
                                    }
                                }
                                // Replace each enclosing tag by a start and an end marker around its content
                                for (MarkupNode tag : list) {
                                    // The last child is read before any children move. The end
                                    // marker goes right after it, once the tag has been emptied
                                    // and detached.
                                    Node2 last = tag.lastChild;
                                    MarkupStart start = new MarkupStart(tag.getFactory(), tag);
                                    tag.getParent().insertChild(start, tag, true);
                                    Node2 anchor = start;
                                    // Children are moved one by one, each after the previous one.
                                    // This keeps their original order after the start marker.
                                    while (tag.getChildNodes().getCount() > 0) {
                                        ContainerNode3 parent = anchor.getParent();
                                        Node2 child = tag.firstChild;
                                        parent.insertChild(child, anchor, true);
                                        anchor = child;
                                    }
                                    tag.detach();
                                    MarkupEnd end = new MarkupEnd(start.getFactory(), start.getTagId());
                                    last.getParent().insertChild(end, last, true);
                                }
                            }
                            if (imported.getLayout().getMode() != section.getLayout().getMode()) {
                                imported.attributes.setStart(section.attributes.getStart());
                            }
                            imported.getRootNode().moveNodes(helper.insertedPicture.getParent().firstChild,
                                    helper.insertedPicture.nextSibling, imported.getRootNode().firstChild, false);
                        }
                    } else if (blankSection && helper.targetPicture.getLayoutInfo().mode == 1) {
                        ContainerNode3 targetDoc = helper.targetDoc;
                        targetDoc.insertChild(imported, targetDoc.lastChild, true);
                        for (int key : InsertionHelper.sectionKeys) {
                            // Key 2030 is copied only when the source has at most one section.
                            // Every other key in sectionKeys is always copied onto the imported
                            // section.
                            if (key != 2030 || helper.getSourceDocument().getSections().getCount() <= 1) {
                                section.attributes.copyAttr(imported.attributes, key);
                            }
                        }
                        imported.getRootNode().appendChild(helper.targetPicture);
                        if (helper.importState.copySectionProps) {
                            imported.getRootNode().prependChild(helper.insertedPicture);
                        }
                        section.detach();
                    } else {
                        helper.targetPicture.getParent().moveNodes(imported.getRootNode().firstChild, null, helper.targetPicture, false);
                    }
                }

                helper.insertedPicture.previousNode();
                Node2 inserted = helper.insertedPicture;
                if (inserted != null) {
                    Node2 first = inserted.previousNode();
                    Node2 targetPicture = helper.targetPicture;
                    Node2 after;
                    if (targetPicture != null) {
                        after = targetPicture.nextNode();
                    } else if (helper.targetDoc.getLastSection() != null && helper.targetDoc.getLastSection().getRootNode() != null) {
                        after = helper.targetDoc.getLastSection().getRootNode().getLastNode();
                    } else {
                        after = null;
                    }
                    // A marker node right after the target is stepped over, so merging starts at
                    // real content.
                    Node2 next = after != null && WordMlWriter.isMarkerKind(after.getKind()) ? after.nextNode() : after;
                    if (first != null && next != null) {
                        Picture paragraph;
                        if (first.getKind() != 8) {
                            Node2 node = first.nextInDocument(first.getFactory());
                            while (node != null && node.getKind() != 8) {
                                node = node.nextInDocument(first.getFactory());
                            }
                            paragraph = (Picture) node;
                        } else {
                            paragraph = (Picture) first;
                        }
                        if (paragraph != null) {
                            Node2 insertedNode = helper.insertedPicture;
                            if (insertedNode.nextSibling != null && insertedNode.getParent() == first.getParent()) {
                                paragraph.moveNodes(helper.insertedPicture.nextSibling, first, paragraph.firstChild, true);
                            }
                            while (true) {
                                Node2 last = helper.insertedPicture.lastChild;
                                // Trailing marker nodes move into the following paragraph, last
                                // first. This keeps their order.
                                if (last == null || !WordMlWriter.isMarkerKind(last.getKind())) {
                                    break;
                                }
                                paragraph.prependChild(helper.insertedPicture.lastChild);
                            }
                        }
                        if (first.getKind() == 8) {
                            if (helper.insertedPicture.hasChildNodes()) {
                                Picture source = helper.insertedPicture;
                                StyleEntry sourceStyle = helper.getSourceDocument().getFirstSection().getRootNode().getFirstPicture().getStyle(0);
                                StyleEntry targetStyle = helper.targetDoc.styles.findMatching(sourceStyle);
                                DocProperties styleRunProps = targetStyle.createRunProps(1);
                                Block styleBlock = targetStyle.createBlock(1);
                                if (targetStyle.type != 0) {
                                    ChildIterator children = new ChildIterator<>(paragraph);
                                    while (children.hasNext()) {
                                        Node2 child = (Node2) children.next();
                                        RunNode childRun = child instanceof RunNode ? (RunNode) child : null;
                                        if (childRun != null) {
                                            (childRun.properties = PropertyCloner.cloneProperties(childRun, 1)).applyFrom(styleRunProps, -1);
                                        }
                                    }
                                }
                                while (source.lastChild != null) {
                                    // Runs are restyled only when the inserted paragraph's style
                                    // key differs from the matched target style.
                                    if (!ValueCompare.areEqual(source.getStyle(0).styleKey, targetStyle.styleKey)) {
                                        Node2 last = source.lastChild;
                                        RunNode lastRun = last instanceof RunNode ? (RunNode) last : null;
                                        if (lastRun != null) {
                                            (lastRun.properties = PropertyCloner.cloneProperties(lastRun, 1)).applyFrom(styleRunProps, -1);
                                        }
                                    }
                                    paragraph.prependChild(source.lastChild);
                                }
                                DocProperties runCopy = paragraph.copyRunProperties(1);
                                runCopy.applyFrom(styleRunProps, -1);
                                paragraph.runProperties = runCopy;
                                Block blockCopy = paragraph.copyBlock(1);
                                blockCopy.applyFrom(styleBlock, -1);
                                paragraph.block = blockCopy;
                                blockCopy.setValue(1000, targetStyle.styleId);
                            }
                        } else if (paragraph != null && first.getKind() != 5) {
                            helper.insertedPicture.block = (Block) paragraph.block.copyTo();
                        }
                        // An inserted paragraph left empty after merging is removed, so no blank
                        // paragraph remains.
                        if (!helper.insertedPicture.hasChildNodes()) {
                            helper.insertedPicture.detach();
                        }
                    }
                }
            }

            if(na2.level == 4 || na2.level == 2){
                if(isSelectableField && !rootNode.isLinked()){
                    Node2 child = point.findChildOfKind(8);
                    Picture picture2 = child instanceof Picture ? (Picture) child : null;

                    if(picture2 != null){
                        Picture picture = (Picture) point;
                        if(picture.block.getCount() > 0){
                            picture2.block = (Block) picture.block.copyTo();
                        }
                        picture2.anchorX = picture.anchorX;
                        picture2.anchorY = picture.anchorY;
                    }

                }

            }

            // Inside a cell, point is kept when it is the only paragraph in the owning section, so
            // the cell never ends up with no paragraph.
            if(!(point.container instanceof Pass2)){
                if(na2.level == 4){
                    if(!rootNode.isLinked() && isSelectableField)
                        point.detach();
                }else{
                    boolean insideCell = point.getKind() == 8 && point.getParent().getKind() == 3;
                    boolean isAlone = false;

                    if(insideCell){
                       BodyNode node = (BodyNode) point.getParent();
                       Section innerNode = node.getOwnerSection();
                       NodeList3<Picture> innerNodes = new NodeList3<>(innerNode, 8, true);

                       isAlone = innerNodes.getCount() == 1;
                    }

                    if(!isAlone) point.detach();

                }
            }

            return true;
        }

        if(i.getKind() == 21){
            // A text run takes a copy of the markup's run properties, except under element code
            // 13.
            if(na2.getElementCode() != 13)
                ((Text2)i).properties = (DocProperties) na2.props.copyTo();
        }

        Node2 insertionPoint = null;
        if(needLink){
            // With needLink, new content goes right after the last existing node of the same kind.
            // With none, insertionPoint stays null.
            NodeList3<Node2> nl = new NodeList3<>(na2, i.getKind(), true);
            if(nl.getCount() != 0)
                insertionPoint = nl.get(nl.getCount() - 1).nextSibling;

            nl.clear();
        }

        int lvl = na2.level;
        switch(lvl){
            case 1:
                // Only the first child of a field-related container is wrapped and appended at
                // inline level. Any siblings after it are not carried over.
                if(WordMlWriter.isFieldRelated(i) && i.isContainer()){
                    ContainerNode3 cn = (ContainerNode3) i;
                    if(cn.firstChild != null){
                        na2.appendChild(na2.getFactory().wrapNode(cn.firstChild, false));
                    }
                    break;
                }

                if(!WordMlWriter.isRunLevel(i)){
                    throw new IllegalStateException("Can not insert such node at Inline level.");
                }
                na2.insertChild(na2.getFactory().createNode(i, false, 0, null),
                        insertionPoint, false);
                break;

            case 2:

                Node2 node = na2.getFactory().createNode(i, true, 0,null);
                if(WordMlWriter.isFieldRelated(node)){
                    na2.insertChild(node, na2.lastChild, true);
                    break;
                }

                if(!WordMlWriter.isRunLevel(node)){
                    throw new IllegalStateException("Can not insert such node at Block level.");
                }
                appendInlineContent(node, na2);
                break;

            case 3:
            case 4:

                Node2 node2 = na2.getFactory().createNode(i, true, 0,null);

                // Level 3 accepts table-like nodes directly and level 4 accepts structural ones.
                // Field-related nodes get a wrapping container first, and anything else must be
                // run-level.
                boolean canInsert = na2.level == 3 && WordMlWriter.isTableLike(node2)
                        || (na2.level == 4 && WordMlWriter.isStructural(node2));

                if(canInsert){
                    na2.insertChild(node2, na2.lastChild, true);
                    break;
                }

                ContainerNode3 parent;

                if(WordMlWriter.isFieldRelated(node2)){
                    if(na2.level == 4){
                        // At level 4 a leading kind-7 child is reused as the parent. Otherwise a
                        // new cell is appended.
                        if(na2.hasChildNodes() == true &&
                        na2.firstChild.getKind() == 7){
                            parent = (ContainerNode3) na2.firstChild;
                        }else{
                            parent = new CellNode(na2.getFactory());
                            na2.insertChild(parent, na2.lastChild, true);
                        }

                    }else{
                        parent = new ParagraphState(na2.getFactory());
                        na2.insertChild(parent, na2.lastChild, true);
                    }

                    if(na2.level == 3 && !WordMlWriter.isStructural((node2))){
                        ContainerNode3 container = new CellNode(na2.getFactory());
                        parent.insertChild(container, parent.lastChild, true);
                        parent = container;
                    }

                    parent.insertChild(node2, parent.lastChild, true);

                    break;
                }

                if(!WordMlWriter.isRunLevel(node2)){
                    throw new IllegalStateException("Can not insert node at this level.");
                }
                appendInlineContent(node2, na2);
                break;

            default:
                throw new IllegalStateException("Unknown markup level.");
        }

        // The pending flag is cleared only when no pending reference remains.
        if(na2.pendingFix && na2.pendingRef == null){
            na2.pendingFix = false;
        }

        return true;
    }

}
