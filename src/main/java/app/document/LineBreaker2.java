/*
 * Chooses where a line container breaks for its available width. `layout` resets the breaker and
 * runs `fill`. It may run `fill` again with the limit widened by the measured overflow, then picks
 * between the first result, an early shrink-fit result and the retry by comparing slack ratios,
 * and finally restores saved tab positions. `fill` walks the container's nodes with a
 * `RangeCursor`, adding widths to `position` against `limit`, and hands each node to `skipNode`,
 * `applyPendingTab`, `measureCurrent`, `handleOverflow`, `checkBreak` and
 * `LineContext.fitOverflow`; they return `Step` codes that say whether the loop stops, moves on or
 * keeps working on the node. The mutable fields carry state between these calls, so `reset` must
 * run before every full pass.
 */
package app.document;

import app.common.Holder;
import app.render.FontInstance;
import app.render.FontUtil;
import app.render.GlyphMetrics;
import app.render.GraphicsUtils;
import app.render.LocaleSymbols;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.NumberFormatter;
import app.document.render.RuleTable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Finds the break position of a line container for the available width.
 */
public final class LineBreaker2 {
    /**
     * Cursor over the container's nodes. Its current span is the node being measured, and where it
     * stops after `fill` is the reported break. `reset` replaces it with a fresh cursor before
     * each full pass.
     */
    public RangeCursor cursor;
    /**
     * Width of the content accepted so far in this pass, in the same units as `limit` and the
     * container's `lineWidth`.
     */
    public int position;
    /**
     * True when the line ends at the cursor itself. If it is still false after the fill loop,
     * `fill` walks back from the cursor to an earlier legal break point.
     */
    public boolean lineEnded;
    /**
     * First breakable node that would reach past `lineWidth` while the container's break mode is
     * nonzero. Nodes of type 12803 are excluded. `layout` needs it to decide whether to measure
     * overflow and run a retry pass.
     */
    public BoxItem2 breakCandidate;
    /**
     * Value of `position` when `breakCandidate` was recorded. A retry pass restarts counting from
     * here.
     */
    public int candidatePosition;
    /**
     * Set by `applyPendingTab` when the finished tab had alignment 3. `checkBreak` ends the line
     * when this is set and the tab state reports an overflow.
     */
    public boolean decimalTab;
    /**
     * Set when compression was accepted but the cursor finished somewhere other than the
     * compressed end. `layout` then runs a fresh pass, and `fitOverflow` stops when the cursor
     * reaches this position.
     */
    public TextCursor hangPosition;
    /**
     * Makes sure the owner's `extraWidth` is added to `limit` at most once per pass; `reset`
     * clears it.
     */
    public boolean extraAdded;
    /**
     * Last type-11799 marker whose indent still ended within `limit`. The backward search for a
     * break stops at it.
     */
    public MarkerNode lastMarker;
    /**
     * Width budget of the current pass: `lineWidth` plus the extra passed to `fill`, possibly
     * raised by the owner's `extraWidth` for outline tabs.
     */
    public int limit;
    public Container4 container;
    /**
     * Origin passed at construction. `measureCurrent` subtracts it from tab positions and may use
     * it as the tab-stop offset.
     */
    public int origin;
    /**
     * Tab bookkeeping kept across passes: the pending tab, its start and offset, its alignment,
     * and the positions saved during layout that `layout` restores and clears at the end.
     */
    public TabState tabs;

    /**
     * Consumes the current node and then any whitespace nodes that directly follow it, advancing
     * with `removeBefore(next)`, and returns the last node consumed. The do-while always consumes
     * at least one node, even when that node is not whitespace.
     */
    public static BoxItem2 skipSpaces(RangeCursor rangeCursor) {
        BoxItem2 node;
        do {
            node = rangeCursor.currentSpan();
            rangeCursor.removeBefore((BoxItem2) node.next);
        } while (rangeCursor.currentSpan().isWhitespace());
        return node;
    }

    public static boolean isEastAsianInline(InlineNode inline) {
        // True for an inline whose layout state is not fixed and whose paragraph language
        // `DocumentHelper` classifies as East Asian.
        return !((BoolSetter) inline.layoutState).isFixed() && DocumentHelper.isEastAsianLanguage(inline.paragraph.format.language);
    }

    public static boolean allowsStretch(RunStyle style) {
        // Stretching is allowed with punctuation compression on, or at outline level 14 or above.
        return style.punctuationCompress || style.outlineLevel >= 14;
    }

    public static boolean isBreakAllowed(RunStyle style) {
        // Used in the backward search to allow breaks at type-11284 nodes and after '-'
        // characters: true for outline styles, without punctuation compression, or with
        // compression mode 0.
        return style.isOutlineLevel() || !style.punctuationCompress || style.compressionMode == 0;
    }

    /** Width of the line content up to the given position. */
    public static int measureTo(Container4 container, LayoutPosition2 target, TabState tabs) {
        boolean hyphenated = target.hyphenated;
        int result = 0;
        // The break width from `EmbeddedNode` is added at the end only when the target position is
        // hyphenated.
        int hyphenWidth = hyphenated ? EmbeddedNode.breakWidth(container, target.position.getNode().format) : 0;
        BoxItem2 node = (BoxItem2) container.firstChild;
        TextCursor position = target.position;
        boolean trimTrailing = target.trimTrailing;
        BoxItem2 targetNode = position.getNode();
        BoxItem2 lastBreakable = null;
        int width = 0;
        int breakableWidth = 0;
        // Adds up the visible widths of the nodes before the target node. Sized nodes use the
        // width stored in the tab state. The running total at each breakable node is remembered as
        // the fallback end.
        for (; node != targetNode && node != null; node = (BoxItem2) node.next) {
            if (node.isVisible()) {
                SizedNode sized = (SizedNode) (SizedNode.class.isInstance(node) ? node : null);
                width += sized == null ? node.getWidth() : tabs.widthOf(sized);
                if (ImageDecoder.isBreakable(node)) {
                    lastBreakable = node;
                    breakableWidth = width;
                }
            }
        }
        boolean targetBreakable = ImageDecoder.isBreakable(targetNode);
        if (lastBreakable != null || targetBreakable) {
            // A breakable text target adds its characters up to and including the cursor's count,
            // or its whole width when the position is at its end. With count 2, for example, the
            // loop adds characters 0, 1 and 2.
            if (targetBreakable) {
                if (CharRanges.isText(targetNode.getType())) {
                    int partWidth;
                    if (position.isAtEnd()) {
                        partWidth = position.getNode().getWidth();
                    } else {
                        partWidth = 0;
                        for (; result <= position.getCount(); result++) {
                            partWidth += position.getNode().getCharWidth(result);
                        }
                    }
                    width += partWidth;
                }
            } else {
                // When the target itself is not breakable, the width is cut back to where the last
                // breakable node ended.
                width = breakableWidth;
            }
            // With trimTrailing, the width of one trailing character is removed: the character at
            // the count in a breakable target, otherwise the last character of the last breakable
            // node. The hyphen width is added afterwards.
            result = (trimTrailing ? width - (targetBreakable ? targetNode.getCharWidth(position.getCount()) : lastBreakable.getCharWidth(lastBreakable.getLength() - 1)) : width) + hyphenWidth;
            // A type-11799 target also adds its marker indent width.
            if (position.getNode().getType() == 11799) {
                result += ((MarkerNode) position.getNode()).getIndentWidth();
            }
        }
        return result;
    }

    public static boolean isChainStart(BoxItem2 node) {
        // A chain starts at a node whose style is expanded, whose type is chainable, that is not
        // detached, and that is anchored or inline.
        return node.getStyle().expanded && NodeChain.isChainable(node.getType()) && !node.isDetached() && (node.isAnchored() || node.isInLine());
    }

