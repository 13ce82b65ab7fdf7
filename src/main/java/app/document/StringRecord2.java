package app.document;

import app.render.CanvasWrapper;
import app.render.CharsetInfo;
import app.render.TextCompare;

/** Writes string value as byte array followed by two zero bytes. */
public final class StringRecord2 extends RecordBase {

	/** The class id of a URL moniker. */
	public static final TextCompare COMPARATOR = new TextCompare("79EAC9E0-BAF9-11CE-8C82-00AA004BA90B");

	public String text;

	public StringRecord2(String text) {
		super();
		this.text = text;
	}
	@Override
	public final TextCompare getComparator() { return COMPARATOR; }

	@Override
	public final void writeTo(CanvasWrapper out) {
		CharsetInfo charset = CharsetInfo.getDefault();
		// Null text is written as an empty string: length 2 followed by two zero bytes.
		byte[] nameData = charset.encode(text != null ? text : "");
		// The length counts the trailing zeros, so 5 encoded bytes give 7.
		out.writeShort(2 + nameData.length);
		out.stream.write(nameData, 0, nameData.length);
		out.writeByte((byte) 0); out.writeByte((byte) 0);
	}
}
