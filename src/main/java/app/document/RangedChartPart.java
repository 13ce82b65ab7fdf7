/*
 * A chart part with text and a value range whose bounds start as NaN.
 */
package app.document;

public final class RangedChartPart extends ChartPart
{
	public double minValue = Double.NaN;
	public double maxValue = Double.NaN;
	public String text;
	
	
	public RangedChartPart(ChartHost2 o)
	{
		super(o);
	}
}
