package app.document;

/**
 * The body of a layout box that holds text (a LayoutBox4's body). TimedRelinkAction.canSkip tests
 * for it: a text body has no leading box items to look at, so the following box is taken. Nothing
 * in the tree creates one yet; the concrete body answers its box kind.
 */
public abstract class TextBody extends ContainerBox {
}
