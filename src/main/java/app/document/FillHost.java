package app.document;

/**
 * Content that holds its own fill (RenderContext fill type 0 hands fill requests on to it).
 */
public interface FillHost {
    FillSource getFillSource();

    void setFillSource(FillBase source);
}
