package app.document;

/**
 * A non-nested field start of one part, attached to a RenderTarget without an item of its own
 * (RenderTarget.attach).
 */
public final class FieldSetup {
    public final BoxItem2 run;

    public FieldSetup(BoxItem2 run) {
        this.run = run;
    }
}
