/*
 * Holds styled text as an array of character cells behind the PatternString contract: length and
 * element access read the array, while getText joins each cell's toString into a cached string
 * that indexOf searches. Replacement and parsing both go through StyledTextBuilder, whose
 * toCharList produces a new RtfText.
 */
package app.document;

import app.render.ArrayIterator;
import app.render.Element3;
import app.render.MathUtil;
import app.render.PatternString;
import app.render.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class RtfText implements PatternString {
    /**
     * Built through the varargs constructor with no arguments, so it has zero cells;
     * withoutEmptyCells returns this shared instance when every cell is blank.
     */
    public static RtfText EMPTY = new RtfText();

    /**
     * Cells from the list constructor may be any Element3, but elementAt, cellAt and copy cast
     * to StyledChar and fail on other types.
     */
    public Element3[] cells;
    public String text;
    public ArrayList<TextRun> runs;

    public RtfText(StyledChar ... array) {
        // The argument is copied into a new array, so later writes to the caller's array do not
        // reach cells.
        this.cells = new StyledChar[array.length];
        System.arraycopy(array, 0, this.cells, 0, array.length);
    }

    @Override
    public final PatternString copy() {
        var tframeManager = new ArrayList<Element3>(0);
        for (var element : this.cells) {
            MathUtil.add(tframeManager, (StyledChar)element);
        }
        MathUtil.reorder(tframeManager, 0, 1);
        return new RtfText(tframeManager);
    }

    @Override
    public final String getText() {
        // Built once and kept; a later change to cells is not reflected in text.
        if (this.text == null) {
            StringBuilder builder = new StringBuilder(this.cells.length);
            for (Element3 element : this.cells) {
                builder.append(element.toString());
            }
            this.text = builder.toString();
        }
        return this.text;
    }

    @Override
    public final int getLength() {
        return this.cells.length;
    }

    public RtfText(ArrayList<Element3> list) {
        this.cells = list.toArray(new Element3[0]);
    }

    @Override
    public final Element3 elementAt(int n) {
        return (StyledChar)this.cells[n];
    }

    @Override
    public final int indexOf(String string) {
        return StringUtils.find(this.getText(), string, 5);
    }

    public final RtfText copyReplacing(String string, String string2) {
        // The builder is filled with these cells, runs replaceAll on its own content, and
        // toCharList produces the result.
        StyledTextBuilder builder = new StyledTextBuilder(0);
        builder.appendAll(this);
        builder.replaceAll(string, string2);
        return builder.toCharList();
    }

    @Override
    public final PatternString replace(String string, String string2) {
        return this.copyReplacing(string, string2);
    }

    public static RtfText parse(String string) {
        return RtfText.parseWith(string, new DocProperties());
    }

    public static RtfText parseWith(String string, DocProperties mdProperties) {
        // A null string yields null rather than an empty text.
        if (string == null) {
            return null;
        }
        StyledTextBuilder builder = new StyledTextBuilder(string.length());
        builder.appendString(string, mdProperties);
        return builder.toCharList();
    }

    public final RtfText withoutEmptyCells() {
        if (this.cells.length == 0) {
            return this;
        }
        // n and n2 become the first and last non-blank indices, staying -1 when none exists; for
        // cells " ab " they end as 1 and 2, and only "ab" is copied.
        int n = -1;
        int n2 = -1;
        for (int i = 0; i < this.cells.length; ++i) {
            if (MathUtil.isBlank(this.cellAt(i).charValue())) continue;
            if (n == -1) {
                n = i;
                n2 = n;
                continue;
            }
            n2 = i;
        }
        if (n == -1) {
            return EMPTY;
        }
        var tframeManager = new ArrayList<Element3>(0);
        for (int i = n; i <= n2; ++i) {
            MathUtil.add(tframeManager, this.cellAt(i));
        }
        return new RtfText(tframeManager);
    }

    @Override
    public final Iterator<Element3> iterator() {
        return new ArrayIterator(this.cells);
    }

    public final StyledChar cellAt(int n) {
        return (StyledChar)this.cells[n];
    }
}
