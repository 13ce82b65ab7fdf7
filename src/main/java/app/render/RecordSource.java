package app.render;

/** Supplies the entry records that refer to it currently point at. */
public class RecordSource {
    public Element2 entry;
}
