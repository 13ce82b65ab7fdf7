package app.document;

/**
 * The character runs of a character FKP (ChpxFkp) with their Chpx bytes, as IndexedRecordReader
 * reads them.
 */
public final class CharRecordTable extends RecordTable {
}
