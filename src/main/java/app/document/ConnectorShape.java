/*
 * Geometry helpers for drawing 3D connectors. They build a lit quad face from four corners, sample
 * a Bezier path between two points whose lift depends on glowAlpha and blendMode, and snap values
 * to their nearest targets. The constructor copies four settings from a GraphicsState and keeps
 * the source and defaults, and pathPoint reads glowAlpha and blendMode from those copies.
 */
package app.document;

import app.render.Face;
import app.render.FillStyle;
import app.render.GraphicsUtils;
import app.render.Point2D;
import app.render.ShapeList;
import app.render.Vector3;

public final class ConnectorShape
   {
   public int kind;
   public Face[] faces;
   public float glowAlpha;
   public float reflectAlpha;
   public int blendMode;
   public int pivotMode;
   public BlockSource source;
   public ChartDefaults defaults;

   public ConnectorShape(GraphicsState state, BlockSource source, ChartDefaults defaults)
      {
      this.glowAlpha = state.glowAlpha;
      this.reflectAlpha = state.reflectAlpha;
      this.blendMode = state.blendMode;
      this.pivotMode = state.pivotMode;
      this.source = source;
      this.defaults = defaults;
      }

   /**
    * Corners are used in order 0 to 3, and the normal is edge 0→3 crossed with edge 0→1, so
    * (0,0,0), (1,0,0), (1,1,0), (0,1,0) give (0,0,-1), and reversing the order flips it.
    * template.style must hold an Integer and template.group a FillStyle, or the casts throw.
    */
   public static Face buildFace(Point2D[] corners, Face template)
      {
      ShapeList outline = new ShapeList();
      outline.closed = true;
      outline.add(corners[0]);
      outline.add(corners[1]);
      outline.add(corners[2]);
      outline.add(corners[3]);
      Point2D p0 = outline.get(0);
      Point2D p1 = outline.get(1);
      double ax = p1.x - p0.x;
      double ay = p1.y - p0.y;
      double az = p1.z - p0.z;
      Point2D p2 = outline.get(0);
      Point2D p3 = outline.get(3);
      double bx = p3.x - p2.x;
      double by = p3.y - p2.y;
      double bz = p3.z - p2.z;
      // face normal from the cross product of two edges
      Vector3 normal = new Vector3(by * az - bz * ay, bz * ax - az * bx, bx * ay -
            by * ax);
      normal.normalize();
      int i = (Integer) template.style;
      FillStyle fill = (FillStyle) template.group;
      Face face = new Face(normal, 16, i, null, fill);
      face.add(outline);
      return face;
      }

   /**
    * Mode 1 samples a cubic curve whose inner control points rise above start by glowAlpha/5 and
    * glowAlpha*27/28, for example 5.6 and 27 when glowAlpha is 28. Mode 0 samples a five-point
    * curve that peaks at glowAlpha*1.7 over the x,y midpoint. Any other mode returns a default
    * Point2D.
    */
   public final Point2D pathPoint(Point2D start, float t, Point2D end)
      {
      Point2D result = new Point2D();
      if(this.blendMode == 1)
         {
         Point2D[] points = new Point2D[]{(Point2D)start.copy(),
               (Point2D)start.copy(), new Point2D(start.x, start.y, start.z +
               this.glowAlpha - this.glowAlpha / 28.0F), (Point2D)end.copy()};
         points[1].z += this.glowAlpha / 5.0F;
         result = GraphicsUtils.evaluateBezier(points, t);
         }

      if(this.blendMode == 0)
         {
         Point2D[] points1;
         points1 = new Point2D[]{(Point2D)start.copy(), new Point2D(start.x, start.y, end.z), new Point2D((start.x + end.x) / 2.0D, (start.y + end.y) / 2.0D, this.glowAlpha * 1.7D), null, new Point2D(end.x, end.y, end.z)};
         points1[3] = (Point2D)points1[2].copy();
         points1[3].z = end.z;
         result = GraphicsUtils.evaluateBezier(points1, t);
         }

      return result;
      }

   /**
    * For each value, picks the target with the smallest distanceBetween, and the strict comparison
    * keeps the earliest target on ties. Empty values give an empty array, while empty targets with
    * any value make targets[0] throw.
    */
   public static long[] matchNearest(long[] values, long[] targets)
      {
      long[] result = new long[values.length];
      for(int i = 0; i < values.length; ++i)
         {
         float bestDistance = Float.MAX_VALUE;
         int best = 0;
         for(int k = 0; k < targets.length; ++k)
            {
            long candidate = targets[k];
            float distance = GraphicsUtils.distanceBetween(values[i], candidate);
            if(bestDistance > distance)
               {
               bestDistance = distance;
               best = k;
               }
            }

         result[i] = targets[best];
         }

      return result;
      }
   }
