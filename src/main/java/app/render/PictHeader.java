package app.render;

/** A PICT PackBitsRgn record (opcode 0x99) with its colour table. */
public class PictHeader extends PatternBase {
    public ColorTable colorTable;
}
