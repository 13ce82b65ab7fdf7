/*
 * Reads one draw-string record from the parser's shared reader and turns its text into a group of
 * positioned text items, which it adds to the current output. process reads the style id, the text
 * length, the layout rectangle and the text. It then finds the font by the object id in the header
 * flags and the string format by the style id. It splits the text into runs of words, blanks, line
 * breaks and ideographs, joins the runs into items, breaks the items into lines against the layout
 * width and places the lines from the top until the height runs out. The placed lines are shifted
 * for vertical alignment, gathered one group per line, and then rotated and clipped as the format
 * flags ask. The rectangle readers share the same reader, so the order of reads fixes how the
 * record's bytes are taken.
 */
package app.render;

import app.util.CommonUtils;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Reads an EmfPlusDrawString record and lays out its text.
 */
public final class DrawStringRecord {
    public int size;
    public InputSource stream;
    public boolean done;
    public boolean skipped;
    /**
     * Shared parser state: the byte reader, the record header flags, the object tables (fonts,
     * formats), the options and the output all come from here.
     */
    public ParserState state;
    public StreamCursor cursor;
    public PathReader pathReader;

    /**
     * Reads one rectangle in whichever form the current header's compressed flag selects.
     */
    public final Bounds readNextBounds() {
        return this.readBounds(this.state.header.flags.isCompressed());
    }
    
    public final int getCoordinateSize() {
        int packedCoords;
        if (!this.state.header.flags.isSet(2)) {
            packedCoords = 2;
        }
        else {
            packedCoords = 3;
        }
        return packedCoords;
    }
    