    public final LayoutPosition2 layout(boolean resetNodes) {
        reset();
        // `fill` returns the break position first and a second, later position. The second is
        // non-null only when a shrink fit ended the first pass early in break mode 1.
        LayoutPosition2[] results = fill(resetNodes, 0);
        LayoutPosition2 best = results[0];
        LayoutPosition2 alternative = results[1];
        // The container's trim flag follows the chosen position; the retry logic below may
        // overwrite it.
        container.trimTrailing = best.trimTrailing;
        this.cursor.currentSpan();
        check: {
            // The retry logic runs only when a break candidate was recorded. If the node after the
            // cursor is of type 12803, the forward search below decides: reaching a type-10754
            // node first allows the retry, while reaching the candidate or the end of the list
            // skips it.
            if (this.breakCandidate != null) {
                if ((BoxItem2) this.cursor.currentSpan().next != null && ((BoxItem2) this.cursor.currentSpan().next).getType() == 12803) {
                    BoxItem2 node = (BoxItem2) this.cursor.currentSpan().next;
                    BoxItem2 candidate = this.breakCandidate;
                    while (true) {
                        int found;
                        if (node != null) {
                            if (node.getType() == 10754) {
                                found = 1;
                            } else {
                                if (node != candidate) {
                                    node = (BoxItem2) node.next;
                                    continue;
                                }
                                found = 0;
                            }
                        } else {
                            found = 0;
                        }
                        if (found != 0) {
                            break;
                        }
                        break check;
                    }
                }
                Container4 owner = container;
                // How far the content up to the candidate overflows under the current break mode.
                // A retry is attempted only when this is positive.
                int overflow = ImageDecoder.measure((BoxItem2) owner.firstChild, this.breakCandidate, owner.getBreakMode()).overflow;
                if (overflow > 0) {
                    TextCursor start = best.position;
                    TabState tabState = this.tabs;
                    LayoutPosition2 later = null;
                    // Starts one step past the best position and looks, within the range reported
                    // by `BreakFinder.findRange`, for the first break character from index
                    // first+count-1 up to end. Finding one gives a hyphenated retry position
                    // without another fill pass.
                    RangeCursor scan = new RangeCursor(start.getNode(), null);
                    scan.setPosition(start);
                    scan.moveNext();
                    Container4 target = container;
                    TextCursor scanPosition = scan.spanAlt;
                    TextCursor breakPosition;
                    find: {
                        if (BreakFinder.isApplicable(target, scanPosition.getNode().getType())) {
                            BreakFinder finder = new BreakFinder();
                            finder.tabs = tabState;
                            finder.container = target;
                            IntHolder first = new IntHolder(0);
                            IntHolder count = new IntHolder(0);
                            IntHolder end = new IntHolder(0);
                            TextBuffer buffer = finder.findRange(scanPosition, first, count, end);
                            int firstValue = first.value;
                            int countValue = count.value;
                            int endValue = end.value;
                            if (buffer != null) {
                                RangeCursor walker = new RangeCursor(scanPosition.getNode(), null);
                                walker.setPosition(scanPosition);
                                for (int i = firstValue + countValue - 1; i < endValue; i++) {
                                    if (MathUtils.isBreakChar(buffer.chars[i])) {
                                        breakPosition = walker.spanAlt;
                                        break find;
                                    }
                                    walker.moveNext();
                                }
                            }
                        }
                        breakPosition = null;
                    }
                    LayoutPosition2 retry;
                    if (breakPosition == null) {
                        retry = null;
                    } else {
                        retry = new LayoutPosition2(breakPosition.getNode(), breakPosition.getCount(), true, null);
                    }
                    // Without such a character, a second pass restarts at the candidate with
                    // `lineEnded` set and the cursor marked before the candidate's bound. `fill`
                    // then runs with `limit` raised by the overflow and in retry mode.
                    if (retry == null) {
                        int candidatePosition = this.candidatePosition;
                        BoxItem2 candidate = this.breakCandidate;
                        lineEnded = true;
                        this.position = candidatePosition;
                        RangeCursor current = this.cursor;
                        BoxItem2 bound = RangeCursor.findBound(candidate, current.end, true, true);
                        current.cursor.markBefore(bound);
                        retry = fill(resetNodes, overflow)[0];
                    }
                    Container4 target2 = container;
                    TabState tabs2 = this.tabs;
                    // Break mode and trimming are cleared, then set again according to which
                    // position wins.
                    int previousMode = target2.getBreakMode();
                    target2.setBreakMode(0);
                    target2.trimTrailing = false;
                    boolean same = best.position.isSamePosition(retry.position);
                    // With a previous break mode of 2 the retry always wins, and mode 2 is
                    // restored only if the retry moved the break.
                    if (previousMode == 2) {
                        if (!same) {
                            target2.setBreakMode(2);
                        }
                        best = retry;
                    } else if (!same || alternative != null) {
                        if (!same) {
                            later = retry;
                        }
                        int bestExtent = ImageDecoder.measure((BoxItem2) target2.firstChild, best.position.getNode(), 1).extent;
                        int alternativeExtent = alternative == null ? 0 : ImageDecoder.measure((BoxItem2) target2.firstChild, alternative.position.getNode(), 1).extent;
                        int lineWidth = target2.lineWidth;
                        double bestRatio = (double) (lineWidth - measureTo(target2, best, tabs2)) / bestExtent;
                        if (alternative != null && (double) (lineWidth - measureTo(target2, alternative, tabs2)) / alternativeExtent <= 0.975) {
                            best = alternative;
                        } else if (later != null) {
                            // Example: lineWidth 10000, best measures 9000 with extent 4, so
                            // bestRatio is 250. The retry measures 10500 with overflow 1000, so
                            // laterRatio is 0.5, and the retry wins because 250 > 0.5 and neither
                            // is hyphenated.
                            double laterRatio = (double) (measureTo(target2, later, tabs2) - lineWidth) / overflow;
                            // The retry is rejected when it overruns by more than the overflow. A
                            // hyphenated retry against an unhyphenated best needs a best ratio
                            // above 0.98. A hyphenated best loses to an unhyphenated retry;
                            // otherwise the retry wins only if best's ratio is larger.
                            if (!(laterRatio > 1.0) && (!best.hyphenated && later.hyphenated ? !(bestRatio <= 0.98) : best.hyphenated && !later.hyphenated || !(bestRatio <= laterRatio))) {
                                best = later;
                            }
                        }
                        int mode;
                        boolean trim;
                        // Taking the retry sets break mode 1 with the retry's trim flag. Keeping a
                        // trimming best sets mode 1 with trimming off. Anything else sets mode 0.
                        if ((best == retry ? 1 : 0) != 0) {
                            mode = 1;
                            target2.setBreakMode(mode);
                            trim = best.trimTrailing;
                        } else if (best.trimTrailing) {
                            target2.setBreakMode(1);
                            trim = false;
                        } else {
                            mode = 0;
                            target2.setBreakMode(mode);
                            trim = best.trimTrailing;
                        }
                        target2.trimTrailing = trim;
                    } else {
                        // Here both passes reached the same break and there is no alternative. The
                        // retry is taken, in mode 1, only when best trims and the retry does not.
                        target2.getBreakMode();
                        if (!best.trimTrailing || retry.trimTrailing) {
                            target2.setBreakMode(0);
                            target2.trimTrailing = best.trimTrailing;
                        } else {
                            target2.setBreakMode(1);
                            target2.trimTrailing = retry.trimTrailing;
                            best = retry;
                        }
                    }
                }
            }
        }
        // When compression left a hang position, the whole line is laid out again from a reset.
        // `fitOverflow` stops at that position, and the second result is ignored.
        if (hangPosition != null) {
            reset();
            best = fill(resetNodes, 0)[0];
            container.trimTrailing = best.trimTrailing;
        }
        TabState tabState = this.tabs;
        Container4 owner = container;
        // Restore the tab positions saved during the layout passes
        for (SizedNode tab : tabState.savedPositions.keySet()) {
            // Only tabs that are still laid out and belong to this container get their saved
            // position back.
            if (tab.isLaidOut() && tab.getContainer() == owner) {
                tab.position = tabState.savedPositions.get(tab).intValue();
            }
        }
        // Cleared so the next layout starts with no saved tab positions.
        tabState.savedPositions.clear();
        return best;
    }

