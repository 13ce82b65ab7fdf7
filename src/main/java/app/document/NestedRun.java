package app.document;

/** A run placed inside another line part, with the anchor it hangs from and its format. */
public final class NestedRun {
    public AnchorPart anchor;
    public Object format;
}
