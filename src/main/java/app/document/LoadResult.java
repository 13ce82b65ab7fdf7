package app.document;

/**
 * The outcome of loading something. A resource load carries the bytes and a status (0 looked up
 * in the caches, 1 refused, 2 supplied directly); a field's load result carries the field it
 * updates and shows itself through run, which renders it.
 */
public class LoadResult {
    public byte[] data;
    public int status;
    /** The field this result belongs to; context and state name the same field. */
    public FieldState context;
    public FieldState state;

    public LoadResult(byte[] data, int status) {
        this.data = data;
        this.status = status;
    }

    public LoadResult(FieldState field) {
        this.context = field;
        this.state = field;
    }

    /** Applies the result to its field. */
    public void run() {
        render();
    }

    /** Shows the result in its field; a result of bytes alone has nothing to show. */
    public void render() {
        throw new UnsupportedOperationException("a result without a field has nothing to render");
    }
}
