package app.render;

import java.io.ByteArrayOutputStream;

/**
 * UTF-7 (RFC 2152): letters, digits and the set-O punctuation are written directly; other text
 * is written as modified base64 of its UTF-16 units between '+' and '-'; "+-" stands for '+'.
 */
public final class Utf7Converter implements TextEncoding.Converter {
    private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static final String DIRECT = "'(),-./:? !\"#$%&*;<=>@[]^_`{|}\t\r\n";

    private static boolean isDirect(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || DIRECT.indexOf(c) >= 0;
    }

    @Override
    public byte[] encode(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(text.length() + 8);
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '+') {
                out.write('+');
                out.write('-');
                i++;
            } else if (isDirect(c)) {
                out.write(c);
                i++;
            } else {
                out.write('+');
                int bits = 0;
                int bitCount = 0;
                while (i < text.length() && !isDirect(text.charAt(i)) && text.charAt(i) != '+') {
                    bits = (bits << 16) | text.charAt(i);
                    bitCount += 16;
                    while (bitCount >= 6) {
                        bitCount -= 6;
                        out.write(BASE64.charAt((bits >> bitCount) & 0x3F));
                    }
                    i++;
                }
                if (bitCount > 0) {
                    out.write(BASE64.charAt((bits << (6 - bitCount)) & 0x3F));
                }
                // The '-' is needed only when the next char could be read as base64.
                if (i < text.length() && (BASE64.indexOf(text.charAt(i)) >= 0 || text.charAt(i) == '-')) {
                    out.write('-');
                } else if (i >= text.length()) {
                    out.write('-');
                }
            }
        }
        return out.toByteArray();
    }

    @Override
    public String decode(byte[] bytes, int offset, int count) {
        StringBuilder sb = new StringBuilder(count);
        int i = offset;
        int end = offset + count;
        while (i < end) {
            char c = (char) (bytes[i] & 0xFF);
            if (c != '+') {
                sb.append(c);
                i++;
                continue;
            }
            i++;
            if (i < end && bytes[i] == '-') {
                sb.append('+');
                i++;
                continue;
            }
            int bits = 0;
            int bitCount = 0;
            while (i < end) {
                int v = BASE64.indexOf(bytes[i] & 0xFF);
                if (v < 0) {
                    break;
                }
                bits = (bits << 6) | v;
                bitCount += 6;
                if (bitCount >= 16) {
                    bitCount -= 16;
                    sb.append((char) ((bits >> bitCount) & 0xFFFF));
                }
                i++;
            }
            if (i < end && bytes[i] == '-') {
                i++;
            }
        }
        return sb.toString();
    }
}
