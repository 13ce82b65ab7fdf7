package app.document;

/**
 * Facts about the box type codes that CharRanges and MathUtil test. A code holds its family in
 * the high byte (16417 and 21537 are 0x4021 and 0x5421: one item, two families) and its place
 * within the family in the low byte, whose bits 5 to 7 give the group (32, 64, 96, 128).
 * Codes are ordered by that place, not by their raw value, so 21788 (0x551C) sorts below 16481
 * (0x4061).
 */
public final class CodeInfo {
    private CodeInfo() {
    }

    /**
     * True for a code of the families whose groups CharRanges reads: a 16-bit code with bit 14
     * (0x4000) set, as 0x40xx, 0x54xx, 0x55xx and 0x64xx are. Codes of 0x2000 to 0x3FFF are tested
     * by CharRanges.isSpecialRange on their own. The bit is the project's own choice.
     */
    public static boolean isKnown(int code) {
        return (code & 0xFFFF0000) == 0 && (code & 0x4000) != 0;
    }

    /** The code's place in the order of codes: its low byte, the index within its family. */
    public static int orderOf(int code) {
        return code & 0xFF;
    }
}
