/*
 * Rewrites a border's page-border-art code according to a strictness level fixed at construction,
 * and posts a message to the log when the value changes.
 */
package app.document;

import app.util.CommonUtils;

public final class PageBorderArtConverter {

    public PageBorderArtConverter(
        ProcessSettings settings, BlockSource log, NestingState sb) {
        // Settings that are not FlatFormatSaveOptions pass null to effectiveLevel.
        strictMode = NestingState.effectiveLevel(sb,
            (FlatFormatSaveOptions) (FlatFormatSaveOptions.class.isInstance(settings) ?
            (FlatFormatSaveOptions) settings : null));

        flagged = false;
        this.log = log;
    }

    public static void putEntry(EntryRegistry style, String key,
        String value, String source, boolean overwrite) {

        EntryValue old = style.entries.get(key);
        if (old == null) {
            style.entries.add(new EntryValue(key, value, source));
        }
        else if (overwrite) {
            old.comment = source;
        }
    }

    public int strictMode;
    public boolean flagged;
    public BlockSource log;

    public final void convertPageBorderArt(Border border) {
        if (border.hasArt()) {
            int art = border.getArt();
            boolean strict = strictMode != 0;

            int newArt;
            // Any nonzero level maps every code; otherwise codes below 228 stay, 228 and 235 have
            // fixed targets and the other codes above go through the lenient table.
            if (strict) {
                newArt = ArtMapping.strict(art);
            }
            else if (art >= 228) {
                if (art == 228) {
                    newArt = 121;
                }
                else if (art == 235) {
                    newArt = 214;
                }
                else {
                    newArt = ArtMapping.lenient(art);
                }
            }
            else {
                newArt = art;
            }

            if (newArt != art && this.log != null)
                CommonUtils.postMessage(65536,
                    9, "Replaced PageBorderArt value " +
                    "with ISO29500-compliant.",
                    this.log);

            border.setArt(newArt);
        }
    }
}
