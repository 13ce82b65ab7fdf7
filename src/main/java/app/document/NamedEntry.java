package app.document;

/** A name read from a table, with the depth (level) it was given. */
public class NamedEntry {
    public String name;
    public int depth;

    public NamedEntry(String name, int depth) {
        this.name = name;
        this.depth = depth;
    }
}
