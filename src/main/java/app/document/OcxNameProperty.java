package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;
import app.render.CharsetInfo;
import app.render.InputSource;
import app.render.OleStorage;
import app.render.StringUtil;
import app.render.ImageCodec;

public final class OcxNameProperty extends SerializableBlock {
	public String name;

	@Override
	public final void writeBody(CanvasWrapper output) {
		if (StringUtil.isNotEmpty(this.name)) {
			for (int i = 0; i < this.name.length(); i++) {
				output.writeByte((byte) this.name.charAt(i));
				output.writeByte((byte) (this.name.charAt(i) >> 8));
			}
		}
		output.writeShort(0);
	}

	public OcxNameProperty(InputSource source) {
		ByteReader r = new ByteReader(source, CharsetInfo.getDefault());
		StringBuilder sb = new StringBuilder();
		while (ImageCodec.hasRemaining(r, 2)) {
			char[] buffer = r.readChars(1);
			if (ByteReader.$assertionsOff || buffer.length == 1) {
				char ch = buffer[0];
				if (ch != 0) sb.append(ch);
				else break;
			} else throw new AssertionError();
		}
		this.name = sb.toString();
	}

	@Override
	public final String getName() {
		return "\u0003OCXNAME";
	}

	public OcxNameProperty(String name) {
		this.name = name;
	}

	public static OcxNameProperty fromStorage(OleStorage storage) {
		if (storage.indexOf("\u0003OCXNAME") >= 0) return new OcxNameProperty(storage.getStream("\u0003OCXNAME"));
		return null;
	}
}
