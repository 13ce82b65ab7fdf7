package app.document;

import app.render.ByteSink;
import java.util.ArrayList;
import java.util.Base64;

/**
 * One part of a MIME message (MimeParser): where it lies in the message text (its header block
 * starts at start and the part runs length characters), its parsed headers, the multipart that
 * holds it and the parts it holds. The text holds one byte per character, as MhtmlLoader reads it.
 */
public final class MimePart {
    public final String text;
    public final MimePart parent;
    public final HeaderFields contentType;
    public final int start;
    public final int length;
    public final ArrayList<MimePart> children = new ArrayList<>();
    public String charset;
    /** The headers MhtmlLoader sorts the parts by. */
    public final MimeHeader header = new MimeHeader();
    /**
     * The Content-Location in effect for the multipart that holds this part (the nearest one that
     * has a location; an empty one when none has): parts that share it belong to one page.
     */
    public final HeaderField contentLocation;
    /** The location of the HTML part of this part's page, when MhtmlLoader finds one. */
    public String htmlLocation;

    public MimePart(String text, MimePart parent, HeaderFields fields, int start, int length) {
        this.text = text;
        this.parent = parent;
        this.contentType = fields;
        this.start = start;
        this.length = length;
        this.charset = fields.charset;
        header.contentType = fields.mediaType;
        header.contentId = fields.contentId;
        HeaderField location = fields.find("Content-Location");
        header.location = location != null ? location.value.text : null;
        header.fileName = fields.fileName;
        header.attachment = fields.attachment;
        HeaderField shared = null;
        for (MimePart p = parent; p != null && shared == null; p = p.parent) {
            shared = p.contentType.find("Content-Location");
        }
        contentLocation = shared != null ? shared : new HeaderField("Content-Location", new HeaderValue(""));
    }

    /** Adds the parts with content (those holding no parts) under this one, in document order. */
    public void collectParts(ArrayList<MimePart> list) {
        if (children.isEmpty()) {
            list.add(this);
            return;
        }
        for (MimePart child : children) {
            child.collectParts(list);
        }
    }

    /**
     * The part's body, decoded by its Content-Transfer-Encoding (base64 or quoted-printable; other
     * encodings are the bytes as they stand). The line break before the next boundary belongs to
     * the boundary (RFC 2046 5.1.1) and is not part of the body.
     */
    public ByteSink getData() {
        int bodyStart = Math.min(start + contentType.bodyOffset, start + length);
        int bodyEnd = start + length;
        if (bodyEnd > bodyStart && text.charAt(bodyEnd - 1) == '\n') {
            bodyEnd--;
            if (bodyEnd > bodyStart && text.charAt(bodyEnd - 1) == '\r') {
                bodyEnd--;
            }
        }
        String body = text.substring(bodyStart, bodyEnd);
        byte[] bytes;
        if ("base64".equals(contentType.transferEncoding)) {
            bytes = Base64.getMimeDecoder().decode(body.replaceAll("[^A-Za-z0-9+/=]", ""));
        } else if ("quoted-printable".equals(contentType.transferEncoding)) {
            bytes = decodeQuotedPrintable(body);
        } else {
            bytes = toBytes(body);
        }
        return new ByteSink(bytes, true);
    }

    private static byte[] toBytes(String s) {
        byte[] bytes = new byte[s.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) s.charAt(i);
        }
        return bytes;
    }

    /** RFC 2045 6.7: "=XX" is a byte, "=" at a line end a soft break; anything else stands. */
    private static byte[] decodeQuotedPrintable(String s) {
        ByteSink out = new ByteSink(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '=') {
                int j = i + 1;
                while (j < s.length() && (s.charAt(j) == ' ' || s.charAt(j) == '\t')) {
                    j++;
                }
                if (j < s.length() && (s.charAt(j) == '\r' || s.charAt(j) == '\n')) {
                    if (s.charAt(j) == '\r' && j + 1 < s.length() && s.charAt(j + 1) == '\n') {
                        j++;
                    }
                    i = j + 1;
                    continue;
                }
                if (j >= s.length()) {
                    break;
                }
                int hi = i + 2 < s.length() ? Character.digit(s.charAt(i + 1), 16) : -1;
                int lo = hi >= 0 ? Character.digit(s.charAt(i + 2), 16) : -1;
                if (lo >= 0) {
                    out.writeByte((byte) (hi * 16 + lo));
                    i += 3;
                    continue;
                }
            }
            out.writeByte((byte) c);
            i++;
        }
        return out.toByteArray();
    }
}
