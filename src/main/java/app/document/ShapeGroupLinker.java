package app.document;

import app.render.ElementArray;
import java.util.Map;

/**
 * Puts the shapes read for a group under their group node after a DOCX body is read
 * (DocxBodyReader): into the group node placed in the body, or into a new group made from the
 * group's definition where none was placed.
 */
public final class ShapeGroupLinker {
    private ShapeGroupLinker() {
    }

    /** Moves each group's shapes, in order, under the group node placed for its index. */
    public static void link(Map<Integer, RenderContext> placedShapes,
        Map<Integer, ElementArray<RenderContext>> shapeGroups) {
        for (Map.Entry<Integer, ElementArray<RenderContext>> entry : shapeGroups.entrySet()) {
            RenderContext group = placedShapes.get(entry.getKey());
            if (group == null) {
                continue;
            }
            for (RenderContext shape : entry.getValue()) {
                if (shape != group && shape.getParentNode() != group && !shape.isAncestor(group)) {
                    group.insertNode(shape, null, true);
                }
            }
        }
    }

    /**
     * Makes a group node with the definition as its content, puts it where the group's first
     * shape stands and moves the group's shapes under it. Returns the new group node.
     */
    public static Actor attach(ShapeBase definition, ElementArray<RenderContext> shapes, Document2 document) {
        Actor group = new Actor(document);
        group.setContent(definition);
        if (shapes.isEmpty()) {
            return group;
        }
        RenderContext first = shapes.get(0);
        Container parent = first.getParentNode();
        if (parent != null) {
            parent.insertChild(group, first, false);
        }
        for (RenderContext shape : shapes) {
            group.insertNode(shape, null, true);
        }
        return group;
    }
}
