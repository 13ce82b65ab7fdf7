/*
 * Exposes read-only reader status: current char, depth, offset, length, count, font table, style,
 * and open, closed, empty and next tests.
 */
package app.document;

public interface RtfReaderState {
    int getCount();

    RunState getFontTable();

    char getChar();

    int getDepth();

    Node2 getStyle();

    boolean hasNext();

    boolean isClosed();

    boolean isEmpty();

    boolean isOpen();

    int getLength();

    int getOffset();
}
