package app.render;

/** A character encoding whose conversion is done by its converter. */
public abstract class TextEncoding extends CharsetInfo {
    public final Converter converter;

    protected TextEncoding(CharsetDescriptor descriptor, Converter converter) {
        super(descriptor);
        this.converter = converter;
    }

    @Override
    public byte[] getBytes(String text) {
        return converter.encode(text);
    }

    @Override
    public String getString(byte[] bytes, int offset, int count) {
        return converter.decode(bytes, offset, count);
    }

    /** Turns text into bytes and back. */
    public interface Converter {
        byte[] encode(String text);

        String decode(byte[] bytes, int offset, int count);
    }
}
