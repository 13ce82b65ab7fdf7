package app.core;

/** One dash of a custom dash pattern: the dash length and the space after it (in line widths). */
public final class DashSegment {
    public final float dashLength;
    public final float spaceLength;

    public DashSegment(float dashLength, float spaceLength) {
        this.dashLength = dashLength;
        this.spaceLength = spaceLength;
    }
}
