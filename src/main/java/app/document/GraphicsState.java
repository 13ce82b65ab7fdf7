/*
 * Mutable holder of drawing state: stroke and fill brushes, line and dash settings, a transform, a
 * pivot, shadow, glow and reflection values, blend mode, and clip and mask paths. copy makes a
 * shallow clone, so the copy shares the PathData and Color2 objects of the original. The
 * constructor gives each new state its own path, clip, mask and brushes.
 */
package app.document;

public final class GraphicsState implements Cloneable
{
	public float opacity;
	
	public app.render.Color2 strokeBrush;
	
	public float lineWidth;
	
	public float join;
	
	public int cap;
	
	public int strokeType;
	
	public float miterLimit;
	
	public app.render.Color2 fillBrush;
	
	public int fillType;
	
	public boolean dashed;
	
	public app.engine.core.common.PathData path;
	
	public double dashPhase;
	
	public boolean smooth;
	
	public boolean reversed;
	
	public long startTime = 0;
	
	public long endTime = 0;
	
	
	public float scaleX;
	
	public float scaleY;
	
	public float translateX;
	
	public float translateY;
	
	public float rotation;
	
	
	public boolean hasPivot;
	
	public float pivotX;
	
	public float pivotY;
	
	public int pivotMode;
	
	
	public boolean visible;
	
	public boolean hasShadow;
	
	public float shadowX;
	
	public float shadowY;
	
	public float glowRadius;
	
	public float glowAlpha;
	
	public float reflectAlpha;
	
	public int blendMode;
	
	public app.engine.core.common.PathData clipPath;
	
	public boolean clipped;
	
	public app.engine.core.common.PathData maskPath;
	
	
	public float skewX;
	
	public float skewY;
	
	public boolean locked;
	
	
	/**
	 * Object.clone copies only references, so changing copy.path or a brush also changes the
	 * original; CloneNotSupportedException cannot occur here because the class is Cloneable.
	 */
	public final GraphicsState copy()
	{
		GraphicsState result = null;
		
		try
		{
			result = (GraphicsState)(this.clone());
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
		
		return result;
	}
	
	/**
	 * Primitive fields keep Java defaults, so a new state has opacity 0, visible false and scale 0
	 * until they are set.
	 */
	public GraphicsState()
	{
		this.path = (new app.engine.core.common.PathData());
		this.fillBrush = (new app.render.Color2(0));
		this.strokeBrush = (new app.render.Color2(0));
		this.clipPath = (new app.engine.core.common.PathData());
		this.maskPath = (new app.engine.core.common.PathData());
	}
}
