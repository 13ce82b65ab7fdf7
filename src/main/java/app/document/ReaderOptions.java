package app.document;

/**
 * The paragraph reader a content reader is given (ContentBuilder's third argument); callers only
 * hold it. LineFactory, the WordprocessingML 2003 paragraph reader, is one.
 */
public interface ReaderOptions {
}
