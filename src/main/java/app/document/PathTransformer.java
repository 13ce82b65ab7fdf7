/*
 * Builds a new Face array of the same length and order as the input. Each face gets normal (0, 0,
 * -1) and keeps the source's kind, style, material and group. Every point of every ShapeList goes
 * through one translation by -constant along z, and each list keeps its point count and closed
 * flag.
 */
package app.document;

import app.render.Face;
import app.render.PointCollection;
import app.render.Point2D;
import app.render.ShapeList;
import app.render.Transform3D;
import app.render.Vector3;
import java.util.ArrayList;

public final class PathTransformer {

	public static Face[] transformPaths(Face[] shapes, float constant) {
		ArrayList<Face> outputShapes = new ArrayList<Face>(shapes.length);

		Transform3D trans = new Transform3D();
		trans.translate(0.0, 0.0, -constant);

		for (int i = 0; i < shapes.length; i++) {
			Face gs = shapes[i];

			Face ngs = new Face(new Vector3(0.0, 0.0, -1.0), gs.kind, gs.style, gs.material,
					gs.group);

			// Makes the copy's material the same reference as the source's.
			ngs.material = gs.material;

			for (int ir = 0; ir < gs.size(); ir++) {
				ShapeList points = gs.get(ir);

				PointCollection<Point2D> newPoints = new ShapeList(points.getPointCount(), points.closed);

				for (int i2 = 0; i2 < points.getPointCount(); i2++) {
					newPoints.add(trans.transformPoint(points.getPoint(i2)));
				}

				ngs.add((ShapeList) newPoints);
			}

			outputShapes.add(ngs);
			outputShapes.size();
		}

		return outputShapes.toArray(new Face[0]);
	}
}