    /**
     * Runs one pass over the line and returns two positions: the break, and a second non-null
     * entry only when a shrink fit in break mode 1 ended the first pass early, in which case the
     * early break comes first. `extra` widens the limit and, when positive, switches on retry
     * rules. Callers must reset or position the cursor first.
     */
    public final LayoutPosition2[] fill(boolean resetNodes, int extra) {
        RangeCursor existing = this.cursor;
        if (existing != null) {
            existing.currentSpan();
        }
        container.getStyle();
        LineContext context = new LineContext(container, this.cursor);
        Container4 target = container;
        limit = target.lineWidth + extra;
        int hasContent;
        // On a first line, the leaves from the first child are scanned, skipping type-0 and
        // chainable nodes. Finding a node that is neither a break code nor chainable sets
        // `hasContent`. Chain layout and the negative-room rule run only when `hasContent` is 0.
        if (target.isFirstLine()) {
            TreeNode child = target.firstChild;
            int found;
            while (true) {
                BoxItem2 node = (BoxItem2) child;
                if (node != null) {
                    if (node.getType() == 0) {
                        child = node.getNextLeaf();
                        continue;
                    }
                    if (!CodeRanges.isBreakCode(node.getType())) {
                        if (!NodeChain.isChainable(node.getType())) {
                            found = 1;
                            break;
                        }
                        child = node.getNextLeaf();
                        continue;
                    }
                }
                found = 0;
                break;
            }
            if (found != 0) {
                hasContent = 1;
            } else {
                hasContent = 0;
            }
        } else {
            hasContent = 0;
        }
        // `checkWidth` is 1 exactly when `hasContent` is 0 and switches on the width checks below.
        // The fixed-tab rule can switch it off for the rest of the pass.
        int checkWidth = hasContent ^ 1;
        int retrying;
        if (extra > 0) {
            retrying = 1;
        } else {
            retrying = 0;
        }
        // The loop repeats until a step with code 1 arrives. The labelled blocks decide what
        // happens on exit: leaving `ended` or `noEarly` gives no early position and no
        // hyphenation, leaving `withEarly` keeps an early position, and the plain break after
        // shrinkToFit reports hyphenation.
        Step step = Step.NEXT;
        boolean forcedBreak = false;
        boolean anchorStretch = false;
        boolean anchorPlain = false;
        TextCursor hang = null;
        boolean hyphenated;
        LayoutPosition2 early;
        while (true) {
            withEarly: {
                noEarly: {
                    ended: {
                        if ((step.code != 1 ? 1 : 0) != 0) {
                            if (hasContent == 0) {
                                // Chain handling: the first time a node in a chain is met, the
                                // chain is built and sized.
                                if (!isChainStart(this.cursor.currentSpan())) {
                                    step = Step.PROCEED;
                                } else {
                                    BoxItem2 node = this.cursor.currentSpan();
                                    if (node.getChain() == null) {
                                        node.getStyle();
                                        node.getType();
                                        if (!node.isAnchored()) {
                                            node.isInLine();
                                        }
                                        BoxItem2 first = NodeChain.findEnd(node, false);
                                        BoxItem2 last = NodeChain.findEnd(node, true);
                                        if (last.getChildCount() > 1) {
                                            BoxItem2 lastItem = last.getItem(last.getChildCount() - 1);
                                            if (first == last) {
                                                first = lastItem;
                                            }
                                        }
                                        // The chain width is the inline owner's lineWidth minus
                                        // 1000, floored at 0, for an inline first node, and
                                        // otherwise the first node's frame width.
                                        int chainWidth = first.isInLine() ? Math.max(((Container4) first.getContainer()).lineWidth - 1000, 0) : first.format.frame.width;
                                        NodeChain chain = new NodeChain(first, last, chainWidth);
                                        Iterator<BoxItem2> iterator = chain.iterator();
                                        int minWidth = 0;
                                        int itemCount = 0;
                                        int naturalWidth = 0;
                                        while (true) {
                                            NodeChain.ChainIterator iter = (NodeChain.ChainIterator) iterator;
                                            if (!iter.hasNext()) {
                                                break;
                                            }
                                            BoxItem2 item = iter.current;
                                            naturalWidth = item.getNaturalWidth() + naturalWidth;
                                            minWidth += item.getMinWidth(item.getNaturalWidth());
                                            itemCount += item.getChildCount();
                                        }
                                        int available = chain.width;
                                        scale: {
                                            // If the summed minimum widths fit, `percent` is set
                                            // to Integer.MIN_VALUE and the minimums stand. If the
                                            // natural widths overflow, `percent` becomes the
                                            // fitting percentage (at least 1) and the minimum
                                            // becomes the scaled naturals. For example, available
                                            // 5000 and natural 8000 give 62. Otherwise `percent`
                                            // is 100 and the natural widths are used.
                                            if (minWidth <= available) {
                                                chain.percent = Integer.MIN_VALUE;
                                            } else {
                                                if (naturalWidth > available) {
                                                    chain.percent = Math.max((int) (available * 100.0F / naturalWidth), 1);
                                                    Iterator<BoxItem2> scaled = chain.iterator();
                                                    minWidth = 0;
                                                    while (true) {
                                                        NodeChain.ChainIterator iter = (NodeChain.ChainIterator) scaled;
                                                        if (!iter.hasNext()) {
                                                            break scale;
                                                        }
                                                        minWidth += Percent.of(iter.current.getNaturalWidth(), chain.percent);
                                                    }
                                                }
                                                chain.percent = 100;
                                                minWidth = naturalWidth;
                                            }
                                        }
                                        // The leftover width is spread as equal gaps between the
                                        // items, with the remainder kept apart. Example: remaining
                                        // 1000 over 4 items gives gap 333 (1000/3) and remainder
                                        // 1. With one item or none, all of the leftover stays in
                                        // `remainder`.
                                        int remaining = chain.width - minWidth;
                                        if (itemCount > 1) {
                                            itemCount--;
                                            chain.gap = remaining / itemCount;
                                            remaining %= itemCount;
                                        }
                                        chain.remainder = remaining;
                                        // A non-default direction on the chain's first node is
                                        // copied to every other member through a rebuilt format.
                                        if (!chain.first.format.getDirection().equals(LayoutDirection.DEFAULT)) {
                                            Iterator<BoxItem2> items = chain.iterator();
                                            while (true) {
                                                NodeChain.ChainIterator iter = (NodeChain.ChainIterator) items;
                                                if (!iter.hasNext()) {
                                                    break;
                                                }
                                                BoxItem2 item = iter.current;
                                                if (item != chain.first) {
                                                    FormatBuilder builder = FormatBuilder.from(item.format);
                                                    LayoutDirection direction = chain.first.format.getDirection();
                                                    builder.ensureMutable();
                                                    builder.direction = direction;
                                                    item.setFormat(FormatBuilder.build(builder));
                                                }
                                            }
                                        }
                                        // Each member's layout and metrics are reset and it is
                                        // linked to the shared chain, so later members are found
                                        // already sized.
                                        Iterator<BoxItem2> items = chain.iterator();
                                        while (true) {
                                            NodeChain.ChainIterator iter = (NodeChain.ChainIterator) items;
                                            if (!iter.hasNext()) {
                                                break;
                                            }
                                            BoxItem2 item = iter.current;
                                            item.resetLayout();
                                            item.resetMetrics();
                                            item.layoutData.chain = chain;
                                        }
                                    }
                                    NodeChain chain = node.getChain();
                                    BoxItem2 firstNode = RangeCursor.findFirst((BoxItem2) container.firstChild);
                                    BoxItem2 chainFirst;
                                    // A chain that would pass the limit, and does not start the
                                    // line, pushes the break before its first node. `lineEnded` is
                                    // cleared so the backward search below runs. Otherwise the
                                    // whole chain width is taken at once and the cursor jumps past
                                    // its last node.
                                    if (this.position + chain.width > limit && (chainFirst = chain.first) != firstNode) {
                                        this.cursor.removeBefore(chainFirst);
                                        this.cursor.movePrevious();
                                        this.lineEnded = false;
                                        step = Step.STOP;
                                    } else {
                                        this.position += chain.width;
                                        this.cursor.removeBefore((BoxItem2) chain.last.next);
                                        step = Step.NEXT;
                                    }
                                }
                                if (Step.isHandled(step)) {
                                    continue;
                                }
                            }
                            this.cursor.currentSpan();
                            isChainStart(this.cursor.currentSpan());
                            // With resetNodes set, every visited node has its state and flags 4, 8 and 16
                            // cleared. A node that had flag 4 or 8 set, or was dirty, is
                            // invalidated with 3.
                            if (resetNodes) {
                                BoxItem2 node = this.cursor.currentSpan();
                                node.setState(0);
                                int wasMarked = !node.hasFlag((short) 4) && !node.hasFlag((short) 8) && !node.isDirty() ? 0 : 1;
                                node.setFlag((short) 4, false);
                                node.setFlag((short) 8, false);
                                node.setFlag((short) 16, false);
                                if (wasMarked != 0) {
                                    node.invalidate(3);
                                }
                            }
                            BoxItem2 node = this.cursor.currentSpan();
                            // For an object node that is not East Asian and not suppressed, the
                            // first such object after another kind of node decides, from its
                            // style, between stretch and plain. Consecutive objects keep that
                            // choice, and any other node clears both flags.
                            if (node.isObject() && !isEastAsianInline(node.getInlineNode()) && !node.getStyle().suppressLineNumbers) {
                                if ((!anchorStretch && !anchorPlain ? 0 : 1) == 0) {
                                    if (allowsStretch(node.getStyle()) && node.isStretchable()) {
                                        anchorStretch = true;
                                    } else {
                                        anchorStretch = false;
                                    }
                                    anchorPlain = !anchorStretch;
                                }
                            } else {
                                anchorStretch = false;
                                anchorPlain = false;
                            }
                            BoxItem2 next = this.cursor.currentSpan();
                            // Once any node in the pass is compressible, the flag stays set, and
                            // it later allows `fitOverflow` to try compression.
                            boolean compressible = context.hasCompressible;
                            context.hasCompressible = next.isCompressible() | compressible;
                            int end;
                            // `end` is where the node would end if taken whole. A marker measures
                            // its indent and is remembered as `lastMarker` only when that end
                            // still fits the limit.
                            if (this.cursor.currentSpan().getType() == 11799) {
                                MarkerNode marker = (MarkerNode) this.cursor.currentSpan();
                                int position = this.position;
                                end = marker.getIndentWidth() + position;
                                if (limit >= end) {
                                    this.lastMarker = marker;
                                }
                            } else {
                                int position = this.position;
                                end = this.cursor.currentSpan().getWidth() + position;
                            }
                            boolean breakKind = this.cursor.currentSpan().getKind() == 5121 && this.cursor.currentSpan().getType() != 12803;
                            // `special` is 1 for text, and for object nodes that are East Asian or
                            // sit in a container with suppressLineNumbers. Such nodes may be taken
                            // whole.
                            int special = !CharRanges.isText(this.cursor.currentSpan().getType())
                                    && (!this.cursor.currentSpan().isObject() || !isEastAsianInline(this.cursor.currentSpan().getInlineNode()) && !container.getStyle().suppressLineNumbers) ? 0 : 1;
                            int room = limit - end;
                            // For pixel-based formats the room is scaled: divided by 1000, divided
                            // by 72 and multiplied by 96, so 7500 becomes 10. Only the sign of
                            // `room` is used below.
                            if (this.cursor.currentSpan().format.usesPixels()) {
                                double d = room;
                                if (this.cursor.currentSpan().format.getRenderer() == null) {
                                    throw null;
                                }
                                room = MathUtils.round((float) (d / 1000.0) / 72.0 * 96.0F);
                            }
                            boolean fits;
                            // `fits` means the node may be taken whole without per-character
                            // measuring. It is false for nodes that are neither special nor
                            // stretch anchors, and for any node that overflows the limit when
                            // `hasContent` is 0.
                            if (special == 0 && !anchorStretch || room < 0 && hasContent == 0) {
                                fits = false;
                            } else {
                                fits = true;
                            }
                            if (!fits) {
                                int overWidth;
                                // The first breakable node ending past lineWidth, with no
                                // candidate yet and a nonzero break mode, becomes the break
                                // candidate used by `layout`'s retry.
                                if (container.getBreakMode() != 0 && this.breakCandidate == null && checkWidth != 0 && end > container.lineWidth) {
                                    overWidth = 1;
                                } else {
                                    overWidth = 0;
                                }
                                if (overWidth != 0 && isBreakCandidate(this.cursor.currentSpan())) {
                                    this.candidatePosition = this.position;
                                    this.breakCandidate = this.cursor.currentSpan();
                                }
                                handled: {
                                    // For a stretch anchor, the whitespace after it is skipped and
                                    // its width summed. A non-empty break code after that ends the
                                    // line just after it. Otherwise the node after the whitespace
                                    // can become the candidate, positioned past the anchor and the
                                    // spaces.
                                    if (anchorStretch) {
                                        BoxItem2 following = this.cursor.currentSpan();
                                        int spaceWidth = 0;
                                        while (true) {
                                            following = RangeCursor.findFirst((BoxItem2) following.next);
                                            if (following == null || !following.isWhitespace()) {
                                                break;
                                            }
                                            spaceWidth += following.getWidth();
                                        }
                                        if (CodeRanges.isBreakCode(following.getType()) && !following.isEmpty()) {
                                            RangeCursor current = this.cursor;
                                            BoxItem2 bound = RangeCursor.findBound(following, current.end, true, true);
                                            current.cursor.markAfter(bound);
                                            this.lineEnded = true;
                                            step = Step.STOP;
                                            break handled;
                                        }
                                        if (overWidth != 0 && isBreakCandidate(following)) {
                                            int candidate = this.position + spaceWidth;
                                            this.candidatePosition = this.cursor.currentSpan().getWidth() + candidate;
                                            this.breakCandidate = following;
                                        }
                                    }
                                    // A break node with no pending tab ends the line. The cursor
                                    // steps back and then climbs (previous siblings inside this
                                    // container, parents outside it) to the nearest type-10754
                                    // node, falling back to the current node, and the span is set
                                    // after it.
                                    if (this.cursor.currentSpan() instanceof BreakNode && this.tabs.pendingTab == null) {
                                        this.lineEnded = true;
                                        if (this.cursor.movePrevious()) {
                                            this.cursor.currentSpan();
                                            BoxItem2 paragraph;
                                            for (paragraph = this.cursor.currentSpan(); paragraph != null && paragraph.getType() != 10754; paragraph = (BoxItem2) ((Container4) paragraph.getContainer()
                                                    == container ? paragraph.getPrevious() : paragraph.parent)) {}
                                            if (paragraph == null) {
                                                paragraph = this.cursor.currentSpan();
                                            }
                                            this.cursor.setSpanAfter(paragraph);
                                        }
                                        step = Step.STOP;
                                    } else {
                                        step = Step.PROCEED;
                                    }
                                }
                                if (Step.isHandled(step)) {
                                    continue;
                                }
                            }
                            // Retry pass: a type-12803 node stops the line just before it, and
                            // non-plain nodes go on normally. After a plain anchor the spaces are
                            // skipped, and the line ends after them unless the next node is not
                            // breakable or the break rules allow a break there.
                            if (retrying != 0) {
                                BreakRules rules = context.breakRules;
                                if (this.cursor.currentSpan().getType() == 12803) {
                                    this.cursor.movePrevious();
                                    this.lineEnded = true;
                                    step = Step.STOP;
                                } else if (!anchorPlain) {
                                    step = Step.PROCEED;
                                } else {
                                    BoxItem2 skipped = skipSpaces(this.cursor);
                                    if (!ImageDecoder.isBreakable(this.cursor.currentSpan()) || rules != null && rules.allowsBreakAt(this.cursor)) {
                                        step = Step.NEXT;
                                    } else {
                                        RangeCursor current = this.cursor;
                                        BoxItem2 bound = RangeCursor.findBound(skipped, current.end, true, true);
                                        current.cursor.markAfter(bound);
                                        this.lineEnded = true;
                                        step = Step.STOP;
                                    }
                                }
                                if (Step.isHandled(step)) {
                                    continue;
                                }
                            }
                            // Once a forced break is seen, `forcedBreak` stays set for the rest of
                            // the pass, so `skipNode` never takes later nodes whole.
                            if (this.cursor.currentSpan().isForcedBreak()) {
                                forcedBreak = true;
                            }
                            step = skipNode(breakKind, fits, forcedBreak, anchorPlain);
                            // A node taken whole by `skipNode` or closed by a pending tab restarts
                            // the loop. Only nodes left over reach the measuring below.
                            if (Step.isHandled(step) || Step.isHandled(step = applyPendingTab())) {
                                continue;
                            }
                            // A non-empty break code ends the line at the cursor.
                            if (!CodeRanges.isBreakCode(this.cursor.currentSpan().getType()) || this.cursor.currentSpan().isEmpty()) {
                                if (!this.cursor.currentSpan().isObject() || !forcedBreak && !container.getStyle().suppressLineNumbers && !isEastAsianInline(this.cursor.currentSpan().getInlineNode()) && !anchorStretch) {
                                    this.cursor.currentSpan().isObject();
                                }
                                // After a forced break, whitespace is not counted: the cursor
                                // steps back and the pass ends.
                                if (forcedBreak && this.cursor.currentSpan().isWhitespace()) {
                                    this.cursor.movePrevious();
                                } else {
                                    int width = measureCurrent();
                                    // Integer.MAX_VALUE from `measureCurrent` means a tab does not
                                    // fit. The line ends before the node unless that node is the
                                    // first child, in which case it counts as zero width.
                                    if ((width == Integer.MAX_VALUE ? 1 : 0) != 0) {
                                        if (this.cursor.currentSpan() instanceof SizedNode) {
                                            SizedNode.class.isInstance(this.cursor.currentSpan());
                                        }
                                        if ((BoxItem2) container.firstChild != this.cursor.currentSpan()) {
                                            this.cursor.movePrevious();
                                            this.lineEnded = true;
                                            step = Step.STOP;
                                        } else {
                                            width = 0;
                                            step = Step.PROCEED;
                                        }
                                    } else {
                                        step = Step.PROCEED;
                                    }
                                    if (Step.isHandled(step)) {
                                        continue;
                                    }
                                    int newPosition = this.position + width;
                                    this.position = newPosition;
                                    boolean fixedTab;
                                    boolean positioned;
                                    // For tab nodes, a zero-width result means the tab is pending.
                                    // The check below then uses the tab offset, so it tests where
                                    // the tab would land.
                                    if (this.cursor.currentSpan().getType() == 12803) {
                                        SizedNode tab = (SizedNode) this.cursor.currentSpan();
                                        fixedTab = this.tabs.fixed;
                                        positioned = tab.isPositioned();
                                        if (width == 0) {
                                            newPosition += this.tabs.tabOffset;
                                        }
                                        // In outline styles, the first fixed active tab widens the
                                        // limit once by the owner's extraWidth.
                                        if (isOutline() && this.tabs.isActive() && this.tabs.fixed && !this.extraAdded) {
                                            limit += ((BoolSetter) ((InlineNode) container.owner).layoutState).extraWidth;
                                            this.extraAdded = true;
                                        }
                                    } else {
                                        positioned = false;
                                        fixedTab = false;
                                    }
                                    // Width checks are skipped for kind-5121 nodes and once
                                    // `checkWidth` is off.
                                    if (checkWidth != 0 && this.cursor.currentSpan().getKind() != 5121) {
                                        int previousPosition = this.position - width;
                                        // A fixed, unpositioned tab in a non-outline line that
                                        // lands at or past the limit: if the node before it is
                                        // whitespace that already started past the limit, the line
                                        // ends there. Otherwise width checks are switched off for
                                        // the rest of the pass.
                                        if (!isOutline() && fixedTab && !positioned && newPosition >= limit) {
                                            if (this.cursor.movePrevious()) {
                                                if (this.cursor.currentSpan().isWhitespace() && previousPosition >= limit) {
                                                    this.lineEnded = true;
                                                    break ended;
                                                }
                                                this.cursor.moveNext();
                                            }
                                            checkWidth = 0;
                                        } else if (this.tabs.pendingTab == null && this.position > limit) {
                                            this.lineEnded = false;
                                            step = handleOverflow();
                                            if (!Step.isHandled(step)) {
                                                step = checkBreak(context.breakRules);
                                                if (!Step.isHandled(step)) {
                                                    BoolHolder endedHolder = new BoolHolder(this.lineEnded);
                                                    Holder hangHolder = new Holder<>(hang);
                                                    step = context.fitOverflow(previousPosition, this.position, limit, this.hangPosition, endedHolder, hangHolder);
                                                    this.lineEnded = endedHolder.value;
                                                    hang = (TextCursor) hangHolder.value;
                                                    if (!Step.isHandled(step)) {
                                                        // Nothing handled the overflow, so the cursor backs
                                                        // off one step. If that lands on a kind-5121 node,
                                                        // it moves forward again, and it ends the line on a
                                                        // following break code.
                                                        this.cursor.movePrevious();
                                                        if (this.cursor.currentSpan().getKind() == 5121) {
                                                            this.cursor.moveNext();
                                                            if (this.cursor.isAfter()) {
                                                                this.cursor.moveNext();
                                                                if (CodeRanges.isBreakCode(this.cursor.currentSpan().getType())) {
                                                                    this.lineEnded = true;
                                                                } else {
                                                                    this.cursor.movePrevious();
                                                                }
                                                            }
                                                        }
                                                        // If the content can be shrunk to fit: in break mode
                                                        // 1 on a first pass, this break is returned as an
                                                        // early hyphenated result while the scan goes on,
                                                        // otherwise the line ends hyphenated here. If not,
                                                        // the pass exits with `lineEnded` false and the
                                                        // backward search runs.
                                                        if (BreakFinder.shrinkToFit(container, this.tabs, extra, this.cursor, previousPosition)) {
                                                            if (container.getBreakMode() == 1 && retrying == 0) {
                                                                early = new LayoutPosition2(this.cursor.currentSpan(), this.cursor.getCount(), true, null);
                                                                break withEarly;
                                                            }
                                                            this.lineEnded = true;
                                                            early = null;
                                                            hyphenated = true;
                                                            break;
                                                        }
                                                        break noEarly;
                                                    }
                                                }
                                            }
                                            continue;
                                        }
                                    }
                                    // Moves to the next position in the range, or ends the pass
                                    // once the cursor is at its end.
                                    if (!this.cursor.isAtEnd()) {
                                        this.cursor.moveNext();
                                        continue;
                                    }
                                }
                            } else {
                                this.lineEnded = true;
                            }
                        }
                    }
                }
                early = null;
            }
            hyphenated = false;
            break;
        }
        boolean adjusted = context.adjusted;
        // The cursor position at the end of the pass is captured only when compression was
        // accepted, so it can be checked against the final break.
        TextCursor endPosition = adjusted ? new TextCursor(this.cursor.currentSpan(), this.cursor.getCount()) : null;
        // The pass ended by overflow, so the search walks back from the cursor to a legal break.
        // `previous` is where it must stop, and a type-12803 last item counts as the last tab only
        // when it is marked last.
        if (!this.lineEnded) {
            Container4 lineOwner = container;
            RangeCursor lineCursor = this.cursor;
            BreakRules rules = context.breakRules;
            boolean extraAdded = this.extraAdded;
            MarkerNode marker = this.lastMarker;
            RunStyle style = lineOwner.getStyle();
            BoxItem2 first = (BoxItem2) lineOwner.firstChild;
            RangeCursor scan = new RangeCursor(lineCursor);
            BoxItem2 previous = RangeCursor.findPrevious(first, lineCursor.currentSpan());
            if (!(lineOwner.getLastItem(true, true) instanceof SizedNode)) {
                lineOwner.getLastItem(true, true).getType();
            }
            int lastType = lineOwner.getLastItem(true, true).getType();
            BoxItem2 lastTab;
            if (lastType == 12803) {
                Class<SizedNode> sizedClass = SizedNode.class;
                BoxItem2 lastItem = lineOwner.getLastItem(true, true);
                lastTab = (SizedNode) (!sizedClass.isInstance(lastItem) ? null : lastItem);
                if (!lastTab.isLast()) {
                    lastTab = null;
                }
            } else {
                lastTab = null;
            }
            // Walk back from the overflow point to a position where the line may break
            while (true) {
                // A chain cannot be split, so the search jumps to just before the chain's first
                // node. If the chain begins at `previous`, the search stops and the cursor stays
                // where it is.
                if (scan.currentSpan().getChain() != null) {
                    BoxItem2 chainFirst = scan.currentSpan().getChain().first;
                    if (chainFirst == previous) {
                        scan.currentSpan();
                        break;
                    }
                    scan.removeBefore(chainFirst);
                    scan.movePrevious();
                    if (scan.currentSpan().getChain() != null) {
                        continue;
                    }
                }
                // On reaching the last tab while the cursor sits on it, the tab's break is cleared
                // and the cursor moves past it. It moves one more step only if the next node is a
                // separator, or a break code whose bits 0xe0 are all clear.
                if (scan.currentSpan() == lastTab) {
                    if (lineCursor.currentSpan() == lastTab) {
                        lineCursor.currentSpan().clearBreak();
                        lineCursor.moveNext();
                        if (lineCursor.isAfter() && (BoxItem2) lineCursor.currentSpan().next != null) {
                            int nextType = ((BoxItem2) lineCursor.currentSpan().next).getType();
                            if ((CodeRanges.isBreakCode(nextType) && (nextType & 0xe0) == 0 ? 1 : 0) == 0 && !CharRanges.isSeparator(((BoxItem2) lineCursor.currentSpan().next).getType())) {
                                break;
                            }
                            lineCursor.moveNext();
                        }
                    }
                    break;
                }
                if (scan.currentSpan().isDetached()) {
                    break;
                }
                blocked: {
                    // Whitespace that cannot stretch and is not hangable by the rules is itself
                    // the break: control falls through to `seekTo` at the scan position. Every
                    // other node goes through the checks below.
                    if ((scan.currentSpan().isWhitespace() && (!allowsStretch(style) || !scan.currentSpan().isStretchable()) ? 1 : 0) == 0 || rules != null && rules.isHangable(scan)) {
                        // A kind-4096 node ends the search: unless extra width was added or it is
                        // `previous`, the cursor is set after the bound of its enclosing node,
                        // provided that node is not of kind 5121.
                        if (scan.currentSpan().getKind() == 4096 && !extraAdded) {
                            if (scan.currentSpan() != previous) {
                                scan.currentSpan();
                                BoxItem2 enclosing = RangeCursor.findEnclosing((BoxItem2) scan.currentSpan().parent, previous);
                                if (enclosing != null) {
                                    scan.currentSpan();
                                }
                                if (enclosing != null && enclosing.getKind() != 5121) {
                                    BoxItem2 bound = RangeCursor.findBound(enclosing, lineCursor.end, true, true);
                                    lineCursor.cursor.markAfter(bound);
                                }
                            }
                            break;
                        }
                        if (scan.getCount() >= 0 && scan.getCount() >= scan.currentSpan().getLength() && scan.currentSpan().getLength() == 0) {
                            scan.currentSpan().getType();
                        }
                        // Reaching the remembered marker puts the break just before it.
                        if (scan.currentSpan() == marker) {
                            lineCursor.removeBefore(scan.currentSpan());
                            break;
                        }
                        // The search moves on unless this node allows a break after it: type
                        // 11284, type 11285 outside plain compression, or a '-' in a type-9217
                        // node, each not prohibited by the rules, not a leading node after the
                        // cursor in outline style, and not on the first line. A node that allows a
                        // break makes the search stop here.
                        if ((scan.currentSpan().getType() != 11284 || !isBreakAllowed(style))
                                && (scan.currentSpan().getType() != 11285 || (style.outlineLevel == 0 && style.punctuationCompress && style.compressionMode != 0 ? 0 : 1) == 0)
                                && (scan.currentSpan().getType() != 9217 || scan.charAt() != '-' || !isBreakAllowed(style)) || rules != null && rules.isProhibited(scan)
                                || scan.currentSpan().isLeading() && scan.isAfter() && style.isOutlineLevel() || scan.currentSpan().isFirstLine()) {
                            // A type-9752 node outside any block puts the break just before it.
                            if (scan.currentSpan().getType() == 9752) {
                                BoxItem2 enclosing = RangeCursor.findEnclosing((BoxItem2) scan.currentSpan().parent, previous);
                                if ((enclosing != null && enclosing.isBlock() ? 1 : 0) == 0) {
                                    lineCursor.removeBefore(scan.currentSpan());
                                    break;
                                }
                            }
                            // With break rules, the neighbours on each side of the scan position
                            // are compared. The break is taken here when either neighbour is
                            // punctuation, either is compressible, they are not both Latin script,
                            // and in strict mode they do not form a rule pair. Nodes of types 9753
                            // and 9754 next to it rule this out.
                            if (rules != null) {
                                boolean strict = ((BoolSetter) scan.currentSpan().getInlineNode().layoutState).isStrict();
                                RangeCursor before = new RangeCursor(scan);
                                boolean hasBefore = BreakRules.stepBack(before, true);
                                RangeCursor after = new RangeCursor(scan);
                                boolean hasAfter = BreakRules.stepForward(after);
                                int keep;
                                if (hasBefore && hasAfter) {
                                    TextCursor beforePosition = before.spanAlt;
                                    TextCursor afterPosition = after.spanAlt;
                                    if (beforePosition.getNode().getType() != 9754 && beforePosition.getNode().getType() != 9753 && afterPosition.getNode().getType() != 9753) {
                                        BoxItem2 beforeNode = beforePosition.getNode();
                                        BoxItem2 afterNode = afterPosition.getNode();
                                        if ((!BreakRules.isPunctuation(beforeNode) && !BreakRules.isPunctuation(afterNode) || !beforeNode.isCompressible() && !afterNode.isCompressible()
                                                || ImageDecoder.isLatinScript(beforeNode.script) && ImageDecoder.isLatinScript(afterNode.script) ? 0 : 1) != 0 && (!strict || !rules.isPair(beforePosition, afterPosition))) {
                                            keep = 1;
                                        } else {
                                            keep = 0;
                                        }
                                    } else {
                                        keep = 0;
                                    }
                                } else {
                                    keep = 0;
                                }
                                if (keep != 0) {
                                    break blocked;
                                }
                            }
                            // A break opportunity not prohibited by the rules puts the break after
                            // the node. In outline style it does not when the node is leading and
                            // attached or is `previous`, and a leading node then steps the cursor
                            // back one; outside outline style it does not under widow control.
                            if (scan.currentSpan().isBreakOpportunity() && (rules == null || !rules.isProhibited(scan))) {
                                if (style.isOutlineLevel()) {
                                    if ((scan.currentSpan().isLeading() && (scan.currentSpan().isAttached() || scan.currentSpan() == previous) ? 1 : 0) == 0) {
                                        lineCursor.setSpanAfter(scan.currentSpan());
                                        if (scan.currentSpan().isLeading()) {
                                            scan.currentSpan().isAttached();
                                            lineCursor.movePrevious();
                                        }
                                        break;
                                    }
                                } else if (!style.widowControl) {
                                    lineCursor.setSpanAfter(scan.currentSpan());
                                    break;
                                }
                            }
                            // Reaching offset 0 of `previous` ends the search with the cursor
                            // unchanged, so a line with no legal break keeps its overflow point.
                            if (scan.getCount() == 0 && scan.currentSpan() == previous) {
                                break;
                            }
                            scan.movePrevious();
                            continue;
                        }
                    }
                }
                lineCursor.seekTo(scan.currentSpan(), scan.getCount());
                break;
            }
        }
        if (adjusted) {
            // Compression is applied only when the final break is the position where it was
            // accepted. Otherwise that position is stored as `hangPosition` so `layout` re-runs
            // the line, and the break candidate is dropped in both cases.
            if (endPosition.isSamePosition(this.cursor.spanAlt)) {
                // Spread the compression amount over the collected nodes, bucket by bucket
                Adjustments adjustments = context.adjustments;
                int amount = context.adjustAmount;
                // The excess is taken from buckets 1 to 6 in order. Each bucket gives at most the
                // sum of its nodes' amounts, and the loop stops once the excess is used up.
                for (int level = 1; level < 7; level++) {
                    int index = level - 1;
                    Object[] buckets = adjustments.buckets;
                    ArrayList list;
                    if ((ArrayList) buckets[index] != null) {
                        list = (ArrayList) buckets[index];
                    } else {
                        list = null;
                    }
                    int total;
                    if (list == null) {
                        total = 0;
                    } else {
                        total = 0;
                        for (BoxItem2 node : (ArrayList<BoxItem2>) list) {
                            total += adjustments.getAmount(node);
                        }
                    }
                    if (total > 0) {
                        int applied = Math.min(amount, total);
                        Object[] buckets2 = adjustments.buckets;
                        ArrayList items;
                        if ((ArrayList) buckets2[index] != null) {
                            items = (ArrayList) buckets2[index];
                        } else {
                            items = null;
                        }
                        // Nodes of type 10754 count as many units as their length, and every other
                        // node counts as one unit.
                        int units = 0;
                        for (BoxItem2 node : (ArrayList<BoxItem2>) items) {
                            if (node.getType() == 10754) {
                                units += node.getLength();
                                continue;
                            }
                            units++;
                        }
                        // Example: 600 over 3 units is a share of 200. A node offering only 150
                        // gives 150, and the missing 50 is shared again as 16 per unit (50/3),
                        // clamped to each node's amount.
                        int share = applied / units;
                        Iterator iterator = items.iterator();
                        int leftover = 0;
                        while (iterator.hasNext()) {
                            BoxItem2 node = (BoxItem2) iterator.next();
                            int available = adjustments.getAmount(node);
                            if (share <= available) {
                                WidthAdjuster.adjust(node, -share);
                                continue;
                            }
                            WidthAdjuster.adjust(node, -available);
                            leftover += share - available;
                        }
                        if (leftover > 0) {
                            int extraShare = leftover / units;
                            for (BoxItem2 node : (ArrayList<BoxItem2>) items) {
                                int available = adjustments.getAmount(node);
                                WidthAdjuster.adjust(node, extraShare <= available ? -extraShare : -available);
                            }
                        }
                        amount -= applied;
                    }
                    if (amount <= 0) {
                        break;
                    }
                }
            } else {
                this.hangPosition = new TextCursor(this.cursor.currentSpan(), this.cursor.getCount());
            }
            this.breakCandidate = null;
        }
        LayoutPosition2[] results = new LayoutPosition2[2];
        // The final position carries the hyphenation flag and the hang position from punctuation
        // hanging.
        LayoutPosition2 last = new LayoutPosition2(this.cursor.currentSpan(), this.cursor.getCount(), hyphenated, hang);
        if (early == null) {
            results[0] = last;
            results[1] = null;
        } else {
            results[0] = early;
            results[1] = last;
            // With an early result, the cursor is moved back to it, so the breaker's state matches
            // the first result.
            this.cursor.setPosition(early.position);
        }
        return results;
    }

