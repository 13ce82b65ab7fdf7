package app.document;

public final class AxisNode extends AxisNodeBase implements AxisSource {
	@Override
	public final int getDimension() { return 1; }

	@Override
	public final Axis getAxis() { AxisList axes = this.axes; Object index = getSettings().valueAt(2); return axes.byIndex(index != null ? ((Integer)index).intValue() : -1); }

}
