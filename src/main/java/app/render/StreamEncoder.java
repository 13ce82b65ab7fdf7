package app.render;

/** Encodes the data of a PDF stream; the filter name goes into its dictionary. */
public interface StreamEncoder {
    byte[] encode(byte[] data);

    /** The /Filter value, such as "/FlateDecode", or null for none. */
    String getFilterName();
}