    public final Step checkBreak(BreakRules rules) {
        // Type 12803 always ends the line. Other nodes only affect `lineEnded` when they are break
        // opportunities, and the checks below can still end the line.
        int type = cursor.currentSpan().getType();
        int none = 0;
        boolean ended;
        if (type != 12803) {
            if (cursor.currentSpan().isBreakOpportunity()) {
                BoxItem2 parentLast = RangeCursor.findLast((BoxItem2) cursor.currentSpan().parent);
                // If the parent's last node is of type 12803, the line ends only when that node is
                // the first node of the container.
                if (parentLast != null && parentLast.getType() == 12803) {
                    if (parentLast == RangeCursor.findFirst((BoxItem2) container.firstChild)) {
                        ended = true;
                    } else {
                        ended = false;
                    }
                    lineEnded = ended;
                } else if (rules == null || !rules.allowsBreakAfter(cursor)) {
                    if (isOutline()) {
                        ended = !cursor.currentSpan().isAttached();
                    } else if ((parentLast != null && parentLast.isBreakOpportunity() && container.getStyle().widowControl ? 1 : 0) == 0) {
                        ended = true;
                    } else {
                        ended = false;
                    }
                    lineEnded = ended;
                }
            }
        } else {
            ended = true;
            lineEnded = ended;
        }
        BoxItem2 node = cursor.currentSpan();
        // A non-fixed, non-compressible node whose paragraph or own language is East Asian ends
        // the line.
        if ((!((BoolSetter) node.getInlineNode().layoutState).isFixed() && !node.isCompressible() && (DocumentHelper.isEastAsianLanguage(node.getInlineNode().paragraph.format.language) || DocumentHelper.isEastAsianLanguage(node.format.language)) ? 1 : none) != 0) {
            lineEnded = true;
        }
        // With suppressLineNumbers, whitespace ends the line and the pass stops, stepping onto a
        // directly following break code first. Every other outcome returns PROCEED, so
        // `fitOverflow` still runs.
        if (container.getStyle().suppressLineNumbers && cursor.currentSpan().isWhitespace()) {
            lineEnded = true;
            if (cursor.isAfter() && CodeRanges.isBreakCode(RangeCursor.findFirst((BoxItem2) cursor.currentSpan().next).getType())) {
                cursor.moveNext();
            }
            return Step.STOP;
        }
        // A decimal tab whose text overflowed ends the line.
        if (this.decimalTab && tabs.overflowed) {
            lineEnded = true;
        }
        return Step.PROCEED;
    }

