/*
 * Gathers size figures over a visited node tree. Each visit method adds to count and feeds its
 * coordinates, bounds edges, matrix entries, line widths and packed sizes into addMagnitude, which
 * keeps the largest absolute value in maxMagnitude. Clip groups, path data, gradient content and
 * source data are walked by handing this object to their accept methods, so acceptCurve and
 * acceptPolyline receive their points. addGroup sets the tracking flag around such a walk, and
 * only while it is set do the path callbacks also raise maxEdgeMagnitude. Text runs also raise
 * maxHeight to their font size, and nothing here resets the fields.
 */
package app.render;

/**
 * Visitor that measures the visited nodes.
 *
 * <p>It records the largest absolute coordinate seen, the largest absolute point
 * coordinate inside clip groups and the largest text size, and counts the
 * visited nodes.</p>
 */
public final class BoundsCollector extends Visitor4 implements PathConsumer
{
	/**
	 * Set only inside addGroup; it decides whether path points also update maxEdgeMagnitude.
	 */
	public boolean tracking;
	/**
	 * Largest absolute value seen by addMagnitude; it starts at 0, so it never goes negative.
	 */
	public float maxMagnitude;
	/**
	 * Largest absolute point coordinate reported by the path callbacks while tracking is set.
	 */
	public float maxEdgeMagnitude;
	public float maxHeight;
	/**
	 * Number of visited nodes; the two path callbacks do not add to it.
	 */
	public int count;
	/**
	 * Rises only in visitEmbeddedObject.
	 */
	public int otherCount;

	@Override
	public final void visitEmbeddedObject(final EmbeddedObject item)
	{
		this.count++;
		this.otherCount++;
		this.addPackedPoint(item.position);
		// The low 32 bits of the packed size hold the bits of one float, and MathUtil.unpackHeight
		// reads the other half.
		this.addMagnitude(Float.intBitsToFloat((int) item.size));
		this.addMagnitude(MathUtil.unpackHeight(item.size));
	}

	@Override
	public final void visitText(final TextRun glyphRun)
	{
		// Wrapped runs are skipped entirely: they are neither counted nor measured.
		if (glyphRun.wrapped)
		{
			return;
		}
		this.count++;

		final FontFace textStyle = glyphRun.font;
		this.maxHeight = Math.max(this.maxHeight, textStyle.size);

		// The clip is walked with tracking on, so its points also feed maxEdgeMagnitude; a null
		// clip or matrix adds nothing.
		addGroup(glyphRun.clip);
		addBox(glyphRun.matrix);

		this.addPackedPoint(glyphRun.getPosition());
		this.addMagnitude(Float.intBitsToFloat((int) glyphRun.size));
		this.addMagnitude(MathUtil.unpackHeight(glyphRun.size));
	}

	/**
	 * Unpacks a point the same way as addPackedPoint but updates maxEdgeMagnitude; a point (-7, 3)
	 * raises it to at least 7.
	 */
	public final void trackMagnitude(final long value)
	{
		final float firstFloat = Float.intBitsToFloat((int) value);
		if (Math.abs(firstFloat) > this.maxEdgeMagnitude)
		{
			this.maxEdgeMagnitude = Math.abs(firstFloat);
		}

		final float lastFloat = MathUtil.unpackY(value);
		if (Math.abs(lastFloat) > this.maxEdgeMagnitude)
		{
			this.maxEdgeMagnitude = Math.abs(lastFloat);
		}
	}

	public final void addBox(Matrix2 box)
	{
		if (box == null)
		{
			return;
		}

		this.addMagnitude(box.scaleX);
		this.addMagnitude(box.shearY);
		this.addMagnitude(box.shearX);
		this.addMagnitude(box.scaleY);
		this.addMagnitude(box.translateX);
		this.addMagnitude(box.translateY);
	}

	public final void addAffine(Bounds affine)
	{
		this.addMagnitude(affine.y);
		this.addMagnitude(affine.x);
		this.addMagnitude(affine.getRight());
		this.addMagnitude(affine.getBottom());
	}

