/*
 * A value cell of kind 3 whose value is start plus one. getAt gives a LabelTick for a non-null
 * item and otherwise a NumericValue from start to start + 1. isValid is always false.
 */
package app.document;

public final class IndexRange extends ValueCell {
	public IndexRange(int start) {
		super(start, 3);
	}

	@Override
	public final float floatValue() {
		return (float) (double) (start + 1);
	}

	@Override
	public final Measure getAt(int index) {
		if (index >= 0 && index < items.size() && items.get(index) != null) {
			return new LabelTick(start, (String) items.get(index));
		}
		return new NumericValue(start, start + 1);
	}

	@Override
	public final double value() {
		return start + 1;
	}

	@Override
	public final boolean isValid() {
		return false;
	}
}
