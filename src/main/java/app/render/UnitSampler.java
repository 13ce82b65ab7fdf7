/*
 * Reads two float channels of a sample set, chosen by layout keys 0 and 1, one position at a time.
 * Each value is converted from its channel's unit code to the target table's code, and the pair is
 * packed into one long. Callers must call advance() before value(), because position starts at -1.
 * value() also maps the packed point through the coords matrix unless that matrix is the identity.
 */
package app.render;

/** Steps through two channels of a sample set and returns their values converted to units. */
public final class UnitSampler {
  /** position */
  public int position = -1;

  public FloatChannel firstChannel, secondChannel;
  public FloatChannel sideChannel;

  public int rate;

  public float scale;
  public int firstUnits, secondUnits;
  public Matrix2 mode;
  public int scaleIndex;
  public PropertyValue firstTable, secondTable;
  public SampleSet header;

  public UnitSampler(SampleSet header, int rate, Matrix2 coords) {
    this.header = header;

    int idx0 = header.layout.indexOf(0);
    int idx1 = header.layout.indexOf(1);
    firstChannel = (FloatChannel) header.channels[idx0];
    secondChannel = (FloatChannel) header.channels[idx1];
    int idxSide = header.layout.indexOf(3);
    // Left null when the layout has no entry for key 3.
    sideChannel = (idxSide >= 0) ? (FloatChannel) header.channels[idxSide] : null;
    this.rate = rate;

    firstUnits =
        ((ChannelInfo) header.layout.source.table.entries.get(header.layout.indexOf(0))).units;
    secondUnits =
        ((ChannelInfo) header.layout.source.table.entries.get(header.layout.indexOf(1))).units;

    firstTable = header.layout.propertyAt(0);
    secondTable = header.layout.propertyAt(1);

    this.scaleIndex = header.layout.indexOf(3);
    // Scale stays zero unless the index is above zero; a maxValue of 2047 gives 1023/2047, about
    // 0.4998.
    if (scaleIndex > 0) {
      scale =
          1023.0f
              / (float)
                  ((ChannelInfo) header.layout.source.table.entries.get(scaleIndex)).maxValue;
    }

    mode = coords;
  }

  private long computeValue() {
    float pressure1 = convertUnits(firstChannel.values[position], firstUnits, firstTable);
    float pressure2 = convertUnits(secondChannel.values[position], secondUnits, secondTable);

    return MathUtil.packFloats(pressure1, pressure2);
  }

  /**
   * Counts every stored value of the first channel, while advance() stops at header.count instead.
   */
  public final int length() {
    return firstChannel.values.length;
  }

  public final boolean advance() {
    position++;

    // Returns false once position reaches header.count, so with a count of 3 the steps are 0, 1
    // and 2.
    return position < header.count;
  }

  public final float convertUnits(float value, int fromUnits, PropertyValue toUnits) {
    double currentResult = value;
    // Code 0 to 1 divides by 2.54, 1 to 0 multiplies by it, and equal codes pass unchanged; any
    // other code throws.
    switch (fromUnits) {
      case 0:
        switch (toUnits.bitWidth) {
          case 0:
            break;
          case 1:
            currentResult /= 2.54;
            break;
          default:
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: toUnits");
        }
        break;
      case 1:
        switch (toUnits.bitWidth) {
          case 0:
            currentResult *= 2.54;
            break;
          case 1:
            break;
          default:
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: toUnits");
        }
        break;
      default:
        throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: fromUnits");
    }

    // A value of 2540 going from 0 to 1 becomes 1000, then about 0.3937.
    currentResult *= (toUnits.bitWidth == 1) ? 0.0003937007874015748 : 0.001;
    return (float) GraphicsUtils.convertUnits(currentResult, toUnits.bitWidth, this.rate);
  }

  public final long value() {
    return (mode.isIdentity()) ? computeValue() : mode.transformPoint(computeValue());
  }
}
