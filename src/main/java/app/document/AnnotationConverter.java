/*
 * Reads annotation elements from an XmlReader2 and turns them into document nodes, or writes them
 * as codec records. The case is chosen by the type's position in ANNOTATION_TAGS. Most entry
 * points build an AnnotationReader first and return at once when it has no id. Bookmark starts and
 * ends are paired through ctx.listMap, keyed by annotation id. Readers add nodes through
 * ReaderContext, and revision readers push a scope around the content they read.
 */
package app.document;

import app.render.DateTime;
import app.render.GraphicsUtils;
import app.render.Key;
import app.render.MathUtil;

/** Writes and reads Word annotations to and from Word XML model. */
public final class AnnotationConverter {
	public PropertyWriter writer;
	public ReaderSettings settings;

	public AnnotationConverter(PropertyWriter writer, ReaderSettings settings) {
		super();
		this.writer = writer;
		this.settings = settings;
	}

	/**
	 * The switches depend on positions in this key: 0–7 are annotation types (bookmark start and
	 * end, comment start and end, insertion, deletion, numbering, formatting), 8 is "content", 12
	 * is "r" and 13 is "annotation". Reordering the entries would change which case each tag
	 * reaches.
	 */
	public static final Key ANNOTATION_TAGS = new Key("Word.Bookmark.Start",
			"Word.Bookmark.End", "Word.Comment.Start", "Word.Comment.End",
			"Word.Insertion", "Word.Deletion", "Word.Numbering",
			"Word.Formatting", "content", "pPr", "sectPr", "rPr", "r",
			"annotation");

	/**
	 * Returns null unless the type is Word.Comment with a non-negative id. Otherwise it returns
	 * the comment. The scope opened here is popped either way.
	 */
	public static CommentAnnotation readComment(DocProperties properties, ReaderContext ctx) {
		// A scope is opened before anything is checked, so both return paths below pop it.
		ctx.scopes.begin();
		XmlReader2 reader = ctx.getReader();
		AnnotationReader info = new AnnotationReader(reader);
		boolean isComment = "Word.Comment".equals(info.annotationType) && info.annotationId >= 0;
		if (isComment == false) {
			ctx.scopes.stack.pop();
			return null;
		}
		CommentAnnotation comment = new CommentAnnotation(ctx.getDocument(), properties);
		comment.setCount(info.annotationId);
		comment.setAuthor(info.authorDate);
		comment.setInitial(info.authorInitials);
		// The date is parsed only when it is not the default empty date; otherwise colorValue is
		// left as it was.
		if (DateTime.isEmptyDate(info.dateType, DateTime.DEFAULT_DATE) == false) {
			comment.colorValue = DateTime.parseDate(info.dateType, 2L);
		}
		// The comment is added once and is the current node while its content is read. Children
		// other than "content" are skipped; the paragraphs inside "content" are read into the comment.
		ctx.addNode(comment);
		ctx.currentNode = comment;
		while (reader.readChild("annotation", 0)) {
			if (ANNOTATION_TAGS.indexOf(reader.getLocalName()) != 8) {
				reader.skip();
				continue;
			}
			LineReader handler = ReaderFactory.lineFactory;
			while (reader.readChild("content", 0)) {
				handler.read(ctx, null);
			}
		}
		// Closes the comment node that was opened as the current node above.
		ctx.closeNode(19);
		ctx.scopes.stack.pop();
		return comment;
	}

	public static void readAnnotation(ReaderContext ctx) {
		XmlReader2 reader = ctx.getReader();
		AnnotationReader info = new AnnotationReader(reader);
		// Elements without an id are ignored without any report.
		if (info.hasId() == false) { return; }
		int index = ANNOTATION_TAGS.indexOf(info.annotationType);
		switch (index) {
			case 0: {
				// Bookmark start.
				ctx.listMap.put(info.annotationId, info.authorName);
				ListLevelNode ln = new ListLevelNode(ctx.getDocument(), info.authorName, 0);
				int start = info.colFirst, depth = info.colLast;
				// The column range is applied only when both values are non-negative; for example,
				// colFirst -1 leaves the node's defaults in place.
				boolean ok = start >= 0 && depth >= 0;
				if (ok) {
					ln.setIndex(start);
					ln.setLevel(depth);
				}
				ctx.addNode(ln);
				break;
			}
			case 1: {
				// Bookmark end.
				String name = GraphicsUtils.findMapValueOrNull(ctx.listMap, info.annotationId);
				if (name != null) {
					ctx.addNode(new EndNode(ctx.getDocument(), name));
					MathUtil.removeIfPresent(ctx.listMap, info.annotationId);
				}
				break;
			}
			case 2: {
				ctx.addNode(new CommentRangeStart(ctx.getDocument(), info.annotationId));
				break;
			}
			case 3: {
				ctx.addNode(new IntProperty(ctx.getDocument(), info.annotationId));
				break;
			}
			case 4: {
				// Insertion (markup).
				SizedTextRun rev = createRevision(info, 0);
				// The revision is the active scope while the nested content is read, and is popped
				// afterwards.
				ctx.scopes.push(rev);
				readContent(ctx);
				ctx.scopes.pop(rev);
				break;
			}
			case 5: {
				// Deletion (markup).
				SizedTextRun rev = createRevision(info, 1);
				ctx.scopes.push(rev);
				readContent(ctx);
				ctx.scopes.pop(rev);
				break;
			}
			// Every other index, and any type missing from the key, is reported as unknown.
			default: {
				ctx.reportUnknown(info.annotationType);
				break;
			}
		}
	}

