/*
 * Group-style shape node limited to shape types 3, 4, 9 and 12, holding its fill, outline, alpha
 * (255 by default) and effects. isNestedInGroup walks outward through the character style chain,
 * and copyShape extends the base copy with the effect list.
 */
package app.document;

public class GroupShape extends ContainerNode implements Themed {

    public Shape fill;
    public Cache outline;
    public int shapeType;
    public
 int alpha = 255;
    public EffectList effects;

    /**
     * Starting at g, follows character style nodes of type 17 to their content. A type 5 content
     * answers true, and a type 3 content repeats the walk from that group. Anything else,
     * including a missing link, answers false.
     */
    public final boolean isNestedInGroup(GroupShape g) {
        GroupShape g2 = g;
        do {
            if (g2.getCharStyle() == null) {
                return false;
            }
            if (g2.getCharStyle().getNodeType() != 17) {
                return false;
            }
            ShapeBase d = ((Actor)g2.getCharStyle()).content;
            if (d == null) {
                return false;
            }
            if (d.getShapeType() == 5) {
                return true;
            }
            if (d.getShapeType() != 3) {
                return false;
            }
            g2 = (GroupShape)d;
        } while(true);
    }

    public GroupShape(int type) {
        switch(type) {
        case 3:
        case 4:
        case 9:
        case 12:
            shapeType = type;
            return;
        }
        // Any other type, e.g. 5, is rejected.
        throw new IllegalArgumentException("Unexpected group shape type.");
    }

    @Override
    public final ShapeBase copyShape(boolean deep, CopyOptions s) {
        GroupShape x = (GroupShape)super.copyShape(deep, s);
        if (effects != null) {
            x.effects = effects.copy();
        }
        return x;
    }

    @Override
    public final int getShapeType() {
        return shapeType;
    }

    @Override
    public final Cache getStyleReference() {
        return outline;
    }

    @Override
    public final Shape getShape() {
        return fill;
    }

    @Override
    public final void setLine(Cache value) {
        outline = value;
    }

    @Override
    public final void setFill(Shape value) {
        fill = value;
    }

    /** The group's text shape (a:txSp) as TextShapeReader reads it; null when the group has none. */
    public TextFrame textShape;
}
