package app.document;

import java.util.Locale;

/** Formats the application version of the extended document properties. */
final class VersionFormatter {

    private VersionFormatter() {
    }

    /**
     * The AppVersion text "major.minor" of a raw version (major in the high 16 bits, minor in the
     * low 16 bits), the minor part four digits wide: 0x000F0000 gives "15.0000".
     */
    static String formatAppVersion(int raw) {
        return String.format(Locale.ROOT, "%d.%04d", raw >>> 16, raw & 0xFFFF);
    }
}
