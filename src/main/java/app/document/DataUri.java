package app.document;

/**
 * The content of a "data:" URI: its bytes and the charset its parameters name ("" for none).
 * EMPTY stands for a URI whose content could not be read.
 */
public final class DataUri {
    public static final DataUri EMPTY = new DataUri(new byte[0], "");

    public final byte[] data;
    public final String charset;

    public DataUri(byte[] data, String charset) {
        this.data = data;
        this.charset = charset;
    }
}
