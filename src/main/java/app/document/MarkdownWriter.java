/*
 * Tracks three inline Markdown markers and one inline-code span while text is written, and emits
 * their delimiters into per-line StringBuilders. The constructor builds the markers and the
 * InlineWriter. format is called once for each formatting descriptor: it compares each marker's
 * previous match with the new one and marks it to open (state 1), close (state 2) or stay put
 * (state 0). Closing markers are finished, swapped when adjacent, and resolved through resolveItem
 * and findNextItem, which rank markers by compareTo. Opening markers and code spans are written
 * last, by wrapCodeSpans and the delimiter insert.
 */
package app.document;

import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.StringUtil;
import app.render.StringUtils;
import app.util.CommonUtils;
import java.util.ArrayList;


public final class MarkdownWriter {
    public InlineWriter inlineWriter;
    /**
     * Null when the constructor gets no source; resolveItem then posts no messages.
     */
    public BlockSource reporter;
    public ArrayList<MarkdownItem> items;

    public MarkdownWriter(ConverterContext context, RtfDocumentSource source) {
        if (source != null)
            reporter = source.getFormatting().reporter;

        // The markers are added in a fixed order, and every loop in format visits them in that
        // order.
        items = new ArrayList<MarkdownItem>(3);
        MathUtil.addItem(items, new AsteriskWildcard(context, source));
        MathUtil.addItem(items, new UnderscoreWildcard(context, source));
        MathUtil.addItem(items, new TildeSymbol(context, source));

        inlineWriter = new InlineWriter(context, source);
    }


    public final void format(RtfDocumentSource descriptor) {
        for (MarkdownItem item : items) {
            boolean matched = (descriptor != null && ImageDecoder.matches(descriptor, item.getLabel()));
            // State 0 is used only for an inactive marker whose match did not change; otherwise
            // the state is 1 when it matches now and 2 when it does not, so an active marker that
            // still matches is set to 1 again.
            item.state = (matched == item.matched && !item.isActive()) ? 0 : (matched ? 1 : 2);
            item.matched = matched;
        }

        String styleName;
        if (descriptor != null)
            styleName = ImageDecoder.getStyle(descriptor).styleName;
        else
            styleName = "";

        boolean codeStyle = styleName.contains("InlineCode");
        // The code span uses the same scheme: 0 unchanged, 1 the style was just entered, 2 it was
        // just left.
        inlineWriter.state = (inlineWriter.codeStyle == codeStyle) ? 0 : (codeStyle ? 1 : 2);

        if (inlineWriter.state == 1) {
            // The number of backticks may follow "InlineCode", optionally after a '.'.
            int ticks;
            if (!StringUtils.areEqual(styleName, "")) {
                int index = StringUtils.indexOf(styleName, "InlineCode", 4);
                int count = -1;
                if (index != -1) {
                    // Adding 10 skips the length of "InlineCode". For "InlineCode.3" the '.' is
                    // skipped, one digit is read and ticks becomes 3; plain "InlineCode" reads no
                    // digits, giving count 0, and a missing match leaves count at -1, so Math.max
                    // yields 1 in both cases.
                    index += 10;
                    if (index < styleName.length() && styleName.charAt(index) == '.')
                        index++;

                    int digits = 0;
                    int end;
                    while (true) {
                        end = index + digits;
                        if (end >= styleName.length() || !Character.isDigit(styleName.charAt(end)))
                            break;
                        digits++;
                    }
                    count = digits == 0 ? 0 : NumberFormatter.parseIntTrimmed(styleName.substring(index, end));
                }
                ticks = Math.max(count, 1);
            }
            else
                ticks = 1;

            inlineWriter.delimiter = StringUtils.repeat('`', ticks);
        }
        inlineWriter.codeStyle = codeStyle;

        // Pending text is flushed first so the closing delimiter lands after it; the writer is
        // then marked closed.
        if (inlineWriter.state == 2) {
            inlineWriter.flushPending();
            StringBuilder builder = inlineWriter.context.getBuilder();
            String delimiter = inlineWriter.getDelimiter();
            if (delimiter != null) builder.append(delimiter);
            inlineWriter.state = 0;
            inlineWriter.open = false;
        }

        boolean finished = false;

        // Finishes each closing marker that has no later eligible marker. The pass repeats until
        // it completes without calling finish.
        do {
            finished = true;
            for (MarkdownItem item : items) {
                if (item.state == 2) {
                    if (findNextItem(item) == null) {
                        item.finish();
                        finished = false;
                    }
                }
            }
        } while (!finished);

        for (MarkdownItem item : items) {
            if (item.state != 2) continue;

            MarkdownItem next;

            do {
                finished = true;

                next = findNextItem(item);
                if (next != null && item.isEligible() && next.isEligible()) {
                    // Two markers pair when they share a line and the text of one ends exactly
                    // where the other's begins.
                    boolean pair = (item.line == next.line) &&
                      ((item.position < next.position)
                        ? item.position + item.getText().length() == next.position
                        : next.position + next.getText().length() == item.position);

                    if (pair) {
                        final MarkdownItem ref1 = (item.compareTo(next) < 0) ? item : next;
                        final MarkdownItem ref2 = (ref1 == item) ? next : item;

                        // The texts are swapped in place. With ref1 "*" at 4 and ref2 "_" at 5 in
                        // "abcd*_x", ref1's text first replaces ref2's slot, giving "abcd**x",
                        // then ref2's text replaces ref1's slot, giving "abcd_*x", and the stored
                        // positions are exchanged to match.
                        int position = ref2.position;
                        StringBuilder builder = item.context.builderAt(ref2.line);
                        builder.delete(position, position + ref2.getText().length());
                        builder.insert(position, ref1.getText());

                        position = ref1.position;
                        builder.delete(position, position + ref1.getText().length());
                        builder.insert(position, ref2.getText());

                        int temp = ref1.position;
                        ref1.position = ref2.position;
                        ref2.position = temp;

                        finished = false;
                    }
                }
            } while (!finished);

            if (next == null)
                item.finish();
        }


        for (MarkdownItem item : items) {
            if (item.state == 2) resolveItem(item);
        }

        // The code span opens after the markers: its delimiter goes at the end of the builder, or
        // at index 0 when StringUtil.isWrapped accepts the builder.
        if (inlineWriter.state == 1) {
            wrapCodeSpans();

            inlineWriter.flushPending();
            int insertAt = !StringUtil.isWrapped(inlineWriter.context.getBuilder())
                ? inlineWriter.context.getBuilder().length() : 0;
            inlineWriter.context.getBuilder().insert(insertAt, inlineWriter.getDelimiter());
            inlineWriter.open = true;
        }
    }


