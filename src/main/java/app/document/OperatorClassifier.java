package app.document;

/**
 * The commands of a drawing's enhanced path (M 0 0 L 10 10 Z N) with their path segment numbers
 * (see PathSegment), for FormulaEvaluator.
 */
public final class OperatorClassifier {
    /** The command letters, and below them their segment numbers. */
    private static final String COMMANDS = "MLCZNFSTUABWVXYQ";
    private static final int[] SEGMENTS = {2, 0, 1, 3, 4, 170, 171, 161, 162, 163, 164, 165, 166, 167, 168, 169};

    private OperatorClassifier() {
    }

    /**
     * The segment number of the command letter ch: M move to, L line to, C curve to, Z close, N end,
     * F no fill, S no stroke, T angle ellipse to, U angle ellipse, A arc to, B arc, W clockwise arc
     * to, V clockwise arc, X/Y elliptical quadrant, Q quadratic curve; -1 for any other character.
     */
    public static int commandCode(char ch) {
        int index = COMMANDS.indexOf(ch);
        return (index == -1) ? -1 : SEGMENTS[index];
    }
}
