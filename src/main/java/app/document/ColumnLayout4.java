/*
 * Lays out two FormulaBox columns, with a divider glyph inside the second. The indices in the
 * source's IntegerToken settings decide the columns' order, child scaling and axis height.
 * Children added from outside go to the first column. layoutChildren renders the first column,
 * sets the divider's width from it, then renders the second column that holds the divider.
 */
package app.document;

public final class ColumnLayout4 extends LimitsBase {
  public FormulaBox firstColumn;
  public FormulaBox secondColumn;
  public IntegerToken settings;
  public GlyphMark divider;

  public ColumnLayout4(OptionsHolder context, BlockNode source) {
    super(context, source);
    this.settings = (IntegerToken) source.environment;
    this.firstColumn = new FormulaBox(context, source);
    this.secondColumn = new FormulaBox(context, source);

    // Both columns are inserted at index 0, so the one inserted last comes first: firstIndex 1
    // gives the second column then the first, and any other value the first then the second.
    if (this.settings.getFirstIndex() == 1) {
      this.insertChild(this.firstColumn, 0);
    } else {
      this.insertChild(this.secondColumn, 0);
    }
    this.insertChild(
        (this.settings.getFirstIndex() == 1) ? this.secondColumn : this.firstColumn,
        0);

    this.divider =
        new GlyphMark(
            context,
            (Character) this.settings.getProperty(0x3BB0),
            source.runProps);
    this.secondColumn.addChild(this.divider);
  }

  /** Layout the children. */
  @Override
  public final void layoutChildren() {
    // When both indices are equal, each child of the first column is rendered, then shrunk by the
    // rounded 0.72 factor.
    if (this.settings.getFirstIndex() == 1 && this.settings.getSecondIndex() == 1
        || this.settings.getFirstIndex() == 0 && this.settings.getSecondIndex() == 0) {
      for (FormulaBox c :
          this.firstColumn.children) {
        c.render();
        final float f = roundToScale(0.72f);
        c.scaleBy(f, f);
      }
    }

    this.firstColumn.render();

    this.divider.markWidth = this.firstColumn.bounds.width;

    this.secondColumn.render();

    // Index pairs other than 0 or 1 combinations leave axisHeight unchanged.
    if (this.settings.getFirstIndex() == 0 && this.settings.getSecondIndex() == 0) {
      this.axisHeight = this.secondColumn.getAxisHeight();
    } else if (this.settings.getFirstIndex() == 0 && this.settings.getSecondIndex() == 1) {
      this.axisHeight = this.secondColumn.bounds.height + this.firstColumn.getAxisHeight();
    } else if (this.settings.getFirstIndex() == 1 && this.settings.getSecondIndex() == 0) {
      this.axisHeight = this.firstColumn.getAxisHeight();
    } else if (this.settings.getFirstIndex() == 1 && this.settings.getSecondIndex() == 1) {
      this.axisHeight = this.secondColumn.getAxisHeight() + this.firstColumn.bounds.height;
    }

    super.layoutChildren();
  }

  /** Adds a child to the first column. */
  @Override
  public final void addChild(FormulaBox c) {
    this.firstColumn.addChild(c);
  }
}
