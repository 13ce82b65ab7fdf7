package app.document;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Collects the shapes of an OOXML save for ShapeProcessor.linkShapes: header and footer shapes,
 * main text shapes and connectors with a rule (property 4156), and every renumbered shape under
 * the id it had before, so text box links and connector rules, which still name the old ids, can
 * find their targets.
 */
public final class TextboxLinker {
    public ExportRequest context;
    public ArrayList<RenderContext> headerShapes = new ArrayList<>();
    public ArrayList<RenderContext> mainShapes = new ArrayList<>();
    public ArrayList<RenderContext> connectorShapes = new ArrayList<>();
    public HashMap<Integer, RenderContext> shapesById = new HashMap<>();

    public TextboxLinker(ExportRequest context) {
        this.context = context;
    }

    /**
     * Files the shape by the story it was met in: story types 6 to 11 are headers and footers, all
     * others count as main text. A shape with a connector rule is also kept as a connector.
     */
    public final void linkShape(RenderContext shape, int storyType) {
        if (storyType >= 6 && storyType <= 11) {
            headerShapes.add(shape);
        } else {
            mainShapes.add(shape);
        }
        if (shape.propertyTable.hasProperty(4156)) {
            connectorShapes.add(shape);
        }
    }

    /** Records the shape under its old id, then gives it the new one. */
    public final void assignShapeId(RenderContext shape, int shapeId) {
        shapesById.put(shape.getShapeId(), shape);
        shape.setShapeId(shapeId);
    }
}
