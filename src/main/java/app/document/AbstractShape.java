/*
 * Base class for shapes. Each shape exposes a line format and a fill format through getters that
 * return null unless a subclass overrides them, and reports changes through hooks that do nothing
 * by default. The context and the visibility listener come from the PictureSink given to attach,
 * which is stored in parentRef. Line and fill colours and scales are read from the two formats,
 * with defaults when a format is missing. Equality and hashing use only the runtime class and
 * getType2.
 */
package app.document;

import app.render.Color2;
import app.render.MathUtil;

/** Superclass of all shapes. */
public abstract class AbstractShape implements ImageProperties, Copyable {

	/**
	 * Change hooks with empty bodies; subclasses override them to react when a format or colour is
	 * replaced.
	 */
	public void onSetFill(FormulaPart format) {}
	public void onSetLine(FormulaPart format) {}

	/**
	 * Each format is changed only when it is a SchemeColor. Line and fill are handled
	 * independently.
	 */
	public void applyTransform(Marker4 i) {
		// Each SchemeColor format is rebuilt from its legend entry for the given marker, copied
		// into a new FormulaPart, and passed to a hook. A format of any other type is left
		// unchanged.
		FormulaPart lineFormat = getLineFormat();
		SchemeColor formatCode = lineFormat instanceof SchemeColor ? (SchemeColor) lineFormat : null;
		if (formatCode != null) {
			FormulaPart fg = FormulaPart.from(formatCode.getLegendEntry(i));
			formatCode.copyFields(fg);
			onSetFill(fg);
		}
		FormulaPart simpleLineFormat = getFillFormat();
		SchemeColor simpleFormatCode = simpleLineFormat instanceof SchemeColor ? (SchemeColor) simpleLineFormat : null;
		if (simpleFormatCode != null) {
			FormulaPart fg = FormulaPart.from(simpleFormatCode.getLegendEntry(i));
			simpleFormatCode.copyFields(fg);
			onSetShadow(fg);
		}
	}

	/**
	 * Stays null until attach has been called, or when the sink returns no position.
	 */
	public final Marker4 getContext() { return parentRef != null ? parentRef.getPosition() : null; }

	/**
	 * A fill's colour resolved against the target's theme (the context without a target); the empty
	 * colour without one.
	 */
	protected final Color2 resolveColor(FormulaPart color, TargetInfo target) {
		// A null colour gives Color2.EMPTY, so callers never get null back.
		if (color == null) {
			return Color2.EMPTY;
		}
		// A given target supplies its theme; without a target the shape's own context is used. A
		// null result also becomes EMPTY.
		Color2 resolved = color.resolve(target == null ? getContext() : target.getTheme());
		return resolved == null ? Color2.EMPTY : resolved;
	}

	@Override
	public Copyable copy() { return getParent(); }

	@Override
	public boolean equals(Object obj) {
		// Two shapes are equal when they have the same runtime class and the same getType2.
		// hashCode returns getType2, which keeps the two methods consistent.
		if (obj == this) return true;
		if (MathUtil.sameClass(this, obj) == false) return false;
		AbstractShape c = (AbstractShape) obj;
		return c.getType2() == getType2();
	}

	@Override
	public int hashCode() {
		return getType2();
	}

	public abstract int getType2();
	public abstract AbstractShape getParent();
	@Override
	public abstract Shading createShading(TargetInfo i);
	public abstract app.render.Color2 createView(TargetInfo i);
	public app.render.FillStyle createOptions(TargetInfo i) { return app.render.FillStyle.defaultStyle(); }
	@Override
	public StyleKey[] getStyleKeys() { return null; }

	@Override
	public final double getRotation() { return 0; }
	@Override
	public void setScale(double value) {
		// Without a line format the call does nothing. If the format has no scaled element, a
		// DefaultScale is added to its props first, so the value is stored.
		if (getLineFormat() != null) {
			FormulaPart format = getLineFormat();
			ScaledElement element = format.getScaledElement();
			if (element == null) { MathUtil.add(format.getProps(), element = new DefaultScale()); }
			element.scale = value;
		}
	}

	@Override
	public double getScale() {
		// Gives 1 when there is no line format or it has no scaled element.
		if (getLineFormat() != null) {
			ScaledElement element = getLineFormat().getScaledElement();
			if (element != null) { return element.scale; }
		}
		return 1;
	}

	@Override
	public final double getSecondaryScale() {
		// Same lookup as getScale, but on the fill format.
		if (getFillFormat() != null) {
			ScaledElement element = getFillFormat().getScaledElement();
			if (element != null) { return element.scale; }
		}
		return 1;
	}
	@Override
	public final void setColor(app.render.Color2 value) { onSetFill(FormulaPart.from(value)); }
	@Override
	public final Color2 getLineColor() { return getLineFormat() != null ? getLineFormat().resolve(getContext(), null) : Color2.EMPTY; }
	@Override
	public final Color2 getFillColor() { return getFillFormat() != null ? getFillFormat().resolve(getContext(), null) : Color2.EMPTY; }
	@Override
	public double getRadius() { return 0; }
	@Override
	public final int getDepth() { return 0; }
	@Override
	public final void setLayer(int value) {  }
	@Override
	public final double getOpacity() { return 0; }
	@Override
	public boolean isVisible() { return true; }
	@Override
	public int getType() { return 0; }
	@Override
	public boolean isDefault() { return false; }
	@Override
	public final boolean isLocked() { return false; }
	@Override
	public byte[] getData() { return null; }
	/**
	 * Acts only when getType2 is 0. Such a shape must be a DataNode, or the cast throws.
	 */
	@Override
	public final void setData(byte[] value) {
		if (getType2() == 0) {
			DataNode shape = (DataNode) this;
			shape.getBlip().rawData = value;
		}
	}
	@Override
	public void setVisible(boolean value) {
		// Showing does nothing. Hiding puts a SeriesMarker listener on parentRef, so attach must
		// have been called first.
		if (value) {return;}
		parentRef.setListener(new SeriesMarker());
	}

	public FormulaPart getLineFormat() { return null; }
	public FormulaPart getFillFormat() { return null; }
	public void onSetShadow(FormulaPart format) {}

	@Override
	public final void attach(PictureSink sink) {
		// This sink is what getContext and setVisible later read from.
		parentRef = sink;
	}

	public PictureSink parentRef;

}
