package app.render;

/**
 * Writes text into a byte stream in an encoding (UTF-8 unless one is given), keeping up to a
 * buffer's worth of characters before encoding them. With an encoding given, a stream written from
 * its start gets the encoding's preamble (byte order mark) first.
 */
public class TextStreamWriter {
    public static final int DEFAULT_BUFFER_SIZE = 1024;

    public final InputSource stream;
    public final CharsetInfo encoding;
    private final StringBuilder buffer;
    private final int bufferSize;
    private boolean started;

    public TextStreamWriter(InputSource stream) {
        this(stream, null, DEFAULT_BUFFER_SIZE);
    }

    public TextStreamWriter(InputSource stream, CharsetInfo encoding, int bufferSize) {
        if (stream == null) {
            throw new IllegalArgumentException("stream");
        }
        this.stream = stream;
        this.encoding = encoding;
        this.bufferSize = bufferSize > 0 ? bufferSize : DEFAULT_BUFFER_SIZE;
        this.buffer = new StringBuilder(this.bufferSize);
        // Only an encoding the caller chose writes its preamble, and only at the stream's start.
        this.started = encoding == null || stream.getPosition() != 0L;
    }

    public void write(String text) {
        if (text == null) {
            return;
        }
        buffer.append(text);
        if (buffer.length() >= bufferSize) {
            flush(false, false);
        }
    }

    public void write(char[] chars, int offset, int count) {
        buffer.append(chars, offset, count);
        if (buffer.length() >= bufferSize) {
            flush(false, false);
        }
    }

    /** The same as write(String). */
    public void writeChars(String text) {
        write(text);
    }

    /** The same as write(String). */
    public void writeString(String text) {
        write(text);
    }

    /** The text followed by a line break (CR LF). */
    public void writeLine(String text) {
        write(text);
        write(TextWriter.NEW_LINE);
    }

    /**
     * Encodes the buffered text into the stream; flushStream also flushes the stream. flushEncoder
     * has no state to finish here, as each flush encodes whole characters.
     */
    public void flush(boolean flushStream, boolean flushEncoder) {
        if (!started) {
            byte[] preamble = encoding.getPreamble();
            if (preamble != null && preamble.length > 0) {
                stream.write(preamble, 0, preamble.length);
            }
            started = true;
        }
        if (buffer.length() > 0) {
            String text = buffer.toString();
            buffer.setLength(0);
            byte[] bytes = encoding != null ? encoding.getBytes(text)
                    : text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            stream.write(bytes, 0, bytes.length);
        }
        if (flushStream) {
            stream.flush();
        }
    }

    /** Writes what is buffered; the stream stays open. */
    public void close() {
        flush(true, true);
    }
}
