package app.render;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

/**
 * A DOS (OEM) code page, through the JVM's IBM charset of that number (javaName). Without a
 * fallback (CharsetInfo.fallback) an unmappable character is an error; with one it becomes '?'
 * (encoding) or U+FFFD (decoding). Where the JVM lacks the code page only ASCII maps.
 */
public final class DosCodePageCharset extends CharsetInfo {
    private final Charset charset;

    public DosCodePageCharset(CharsetDescriptor descriptor) {
        this(descriptor, null);
    }

    public DosCodePageCharset(CharsetDescriptor descriptor, Object fallback) {
        super(descriptor);
        String name = descriptor.javaName != null && Charset.isSupported(descriptor.javaName) ? descriptor.javaName
            : "IBM" + descriptor.codePage;
        this.charset = Charset.isSupported(name) ? Charset.forName(name) : Charset.forName("US-ASCII");
        this.fallback = fallback;
    }

    @Override
    public byte[] getBytes(String text) {
        CodingErrorAction action = fallback != null ? CodingErrorAction.REPLACE : CodingErrorAction.REPORT;
        CharsetEncoder encoder = charset.newEncoder().onMalformedInput(action).onUnmappableCharacter(action);
        try {
            ByteBuffer buffer = encoder.encode(CharBuffer.wrap(text));
            byte[] out = new byte[buffer.remaining()];
            buffer.get(out);
            return out;
        } catch (CharacterCodingException e) {
            throw new IllegalArgumentException("Unable to encode text in code page " + output.codePage, e);
        }
    }

    @Override
    public String getString(byte[] bytes, int offset, int count) {
        CodingErrorAction action = fallback != null ? CodingErrorAction.REPLACE : CodingErrorAction.REPORT;
        CharsetDecoder decoder = charset.newDecoder().onMalformedInput(action).onUnmappableCharacter(action);
        try {
            return decoder.decode(ByteBuffer.wrap(bytes, offset, count)).toString();
        } catch (CharacterCodingException e) {
            throw new IllegalArgumentException("Unable to decode bytes in code page " + output.codePage, e);
        }
    }
}
