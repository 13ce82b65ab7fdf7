package app.document;

/**
 * Reads the header block of a MIME message or body part (RFC 822/2045): lines "Name: value" up to
 * the first blank line, a line that begins with a space or tab continuing the one before.
 */
public final class HeaderParser {
    private HeaderParser() {
    }

    /**
     * Reads the headers of text[start, start + length). A message (isMessage) with no
     * Content-Type has an empty media type; a body part with none is text/plain (RFC 2045 5.2).
     */
    public static HeaderFields parse(String text, int start, int length, boolean isMessage) {
        int end = start + length;
        HeaderFields result = new HeaderFields(length);
        boolean valid = true;
        boolean ended = false;
        String name = null;
        StringBuilder value = new StringBuilder();
        int pos = start;
        while (pos < end) {
            int lineEnd = text.indexOf('\n', pos);
            if (lineEnd < 0 || lineEnd > end) {
                lineEnd = end;
            }
            int next = lineEnd < end ? lineEnd + 1 : end;
            String line = text.substring(pos, lineEnd);
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            pos = next;
            if (line.isEmpty()) {
                ended = true;
                break;
            }
            if (line.charAt(0) == ' ' || line.charAt(0) == '\t') {
                if (name == null) {
                    valid = false;
                } else {
                    value.append(' ').append(line.trim());
                }
                continue;
            }
            if (name != null) {
                add(result, name, value.toString());
            }
            int colon = line.indexOf(':');
            if (colon <= 0) {
                valid = false;
                name = null;
            } else {
                name = line.substring(0, colon).trim();
                value.setLength(0);
                value.append(line.substring(colon + 1).trim());
            }
        }
        if (name != null) {
            add(result, name, value.toString());
        }
        result.bodyOffset = pos - start;
        result.valid = valid && (ended || pos >= end);

        HeaderField type = result.find("Content-Type");
        if (type != null) {
            result.mediaType = type.value.text.toLowerCase();
            result.charset = type.value.get("charset");
            result.boundary = type.value.get("boundary");
        } else if (!isMessage) {
            result.mediaType = "text/plain";
        }
        result.kind = HeaderFields.kindOf(result.mediaType);
        HeaderField id = result.find("Content-ID");
        if (id != null) {
            String cid = id.value.text;
            if (cid.startsWith("<") && cid.endsWith(">")) {
                cid = cid.substring(1, cid.length() - 1);
            }
            result.contentId = cid;
        }
        HeaderField encoding = result.find("Content-Transfer-Encoding");
        if (encoding != null) {
            result.transferEncoding = encoding.value.text.toLowerCase();
        }
        HeaderField disposition = result.find("Content-Disposition");
        if (disposition != null) {
            result.attachment = disposition.value.text.equalsIgnoreCase("attachment");
            result.fileName = disposition.value.get("filename");
        }
        if (result.fileName == null && type != null) {
            result.fileName = type.value.get("name");
        }
        return result;
    }

    // Only Content-Type and Content-Disposition carry parameters; other values (a location may hold
    // a ';') are kept whole.
    private static void add(HeaderFields result, String name, String value) {
        boolean parameterized = name.equalsIgnoreCase("Content-Type") || name.equalsIgnoreCase("Content-Disposition");
        result.fields.add(new HeaderField(name, parameterized ? HeaderValue.parse(value) : new HeaderValue(value.trim())));
    }
}
