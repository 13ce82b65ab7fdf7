package app.document;

import app.render.NumberFormatter;

/**
 * Reads the shape property groups of an RTF shape, {\sp{\sn name}{\sv value}} (RTF 1.9.1, "Shape
 * Properties"), keeping the values ShapeDestination places the shape with: its place inside a
 * group (relLeft, relTop, relRight, relBottom), the coordinate space of a group (groupLeft,
 * groupTop, groupRight, groupBottom), the flips (fFlipH, fFlipV) and a linked picture (pibName,
 * pibFlags). One Profile reads every property group of its shape; the \sn and \sv groups stay with
 * it, and each value is taken when its \sv text arrives.
 */
public final class Profile extends GroupHandler {
    /** The shape the properties belong to. */
    public RenderContext context;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int groupLeft;
    public int groupTop;
    public int groupRight;
    public int groupBottom;
    public boolean flipH;
    public boolean flipV;
    /** The file a linked picture is read from (pibName). */
    public String linkText;
    /** How the picture is linked (pibFlags); 0 is not linked. */
    public int linkFlag;
    /** The name of the property whose value comes next. */
    public String name;

    public Profile(RtfWriterContext writerContext, RenderContext shape) {
        super(writerContext);
        this.context = shape;
    }

    @Override
    public final GroupHandler enterChild(GroupInfo group) {
        if ("\\sn".equals(group.keyword) || "\\sv".equals(group.keyword)) {
            return this;
        }
        return super.enterChild(group);
    }

    @Override
    public final void handleParam(RtfToken token) {
        GroupInfo group = currentState().keyword;
        if (group == null) {
            return;
        }
        if ("\\sn".equals(group.keyword)) {
            this.name = token.getText().trim();
        } else if ("\\sv".equals(group.keyword) && this.name != null) {
            setValue(this.name, token.getText().trim());
            this.name = null;
        }
    }

    private void setValue(String property, String value) {
        switch (property) {
            case "relLeft":
                this.left = toInt(value);
                break;
            case "relTop":
                this.top = toInt(value);
                break;
            case "relRight":
                this.right = toInt(value);
                break;
            case "relBottom":
                this.bottom = toInt(value);
                break;
            case "groupLeft":
                this.groupLeft = toInt(value);
                break;
            case "groupTop":
                this.groupTop = toInt(value);
                break;
            case "groupRight":
                this.groupRight = toInt(value);
                break;
            case "groupBottom":
                this.groupBottom = toInt(value);
                break;
            case "fFlipH":
                this.flipH = toInt(value) != 0;
                break;
            case "fFlipV":
                this.flipV = toInt(value) != 0;
                break;
            case "pibName":
                this.linkText = value;
                break;
            case "pibFlags":
                this.linkFlag = toInt(value);
                break;
            default:
                break;
        }
    }

    /** A number value; one that does not parse counts as 0. */
    private static int toInt(String value) {
        int parsed = NumberFormatter.parseIntOrMin(value);
        return parsed == Integer.MIN_VALUE ? 0 : parsed;
    }
}
