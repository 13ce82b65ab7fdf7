package app.document;

/**
 * The data of an OLE object that OleObjectHolder holds beside its object entry; the holder only
 * keeps it.
 */
public final class OleData {
}
