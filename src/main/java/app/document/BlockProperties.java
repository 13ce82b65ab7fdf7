package app.document;

/** The properties of a layout block; floater holds its floating-frame properties. */
public class BlockProperties {
    public FloaterProperties floater;
}
