package app.document;

/**
 * A DrawingML list style (a:lstStyle, ECMA-376 21.1.2.4.12): the paragraph properties of the nine
 * list levels, lvl1pPr to lvl9pPr, at entries[0] to entries[8]; a level not given is null.
 * DrawingObject.Snapshot reads the default run properties of a paragraph's level from it, so runs
 * fall back to them. Nothing in the tree reads an a:lstStyle into one yet.
 */
public final class PropertyTable {
    public final CellBuilder[] entries = new CellBuilder[9];
}
