/*
 * Mutable sequence of StyledChar entries, each a character paired with a DocProperties style,
 * serving as a TextBuffer that converts back to an RtfText. New characters take their style from a
 * given StyledChar through styleOf. Edits change the chars list directly. replaceAll uses
 * positions found in the text from toCharList as list indexes, so each entry must stand for
 * exactly one character of that text.
 */
package app.document;

import app.render.Element3;
import app.render.MathUtil;
import app.render.PatternString;
import app.render.StringUtils;
import app.render.TextBuffer;
import java.util.ArrayList;

public final class StyledTextBuilder implements TextBuffer {

    public ArrayList<Element3> chars;

    /**
     * Delegates to the size constructor first so chars exists before the copy.
     */
    public StyledTextBuilder(RtfText initial) {
        this(0);
        appendAll(initial);
    }

    public final StyledTextBuilder appendAll(RtfText text) {
        for (Element3 element : text) {
            StyledChar ch = (StyledChar) element;
            MathUtil.add(this.chars, ch);
        }
        return this;
    }

    public final StyledTextBuilder appendStyled(char c, StyledChar style) {
        this.appendChar(c, styleOf(style));
        return this;
    }

    /**
     * Each call with null creates a new DocProperties.
     */
    public static DocProperties styleOf(StyledChar ch) {
        if (ch != null) {
            return ch.style;
        }
        return new DocProperties();
    }

    public final StyledTextBuilder appendChar(char c, DocProperties style) {
        StyledChar ch = new StyledChar(c, style);
        MathUtil.add(this.chars, ch);
        return this;
    }

    public final StyledTextBuilder appendString(String c, DocProperties style) {
        for (int i = 0; i < c.length(); ++i) {
            this.appendChar(c.charAt(i), style);
        }

        return this;
    }

    public final RtfText toCharList() {
        return new RtfText(this.chars);
    }

    public final StyledChar charAt(int index) {
        return (StyledChar) this.chars.get(index);
    }

    /**
     * Each match of s is replaced by r, and all of r's characters take the style of the first
     * matched character. Searching resumes after the inserted text, so an r containing s cannot
     * loop: replacing X by YY in aXb removes index 1, inserts two Y at 1 and 2 and resumes at 3.
     * An empty s returns at once, since it would otherwise match forever at the same spot.
     */
    public final StyledTextBuilder replaceAll(String s, String r) {
        if (StringUtils.isEmpty(s)) {
            return this;
        }
        int from = 0;
        while (true) {
            int found = StringUtils.indexOf(this.toCharList().getText(), s, from, 5);
            if (found == -1) {
                return this;
            }
            StyledChar first = this.charAt(found);
            MathUtil.removeRange(this.chars, found, s.length());
            DocProperties style = styleOf(first);
            int insertAt = found;
            int i = 0;
            while (i < r.length()) {
                char ch = r.charAt(i);
                this.chars.add(insertAt, new StyledChar(ch, style));
                ++i;
                ++insertAt;
            }
            from = found + r.length();
        }
    }

    @Override
    public final int getLength() {
        return this.chars.size();
    }

    @Override
    public final PatternString build() {
        return this.toCharList();
    }

    /**
     * Shrinking cuts the tail; growing pads with the shared StyledChar.EMPTY instance, so
     * truncating 3 entries to 5 adds two of them.
     */
    @Override
    public final void truncate(int length) {
        if (this.chars.size() == length) {
            return;
        }
        if (this.chars.size() > length) {
            ArrayList<Element3> list = this.chars;
            MathUtil.removeRange(list, length, list.size() - length);
            return;
        }
        while (this.chars.size() != length) {
            StyledChar padding = StyledChar.EMPTY;
            MathUtil.add(this.chars, padding);
        }
    }

    /**
     * Appends count '0' characters styled like element; existing entries are left untouched.
     */
    @Override
    public final TextBuffer setElement(int count, Element3 element) {
        DocProperties style = styleOf((StyledChar) element);

        for (int i = 0; i < count; ++i) {
            this.appendChar('0', style);
        }

        return this;
    }

    /**
     * Inserts s count times at the front, each copy after the previous one, so s = ab with count =
     * 2 puts abab before the old text. Copy i takes its style from list entry i, or from a new
     * DocProperties past the end of list.
     */
    @Override
    public final TextBuffer insertList(String s, int count, ArrayList<Element3> list) {
        // insertion position keeps growing across all repetitions
        int insertAt = 0;

        for (int i = 0; i < count; ++i) {
            DocProperties style = styleOf(i < list.size() ? (StyledChar) list.get(i) : null);
            int j = 0;
            while (j < s.length()) {
                char ch = s.charAt(j);
                this.chars.add(insertAt, new StyledChar(ch, style));
                ++j;
                ++insertAt;
            }
        }

        return this;
    }

    @Override
    public final TextBuffer insertString(String s, Element3 element) {
        this.appendString(s, styleOf((StyledChar) element));
        return this;
    }

    @Override
    public final TextBuffer removeRange(int start, int count) {
        MathUtil.removeRange(this.chars, start, count);
        return this;
    }

    @Override
    public final TextBuffer replaceString(String s, String r) {
        this.replaceAll(s, r);
        return this;
    }

    @Override
    public final TextBuffer appendChar(char c, Element3 element) {
        this.appendStyled(c, (StyledChar) element);
        return this;
    }

    /**
     * Stores the given element itself, whereas the character-based adders wrap a new StyledChar.
     */
    @Override
    public final TextBuffer append(Element3 element) {
        StyledChar ch = (StyledChar) element;
        MathUtil.add(this.chars, ch);
        return this;
    }

    /**
     * The character is re-wrapped with element's style, or with a fresh DocProperties when element
     * is null.
     */
    @Override
    public final TextBuffer insertChar(int index, char c, Element3 element) {
        StyledChar ch = (StyledChar) element;
        this.chars.add(index, new StyledChar(c, styleOf(ch)));
        return this;
    }

    @Override
    public final Element3 getElement(int index) {
        return (StyledChar) this.chars.get(index);
    }

    @Override
    public final TextBuffer replaceChar(int index, char c, Element3 element) {
        StyledChar ch = (StyledChar) element;
        this.chars.set(index, new StyledChar(c, styleOf(ch)));
        return this;
    }

    /**
     * size only sets the initial capacity; the list starts empty.
     */
    public StyledTextBuilder(int size) {
        this.chars = new ArrayList<>(size);
    }
}
