package app.document.util;

import java.text.Bidi;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits a text into stretches of one direction by the Unicode bidirectional algorithm
 * (java.text.Bidi), as DocumentBuilder.insertTextSegments writes text that mixes directions.
 */
public final class TextSplitter {
    private final String text;
    private final int level;
    private final byte[] embeddings;

    /**
     * level is the paragraph's level (odd: right-to-left); embeddings, when not null, gives an
     * explicit embedding level for each character.
     */
    public TextSplitter(String text, int level, byte[] embeddings) {
        this.text = text == null ? "" : text;
        this.level = level;
        this.embeddings = embeddings;
    }

    /**
     * The stretches in text order. In a bidi paragraph, digits also take complex-script
     * formatting, as the paragraph shapes its numbers.
     */
    public List<TextSegment> split(boolean bidiParagraph) {
        ArrayList<TextSegment> segments = new ArrayList<>();
        if (text.isEmpty()) {
            return segments;
        }
        char[] chars = text.toCharArray();
        int flags = (level & 1) != 0 ? Bidi.DIRECTION_RIGHT_TO_LEFT : Bidi.DIRECTION_LEFT_TO_RIGHT;
        Bidi bidi = new Bidi(chars, 0, embeddings, 0, chars.length, flags);
        for (int run = 0; run < bidi.getRunCount(); run++) {
            int start = bidi.getRunStart(run);
            int limit = bidi.getRunLimit(run);
            boolean rightToLeft = (bidi.getRunLevel(run) & 1) != 0;
            boolean complex = rightToLeft;
            for (int i = start; i < limit && !complex; i++) {
                byte direction = Character.getDirectionality(chars[i]);
                complex = direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                        || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
                        || direction == Character.DIRECTIONALITY_ARABIC_NUMBER
                        || (bidiParagraph && Character.isDigit(chars[i]));
            }
            segments.add(new TextSegment(text.substring(start, limit), rightToLeft, complex));
        }
        return segments;
    }
}
