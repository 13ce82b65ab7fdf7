package app;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a name into printable ASCII (MathUtil.writeEncodedString writes this form before the
 * name's UTF-8 bytes): every UTF-8 byte outside '!'..'~', '#' itself and the delimiters
 * ( ) < > [ ] { } / % are written as '#' and two upper-case hex digits, the escape that ISO 32000-1
 * 7.3.5 gives for names. Using that escape here is the project's own choice.
 */
public final class NameEncoder {
  private static final char[] HEX = "0123456789ABCDEF".toCharArray();
  private static final String DELIMITERS = "()<>[]{}/%";

  private NameEncoder() {
  }

  public static String encode(String name) {
    if (name == null) {
      return null;
    }
    byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
    StringBuilder sb = new StringBuilder(bytes.length);
    for (byte b : bytes) {
      int c = b & 0xFF;
      if (c < 0x21 || c > 0x7E || c == '#' || DELIMITERS.indexOf(c) >= 0) {
        sb.append('#').append(HEX[c >> 4]).append(HEX[c & 0xF]);
      } else {
        sb.append((char) c);
      }
    }
    return sb.toString();
  }
}
