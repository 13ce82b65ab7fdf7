package app.document;

/**
 * A run that starts a text item of a paragraph: TextRunLayout gives it a LazyLongValue media item
 * (a keyed item drawn only when it has a source reference). Nothing in the tree creates one yet;
 * the concrete run answers its type code.
 */
public abstract class TextStart extends BoxItem2 {
}
