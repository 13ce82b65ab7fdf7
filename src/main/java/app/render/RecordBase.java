package app.render;

/** A text splitter over a named map (its text) whose fonts are looked up by index. */
public abstract class RecordBase extends TextSplitter {
    public final String map;

    public RecordBase(String map) {
        super(map);
        this.map = map;
    }

    @Override
    public abstract Element2 getEntry(int index);
}
