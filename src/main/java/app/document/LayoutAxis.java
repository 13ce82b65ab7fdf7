/*
 * Keeps one layout value along an axis, with a base value and an override. Positive infinity marks
 * either one as unset. While started, it folds the values of the MeasureValue items it collects
 * into a boundary, and it hands its resolved value back to each item as a DeferredFlush tick.
 * Values are clamped by the axis kind whenever they are set, and stop changes what reset restores.
 */
package app.document;

import java.util.ArrayList;
import java.util.Iterator;

public class LayoutAxis implements Measurable {

	public AttrKey axis;
	public LayoutNode4 container;

	public float base;
	public float override;
	public boolean dirty;
	public ArrayList<MeasureValue> items;
	public boolean started;
	public boolean running;

	@Override
	public final void setOverride(float override) {
		this.override = XmlUtil.clampUnitValue(
				this.axis._kind, override);
	}

	@Override
	public final void setBase(float base) {
		this.base = XmlUtil.clampUnitValue(this.axis._kind,
				base);
	}

	@Override
	public final int getType() {
		return this.axis._kind;
	}

	@Override
	public final LayerTask computeBoundary() {
		// Returns null unless start was called and at least one item is marked present.
		if (!started)
			return null;
		boolean hasValues = false;
		{
			Iterator<MeasureValue> iter = this.items
					.iterator();
			while (iter.hasNext()) {
				MeasureValue mv = iter.next();
				if (mv.present) {
					hasValues = true;
					break;
				}
			}
		}
		boolean hasHiddenChildren = false;
		{
			Iterator<MeasureValue> iter = this.items
					.iterator();
			while (iter.hasNext()) {
				MeasureValue mv = iter.next();
				if (mv.hidden) {
					hasHiddenChildren = true;
					break;
				}
			}
		}
		if (!hasValues) {
			return null;
		}
		// Items with infinite values are skipped. The result is the maximum of the rest if any
		// item is hidden, and the minimum otherwise: with values 3, inf and 5 it is 3, or 5 when
		// any item is hidden. Non-present items still take part once one item is present.
		float result = Float.POSITIVE_INFINITY;

		for (MeasureValue val : this.items) {
			if (Float.isInfinite(val.value)) {
				continue;
			}
			if (Float.isInfinite(result)) {
				result = val.value;
				continue;
			}
			float op = val.value;
			if (hasHiddenChildren) {
				// - max
				result = Math.max(result, op);
			} else {
				// - min
				result = Math.min(result, op);
			}

		}
		if (Float.isInfinite(result)) {
			return null;
		} else {
			return new LayerTask(result, this);
		}
	}

	@Override
	public final float resolveValue() {
		// The override wins whenever it is finite; otherwise the base is returned, which may still
		// be infinite.
		return (!Float.isInfinite(this.override)) ? this.override
				: this.base;
	}

	@Override
	public final float getBase() {
		return this.base;
	}

	@Override
	public final float getOverride() {
		return this.override;
	}

	@Override
	public final void setVisible(boolean visible) {
	}

	@Override
	public final void markDirty(boolean markParents) {
		// markParents is ignored; only this axis is flagged.
		this.dirty = true;
	}

	@Override
	public final boolean isDirty() {
		return this.dirty;
	}

	@Override
	public final void reset() {
		// While running, reset restores the unset markers; after stop it sets both values to 0.
		this.setBase(this.running ? Float.POSITIVE_INFINITY : 0f);
		this.setOverride(this.running ? Float.POSITIVE_INFINITY : 0f);
		this.dirty = false;
	}

	@Override
	public final void start() {
		this.started = true;
	}

	@Override
	public final boolean isStarted() {
		return this.started;
	}

	@Override
	public final float getMaxBound() {
		return Float.POSITIVE_INFINITY;
	}

	@Override
	public final void stop() {
		this.running = false;
	}

	@Override
	public final ArrayList<BrushBase> createTicks() {
		ArrayList<BrushBase> writers = new ArrayList<>();
		// An unresolved axis produces no ticks. Otherwise each item gets one tick carrying the
		// same resolved value.
		float cachedValue = resolveValue();
		if (Float.isInfinite(cachedValue)) {
			return writers;
		}

		Iterator<MeasureValue> iter = this.items
				.iterator();
		while (iter.hasNext()) {
			MeasureValue v = iter.next();
			writers.add(new DeferredFlush(
					cachedValue, v));
			writers.size();
		}
		return writers;
	}

	public LayoutAxis(final AttrKey axis, final LayoutNode4 container) {
		// Both values start as unset and the axis starts running; computeBoundary stays inert
		// until start is called.
		this.base = Float.POSITIVE_INFINITY;
		this.override = Float.POSITIVE_INFINITY;
		this.running = true;
		this.axis = axis;
		this.container = container;
		this.items = new ArrayList<MeasureValue>();
	}

	/** An axis collects the values of other nodes and pushes its own down to them. */
	@Override
	public final boolean isContainer() {
		return true;
	}

	@Override
	public final AttrKey getAxis() {
		return this.axis;
	}

	@Override
	public final LayoutNode4 getContainer() {
		return container;
	}
}
