/*
 * Computes a shape's layout bounds and pushes matching scale and translation steps into the
 * builder's transform. computeLayout collects bounds from the builder and rescales them by one of
 * two paths chosen by shape type. It then divides everything by 12700 and picks between these
 * bounds and bounds taken from the text body or frame, before moving the top-left corner to the
 * origin.
 */
package app.document;

import app.render.Bounds;
import app.render.Builder;
import app.render.BoundsCollector;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Matrix2;
import app.render.ScaleHelper;

public final class ShapeLayoutHelper extends RectUtil {
	/**
	 * False when there is no text body or no body layout; otherwise true when the body has text or
	 * a placeholder.
	 */
	public static boolean hasTextContent(RenderContext ctx) {
		if (null == ctx.getTextBody() || null == ctx.getTextBody().bodyLayout) return false;
		return ctx.getTextBody().hasText() || ctx.getTextBody().hasPlaceholder();
	}

	/**
	 * Computes the base and current bounds of a shape, adding the needed scaling and translation
	 * to the builder's transform.
	 */
	public static StyleState5 computeLayout(Builder builder, RenderContext ctx) {
		// The collector's first flag is off only for shape type 5, the one case that is rescaled
		// below by an explicit matrix.
		Bounds transformedBounds = new BoundsCollector(ctx.content.getShapeType() != 5, false).collect(builder);

		boolean hasTransform = ctx.content.getShapeType() == 5;
		if (hasTransform) {
			long packedBounds = ctx.getPackedSize();

			// The low 32 bits of the packed size hold the target width as float bits, and unpackY
			// gives the height. A target width of 100 over a collected width of 50 gives s1 = 2.
			double s1 = GraphicsUtils.absolute(Float.intBitsToFloat((int)packedBounds)) / transformedBounds.width;
			double s2 = GraphicsUtils.absolute(MathUtil.unpackY(packedBounds)) / transformedBounds.height;
			Matrix2 mtx = new Matrix2((float)s1, 0, 0, (float)s2, 0, 0);
			builder.transform.multiply(mtx, 1);

			long[] rect = {
				MathUtil.pack(transformedBounds.x, transformedBounds.y),
				MathUtil.pack(transformedBounds.getRight(), transformedBounds.getBottom())
			};
			mtx.transformPoints(rect, 2);

			float width = Float.intBitsToFloat((int) rect[1]) - Float.intBitsToFloat((int) rect[0]);
			float height = MathUtil.unpackHeight(rect[1]) - MathUtil.unpackHeight(rect[0]);
			transformedBounds = new Bounds(rect[0], MathUtil.packSize(width, height));
		} else if (ctx.content.getShapeType() == 10 || ctx.content.getShapeType() == 9
			|| !ctx.hasFixedSize() || ctx.isInline() || ctx.content.getShapeType() == 11) {
		} else {
			// Reached only for a fixed-size, non-inline shape whose type is not 5, 9, 10 or 11;
			// the geometry size is divided by 12700 like the later normalization.
			ArcGeometry2 optParms = ctx.content.getGeometry();
			float w = (float) (optParms.width / 12700.0);
			float h = (float) (optParms.height / 12700.0);

			long packedBounds = ctx.getPackedSize();
			long packedDimensions = MathUtil.packSize(w, h);

			double s = 1.0;

			// s ends as the smaller ratio, so the result fits both ways. A target of 200x100 over
			// geometry of 100x100 gives s = 2 and d = 1; since 100*2 is not below 100, s becomes
			// 1. Unset or invalid sizes keep s at 1.
			if (!isInvalidLong(packedDimensions) && !isInvalidLong(packedBounds)) {
				s = Float.intBitsToFloat((int)packedBounds) / Float.intBitsToFloat((int)packedDimensions);
				double d = MathUtil.unpackY(packedBounds) / MathUtil.unpackY(packedDimensions);
				if (!(MathUtil.unpackY(packedDimensions) * s < MathUtil.unpackY(packedBounds))) s = d;
			}

			new ScaleHelper().scale(builder, (float)s, false);
			transformedBounds = ScaleHelper.scaleBounds(transformedBounds, (float)s);
		}

		// Every path reaches this step, so both the builder and the bounds are divided by 12700
		// after any scaling above.
		float divisor = 12700;
		new ScaleHelper().scale(builder, 1 / divisor, true);
		Bounds normalizedBounds = ScaleHelper.scaleBounds(transformedBounds, 1.0F / divisor);

		boolean textCarrier = ctx.content.getShapeType() == 10;

		boolean hasTextBody = ctx.getTextBody() != null;

		// Shape type 10 never counts as having text; a non-simple context counts when any child
		// from the NodeList3 iteration has text content.
		boolean hasText = !textCarrier;
		if (hasText) {
			if (!ctx.canHoldText())
				hasText = false;
			else if (ctx.isSimple()) hasText = hasTextContent(ctx);
			else {
				ChildNodeIterator iter = new ChildNodeIterator<>(new NodeList3<>(ctx, 18, true));
				boolean textFound = false;
				while (iter.hasNext()) textFound |= hasTextContent((ShapeNode)iter.next());
				hasText = textFound;
			}
		}

		Bounds alteredBounds;

		if (hasText) {
			if (hasTextBody && !ctx.isAutoSized()
				&& !ctx.getTextBody().bodyLayout.bounds.isDegenerate())
				alteredBounds = ctx.expandBounds(ctx.getTextBody().bodyLayout.bounds);
			else alteredBounds = normalizedBounds;
		} else if (ctx.content.getShapeType() == 5) alteredBounds = ctx.expandBounds(normalizedBounds);
		else {
			boolean autoWrapSquare = hasTextBody && (ctx.getTextBody().getParagraphs() == null || ctx.getTextBody().getParagraphs().getCount() <= 0);
			boolean autoGrow = hasTextBody && ctx.getTextBody().getAutofit() == null && ctx.getTextBody().getWrap() == null;
			boolean atNullMargin = null == ctx.getTextBody() || ((0 == ctx.getTextBody().getMargins().getLeftInset().amount) && (0 == ctx.getTextBody().getMargins().getRightInset().amount));
			// A text body with no paragraphs, no autofit or wrap setting, zero left and right
			// insets and an auto-sized owner collapses to zero height when the stroke is thinner
			// than 0.05.
			if (hasTextBody && autoWrapSquare && autoGrow && atNullMargin && ctx.getTextBody().owner.isAutoSized()) {
				if (ctx.getStrokeWidth() < .05) {
					alteredBounds = new Bounds(normalizedBounds.x, normalizedBounds.y, normalizedBounds.width, 0);
				} else alteredBounds = normalizedBounds;
			} else if ((hasTextBody || ctx.hasOutline()) && !MathUtils.isZero(MathUtils.normalizeDegrees(ctx.content.getRotation())))
				alteredBounds = RectUtil.fitBounds(normalizedBounds, new Bounds(MathUtil.pack(0, 0),
					ctx.getFrame().getSize()), ctx);
			else alteredBounds = ctx.hasFixedSize() ? ctx.getFixedBounds() : normalizedBounds;
		}

		// Non-ShapeNode contexts and degenerate bounds take the altered bounds. Types 6, 7 and 13
		// keep the normalized bounds only as auto-sized connectors with an aspect ratio under
		// 2.25; other types keep them only when fillable, paragraph-free, unadjusted and without
		// effects or shadow.
		ShapeNode shape = (ShapeNode)(ShapeNode.class.isInstance(ctx) ? ctx : null);
		if (shape != null && !normalizedBounds.isDegenerate()) {
			int shapeType = shape.content.getShapeType();
			boolean isShape = shapeType == 6 || shapeType == 7 || shapeType == 13;

			if (isShape) {
				if (!shape.isAutoSized() || !shape.isConnector()
					|| !(shape.getAspectRatio() < 2.25)) {
					normalizedBounds = alteredBounds;
				}
			} else {
				boolean flag3 = shape.getTextBody() == null || shape.getTextBody().getParagraphs() == null || shape.getTextBody().getParagraphs().getCount() <= 0;
				boolean flag4 = shape.getAdjustValue() == 0;

				if (!shape.isFillable() || !flag3 || !flag4 || shape.hasEffects() || shape.hasShadow()) {
					normalizedBounds = alteredBounds;
				}
			}
		} else {
			normalizedBounds = alteredBounds;
		}

		// Move the upper left corner to the origin.
		if (!ctx.hasFixedSize()) {
			// The translation is appended to the existing transform, or becomes the transform, and
			// the bounds go through it too: bounds at (30, 40) move to (0, 0).
			Matrix2 base = new Matrix2();
			base.translate(-normalizedBounds.x, -normalizedBounds.y);
			Matrix2 current = builder.transform;
			if (current == null) {
				builder.transform = base;
			} else {
				current.concatenate(base);
			}
			normalizedBounds = base.mapBounds(normalizedBounds);
		}

		// baseStyle keeps the altered bounds from before any translation; currentStyle holds the
		// clamped bounds.
		Bounds currentStyle = RectUtil.clampBounds(normalizedBounds);
		StyleState5 result = new StyleState5(builder);
		result.baseStyle = alteredBounds;
		result.currentStyle = currentStyle;
		return result;
	}

	/**
	 * True when the value is unset or either packed float is invalid.
	 */
	public static boolean isInvalidLong(long l) { return MathUtil.isUnset(l) || MathUtils.isInvalid(Float.intBitsToFloat((int)l)) || MathUtils.isInvalid(MathUtil.unpackY(l)); }
}
