package app.render;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * A text encoding with its code page data (output, also named encoding). Characters it cannot
 * map become the charset's replacement ('?' for single-byte charsets) when encoding and U+FFFD
 * when decoding.
 */
public abstract class CharsetInfo implements Cloneable {
    public final CharsetDescriptor output;
    public final CharsetDescriptor encoding;
    /**
     * What an unmappable character falls back to (DefaultFallback: the charset's replacement);
     * where a charset refuses such characters, it does so only while this is null.
     */
    public Object fallback;

    protected CharsetInfo(CharsetDescriptor descriptor) {
        this.output = descriptor;
        this.encoding = descriptor;
    }

    public abstract byte[] getBytes(String text);

    public abstract String getString(byte[] bytes, int offset, int count);

    public String getString(byte[] bytes) {
        return getString(bytes, 0, bytes.length);
    }

    public String decode(byte[] bytes) {
        return getString(bytes);
    }

    /** Encodes the first count characters of text into dest at offset; returns the bytes written. */
    public int getBytes(String text, int count, byte[] dest, int offset) {
        byte[] bytes = getBytes(text.substring(0, count));
        System.arraycopy(bytes, 0, dest, offset, bytes.length);
        return bytes.length;
    }

    /** The byte order mark written before text in this encoding; none by default. */
    public byte[] getPreamble() {
        return new byte[0];
    }

    /** A copy of this encoding that takes its own fallback, leaving this one (often shared) as it is. */
    public CharsetInfo getCharsetInfo() {
        try {
            return (CharsetInfo) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getCodePage() {
        return output.codePage;
    }

    public static CharsetInfo fromCharset(Charset charset, int codePage) {
        String name = charset.name();
        return new JdkCharset(charset, new CharsetDescriptor(codePage, name.toLowerCase(Locale.ROOT), name, name, name,
            codePage), false);
    }

    /** The encoding of a name or alias; fails for a name the JVM does not know. */
    public static CharsetInfo forName(String name) {
        Charset charset;
        try {
            charset = Charset.forName(name);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("'" + name + "' is not a supported encoding name.", e);
        }
        return fromCharset(charset, CodePages.codePageOf(name));
    }

    /** UTF-8 without a byte order mark. */
    public static CharsetInfo getDefault() {
        return fromCharset(StandardCharsets.UTF_8, 65001);
    }

    /** UTF-16 little-endian without a byte order mark (the Unicode text of OLE streams). */
    public static CharsetInfo getInstance() {
        return new Utf16LeCodec(false);
    }

    public static CharsetInfo defaultEncoding() {
        return getDefault();
    }

    /** UTF-16 big-endian. */
    public static CharsetInfo bigEndianUnicode() {
        return fromCharset(StandardCharsets.UTF_16BE, 1201);
    }

    /** One byte per character (ISO-8859-1). */
    public static CharsetInfo singleByte() {
        return fromCharset(StandardCharsets.ISO_8859_1, 28591);
    }

    /** What text of an undetected charset is read as: UTF-8. */
    public static CharsetInfo unknown() {
        return getDefault();
    }

    /** An encoding the JVM implements. */
    static final class JdkCharset extends CharsetInfo {
        private final Charset charset;
        private final boolean preamble;

        JdkCharset(Charset charset, CharsetDescriptor descriptor, boolean preamble) {
            super(descriptor);
            this.charset = charset;
            this.preamble = preamble;
        }

        @Override
        public byte[] getBytes(String text) {
            try {
                ByteBuffer buffer = charset.newEncoder().onMalformedInput(CodingErrorAction.REPLACE)
                    .onUnmappableCharacter(CodingErrorAction.REPLACE).encode(CharBuffer.wrap(text));
                byte[] out = new byte[buffer.remaining()];
                buffer.get(out);
                return out;
            } catch (CharacterCodingException | UnsupportedOperationException e) {
                return text.getBytes(charset);
            }
        }

        @Override
        public String getString(byte[] bytes, int offset, int count) {
            return new String(bytes, offset, count, charset);
        }

        @Override
        public byte[] getPreamble() {
            if (!preamble) {
                return new byte[0];
            }
            return getBytes("\uFEFF");
        }
    }
}
