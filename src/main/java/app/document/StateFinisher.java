package app.document;

/**
 * Completes a table row after a WordprocessingML read (ContentReader.readStructuredNode): the
 * row's paragraph id (w14:paraId, kept in pendingFlags) is taken in the document's ids so that
 * ids made later do not repeat it; a row whose id is already taken loses it (set to 0), since
 * the ids must be unique in the document.
 */
public final class StateFinisher {
    private StateFinisher() {
    }

    public static void finish(ParagraphState row, IdTracker ids) {
        if (ids == null || row.pendingFlags == 0) {
            return;
        }
        if (!ids.usedParaIds.add(row.pendingFlags)) {
            row.pendingFlags = 0;
        }
    }
}