    public final Step skipNode(boolean breakKind, boolean fits, boolean forcedBreak, boolean anchorPlain) {
        // After a forced break nothing is taken whole. A node that does not fit, is not of break
        // kind, is not a plain anchor and is not of type 10528 is left for per-character
        // measuring.
        if (forcedBreak) {
            return Step.PROCEED;
        }
        if (!breakKind && !fits && !anchorPlain && this.cursor.currentSpan().getType() != 10528) {
            return Step.PROCEED;
        }
        // `decimalTab` survives only across nodes whose type has 1024 in bits 0x1c00.
        if ((this.cursor.currentSpan().getType() & 0x1c00) != 1024) {
            decimalTab = false;
        }
        Class<EmbeddedNode> embeddedClass = EmbeddedNode.class;
        BoxItem2 node = this.cursor.currentSpan();
        EmbeddedNode embedded = (EmbeddedNode) (!embeddedClass.isInstance(node) ? null : node);
        // Embedded nodes are queued for layout and the queue is flushed instead of adding their
        // width, so they do not advance `position`. Other nodes add their full width.
        if (embedded != null) {
            LayoutQueue queue = container.getDocument().getLayoutQueue();
            queue.add(embedded);
            queue.flush();
        } else {
            int position = this.position;
            this.position = this.cursor.currentSpan().getWidth() + position;
        }
        RangeCursor current = this.cursor;
        // The cursor moves past the node, and NEXT makes the loop start over at the following one.
        current.removeBefore((BoxItem2) current.currentSpan().next);
        return Step.NEXT;
    }

