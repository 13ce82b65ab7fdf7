/*
 * Builds a binary partition of polygon faces against the planes of other faces. splitFaces takes
 * the first face as the splitting surface and sorts every other face by the side of that plane its
 * points lie on. Faces on the plane stay in the node, and faces wholly in front or behind go to
 * new front or back child nodes. Faces that cross the plane are cut in two with
 * splitEdgeAtSurface. collectSegments later flattens the tree back to front: back subtree, node
 * faces, front subtree.
 */
package app.render;

import app.util.CommonUtils;
import java.util.ArrayList;

public final class PolygonSplitter {
    // Returns 1 when the point lies in front of the surface's plane, 2 when behind it, 0 when on it.
    public static int sideOfSurface(Face surface, Point2D point) {
        ShapeList points = (ShapeList) surface.get(0);
        Point2D origin = (Point2D) points.get(0);
        Vector3 normal = surface.normal;
        // The x term is (point.x - origin.x) * normal.x; the y and z terms are folded in by
        // CommonUtils.diffScaleOffset.
        double distance = (point.x - origin.x) * normal.x;
        distance = CommonUtils.diffScaleOffset(point.y, origin.y, normal.y, distance);
        distance = CommonUtils.diffScaleOffset(point.z, origin.z, normal.z, distance);
        // The float 0.1 widened to double gives a tolerance band, so a distance of 0.05 returns 0
        // and the point counts as on the plane.
        if (distance >= 0.10000000149011612) {
            return 1;
        }
        return distance <= -0.10000000149011612 ? 2 : 0;
    }

    public static Point2D interpolatePoint(Point2D start, Point2D end, double t, double offset) {
        // Example: t = 0.5 with offset -0.03 gives factor 0.47. Each coordinate is narrowed to
        // float before being stored as double.
        double factor = t + offset;
        double x = (float) CommonUtils.diffScaleOffset(end.x, start.x, factor, start.x);
        double y = (float) CommonUtils.diffScaleOffset(end.y, start.y, factor, start.y);
        double z = (float) CommonUtils.diffScaleOffset(end.z, start.z, factor, start.z);
        return new Point2D(x, y, z);
    }

    public static void splitEdgeAtSurface(Point2D start, Point2D end, Face surface, double offset, ShapeList frontPoints, ShapeList backPoints) {
        Point2D origin = surface.get(0).get(0);
        Vector3 normal = surface.normal;
        double denominator = CommonUtils.diffScaleOffset(end.y, start.y, normal.y, (end.x - start.x) * normal.x);
        denominator = CommonUtils.diffScaleOffset(end.z, start.z, normal.z, denominator);
        double t = -1.0d;
        // A zero denominator comes from an edge parallel to the plane; t then stays -1 and nothing
        // is added to either list.
        if (denominator != 0.0d) {
            double planeOffset = origin.z * normal.z + (origin.y * normal.y + origin.x * normal.x);
            double candidate = CommonUtils.solveLinear(normal.z, start.z, planeOffset - normal.x * start.x - normal.y * start.y, denominator);
            // Only a candidate within 0 to 1 lies on the edge; any other value leaves t at -1 and
            // the method returns without adding points.
            if (!(candidate < 0.0d) && !(candidate > 1.0d)) {
                t = candidate;
            }
        }
        if (t < 0.0d) {
            return;
        }
        // The two new points use factors t - offset and t + offset. With t = 0.5 and offset 0.03,
        // the front point sits at 0.47 and the back point at 0.53 along the edge.
        Point2D frontPoint = interpolatePoint(start, end, t, -offset);
        Point2D backPoint = interpolatePoint(start, end, t, offset);
        frontPoints.add(frontPoint);
        backPoints.add(backPoint);
    }

    public final void collectSegments(SplitNode node, ArrayList<Face> faces) {
        while (true) {
            // Back subtrees are reached by recursion and front nodes by looping, so faces come out
            // back, node, front at every level.
            SplitNode back = node.back;
            if (back != null) {
                collectSegments(back, faces);
            }
            for (Face face : node.faces) {
                faces.add(face);
            }
            node = node.front;
            if (node == null) {
                return;
            }
        }
    }

