package app.document;

import app.render.NamedValueMap;
import app.render.NumberFormatter;

/**
 * The value names of a diagram's (SmartArt) layout definition, data model and colours, each table
 * mapping a name to the code the layout engine works with, and back for the writer.
 * <p>
 * Most tables number their names in sorted order, as the engine's code uses them: the algorithm
 * switch of LayoutBuilder2 (lin 5, snake 7, sp 8, tx 9), the function switch and operator switch of
 * ChooseBlock, PointPosition's axis "par ch" (8, 2) and point types, the breakpoint switch of
 * FlowLayout, the routing switch of ConnectorShape2, the "for" value self (2) that LayoutLogger
 * prints on its own, and the readers' defaults (meth span 2, hueDir cw 1, chOrder b 0). Constraint
 * types, constraint operators and function arguments put "none" first (the solver's constraint
 * types, LayoutBuilder2's operator switch, FunctionArgument's slots). The layout variables that
 * ChartReader reads keep the order of their definition, which its defaults (hierBranch 3 std,
 * animOne 1 one, animLvl 0 none, resizeHandles 1 rel) follow.
 */
public final class FormatUtil {
    /** Constraint types (dgm:constr type and refType). */
    public static final NamedValueMap typeTable = table("none", "alignOff", "b", "begMarg", "begPad",
            "bendDist", "bMarg", "bOff", "connDist", "ctrX", "ctrXOff", "ctrY", "ctrYOff", "diam", "endMarg",
            "endPad", "h", "hArH", "hOff", "l", "lMarg", "lOff", "primFontSz", "pyraAcctRatio", "r", "rMarg",
            "rOff", "secFontSz", "secSibSp", "sibSp", "sp", "stemThick", "t", "tMarg", "tOff", "userA", "userB",
            "userC", "userD", "userE", "userF", "userG", "userH", "userI", "userJ", "userK", "userL", "userM",
            "userN", "userO", "userP", "userQ", "userR", "userS", "userT", "userU", "userV", "userW", "userX",
            "userY", "userZ", "w", "wArH", "wOff");
    /** What a constraint refers to (for, refFor). */
    public static final NamedValueMap forTable = table("ch", "des", "self");
    /** Constraint operators (dgm:constr op). */
    public static final NamedValueMap opTable = table("none", "equ", "gte", "lte");
    /** Layout algorithms (dgm:alg type). */
    public static final NamedValueMap algTable = table("composite", "conn", "cycle", "hierChild", "hierRoot",
            "lin", "pyra", "snake", "sp", "tx");
    /** Child order of a layout node (chOrder). */
    public static final NamedValueMap orderTable = table("b", "t");
    /** Functions of dgm:if (func). */
    public static final NamedValueMap funcTable = table("cnt", "depth", "maxDepth", "pos", "posEven", "posOdd",
            "revPos", "var");
    /** Arguments of dgm:if (arg): the layout variables. */
    public static final NamedValueMap argTable = table("none", "animLvl", "animOne", "bulletEnabled", "chMax",
            "chPref", "dir", "hierBranch", "orgChart", "resizeHandles");
    /** Comparisons of dgm:if (op). */
    public static final NamedValueMap opModTable = table("equ", "gt", "gte", "lt", "lte", "neq");
    /** Colour application methods (meth). */
    public static final NamedValueMap colorMethods = table("cycle", "repeat", "span");
    /** Hue directions (hueDir). */
    public static final NamedValueMap hueDirections = table("ccw", "cw");
    /** Kinds of data model points (dgm:pt type). */
    public static final NamedValueMap pointTypes = table("asst", "doc", "node", "parTrans", "pres", "sibTrans");
    /** Kinds of data model connections (dgm:cxn type). */
    public static final NamedValueMap cxnTypes = table("parOf", "presOf", "presParOf", "unknownRelationship");
    /** Point kinds an iteration or reference selects (ptType). */
    public static final NamedValueMap elementTypes = table("all", "asst", "doc", "node", "nonAsst", "nonNorm",
            "norm", "parTrans", "pres", "sibTrans");
    /** Iteration axes (axis). */
    public static final NamedValueMap axisTypes = table("ancst", "ancstOrSelf", "ch", "des", "desOrSelf",
            "follow", "followSib", "none", "par", "preced", "precedSib", "root", "self");
    /** Layout variable dir. */
    public static final NamedValueMap direction = table("norm", "rev");
    /** Layout variable hierBranch. */
    public static final NamedValueMap hierBranch = table("l", "r", "hang", "std", "init");
    /** Layout variable animOne. */
    public static final NamedValueMap animOne = table("none", "one", "branch");
    /** Layout variable animLvl. */
    public static final NamedValueMap animLevel = table("none", "lvl", "ctr");
    /** Layout variable resizeHandles. */
    public static final NamedValueMap resizeHandles = table("exact", "rel");

