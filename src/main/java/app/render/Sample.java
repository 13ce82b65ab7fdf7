package app.render;

/** A sampled value of a line end. */
public class Sample {
    public Float value;

    public Sample(float value) {
        this.value = value;
    }
}
