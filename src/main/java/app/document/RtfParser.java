package app.document;

import app.render.CharsetInfo;
import app.render.CodePages;
import app.render.InputSource;
import app.render.Key;

public final class RtfParser extends RtfTokenizerBase {

	public RtfToken buffer;

	/**
	 * The element read after merged plain text, output next.
	 */
	public RtfToken pending;

	/**
	 * The current (latest) element to be output.
	 */
	public RtfToken current;

	/**
	 * Current processing state.
	 * <li>0 === Out of plain element.
	 * <li>1 === In plain element.
	 * <li>2 === Merged text output, pending element next.
	 */
	public int state;

	public static final Key CONTROL_WORDS = new Key(new String[] {
		"\\u", "\\page", "\\column", "\\line", "\\tab", "\\emdash",
		"\\endash", "\\emspace", "\\enspace", "\\qmspace", "\\bullet",
		"\\lquote", "\\rquote", "\\ldblquote", "\\rdblquote", "\\'",
		"\\~", "\\-", "\\_", "\\\\", "\\{", "\\}", "\\:",
		"\\ltrmark", "\\rtlmark", "\\zwbo", "\\zwnbo", "\\zwj",
		"\\zwnj", "\\|", "\\sectnum", "\\chftn", "\\chatn", "\\chftnsep", "\\chftnsepc" });

	public CharsetInfo charset;

	public int codePage;

	public RtfParser(InputSource hh) {
		super(hh);
		if (1252 != codePage) {
			charset = CodePages.forCodePage(1252);
			codePage = 1252;
		}
		buffer = new RtfToken();
	}

	public final void emitChar(char cn) {
		RtfToken el = token;
		el.setType(4);
		el.text.setLength(0);
		el.text.append(cn);
	}

	/**
	 * Reads the next element, merging consecutive text elements into one.
	 */
	public final void processNext() {
		final int input = state;
		if (input != 0 && input != 1) {
			if (input!=2)
				throw new IllegalStateException("Unknown state.");
			current = pending;
			pending = null;
			state = 0;
			return;
		}
		do {
			nextToken();
			do {
				if (!(token.type==1))
					break;
				int kind = UNICODE_WORDS.indexOf(token.getKeyword());
				switch (kind) {
					case 1:
					// skip the tokens that follow
					if (unicodeSkip > 0) {
						RtfToken endGroup = scratch;
						RtfToken startGroup = token;
						token = endGroup;
						skipRemaining = unicodeSkip;
						skipping = true;
						while (skipRemaining > 0)
							nextToken();
						endSkip();
						token = startGroup;
					}
					break;
					case 0:
					unicodeSkip = token.getIntValue();
				}
			} while (false);
			do {
				RtfToken ne = token;
				int type = ne.type;
				switch (type) {
					case 1:
					handleControlWord();
					break;
					case 4: {
						String str = charset.decode
								(ne.data.toByteArray());
						ne.text.setLength(0);
						ne.text.append(str);
					} break;
				}
			} while (false);
			current = token;
			if (current.type != 4)
				break;
			switch (state) {
				case 0:
				buffer.setType(4);
				buffer.text.setLength(0);
				buffer.appendText(current.getText());
				state = 1;
				break;
				case 1:
				buffer.appendText(current.getText());
				break;
				default:
				throw new IllegalStateException("Unexpected state.");
			}
		} while (true);
		switch (state) {
			case 0: break;
			case 1:
			pending = token;
			current = buffer;
			state = 2;
			break;
			default: throw new IllegalStateException("Unexpected state.");
		}
	}

	public final void handleControlWord() {
		switch (CONTROL_WORDS.indexOf(token.getKeyword())) {
			case 0: {
				RtfToken el = token;
				char cn = (char) el.getIntValue();
				el.setType(4);
				el.text.setLength(0);
				el.text.append(cn);
			} break;
			case 28:
			emitChar((char)8204);
			break;
			case 1:
			case 30:
			emitChar('\u000c');
			break;
			case 2:
			emitChar((char)14);
			break;
			case 3:
			emitChar((char)11);
			break;
			case 4:
			emitChar((char)9);
			break;
			case 5:
			emitChar((char)8212);
			break;
			case 6:
			emitChar((char)8211);
			break;
			case 7:
			emitChar((char)8195);
			break;
			case 8:
			emitChar((char)8194);
			break;
			case 9:
			emitChar((char)8197);
			break;
			case 10:
			emitChar((char)8226);
			break;
			case 11:
			emitChar((char)8216);
			break;
			case 12:
			emitChar((char)8217);
			break;
			case 13:
			emitChar((char)8220);
			break;
			case 14:
			emitChar((char)8221);
			break;
			case 16:
			emitChar((char)160);
			break;
			case 17:
			emitChar((char)31);
			break;
			case 18:
			emitChar((char)30);
			break;
			case 19:
			case 29:
			emitChar('\\');
			break;
			case 20:
			emitChar((char)123);
			break;
			case 21:
			emitChar((char)125);
			break;
			case 22: {
				emitChar('\\');
				RtfToken el = token;
				el.text.append(":");
			} break;
			case 23:
			emitChar((char)8206);
			break;
			case 24:
			emitChar((char)8207);
			break;
			case 25:
			emitChar((char)8203);
			break;
			case 26:
			emitChar((char)65279);
			break;
			case 27:
			emitChar((char)8205);
			break;
			case 31:
			emitChar((char)2);
			break;
			case 32:
			emitChar((char)5);
			break;
			case 33:
			emitChar((char)3);
			break;
			case 34:
			emitChar((char)4);
			break;
		}
	}
}
