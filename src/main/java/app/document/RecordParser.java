/*
 * Parses a length-bounded block of tagged records from a byte reader into a Document2. After a
 * leading 0xFF marker, each record starts with a one-byte tag. Tags 1 to 4 carry int-counted
 * lists, 16 a string table, 17 keyed strings, and 18 a font table whose raw bytes go onto the
 * document. Once the block has been read, the collected references are resolved against the string
 * table into the strings list, the document's shapes and its drawing objects.
 */
package app.document;

import java.util.ArrayList;
import java.util.Iterator;
import app.render.ByteReader;
import app.render.CharsetInfo;
import app.render.IndexedNodeMap;
import app.render.MathUtil;

public final class RecordParser {
   public ByteReader readRecords;
   public ArrayList<RawKeyEntry> fontEntries = new ArrayList<>();
	public ArrayList<StringRef> stringRefs = new ArrayList<>();
	public ArrayList<RelationRecord> relations = new ArrayList<>();
	public StringTable stringTable = new StringTable();
	public IndexedNodeMap<String> keyedStrings = new IndexedNodeMap<>(0);
	public ArrayList<String> strings = new ArrayList<>();
	public Document2 target;

	public final void parse(ByteReader input, int length, Document2 document) {
		// A zero length returns before the reader or the target is stored.
		if (length == 0) {
			return;
		}

		this.readRecords = input;
		this.target = document;
		int startPos = (int) this.readRecords.stream.position();
		// Any other first byte ends the parse with the reader one byte past the start.
		int marker = this.readRecords.readByte() & 255;
		if (marker != 255) {
			return;
		}

		// The marker byte counts toward the length: with startPos 100 and length 20, records are
		// read while the position is below 120.
		int endPos = startPos + length;

		// The bound is only checked before each tag, so an unknown tag falls through the switch
		// and the next byte is read as a tag.
		while (this.readRecords.stream.position() < endPos) {
			marker = this.readRecords.readByte() & 255;
			int relationCount;
			switch (marker) {
				case 1 :
					relationCount = this.readRecords.readInt();

					for (int i = 0; i < relationCount; ++i) {
						MathUtil.add(this.stringRefs, new StringRef(this.readRecords));
					}
					break;

				case 2 :
					relationCount = this.readRecords.readInt();

					for (int i = 0; i < relationCount; ++i) {
						MathUtil.add(this.relations, new RelationRecord(this.readRecords));
					}
					break;

				case 3 :
				case 4 :
					relationCount = this.readRecords.readInt();

					for (int i = 0; i < relationCount; ++i) {
						MathUtil.add(this.fontEntries, new RawKeyEntry(this.readRecords));
					}
					break;
				case 16 :
					// string table: header words, then entries sized in two-byte units
					int tablePos = (int) this.readRecords.stream.position();
					this.readRecords.stream.seek(tablePos);
					// Only the middle header short, the entry count, is kept; a negative count
					// reads no entries.
					this.readRecords.readShort();
					short entryCount = this.readRecords.readShort();
					this.readRecords.readShort();

					for (int i = 0; i < entryCount; ++i) {
						// A length short of 5 reads 10 bytes, and the short that follows each
						// entry is read and dropped.
						byte[] entryBytes = this.readRecords.readBytes(this.readRecords.readShort() * 2);
						this.readRecords.readShort();
						MathUtil.add(this.stringTable.entries, entryBytes);
					}
					break;
				case 17 :
					// Masking with 0xFFFF reads the count and each code as unsigned, giving 0 to
					// 65535.
					relationCount = this.readRecords.readShort() & '\uffff';

					for (int i = 0; i < relationCount; ++i) {
						int code = this.readRecords.readShort() & '\uffff';
						String name = MathUtil.readString(this.readRecords, true, true);
						this.keyedStrings.put(code, name, false);
					}
					break;
				case 18 :
					// step back over the marker, let the parser walk the record, then keep its raw bytes
					this.readRecords.stream.seek(this.readRecords.stream.position() - 1L);
					FontTableParser fontTableParser = new FontTableParser();
					Document2 owner = this.target;
					fontTableParser.tableStream = this.readRecords;
					int recordStart = (int) fontTableParser.tableStream.stream.position();
					fontTableParser.parseFontTable();
					// Because the start was taken after stepping back, the length includes the tag
					// byte; re-reading those bytes leaves the reader where the parser stopped.
					int recordLength = (int) fontTableParser.tableStream.stream.position() - recordStart;
					fontTableParser.tableStream.stream.seek(recordStart);
					byte[] record = fontTableParser.tableStream.readBytes(recordLength);
					fontTableParser.patchOffsets(record, recordStart, 0);
					// If there are several tag-18 records, only the last one's bytes remain on the
					// document.
					owner.fontTable = record;
			}
		}

		if (this.stringRefs.size() != 0) {
			for (Iterator it = this.stringRefs.iterator(); it.hasNext(); ) {
				StringRef ref = (StringRef) it.next();
				int n = ref.index;
				// An index outside the table adds "", so strings stays aligned by position with
				// stringRefs.
				if (n < 0 || this.stringTable.count() <= n) {
					this.strings.add("");
				} else {
					this.strings.add(CharsetInfo.current().decode(this.stringTable.entries.get(n)));
				}
			}
		}

		ByteBuffer2 shape;
		if (this.relations.size() != 0) {
			this.target.shapes = new ArrayList();

			// The loop's update clause adds each shape; an empty or out-of-range relation adds an
			// empty ByteBuffer2.
			for (Iterator it = this.relations.iterator(); it.hasNext(); this.target.shapes.add(shape)) {
				RelationRecord relation = (RelationRecord) it.next();
				if (relation.isEmpty || relation.index < 0 || this.stringTable.count() <= relation.index) {
					shape = new ByteBuffer2();
				} else {
					shape = new ByteBuffer2(relation.length, this.stringTable.entries.get(relation.index));
				}
			}
		}

		KeyMapping key;
		if (fontEntries.size() != 0) {
			this.target.drawingObjects = new ArrayList();

			for (Iterator it = fontEntries.iterator(); it.hasNext(); this.target.drawingObjects.add(key)) {
				RawKeyEntry entry = (RawKeyEntry) it.next();
				key = new KeyMapping();
				key.keyCode = entry.code;
				int modifiers = entry.modifiers;
				// A modifiers value of 255 is stored as 0.
				key.modifiers = modifiers == 255 ? 0 : modifiers;
				switch (entry.kind) {
					case 0 :
						// The low three bits pick the subtype: data 0x00050029 has bits 001, so
						// kind 3 with start (41>>3)&8191 = 5 and end 0x0005 = 5.
						switch (entry.data & 7) {
							case 1 :
								key.kind = 3;
								key.start = entry.data >> 3 & 8191;
								key.end = entry.data >> 16 & '\uffff';
								break;
							case 2 :
								key.kind = 4;
								// The high 16 bits select a name loaded from the tag-17 records.
								key.name = this.keyedStrings.get(entry.data >> 16 & '\uffff');
								break;
							case 3 :
								key.kind = 2;
								key.value = entry.data >> 16 & '\uffff';
								break;
							case 7 :
								key.kind = 0;
								break;
							default :
								// Subtypes 0, 4, 5 and 6 throw, leaving drawingObjects only partly
								// filled after strings and shapes were already set.
								throw new IllegalStateException("Unknown cmt value.");
						}
						break;
					case 1 :
						key.kind = 5;
						key.extra = entry.data;
						break;
					case 2 :
					default :
						// Entry kind 2, and any kind other than 0, 1 and 3, throws.
						throw new IllegalStateException("Unknown kt value.");
					case 3 :
						key.kind = 1;
				}
			}
		}

	}
}
