package app.document;

/**
 * Receives the progress of a document save: ListCounter hands it the progress arguments (the
 * stage's report against the save's stage weights) each time the count of written paragraphs
 * raises the overall progress.
 */
public interface ProgressSource {
    void onProgress(RowFormatter args);
}
