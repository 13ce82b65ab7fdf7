/*
 * One quadratic Bezier path command. writeTo emits it as an a:quadBezTo element with its control
 * and end points. applyTo appends a curve that starts at the render context's current point and
 * then moves that point to the end point, so segments must be applied in path order. copy clones
 * the segment and copies both points.
 */
package app.document;

import app.render.XmlWriter;

import app.render.Subpath;
import app.render.MathUtil;
import app.render.QuadraticCurve;

/** Represents a quadratic Bezier segment.
 *
 */
public final class QuadBezierSegment
	implements Drawable, Cloneable
{
	public PointPair controlPoint;
	public PointPair endPoint;
	@Override
	public final void writeTo(XmlWriter w)
	{
		w.startElement("a:quadBezTo");
		w.writePoint(this.controlPoint);
		w.writePoint(this.endPoint);
		w.endElement(false);
	}

	@Override
	public final void applyTo(Marker5 m, Subpath p)
	{
		// m must be a RenderContext3, whose defaultValue serves as the current point that starts
		// the curve.
		RenderContext3 rc = (RenderContext3) m;
		long ctrlPpt = rc.snapToBounds(this.controlPoint);
		long endPt = rc.snapToBounds(this.endPoint);
		QuadraticCurve curve = new QuadraticCurve(rc.defaultValue, ctrlPpt, endPt);
		MathUtil.addItem(p.segments, curve);
		/* Set current point to end point. */
		rc.defaultValue = endPt;
	}

	@Override
	public final Drawable copy()
	{
		QuadBezierSegment copy = null;
		try
		{
			copy = (QuadBezierSegment) this.clone();
		}
		catch (CloneNotSupportedException cnse)
		{
			throw new IllegalStateException(cnse);
		}
		if (this.controlPoint != null)
		{
			copy.controlPoint = this.controlPoint.copy();
		}
		if (this.endPoint != null)
		{
			copy.endPoint = this.endPoint.copy();
		}
		return copy;
	}

	public QuadBezierSegment(PointPair[] points)
	{
		// points needs at least two entries, and a null entry becomes a new PointPair.
		this.controlPoint = points[0] != null ? points[0] : new PointPair();
		this.endPoint = points[1] != null ? points[1] : new PointPair();
	}
}
