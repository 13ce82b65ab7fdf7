/*
 * Holds the plain display fields of a line style record, and getType reports fixed kind 6.
 */
package app.document;

import app.render.DateTime;

/**
 * Line style of a Line series.
 */
public final class LineStyle extends StyleRecord {

  public String label = "";

  public DateTime dash = DateTime.EMPTY;

  public int index = 0;

  public int lineIndex = -1;

  public int weight = 1;

  public boolean visible;

  /** {@inheritDoc} */
  @Override
  public final int getType() {
    return 6;
  }
}