    /**
     * The reads below must stay in this order: style id, character count, layout rectangle, then
     * that many characters of text.
     */
    public final void process() {
        this.cursor.advance();
        final int styleId = this.state.reader.readInt();
        final int sLen = this.state.reader.readInt();
        final Bounds bounds = this.state.reader.readRect();
        final String str = this.state.reader.readString(sLen);
        // The font is not read from the record body; it is the object id carried in the header
        // flags.
        final int fontId = this.state.header.flags.getObjectId();
        final StateHolder holder = this.state.holder;
        final StreamCursor streamCursor = this.cursor;
        // When no font is stored under that id, no layout is done and a null result is added to
        // the output at the end.
        final FontObject fontObject = holder.state.objects.fonts.get(fontId);
        Builder result;
        if (fontObject != null) {
            final FontRef fontRef = fontObject.resolve(holder.state);
            StringFormat stringFormat;
            // A style id with no stored format falls back to a default StringFormat, so layout
            // always has a format.
            if ((stringFormat = holder.state.objects.formats.get(styleId)) == null) {
                stringFormat = new StringFormat();
            }
            // The brush or fill for the text comes from the stream cursor's reader, cast to
            // FillStyle.
            final FillStyle fillStyle = (FillStyle) streamCursor.createReader();
            final StringBuilder sb = new StringBuilder();
            // Walks the text by code point, so surrogate pairs stay whole; only the filtered text
            // reaches layout.
            final TokenIterator tokenIterator = new TokenIterator(str);
            while (tokenIterator.hasNext()) {
                final int next = tokenIterator.next();
                final String s = "";
                // control characters other than CR and LF are dropped
                boolean controlCharacter;
                if (next != 13 && next != 10 && next >= 0 && next <= 31) {
                    controlCharacter = true;
                }
                else {
                    controlCharacter = false;
                }
                String o;
                if (controlCharacter) {
                    o = s;
                }
                else {
                    o = ImageCodec.fromCodePoint(next);
                }
                sb.append(o);
            }
            final String content = sb.toString();
            // Right-to-left text is only reported: a warning is logged and the unsupported flag is
            // set, but the text is still laid out left to right.
            if ((stringFormat.flags & 0x1L) != 0x0L) {
                holder.state.options.context.warn(2, 3, "Right to left direction for '{0}' record is not supported.", "EmfPlusDrawString");
                holder.state.options.unsupportedFound = true;
            }
            final TextRun textRun = new TextRun(content, stringFormat, fillStyle, fontRef, fontObject.unit);
            // the layout size is unbounded when flag 0x1000 is set
            long layoutSize = MathUtil.pack((((stringFormat.flags & 0x1000L) != 0x0L) || MathUtils.isZero(bounds.width)) ? Float.MAX_VALUE : bounds.width, (((stringFormat.flags & 0x1000L) != 0x0L) || MathUtils.isZero(bounds.height)) ? Float.MAX_VALUE : bounds.height);
            Bounds bounds2;
            // For vertical text the rectangle keeps its location but trades width and height, and
            // the packed layout size trades its two halves the same way, so layout runs as if
            // horizontal and is rotated afterwards.
            if (stringFormat.isVertical()) {
                bounds2 = new Bounds(bounds.getLocation(), MathUtil.pack(bounds.height, bounds.width));
                layoutSize = MathUtil.pack(MathUtil.unpackHigh(layoutSize), Float.intBitsToFloat((int) layoutSize));
            }
            else {
                bounds2 = bounds;
            }
            final LayoutState layoutState = new LayoutState();
            // The paragraph layout owns the metrics and line cursor that all later steps share:
            // the width read at each line, the used height, the overflow flag and the list of
            // placed lines.
            final LayoutMetrics paragraphLayout = (layoutState.paragraph = new ParagraphLayout(layoutSize, bounds2, stringFormat, holder.state.options.fontResolver)).metrics;
            final ArrayList<LayoutNode> nodes = new ArrayList<>(1);
            nodes.add(textRun);
            nodes.size();
            // One line layout per node; here the only node is the text run, so exactly one is
            // built.
            layoutState.lines = new LineLayout[nodes.size()];
            for (int i = 0; i < nodes.size(); ++i) {
                final LayoutNode layoutNode = nodes.get(i);
                final LineLayout lineLayout = new LineLayout(layoutNode, layoutState.paragraph);
                // The low 32 bits of the packed size hold the width as float bits; this is the
                // width each line is broken against.
                final double lineWidth = Float.intBitsToFloat((int) paragraphLayout.size);
                final ParagraphLayout paragraph = lineLayout.paragraph;
                final LayoutNode node = lineLayout.node;
                final ArrayList<LayoutItem> items = new ArrayList<>();
                // Only TextElement entries produce items; any other element type is passed over.
                final Iterator<LayoutElement> iterator = node.getElements().iterator();
                while (iterator.hasNext()) {
                    final LayoutElement element = iterator.next();
                    final TextElement textElement = TextElement.class.isInstance(element) ? (TextElement) element : null;
                    if (textElement != null) {
                        LayoutItem from = null;
                        if (items.size() > 0) {
                            // Starts from the item built last, so runs from this element can be
                            // added to it instead of opening a new one.
                            from = (LayoutItem) CommonUtils.getFromEnd(items, -1);
                        }
                        new ArrayList<RunSegment>();
                        final ArrayList<RunSegment> list = new ArrayList<RunSegment>();
                        final String text = textElement.getText();
                        final String string = (text != null) ? text : "";
                        final TokenIterator tokenIterator2 = new TokenIterator(string);
                        // Each pass of the outer loop yields one run of code points of the same
                        // kind, or stops when the text is used up; empty text yields no runs.
                        boolean hasNext = tokenIterator2.hasNext();
                        // 1: blank, 2: line break, 3: ideographic, 0: other
                        int kind = 0;
                        String runText = null;
                        int pending = -1;
                        while (true) {
                            boolean found;
                            if (hasNext) {
                                StringBuilder runBuilder = new StringBuilder();
                                boolean first = true;
                                while (true) {
                                    // A code point that ended the previous run was held in
                                    // pending, so it is taken first and not lost. Example "ab c":
                                    // 'b' matches 'a', the blank does not, so "ab" is yielded with
                                    // the blank pending; then the blank alone, then "c".
                                    final int next = pending >= 0 ? pending : tokenIterator2.next();
                                    pending = -1;
                                    int current;
                                    if (next == 32 || next == 9) {
                                        current = 1;
                                    }
                                    else if (next == 10 || next == 13) {
                                        current = 2;
                                    }
                                    else if (GraphicsUtils.isIdeographic((char) next)) {
                                        current = 3;
                                    }
                                    else {
                                        current = 0;
                                    }
                                    if (first) {
                                        kind = current;
                                        first = false;
                                    }
                                    if (current == kind) {
                                        runBuilder = runBuilder.append(ImageCodec.fromCodePoint(next));
                                        if (tokenIterator2.hasNext()) {
                                            continue;
                                        }
                                        // The text is used up, so this run is the last one and the
                                        // outer loop ends on its next pass.
                                        runText = runBuilder.toString();
                                        hasNext = false;
                                    }
                                    else {
                                        // The mismatching code point starts the next run.
                                        pending = next;
                                        runText = runBuilder.toString();
                                    }
                                    found = true;
                                    break;
                                }
                            }
                            else {
                                found = false;
                            }
                            if (!found) {
                                break;
                            }
                            final FontRef fontRef2 = textElement.getStyle().font;
                            // The run is split into parts by font; when isUseOpacity is set for a
                            // part, the resolver is asked for a fallback font for the part's first
                            // character, and the part then keeps its size and style with the
                            // fallback.
                            final TextSplitter ownedRecord = new OwnedRecord(runText, fontRef2);
                            while (ownedRecord.advance()) {
                                final String part = ownedRecord.current();
                                Element2 fallback;
                                if (ownedRecord.isUseOpacity) {
                                    fallback = paragraph.fontResolver.findFallback(ownedRecord.index, part.charAt(0), true);
                                }
                                else {
                                    fallback = null;
                                }
                                FontRef partFont = textElement.getStyle().font;
                                if (fallback != null) {
                                    partFont = new FontRef(partFont.size, partFont.style, fallback);
                                }
                                RunSegment runSegment2;
                                // Line breaks (kind 2) become segments without text; blanks, words
                                // and ideographs keep their text. Any other kind throws, which
                                // cannot happen since kinds are only 0 to 3.
                                switch (kind) {
                                    case 2: {
                                        runSegment2 = new LeadRunSegment(textElement, partFont, kind);
                                        break;
                                    }
                                    case 3:
                                    case 0:
                                    case 1: {
                                        runSegment2 = new WordRunSegment(textElement, partFont, part, kind);
                                        break;
                                    }
                                    default: {
                                        throw new IllegalArgumentException();
                                    }
                                }
                                MathUtil.addItem(list, runSegment2);
                            }
                        }
                        final Iterator<RunSegment> iterator2 = list.iterator();
                        while (iterator2.hasNext()) {
                            final RunItem item = (RunItem) iterator2.next();
                            // A new item starts when there is none yet, the last one is of type 2,
                            // or the run does not match the last item's type 0 or 1. So
                            // neighbouring word runs share an item, neighbouring blank runs share
                            // one, and an ideographic run (kind 3) never joins a type 0 item.
                            if (from == null || from.getType() == 2 || (from.getType() == 0 && item.getKind() != 0) || (from.getType() == 1 && item.getKind() != 1)) {
                                switch (item.getKind()) {
                                    case 3:
                                    case 0: {
                                        from = new WordItem();
                                        break;
                                    }
                                    case 1: {
                                        from = new SpaceItem();
                                        break;
                                    }
                                    case 2: {
                                        from = new BreakItem();
                                        break;
                                    }
                                    default: {
                                        throw new IllegalArgumentException();
                                    }
                                }
                                MathUtil.addItem(items, from);
                            }
                            // Only items that are ItemSinks take in the run; any other item drops
                            // it.
                            final ItemSink itemSink = (ItemSink) (ItemSink.class.isInstance(from) ? from : null);
                            if (itemSink != null) {
                                itemSink.accept(item);
                            }
                        }
                    }
                }
                lineLayout.items = items;
                // Breaks the items into lines: each line takes items from start while they fit,
                // ends early on a type 2 item, and is stored as a slice from start to end.
                final LineBreakerBase lineBreaker = new LineBreaker();
                final ComputedLevel computedLevel = new ComputedLevel(lineLayout.node.getRun(), lineWidth);
                final ArrayList<LayoutItem> lineItems = lineLayout.items;
                lineBreaker.lines = new ArrayList<>();
                lineBreaker.items = lineItems;
                lineBreaker.start = 0;
                lineBreaker.end = 0;
                lineBreaker.width = 0.0;
                while (lineBreaker.end < lineBreaker.items.size()) {
                    double indent;
                    // The first line gets alignY as its room and clears visible, so every later
                    // line gets baseline instead.
                    if (computedLevel.visible) {
                        computedLevel.visible = false;
                        indent = computedLevel.alignY;
                    }
                    else {
                        indent = computedLevel.baseline;
                    }
                    lineBreaker.available = indent;
                    // When handleSpecial handles the line itself, the fitting loop is skipped and
                    // the slice is still cut at the current start and end.
                    if (!lineBreaker.handleSpecial()) {
                        boolean lineBreak;
                        while (true) {
                            if (lineBreaker.end < lineBreaker.items.size()) {
                                final LayoutItem layoutItem = lineBreaker.items.get(lineBreaker.end);
                                // A type 2 item is taken into the current line and ends it, so the
                                // next line starts after it.
                                if (layoutItem.getType() == 2) {
                                    ++lineBreaker.end;
                                    lineBreak = true;
                                    break;
                                }
                                if (!lineBreaker.overflows(layoutItem.getWidth())) {
                                    lineBreaker.width = layoutItem.getWidth() + lineBreaker.width;
                                    ++lineBreaker.end;
                                    continue;
                                }
                            }
                            lineBreak = false;
                            break;
                        }
                        // The line ended because an item did not fit or the items ran out, so wrap
                        // decides the break.
                        if (!lineBreak) {
                            lineBreaker.wrap();
                        }
                    }
                    final ListCursor<LayoutItem> listCursor = new ListCursor<>(lineBreaker.items);
                    listCursor.skip(lineBreaker.start);
                    // The slice length is end minus start, and never negative: an end before the
                    // cursor index gives an empty slice.
                    listCursor.limit(lineBreaker.end < listCursor.index ? 0 : (lineBreaker.end - listCursor.index));
                    MathUtil.addItem(lineBreaker.lines, new SliceItem(listCursor));
                    // The next line starts where this one ended, with its measured width reset.
                    lineBreaker.start = lineBreaker.end;
                    lineBreaker.width = 0.0;
                }
                lineLayout.segments = lineBreaker.lines;
                layoutState.lines[i] = lineLayout;
            }
            int lineIndex = 0;
            while (lineIndex < layoutState.lines.length) {
                final LineLayout lineLayout2 = layoutState.lines[lineIndex];
                final LayoutNode lineNode = lineLayout2.node;
                final double before = new Measurer(0.0).measure(lineNode);
                final double after = new Measurer(0.0).measure(lineNode);
                // Lines after the first get their before-spacing added to the used height, but
                // only once the paragraph has overflowed.
                if (lineIndex != 0 && paragraphLayout.overflow) {
                    paragraphLayout.cursor.usedHeight += before;
                }
                for (int j = 0; j < lineLayout2.segments.size(); ++j) {
                    final PositionedItem positionedItem = lineLayout2.segments.get(j);
                    double length = lineLayout2.node.getRun().getLeadingMargin();
                    if (j == 0) {
                        length += 0.0;
                    }
                    final Measurer measurer = new Measurer(1.0);
                    final TextRun run = lineLayout2.node.getRun();
                    // Trailing margin in drawing units: for example, a margin of 0.5 with a 20
                    // unit font gives 0.5 × 20 × 0.81 = 8.1.
                    final double trailing = run.format.trailingMargin * run.font.size * 0.81f;
                    int alignment;
                    // Horizontal alignment: format alignments 1 and 2 are kept, and every other
                    // value means 0.
                    resolveAlignment: {
                        if (j == lineLayout2.segments.size() - 1) {
                            final int lastStyle = lineLayout2.node.getRun().format.alignment;
                            if ((lastStyle != 1 ? (lastStyle != 2 ? 0 : 2) : 1) == 3) {
                                alignment = 0;
                                break resolveAlignment;
                            }
                        }
                        final int linebreakStyle = lineLayout2.node.getRun().format.alignment;
                        if (linebreakStyle == 1) {
                            alignment = 1;
                        }
                        else if (linebreakStyle == 2) {
                            alignment = 2;
                        }
                        else {
                            alignment = 0;
                        }
                    }
                    place: {
                        // Once a line has overflowed, every later item is hidden and takes up no
                        // height.
                        if (paragraphLayout.overflow) {
                            positionedItem.setVisible(false);
                        }
                        else {
                            // with flag 0x2000 or trimming, a line that does not fit ends the layout
                            if (!((paragraphLayout.format.flags & 0x2000L) == 0x0L && paragraphLayout.format.trimming == 0)) {
                                final LineCursor limitCursor = paragraphLayout.cursor;
                                ItemMetrics fitMetrics;
                                // The first line is always placed, since the test needs at least
                                // one placed line. Example: max height 100, used 90, next line
                                // ascent plus descent 15 gives 105, which overflows.
                                if (limitCursor.lines.size() != 0 && !((fitMetrics = (ItemMetrics) measurer.measureItem(positionedItem.getContent())).ascent + fitMetrics.descent + limitCursor.usedHeight <= limitCursor.maxHeight)) {
                                    paragraphLayout.overflow = true;
                                    positionedItem.setVisible(false);
                                    break place;
                                }
                            }
                            final LineCursor lineCursor = paragraphLayout.cursor;
                            final Measure measure = measurer.measureItem(positionedItem.getContent());
                            final double top = lineCursor.top + lineCursor.usedHeight;
                            final ItemMetrics itemMetrics = (ItemMetrics) measure;
                            // The item's y is its baseline: the top, plus the height used so far,
                            // plus its ascent; the used height then grows by the full line height.
                            positionedItem.setY(top + itemMetrics.ascent);
                            lineCursor.usedHeight += itemMetrics.lineHeight;
                            MathUtil.addItem(lineCursor.lines, positionedItem);
                            positionedItem.setVisible(true);
                            final Bounds area = paragraphLayout.bounds;
                            final float left = area.x;
                            // Aligns the item between the left edge plus the leading margin and
                            // the right edge minus the trailing margin.
                            positionedItem.align(alignment, left + length, left + area.width - trailing);
                        }
                    }
                }
                if (lineIndex != layoutState.lines.length - 1 && paragraphLayout.overflow) {
                    paragraphLayout.cursor.usedHeight += after;
                }
                ++lineIndex;
            }
            final StringFormat runFormat = textRun.format;
            // Line alignment 1 centres; 2 puts text at the bottom for horizontal text and at the
            // top for vertical text; 0 does the opposite of 2; any other value puts it at the top.
            final int lineAlignment = runFormat.lineAlignment;
            int verticalAlignment;
            if (lineAlignment != 0) {
                if (lineAlignment == 1) {
                    verticalAlignment = 1;
                }
                else if (lineAlignment != 2 || runFormat.isVertical()) {
                    verticalAlignment = 0;
                }
                else {
                    verticalAlignment = 2;
                }
            }
            else if (!runFormat.isVertical()) {
                verticalAlignment = 0;
            }
            else {
                verticalAlignment = 2;
            }
            double offset;
            if (verticalAlignment == 1) {
                // Example: a height of 100 with 40 used gives an offset of 30 when centred and 60
                // at the bottom.
                offset = (paragraphLayout.bounds.height - paragraphLayout.cursor.usedHeight) / 2.0;
            }
            else if (verticalAlignment == 2) {
                offset = paragraphLayout.bounds.height - paragraphLayout.cursor.usedHeight;
            }
            else {
                offset = 0.0;
            }
            final LineCursor lineCursor2 = paragraphLayout.cursor;
            final double newTop = paragraphLayout.bounds.y + offset;
            // Every placed item moves by the same amount as the top, so the lines keep their
            // spacing.
            final double shift = newTop - lineCursor2.top;
            lineCursor2.top = newTop;
            for (final PositionedItem positionedItem3 : lineCursor2.lines) {
                positionedItem3.setY(positionedItem3.getY() + shift);
            }
            result = new Builder();
            // One group per line layout holds only its visible items; hidden, overflowed items are
            // left out.
            for (final LineLayout lineLayout3 : layoutState.lines) {
                final Container group = new Builder();
                for (final PositionedItem positionedItem4 : lineLayout3.segments) {
                    if (positionedItem4.isVisible()) {
                        group.add(positionedItem4.getNode());
                    }
                }
                result.add(group);
            }
            if (stringFormat.isVertical()) {
                if (result.transform == null) {
                    result.transform = new Matrix2();
                }
                // Vertical text was laid out with width and height traded, so it is turned 90
                // degrees about the rectangle's top-left corner and moved by the width.
                result.transform.rotateAt(90.0f, bounds.getLocation());
                result.transform.translate(bounds.width, 0.0f, 1);
            }
            // The result is clipped to the layout rectangle unless flag 0x4000 is set or the
            // rectangle is empty.
            if ((stringFormat.flags & 0x4000L) == 0x0L && !bounds.isEmpty()) {
                final Builder clipped = new Builder();
                clipped.clip = PaintFactory.fromRect(bounds);
                clipped.add(result);
                result = clipped;
            }
        }
        else {
            result = null;
        }
        this.state.output.current.add(result);
    }
    
    /**
     * Reads i rectangles one after another, all in the form set by the current compressed flag.
     */
    public final Bounds[] readBoundsArray(final int i) {
        final Bounds[] array = new Bounds[i];
        for (int j = 0; j < i; ++j) {
            array[j] = this.readBounds(this.state.header.flags.isCompressed());
        }
        return array;
    }
    
    /**
     * The stream cursor and path reader are built over the same parser state, so they read from
     * the same position.
     */
    public DrawStringRecord(final ParserState state) {
        this.state = state;
        this.cursor = new StreamCursor(state);
        this.pathReader = new PathReader(this.state);
    }
    
    public final Bounds readBounds(final boolean compressed) {
        // Compressed rectangles are four signed 16-bit values in x, y, width, height order;
        // otherwise the reader takes a full rectangle.
        if (compressed) {
            final short x = this.state.reader.readShort();
            final short y = this.state.reader.readShort();
            final short width = this.state.reader.readShort();
            final short height = this.state.reader.readShort();
            return new Bounds(x, y, width, height);
        }
        return this.state.reader.readRect();
    }
}
