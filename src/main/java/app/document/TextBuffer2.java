package app.document;

/** Stores written text in a buffer. */
public final class TextBuffer2 {
	public int level;
	/**
	 * Each instance gets its own buffer.
	 */
	public StringBuilder buffer = new StringBuilder();
	public int count = 0;
	public NumberingFormat fontInfo;
	public boolean closed;
}
