package app.document;

import java.util.ArrayList;

/**
 * The headers of a MIME message or body part as HeaderParser reads them (RFC 2045, 2046, 2387,
 * 2557): the header lines, the media type ("type/subtype", lower case) with its charset and
 * boundary parameters, the part's Content-ID, Content-Location, transfer encoding and
 * disposition, and where its body starts. kind sorts multipart types: 0 not multipart,
 * 1 multipart/mixed, 2 multipart/alternative, 3 multipart/related, 4 any other multipart.
 */
public final class HeaderFields {
    public static final int MIXED = 1;
    public static final int ALTERNATIVE = 2;
    public static final int RELATED = 3;
    public static final int OTHER_MULTIPART = 4;

    public final ArrayList<HeaderField> fields = new ArrayList<>();
    public String mediaType = "";
    public String charset;
    public String boundary;
    public String contentId;
    public String transferEncoding = "";
    public boolean attachment;
    public String fileName;
    public int kind;
    /** False when a header line had no name or the header block did not end in a blank line. */
    public boolean valid;
    /** Offset of the body from the start of the header block. */
    public int bodyOffset;

    public HeaderFields(int bodyOffset) {
        this.bodyOffset = bodyOffset;
    }

    /** The value of the first header of the name (case-insensitive), or null. */
    public HeaderField find(String name) {
        for (HeaderField field : fields) {
            if (field.name.equalsIgnoreCase(name)) {
                return field;
            }
        }
        return null;
    }

    public boolean isMixed() {
        return kind == MIXED;
    }

    public boolean isAlternative() {
        return kind == ALTERNATIVE;
    }

    public boolean isRelated() {
        return kind == RELATED;
    }

    /** The kind of a media type: which multipart type it is, or 0. */
    public static int kindOf(String mediaType) {
        if (!mediaType.startsWith("multipart/")) {
            return 0;
        }
        switch (mediaType.substring(10)) {
            case "mixed":
                return MIXED;
            case "alternative":
                return ALTERNATIVE;
            case "related":
                return RELATED;
            default:
                return OTHER_MULTIPART;
        }
    }
}