    /** Width of the current node; Integer.MAX_VALUE when a tab does not fit. */
    public final int measureCurrent() {
        if (cursor.currentSpan().getType() == 12803) {
            TabState tabState = this.tabs;
            Container4 line = container;
            int origin = this.origin;
            SizedNode tab = (SizedNode) cursor.currentSpan();
            int position = this.position;
            TreeNode none = null;
            if (tabState == null) {
                throw null;
            }
            int start;
            // Tab positions are measured from the container width minus the end margin in
            // right-to-left lines, and from the indent otherwise.
            if (line.isRightToLeft()) {
                start = line.getContainer().getWidth() - line.getEndMargin();
            } else {
                start = line.indent;
            }
            int containerOrigin = line.getContainer().getOrigin();
            int one = 1;
            int result = 0;
            // The stop offset is `origin` when `origin` differs from the container's origin,
            // except for a justified, auto-fit leading line whose owner has negative start and end
            // indents; in all other cases it is 0.
            int offset = (origin != containerOrigin && (line.getStyle().isJustified() && ((BoolSetter) ((InlineNode) line.owner).layoutState).isAutoFit() && line.isLeading() && ((InlineNode) line.owner).getStartIndent() < 0
                    && ((InlineNode) line.owner).getEndIndent() < 0 ? 1 : 0) == 0 ? 0 : 1) != 0 ? 0 : origin;
            TabStopResult stop;
            // A positioned tab aims at the indent (kind 0), the centre (kind 1) or the end (kind
            // 2), and needs a gap of at least its leading width (centre) or leading plus trailing
            // width (end).
            if (tab.isPositioned()) {
                AlignedTab aligned = (AlignedTab) tab;
                int current = start + position;
                int kind = aligned.kind;
                int target;
                int minimum;
                if (kind != 0) {
                    if (kind != 1) {
                        if (kind != 2) {
                            throw new IllegalStateException("Unexpected alignment value.");
                        }
                        target = Math.min(line.isRightToLeft() ? line.getContainer().getWidth() - line.indent : line.getEndMargin(), line.getContainer().getWidth());
                        int leading = aligned.getLeadingWidth();
                        minimum = aligned.getTrailingWidth() + leading;
                    } else {
                        if (aligned.relativeTo == 0) {
                            // Example: container width 10000 and indent 1000 put the centre target
                            // at 5500, and a leading line with a positive start indent moves it
                            // left by half that indent.
                            target = (line.getContainer().getWidth() + line.indent) / 2;
                            if (line.isLeading() && ((InlineNode) line.owner).getStartIndent() > 0) {
                                target -= ((InlineNode) line.owner).getStartIndent() / 2;
                            }
                        } else {
                            target = line.getContainer().getWidth() / 2;
                        }
                        minimum = aligned.getLeadingWidth();
                    }
                } else {
                    target = line.indent;
                    minimum = 0;
                }
                int gap = target - current;
                // A gap below the minimum is zero for the first node of the line, and otherwise
                // Integer.MAX_VALUE, which tells `fill` the tab does not fit.
                if (gap < minimum) {
                    if (RangeCursor.findFirst((BoxItem2) line.firstChild) == aligned) {
                        gap = 0;
                    } else {
                        gap = Integer.MAX_VALUE;
                    }
                }
                stop = new TabStopResult(gap, aligned.kind, aligned.leader, true);
            } else {
                stop = TabStopResult.compute(line, tab, start + position - origin, offset);
            }
            tabState.tabOffset = Math.max(0, stop.offset);
            tabState.alignment = stop.kind;
            if (tabState.fixed = stop.fixed) {
                tab.leader = stop.leader;
            }
            // A stop offset of Integer.MAX_VALUE gives the tab zero width and makes the method
            // return Integer.MAX_VALUE.
            if ((stop.offset != Integer.MAX_VALUE ? 0 : one) != 0) {
                tabState.setTabWidth(tab, 0);
            } else {
                tabState.container = line;
                tabState.startPosition = position;
                int alignment = tabState.alignment;
                if (alignment == 0 || alignment == 6) {
                    int offsetValue = tabState.tabOffset;
                    int width = tab.getTrailingWidth() + offsetValue;
                    // A detached tab without ignoreTabs stays zero width inside a CellNode when
                    // the owner's direction is 0, and otherwise gets its trailing width plus the
                    // offset.
                    if (!tab.getStyle().ignoreTabs && tab.isDetached()) {
                        Class<CellNode> cellClass = CellNode.class;
                        TreeNode parent = tab.parent;
                        if ((CellNode) (cellClass.isInstance(parent) ? parent : none) == null || ((BoolSetter) ((InlineNode) tabState.container.owner).layoutState).direction != 0) {
                            result = width;
                        }
                    } else {
                        result = width;
                    }
                    tabState.setTabWidth(tab, result);
                    return result;
                }
                tab.getContainer();
                tab.getInlineNode();
                // The tab is pending and the method returns 0, so `position` does not move until
                // the text after the tab is known. A positioned tab whose stop lies past lineWidth
                // returns Integer.MAX_VALUE instead.
                tabState.pendingTab = tab;
                if (!tab.isPositioned() || tabState.startPosition + tabState.tabOffset <= line.lineWidth) {
                    return result;
                }
            }
            return Integer.MAX_VALUE;
        }
        return cursor.getOffset();
    }

    public final boolean hasPendingTab() {
        // The pending tab is resolved when the cursor reaches another node of type 12803 or a
        // break code, which ends the text the tab aligns.
        return tabs.pendingTab != null && (cursor.currentSpan().getType() == 12803 || CodeRanges.isBreakCode(cursor.currentSpan().getType()));
    }

    public final Step handleOverflow() {
        // Acts only at the start of the range, where backing off is impossible. There it always
        // ends the line and returns STOP.
        if (!cursor.isAtStart()) {
            return Step.PROCEED;
        }
        int wrappedFloat = 1;
        this.lineEnded = true;
        cursor.isAtStart();
        cursor.isAtEnd();
        cursor.currentSpan().getType();
        if (cursor.currentSpan().isWhitespace() && !cursor.currentSpan().getStyle().suppressLineNumbers) {
            isEastAsianInline(cursor.currentSpan().getInlineNode());
        }
        // A wrapped type-25604 node or a type-21514 break code keeps the break before the break
        // code, except in outline style.
        if (cursor.currentSpan().getType() != 25604 || !((FloatBox) cursor.currentSpan()).isWrapped()) {
            wrappedFloat = 0;
        }
        cursor.moveNext();
        if (CodeRanges.isBreakCode(cursor.currentSpan().getType())) {
            if ((wrappedFloat != 0 || cursor.currentSpan().getType() == 21514) && !isOutline()) {
                cursor.movePrevious();
            }
            return Step.STOP;
        }
        // In outline style, whitespace is skipped and a type-10528 node is stepped over. Otherwise
        // the break falls before the current node unless it is a break code.
        if (isOutline()) {
            if (cursor.currentSpan().isWhitespace() && !isEastAsianInline(cursor.currentSpan().getInlineNode())) {
                skipSpaces(cursor);
            }
            if (cursor.currentSpan().getType() == 10528) {
                cursor.nextNode();
                cursor.currentSpan().getType();
                return Step.STOP;
            }
            if (!CodeRanges.isBreakCode(cursor.currentSpan().getType())) {
                cursor.movePrevious();
            }
            return Step.STOP;
        }
        cursor.movePrevious();
        return Step.STOP;
    }

