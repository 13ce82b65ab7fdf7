package app.render;

/** A PICT PackBitsRect record (opcode 0x98) with its colour table and no mask region. */
public class PictHeaderV2 extends PictHeader {
}
