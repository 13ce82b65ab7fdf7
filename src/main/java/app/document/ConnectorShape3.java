package app.document;

import app.render.Face;
import app.render.Point2D;
import app.render.PointCollection;
import app.render.ShapeList;
import app.render.Vector3;
import app.util.CommonUtils;

/**
 * Builds faces for a mesh. mergeStrips makes a four-point joint patch at the corner where two
 * faces meet, and createFace assembles a face from four given corners.
 */
public final class ConnectorShape3 extends MeshBuilder {
  @Override
  public final Face mergeStrips(final int style, Face head, final Face tail) {

    Vector3 cameraPos = head.normal;
    Vector3 vh = tail.normal;
    // The joint's normal is the normalised sum of both faces' normals.
    Vector3 cameraPos2 = new Vector3(cameraPos.x + vh.x, cameraPos.y + vh.y, cameraPos.z + vh.z);
    cameraPos2.normalize();
    Face shape2 = new Face(cameraPos2, 12, style, null, null);

    PointCollection<Point2D> shapeBuilder = new ShapeList();

    Point2D cameraPos3 = head.get(0).getPoint(0);
    Point2D pt1 = head.get(0).getPoint(1);
    Point2D pt2 = head.get(0).getPoint(2);
    Point2D point = tail.get(0).getPoint(1);
    double len1 =
        CommonUtils.sqrtPow(pt1.y - cameraPos3.y, 2.0, Math.pow(pt1.x - cameraPos3.x, 2.0));
    // Each offset pair is an edge's deltas divided by its sqrtPow length: one edge runs from head
    // point 0 to point 1, the other from head point 1 to the tail's point 1.
    double offX1 = (pt1.x - cameraPos3.x) / len1;
    double offY1 = (pt1.y - cameraPos3.y) / len1;
    double len2 =
        CommonUtils.sqrtPow(
            point.y - pt1.y,
            2.0,
            Math.pow(point.x - pt1.x, 2.0));
    double offX2 = (point.x - pt1.x) / len2;
    double offY2 = (point.y - pt1.y) / len2;

    double minLen = Math.min(len1, len2);
    // Inset distance is 12700 when both edges exceed 12700, else 0.5, capped by the shorter edge.
    // Lengths 300 and 500 give 0.5; lengths 0.2 and 5 give 0.2.
    double w = (minLen > 12700.0f) ? 12700.0f : 0.5f;
    double amount = Math.min(w, minLen);

    shapeBuilder.add(new Point2D(pt1.x - amount * offX1, pt1.y - amount * offY1, pt1.z));
    shapeBuilder.add(new Point2D(pt2.x - amount * offX1, pt2.y - amount * offY1, pt2.z));
    shapeBuilder.add(
        new Point2D(pt2.x + amount * offX2, pt2.y + amount * offY2, pt2.z));
    shapeBuilder.add(
        new Point2D(pt1.x + amount * offX2, pt1.y + amount * offY2, pt1.z));

    shape2.add((ShapeList) shapeBuilder);
    return shape2;
  }

  @Override
  public final ShapeList createFace(
      Point2D tl,
      Point2D bl,
      final Point2D br,
      final Point2D tr) {
    ShapeList face = new ShapeList();
    face.add(tl);
    face.add(bl);
    face.add(tr);
    face.add(br);
    return face;
  }
}
