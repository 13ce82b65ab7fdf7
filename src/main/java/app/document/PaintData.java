package app.document;

/**
 * The paint part of a render state (RenderState.paint), beside its layout part (LayoutData); the
 * state only holds it.
 */
public class PaintData {
}
