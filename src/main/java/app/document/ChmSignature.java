package app.document;

/**
 * The two GUIDs that follow the ITSF header of a compiled HTML help (CHM) file, in the byte
 * order they are stored in: {7C01FD10-7BAA-11D0-9E0C-00A0C922E6EC} and
 * {7C01FD11-7BAA-11D0-9E0C-00A0C922E6EC}.
 */
public final class ChmSignature {
    public static final byte[] FIRST_GUID = {
        (byte) 0x10, (byte) 0xFD, (byte) 0x01, (byte) 0x7C, (byte) 0xAA, (byte) 0x7B, (byte) 0xD0, (byte) 0x11,
        (byte) 0x9E, (byte) 0x0C, (byte) 0x00, (byte) 0xA0, (byte) 0xC9, (byte) 0x22, (byte) 0xE6, (byte) 0xEC};
    public static final byte[] SECOND_GUID = {
        (byte) 0x11, (byte) 0xFD, (byte) 0x01, (byte) 0x7C, (byte) 0xAA, (byte) 0x7B, (byte) 0xD0, (byte) 0x11,
        (byte) 0x9E, (byte) 0x0C, (byte) 0x00, (byte) 0xA0, (byte) 0xC9, (byte) 0x22, (byte) 0xE6, (byte) 0xEC};

    private ChmSignature() {
    }
}
