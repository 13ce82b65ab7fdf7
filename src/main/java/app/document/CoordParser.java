package app.document;

import java.util.ArrayList;

/**
 * Reads the integer coordinates of VML paths and point lists.
 */
public final class CoordParser {
    /** The VML path commands in the order of their segment numbers and points below. */
    private static final String[] COMMANDS = {"m", "l", "c", "x", "e", "t", "r", "v", "nf", "ns",
        "ae", "al", "at", "ar", "wa", "wr", "qx", "qy", "qb"};
    /** The segment number (see PathSegment) of each command. */
    private static final int[] SEGMENT = {2, 0, 1, 3, 4, 2, 0, 1, 170, 171,
        161, 162, 163, 164, 165, 166, 167, 168, 169};
    /** The points one use of each command takes (0: none; qb takes all it is given). */
    private static final int[] POINTS = {1, 1, 3, 0, 0, 1, 1, 3, 0, 0,
        3, 3, 4, 4, 4, 4, 1, 1, 1};

    /** The path's segments (property 326) and the points they take in order (property 325). */
    public PathSegment[] segments;
    public PointPair2[] vertices;

    private CoordParser() {
    }

    /**
     * Parses a VML path such as "m0,0 l@1,#0,21600,21600 x e". Operands are numbers, "@n" (formula
     * n) or "#n" (adjust value n), read as VmlImporter.parseFormulaValue reads them; an empty
     * operand between commas is 0. The relative commands t, r and v become their absolute forms
     * when the point they start from and their offsets are plain numbers. A command's further
     * points repeat it: lines, curves and escapes are counted in one segment, moves are repeated
     * and qx/qy alternate, as FormulaEvaluator builds the same segments.
     */
    public CoordParser(String path) {
        ArrayList<PathSegment> segmentList = new ArrayList<>();
        ArrayList<PointPair2> pointList = new ArrayList<>();
        ArrayList<String> operands = new ArrayList<>();
        int command = -1;
        int[] current = {0, 0};
        boolean known = true;
        int i = 0;
        while (true) {
            int next = -1;
            // Collect the operands up to the next command (or the end).
            StringBuilder operand = null;
            boolean comma = true;
            while (i < path.length()) {
                char ch = path.charAt(i);
                if (Character.isLetter(ch)) {
                    next = commandAt(path, i);
                    if (next != -1) {
                        break;
                    }
                    i++;
                    continue;
                }
                boolean starts = ch == '@' || ch == '#' || ch == '-' || ch == '+';
                if (Character.isDigit(ch) || ch == '.' || starts) {
                    if (operand == null || (starts && operand.length() > 0)) {
                        if (operand != null) {
                            operands.add(operand.toString());
                        }
                        operand = new StringBuilder();
                    }
                    operand.append(ch);
                    comma = false;
                } else {
                    if (operand != null) {
                        operands.add(operand.toString());
                        operand = null;
                    } else if (ch == ',' && comma) {
                        operands.add("0");
                    }
                    if (ch == ',') {
                        comma = true;
                    }
                }
                i++;
            }
            if (operand != null) {
                operands.add(operand.toString());
            }
            if (command != -1) {
                int pairs = operands.size() / 2;
                int points = POINTS[command];
                int code = SEGMENT[command];
                if (points == 0) {
                    segmentList.add(new PathSegment(code, 0));
                } else if (code == 2 || code == 167 || code == 168) {
                    // one segment a point: a move's count is 0, quadrants alternate x and y
                    for (int j = 0; j < pairs; j++) {
                        int quadrant = ((j & 1) == 0) ? code : ((code == 167) ? 168 : 167);
                        segmentList.add((code == 2) ? new PathSegment(2, 0) : new PathSegment(quadrant, 1));
                    }
                } else {
                    // lines and curves count themselves, escapes their points; qb takes all its points
                    int uses = (command == 18) ? pairs : pairs / points;
                    pairs = uses * points;
                    if (pairs > 0) {
                        segmentList.add(new PathSegment(code, (code < 160) ? uses : pairs));
                    }
                }
                boolean relative = command >= 5 && command <= 7;
                int[] from = {current[0], current[1]};
                for (int j = 0; j < pairs && points > 0; j++) {
                    FormulaValue x = VmlImporter.parseFormulaValue(operands.get(j * 2));
                    FormulaValue y = VmlImporter.parseFormulaValue(operands.get(j * 2 + 1));
                    if (relative && known && !x.flagged && !y.flagged) {
                        x = new FormulaValue(from[0] + x.value);
                        y = new FormulaValue(from[1] + y.value);
                    }
                    pointList.add(new PointPair2(x, y));
                    known = !x.flagged && !y.flagged;
                    current[0] = x.value;
                    current[1] = y.value;
                    // a relative curve's points all count from where the curve starts
                    if (relative && (command != 7 || j % 3 == 2)) {
                        from[0] = current[0];
                        from[1] = current[1];
                    }
                }
            }
            operands.clear();
            if (next == -1) {
                break;
            }
            command = next;
            i += COMMANDS[command].length();
        }
        this.segments = segmentList.toArray(new PathSegment[0]);
        this.vertices = pointList.toArray(new PointPair2[0]);
    }

    /** The index in COMMANDS of the command at i (two letters before one), -1 for none. */
    private static int commandAt(String path, int i) {
        for (int k = 8; k < COMMANDS.length; k++) {
            if (path.startsWith(COMMANDS[k], i)) {
                return k;
            }
        }
        for (int k = 0; k < 8; k++) {
            if (path.startsWith(COMMANDS[k], i)) {
                return k;
            }
        }
        return -1;
    }

    /**
     * The VML command of a segment number (PathSegment): the first command of COMMANDS that gives
     * it, the absolute form; null for a segment number no command gives.
     */
    public static String commandName(int segment) {
        for (int k = 0; k < SEGMENT.length; k++) {
            if (SEGMENT[k] == segment) {
                return COMMANDS[k];
            }
        }
        return null;
    }

    /** The coordinate as an int, clamped to the int range; 0 for text that is not a number. */
    public static int parseValue(String text) {
        try {
            long value = Long.parseLong(text.trim());
            return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
