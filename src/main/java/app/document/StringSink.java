/*
 * A text sink that collects everything written into one StringBuilder, whose content toString
 * returns.
 */
package app.document;

public final class StringSink implements TextSink
{
    public StringBuilder buffer = new StringBuilder();

    public StringSink(byte b) {}

    @Override
    public final void append(String s) {
        final StringBuilder buffer = this.buffer;
        // A null string is ignored.
        if (s != null) {
            buffer.append(s);
        }
    }

    @Override
    public final void setIndent(int n) {
        // Sets the buffer length directly: a smaller n truncates, and a larger n pads with null
        // characters.
        this.buffer.setLength(n);
    }

    @Override
    public final void writeChar(char c) {
        this.buffer.append(c);
    }

    @Override
    public final int getLength() {
        return this.buffer.length();
    }

    @Override
    public final String toString() {
        return this.buffer.toString();
    }
}
