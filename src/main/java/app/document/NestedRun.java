package app.document;

/**
 * The owner of the parts of a run laid out inside another line (LineFitter3 reads it as the owner
 * of a box's last parts and of a type-32 part): anchor is the line box (type 32) the run hangs
 * from, format the run's layout format. Read by LineFitter3 only; nothing in the tree creates one
 * yet. The concrete run answers ViewNode's isReady/setActive.
 */
public abstract class NestedRun extends ViewNode {

    /** The line box the nested run is anchored to; LineFitter3 walks the chain from it. */
    public Container4 anchor;

    /** The run's format; LineFitter3 asks it whether the anchor chain is limited. */
    public RunFormat format;
}
