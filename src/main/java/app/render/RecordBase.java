package app.render;

/** A record of a named map whose entries are looked up by index. */
public abstract class RecordBase {
    public final String map;

    public RecordBase(String map) {
        this.map = map;
    }

    public abstract Element2 getEntry(int index);
}
