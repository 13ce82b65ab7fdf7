package app.document;

/**
 * The fitText run property: the width the text is squeezed or stretched to, and the id that
 * joins the runs fitted together.
 */
public final class FitTextInfo {
    public final int width;
    public final int id;

    public FitTextInfo(int width, int id) {
        this.width = width;
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FitTextInfo)) {
            return false;
        }
        FitTextInfo other = (FitTextInfo) obj;
        return other.width == this.width && other.id == this.id;
    }

    @Override
    public int hashCode() {
        return this.width * 31 + this.id;
    }
}
