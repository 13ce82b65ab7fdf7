package app.document;

/**
 * The key a document's styled texts are kept under (Document2.styledTexts); keys are looked up by
 * identity.
 */
public final class TextStyleKey {
}
