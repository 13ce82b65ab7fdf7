/*
 * Splits a text run into pieces by Unicode range and assigns each piece a fallback font.
 * applyFallbackFonts looks up surrogate pairs by code point in surrogateRanges and other
 * characters in fontRanges. Whenever the matched range changes, it splits off the preceding text
 * and passes that text to applyFontRun; the tail is handled after the loop. applyFontRun may set
 * bold-related attributes and a script id. It renames the font only when the current font lacks a
 * glyph for the run's first character.
 */
package app.document;

import app.render.ByteArray;
import app.render.StringUtils;
import java.util.ArrayList;
import java.util.Iterator;
import util.text.CodePoints;

public final class FontFallback {

    /**
     * Searched in order with the first covering entry winning, so earlier entries take precedence
     * over later ones with the same span.
     */
    public static ArrayList<FontRange> fontRanges;

    public static ArrayList<FontRange> surrogateRanges;

    public static final void applyFallbackFonts(app.document.Text2 run) {
        boolean isEmoji;
        FontRange prevRange;
        FontRange range;
        prevRange = null;
        int i = 0;
        // i restarts at 0 after a split because the scan continues at the start of run.
        while (i < run.getLength()) {
            String text = run.text;
            int next = i + 1;
            range = null;
            // A pair is recognised only when a low surrogate actually follows the high one.
            boolean surrogate = next < run.getLength()
                    && Character.isHighSurrogate(text.charAt(i))
                            && Character.isLowSurrogate(text.charAt(next));
            // Surrogate pairs are looked up by code point in the supplementary ranges
            if (surrogate) {
                int codePoint = CodePoints.toCodePoint(text.charAt(i), text.charAt(next));
                Iterator<FontRange> it = surrogateRanges.iterator();
                while (it.hasNext()) {
                    FontRange candidate = it.next();
                    if (candidate.start <= codePoint && codePoint <= candidate.end) {
                        range = candidate;
                        break;
                    }
                }
            }
            // isEmoji is set only when a surrogate pair matched, and then i advances by 2. An
            // unmatched pair is looked up by its high surrogate alone and advances by 1.
            isEmoji = range != null;
            if (!isEmoji) {
                char ch = text.charAt(i);
                Iterator<FontRange> it2 = fontRanges.iterator();
                while (it2.hasNext()) {
                    FontRange candidate = it2.next();
                    if (candidate.start <= ch && ch <= candidate.end) {
                        range = candidate;
                        break;
                    }
                }
            }
            // A change of range splits off the preceding part of the run
            if (prevRange != range) {
                app.document.Text2 splitPart = run.splitAt(i);
                if (prevRange != null) {
                    applyFontRun(splitPart, prevRange);
                }
                i = 0;
            }
            if (isEmoji) {
                i++;
            }
            i++;
            prevRange = range;
        }
        // The last piece never meets a range change, so it is handled here.
        if (prevRange != null) {
            applyFontRun(run, prevRange);
        }
    }

    public static final void applyFontRun(app.document.Text2 run, FontRange range) {
        boolean isBold = app.document.ImageDecoder.readFlag(run, 268);
        // For bold ranges, when flag 268 is not already set, values 190, 60 and 70 are copied onto
        // 350, 250 and 260 where they differ. Flag 268 is then turned on.
        if (range.bold) {
            if (!isBold) {
                int minorHAnsi = (Integer) app.document.ImageDecoder.readValue(run, 190);
                int minorEA = (Integer) app.document.ImageDecoder.readValue(run, 350);
                if (minorHAnsi != minorEA) {
                    run.attributes.set(350, minorHAnsi);
                }
                boolean minorBidi = app.document.ImageDecoder.readFlag(run, 60);
                boolean minorBidi2 = app.document.ImageDecoder.readFlag(run, 250);
                if (minorBidi != minorBidi2) {
                    run.attributes.set(250, app.document.BooleanValue2.of(minorBidi));
                }
                boolean majorBidi = app.document.ImageDecoder.readFlag(run, 70);
                boolean majorBidi2 = app.document.ImageDecoder.readFlag(run, 260);
                if (majorBidi != majorBidi2) {
                    run.attributes.set(260, app.document.BooleanValue2.of(majorBidi));
                }
            }
            run.attributes.put(268, app.document.BooleanValue2.ON);
        }
        // A scriptId of 0 means the range carries no script id.
        if (range.scriptId != 0) {
            run.attributes.put(340, range.scriptId);
        }
        // Nothing is renamed when the font already has the range's name or the run is empty.
        if (!StringUtils.areEqual(range.fontName, run.getFont().getName()) && run.getLength() != 0) {
            String text = run.text;
            boolean matches = false;
            char firstChar = text.charAt(0);
            // isBold was read before flag 268 was set above, so the name choice reflects the run's
            // original flag.
            String fontName = isBold ? run.getFont().getBidiName() : run.getFont().getName();
            FontFace entry = run.getDocument().fonts.find(fontName);
            if (entry != null) {
                byte[] data = entry.fontData;
                // Non-empty embedded font data is checked against its own glyphs. Otherwise the
                // font provider's face is used, and a missing face counts as not covering the
                // character.
                if (!(data == null ? ByteArray.EMPTY : new ByteArray(data)).equals(ByteArray.EMPTY)) {
                    matches = !entry.getFont().glyphs.contains(firstChar);
                } else {
                    app.render.Element2 face = run.getDocument().getFontProvider().getFace(fontName, 0);
                    matches = face == null || !face.glyphs.contains(firstChar, true);
                }
            } else {
                app.render.Element2 face = run.getDocument().getFontProvider().getFace(fontName, 0);
                matches = face == null || !face.glyphs.contains(firstChar, true);
            }
            if (matches) {
                run.getFont().setName(range.fontName);
            }
        }
    }

    static {
        // Start and end are inclusive, and the bold flag and script id apply only through
        // applyFontRun.
        ArrayList<FontRange> ranges = new ArrayList<FontRange>();
        ranges.add(new FontRange(3456, 3583, 1115, "Iskoola Pota", true));
        ranges.add(new FontRange(3584, 3711, 1054, "Angsana New", true));
        ranges.add(new FontRange(4608, 4991, 1118, "Nyala", true));
        ranges.add(new FontRange(6144, 6399, 2128, "Mongolian Baiti", true));
        ranges.add(new FontRange(4608, 4991, 0, "Nyala", false));
        ranges.add(new FontRange(5792, 5887, 0, "Segoe UI Historic", false));
        ranges.add(new FontRange(6016, 6143, 0, "DaunPenh", false));
        ranges.add(new FontRange(8288, 8288, 0, "Segoe UI Symbol", false));
        fontRanges = ranges;
        ArrayList<FontRange> surrogates = new ArrayList<FontRange>();
        surrogates.add(new FontRange(128512, 128591, 0, "Segoe UI Emoji", false));
        surrogateRanges = surrogates;
    }

    /**
     * Inclusive character or code point span, with the font, script id and bold handling applied
     * to matching text.
     */
    public static final class FontRange {
        public int start;
        public int end;
        public int scriptId;
        public String fontName;
        public boolean bold;

        public FontRange(int start, int end, int scriptId, String fontName, boolean bold) {
            this.start = start;
            this.end = end;
            this.scriptId = scriptId;
            this.fontName = fontName;
            this.bold = bold;
        }
    }
}
