package app.document;

/**
 * What the WordprocessingML 2003 reader hands AnnotationConverter beside its property writer (the
 * factory wiring passes its section-properties reader, TableFactory). The converter only holds it.
 */
public interface ReaderSettings {
}
