package app.document;

/**
 * The start of a nested field at a run, pushed onto a RenderTarget (RenderTarget.push).
 */
public final class FieldBegin {
    public final BoxItem2 run;

    public FieldBegin(BoxItem2 run) {
        this.run = run;
    }
}
