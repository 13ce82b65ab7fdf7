package app.document;

/**
 * Reads the tracked-change markup of a Word body (BodyElementHandler, ContentReader): here the
 * move range markers w:moveFromRangeStart/End and w:moveToRangeStart/End, and a table row's
 * w:ins/w:del marks.
 */
public final class RunHandler2 {
    private RunHandler2() {
    }

    /**
     * Reads a w:moveFromRangeStart (moveFrom) or w:moveToRangeStart into a RevisionEnd (13) or
     * RevisionStart (15): id, author, date, name, colFirst/colLast packed as the writers read them
     * (colFirst & 0x7F | (colLast + 1) << 8 | 0x8000) and displacedByCustomXml. An element without
     * an id adds nothing, as for the other annotation ranges read through AnnotationReader.
     */
    public static void handleRangeStart(ReaderContext ctx, boolean moveFrom) {
        AnnotationReader info = new AnnotationReader(ctx.getReader());
        if (!info.hasId()) {
            return;
        }
        // AnnotationReader keeps the name attribute in authorName and the author in authorDate.
        RangeDetails start = moveFrom
                ? new RevisionEnd(ctx.getDocument(), info.annotationId, info.authorDate, info.authorName, info.dateType, info.displacedFlag)
                : new RevisionStart(ctx.getDocument(), info.annotationId, info.authorDate, info.authorName, info.dateType, info.displacedFlag);
        if (info.colFirst >= 0 && info.colLast >= 0) {
            start.columnFlags = (info.colFirst & 0x7F) | ((info.colLast + 1) & 0x7F) << 8 | 0x8000;
        }
        ctx.addNode(start);
    }

    /**
     * Reads a w:moveFromRangeEnd (moveFrom) or w:moveToRangeEnd into a MoveStartMarker (14) or
     * ArrowRunShape (16): id and displacedByCustomXml.
     */
    public static void handleRangeEnd(ReaderContext ctx, boolean moveFrom) {
        AnnotationReader info = new AnnotationReader(ctx.getReader());
        if (!info.hasId()) {
            return;
        }
        RangeEnd end = moveFrom
                ? new MoveStartMarker(ctx.getDocument(), info.annotationId, info.displacedFlag)
                : new ArrowRunShape(ctx.getDocument(), info.annotationId, info.displacedFlag);
        ctx.addNode(end);
    }

    /**
     * Reads a row's w:del (kind 1) or w:ins (kind 0) into a revision record (author, date) under
     * property 12 (deletion) or 14 (insertion), where IntCodec.getDeletion/getInsertion and the
     * row writer (WordMlXmlWriter.writeRevision) take it.
     */
    public static void readRevision(ReaderContext ctx, IntCodec row, int kind) {
        RevisionAttributes attributes = new RevisionAttributes(ctx.getReader());
        row.setProperty(kind == 1 ? 12 : 14, new SizedTextRun(kind, attributes.author, attributes.date));
    }
}
