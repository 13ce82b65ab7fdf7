/*
 * Computes the result of a table-of-contents or table-of-figures field from its switches and
 * writes one paragraph per collected heading. update first removes bookmarks named by
 * bookmark-reference, hyperlink and sequence fields in the old result, then calls buildTocResult.
 * buildTocResult creates a TocContext that sits in state2 until its finally block disposes it.
 * Inside that window the level switches and the \t style list are parsed into the context,
 * HeadingCollector gathers entries, and writeEntries emits the text, a generated _Toc bookmark and
 * page-number fields for each entry. Methods that read state2 work only while that context is
 * live.
 */
package app.document;

import app.render.CollatorComparator;
import app.render.CollatorProvider;
import app.render.EmptyBytes;
import app.render.GraphicsUtils;
import app.render.IntPair;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.NumberFormatter;
import app.render.RecordContext;
import app.render.Result;
import app.render.StringUtil;
import app.render.StringUtils;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Switch queries all go through getLayout().findSwitch or getSwitchValue. updateFields carries a
 * decision from insertBookmark into update, and skipUpdate carries one within buildTocResult.
 */
public class TableOfContentsField extends FieldState implements Context2, BookmarkAware {

    /**
     * Visitor placed in the content pipeline of writeEntries; each visited node is treated as a
     * BlockNode and handed to collectBookmarks.
     */
    public static final class SectionCollector extends ElementVisitor {

        public SectionCollector() {
            super(35);
        }

        @Override
        public final void visit(Node2 node) {
            collectBookmarks((BlockNode) node);
        }

        /**
         * Walks a block tree. A block whose formatting matches a fresh empty Text2 is rebuilt from
         * the nodes listed by NodeList3 with type 21. Any other block recurses into its type-35
         * children, so on each path the rebuild happens at the first matching level and never
         * below it.
         */
        public static void collectBookmarks(BlockNode container) {
            final Text2 bookmark = new Text2(container.getDocument(), "");
            if(container.formatting.matches(bookmark)) {
                // The list is copied to an array before clearChildren so removing children cannot
                // change what gets re-appended; items keep their listed order.
                Node2[] items = new NodeList3<Node2>(container, 21, true).toArray();
                container.clearChildren();
                for(Node2 item : items) {
                    container.appendChild(item);
                }
                return;
            }

            // Recurse on container children
            final NodeList3 sections = new NodeList3<>(container, 35, false);
            final NodeIterator iterator = new NodeIterator<>(sections);
            while(iterator.hasNext()) {
                collectBookmarks((BlockNode) iterator.next());
            }
        }

        /**
         * Additions under a block that is not a container are ignored; only container blocks pass
         * the event on to the base visitor.
         */
        @Override
        public final void onChildAdded(Node2 container, Node2 item) {
            if(!((BlockNode) container).isContainer()) {
                return;
            }

            super.onChildAdded(container, item);
        }
    }

    /**
     * Adapts the entry's Combiner sink to RefListener so RelationCollector reaches the same sink
     * that styles the entry text.
     */
    public static final class RefWrapper implements RefListener {
        public Combiner tabWriter;

        public RefWrapper(final Combiner tabWriter) {
            this.tabWriter = tabWriter;
        }
    }

    /**
     * Per-build state for buildTocResult. Constructing it publishes it as owner.state2 and dispose
     * unpublishes it, so the accessor methods see the current build's data only.
     */
    public static final class TocContext implements RecordContext {

        public TableOfContentsField owner;
        /**
         * Filled from \o; buildTocResult tests the separator paragraph's level against it before
         * inserting a bookmark paragraph.
         */
        public IntRange outlineRange;
        /**
         * Filled from \l; when neither \f nor a \l value is given, it is set to min 9, max 1.
         */
        public IntRange levelRange;
        /**
         * Parsed from the \f switch value by TocLayoutHelper.parseSwitchInt and returned by
         * getEntryTypeId.
         */
        public int level;
        /**
         * Set when a level-range switch has text that does not parse. Once set, later
         * applyLevelSwitch calls keep it set, and buildTocResult returns the invalid-range error.
         */
        public boolean dirty;
        /**
         * True when \x is present; passed to each entry's WhitespaceFilter.
         */
        public boolean includeAll;
        /**
         * Filled from \n; writeEntries gives no page number to entries whose level it contains.
         */
        public IntRange linkRange;
        /**
         * Maps style names and canonical style names to entry levels parsed from the \t switches;
         * addHeadingEntry keeps the first level stored for a name.
         */
        public app.render.ObjectIntMap<String> bookmarkTable;

        public TocContext(final TableOfContentsField owner) {
            this.owner = owner;
            this.outlineRange = new IntRange();
            this.levelRange = new IntRange();
            this.linkRange = new IntRange();
            this.bookmarkTable = new app.render.ObjectIntMap<>();
            // The owner reads this context until dispose runs; buildTocResult disposes it in a
            // finally block.
            this.owner.state2 = this;
        }

