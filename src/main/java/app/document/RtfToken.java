package app.document;

import java.io.ByteArrayOutputStream;

/**
 * One token read from RTF: a control word or symbol (its keyword, with the backslash, and an
 * optional numeric parameter; \bin carries its raw bytes), a group start or end, or text, whose
 * bytes are kept until they are decoded with the document's code page.
 */
public class RtfToken {
    public static final int END = 0;
    public static final int CONTROL_WORD = 1;
    public static final int GROUP_START = 2;
    public static final int GROUP_END = 3;
    public static final int TEXT = 4;

    public int type;
    public String keyword = "";
    public boolean hasParameter;
    /**
     * The id of the word in the reader's destination table (GroupInfo.id) when the token opens a
     * group with a destination word, 0 otherwise.
     */
    public int id;
    /** The number of parameters the control word carries: 1 with a number, else 0. */
    public int paramCount;
    public int parameter;
    public final StringBuilder text = new StringBuilder();
    public final ByteArrayOutputStream data = new ByteArrayOutputStream();
    /** Set by a handler that skipped this token as unsupported. */
    public boolean ignored;

    /** Starts the token over as an empty token of this type. */
    public final void setType(int type) {
        this.type = type;
        keyword = "";
        hasParameter = false;
        paramCount = 0;
        id = 0;
        parameter = 0;
        text.setLength(0);
        data.reset();
        ignored = false;
    }

    public final String getKeyword() {
        return keyword;
    }

    /** The control word, as getKeyword gives it. */
    public final String keyword() {
        return keyword;
    }

    /** The parameter of a control word, 0 when it has none. */
    public final int getIntValue() {
        return parameter;
    }

    /** The parameter, as getIntValue gives it. */
    public final int intValue() {
        return parameter;
    }

    /** A toggle such as \b is on without a parameter or with a non-zero one (\b0 is off). */
    public final boolean getBoolValue() {
        return !hasParameter || parameter != 0;
    }

    public final String getText() {
        return text.toString();
    }

    public final int getTextLength() {
        return text.length();
    }

    public final void appendText(String s) {
        text.append(s);
    }

    /** The raw bytes: those of a text token before decoding, or the data of \bin. */
    public final byte[] getData() {
        return data.toByteArray();
    }

    @Override
    public String toString() {
        return type == CONTROL_WORD ? keyword + (hasParameter ? Integer.toString(parameter) : "") : getText();
    }
}
