/*
 * A polyline task holding a lazily created list of points. write flattens the points into x,y
 * float pairs and emits them after beginning a path. duplicate builds a new shape with copied
 * points, and equals and hashCode depend only on the point list. getSize always returns 0.
 */
package app.document;

import app.render.Point2D;
import java.util.ArrayList;
import java.util.Iterator;

public final class PolylineShape extends Task
{

    @Override
    public final void write(app.render.ImagePaint w)
    {
        // Points are packed as x0, y0, x1, y1 and so on, with doubles narrowed to float. For
        // example, (1.5, 2) and (3, 4) give [1.5, 2, 3, 4].
        float[] p = new float[getPoints().size() * 2];

        for (int i = 0; i < getPoints().size(); i++)
        {
            Point2D e = (Point2D)getPoints().get(i);
            float fx = (float) e.x;
            float fy = (float) e.y;

            p[i * 2] = fx;
            p[1 + i * 2] = fy;
        }

        int path = 5;
        w.beginPath(path);
        w.addPoints(p);
    }

    @Override
    public final Task duplicate()
    {
        // Each point is copied into a new Point2D with the same x and y, so changing the copy
        // leaves the original alone.
        PolylineShape dup = new PolylineShape();
        // getPoints creates an empty source list if none exists, so duplicating a shape with no
        // points yields an empty list, not null.
        dup.points = new ArrayList(getPoints().size());
        Iterator iterator = ((ArrayList)getPoints()).iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            Point2D e = (Point2D) iterator.next();
            ArrayList list = dup.getPoints();
            Point2D copy = new Point2D();
            copy.y = e.y;
            copy.x = e.x;
            app.render.MathUtil.addItem(list, copy);
        } while (true);

        return (Task)dup;
    }

    @Override
    public final int getSize()
    {
        return 0;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        
        if (!app.render.MathUtil.sameClass(this, obj))
        {
            return false;
        }
        
        PolylineShape o = (PolylineShape)obj;
        ArrayList otherPoints = o.getPoints();
        ArrayList ownPoints = getPoints();

        // Equality rests entirely on ListUtil.sameItems over the two point lists.
        if (app.util.ListUtil.sameItems(otherPoints, ownPoints))
        {
            return true;
        }
        
        return false;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        
        for (Point2D p : (ArrayList<Point2D>)getPoints())
        {
            // XOR makes the hash independent of point order. Equal points cancel out, so a list
            // holding the same point twice hashes to 0.
            hash ^= p.hashCode();
        }
        
        return hash;
    }

    /**
     * 
     * @return list of points
     */
    public final ArrayList<Point2D> getPoints()
    {
        // points stays null until the first call here, which write, duplicate, equals and hashCode
        // all make.
        if (points == null)
        {
            points = new ArrayList();
        }
        return points;
    }

    public ArrayList<Point2D> points;

}