        @Override
        public final void dispose() {
            owner.state2 = null;
        }
    }

    /**
     * Position matters: getSwitchType maps indices 0 to 4 to type 1 and indices 5 to 15 to type 2.
     */
    public static final app.render.Key switchTable = new app.render.Key(
            "\\h", "\\u", "\\w", "\\x", "\\z",
            "\\a", "\\b", "\\c", "\\d", "\\f",
            "\\l", "\\n", "\\o", "\\p", "\\s", "\\t"
    );

    /**
     * Non-null only between TocContext construction and dispose inside buildTocResult.
     */
    public TocContext state2;
    /**
     * Set by insertBookmark; after a successful build, update then removes or empties the
     * paragraph after the separator's paragraph.
     */
    public boolean updateFields;
    /**
     * Set when the start node is not editable; stops buildTocResult from inserting the bookmark
     * paragraph.
     */
    public boolean skipUpdate;

    /**
     * Parses the given switch's value into range, leaving both range and ctx.dirty untouched when
     * the switch or its value is absent. With a match whose groups are 2 and 4, range becomes
     * 2..4. Groups 4 and 2 fail min <= max, leave range as it was and mark ctx.dirty.
     */
    public static void applyLevelSwitch(final TocContext ctx, final FieldState field, final IntRange range, final String levelSwitch) {
        final ArgEntry arg = field.getLayout().findSwitch(levelSwitch);
        if(arg == null) {
            return;
        }

        final ArgEntry switch2 = field.getLayout().findSwitch(levelSwitch);
        final LazyText arg2 = switch2 != null ? switch2.format : null;
        if(arg2 == null) {
            return;
        }

        boolean dirty = false;
        // Once an earlier switch has failed, this one is not parsed and the dirty flag simply
        // stays on.
        if(!ctx.dirty) {
            final String text = arg2.formatText(true);
            // Parses a "min-max" level range; both ends must be valid levels
            boolean parsed = false;
            if(StringUtil.isNotEmpty(text)) {
                final Result match = IntRange.pattern.match(text);
                if(match.success) {
                    final int min = NumberFormatter.parseInt(match.getGroups().get(1).value);
                    final int max = NumberFormatter.parseInt(match.getGroups().get(2).value);
                    if(min <= max && IntRange.isValidDigit(min) && IntRange.isValidDigit(max)) {
                        range.min = min;
                        range.max = max;
                        parsed = true;
                    }
                }
            }

            if(!parsed) {
                dirty = true;
            }
        } else {
            dirty = true;
        }

        // The flag is overwritten rather than OR-ed, but the else branch above keeps an already
        // set flag set, so dirty is sticky across calls.
        ctx.dirty = dirty;
    }

    @Override
    public final int getResultType() {
        return 2;
    }

    @Override
    @Deprecated
    public boolean isUpdatable() {
        return true;
    }

    @Override
    public boolean useOutlineLevel() {
        return getLayout().findSwitch("\\u") != null;
    }

    @Override
    @Deprecated
    public int getStyleLevel(final Paragraph field1, final ComputedStyle2 style2) {
        final boolean u = useOutlineLevel();
        if (u) {
            final int existingLevel = LevelResolver.readLevel(field1);
            if (!IntRange.isValidDigit(existingLevel)) {
                return -1;
            }
        }

        final String style = (style2).styleName;
        int index = this.state2.bookmarkTable.get(style);
        if (!app.render.ObjectIntMap.isMissing(index)) {
            return index;
        }

        for (String alias : style2.getAliases()) {
            index = this.state2.bookmarkTable.get(alias);
            if (!app.render.ObjectIntMap.isMissing(index)) {
                return index;
            }
        }

        return -1;
    }

    @Override
    @Deprecated
    public IntRange getOutlineLevels() {
        return this.state2.outlineRange;
    }

    @Override
    @Deprecated
    public IntRange getEntryLevels() {
        return this.state2.levelRange;
    }

    @Override
    @Deprecated
    public boolean hasOutlineSwitch() {
        return getLayout().findSwitch("\\o") != null;
    }

    @Override
    @Deprecated
    public boolean hasStyleSwitch() {
        return getLayout().findSwitch("\\t") != null;
    }

    @Override
    @Deprecated
    public boolean hasLevelSwitch() {
        return getLayout().findSwitch("\\l") != null;
    }

    @Override
    @Deprecated
    public boolean hasEntryIdentifierSwitch() {
        return getLayout().findSwitch("\\f") != null;
    }

    @Override
    public String getCaptionLabel() {
        return getLayout().getSwitchValue("\\c", false);
    }

    @Override
    @Deprecated
    public int getEntryTypeId() {
        return this.state2.level;
    }

    /**
     * Either \a or \c makes this a table of figures, which selects the figure style in
     * getEntryStyleId and the figures wording in getEmptyMessage.
     */
    @Override
    @Deprecated
    public boolean isTableOfFigures() {
        return getLayout().findSwitch("\\a") != null || getLayout().findSwitch("\\c") != null;
    }