    /**
     * faces must not be empty, because its first element becomes the splitting surface and is
     * stored in the node.
     */
    public final void splitFaces(SplitNode node, ArrayList<Face> faces) {
        int location;
        while (true) {
            Face surface = faces.get(0);
            node.faces.add(surface);
            ArrayList<Face> frontFaces = new ArrayList<>();
            ArrayList<Face> backFaces = new ArrayList<>();
            for (int i = 1; i < faces.size(); i++) {
                Face face = faces.get(i);
                ShapeList points = (ShapeList) face.get(0);
                boolean inFront = false;
                boolean behind = false;
                int index = 0;
                // location: 0 on the plane, 1 in front, 2 behind, 3 crossing the plane
                while (true) {
                    if (index >= points.count()) {
                        // A face whose points all fall within the tolerance band is coplanar and
                        // stays with this node.
                        if (!inFront && !behind) {
                            location = 0;
                        } else if (inFront) {
                            location = 1;
                        } else {
                            location = 2;
                        }
                        break;
                    }
                    int side = sideOfSurface(surface, (Point2D) points.get(index));
                    if (side == 1) {
                        inFront = true;
                    }
                    if (side == 2) {
                        behind = true;
                    }
                    // The scan stops as soon as points have been seen on both sides.
                    if (inFront && behind) {
                        // crossing faces of kind 12 stay with this node instead of being split
                        location = face.kind != 12 ? 3 : 0;
                        break;
                    }
                    index++;
                }
                if (location == 0) {
                    node.faces.add(faces.get(i));
                } else if (location == 1) {
                    frontFaces.add(faces.get(i));
                } else if (location == 2) {
                    backFaces.add(faces.get(i));
                } else if (location == 3) {
                    Face backFace = new Face(face.normal, face.kind, face.style, face.material, face.group);
                    Face frontFace = new Face(face.normal, face.kind, face.style, face.material, face.group);
                    ShapeList frontPoints = new ShapeList();
                    ShapeList backPoints = new ShapeList();
                    ShapeList facePoints = (ShapeList) face.get(0);
                    // The scan starts with the last point as the predecessor, so the closing edge
                    // is tested at j = 0. With 4 points, (0 + 4 - 1) % 4 = 3.
                    int previousSide = sideOfSurface(surface, (Point2D) facePoints.get(facePoints.count() - 1));
                    for (int j = 0; j < facePoints.count(); j++) {
                        int side = sideOfSurface(surface, (Point2D) facePoints.get(j));
                        // Points on the plane belong to both halves.
                        if (side == 0) {
                            frontPoints.add(facePoints.get(j));
                            backPoints.add(facePoints.get(j));
                        } else if (side == 1) {
                            if (previousSide == 2) {
                                // An edge going from behind to in front is cut, and the crossing
                                // point goes into both lists before the current point.
                                splitEdgeAtSurface((Point2D) facePoints.get((j + facePoints.count() - 1) % facePoints.count()), (Point2D) facePoints.get(j), surface, 0.03, frontPoints, backPoints);
                            }
                            frontPoints.add(facePoints.get(j));
                        } else if (side == 2) {
                            if (previousSide == 1) {
                                splitEdgeAtSurface((Point2D) facePoints.get((j + facePoints.count() - 1) % facePoints.count()), (Point2D) facePoints.get(j), surface, -0.03, frontPoints, backPoints);
                            }
                            backPoints.add(facePoints.get(j));
                        } else {
                            throw new IllegalStateException("Unknown point location relative to surface.");
                        }
                        previousSide = side;
                    }
                    // Both halves copy normal, kind, style, material and group from the original
                    // and get one point list each.
                    backFace.add(backPoints);
                    frontFace.add(frontPoints);
                    backFaces.add(backFace);
                    frontFaces.add(frontFace);
                } else {
                    throw new IllegalStateException("Unknown face/edge location relative to surface.");
                }
            }
            // The front list is handled by recursion. The back list is handled by reusing this
            // loop with the new back node, so only front chains deepen the call stack.
            if (frontFaces.size() > 0) {
                node.front = new SplitNode();
                splitFaces(node.front, frontFaces);
            }
            if (backFaces.size() <= 0) {
                return;
            }
            node.back = new SplitNode();
            node = node.back;
            faces = backFaces;
        }
    }
}
