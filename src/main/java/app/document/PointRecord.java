package app.document;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The shape hyperlink of an OfficeArt property table (pihlShape, property 898), written from the
 * shape's title and alternative text (ShapePropertyParser): its complex data is an IHlink, the
 * standard hyperlink class id followed by a hyperlink object (MS-OSHARED 2.3.7): version 2, its
 * flags, then the display name, the moniker of the address and the location (the part after '#'),
 * each present only when given. An address with a URL scheme is written as a URL moniker; any
 * other address as a string moniker.
 */
public final class PointRecord extends ShapeBase2 {
    /** CLSID_StdHlink, {79EAC9D0-BAF9-11CE-8C82-00AA004BA90B}, in its stored byte order. */
    private static final byte[] STD_HLINK = {
        (byte) 0xD0, (byte) 0xC9, (byte) 0xEA, 0x79, (byte) 0xF9, (byte) 0xBA, (byte) 0xCE, 0x11,
        (byte) 0x8C, (byte) 0x82, 0x00, (byte) 0xAA, 0x00, 0x4B, (byte) 0xA9, 0x0B};
    /** CLSID_URLMoniker, {79EAC9E0-BAF9-11CE-8C82-00AA004BA90B}, the tree's link moniker id. */
    private static final byte[] URL_MONIKER = GuidConstants.linkGuid.toByteArray();

    private static final int HAS_MONIKER = 0x01;
    private static final int IS_ABSOLUTE = 0x02;
    private static final int HAS_LOCATION = 0x08;
    private static final int HAS_DISPLAY_NAME = 0x10;
    private static final int MONIKER_SAVED_AS_STRING = 0x100;

    public final String address;
    public final String location;
    public final String displayName;

    public PointRecord(int index, String address, String location, String displayName) {
        super(index, 0);
        this.address = address;
        this.location = location;
        this.displayName = displayName;
        this.data = encode(address, location, displayName);
        this.dataLength = this.data.length;
    }

    private static byte[] encode(String address, String location, String displayName) {
        boolean hasAddress = address != null && !address.isEmpty();
        boolean hasLocation = location != null && !location.isEmpty();
        boolean hasDisplayName = displayName != null && !displayName.isEmpty();
        boolean isUrl = hasAddress && app.render.LinkUtil.isUrl(address);
        int flags = 0;
        if (hasAddress) {
            flags |= HAS_MONIKER;
            if (isUrl) {
                flags |= IS_ABSOLUTE;
            } else {
                flags |= MONIKER_SAVED_AS_STRING;
            }
        }
        if (hasLocation) {
            flags |= HAS_LOCATION;
        }
        if (hasDisplayName) {
            flags |= HAS_DISPLAY_NAME;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(STD_HLINK, 0, STD_HLINK.length);
        writeInt(out, 2);
        writeInt(out, flags);
        if (hasDisplayName) {
            writeString(out, displayName);
        }
        if (hasAddress) {
            if (isUrl) {
                out.write(URL_MONIKER, 0, URL_MONIKER.length);
                byte[] url = (address + '\0').getBytes(StandardCharsets.UTF_16LE);
                writeInt(out, url.length);
                out.write(url, 0, url.length);
            } else {
                writeString(out, address);
            }
        }
        if (hasLocation) {
            writeString(out, location);
        }
        return out.toByteArray();
    }

    /** A HyperlinkString: its length in characters with the terminating null, then UTF-16LE. */
    private static void writeString(ByteArrayOutputStream out, String text) {
        writeInt(out, text.length() + 1);
        byte[] bytes = (text + '\0').getBytes(StandardCharsets.UTF_16LE);
        out.write(bytes, 0, bytes.length);
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value & 0xFF);
        out.write((value >>> 8) & 0xFF);
        out.write((value >>> 16) & 0xFF);
        out.write((value >>> 24) & 0xFF);
    }
}
