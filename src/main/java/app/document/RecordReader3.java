/*
 * Reads a table of integer boundaries from a byte reader and hands each consecutive pair to a
 * handler as one record range. readSection turns two values into a record count and delegates to
 * readLinked, which reads count + 1 boundaries and then calls the handler count times.
 */
package app.document;

import app.render.ByteReader;

public final
class RecordReader3 {
    public static void readSection(ByteReader reader, int start, int end, CharacterHandler handler, String mode) {
        // A start of 0 returns before any checks or reads.
        switch (start) {
            case 0:
                return;
            default:
                break;
        }
        if (start < 0 || end < 0) {
            throw new IllegalArgumentException("Invalid record boundaries.");
        }
        // The count is (start − 4) / (end + 4) in integer division; for example, start 44 and end
        // 6 give 4.
        readLinked(reader, (start - 4) / (end + 4), handler);
    }


    public static void readLinked(ByteReader reader, int endIndex, CharacterHandler handler) {
        // Rejects negative counts, and Integer.MAX_VALUE because count + 1 boundaries would
        // overflow the array size.
        if (endIndex < 0 || endIndex == Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Invalid record count.");
        }
        // Read the boundaries.
        int tabs[] = new int[endIndex + 1];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = reader.readInt();
        }
        // Hand each range between two boundaries to the handler.
        for (int i = 0; i < endIndex; i++) {
            // Neighbouring ranges share a boundary: boundaries 0, 10 and 25 give (0, 10) and (10,
            // 25). A count of 0 reads one int and calls nothing.
            handler.accept(reader, tabs[i], tabs[i + 1]);
        }
    }

}
