package office.core.model;

/** A ready-made picture of an embedded object, present when it has data to show. */
public class Preview {
    public byte[] data;

    public Preview(byte[] data) {
        this.data = data;
    }

    public boolean isPresent() {
        return data != null && data.length > 0;
    }
}
