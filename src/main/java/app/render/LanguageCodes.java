package app.render;

import app.common.Holder;

/**
 * Windows language ids (LCIDs) read from the language values of documents: a culture tag such as
 * "en-US", or the id itself written as four hexadecimal digits ("0409"). A value that names no
 * known language gives 1024, the id of "no language" that run properties default to.
 */
public final class LanguageCodes {
    public static final int NO_LANGUAGE = 1024;

    private LanguageCodes() {
    }

    /** The language id of the value; with tagOnly set, a hexadecimal id is not accepted. */
    public static int parse(String value, boolean tagOnly) {
        if (value == null) {
            return NO_LANGUAGE;
        }
        final String text = value.trim();
        if (text.isEmpty()) {
            return NO_LANGUAGE;
        }
        if (!tagOnly && text.length() == 4 && isHex(text)) {
            return Integer.parseInt(text, 16);
        }
        final Holder<String> lcid = new Holder<String>(null);
        CultureInfoReader.searchCultures(new CultureInfoReader.CultureMatcher() {
            @Override
            public boolean matchesName(CultureInfoReader.XmlCursor cursor) {
                return text.equalsIgnoreCase(cursor.reader.getAttributeValue(StringUtils.EMPTY, "Name"));
            }

            @Override
            public boolean readCulture(CultureInfoReader.XmlCursor cursor) {
                lcid.value = cursor.reader.getAttributeValue(StringUtils.EMPTY, "LCID");
                return true;
            }
        });
        if (lcid.value == null) {
            return NO_LANGUAGE;
        }
        try {
            return Integer.parseInt(lcid.value.trim());
        } catch (NumberFormatException e) {
            return NO_LANGUAGE;
        }
    }

    private static boolean isHex(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.digit(text.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
