package app.document;

import app.render.InputSource;

/**
 * One step of loading a document, such as reading an MHTML stream into a document. A step that
 * turns its input into another stream for a later step says so with hasOutput and hands it over
 * with getOutput.
 */
public interface LoadJob {
    void run();

    boolean hasOutput();

    InputSource getOutput();
}
