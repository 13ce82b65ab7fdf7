package app.document;

/**
 * A width and height packed in one long: the width's float bits in the low 32 bits and the
 * height's in the high 32 bits (unpacked with Float.intBitsToFloat and MathUtil.highFloat).
 */
public final class PackedSize {
    public long packed;
}
