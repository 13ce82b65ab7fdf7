package app.document;

/**
 * The properties of the context node a run builder lays out: mode is the complex-script text mode
 * (0 off). RunBuilder.appendRuns reads it for a complex-script list label; nothing in the tree
 * creates it yet.
 */
public class StyleSettings {
    /** The complex-script mode; any value other than 0 turns complex-script shaping on. */
    public int mode;
}
