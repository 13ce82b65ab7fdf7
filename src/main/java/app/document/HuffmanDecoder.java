/*
 * Decodes a bit stream into bytes by mapping each code to an entry in cache and writing that
 * entry's bytes to out. tables is indexed by the top 8 bits of the current 32-bit window. A direct
 * entry fixes the code length and base; any other entry gives a starting length that is lengthened
 * using lengths and codes. Entries marked compressed are decoded with the same tables on first use
 * and replaced by their plain form.
 */
package app.document;

import app.render.ByteSink;
import java.util.ArrayList;

/** Decodes Huffman-coded data. */
public final class HuffmanDecoder {
	public HuffTableEntry[] tables;
	public int[] lengths;
	public int[] codes;
	public ArrayList<CdicEntry> cache;

	public HuffmanDecoder(HuffTableEntry[] tables, int[] lengths,
						  int[] codes, ArrayList<CdicEntry> cache) {
		super();
		this.tables = tables;
		this.lengths = lengths;
		this.codes = codes;
		this.cache = cache;
	}

	public final void decode(byte[] data, int count, ByteSink out) {
		// The budget is counted in bits: count bytes times 8.
		int symbCount = count * 8;
		// The cache holds 64 bits. bitsLeft is the shift that brings the current 32-bit window
		// down to the low end.
		long uiCachedBits = readBits(data,  0);
		int nextWord = 4;
		int bitsLeft = 32;
		while (true) {
			// Trace: after 35 bits are used, bitsLeft is -3. The cache is reloaded four bytes
			// further on and bitsLeft becomes 29, so the window resumes at the 36th bit.
			if (bitsLeft <= 0) {
				uiCachedBits = readBits(data, nextWord);
				nextWord += 4;
				bitsLeft += 32;
			}
			int bits = (int) (uiCachedBits >> bitsLeft);
			// The top 8 bits of the window select the table entry.
			int index = (bits >>> 24) & 0xFFFFFFFF;
			if (index >= tables.length || tables[index] == null) {
				throw new IllegalStateException("Invalid Huffman table index.");
			}
			HuffTableEntry entry = tables[index];

			int code = entry.bitLength;
			checkCodeLength(code, entry.direct);
			int symbol = bits >>> (32 - entry.bitLength);
			int baseCode = entry.baseCode;
			if (entry.direct == false) {
				// Lengthen the code until it is not below the limit for its length.
				int signedExpr = lengths[code];
				// Compared as unsigned values, so window values with the high bit set are treated
				// as large numbers rather than negative ones.
				while ((symbol & 0xFFFFFFFFL) < (signedExpr & 0xFFFFFFFFL)) {
					code++;
					checkCodeLength(code, false);
					symbol = bits >>> (32 - code);
					signedExpr = lengths[code];
				}
				baseCode = codes[code];
			}
			int totalBits = code;
			bitsLeft -= totalBits;
			symbCount -= totalBits;
			// The loop stops before writing a code that would run past the bit budget.
			if (symbCount < 0) {
				return;
			}
			// The dictionary index is base minus code value. It is computed in unsigned longs so
			// that an out-of-range result is caught by the bounds check.
			long cdicOffset = (baseCode & 0xFFFFFFFFL) - (symbol & 0xFFFFFFFFL);
			if (cdicOffset < 0 || cdicOffset >= cache.size()) {
				throw new IllegalStateException("Invalid Huffman dictionary index.");
			}
			int cdicIndex = (int) cdicOffset;
			CdicEntry cdic = cache.get(cdicIndex);
			if (cdic == null || cdic.data == null) {
				throw new IllegalStateException("Invalid Huffman dictionary entry.");
			}
			if (cdic.compressed) {
				// The slot is cleared during the recursive decode, so an entry that refers to
				// itself hits the null check and throws instead of recursing forever.
				cache.set(cdicIndex, null);
				ByteSink tmp = new ByteSink(0);
				try {
					decode(cdic.data, cdic.data.length, tmp);
					cdic = new CdicEntry(tmp.toBytes(), false);
					cache.set(cdicIndex, cdic);
				} finally {
					tmp.close();
				}
			}
			byte[] symbolContent = cdic.data;
			out.write(symbolContent, 0, symbolContent.length);
		}
	}

	private void checkCodeLength(int code, boolean direct) {
		if (code <= 0 || code > 32
				|| (direct == false && (code >= lengths.length || code >= codes.length))) {
			throw new IllegalStateException("Invalid Huffman code length.");
		}
	}

	public static long readBits(byte[] data, int ptr) {
		// Reads up to 8 bytes big-endian and shifts them to the top. For example, bytes 0x12, 0x34
		// at the end of the array give 0x1234000000000000.
		int length = Math.min(8, data.length - ptr);
		long symbol = 0;
		for (int i = ptr; i < (ptr + length); i++) {
			symbol = symbol << 8 | (((int)data[i]) & 0xFF);
		}
		return symbol << (8 - length) * 8;
	}
}
