package app.document;

import app.render.MathUtil;
import app.util.CommonUtils;
import java.util.ArrayList;
import java.util.Arrays;

public final class CharIndex {
	public ArrayList<String> parts;
	public int[] offsets;
	public int length;
	
	public CharIndex(final String[] cars) {
		this(new ArrayList<String>(Arrays.asList(cars)));
	}
	
	// Separates two adjoining parts of the same character class whose formatting differs.
	public static String insertJoiner(final Text2 lastPart, final Text2 prevPart, final ParseContext context) {
		String val = lastPart.text;
		if (prevPart != null && !"".equals(prevPart.text) && !"".equals(val)) {
			final char lastChar = CommonUtils.charFromEnd(prevPart.text, 1);
			final char firstChar = val.charAt(0);
			if (ParagraphFactory.getCharClass(lastChar) == 1098015074 &&
					ParagraphFactory.getCharClass(firstChar) == 1098015074) {
				DocProperties prevPairs = ElementConverter.collectAttributes(prevPart, false, context);
				DocProperties pairs = ElementConverter.collectAttributes(lastPart, false, context);
				if (!(prevPairs.getBorderLeft() == pairs.getBorderLeft() &&
						MathUtil.safeEquals(prevPairs.getValue(270),
								pairs.getValue(270)) &&
						prevPairs.getSpaceAfter() ==
						pairs.getSpaceAfter() &&
						prevPairs.getBorderTop() ==
						pairs.getBorderTop() &&
						prevPairs.getBorderRight() ==
						pairs.getBorderRight()) ||
						lastPart.getParentNode().getKind() == 28 != (prevPart.getParentNode().getKind() == 28)) {
					return "\u200c" + lastPart.text;
				}
			}
		}
		return val;
	}

	public final char charAt(int idx) {
		this.size();
		final int partIndex = this.findIndex(idx);
		final String part = parts.get(partIndex);
		final int the = partIndex > 0 ? this.offsets[partIndex - 1] + 1 : 0;
		return part.charAt(idx - the);
	}

	public final int findIndex(final int value) {
		final int[] offsets = this.offsets;
		int n;
		int low;
		int high;
		for (n = offsets.length, high = n, low = 0; low < high;) {
			final int mid = low + high >> 1;
			if (offsets[mid] < value) {
				low = mid + 1;
			} else {
				high = mid;
			}
		}
		if (low >= offsets.length || offsets[low] != value) {
			low ^= 0xFFFFFFFF;
		}
		if (low >= 0) {
			return low;
		}
		return -(low + 1);
	}

	public CharIndex(final ArrayList<String> list) {
		for (int i = 0; i < list.size(); ++i) {
			if (list.get(i).length() == 0) {
				list.set(i, "\u0000");
			}
		}
		this.parts = list;
		this.offsets = new int[list.size()];
		this.computeOffsets();
	}

	public final int size() {
		return this.parts.size();
	}

	public final void computeOffsets() {
		int offset = 0;
		for (int i = 0; i < this.parts.size(); ++i) {
			offset += this.parts.get(i).length();
			this.offsets[i] = offset - 1;
		}
		this.length = offset;
	}
}
