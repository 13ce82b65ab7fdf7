package app.render;

/** A stage of a shaded mesh: reads its sample indices and builds the shapes they make. */
public abstract class SampleStage {
    public abstract void read(SampleReader in, int sampleCount);

    public abstract Builder build(long[] values, Color2[] colors);
}
