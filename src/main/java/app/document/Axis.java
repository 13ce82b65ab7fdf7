package app.document;

import app.render.Settings;

/**
 * One axis of the plot area (c:valAx, c:catAx, c:dateAx or c:serAx). The group that shows it is
 * chart; its position uses ChartEnums.legendPos (b 0, l 1, r 2, t 3), crosses ChartEnums.crosses
 * with 3 for an explicit crossesAt.
 */
public class Axis implements Cloneable, PlacedElement
{
  /** c:axId */
  public int id;

  /** c:crossAx: the id of the axis this one crosses. */
  public int crossAxisId;

  /** 0 valAx, 1 catAx, 2 dateAx, 3 serAx (the reader's tag order). */
  public int kind;

  public Chart chart;

  public AxisScaling scaling = new AxisScaling();
  public boolean deleted;
  public int position;
  public Title title;
  public NumberFormatOptions numberFormat;
  public int majorTickMark;
  public int minorTickMark;
  public boolean tickLabels;
  public Settings<RunProperties2> tickLabelExtensions;
  public DocProps shapeProperties;
  public AxisModel textProperties;
  public int crosses;
  public double crossesAt;
  public ValueState majorUnit = new ValueState();
  public ValueState minorUnit = new ValueState();

  public final int getId()
  {
    return id;
  }

  public final int getCrossAxisId()
  {
    return crossAxisId;
  }

  public final AxisScaling getScaling()
  {
    return scaling;
  }

  public final boolean isDeleted()
  {
    return deleted;
  }

  /** A deleted axis (c:delete) is not drawn. */
  public final boolean isEnabled()
  {
    return !deleted;
  }

  public final int getPosition()
  {
    return position;
  }

  public final void setPosition(int position)
  {
    this.position = position;
  }

  /**
   * Left or right.
   */
  public final boolean isVertical()
  {
    return position == 1 || position == 2;
  }

  /**
   * The scaling runs from maximum to minimum (orientation maxMin).
   */
  public final boolean isReversed()
  {
    return scaling.orientation == 0;
  }

  public final boolean isLogScale()
  {
    return scaling.scaleType == 1;
  }

  public final boolean isCategoryScale()
  {
    return kind == 1;
  }

  public final NumberFormatOptions getNumberFormat()
  {
    return numberFormat;
  }

  public final int getMajorTickMark()
  {
    return majorTickMark;
  }

  public final int getMinorTickMark()
  {
    return minorTickMark;
  }

  public final boolean hasTickLabels()
  {
    return tickLabels;
  }

  public final Settings<RunProperties2> getTickLabelExtensions()
  {
    return tickLabelExtensions;
  }

  public final DocProps getShapeProperties()
  {
    return shapeProperties;
  }

  public final AxisModel getTextProperties()
  {
    return textProperties;
  }

  public final int getCrosses()
  {
    return crosses;
  }

  public final double getCrossesAt()
  {
    return crossesAt;
  }

  public final ValueState getMajorUnit()
  {
    return majorUnit;
  }

  public final ValueState getMinorUnit()
  {
    return minorUnit;
  }

  /**
   * Binds the axis to the group that shows it; an axis group keeps it among its axes.
   */
  public final void setChart(Chart chart)
  {
    this.chart = chart;
    if (chart instanceof AxisChart)
      ((AxisChart) chart).addAxis(this);
  }

  /**
   * The label colours the number format gives by value (TextFitter.layoutItem), or null when no
   * section of its format code names a colour.
   */
  public final ColorSpec getColorRule()
  {
    return numberFormat == null ? null : ColorSpec.parse(numberFormat.formatCode);
  }

  /**
   * The value the axis's scale starts from: its set minimum, or 0 while the minimum is automatic
   * (CurveRenderer stacks areas from it).
   */
  public final double getBaseValue()
  {
    StyleNames min = scaling.min;
    return min == null || min.isAuto ? 0.0 : min.value;
  }

  /**
   * The axis is shown: it is not deleted. (LayoutBuilder3 and TextFitter also ask for an axis that
   * is hidden though not deleted; the model reads no such state, so none is.)
   */
  @Override
  public boolean isVisible()
  {
    return !deleted;
  }

  /**
   * The edge the axis lies on (PlacedElement; not the axis kind field), from its position (b 0,
   * l 1, r 2, t 3): 1 bottom, 2 left, 3 right, 0 top, as AlignerBase reads the position.
   */
  @Override
  public int getKind()
  {
    switch (position)
    {
      case 0:
        return 1;
      case 1:
        return 2;
      case 2:
        return 3;
      default:
        return 0;
    }
  }

  /** The axis's first placed child: its title; a title without text when it has none. */
  public final Title getFirstChild()
  {
    return title != null ? title : new Title(null);
  }
}
