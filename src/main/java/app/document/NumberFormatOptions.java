package app.document;

import java.util.Objects;

/** A chart number format (c:numFmt): its format code and whether it follows the source cells. */
public final class NumberFormatOptions {
    public String formatCode;

    public boolean sourceLinked;

    public final void setFormatCode(String formatCode) {
        this.formatCode = formatCode;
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
