package app.render;

/** A PICT DirectBitsRgn record (opcode 0x9B), which also carries a mask region. */
public class PatternRecord extends PatternBase {
}
