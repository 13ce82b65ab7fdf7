/*
 * Builds a glyph effect's outline path and its placement offset. Without a hinter, createOutline
 * returns the cached base path. With a hinter, it scales each point to integers, runs all subpaths
 * through a polygon clipper, and scales the result back into a new path of closed polylines that
 * carries copies of the base fill and stroke. computeOffset converts the configured offset to
 * pixels and, for relative offsets, scales it by a factor taken from the glyph's sampled values.
 */
package app.render;

import java.util.Iterator;

public abstract class OutlineRenderer {
	public Params params;
	public int pixelSize;
	public UnitSampler glyph;
	public PathNode cachedPath;
	public Hinter hinting;

	public final PathNode createOutline() {
		final Hinter hinting = this.hinting;
		if (hinting != null) {
			final PathNode basePath = this.createBaseOutline();
			final PolygonClipper clipper = new PolygonClipper();
			final PathList inputPaths = new PathList();
			// Convert every subpath to integer coordinates, scaled by the hinter
			for (final Subpath subpath : basePath.sourceData.subpaths) {
				// Summing the points first sizes the integer path; every segment must be a
				// PolylinePath or the cast throws.
				int count = 0;
				for (final PathBase segment : subpath.segments) {
					count += ((PolylinePath)segment).points.size;
				}
				final IntPath intPath = new IntPath(count);
				for (final PathBase segment : subpath.segments) {
					final PolylinePath polyline = (PolylinePath)segment;
					for (int i = 0; i < polyline.points.size; i++) {
						final long point = polyline.points.get(i);
						// x sits as float bits in the low 32 bits; scaling before rounding keeps
						// sub-unit detail, e.g. x 1.3 at scale 64 becomes 83, not 1.
						final IntPoint intPoint = hinting.scale == 1.0f
								? new IntPoint(MathUtils.round(Float.intBitsToFloat((int)point)), MathUtils.round(MathUtil.pointY(point)))
								: new IntPoint(MathUtils.round(Float.intBitsToFloat((int)point) * hinting.scale), MathUtils.round(MathUtil.pointY(point) * hinting.scale));
						MathUtil.appendToList(intPath.items, intPoint);
					}
				}
				MathUtil.appendToList(inputPaths.items, intPath);
			}
			clipper.addPaths(inputPaths);
			final PathList outputPaths = new PathList();
			clipper.execute(1, outputPaths, 2, 2);
			final PathNode transformedPath = new PathNode();
			final Iterator<IntPath> iterator = outputPaths.iterator();
			while (iterator.hasNext()) {
				final IntPath intPath = iterator.next();
				final Subpath subpath = new Subpath();
				subpath.closed = true;
				final PolylinePath polyline = new PolylinePath();
				MathUtil.appendToList(subpath.segments, polyline);
				for (int i = 0; i < intPath.getCount(); i++) {
					final LongList points = polyline.points;
					final IntPoint intPoint = (IntPoint)intPath.get(i);
					final float scale = hinting.scale;
					final long point;
					if (scale == 1.0f) {
						point = MathUtil.packPoint(intPoint.x, intPoint.y);
					}
					else {
						// Dividing by the same scale returns to the original units, e.g. 83 at
						// scale 64 gives 1.296875.
						point = MathUtil.packPoint(intPoint.x / scale, intPoint.y / scale);
					}
					points.add(point);
				}
				MathUtil.appendToList(transformedPath.sourceData.subpaths, subpath);
			}
			// Copying keeps the new path from sharing style objects with the cached base path.
			final FillStyle fill = basePath.fillStyle;
			if (fill != null) {
				transformedPath.fillStyle = fill.copy();
			}
			final ImagePaint stroke = basePath.strokeStyle;
			if (stroke != null) {
				transformedPath.strokeStyle = stroke.copy();
			}
			return transformedPath;
		}
		final PathNode transformedPath = this.createBaseOutline();
		return transformedPath;
	}

	public final PathNode createBaseOutline() {
		// The node is built once on first use, and every later call returns that same node.
		if (this.cachedPath == null) {
			this.cachedPath = new PathNode();
			this.cachedPath.fillStyle = new TokenReader((this.params.mode == 2) ? new AlphaColor(127, this.params.color) : this.params.color);
		}
		return this.cachedPath;
	}

	public abstract PathNode getBaseOutline();

	public abstract PathNode getBasePath();

	public final long computeOffset() {
		float h = 1.0f;
		// Absolute offsets, and glyphs with a negative scale index, keep h at 1.
		if (!this.params.absolute && this.glyph.scaleIndex >= 0) {
			float hv;
			if (this.glyph.sideChannel == null) {
				hv = Float.NaN;
			}
			else {
				hv = this.glyph.sideChannel.values[this.glyph.position];
			}
			// A sampled value times scale of 510 gives h = 1, and 0 gives 0.25; without a side
			// channel h is NaN, which carries into both offset components.
			h = (hv * this.glyph.scale + 170.0f) / 680.0f;
		}
		final float ox = (float)GraphicsUtils.convertUnits((float)this.params.offsetX, this.params.offsetXUnit, this.pixelSize);
		final float oy = (float)GraphicsUtils.convertUnits((float)this.params.offsetY, this.params.offsetYUnit, this.pixelSize);
		if (this.params.absolute) {
			return MathUtil.packVector(ox, oy);
		}
		return MathUtil.packVector(ox * h, oy * h);
	}

	public OutlineRenderer(final UnitSampler glyph, final Params p, final Hinter hinting, final int imageSize) {
		this.glyph = glyph;
		this.params = p;
		this.hinting = hinting;
		this.pixelSize = imageSize;
	}
}