    public final Step applyPendingTab() {
        if (!hasPendingTab()) {
            return Step.PROCEED;
        }
        hasPendingTab();
        TabState tabState = this.tabs;
        BoxItem2 node = cursor.currentSpan();
        int position = this.position;
        int limit = this.limit;
        if (tabState == null) {
            throw null;
        }
        // When a break code closes the tab, the widths of the kind-2048 nodes directly before it
        // are taken out, so they do not count as aligned text.
        if (CodeRanges.isBreakCode(node.getType())) {
            BoxItem2 previous = node;
            while (true) {
                previous = (BoxItem2) previous.getPrevious();
                if (previous == null || previous.getKind() != 2048) {
                    break;
                }
                position -= previous.getWidth();
            }
        }
        // `used` is the width of the text since the tab started, floored at 0.
        int used = position - tabState.startPosition;
        if (used < 0) {
            used = 0;
        }
        int alignment = tabState.alignment;
        boolean isDecimal = true;
        int max;
        if (alignment != 1) {
            if (alignment != 2) {
                if (alignment != 3) {
                    throw new IllegalStateException("Unexpected tab stop alignment value.");
                }
                // Decimal tab: measure the text in front of the decimal separator
                SizedNode tab = tabState.pendingTab;
                RangeCursor scan = new RangeCursor((BoxItem2) tab.next, null);
                scan.setSpanBefore();
                node.getType();
                node.refresh();
                scan.currentSpan();
                char decimal = LocaleSymbols.getDecimalSeparator();
                char grouping = NumberFormatter.getGroupingSeparator();
                int digits;
                if (CharRanges.isText(scan.currentSpan().getType()) && Character.isDigit(scan.currentSpan().getText().charAt(0))) {
                    digits = 1;
                } else {
                    digits = 0;
                }
                int before = 0;
                int pending = 0;
                while (scan.currentSpan() != node) {
                    if (CharRanges.isText(scan.currentSpan().getType())) {
                        if ((scan.charAt() != decimal && (digits == 0 || Character.isDigit(scan.charAt()) || scan.charAt() == grouping) ? 0 : 1) != 0) {
                            before += pending;
                        } else {
                            if (digits == 0 && Character.isDigit(scan.charAt())) {
                                digits = 1;
                            }
                            scan.currentSpan().getType();
                            pending = scan.getOffset() + pending;
                            if (scan.isAfter()) {
                                before += scan.currentSpan().getWidth();
                                pending = 0;
                            }
                            if (scan.moveNext()) {
                                continue;
                            }
                        }
                    } else if (digits == 0) {
                        before += scan.currentSpan().getAdvance();
                        if (scan.nextNode()) {
                            continue;
                        }
                    }
                    break;
                }
                int start = tabState.startPosition;
                int offset = position - start;
                int tabOffset = tabState.tabOffset;
                // Example: tab offset 5000, text width 3000 and 2000 before the separator give an
                // end of 6000. With space 8000 it fits, so the tab is 3000 wide.
                int overflow = tabOffset + offset - before;
                int space = limit - start;
                int width;
                if (overflow <= space) {
                    width = tabOffset - before;
                } else {
                    // When the text does not fit, the width is cut down. A flow of type 16 with
                    // the last tab adds 4000, and text that started past the available space sets
                    // the overflow flag and measures what still fits.
                    int grid;
                    if (tab.getContainer().getContainer().getFlowType() == 16) {
                        grid = 1;
                    } else {
                        grid = 0;
                    }
                    if (tabState.tabOffset > space && !tab.getStyle().isOutlineLevel()) {
                        width = grid != 0 && tab.isLast() ? tabState.tabOffset - before - overflow + space + 4000 : tabState.tabOffset - before;
                    } else if (offset <= space) {
                        width = tabState.tabOffset - before + space - overflow;
                    } else {
                        tabState.overflowed = !tab.isLast();
                        scan.removeBefore((BoxItem2) tab.next);
                        int measured = TabState.widthUntil(scan, space);
                        width = grid != 0 && measured <= 0 ? 0 : space - measured;
                    }
                }
                max = Math.max(0, width);
            } else {
                // Alignment 2 takes the tab offset minus the used width, clamped by the tab state.
                max = tabState.clampWidth(tabState.tabOffset - used, used);
            }
        } else {
            // Alignment 1 centres: half = offset − used/2, and width = clamp(trailing/2 + half).
            // Example: offset 3000, used 1000, trailing 200 gives clamp(2600). A positioned tab
            // whose stop passes lineWidth keeps the raw offset.
            int half;
            if (tabState.pendingTab.isPositioned()) {
                int start = tabState.startPosition;
                max = tabState.tabOffset;
                if (start + max <= tabState.container.lineWidth) {
                    half = tabState.tabOffset - used / 2;
                    max = tabState.clampWidth(tabState.pendingTab.getTrailingWidth() / 2 + half, used);
                }
            } else {
                half = tabState.tabOffset - used / 2;
                max = tabState.clampWidth(tabState.pendingTab.getTrailingWidth() / 2 + half, used);
            }
        }
        // The width is never less than the tab's leading plus trailing width.
        int leading = tabState.pendingTab.getLeadingWidth();
        int minimum = tabState.pendingTab.getTrailingWidth() + leading;
        if (max < minimum) {
            max = minimum;
        }
        GraphicsUtils.toPixels(1000);
        tabState.setTabWidth(tabState.pendingTab, max);
        // The line position becomes the tab's start plus its width. A positioned tab ending past
        // lineWidth clears `lineEnded` so the backward search runs.
        this.position = tabState.startPosition + max;
        if (this.tabs.pendingTab.isPositioned() && this.position > container.lineWidth) {
            this.lineEnded = false;
        }
        // The range start moves past the tab, so the tab and its aligned text are not handled
        // again.
        cursor.removeBefore((BoxItem2) this.tabs.pendingTab.next);
        if (cursor.currentSpan().getContainer() != null) {
            cursor.currentSpan().getInlineNode();
        }
        this.decimalTab = this.tabs.alignment != 3 ? false : isDecimal;
        // The pending-tab fields are cleared so the next tab starts fresh, and NEXT makes the loop
        // restart at the cursor.
        TabState state = this.tabs;
        state.container = null;
        state.pendingTab = null;
        state.startPosition = 0;
        state.tabOffset = 0;
        state.alignment = 0;
        return Step.NEXT;
    }

    public final void reset() {
        (cursor = new RangeCursor((BoxItem2) container.firstChild, null)).setSpanBefore();
        position = 0;
        lineEnded = true;
        breakCandidate = null;
        candidatePosition = 0;
        container.setBreakMode(0);
        extraAdded = false;
        lastMarker = null;
    }

    public LineBreaker2(Container4 container, int origin) {
        this.container = container;
        this.origin = origin;
        // Each breaker owns its tab state, kept across its passes.
        tabs = new TabState();
    }

    public static boolean isBreakCandidate(BoxItem2 node) {
        // Breakable nodes other than type 12803 may become break candidates.
        return ImageDecoder.isBreakable(node) && node.getType() != 12803;
    }

    public final boolean isOutline() {
        return container.getStyle().isOutlineLevel();
    }

    /**
     * State for one fill pass: break rules, compression mode, punctuation hanging, and the
     * compression adjustments found when the line overflows.
     */
    public static final class LineContext {
        public boolean hasCompressible;
        public Compressor compressor;
        public Adjustments adjustments = null;
        public boolean adjusted;
        public int adjustAmount;
        public RangeCursor cursor;
        public BreakRules breakRules;
        public boolean compressMode;
        public boolean outlineCompress;
        public boolean hangPunctuation;
        public boolean strict;

        public LineContext(Container4 container, RangeCursor cursor) {
            boolean hang = false;
            adjusted = false;
            adjustAmount = 0;
            this.cursor = cursor;
            breakRules = BreakRules.forStyle(container.getStyle());
            int kind = ImageDecoder.getLayoutKind(container);
            int vertical;
            // Layout kinds 3 and 4 count as vertical.
            if (kind != 3 && kind != 4) {
                vertical = 0;
            } else {
                vertical = 1;
            }
            RunStyle style = container.getStyle();
            boolean mode;
            // Compression mode applies outside outline styles or in vertical layout, with
            // compression mode 1 or 2. Outline compression is the vertical outline case not
            // already covered.
            if (!style.isOutlineLevel() || vertical != 0) {
                int compression = style.compressionMode;
                if (compression == 1 || compression == 2) {
                    mode = true;
                } else {
                    mode = false;
                }
            } else {
                mode = false;
            }
            this.compressMode = mode;
            outlineCompress = !mode && style.isOutlineLevel() && vertical != 0;
            int flowType = container.getContainer().getFlowType();
            // Punctuation hanging needs flow type 2, 1024, 16384 or 4096, owner flag 0x100, no
            // left padding and a left-to-right line. It also needs either plain punctuation
            // compression without alignment 9, or an outline style with alignment 3.
            if ((flowType != 2 && flowType != 1024 && flowType != 16384 && flowType != 4096 ? 0 : 1) != 0) {
                int allowed;
                if (((((BoolSetter) ((InlineNode) container.owner).layoutState).flags & 0x100) != 0 ? 1 : 0) != 0 && !(container.getFrame().getPadding().left > 0.0F) && !container.isRightToLeft()) {
                    RunStyle inlineStyle = ((InlineNode) container.owner).getStyle();
                    int plain = !inlineStyle.isOutlineLevel() && inlineStyle.punctuationCompress && ((BoolSetter) ((InlineNode) container.owner).layoutState).alignment != 9 ? 1 : 0;
                    int outline = inlineStyle.isOutlineLevel() && ((BoolSetter) ((InlineNode) container.owner).layoutState).alignment == 3 ? 1 : 0;
                    if (plain != 0 || outline != 0) {
                        allowed = 1;
                    } else {
                        allowed = 0;
                    }
                } else {
                    allowed = 0;
                }
                if (allowed != 0) {
                    hang = true;
                }
            }
            hangPunctuation = hang;
            strict = container.getStyle().strict;
        }

