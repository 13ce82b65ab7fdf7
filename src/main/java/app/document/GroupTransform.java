/*
 * Holds a named record kept in a fixed binary layout: a name read and written with length 20, a
 * short width, two shorts and an int height. The reading constructor and writeTo must keep the
 * same field order, because each side relies only on positions.
 */
package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;
import app.render.DateTime;
import app.render.MathUtil;

public final class GroupTransform implements SourceListener {
    public String name;
    public int offsetX;
    public int width;
    public int height;
    public int offsetY;
    public DateTime fillFormat;

    public GroupTransform() {
        this.fillFormat = DateTime.DEFAULT;
    }

    public GroupTransform(final ByteReader reader) {
        this.fillFormat = DateTime.DEFAULT;
        this.name = MathUtil.readString(reader, 20);
        this.width = reader.readShort();
        // two values are skipped; they are written back as zero
        reader.readShort();
        reader.readShort();
        this.height = reader.readInt();
    }

    @Override
    public final void writeTo(final CanvasWrapper canvasWrapper) {
        MathUtil.writeString(this.name, canvasWrapper, 20);
        // The width is cast to short here, so a width outside the short range does not come back
        // unchanged when read.
        canvasWrapper.writeShort((short) this.width);
        canvasWrapper.writeShort((short) 0);
        canvasWrapper.writeShort((short) 0);
        canvasWrapper.writeInt(this.height);
    }
}
