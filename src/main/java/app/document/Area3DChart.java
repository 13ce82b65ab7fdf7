package app.document;

public final class Area3DChart extends AreaChart implements AxisSource {
	@Override
	public final int getKind() { return 1; }

	@Override
	public final Axis getAxis() { AxisList axes = this.axes; Object index = getSettings().getProperty(2); return axes.byIndex(index != null ? ((Integer)index).intValue() : -1); }

}
