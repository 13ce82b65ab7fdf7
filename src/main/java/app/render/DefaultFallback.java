package app.render;

/**
 * The default encoder fallback: set as a CharsetInfo's fallback (XhtmlDocumentWriter does so before
 * it writes), a character the charset cannot encode becomes the charset's replacement ('?' for a
 * single-byte code page) instead of an error.
 */
public final class DefaultFallback {
}