        /** Tries punctuation hanging and then character compression to keep the overflowing text on the line. */
        public final Step fitOverflow(int previousPosition, int position, int limit, TextCursor hangPosition, BoolHolder ended, Holder<TextCursor> hang) {
            // Hanging is tried first and only for plain text runs. It is ruled out for fonts in
            // `FONT_NAMES` at a nonzero non-outline level, and, under compression, when the next
            // non-whitespace node is of type 21537.
            if (this.hangPunctuation) {
                BoxItem2 node = cursor.currentSpan();
                int hangable;
                check: {
                    if (CharRanges.isText(node.getType()) && !(node instanceof SpecialRun)) {
                        RunStyle style = node.getStyle();
                        if (node.format.isFontSet()) {
                            String fontName = node.format.getFont().face.name;
                            String[] fonts = FontUtil.FONT_NAMES;
                            if ((MathUtil.indexOf(fonts, fontName, fonts.length) != -1 ? 1 : 0) != 0 && !style.isOutlineLevel() && style.outlineLevel != 0) {
                                hangable = 0;
                                break check;
                            }
                        }
                        if (!style.isOutlineLevel() && style.compressionMode != 0) {
                            while (true) {
                                node = RangeCursor.findFirst((BoxItem2) node.next);
                                if (node == null || !node.isWhitespace()) {
                                    break;
                                }
                                node.getWidth();
                            }
                            if (node.getType() == 21537) {
                                hangable = 0;
                            } else {
                                hangable = 1;
                            }
                        } else {
                            hangable = 1;
                        }
                    } else {
                        hangable = 0;
                    }
                }
                if (hangable != 0) {
                    BoxItem2 current = cursor.currentSpan();
                    char ch = cursor.charAt();
                    boolean strictRules = current.getDocument().getRoot().getStyle().strict;
                    int language = current.format.language;
                    String s;
                    // Characters that may hang past the line end, by language
                    chosen: {
                        simplified: {
                            // The hangable set is chosen by the format's language code, narrowed
                            // by the root's strict flag. Codes not listed get the empty set, so
                            // nothing hangs.
                            if (language != 4) {
                                if (language != 1028) {
                                    if (language == 2052) {
                                        break simplified;
                                    }
                                    if (language != 3076) {
                                        if (language == 4100) {
                                            break simplified;
                                        }
                                        if (language != 5124 && language != 31748) {
                                            if (language != 17) {
                                                if (language == 18) {
                                                    s = ".,:;])}%?!";
                                                    break chosen;
                                                }
                                                if (language != 1041) {
                                                    if (language != 1042) {
                                                        s = "";
                                                        break chosen;
                                                    }
                                                    s = ".,:;])}%?!";
                                                    break chosen;
                                                }
                                            }
                                            s = strictRules ? ",.\u3001\u3002\uff0c\uff0e\uff61\uff64"
                                                    : ",.\u2019\u201d\u3001\u3002\u300d\u300f\u3011\uff09\uff0c\uff0e\uff3d\uff5d\uff61\uff64";
                                            break chosen;
                                        }
                                    }
                                }
                                if (strictRules) {
                                    s = "!),.:;?]}";
                                    break chosen;
                                }
                                s = "!),.:;?]}\u2019\u201d\u2032\u3001\u3002\u3009\u300b\u300d\u300f\u3011\u3015\u301e\ufe5a\ufe5c\ufe5e\uff01\uff09\uff0c\uff0e\uff1a\uff1b\uff1f\uff3d\uff5d";
                                break chosen;
                            }
                        }
                        if (!strictRules) {
                            s = "!%),.:;>?]}\u00a2\u00b0\u02c7\u2019\u201d\u2030\u2032\u2033\u2103\u2236\u3001\u3002\u3003\u3009\u300b\u300d\u300f\u3011\u3015\u3017\u301e\ufe5a\ufe5c\ufe5e\uff01\uff02\uff05\uff07\uff09\uff0c\uff0e\uff1a\uff1b\uff1f\uff3d\uff5d\uffe0";
                        } else {
                            s = "!),.:;?]}";
                        }
                    }
                    // The character may hang only if the node started within the limit. The hang
                    // position is recorded before the cursor moves past it.
                    if ((s.indexOf(ch) != -1 ? 1 : 0) != 0 && previousPosition <= limit) {
                        hang.value = new TextCursor(cursor.currentSpan(), cursor.getCount());
                        cursor.moveNext();
                        // Whitespace after the hung character continues the pass. A break code
                        // ends the line after it, and a type-25604 node ends it before that node.
                        // Otherwise STOP leaves `lineEnded` false so the backward search runs,
                        // stepping back first if the next node is a break candidate.
                        if (cursor.currentSpan().isWhitespace()) {
                            return Step.NEXT;
                        }
                        if (CodeRanges.isBreakCode(cursor.currentSpan().getType())) {
                            ended.value = true;
                            return Step.STOP;
                        }
                        if (cursor.currentSpan().getType() == 25604) {
                            cursor.movePrevious();
                            ended.value = true;
                            return Step.STOP;
                        }
                        if (LineBreaker2.isBreakCandidate(cursor.currentSpan())) {
                            cursor.movePrevious();
                            return Step.STOP;
                        }
                        return Step.STOP;
                    }
                }
            }
            // Compression is tried only after some compressible node was seen, with break rules
            // and a compression mode. The Compressor, and its cursor, are created once per context
            // and reused.
            if (hasCompressible && this.breakRules != null && (this.compressMode || this.outlineCompress)) {
                int excess = position - limit;
                if (this.compressor == null) {
                    this.compressor = new Compressor(cursor);
                }
                Compressor compressor = this.compressor;
                TextCursor at = cursor.spanAlt;
                boolean adjusted = this.adjusted;
                BreakRules rules = this.breakRules;
                boolean strict = this.strict;
                boolean outlineCompress = this.outlineCompress;
                compressor.cursor.setSpanBefore();
                RangeCursor scan = compressor.cursor;
                Adjustments adjustments = new Adjustments();
                BoxItem2 previous = scan.currentSpan();
                // Class 29 stands for the start of the line. Once the scan reaches the break
                // position, the next class is 30, which ends the loop after one last pair.
                int previousClass = 29;
                int reached = 0;
                // Collect the compressible spacing between neighbouring character classes up to the break
                while (true) {
                    int currentClass;
                    if (reached != 0) {
                        currentClass = 30;
                    } else {
                        currentClass = CharClassifier.getCharCategory(scan.currentSpan());
                    }
                    if (scan.currentSpan() == at.getNode() && scan.getCount() == at.getCount()) {
                        reached = 1;
                    } else {
                        reached = 0;
                    }
                    // The rule for each pair of neighbouring classes is looked up. For symbol
                    // fonts it counts only when the table holds that exact pair.
                    SpacingRule rule = SpacingRules.find(previousClass, currentClass, strict && !scan.currentSpan().format.getFont().face.isSymbol, outlineCompress);
                    BoxItem2 target;
                    if (currentClass == 30) {
                        target = scan.currentSpan();
                    } else {
                        target = previous;
                    }
                    if (target.format.getFont().face.isSymbol) {
                        RuleTable table = SpacingRules.table;
                        PairKey key = new PairKey(previousClass, currentClass);
                        if (!table.entries.containsKey(key)) {
                            rule = null;
                        }
                    }
                    if (rule != null) {
                        int amount;
                        // After class 24 the amount is the node width minus a quarter of the font
                        // size per character: width 4000, length 2 and size 1000 give 3500.
                        // Otherwise rule types 3 and 5 give half, 4 and 6 a quarter, 7 an eighth
                        // of the font size, and others 0.
                        if (previousClass == 24) {
                            int width = target.getWidth();
                            int quarter = target.format.getFontSize() / 4;
                            amount = width - target.getLength() * quarter;
                        } else {
                            int size = target.format.getFontSize();
                            int type = rule.type;
                            if (type != 3) {
                                if (type != 4) {
                                    if (type == 5) {
                                        amount = size / 2;
                                    } else if (type != 6) {
                                        if (type != 7) {
                                            amount = 0;
                                        } else {
                                            amount = size / 8;
                                        }
                                    } else {
                                        amount = size / 4;
                                    }
                                } else {
                                    amount = size / 4;
                                }
                            } else {
                                amount = size / 2;
                            }
                        }
                        // Types 10754 and 10782 qualify. Type-9217 runs qualify unless they are
                        // fixed width, or their spacing is at most the amount and their last
                        // glyph's rounded width differs from the rounded font size.
                        int eligible;
                        if (amount > 0) {
                            int nodeType = target.getType();
                            if (nodeType != 9217) {
                                if (nodeType != 10754 && nodeType != 10782) {
                                    eligible = 0;
                                } else {
                                    eligible = 1;
                                }
                            } else {
                                TextRun run = (TextRun) (TextRun.class.isInstance(target) ? target : null);
                                if (run.isFixedWidth()) {
                                    eligible = 0;
                                } else if (run.getSpacing() <= amount) {
                                    char lastChar = run.getText().charAt(run.getText().length() - 1);
                                    FontInstance font = run.format.getFont();
                                    GlyphMetrics glyphs = font.getMetrics();
                                    float fontSize = font.size;
                                    if ((GraphicsUtils.roundSize(glyphs.charWidth(lastChar, fontSize))
                                            == GraphicsUtils.roundSize(run.format.getFont().size) ? 1 : 0) == 0) {
                                        eligible = 0;
                                    } else {
                                        eligible = 1;
                                    }
                                } else {
                                    eligible = 1;
                                }
                            }
                        } else {
                            eligible = 0;
                        }
                        if (eligible != 0) {
                            // Nodes are grouped by rule priority, starting at 1, which decides the
                            // order in which `fill` takes the compression.
                            int bucket = rule.priority - 1;
                            Object[] buckets = adjustments.buckets;
                            if (buckets[bucket] == null) {
                                buckets[bucket] = new ArrayList<>();
                            }
                            ((ArrayList) adjustments.buckets[bucket]).add(target);
                            adjustments.amounts.put(target, amount, false);
                            adjustments.total += amount;
                        }
                    }
                    if (currentClass == 30) {
                        break;
                    }
                    // Nodes are stepped over whole, except the node holding the break position,
                    // which is stepped through one position at a time.
                    if (reached == 0) {
                        if (scan.currentSpan() == at.getNode()) {
                            scan.moveNext();
                        } else {
                            previous = scan.currentSpan();
                            scan.removeBefore((BoxItem2) scan.currentSpan().next);
                        }
                    }
                    previousClass = currentClass;
                }
                int classAtBreak = CharClassifier.classify(at.getNode());
                int shortfall = excess - adjustments.total;
                int halfSize = at.getNode().format.getFontSize() / 2;
                RangeCursor before = new RangeCursor(compressor.cursor);
                before.movePrevious();
                int accept;
                // If compression cannot cover the excess, it is accepted only for a shortfall
                // under half the font size, where the rules allow a break and the font is not a
                // symbol font. Example: excess 900 with 600 found leaves 300, under 500 at size
                // 1000.
                if (shortfall > 0) {
                    if (rules.allowsBreakAt(compressor.cursor) && shortfall < halfSize && !at.getNode().format.getFont().face.isSymbol) {
                        accept = 1;
                    } else {
                        accept = 0;
                    }
                } else {
                    int closing;
                    switch (classAtBreak) {
                        case 15:
                        case 16:
                        case 17:
                            closing = 1;
                            break;
                        default:
                            closing = 0;
                            break;
                    }
                    // When compression covers the excess: classes 15 to 17 need a break allowed
                    // after, or an excess of at most half the font size on a first adjustment.
                    // Other classes look at hangability and compressibility on both sides of the
                    // break, and at whether the neighbours share an owner line.
                    if (closing != 0 ? rules.allowsBreakAfter(compressor.cursor) || excess <= halfSize && !adjusted
                            : (!compressor.cursor.currentSpan().isCompressible() || !rules.isHangable(compressor.cursor)) && (before.currentSpan().isCompressible() && rules.isHangable(before)
                            || (!adjusted || classAtBreak == 25) && (!adjusted || (before.currentSpan() != at.getNode() && before.currentSpan().getOwnerLine() != at.getNode().getOwnerLine() ? 1 : 0) == 0))) {
                        accept = 1;
                    } else {
                        accept = 0;
                    }
                }
                if (accept == 0) {
                    adjustments = null;
                }
                // Accepted adjustments replace any earlier ones and store the full excess.
                // Reaching `hangPosition` ends the line there, and otherwise the node stays on the
                // line and the pass goes on.
                if (adjustments != null) {
                    this.adjustments = adjustments;
                    this.adjustAmount = excess;
                    this.adjusted = true;
                    if (hangPosition != null && hangPosition.isSamePosition(cursor.spanAlt)) {
                        ended.value = true;
                        return Step.STOP;
                    }
                    cursor.moveNext();
                    return Step.NEXT;
                }
            }
            return Step.PROCEED;
        }
    }

    /** Outcome of one step of the fill loop: STOP ends it, NEXT repeats it, PROCEED goes on with the current node. */
    public static final class Step {
        /**
         * Shared instances: codes 1, -1 and 0 make STOP, NEXT and PROCEED, and `fill` tests only
         * the codes, never object identity.
         */
        public static Step STOP = new Step(1);
        public static Step NEXT = new Step(-1);
        public static Step PROCEED = new Step(0);
        public int code;

        public Step(int code) {
            this.code = code;
        }

        public static boolean isHandled(Step step) {
            // STOP and NEXT are both handled: the loop restarts, and code 1 ends it at the top
            // check.
            int code = step.code;
            return code == -1 || code == 1;
        }
    }
}
