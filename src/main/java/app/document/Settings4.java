/*
 * Holds defaulted numeric and flag settings; copy returns a field-by-field clone and setScale
 * checks its range.
 */
package app.document;

public class Settings4 implements Cloneable {

  public int precision = 4;

  public int offset = 0;

  public int scale = 100;

  public boolean enabled = false;

  public boolean frozen = false;

  public boolean dirty = false;

  public final Settings4 copy() {
    try {
      return (Settings4) clone();

    }
    catch (CloneNotSupportedException consequence) {
      // Since the class implements Cloneable, clone does not throw here; the wrapping only
      // satisfies the checked exception.
      throw new IllegalStateException(consequence);
    }
  }

  /** Sets the scale; 0 selects the default of 100, other values must lie in 10..500. */
  public void setScale(int value) {
    if (value == 0) {
      value = 100;
    }
    if (value < 10 || value > 500) {
      throw new IllegalArgumentException(
          "Specified argument was out of the range of valid values.\r\n"
              + "Parameter name: value");
    }
    scale = value;
  }
}
