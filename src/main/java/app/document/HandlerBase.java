package app.document;

/**
 * How a diagram animation scales the shapes it places between its start and end rules (the
 * layout's scaleMode): NoOpHandler when no aspect ratio is set. isSupported tells whether the
 * aspect ratio is kept.
 */
public abstract class HandlerBase {
    public abstract void handle(MeasureValue startRule, MeasureValue endRule, Engine context);

    public abstract boolean isSupported();
}