    @Override
    public String getCaptionLabelWithoutNumber() {
        return getLayout().getSwitchValue("\\a", false);
    }

    @Override
    @Deprecated
    public boolean hasBookmarkSwitch() {
        return getLayout().findSwitch("\\b") != null;
    }

    @Override
    @Deprecated
    public boolean keepsResult() {
        return false;
    }

    @Override
    @Deprecated
    public int getSwitchType(final String switchName) {
        switch(switchTable.indexOf(switchName)) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4: {
                return 1;
            }

            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15: {
                return 2;
            }
        }

        // Reached for any name whose index in switchTable is outside 0 to 15, so unknown switches
        // get type 0.
        return 0;
    }

    /**
     * Inserts a paragraph at the node after the separator's node and gives it a deep copy of that
     * paragraph's properties, so the new paragraph does not share the property object. Does
     * nothing when the separator has no next sibling.
     */
    public final void insertBookmark(final DocumentBuilder builder) {
        final Node2 refBlock = this.state.separatorNode.sibling;
        if (refBlock == null) {
            return;
        }

        builder.setCurrentNode(refBlock);
        final DocProperties props = (DocProperties) builder.currentParagraph().props.deepClone();
        builder.insertParagraph();
        builder.currentParagraph().props = props;
        final Paragraph paragraph = builder.currentParagraph();
        builder.setCurrentNode(builder.currentParagraph().getFirstChild());
        // The new paragraph drops attribute 1140 and has its list format reset before its
        // formatting is copied into paragraph.
        builder.getParagraphFormat().attributes.removeProperty(1140);
        builder.currentParagraph().getListFormat().format.reset();
        paragraph.copyFormatFrom(builder.currentParagraph());
        // Signals update to clean up the paragraph after the separator's paragraph once the build
        // succeeds.
        this.updateFields = true;
    }

    /**
     * Returns the bookmark named by \b, or null when \b is absent, when no node of type 9 carries
     * that name, or when the match's start or end has no ancestor of type 3. The first node with
     * an equal name wins.
     */
    @Override
    @Deprecated
    public BookmarkRange findBookmarkField() {
        final Document2 doc = this.state.startNode.getSlide();
        BookmarkRange rangeStartCommand = null;
        Iterable fields = null;

        String s = getLayout().getSwitchValue("\\b", false);
        if (s != null) {
            // A document without child nodes is searched through DefaultSettings.defaults instead.
            if (doc.hasChildNodes()) {
                fields = new NodeList3<>(doc, 9, true);
            } else {
                fields = DefaultSettings.defaults;
            }

            s = getLayout().getSwitchValue("\\b", false);
            java.util.Objects.requireNonNull(s, "bookmarkName");
            final String bookmarkName = s;

            for (Object node : fields) {
                final ListLevelNode entry = (ListLevelNode) node;
                if (StringUtils.areEqual(bookmarkName, entry.name)) {
                    rangeStartCommand = new BookmarkRange(entry);
                    break;
                }
            }
        }

        if (rangeStartCommand != null && (rangeStartCommand.start.getAncestor(3) == null || rangeStartCommand.getEnd().getAncestor(3) == null)) {
            rangeStartCommand = null;
        }

        return rangeStartCommand;
    }

    public String getSequenceName() {
        return getLayout().getSwitchValue("\\s", false);
    }

    /**
     * Writes one paragraph per collected entry and returns true if at least one entry got past its
     * content check. Entries whose marker is null are skipped and leave no paragraph. Each written
     * entry gets a fresh _Toc bookmark, a formatting pipeline for its text and tab handling around
     * the separator, then an optional sequence number and a page number.
     */
    public final boolean writeEntries(final DocumentBuilder builder, final ArrayList<PageInfoSource> entries) {
        boolean success = false;
        // Names of all nodes of types 9 and 10 are collected and sorted, so generated bookmark
        // names can be checked against them by binary search.
        final NodeList3<?> bookmarks = this.state.startNode.getDocument().getNodesByType(new int[]{9, 10});
        final int count = bookmarks.getCount();
        final String[] nameArray = new String[count];
        for (int i = 0; i < bookmarks.getCount(); i++) {
            final NamedNode named = (NamedNode) bookmarks.get(i);
            nameArray[i] = named.getName();
        }

        Collator collator = CollatorProvider.get();
        Arrays.sort(nameArray, new CollatorComparator(collator));
        for (PageInfoSource entry : entries) {
            String linkBookmark;
            // The document's tocCounter advances on every try, including for entries later
            // skipped. If _Toc5 already exists and the counter is 5, the loop tries _Toc5, finds
            // it, and settles on _Toc6 with the counter at 7. Names made here are not added to
            // nameArray, but because the counter only grows they do not repeat.
            do {
                linkBookmark = StringUtils.format("_Toc{0}", this.state.startNode.getSlide().tocCounter++);
            } while (EmptyBytes.binarySearch(nameArray, count, linkBookmark) >= 0);

            final Event content = entry.getMarker(linkBookmark);
            if (content == null) {
                continue;
            }

            final int styleId = TableOfContentsField.getEntryStyleId(entry.getCount(), this.isTableOfFigures());
            // The separator paragraph's properties are saved before writeHeaderRow and put back
            // afterwards, so writing an entry row leaves them as they were.
            final DocProperties runDefaults = (DocProperties) this.state.separatorNode.getParagraph().props.deepClone();
            DocxTableHelper.writeHeaderRow(this, builder, styleId);
            TocLayoutHelper.updateLayout(this.state.startNode.getSlide(), builder.currentParagraph());
            this.state.separatorNode.getParagraph().props = runDefaults;
            builder.runProps.clearFormatting();
            // Placeholder run that anchors the entry; it is removed at the end of each entry that
            // gets this far.
            Node2 lineBreak = DocxTableHelper.newEmptyRun(builder);

            // parent is where the entry text goes: the placeholder itself, or, when \h is present
            // and the entry is linkable, the separator of a HYPERLINK field aimed at the new
            // bookmark.
            Node2 parent = lineBreak;
            if(this.getLayout().findSwitch("\\h") != null && entry.isLinkable()) {
                builder.setCurrentNode(lineBreak);
                parent = builder.insertFieldWithArgs(StringUtils.format(" HYPERLINK \\l \"{0}\" ", linkBookmark), "").state.separatorNode;
            }

            // itemBuffer collects, in this order, an optional page link, an optional range marker,
            // the whitespace filter and the styling sink used by EntryBuilder.
            final FieldContext itemBuffer = new FieldContext();
            final PageLocator pageLink = entry instanceof PageLocator ? (PageLocator) entry : null;
            LineBreakHandler2 breakRange;
            // A page locator contributes a link to its own document, and its parent node, if it is
            // a LineBreakHandler2, supplies the range; otherwise the entry itself may supply it.
            if(pageLink != null) {
                final DocumentLink pageRef = new DocumentLink(pageLink.document, this.state.startNode.getDocument(), 0, null);
                MathUtil.addAndGetIndex(itemBuffer.nodes, pageRef);
                breakRange = pageLink.parentNode instanceof LineBreakHandler2 ? (LineBreakHandler2) pageLink.parentNode : null;
            } else {
                breakRange = null;
            }

            if(breakRange == null) {
                breakRange = entry instanceof LineBreakHandler2 ? (LineBreakHandler2) entry : null;
            }

            if(breakRange != null) {
                final RangeMarker rangeEnd = new RangeMarker(breakRange.range, true);
                MathUtil.addAndGetIndex(itemBuffer.nodes, rangeEnd);
            }

            // The filter records runs to strip and the span holding the separator; both are read
            // back once the content has been appended.
            final WhitespaceFilter filter = new WhitespaceFilter(this.getLayout().findSwitch("\\w") != null, this.state2.includeAll, entry.getCount(), this.isTableOfFigures());
            MathUtil.addAndGetIndex(itemBuffer.nodes, filter);

            final int pageStyleId = TableOfContentsField.getEntryStyleId(entry.getCount(), false);
            // Hyperlinked entries use StyleTransformer and the others RecordMerger, both with the
            // level's non-figure style id.
            Combiner sink;
            if(this.getLayout().findSwitch("\\h") != null && entry.isLinkable()) {
                sink = new StyleTransformer(pageStyleId, this.state.startNode.getDocument().styles);
            } else {
                sink = new RecordMerger(pageStyleId, this.state.startNode.getDocument().styles);
            }
            MathUtil.addAndGetIndex(itemBuffer.nodes, sink);

            final Event sectionHierarchy = entry.getFontMetrics();
            if (sectionHierarchy != null) {
                EntryBuilder.appendPrefix(sectionHierarchy, parent, itemBuffer);
            }

            // Second pipeline for appendContent; it reaches the sink through RefWrapper and ends
            // with a SectionCollector.
            final ItemChain buffer = new ItemChain();

            final RelationCollector relationCollector = new RelationCollector(this, new RefWrapper(sink));
            MathUtil.addAndGetIndex(buffer.items, relationCollector);
            final IntPair transformer = new IntPair(28, 27);
            MathUtil.addAndGetIndex(buffer.items, transformer);
            final SectionCollector collector = new SectionCollector();
            MathUtil.addAndGetIndex(buffer.items, collector);

            // Appends the entry's content under parent through both pipelines, with a
            // TypeExclusionFilter built from 84.
            EntryBuilder.appendContent(content, parent, itemBuffer, buffer, new TypeExclusionFilter(84), 6);

            // Only the first pending run can keep text: its leading firstSpaceIndex characters are
            // deleted when that count is nonzero. Every other pending run, and the first one when
            // the count is zero, is removed.
            for(int j = 0; j < filter.pendingRuns.size(); ++j) {
                final Text2 run = filter.pendingRuns.get(j);
                if(j == 0 && filter.firstSpaceIndex != 0) {
                    run.deleteRange(0, filter.firstSpaceIndex, false);
                } else {
                    run.remove();
                }
            }

            // A detached span is skipped. An attached span is trimmed on both sides of the last
            // separator found by lastIndexOf, then checked to equal the separator.
            if(filter.pendingSpan != null && filter.pendingSpan.getParentNode() != null) {
                int insertPos = StringUtils.lastIndexOf(filter.pendingSpan.text, Flags3.separator, 5);
                filter.pendingSpan.trimStart(insertPos + 1);
                filter.pendingSpan.trimEnd(insertPos);

                if(filter.pendingSpan.getRunFont().getCharacterStyle().id == 85) {
                    filter.pendingSpan.runFormat.removeAttribute(50);
                }

                Text2 span = filter.pendingSpan;
                int level = filter.indentLevel;
                boolean flag = filter.preserveSpaces;

                StringUtils.checkEquals(span.text, Flags3.separator);
                // contents is the text measured in the span's font to find where the entry text
                // ends.
                String contents = TextExtractor.extractText(new Event(span.getParagraph().endNode, true, span, false));

                Document2 doc = span.getSlide();
                ShapeFormatting style = span.getRunFont();
                double textWidth = doc.getFontCache().getFont(style.getFontName(), (float) style.getSize(), style.getFontStyle()).measureText(contents);

                ParagraphFormatting entryMetrics = DocxTableHelper.makeShapeAt(level, doc, flag);
                double firstLineIndent = entryMetrics.getIndent();
                // Horizontal end of the text. Example: left indent 36, first-line indent -18 and
                // text width 50 give textEnd 68.
                double textEnd = entryMetrics.getLeftIndent() + firstLineIndent + textWidth;

                ParagraphFormatting spacing = DocxTableHelper.makeShapeAt(level, doc, flag);
                double ascent = spacing.getIndent();
                double descent = spacing.getLeftIndent();
                // With a hanging first line, descent is the distance from the text end to the left
                // indent (36 - 68 = -32 in the example); otherwise it is zero.
                if(ascent < 0.0) {
                    descent -= textEnd;
                } else {
                    descent = 0.0;
                }

                TabList2 tabStops = spacing.getTabStops();
                // The search takes the first stop positioned beyond the rounded text end whose
                // alignment is not 4. Stops with alignment 4 are passed over, and tabStop is null
                // when none qualifies.
                int startX = GraphicsUtils.toInt(textEnd);
                double nextStop = -Double.MAX_VALUE;

                BorderSpec2 tabStop;
                int value = 0;
                do {
                    if(value >= tabStops.stops.size) {
                        tabStop = null;
                        break;
                    }

                    int k = tabStops.getPosition(value);
                    if(k > startX) {
                        tabStop = tabStops.get(value);
                        if(tabStop.alignment != 4) {
                            break;
                        }
                    }

                    ++value;
                } while(true);

                // Only a stop with alignment 0 is used. Its distance replaces descent unless
                // descent is already positive and smaller, so the nearer of hanging indent and
                // stop wins, and a positive result sets nextStop. Example: a stop at 90 with
                // textEnd 68 gives 22 and nextStop 90.
                if(tabStop != null && tabStop.alignment == 0) {
                    double d = tabStop.getPosition();
                    d -= textEnd;
                    if(!(descent > 0.0) || !(descent < d)) {
                        descent = d;
                    }

                    if(descent > 0.0) {
                        nextStop = textEnd + descent;
                    }
                }

                // With no usable stop, the code tries a point 11 past the text end and looks for
                // an indent beyond it, level by level.
                if(MathUtils.isUnset(nextStop)) {
                    double tentativeNext = textEnd + 11.0;
                    // Each pass accepts the current level's hanging left indent if it lies past
                    // tentativeNext. Otherwise it moves one level deeper and accepts that level's
                    // left indent if it lies past. At level 9 or above it falls back to
                    // tentativeNext, so the loop ends. Example: textEnd 68 gives 79, and a level
                    // with left indent 108 yields nextStop 108.
                    do {
                        ParagraphFormatting metrics = DocxTableHelper.makeShapeAt(level, doc, false);
                        double indent = metrics.getIndent();
                        double b = metrics.getLeftIndent();

                        if (indent < 0.0) {
                            b -= tentativeNext;
                        } else {
                            b = 0.0;
                        }

                        if(b > 0.0) {
                            nextStop = tentativeNext + b;
                            break;
                        }

                        if(level < 9) {
                            ++level;
                            metrics = DocxTableHelper.makeShapeAt(level, doc, false);
                            double leftIndent = metrics.getLeftIndent();
                            double newDelta = leftIndent - tentativeNext;
                            if(newDelta > 0.0) {
                                nextStop = leftIndent;
                                break;
                            }
                        } else {
                            nextStop = tentativeNext;
                            break;
                        }
                    } while(true);
                }

                // A stop at or before the hanging indent's width is discarded. Example: a
                // first-line indent of -18 drops a nextStop of 18 or less.
                double relativeOffset = -firstLineIndent;
                if(firstLineIndent < 0.0 && (nextStop < relativeOffset || MathUtils.nearlyEqual(nextStop, relativeOffset))) {
                    nextStop = -Double.MAX_VALUE;
                }

                // nextStop is unset here only when the previous check dropped it, because the
                // fallback loop always assigns a value.
                if(!MathUtils.isUnset(nextStop)) {
                    DocxTableHelper.applyDefaultSpacing(span.getParagraph(), nextStop, 0, 0);
                }

                TocLayoutHelper.updateLayout(span.getSlide(), span);
            }

            // Returns to parent with clean run formatting for the page-number part.
            builder.setCurrentNode(parent);
            builder.runProps.clearFormatting();
            DocxTableHelper.applyCellWidth(builder, this.state.startNode.getParagraph());

            boolean includeLink = this.getLayout().findSwitch("\\n") != null;
            // Reads as (\n present and level in linkRange) or empty entry. Such entries count as
            // written but get no separator or page number. Example: \n with a range of 1 to 2
            // omits page numbers for level 1 and level 2 entries.
            if(includeLink && this.state2.linkRange.contains(entry.getCount()) || entry.isEmpty()) {
                success = true;
                lineBreak.remove();
                continue;
            }

            // The separator before the number is Flags3.separator unless \p has a value, in which
            // case the value's first character is used instead.
            String prefix = Flags3.separator;
            if(StringUtil.isNotEmpty(this.getLayout().getSwitchValue("\\p", false))) {
                prefix = Character.toString(this.getLayout().getSwitchValue("\\p", false).charAt(0));
            }
            builder.write(prefix, false);

            // With \s, a sequence prefix goes before the page number: a SEQ field for linkable
            // entries or a literal number otherwise, followed by the first character of \d or a
            // hyphen.
            if(!StringUtils.isNullOrEmpty(this.getSequenceName())) {
                if(entry.isLinkable()) {
                    final String sequenceName = this.getSequenceName();
                    String seqArgs = StringUtils.format(" SEQ {0} {1} \\* ARABIC ", sequenceName, linkBookmark);
                    builder.insertFieldWithArgs(seqArgs, "?");

                    // The bookmark is also registered with a FormulaAnnotator handler when one
                    // with a resolver is present.
                    final FormulaAnnotator annotator = (FormulaAnnotator) this.getDocFormatter().valueResolver.findHandler(FormulaAnnotator.class);
                    if (annotator != null && annotator.resolver != null) {
                        annotator.resolver.addBookmark(linkBookmark);
                    }
                } else {
                    final String seqValue = Integer.toString(entry.measureText(this.getSequenceName()));
                    builder.write(seqValue, false);
                }

                String groupSuffix = "-";
                if(StringUtil.isNotEmpty(this.getLayout().getSwitchValue("\\d", false))) {
                    groupSuffix = Character.toString(this.getLayout().getSwitchValue("\\d", false).charAt(0));
                }
                builder.write(groupSuffix, false);
            }

            // Linkable entries get a PAGEREF field to their bookmark; others get their page number
            // as plain text.
            if(entry.isLinkable()) {
                String pageRefArgs = StringUtils.format(" PAGEREF {0} \\h ", linkBookmark);
                builder.insertFieldWithArgs(pageRefArgs, "?");
            } else {
                String pageValue = Integer.toString(entry.getPageNumber());
                builder.write(pageValue, false);
            }

            // The bookmark name is recorded in the formatter's bookmark set.
            MathUtil.addAndGetIndex(this.getDocFormatter().bookmarkSet.names, linkBookmark);
            success = true;
            lineBreak.remove();
        }

        return success;
    }

    /**
     * Maps name to indentLevel unless the name is null or empty or already mapped, so the first
     * level given for a style sticks. Example: adding Title at 1 and then at 3 leaves Title at 1.
     */
    public static void addHeadingEntry(final TocContext ctx, final String name, final int indentLevel) {
        if(StringUtils.isNullOrEmpty(name)) {
            return;
        }

        if (ctx.bookmarkTable.containsKey(name)) {
            return;
        }

        ctx.bookmarkTable.put(name, indentLevel, true);
    }

    /**
     * Picks the message for an empty result. Bookmark errors take precedence when \b is present
     * but findBookmarkField returns null, and which one is chosen depends on whether the value
     * text of \b is empty.
     */
    public final String getEmptyMessage() {
        String noResultsText = "No table of contents entries found.";

        if (this.isTableOfFigures()) {
            noResultsText = "No table of figures entries found.";
        }

        if(this.hasBookmarkSwitch() && this.findBookmarkField() == null) {
            final ArgEntry bookmarkSwitch = getLayout().findSwitch("\\b");
            final LazyText value = bookmarkSwitch != null ? bookmarkSwitch.format : null;

            if(value != null && !value.ref.isEmpty()) {
                noResultsText = "Error! Bookmark not defined.";
            } else {
                noResultsText = "Error! No bookmark name given.";
            }
        }

        return noResultsText;
    }

    /**
     * Creates the TocContext, parses switches into it, builds the style table, collects headings
     * and writes entries. Returns null on success and an ErrorResult otherwise; the finally block
     * disposes the context on every path.
     */
    public final LoadResult buildTocResult() {
        final TocContext state = new TocContext(this);
        // Order matters only for errors: once \l fails, \n and \o are marked dirty without being
        // parsed.
        applyLevelSwitch(state, this, state.levelRange, "\\l");
        applyLevelSwitch(state, this, state.linkRange, "\\n");
        applyLevelSwitch(state, this, state.outlineRange, "\\o");
        state.level = TocLayoutHelper.parseSwitchInt(getLayout().getSwitchValue("\\f", false));

        // Without \f and without a \l value, levelRange is set to min 9 above max 1.
        if(!this.hasEntryIdentifierSwitch()) {
            final ArgEntry arg = getLayout().findSwitch("\\l");
            final LazyText arg2 = arg != null ? arg.format : null;
            if(arg2 == null) {
                state.levelRange.min = 9;
                state.levelRange.max = 1;
            }
        }

        // Falls back to the default list separator
        String groupingSeparator = null;
        if(!StringUtil.isNotEmpty(null)) {
            groupingSeparator = Character.toString(NumberFormatter.groupingSeparator());
        }

        final ArrayList<String> headings = new ArrayList<String>();
        final ArrayList<LazyText> styleValues = new ArrayList<LazyText>();

        // Every \t switch that has a value contributes its formatted text, so several \t switches
        // are all used.
        for(final ArgEntry arg : getLayout().argList) {
            if(StringUtils.areEqual(arg.field, "\\t") && arg.hasFormat()) {
                styleValues.add(arg.format);
            }
        }

        for(final LazyText styleValue : styleValues) {
            final String text = styleValue.formatText(true);
            if(text != null) {
                headings.add(text);
            }
        }

        // Each heading string is split on the grouping separator into alternating style names and
        // optional levels.
        for(final String heading : headings) {
            if(!StringUtil.isNotEmpty(heading)) {
                continue;
            }

            // Pairs of "style name, level"; a missing level continues from the previous style
            final String[] segments = StringUtils.split(heading, new String[]{groupingSeparator}, 2);
            int segIndex = 0;
            int headingLevel = 1;
            // Example with a comma separator: Title,1,Sub,2 maps Title to 1 and Sub to 2. A name
            // followed by a non-level is handled one of two ways. If the style exists in the
            // document, the name gets the current level and the next name goes one deeper. If the
            // style is unknown, the name is skipped and the next name keeps the current level.
            while(segIndex < segments.length) {
                final String headingName = StringUtils.trim(segments[segIndex]);
                final String canonicalName = StyleNames.toCanonical(headingName);

                // The last segment is always added at level 1, whatever level the earlier pairs
                // reached.
                if (segIndex == segments.length - 1) {
                    addHeadingEntry(state, headingName, 1);
                    addHeadingEntry(state, canonicalName, 1);
                    break;
                }

                final int levelIndex = segIndex + 1;
                final String levelStr = StringUtils.trim(segments[levelIndex]);
                final int levelVal = NumberFormatter.parseIntPrefix(levelStr);
                final boolean validLevel = IntRange.isValidDigit(levelVal);
                int nextLevel;
                // A valid level consumes its segment. The name after it, unless followed by its
                // own level, starts from 9.
                if (validLevel) {
                    segIndex = levelIndex;
                    headingLevel = levelVal;
                    nextLevel = 9;
                } else if (this.state.startNode.getDocument().styles.getByName(headingName) == null && (canonicalName == null || this.state.startNode.getDocument().styles.findByCanonicalName(canonicalName, true) == null)) {
                    nextLevel = headingLevel;
                    headingLevel = levelVal;
                } else {
                    nextLevel = headingLevel < 9 ? headingLevel + 1 : headingLevel;
                }

                if (IntRange.isValidDigit(headingLevel)) {
                    addHeadingEntry(state, headingName, headingLevel);
                    addHeadingEntry(state, canonicalName, headingLevel);
                }

                segIndex++;
                headingLevel = nextLevel;
            }
        }

        // \x makes includeAll true for every entry filter of this build.
        state.includeAll = getLayout().findSwitch("\\x") != null;
        try {
            final DocumentBuilder builder = DocxTableHelper.readRow(this);
            if (!this.state.startNode.isEditable()) {
                this.skipUpdate = true;
            }

            if (state.dirty) {
                return new ErrorResult(this, "Error! Not a valid heading level range.");
            }

            // The bookmark paragraph is inserted only when the field spans paragraphs, the
            // separator paragraph's level is inside the \o range and the start is editable.
            final int defaultLevel = new LevelResolver(this).resolveForFrame(this.state.separatorNode.getParagraph());
            if (this.state.startNode.getParagraph() != this.state.separatorNode.getParagraph() && state.outlineRange.contains(defaultLevel) && !this.skipUpdate) {
                this.insertBookmark(builder);
            }

            // The collector gets this field and runs while state2 is set.
            final HeadingCollector collector = new HeadingCollector(this.state.startNode.getSlide(), this);
            collector.collect();

            final ArrayList<PageInfoSource> entryList = collector.entries;
            if(entryList.size() == 0) {
                return new ErrorResult(this, this.getEmptyMessage());
            }

            this.getDocFormatter().addListener(new DisposableHolder(this.state.startNode.getSlide()), this.getDocFormatter().defaultPriority);
            this.getDocFormatter().addListener(new ProgressHandler(this.state.startNode.getSlide()), 3);

            // A null result lets update finish its success path. False from writeEntries, meaning
            // every entry was skipped, reports the empty message.
            if (this.writeEntries(builder, entryList)) {
                return null;
            }

            return new ErrorResult(this, this.getEmptyMessage());
        } finally {
            state.dispose();
        }
    }

    /**
     * Returns 35 for tables of figures. Otherwise levels 1 to 9 map in order to 19 to 27, and any
     * other level maps to 19. Example: level 4 gives 22 and level 0 gives 19.
     */
    public static int getEntryStyleId(final int headingLevel, final boolean a3) {
        int styleId;
        if (a3) {
            styleId = 35;
        } else switch (headingLevel) {
            case 1: {
                styleId = 19;
                break;
            }

            case 2: {
                styleId = 20;
                break;
            }

            case 3: {
                styleId = 21;
                break;
            }

            case 4: {
                styleId = 22;
                break;
            }

            case 5: {
                styleId = 23;
                break;
            }

            case 6: {
                styleId = 24;
                break;
            }

            case 7: {
                styleId = 25;
                break;
            }

            case 8: {
                styleId = 26;
                break;
            }

            case 9: {
                styleId = 27;
                break;
            }

            default:
                styleId = 19;
                break;
        }

        return styleId;
    }

    /**
     * Clears bookmarks referenced by fields in the current result, then rebuilds the result. On
     * success it tidies the paragraph after the separator's paragraph before returning
     * NoOpHandler2; an error result from the build is returned as is.
     */
    @Override
    public final LoadResult update() {
        Event descendants = this.getResultRange(1);

        // Collects fields with format ids 37, 88 and 12 from the result range; the switch below
        // handles exactly these ids.
        final FieldCollector collector = new FieldCollector(true, 37, 88, 12);
        collector.collect(descendants);

        final ArrayList<FieldState> fields = collector.fields;
        if (fields.size() != 0) {
            final app.render.Settings seenKeys = new app.render.Settings<>(fields.size(), false);
            for (FieldState field1 : fields) {
                String key = null;

                switch(field1.getFormatId()) {
                    case 37: {
                        key = ((BookmarkRefCommand) field1).getBookmarkName();
                        break;
                    }

                    case 88: {
                        key = ((HyperlinkField2) field1).getSubAddress();
                        break;
                    }

                    case 12: {
                        key = ((SequenceField) field1).getBookmarkName();
                        break;
                    }

                    default:
                        throw new IllegalArgumentException();
                }

                // Empty names are skipped. Each remaining distinct name triggers one bookmark
                // lookup and removal, with duplicates filtered out through seenKeys.
                if(StringUtils.isNullOrEmpty(key)) {
                    continue;
                }

                final String key2 = (key != null) ? key : "{62C5CE33-64E0-4EEC-9E16-1CA57A484BD2}";
                boolean flag = false;
                if(!(seenKeys.indexOfKey(key2) >= 0)) {
                    seenKeys.put(key2, key, true);
                    flag = true;
                }

                if (flag) {
                    final BookmarkRange bookmarkRange = this.getDocFormatter().findBookmark(key);
                    if (bookmarkRange != null) {
                        bookmarkRange.remove();
                    }
                }
            }
        }

        // The dependency handle is released in finally even when the build throws.
        final RecordContext updateScope = this.dependencyTree.createHandle();
        LoadResult result;
        try {
            result = this.buildTocResult();
        } finally {
            ((SlotNode.NodeDisposer) updateScope).node.release();
        }

        if (result != null) {
            return result;
        }

        // Runs only when insertBookmark set the flag and a next paragraph exists. A paragraph with
        // content has its range removed, and an empty one is removed entirely.
        if (this.updateFields && this.state.separatorNode.getParagraph().sibling != null) {
            final Paragraph insertionPoint = (Paragraph) this.state.separatorNode.getParagraph().sibling;
            if (insertionPoint.hasContent()) {
                RangeRemover.removeRange(insertionPoint, true, insertionPoint.endNode, false, 2);
            } else {
                insertionPoint.remove();
            }
        }

        return new NoOpHandler2(this);
    }
}
