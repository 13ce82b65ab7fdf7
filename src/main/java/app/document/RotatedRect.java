/*
 * Converts shape bounds between their stored form and the form seen after rotation. For angles
 * that turn a shape on its side, width and height swap and the corner is adjusted via
 * centerOffset. setBounds and setBoundsFromCorners write to a shape, while fromShape and swapAxes
 * read one back.
 */
package app.document;

import app.util.CommonUtils;

public final class RotatedRect {
	public
 double left;
	public
 double top;
	public
 double right;
	public
 double bottom;

	// True for angles that turn the shape on its side.
	public static boolean isVertical(double angle) {
		// Java's % keeps the sign, so -90 stays -90 and then becomes 270, which is vertical; NaN
		// matches no range and throws.
		angle %= 360.0;
		if (angle < 0.0) {
			angle += 360.0;
		}
		if (angle >= 0.0 && angle < 45.0) {
			return false;
		}
		if (angle >= 45.0 && angle < 135.0) {
			return true;
		}
		if (!(angle >= 135.0 && angle < 225.0)) {
			if (angle >= 225.0 && angle < 315.0) {
				return true;
			}
			if (!(angle >= 315.0)) {
				throw new IllegalStateException("Unexpected angle.");
			}
		}
		return false;
	}

	public static void setBounds(final RenderContext shape, double x, double y, final double size1, final double size2) {
		double heightValue = size1;
		double widthValue = size2;
		// When vertical, the two sizes trade places and x, y are moved with centerOffset;
		// otherwise all four values pass through unchanged.
		if (isVertical(shape.getRotationAngle())) {
			x = CommonUtils.centerOffset(size1, size2, 2.0, x);
			y = CommonUtils.centerOffset(size2, size1, 2.0, y);
			heightValue = size2;
			widthValue = size1;
		}
		shape.setX(x);
		shape.setY(y);
		shape.setHeightAttr(heightValue);
		shape.setWidthAttr(widthValue);
	}

	public static void setBoundsFromCorners(final RenderContext ga, final double x1, final double x2, final double y1, final double y2) {
		double minX = 0.0;
		double maxX = 0.0;
		int xSwapped;
		if (x1 < x2) {
			xSwapped = 0;
		} else {
			xSwapped = 1;
		}
		if (xSwapped != 0) {
			final double first = x1;
			minX = x2;
			maxX = first;
		} else {
			final double second = x2;
			minX = x1;
			maxX = second;
		}
		int ySwapped;
		if (y1 < y2) {
			ySwapped = 0;
		} else {
			ySwapped = 1;
		}
		double maxY = 0.0;
		double minY = 0.0;
		if (ySwapped != 0) {
			maxY = y1;
			minY = y2;
		} else {
			maxY = y2;
			minY = y1;
		}
		// Corners are ordered and divided by 20; e.g. x 400..200 and y 0..100 give x 10, y 0,
		// size1 10, size2 5.
		setBounds(ga, minX / 20.0, minY / 20.0, (maxX - minX) / 20.0, (maxY - minY) / 20.0);
	}

	public static RotatedRect fromShape(final RenderContext ga) {
		// right and bottom start as the shape's height and width, and swapAxes trades them for
		// vertical angles.
		final RotatedRect rotatedRect = new RotatedRect(ga.getX(), ga.getY(), ga.getHeight(), ga.getWidth());
		if (isVertical(ga.getRotationAngle())) {
			rotatedRect.swapAxes();
		}
		return rotatedRect;
	}

	public final void swapAxes() {
		final double oldLeft = left;
		final double oldRight = right;
		final double oldBottom = bottom;
		left = CommonUtils.centerOffset(oldRight, oldBottom, 2.0, oldLeft);
		top = CommonUtils.centerOffset(oldBottom, oldRight, 2.0, top);
		right = oldBottom;
		bottom = oldRight;
	}

	public RotatedRect(final double left, final double top, final double right, final double bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