    /** Connector parameters begSty and endSty. */
    public static final DiagramEnums.Names ARROW_STYLES = new DiagramEnums.Names("arr", "auto", "noArr");
    /** Connector parameter dim. */
    public static final DiagramEnums.Names DIMENSIONS = new DiagramEnums.Names("1D", "2D", "cust");
    /** Connector parameter connRout; 0 bends, 3 is straight. */
    public static final DiagramEnums.Names ROUTINGS = new DiagramEnums.Names("bend", "curve", "longCurve", "stra");
    /** Snake parameter bkpt: 0 balanced, 1 at the end of the canvas, 2 after a fixed count. */
    public static final DiagramEnums.Names BREAKPOINT = new DiagramEnums.Names("bal", "endCnv", "fixed");
    /** Snake parameter off. */
    public static final DiagramEnums.Names OFFSET = new DiagramEnums.Names("ctr", "off");
    /** Snake parameter contDir. */
    public static final DiagramEnums.Names CONTINUE_DIRECTION = new DiagramEnums.Names("revDir", "sameDir");
    /** Snake parameter nodeHorzAlign. */
    public static final DiagramEnums.Names HORIZONTAL_ALIGN = new DiagramEnums.Names("ctr", "l", "r");
    /** Snake parameter nodeVertAlign. */
    public static final DiagramEnums.Names VERTICAL_ALIGN = new DiagramEnums.Names("b", "mid", "t");

    private FormatUtil() {
    }

    private static NamedValueMap table(String... names) {
        NamedValueMap map = new NamedValueMap(false);
        for (int i = 0; i < names.length; i++) {
            map.add(names[i], i);
        }
        return map;
    }

    /** The name of a constraint type; an unknown code gives an empty name. */
    public static String formatType(int type) {
        return typeTable.nameOf(type, "");
    }

    /** The name of what a constraint refers to. */
    public static String formatFor(int kind) {
        return forTable.nameOf(kind, "");
    }

    /** The name of a point kind. */
    public static String formatPtType(int pointType) {
        return elementTypes.nameOf(pointType, "");
    }

    /** The code of one point kind name; an unknown name selects all points (0). */
    public static int parsePointType(String name) {
        return elementTypes.lookup(name, 0);
    }

    /** The codes of a space-separated axis list; an unknown name is no axis. */
    public static int[] parseAxis(String value) {
        String[] names = split(value);
        int[] axes = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            axes[i] = axisTypes.lookup(names[i], axisTypes.getValue("none"));
        }
        return axes;
    }

    /** An axis list as its space-separated names. */
    public static String axisToString(int[] axes) {
        StringBuilder text = new StringBuilder();
        for (int axis : axes) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(axisTypes.nameOf(axis, ""));
        }
        return text.toString();
    }

    /** The numbers of a space-separated integer list (st, cnt, step). */
    public static int[] parseCount(String value) {
        String[] items = split(value);
        int[] counts = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            counts[i] = Integer.parseInt(items[i]);
        }
        return counts;
    }

    /** An integer list as its space-separated numbers. */
    public static String intToString(int[] values) {
        StringBuilder text = new StringBuilder();
        for (int value : values) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(NumberFormatter.intToString(value));
        }
        return text.toString();
    }

    /** The text of a data model point id; no id is written as 0. */
    public static String formatId(LengthSpec id) {
        return id == null ? "0" : id.toString();
    }

    private static String[] split(String value) {
        String trimmed = value == null ? "" : value.trim();
        return trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
    }
}
