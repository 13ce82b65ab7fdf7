package app.document;

import app.render.Bounds;
import app.render.Visitable;

/**
 * The bounds and rendering info for a single object.
 */
public class LayoutShape implements Cloneable {
	/**
	 * Flag to show that the shape has changed since it was last built.
	 */
	public boolean dirty;

	/**
	 * The bounds of the shape.
	 */
	public Bounds bounds;

	/**
	 * The style information for the shape.
	 */
	public Visitable style;

	/**
	 * Initializes a new instance of the <see cref="LayoutShape"/> class.
	 * @param bds The bounds of the shape.
	 * @param style The style for the shape.
	 */
	public LayoutShape(Bounds bds, Visitable style) {
		this.bounds = bds;
		// New shapes start dirty, so they are built at least once.
		this.dirty = true;
		this.style = style;
	}

	/**
	 * Returns a copy of this shape.
	 * @return A copy of this shape.
	 */
	public final LayoutShape copy() {
		try {
			// Shallow copy: the copy shares bounds and style. Cloneable is implemented, so the
			// wrapped exception is not expected here.
			return (LayoutShape)clone();
		} catch (CloneNotSupportedException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Sets the bounds for the current shape.
	 * @param bds The new bounds.
	 */	
	public final void setBounds(Bounds bds) {
		this.bounds = bds;
		this.dirty = true;
	}
}
