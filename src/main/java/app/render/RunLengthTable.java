/*
 * Builds a key-to-value map from run records, where each record assigns consecutive values to
 * consecutive keys.
 */
package app.render;

public final class RunLengthTable {
    public IntSparseMap<Integer> table;
    public byte[] data;

    public static int readRunTable(BinaryReader src, int idx, boolean wideFormat, RunLengthTable out) {
        int cursor = 1;
        int rows = 1;
        while (cursor < idx) {
            int offset = src.input.readShort() & 0xFFFF;
            int count = wideFormat ? (int) src.readLong() : 0xFFFF & src.readWord();
            int j = 0;
            // Keys 1 to idx-1 are filled in turn, count+1 per record. For example, idx 5 with
            // offset 10, count 1 maps 1→10 and 2→11.
            while (j <= count && cursor < idx) {
                out.table.put(cursor++, offset + j);
                j++;
            }
            // rows grows by 3 per record in wide format and by 4 otherwise, so two narrow records
            // give 1+4+4 = 9.
            rows += (wideFormat ? 1 : 2) + 2;
        }
        return rows;
    }
}
