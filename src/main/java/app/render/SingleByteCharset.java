package app.render;

import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * A single-byte Windows code page. Bytes below 0x80 are ASCII; the others go through decodeMap
 * (byte to char) and encodeMap (char to byte) when these hold them, and through the JDK's charset
 * of the same name otherwise. Unmappable chars are written as '?'.
 */
public class SingleByteCharset extends CharsetInfo {
    public final HashMap<Integer, Integer> decodeMap = new HashMap<>();
    public final HashMap<Integer, Integer> encodeMap = new HashMap<>();
    private final Charset charset;

    public SingleByteCharset(CharsetDescriptor descriptor) {
        super(descriptor);
        String name = "windows-" + descriptor.codePage;
        this.charset = Charset.isSupported(name) ? Charset.forName(name) : Charset.forName("ISO-8859-1");
    }

    @Override
    public byte[] getBytes(String text) {
        byte[] out = new byte[text.length()];
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x80) {
                out[i] = (byte) c;
                continue;
            }
            Integer mapped = encodeMap.get((int) c);
            if (mapped == null) {
                byte[] b = String.valueOf(c).getBytes(charset);
                mapped = b.length == 1 && !(b[0] == '?' && c != '?') ? (b[0] & 0xFF) : (int) '?';
            }
            out[i] = (byte) (int) mapped;
        }
        return out;
    }

    @Override
    public String getString(byte[] bytes, int offset, int count) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = offset; i < offset + count; i++) {
            int b = bytes[i] & 0xFF;
            if (b < 0x80) {
                sb.append((char) b);
                continue;
            }
            Integer mapped = decodeMap.get(b);
            sb.append(mapped != null ? (char) (int) mapped : new String(bytes, i, 1, charset).charAt(0));
        }
        return sb.toString();
    }
}
