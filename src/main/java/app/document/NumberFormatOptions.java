package app.document;

import java.util.Objects;

/** A chart number format (c:numFmt): its format code and whether it follows the source cells. */
public final class NumberFormatOptions {
    public String formatCode;

    public boolean sourceLinked;

    public final void setFormatCode(String formatCode) {
        this.formatCode = formatCode;
    }

    /** A copy with the same format code and source link. */
    public final NumberFormatOptions copy() {
        NumberFormatOptions copy = new NumberFormatOptions();
        copy.formatCode = formatCode;
        copy.sourceLinked = sourceLinked;
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NumberFormatOptions)) {
            return false;
        }
        NumberFormatOptions other = (NumberFormatOptions) obj;
        return sourceLinked == other.sourceLinked && Objects.equals(formatCode, other.formatCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(formatCode, sourceLinked);
    }
}
