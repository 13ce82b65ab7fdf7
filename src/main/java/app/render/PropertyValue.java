/*
 * Stores a row, a column and a bit width. amount only passes through ChannelRegistry.checkRange
 * and is not kept.
 */
package app.render;

public final class PropertyValue {
  public int rowIndex;
  public int columnIndex;
  public int bitWidth;
  public PropertyValue(int rowIndex, int columnIndex,
      double amount, int size) {
    ChannelRegistry.checkRange("propertyValue", amount, Double.NaN);
    this.rowIndex = rowIndex;
    this.columnIndex = columnIndex;
    bitWidth = size;
  }
}
