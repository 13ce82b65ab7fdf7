package app.render;

/**
 * Pairs a long value with its Color2; SampleTriples builds three of these for each triple.
 */
public final class SampleValue {
  public long value = 0L;
  public Color2 sample;
  public SampleValue(long value, Color2 sample) {
    this.value = value;
    this.sample = sample;
  }
}
