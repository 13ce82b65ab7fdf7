package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;

/**
 * The entry of a footnote or endnote reference plex (FRD, MS-DOC): a 16-bit value, positive when
 * the note is numbered automatically, 0 when its reference mark is custom text.
 */
public final class FootnoteValue implements SourceListener
{
    public int noteId;

    public FootnoteValue(ByteReader reader)
    {
        noteId = reader.readShort();
    }

    @Override
    public final void writeTo(CanvasWrapper writer)
    {
        writer.writeShort((short) noteId);
    }
}