	public static void writeAnnotation(ReaderContext ctx, IntCodec out, boolean par) {
		XmlReader2 reader = ctx.getReader();
		AnnotationReader info = new AnnotationReader(reader);
		if (info.hasId() == false) { return; }
		int index = ANNOTATION_TAGS.indexOf(info.annotationType);
		switch (index) {
			case 4: {
				// Insertion.
				writeRevisionTag(out, info, 0);
				break;
			}
			case 5: {
				// Deletion.
				writeRevisionTag(out, info, 1);
				break;
			}
			// For each "content" child: a non-empty selection is reset, element 10010 is opened,
			// and either paragraph content or row properties are written depending on par. The
			// items then go into a 10010 record with the author and date.
			case 7: {
				// Formatting change.
				while (reader.readChild("annotation", 0)) {
					if (ANNOTATION_TAGS.indexOf(reader.getLocalName()) != 8) {
						reader.skip();
						continue;
					}
					ItemSource item = (ItemSource) out.getTarget();
					if (item.hasItems()) {
						item.resetSelection();
					}
					out.beginElement(10010);
					if (par) {
						ContentWriter.writeContent(out, ctx);
					} else {
						RowPropertiesReader.readRowProperties(out, ctx);
					}
					item.writeItems(out, -1);
					AuthoredRecord record = new AuthoredRecord(item, info.authorDate, info.dateType);
					out.writeRecord(10010, record);
				}
				break;
			}
			default: {
				ctx.reportUnknown(info.annotationType);
				break;
			}
		}
	}

	/**
	 * kind 0 creates an insertion and kind 1 a deletion, matching tag indices 4 and 5.
	 */
	public static SizedTextRun createRevision(AnnotationReader info, int kind) {
		SizedTextRun rev = new SizedTextRun(kind);
		rev.authorDate = info.authorDate;
		rev.dateType = info.dateType;
		return rev;
	}

	public static void writeCommentRange(IntCodec sink, ReaderContext ctx) {
		XmlReader2 reader = ctx.getReader();
		AnnotationReader info = new AnnotationReader(reader);
		if (info.hasId() == false) { return; }
		int index = ANNOTATION_TAGS.indexOf(info.annotationType);
		switch (index) {
			// Only formatting changes are handled here. The sink is flushed before the header
			// factory writes into it.
			case 7: {
				// Formatting change.
				while (reader.readChild("annotation", 0)) {
					if (ANNOTATION_TAGS.indexOf(reader.getLocalName()) != 8) {
						reader.skip();
						continue;
					}
					ItemSource item = (ItemSource) sink.getTarget();
					sink.flush();
					ReaderFactory.headerFactory.writeTo(ctx, sink);
					item.writeItems(sink, -1);
					AuthoredRecord record = new AuthoredRecord(item, info.authorDate, info.dateType);
					sink.writeRecord(10010, record);
				}
				break;
			}
			default: {
				ctx.reportUnknown(info.annotationType);
				break;
			}
		}
	}

	public static void writeRevisionTag(IntCodec out, AnnotationReader info, int kind) {
		SizedTextRun rev;
		int code;
		// An insertion is written as record code 14 and a deletion as code 12. Any other kind
		// throws.
		switch (kind) {
			case 0: {
				rev = new SizedTextRun(kind, info.authorDate, info.dateType);
				code = 14;
				break;
			}
			case 1: {
				rev = new SizedTextRun(kind, info.authorDate, info.dateType);
				code = 12;
				break;
			}
			default: {
				throw new IllegalArgumentException("Unexpected revision type.");
			}
		}
		out.writeRecord(code, rev);
	}

	public static void readRevisionProperty(Block block, XmlReader2 reader) {
		AnnotationReader info = new AnnotationReader(reader);
		if (info.hasId() == false) {return;}
		LevelText levelText = new LevelText();
		levelText.author = info.authorDate;
		levelText.date = info.dateType;
		int index = ANNOTATION_TAGS.indexOf(info.annotationType);
		// Both handled cases store the LevelText under property 1125; the second also fills it
		// from the original name.
		switch (index) {
			case 4: {
				// Insertion.
				levelText.inserted = true;
				block.setProperty(1125, levelText);
				break;
			}
			case 6: {
				// List numbering.
				PropertyWriter.parseLevelText(levelText, info.originalName);
				levelText.numbering = true;
				block.setProperty(1125, levelText);
				break;
			}
			default: {
				// Other types are reported to the reader rather than thrown.
				reader.reportError(16777216, 13, "Unexpected annotation type.");
				break;
			}
		}
	}

	public static void readContent(ReaderContext ctx) {
		XmlReader2 reader = ctx.getReader();
		// Only "content" children are read. Inside them, text runs ("r", index 12) and nested
		// annotations (index 13) are handled, and everything else is skipped.
		while (reader.readChild("annotation", 0)) {
			if (ANNOTATION_TAGS.indexOf(reader.getLocalName()) != 8) {
				reader.skip();
				continue;
			}
			while (reader.readChild("content", 0)) {
				int code = ANNOTATION_TAGS.indexOf(reader.getLocalName());
				switch (code) {
					case 12: {
						// Text run.
						ReaderFactory.textFactory.read(ctx, null);
						break;
					}
					case 13: {
						// Nested annotation.
						readAnnotation(ctx);
						break;
					}
					default: {
						reader.skip();
						continue;
					}
				}
			}
		}
	}
}
