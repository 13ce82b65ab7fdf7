package app.document;

import app.render.PointCollection;
import app.render.Point2D;
import app.render.ShapeGroup;
import app.render.ShapeList;
import app.render.Transform3D;
import app.render.Vector3;
import java.util.ArrayList;

public final class PathTransformer {

	/**
	 * Returns new groups with every point shifted by -constant along z. Path count, point order
	 * and closed flags are kept, and empty input gives an empty array.
	 */
	public static ShapeGroup[] transformPaths(ShapeGroup[] shapes, float constant) {
		ArrayList<ShapeGroup> outputShapes = new ArrayList<ShapeGroup>(shapes.length);

		Transform3D trans = new Transform3D();
		trans.translate(0.0, 0.0, -constant);

		for (int i = 0; i < shapes.length; i++) {
			ShapeGroup gs = shapes[i];

			ShapeGroup ngs = new ShapeGroup(new Vector3(0.0, 0.0, -1.0), gs.fill, gs.stroke, gs.attributes,
					gs.getPathCount());

			// Makes the copy's attributes the same reference as the source's.
			ngs.attributes = gs.attributes;

			for (int ir = 0; ir < gs.getPathCount(); ir++) {
				ShapeList points = gs.getPath(ir);

				PointCollection<Point2D> newPoints = new ShapeList(points.getPointCount(), points.closed);

				for (int i2 = 0; i2 < points.getPointCount(); i2++) {
					newPoints.add(trans.transformPoint(points.getPoint(i2)));
				}

				ngs.addPath(newPoints);
			}

			outputShapes.add(ngs);
			outputShapes.size();
		}

		return outputShapes.toArray(new ShapeGroup[0]);
	}
}
