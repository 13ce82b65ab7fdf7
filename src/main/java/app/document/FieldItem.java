package app.document;

/**
 * One item of a field buffer (FieldBuffer.items).
 */
public final class FieldItem {
}
