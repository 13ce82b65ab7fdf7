package app.document;

/**
 * Reads the font table part of a WordprocessingML document (w:fonts) into the document's font
 * table, as FontFaceParser2 reads an ODF document's font declarations: per w:font its name, the
 * generic family (w:family) and pitch (w:pitch) in FontTables' codes, the character set
 * (w:charset, hexadecimal; 2 is the symbol set) and the ten PANOSE bytes (w:panose1, hexadecimal).
 * Other children (alternate names, signatures, embedded fonts) are passed over.
 */
public final class FontTableReader {

    private FontTableReader() {
    }

    /** Nothing is read when the main document has no font table part. */
    public static void read(DocxBodyReader reader) {
        XmlReader xml = reader.openRelationship(RelationshipTypes.office("fontTable", reader.getStyleSheet().strict));
        if (xml == null) {
            return;
        }
        FontInfoCollection fonts = reader.getDocument().fonts;
        xml.moveToContent();
        while (xml.readChild("fonts")) {
            if (!"font".equals(xml.getLocalName())) {
                continue;
            }
            String name = xml.getAttribute("name", null);
            FontFace face = new FontFace(name);
            while (xml.readChild("font")) {
                String value = xml.getAttribute("val", null);
                switch (xml.getLocalName()) {
                    case "family":
                        face.genericFamily = FontTables.genericFamilies.get(value, 0);
                        break;
                    case "pitch":
                        face.pitch = FontTables.pitches.get(value, 0);
                        break;
                    case "charset": {
                        int charset = parseHex(value);
                        if (charset >= 0) {
                            face.setCharset(charset);
                        }
                        break;
                    }
                    case "panose1": {
                        byte[] panose = parsePanose(value);
                        if (panose != null) {
                            face.setPanose(panose);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            // A font without a name is dropped.
            if (name != null) {
                fonts.add(face);
            }
        }
        reader.popReader();
    }

    /** A hexadecimal byte, or -1 when the value is missing or not one. */
    private static int parseHex(String value) {
        if (value == null) {
            return -1;
        }
        try {
            int n = Integer.parseInt(value.trim(), 16);
            return n >= 0 && n <= 255 ? n : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The ten PANOSE bytes of twenty hexadecimal digits, or null when the value is not that. */
    private static byte[] parsePanose(String value) {
        if (value == null || value.trim().length() != 20) {
            return null;
        }
        String digits = value.trim();
        byte[] panose = new byte[10];
        for (int i = 0; i < 10; i++) {
            int n = parseHex(digits.substring(2 * i, 2 * i + 2));
            if (n < 0) {
                return null;
            }
            panose[i] = (byte) n;
        }
        return panose;
    }
}