	@Override
	public final boolean acceptCurve(final CubicCurve curve)
	{
		this.addPackedPoint(curve.p1);
		this.addPackedPoint(curve.p2);
		this.addPackedPoint(curve.p3);
		this.addPackedPoint(curve.p0);

		// Every point reaches maxMagnitude, but maxEdgeMagnitude only changes during addGroup.
		if (this.tracking)
		{
			this.trackMagnitude(curve.p1);
			this.trackMagnitude(curve.p2);
			this.trackMagnitude(curve.p0);
			this.trackMagnitude(curve.p3);
		}

		return true;
	}

	@Override
	public final boolean acceptPolyline(final PolylinePath path)
	{
		for (int i = 0; i < path.points.size; ++i)
		{
			final long measometuremeta = path.points.get(i);
			this.addPackedPoint(measometuremeta);

			if (this.tracking)
			{
				this.trackMagnitude(measometuremeta);
			}
		}

		return true;
	}

	@Override
	public final void visitBoundedNode(final BoundedNode node)
	{
		this.count++;
		this.addAffine(node.bounds);
	}

	@Override
	public final void visitTimedEvent(final TimedEvent event)
	{
		this.count++;
		this.addAffine(event.bounds);
	}

	@Override
	public final void visitLayer(Builder measurements)
	{
		this.count++;
		final Placement measureBox = measurements.placement;
		if (measureBox != null)
		{
			this.addAffine(measureBox.bounds);
		}

		addGroup(measurements.clip);
		addBox(measurements.transform);
	}

	@Override
	public final void visit(final NamedEvent event)
	{
		this.count++;
		this.addPackedPoint(event.timestamp);
	}

	@Override
	public final void visitBoxNode(final BoxNode node)
	{
		this.count++;
		this.addAffine(node.bounds);
	}

	@Override
	public final void visitPositionedText(final PositionedText text)
	{
		this.count++;
		this.addAffine(text.bounds);
	}

	@Override
	public final void visitPath(final PathNode path)
	{
		this.count++;
		if (path.strokeStyle != null)
		{
			this.addMagnitude(path.strokeStyle.lineWidth);
		}

		// Only pattern fills are inspected. Kind 4 is read as a gradient with an origin point and
		// nested content, kind 3 as a frame with bounds, and any other kind adds nothing.
		if (path.fillStyle != null && path.fillStyle instanceof PatternFill)
		{
			switch (path.fillStyle.kind)
			{
				case 4:
				{
					final GradientFill gradient = (GradientFill) path.fillStyle;
					this.addPackedPoint(gradient.origin);
					// Passes this collector to the gradient content's accept method, so whatever
					// it reports lands in the same fields.
					gradient.content.accept(this);
					break;
				}
				case 3:
				{
					this.addAffine(((Frame) path.fillStyle).bounds);
					break;
				}
			}
		}

		// Path data is walked with tracking on, like a clip group; sourceData is then walked with
		// tracking off.
		this.addGroup(path.pathData);
		this.addBox(path.transform);
		path.sourceData.accept(this);
	}

	@Override
	public final void visitTimedLabel(final TimedLabel label)
	{
		this.count++;
		this.addPackedPoint(label.position);
	}

	@Override
	public final boolean visitContainer(final ContainerNode container)
	{
		this.count++;
		return true;
	}

	public final void addPackedPoint(final long value)
	{
		this.addMagnitude(Float.intBitsToFloat((int) value));
		this.addMagnitude(MathUtil.unpackY(value));
	}

	/**
	 * Visits a clip group while recording point coordinates into {@link #maxEdgeMagnitude}.
	 */
	public final void addGroup(final PaintFactory iGroup)
	{
		if (iGroup == null)
		{
			return;
		}

		this.tracking = true;
		iGroup.accept(this);
		// The flag goes back to false, not to its earlier value.
		this.tracking = false;
	}

	public final void addMagnitude(final float value)
	{
		if (Math.abs(value) > this.maxMagnitude)
		{
			this.maxMagnitude = Math.abs(value);
		}
	}

	@Override
	public final boolean acceptSubpathFirst(Subpath subpath)
	{
		return true;
	}

	@Override
	public final boolean acceptSubpathLast(Subpath subpath)
	{
		return true;
	}

	@Override
	public final void visitLeaf(final LeafNode leaf)
	{
		this.count++;
	}
}
