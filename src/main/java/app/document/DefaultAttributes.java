package app.document;

import app.render.LanguageCodes;
import java.util.HashMap;
import java.util.Locale;

/**
 * Defaults a blank document starts with (Document2): the locale it is made in as a Windows
 * language id (LCID, looked up by culture name in the culture table, as LanguageCodes reads it), that
 * locale's fonts and languages, and the default value of a property.
 */
public final class DefaultAttributes {
    /** en-US: the language id used when the current locale has none in the culture table (the project's own choice). */
    private static final int DEFAULT_LOCALE_ID = 1033;

    /** ar-SA: the complex-script language for a locale that is not right to left (the project's own choice). */
    private static final int DEFAULT_BIDI_LOCALE_ID = 1025;

    private static final HashMap<String, Integer> idsByName = new HashMap<>();

    private DefaultAttributes() {
    }

    /** The language id of the current default locale. */
    public static int getLocaleId() {
        Locale locale = Locale.getDefault();
        int id = lookupId(locale.toLanguageTag());
        if (id == 0) {
            id = lookupId(locale.getLanguage());
        }
        return id != 0 ? id : DEFAULT_LOCALE_ID;
    }

    /** The LCID of a culture name ("en-US"), 0 when the culture table has none. */
    private static int lookupId(final String cultureName) {
        if (cultureName == null || cultureName.isEmpty()) {
            return 0;
        }
        synchronized (idsByName) {
            Integer cached = idsByName.get(cultureName.toLowerCase(Locale.ROOT));
            if (cached != null) {
                return cached;
            }
        }
        int found;
        try {
            found = LanguageCodes.parse(cultureName, true);
        } catch (IllegalStateException e) {
            // No culture table to read: the id stays unknown.
            found = 0;
        }
        if (found == LanguageCodes.NO_LANGUAGE) {
            // LanguageCodes' answer for a name the culture table does not hold.
            found = 0;
        }
        synchronized (idsByName) {
            idsByName.put(cultureName.toLowerCase(Locale.ROOT), found);
        }
        return found;
    }

    /**
     * The fonts of the four run font slots for a locale: the default font of run properties
     * (DocProperties), which the tree gives for every locale alike.
     */
    public static FontSet getFontSet(int localeId) {
        FontSet fonts = new FontSet();
        String name = DocProperties.getFontName();
        fonts.asciiFont = name;
        fonts.highAnsiFont = name;
        fonts.eastAsiaFont = name;
        fonts.complexScriptFont = name;
        return fonts;
    }

    /**
     * The language id for text in the locale: the locale's own id; an unset id (0) gives the
     * default one when useDefault is set, and stays 0 otherwise.
     */
    public static int getLanguageId(int localeId, boolean useDefault) {
        if (localeId <= 0) {
            return useDefault ? DEFAULT_LOCALE_ID : 0;
        }
        return localeId;
    }

    /**
     * The language id for right-to-left (complex script) text: the locale's own id when its
     * language is written right to left, else the default complex-script id when useDefault is set.
     */
    public static int getBidiLanguageId(int localeId, boolean useDefault) {
        if (localeId > 0 && isRightToLeft(localeId)) {
            return localeId;
        }
        return useDefault ? DEFAULT_BIDI_LOCALE_ID : 0;
    }

    /** True for the right-to-left primary languages: Arabic, Hebrew, Urdu, Farsi, Syriac, Divehi. */
    private static boolean isRightToLeft(int localeId) {
        switch (localeId & 0x3FF) {
            case 0x01:
            case 0x0D:
            case 0x20:
            case 0x29:
            case 0x5A:
            case 0x65:
                return true;
            default:
                return false;
        }
    }

    /** The default of a property: the run-property default that DocProperties holds, or null. */
    public static Object getDefault(int propertyId) {
        return DocProperties.getDefaultValue(propertyId);
    }
}
