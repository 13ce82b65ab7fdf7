/*
 * Reads a string through a five-character window holding one step-back slot, the current character
 * and three characters of look-ahead.
 */
package app.document;

public final class CharInputStream {
  public char[] buffer;
  public int bufferIndex;

  public String input;
  public int pos;
  
  public CharInputStream(final String s) {
    buffer = new char[5];
    this.input = s;
    advance();
    // the current slot starts empty; look-ahead is filled from the next one
    for (int x = 2; x < buffer.length; ++x)
      buffer[x] = nextChar();
  }

  public final char current() {
    return buffer[bufferIndex];
  }

  public final char peek1() {
    return buffer[(bufferIndex)+1];
  }
  
  public final char peek2() {
    return buffer[(bufferIndex)+2];
  }
  
  public final char peek3() {
    return buffer[(bufferIndex)+3];
  }
  
  public final boolean isEof() {
    return peek1() == '\0';
  }
  
  /**
   * Allows one step back, to the previous character that advance shifted into slot 0; a second
   * call in a row throws.
   */
  public final void reconsume() {
    if (bufferIndex > 0)
      --bufferIndex;
    else throw new IllegalStateException("Tried to reconsume too many characters.");
  }
  
  /**
   * A pending step back is undone without reading any input; otherwise the window shifts left and
   * the last slot is refilled.
   */
  public final boolean advance() {
    if (bufferIndex > 0) {
      for (int x = 1; x < buffer.length; ++x)
        buffer[x - 1] = buffer[x];
      buffer[buffer.length - 1] = nextChar();
    } else {
      ++bufferIndex;
    }
    return buffer[bufferIndex] != '\0';
  }
  
  public final char nextChar() {
    // '\0' only marks the end of input, since a NUL in the text becomes U+FFFD; form feed, CR and
    // CRLF each become a single '\n'.
    if (pos >= input.length()) return '\0';
    final char c = input.charAt((pos)++);
    switch (c) {
    default:
      return c;
    case '\0':
      return '\uFFFD';
    case '\f':
      return '\n';
    case '\r':
      if (pos < input.length() && input.charAt(pos) == '\n')
        ++pos;
      return '\n';
    }
  }
}
