package app.document;

import app.render.DocumentReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scores plain text line by line for Markdown (FormatDetector): lines reads the text, and each
 * rule recognizes one Markdown construct (headings, fences, lists, quotes, tables, links and
 * emphasis). FormatDetector takes the text as Markdown once the weighted marks add up. The
 * threshold is FormatDetector's; the rule weights are the project's own choice (no spec gives them).
 */
public final class TextFormatScorer {
    public final LineReader lines;
    public final List<LineRule> rules = new ArrayList<>();

    public TextFormatScorer(DocumentReader source) {
        this.lines = new LineReader(source);
        rules.add(new PatternRule("^ {0,3}#{1,6}(?:[ \\t].*)?\\n?$", 3));
        rules.add(new PatternRule("^ {0,3}(?:```|~~~).*\\n?$", 3));
        rules.add(new PatternRule("^ {0,3}[-*+][ \\t]+\\S.*\\n?$", 1));
        rules.add(new PatternRule("^ {0,3}\\d{1,9}[.)][ \\t]+\\S.*\\n?$", 1));
        rules.add(new PatternRule("^ {0,3}>.*\\n?$", 1));
        rules.add(new SetextRule());
        rules.add(new TableRule());
        rules.add(new CountRule("!?\\[[^\\]\\n]+\\]\\([^)\\s]+[^)]*\\)", 2));
        rules.add(new CountRule("(\\*\\*|__)(?=\\S)[^\\n]+?(?<=\\S)\\1", 1));
    }

    /** A line that as a whole has a Markdown form: one mark. */
    public static final class PatternRule extends LineRule {
        public final Pattern pattern;
        public final int weight;

        public PatternRule(String regex, int weight) {
            this.pattern = Pattern.compile(regex, Pattern.DOTALL);
            this.weight = weight;
        }

        @Override
        public boolean matches(LineReader lines) {
            if (!pattern.matcher(lines.line).matches()) {
                return false;
            }
            score = 1;
            return true;
        }

        @Override
        public int weight() {
            return weight;
        }
    }

    /** Marks inside a line (links, strong emphasis): one mark each. */
    public static final class CountRule extends LineRule {
        public final Pattern pattern;
        public final int weight;

        public CountRule(String regex, int weight) {
            this.pattern = Pattern.compile(regex);
            this.weight = weight;
        }

        @Override
        public boolean matches(LineReader lines) {
            Matcher matcher = pattern.matcher(lines.line);
            int found = 0;
            while (matcher.find()) {
                found++;
            }
            score = found;
            return found > 0;
        }

        @Override
        public int weight() {
            return weight;
        }
    }

    /** A heading underline ("===" or "---") below a line of text. */
    public static final class SetextRule extends LineRule {
        private static final Pattern UNDERLINE = Pattern.compile("^ {0,3}(?:=+|-+)[ \\t]*\\n?$");

        @Override
        public boolean matches(LineReader lines) {
            String previous = lines.previousLine;
            if (previous == null || previous.trim().isEmpty() || !UNDERLINE.matcher(lines.line).matches()) {
                return false;
            }
            score = 1;
            return true;
        }

        @Override
        public int weight() {
            return 3;
        }
    }

    /** A table delimiter row ("| --- | :-: |") below a row with cells. */
    public static final class TableRule extends LineRule {
        private static final Pattern DELIMITER =
                Pattern.compile("^ {0,3}\\|?(?:[ \\t]*:?-+:?[ \\t]*\\|)+(?:[ \\t]*:?-+:?[ \\t]*)?\\n?$");

        @Override
        public boolean matches(LineReader lines) {
            String previous = lines.previousLine;
            if (previous == null || previous.indexOf('|') < 0 || !DELIMITER.matcher(lines.line).matches()) {
                return false;
            }
            score = 1;
            return true;
        }

        @Override
        public int weight() {
            return 3;
        }
    }
}
