package app.render;

/**
 * Subclasses inherit the segment array; coordinate arrays are separate fields.
 */
abstract public class ChannelTransform extends PathShape
{
	public PathSegment[] segments;
	public float[] xCoords;
	public float[] yCoords;

	public ChannelTransform(int pathType)
	{
		super(pathType);
	}

	/** 
	 Transform elements by given transform matrix.
	 
	 @param transform The transform matrix. 
	*/
	@Override
	public void transform(TransformMatrix transform)
	{
		// Without segments there is nothing to move, so the call does nothing.
		if (segments == null)
			return;

		for (int i = 0; i < segments.length; i++)
		{
			segments[i].point = transform.apply(segments[i].point);
		}
	}
}
