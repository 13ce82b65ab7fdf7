/*
 * Appends bytes into a fixed 4096-byte buffer; writes past the end are dropped without error.
 */
package app.document;

public final class ByteSink {
	public byte[] buffer;
	public int position;

	public final void writeByte(final byte b) {
		if (this.position < this.buffer.length) {
			final byte[] buffer = this.buffer;
			final int position = this.position;
			buffer[position] = b;
			this.position = position + 1;
		}
	}

	public final void copyBytes(final byte[] array, final int n, final int val, final int n2) {
		// The start is clamped to 0..n-1 and the count to what remains after it; e.g. n=10,
		// val=12, n2=5 gives start 9 and copies one byte.
		final int min = Math.max(Math.min(val, n - 1), 0);
		for (int count = Math.min(n2, n - min), i = 0; i < count; ++i) {
			this.writeByte(array[i + min]);
		}
	}

	public
 ByteSink() {
		buffer = new byte[4096];
	}
}
