package app.render;

import java.io.OutputStream;

/** Creates writers that write to an output stream. */
public interface StreamWriterFactory<T extends WriterSettings> extends WriterFactory<T> {
  /** Creates a writer for the given stream. */
  StreamWriter createWriter(OutputStream output);
}
