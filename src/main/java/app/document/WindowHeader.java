/*
 * Holds a fixed binary record of five ints, a 16-bit flag word and a trailing int, read in that
 * order from a ByteReader and written back in the same order by writeTo, so a read record
 * round-trips. The second constructor builds the record from a RenderContext instead, converting
 * the shape's rectangle with toTwentieths and capping bx and by at 2.
 */
package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;
import app.render.GraphicsUtils;
import app.render.StringUtils;

public final class WindowHeader implements SourceListener
{
    public int originX;
    public int originY;
    public int extentX;
    public int extentY;
    public int extentZ;
    public boolean fHdr;
    public int bx;
    public int by;
    public int wr;
    public int wrk;
    public boolean fRcaSimple;
    public boolean fFlag;
    public boolean fAnchorLock;
    public int reserved;

    public WindowHeader(final ByteReader reader) {
        this.originX = reader.readInt();
        this.originY = reader.readInt();
        this.extentX = reader.readInt();
        this.extentY = reader.readInt();
        this.extentZ = reader.readInt();
        final int n = reader.readShort() & 0xFFFF;
        this.fHdr = ((n & 0x1) != 0x0);
        // Bit layout: bit 0 fHdr, bits 1-2 bx, 3-4 by, 5-8 wr, 9-12 wrk, 13 fRcaSimple, 14 fFlag,
        // 15 fAnchorLock.
        this.bx = (n & 0x6) >> 1;
        this.by = (n & 0x18) >> 3;
        this.wr = (n & 0x1E0) >> 5;
        this.wrk = (n & 0x1E00) >> 9;
        this.fRcaSimple = ((n & 0x2000) != 0x0);
        this.fFlag = ((n & 0x4000) != 0x0);
        this.fAnchorLock = ((n & 0x8000) != 0x0);
        this.reserved = reader.readInt();
        StringUtils.format("(fHdr:{0}, bx: {1}, by: {2}, wr: {3}, wrk: {4}, fRcaSimple: {5}, fAnchorLock: {6})", this.fHdr, this.bx, this.by, this.wr, this.wrk, this.fRcaSimple, this.fAnchorLock);
    }

    @Override
    public void writeTo(final CanvasWrapper canvasWrapper) {
        canvasWrapper.writeInt(this.originX);
        canvasWrapper.writeInt(this.originY);
        canvasWrapper.writeInt(this.extentX);
        canvasWrapper.writeInt(this.extentY);
        canvasWrapper.writeInt(this.extentZ);
        // Packs the flags back into the layout the reading constructor unpacks. Values are shifted
        // without masking, so each field must already fit its width: bx and by 0 to 3, wr and wrk
        // 0 to 15.
        final short n = (short)((this.fHdr ? 1 : 0) | this.bx << 1 | this.by << 3 | this.wr << 5 | this.wrk << 9 | (this.fRcaSimple ? 8192 : 0) | (this.fFlag ? 16384 : 0) | (this.fAnchorLock ? 32768 : 0));
        canvasWrapper.writeShort(n);
        canvasWrapper.writeInt(this.reserved);
    }

    public WindowHeader(final RenderContext shapeNode2) {
        this.originX = shapeNode2.getLayoutIndex();
        final boolean fHdr = false;
        this.fHdr = fHdr;
        this.fRcaSimple = fHdr;
        final RotatedRect fromShape = RotatedRect.fromShape(shapeNode2);
        boolean anchorLock;
        // Kind 0 gets fixed settings: a zero origin, bx and by at 2, wr 3, wrk 0 and the anchor
        // lock set. Any other kind copies its settings from the context, with rotation and
        // orientation capped at 2.
        if (shapeNode2.getKind() != 0) {
            this.bx = shapeNode2.getRotation();
            if (this.bx > 2) {
                this.bx = 2;
            }
            this.by = shapeNode2.getOrientation();
            if (this.by > 2) {
                this.by = 2;
            }
            this.wr = shapeNode2.getKind();
            this.wrk = shapeNode2.getShapeType();
            this.fFlag = shapeNode2.isLockAspectRatio();
            anchorLock = shapeNode2.isLinked();
        }
        else {
            fromShape.left = 0.0;
            fromShape.top = 0.0;
            this.bx = 2;
            this.by = 2;
            this.wr = 3;
            this.wrk = 0;
            this.fFlag = false;
            anchorLock = true;
        }
        this.fAnchorLock = anchorLock;
        // The rectangle's left and top become originY and extentX, and the far edges left + right
        // and top + bottom become extentY and extentZ; originX holds the layout index rather than
        // a coordinate.
        this.originY = GraphicsUtils.toTwentieths(fromShape.left);
        this.extentX = GraphicsUtils.toTwentieths(fromShape.top);
        this.extentY = GraphicsUtils.toTwentieths(fromShape.left + fromShape.right);
        this.extentZ = GraphicsUtils.toTwentieths(fromShape.top + fromShape.bottom);
        this.reserved = 0;
    }
}
