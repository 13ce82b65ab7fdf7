/*
 * Reads four bytes in order from a BinaryReader: version, flags and type, then an enabled flag
 * that is true only when the fourth byte equals 1.
 */
package app.document;

import app.render.BinaryReader;

public final class Header {
    public byte version;
    public byte flags;
    public byte type;
    public boolean enabled;

    public Header(BinaryReader binaryReader) {
        this.version = binaryReader.readByte();
        this.flags = binaryReader.readByte();
        this.type = binaryReader.readByte();
        this.enabled = binaryReader.readByte() == 1;
    }
}
