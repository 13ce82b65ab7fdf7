package app.render;

/**
 * A package part held as bytes: the part name it is written under and its content.
 */
public final class BytePart {
    public final String name;
    public final byte[] data;

    public BytePart(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
