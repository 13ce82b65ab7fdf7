package app.document;

/**
 * The border node ShapeBase.setItalic installs for italic text; it adds nothing to ElementBase and
 * exists only as the distinct type isItalicApplied tests for.
 */
public final class ItalicNode extends ElementBase {
}
