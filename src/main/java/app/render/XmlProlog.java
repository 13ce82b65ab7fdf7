package app.render;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The XML declaration at the start of a stream ({@code <?xml version="1.0" encoding="..."?>}), read
 * without moving the stream: a byte order mark may come first, and UTF-16 text is read as such.
 */
public final class XmlProlog {
    private static final int MAX_DECLARATION_BYTES = 1024;
    private static final Pattern ATTRIBUTE = Pattern.compile("\\s+([A-Za-z]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");

    /** The attributes an XML declaration may carry. */
    public static final class DeclarationAttributes {
        public String version;
        public String encoding;
        public String standalone;
    }

    /** An XML declaration and its attributes. */
    public static final class Declaration {
        public final DeclarationAttributes attributes = new DeclarationAttributes();
    }

    private final Declaration declaration;

    public XmlProlog(Declaration declaration) {
        this.declaration = declaration;
    }

    /** True when the stream starts with an XML declaration. */
    public boolean exists() {
        return declaration != null;
    }

    /** The declaration, or null when there is none. */
    public Declaration getDeclaration() {
        return declaration;
    }

    /**
     * Reads the declaration at the stream's position; the position is left where it was. A
     * declaration that is not closed, or whose attributes are not well formed, throws
     * IllegalStateException.
     */
    public static XmlProlog read(InputSource input) {
        long position = input.getPosition();
        byte[] head = new byte[MAX_DECLARATION_BYTES];
        int total = 0;
        try {
            int n;
            while (total < head.length && (n = input.read(head, total, head.length - total)) > 0) {
                total += n;
            }
        } finally {
            input.setPosition(position);
        }
        String text;
        if (total >= 2 && (head[0] & 0xFF) == 0xFE && (head[1] & 0xFF) == 0xFF) {
            text = new String(head, 2, total - 2, StandardCharsets.UTF_16BE);
        } else if (total >= 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xFE) {
            text = new String(head, 2, total - 2, StandardCharsets.UTF_16LE);
        } else if (total >= 3 && (head[0] & 0xFF) == 0xEF && (head[1] & 0xFF) == 0xBB && (head[2] & 0xFF) == 0xBF) {
            text = new String(head, 3, total - 3, StandardCharsets.UTF_8);
        } else if (total >= 2 && head[0] == '<' && head[1] == 0) {
            text = new String(head, 0, total, StandardCharsets.UTF_16LE);
        } else if (total >= 2 && head[0] == 0 && head[1] == '<') {
            text = new String(head, 0, total, StandardCharsets.UTF_16BE);
        } else {
            text = new String(head, 0, total, StandardCharsets.ISO_8859_1);
        }
        if (!text.startsWith("<?xml") || text.length() > 5 && !Character.isWhitespace(text.charAt(5)) && text.charAt(5) != '?') {
            return new XmlProlog(null);
        }
        int end = text.indexOf("?>");
        if (end < 0) {
            throw new IllegalStateException("The XML declaration is not closed.");
        }
        String body = text.substring(5, end);
        Declaration declaration = new Declaration();
        Matcher m = ATTRIBUTE.matcher(body);
        int pos = 0;
        while (m.find() && m.start() == pos) {
            String value = m.group(2) != null ? m.group(2) : m.group(3);
            switch (m.group(1)) {
                case "version":
                    declaration.attributes.version = value;
                    break;
                case "encoding":
                    declaration.attributes.encoding = value;
                    break;
                case "standalone":
                    declaration.attributes.standalone = value;
                    break;
                default:
                    throw new IllegalStateException("Unknown attribute in the XML declaration: " + m.group(1));
            }
            pos = m.end();
        }
        if (!body.substring(pos).trim().isEmpty()) {
            throw new IllegalStateException("The XML declaration is not well formed.");
        }
        return new XmlProlog(declaration);
    }
}
