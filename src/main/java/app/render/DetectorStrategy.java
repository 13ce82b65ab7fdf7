package app.render;

import java.nio.charset.Charset;

/**
 * A charset probe: looks at the detector's sample (buffer, length, byteCounts) and says how
 * well it fits one charset, or null when it does not fit at all. The static helpers score a
 * sample by decoding it and looking at the characters that come out.
 */
public interface DetectorStrategy {
    DetectionResult detect(CharsetDetector detector);

    /**
     * Scores a single-byte charset: the share of the sample's non-ASCII characters that are
     * letters of the charset's script, lowered by undecodable bytes and, for scripts with case,
     * by a majority of capitals (running text is mostly lower case). Null when no non-ASCII
     * character is of the script.
     */
    static DetectionResult singleByte(CharsetDetector detector, String charsetName, String language,
            Character.UnicodeScript script, boolean hasCase) {
        if (!Charset.isSupported(charsetName)) {
            return null;
        }
        String text = new String(detector.buffer, 0, detector.length, Charset.forName(charsetName));
        int inScript = 0;
        int otherHigh = 0;
        int bad = 0;
        int lower = 0;
        int upper = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\uFFFD' || (Character.isISOControl(c) && c != '\t' && c != '\n' && c != '\r')) {
                bad++;
                continue;
            }
            if (c < 0x80) {
                continue;
            }
            if (Character.isLetter(c) && Character.UnicodeScript.of(c) == script) {
                inScript++;
                if (Character.isLowerCase(c)) {
                    lower++;
                } else if (Character.isUpperCase(c)) {
                    upper++;
                }
            } else {
                otherHigh++;
            }
        }
        if (inScript == 0) {
            return null;
        }
        double share = inScript / (double) (inScript + otherHigh + 5 * bad);
        if (hasCase && inScript >= 4 && upper > lower) {
            share *= lower / (double) upper;
        }
        return new DetectionResult(charsetName, language, (int) Math.round(share * 100));
    }

    /**
     * Scores a multi-byte charset: strict decoding must turn most non-ASCII bytes into
     * characters of the expected scripts. Confidence grows with the number of such characters
     * and falls by 20 for each undecodable sequence. Null for a sample with no non-ASCII
     * character or more bad sequences than one in twenty.
     */
    static DetectionResult multiByte(CharsetDetector detector, String charsetName, String language,
            Character.UnicodeScript... scripts) {
        if (!Charset.isSupported(charsetName)) {
            return null;
        }
        String text = new String(detector.buffer, 0, detector.length, Charset.forName(charsetName));
        int good = 0;
        int other = 0;
        int bad = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (cp == 0xFFFD) {
                bad++;
            } else if (cp >= 0x80) {
                Character.UnicodeScript s = Character.UnicodeScript.of(cp);
                boolean expected = s == Character.UnicodeScript.COMMON;
                for (Character.UnicodeScript script : scripts) {
                    expected |= s == script;
                }
                if (expected) {
                    good++;
                } else {
                    other++;
                }
            }
        }
        if (good == 0 || bad * 20 > good) {
            return null;
        }
        int confidence = good <= 10 && bad == 0 ? 10 : 30 + good - 20 * bad;
        confidence = confidence * good / (good + other);
        return new DetectionResult(charsetName, language, confidence);
    }
}
