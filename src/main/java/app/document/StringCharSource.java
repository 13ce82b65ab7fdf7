/*
 * Reads a string one char at a time: position starts at -1, and the constructor's isClosed call
 * advances it to 0. Each isClosed call moves one character on and returns true while a character
 * remains; getChar reads the current one. The other methods return fixed values.
 */
package app.document;

public final class StringCharSource implements RtfReaderState {
  public String text;
  public int position;

  public StringCharSource(String text) {
    this.text = text;
    position = -1;
    isClosed();
  }

  @Override
  public final char getChar() {
    return text.charAt(position);
  }

  @Override
  public final RunState getFontTable() {
    return RunState.EMPTY;
  }

  @Override
  public final int getDepth() {
    return 0;
  }

  @Override
  public final Node2 getStyle() {
    return null;
  }

  @Override
  public final int getCount() {
    return 1024;
  }

  @Override
  public final int getOffset() {
    return 1024;
  }

  @Override
  public final int getLength() {
    return 1024;
  }

  /**
   * E.g. for "ab" the constructor leaves position 0, then calls return true at 1 and false at 2;
   * getChar at 2 would throw StringIndexOutOfBoundsException.
   */
  @Override
  public final boolean isClosed() {
    position++;
    return !isOpen();
  }

  @Override
  public final boolean isOpen() {
    return position >= text.length();
  }

  @Override
  public final boolean hasNext() {
    return false;
  }

  @Override
  public final boolean isEmpty() {
    return false;
  }
}