    /**
     * Appends each active marker's text to its context builder and records the line and the start
     * position that the swap step and resolveItem rely on. A non-empty builder that
     * StringUtil.isWrapped accepts is first enclosed in single backticks.
     */
    public final void wrapCodeSpans() {

        for (MarkdownItem item : items)
        {
            if (!item.isActive()) continue;

            if ((item.context.getBuilder().length() > 0) &&
                    StringUtil.isWrapped(item.context.getBuilder()))
            {
                item.context.getBuilder().insert(0, '`');
                item.context.getBuilder().append('`');
            }

            item.line = item.context.lineNumber;
            item.position = item.context.getBuilder().length();

            StringBuilder builder = item.context.getBuilder();
            String text = item.getText();
            if (text != null) builder.append(text);

        }
    }


    /**
     * Recurses into the next marker first, so markers resolve from the last one backwards, and a
     * false result from a later marker stops every earlier one. An unlocked closing marker whose
     * first character matches an active marker fails: each active marker is reset to line -1 and
     * state 0, and with a reporter a message giving its text, line number and builder length is
     * posted. Any other closing marker is finished; a non-closing one is finished and reset to
     * line -1 and state 1.
     */
    public final boolean resolveItem(MarkdownItem item) {
        if (!item.isEligible()) return true;

        MarkdownItem next = findNextItem(item);
        if ((next != null) && !resolveItem(next))
            return false;

        if (item.state == 2) {
            next = findNextItem(item);

            for (MarkdownItem compare : items)
            {
                if (!compare.isActive()) continue;

                boolean equals = (item.getText().charAt(0) == compare.getText().charAt(0));

                if (equals && !item.isLocked())
                {
                    item.finish();

                    for (MarkdownItem report : items)
                    {
                        if (!report.isActive()) continue;

                        report.line = -1;
                        report.state = 0;

                        if (reporter != null)
                            CommonUtils.postMessage(256, 23,
                              StringUtils.format("The ({0}) cannot be properly written into Markdown.",
                                StringUtils.format("{0}, {1}:{2}",
                                  report.getText(), report.context.lineNumber, report.context.getBuilder().length())),
                              reporter);
                    }

                    return false;
                }
            }

            item.finish();
        }
        else
        {
            item.finish();
            item.line = -1;
            item.state = 1;
        }

        return true;
    }

    /**
     * Linear scan for the lowest-ranked eligible marker that compareTo places strictly after
     * sibling; returns null when none exists.
     */
    public final MarkdownItem findNextItem(MarkdownItem sibling) {
        MarkdownItem closest = null;

        for (MarkdownItem item : items)
        {
            if (!item.isEligible()) continue;
            if (item.compareTo(sibling) <= 0) continue;

            if (closest == null || (item.compareTo(closest) < 0)) {
                closest = item;
            }
        }

        return closest;
    }
}
