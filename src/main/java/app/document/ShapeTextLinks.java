/*
 * Renumbers text box chains after shapes receive new ids. `relinkAll` looks up, for each shape in
 * a node map, the text box map stored under its anchorX. `relinkShape` then writes fresh values
 * into properties 4124 and 138 on the shape and on each box, mirroring each write onto the parent
 * shape where one exists. An instance also holds a lazily created LinkCache and lists of shapes,
 * with shapesById grouping them by id.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.IndexedNodeMap;
import app.render.IntSparseMap;
import java.util.ArrayList;
import java.util.HashMap;

public final class ShapeTextLinks {
    public LinkCache cache;
    public ArrayList<RenderContext> shapes = new ArrayList<>();
    public HashMap<Integer, ArrayList<RenderContext>> shapesById = new HashMap<>();

    /**
     * The cache is created on the first call; later calls return the same object without any
     * synchronization.
     */
    public final LinkCache getCache() {
        if (this.cache == null) {
            this.cache = new LinkCache();
        }
        return this.cache;
    }

    // Chains the text boxes of a shape: each box points to the shape's record and, except the last, gets a fresh serial.
    public static void relinkShape(RenderContext shape, IntSparseMap<RenderContext> map, Document2 doc) {
        // Only positive anchors are replaced with a fresh one from the document; zero or negative
        // anchors stay as they are.
        if (shape.anchorX > 0) {
            shape.anchorX = doc.nextAnchor();
        }
        // The order of nextSerial calls matters: the first serial feeds allocateId together with
        // the box count, and the second becomes the shape's property 138.
        int textId = doc.allocateId(doc.nextSerial(), map.count);
        int textSerial = doc.nextSerial();
        shape.propertyTable.setProperty(4124, textId);
        shape.propertyTable.setProperty(138, textSerial);
        if (shape.getParentShape() != null) {
            shape.getParentShape().propertyTable.setProperty(4124, textId);
            shape.getParentShape().propertyTable.setProperty(138, textSerial);
        }
        int anchorId = shape.anchorX;
        int shapeRecord = ((Integer) shape.propertyTable.getProperty(138)).intValue();
        int textIndex = 0;
        // Example with three boxes and a shape record S: box 0 gets 4124=S and new 138=N1; box 1
        // gets 4124=N1 and 138=N2; box 2 gets 4124=N2 and keeps its own 138.
        while (textIndex < map.count) {
            ShapeNode textBox = (ShapeNode) map.valueAt(textIndex);
            // Every box in the chain takes the shape's current anchor as its anchorY.
            textBox.anchorY = anchorId;
            textBox.propertyTable.setProperty(4124, shapeRecord);
            RenderContext textBoxShape = textBox.getParentShape();
            if (textBoxShape != null) {
                textBoxShape.propertyTable.setProperty(4124, shapeRecord);
            }
            if (textIndex < map.count - 1) {
                shapeRecord = doc.nextSerial();
                textBox.propertyTable.setProperty(138, shapeRecord);
                if (textBoxShape != null) {
                    textBoxShape.propertyTable.setProperty(138, shapeRecord);
                }
            }
            textIndex++;
        }
    }

    public static void relinkAll(IndexedNodeMap<RenderContext> shapeMap, HashMap<Integer, IntSparseMap<RenderContext>> linkMap) {
        for (RenderContext shape : shapeMap.getNodeList()) {
            IntSparseMap<RenderContext> links = GraphicsUtils.findMapValueOrNull(linkMap, shape.anchorX);
            // Shapes with no entry in the link map are left untouched.
            if (links != null) {
                relinkShape(shape, links, shape.getDocument());
            }
        }
    }

    public static void removeInvalidTextLink(RenderContext shape) {
        // Only property 138 is removed; 4124 stays. A warning is then reported with the shape's
        // layout index.
        shape.removeProperty(138);
        Document2 doc = shape.getDocument();
        XmlUtil.reportFormatted(doc.warningCallback, 65536, 17, "Invalid textbox link for shape {0}, removed.", shape.getLayoutIndex());
    }

    public static RenderContext findLinkedShape(RenderContext shape, IndexedNodeMap<RenderContext> shapeMap) {
        // The z index serves as the id of the linked shape; zero or negative values mean no link
        // and return null.
        if (shape.getZIndex() > 0) {
            return shapeMap.findById(shape.getZIndex());
        }
        return null;
    }
}
