/*
 * Reads the font-face declarations under font-face-decls from the shared reader in state and turns
 * each named font-face into a FontFace added to state.document.fonts. Every child is first passed
 * to the optional listener, and children that are not font-face are skipped. Attributes are
 * matched by their position in FONT_ATTRIBUTES: six are captured, the rest of that list are
 * reported through state.reportError, and other names go to reportUnknown. Next the element's
 * children are consumed, and only then is the captured data applied, which also records the first
 * style-name-to-family mapping in state.fontFaces.
 */
package app.document;

import app.render.Key;
import app.render.MathUtil;
import app.render.StringUtil;
import app.render.StringUtils;

public final class FontFaceParser2 {

    /**
     * Positions in this key are the switch cases in parseFontFaces, so reordering or inserting
     * entries changes which attributes are captured: indices 0 to 5 are read, and 6 to 37 are only
     * reported.
     */
    public static final Key FONT_ATTRIBUTES = new Key(
            "font-family", "name", "font-family-generic", "font-pitch","panose-1",
            "font-charset", "font-adornments", "accent-height", "alphabetic",
            "ascent", "bbox", "cap-height", "descent", "font-size", "font-stretch",
            "font-style", "font-variant", "font-weight", "hanging", "ideographic",
            "mathematical", "overline-position", "overline-thickness", "slope",
            "stemh", "stemv", "strikethrough-position", "strikethrough-thickness",
            "underline-position", "underline-thickness", "unicode-range", "units-per-em",
            "v-alphabetic", "v-hanging", "v-ideographic", "v-mathematical", "widths", "x-height"
    );

    public static void parseFontFaces(OdfReadContext state, ElementListener listener) {
        XmlReader2 xmlAttributeReader = state.reader;

        while (xmlAttributeReader.readChild("font-face-decls", 0)) {
            if (listener != null) {
                listener.onElement(xmlAttributeReader.element, false);
            }

            // Only font-face elements are parsed; any other child of the declarations is skipped
            // whole.
            if (!"font-face".equals(xmlAttributeReader.getName())) {
                xmlAttributeReader.skip();
            } else {
                // This is the same reader object as in the outer loop, so the attribute loop below
                // reads the current font-face element's attributes.
                XmlReader2 reader = state.reader;
                String name = null;
                String familyName = null;
                String familyGeneric = null;
                String pitch = null;
                String panose1 = null;
                // Each value stays null when its attribute is absent, and the checks after the
                // child loop rely on that.
                String baseFontCharset = null;

                while (reader.hasNextAttribute()) {
                    String value = reader.getValue();
                    switch (FONT_ATTRIBUTES.indexOf(reader.getName())) {
                        case 0:
                            // Quotes are removed, only the first comma-separated family is kept,
                            // and that family is then trimmed of surrounding whitespace.
                            String[] parts = StringUtils.split(reader.getValue().replace("'", ""), ',');
                            // Example: 'My Font', serif becomes My Font; a value without commas
                            // gives the whole trimmed string.
                            familyName = parts.length > 0 ? parts[0].trim() : null;
                            break;
                        case 1:
                            name = value;
                            break;
                        case 2:
                            familyGeneric = value;
                            break;
                        case 3:
                            pitch = value;
                            break;
                        case 4:
                            panose1 = value;
                            break;
                        case 5:
                            // font-charset is reported as unsupported but still kept, because an
                            // x-symbol value later sets charset 2.
                            state.reportError(256, false, "style:font-face");
                            baseFontCharset = value;
                            break;
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                        case 28:
                        case 29:
                        case 30:
                        case 31:
                        case 32:
                        case 33:
                        case 34:
                        case 35:
                        case 36:
                        case 37:
                            state.reportError(256, false, "style:font-face");
                            break;
                        // Any other index is reported as an unknown attribute of font-face.
                        default:
                            state.reportUnknown("font-face", reader.getName());
                    }
                }

                reader = state.reader;

                // Child elements other than definition-src and font-face-src are skipped; those
                // two are reported with the second argument true.
                while (reader.readChild("font-face", 0)) {
                    if (!"definition-src".equals(reader.getName()) && !"font-face-src".equals(reader.getName())) {
                        state.reader.skip();
                    } else {
                        state.reportError(256, true, "style:font-face");
                    }
                }

                // A font-face without a name attribute produces neither a mapping nor a FontFace.
                if (name != null) {
                    // The first declaration of a name fixes its mapping, even when its family is
                    // null; later declarations still add a FontFace below.
                    if (!state.fontFaces.containsKey(name)) {
                        MathUtil.put(state.fontFaces, name, familyName);
                    }

                    // The FontFace is named after the family when one was given, otherwise after
                    // the style name.
                    if (StringUtil.hasText(familyName)) {
                        name = familyName;
                    }

                    FontFace fontFace = new FontFace(name);
                    if (StringUtil.hasText(familyGeneric)) {
                        // Unrecognised generic family and pitch values fall back to the lookup
                        // default 0.
                        fontFace.genericFamily = FontTables.genericFamilies.get(familyGeneric, 0);
                    }

                    if (StringUtil.hasText(pitch)) {
                        fontFace.pitch = FontTables.pitches.get(pitch, 0);
                    }

                    // Only the exact value x-symbol changes the charset.
                    if ("x-symbol".equals(baseFontCharset)) {
                        fontFace.setCharset(2);
                    }

                    // Up to ten space-separated tokens fill the PANOSE bytes. Extra tokens are
                    // ignored, missing ones stay 0, and any token Byte.parseByte rejects, such as
                    // 200 or a word, drops the whole value; for example 2 11 6 4 gives 2, 11, 6, 4
                    // and then six zeros.
                    if (StringUtil.hasText(panose1)) {
                        byte[] data = new byte[10];
                        String[] splitted = StringUtils.split(panose1, ' ');
                        int index = 0;
                        boolean valid = true;

                        for (String part : splitted) {
                            if (index >= data.length) {
                                break;
                            }

                            try {
                                data[index++] = Byte.parseByte(part);
                            } catch (NumberFormatException e) {
                                valid = false;
                                break;
                            }
                        }

                        if (valid) {
                            fontFace.setPanose(data);
                        }
                    }

                    // Fonts with a repeated name are still added here; only state.fontFaces keeps
                    // the first.
                    state.document.fonts.add(fontFace);
                }
            }
        }
    }
}
