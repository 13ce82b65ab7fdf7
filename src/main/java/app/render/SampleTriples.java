/*
 * Reads triples of sample indices, then builds from them a collector holding only the
 * non-degenerate SampleTriple objects. read must run first, because build loops over leftIndex and
 * dereferences the three arrays that read fills.
 */
package app.render;

public final class SampleTriples extends SampleStage {
  public int[] leftIndex;
  public int[] middleIndex;
  public int[] rightIndex;
  @Override public final Builder build(long[] values, Color2[] colors) {
    Builder builder = new Builder();
    TripleCollector collector = new TripleCollector(leftIndex.length);
    for (int i = 0; i < leftIndex.length; i++) {
      int index1 = leftIndex[i];
      int index2 = middleIndex[i];
      int index3 = rightIndex[i];
      // Each index picks both a value and a color, so values and colors must reach past the
      // largest index, or an ArrayIndexOutOfBoundsException follows.
      SampleValue v1 = new SampleValue(values[index1], colors[index1]);
      SampleValue v2 = new SampleValue(values[index2], colors[index2]);
      SampleValue v3 = new SampleValue(values[index3], colors[index3]);
      SampleTriple triple = new SampleTriple(v1, v2, v3);
      // skip degenerate triples
      ColorRole classification = triple.classify();
      if (!classification.isDegenerate())
        MathUtil.addItem(collector.items, triple);
    }
    // An empty collector is left out, for example when every triple is degenerate or sampleCount
    // was 0, and the builder then stays empty.
    if (collector.items.size() > 0)
      builder.add(collector);
    return builder;
  }
  @Override public final void read(SampleReader in, int sampleCount) {
    leftIndex = new int[sampleCount];
    middleIndex = new int[sampleCount];
    rightIndex = new int[sampleCount];
    // Indices are read interleaved per sample: for sampleCount 2 the order is left0, middle0,
    // right0, left1, middle1, right1.
    for (int i = 0; i < sampleCount; i++) {
      leftIndex[i] = in.readInt();
      middleIndex[i] = in.readInt();
      rightIndex[i] = in.readInt();
    }
  }
}
