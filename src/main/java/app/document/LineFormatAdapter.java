package app.document;

import app.render.CapParams;
import app.render.Color2;
import app.render.ModelPair;

/**
 * Exposes line formatting of a shape.
 */
public class LineFormatAdapter {
	/**
	 * Cached line format, built on first request.
	 */
	public ModelPair lineFormat;

	/**
	 * Every accessor casts owner to ShapeNode, so an owner of any other type throws
	 * ClassCastException on first use.
	 */
	public RenderContext owner;

	public int getLineCap() {
		return ((ShapeNode) owner).getRenderer().getFormat();
	}

	/**
	 * @param value The value to set.
	 */
	public void setLineCap(int value) {
		((ShapeNode) owner).getRenderer().setTextAlign(value);
	}

	/**
	 * @param value The value to set.
	 */
	public void setDashStyle(int value) {
		((ShapeNode) owner).getRenderer().setDashCount(value);
	}

	public double getLineWidth() {
		return ((ShapeNode) owner).getRenderer().getLength();
	}

	/**
	 * Specifies if the line is visible.
	 */
	public boolean isVisible() {
		return ((ShapeNode) owner).getRenderer().isRenderable();
	}

	/**
	 * Specifies if the line is visible.
	 *
	 * @param value The value to set.
	 */
	public void setVisible(boolean value) {
		((ShapeNode) owner).getRenderer().setShown(value);
	}

	/**
	 * Line end types 0 to 5 pass through unchanged. Any other value throws
	 * IllegalArgumentException.
	 */
	public static int mapLineType(int type)
	{
		switch (type)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				return type;
		}

		throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: type");
	}

	/**
	 * Only lengths 0, 1 and 2 are accepted. Other values throw.
	 */
	public static int mapLength(int length)
	{
		switch (length)
		{
			case 0:
			case 1:
			case 2:
				return length;
		}

		throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: length");
	}

	/**
	 * Only widths 0, 1 and 2 are accepted. Other values throw.
	 */
	public static int mapWidth(int width)
	{
		switch (width)
		{
			case 0:
			case 1:
			case 2:
				return width;
		}

		throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: width");
	}

	/**
	 * Gets the effective value for LineFormat.
	 */
	public final ModelPair getLineFormat()
	{
		// Built once and cached. Later renderer changes are not reflected until lineFormat is set
		// back to null.
		if (lineFormat == null)
		{
			final CapParams start = new CapParams();
			start.type = mapLineType(((ShapeNode) owner).getRenderer().getLineMiter());
			start.length = mapLength(((ShapeNode) owner).getRenderer().getLineJoin());
			start.width = mapWidth(((ShapeNode) owner).getRenderer().getLineCap());

			CapParams end = new CapParams();
			end.type = mapLineType(((ShapeNode) owner).getRenderer().getBorderDash());
			end.length = mapLength(((ShapeNode) owner).getRenderer().getBorderCap());
			end.width = mapWidth(((ShapeNode) owner).getRenderer().getBorderJoin());

			int cap;
			// Cap codes are remapped 0→2, 1→0, 2→1. Any other cap throws.
			switch( getLineCap())
			{
				case 0:
					cap = 2;
					break;
				case 1:
					cap = 0;
					break;
				case 2:
					cap = 1;
					break;
					default:
					throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: endCap");
			}
				// The line width is narrowed from double to float.
				lineFormat = new ModelPair(start, end, cap, (float) getLineWidth());
		}

		return lineFormat;
	}

	/**
	 * True when either end type is non-zero.
	 */
	public final boolean hasArrows() {
		return ((ShapeNode) owner).getRenderer().getLineMiter() != 0 || ((ShapeNode) owner).getRenderer().getBorderDash() != 0;
	}

	public LineFormatAdapter(RenderContext shapeBase) {
		owner = shapeBase;
	}

	public final Color2 getFillFormat() {
		return ((ShapeNode) owner).getRenderer().getFillPaint();
	}
}
