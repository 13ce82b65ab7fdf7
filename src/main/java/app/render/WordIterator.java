/*
 * Splits text into words by code point: a word is one code point followed by every following code
 * point whose CharClass category is 8. The object is its own Iterable and Iterator: hasNext builds
 * the next word in the shared builder and next returns it, so hasNext must be called exactly once
 * before each next.
 */
package app.render;

import java.util.Iterator;

public final class WordIterator implements Iterable<String>, Iterator {
	public StringBuilder word;
	public TokenIterator codePoints;
	public int pendingCodePoint = Integer.MIN_VALUE;

	public WordIterator(String text) {
		this.codePoints = new TokenIterator(text);
		this.word = new StringBuilder();
	}

	@Override
	public final Iterator<String> iterator() {
		return this;
	}

	@Override
	public final boolean hasNext() {
		boolean first = word.length() == 0 && codePoints.hasNext();
		if (first) {
			pendingCodePoint = codePoints.next();
		}
		// The code point that ended the previous word starts this one; Integer.MIN_VALUE marks
		// that none is held.
		if (pendingCodePoint != Integer.MIN_VALUE) {
			word.setLength(0);
			ImageCodec.appendCodePoint(word, pendingCodePoint);
			pendingCodePoint = Integer.MIN_VALUE;
			first = true;
		}
		// code points of category 8 are appended to the current word
		while (codePoints.hasNext()) {
			int codePoint = codePoints.next();
			boolean continuesWord = CharClass.getCategory((char)codePoint) == 8;
			if (!continuesWord) {
				pendingCodePoint = codePoint;
				break;
			}
			ImageCodec.appendCodePoint(word, codePoint);
		}
		return first;
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final String next() {
		return word.toString();
	}
}
