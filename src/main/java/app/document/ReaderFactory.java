/*
 * Holds the shared factories used to read documents and wires them together once, in the static
 * initializer. Factories that refer to each other are built first and linked afterwards through
 * fields. The three fields with initializers are set before the static block runs, because static
 * initialization follows textual order. The reader methods create DocumentReader instances that
 * all share these same factory objects.
 */
package app.document;

import app.render.InputSource;

public final class ReaderFactory {

	public static FontFactory fontFactory;

	public static AnnotationParser styleFactory;

	public static PropertyWriter imageFactory;
	public static AnnotationConverter fieldFactory;

	public static AnnotationHandler headerFactory;

	public static PageCacheFactory pageCacheFactory;

	public static TextPropertyParser pageLayoutFactory = new TextPropertyParser();

	public static TableFactory tableFactory = new TableFactory();
	public static ListFactory listFactory = new ListFactory();

	public static TextFactory textFactory;
	public static LineFactory lineFactory;
	public static InlineFactory inlineFactory;

	public static SectionFactory sectionFactory;

	public static NotesFactory notesFactory;
	static {
		NullElementHandler shapesFactory = new NullElementHandler();
		FontCache resolver = new FontCache();
		fontFactory = new FontFactory(resolver);
		resolver.factory = fontFactory;
		ShapeHolder2 mathFactory = new ShapeHolder2(
				fontFactory);
		styleFactory = new AnnotationParser(pageLayoutFactory,
				tableFactory);
		imageFactory = new PropertyWriter(
				pageLayoutFactory, styleFactory);
		fieldFactory = new AnnotationConverter(
				imageFactory, tableFactory);
		styleFactory.annotationHandler = fieldFactory;
		tableFactory.converter = fieldFactory;
		pageCacheFactory = new PageCacheFactory(
				styleFactory, fontFactory);
		headerFactory = new AnnotationHandler(
				pageCacheFactory);
		lineFactory = new LineFactory(fontFactory);
		VmlImporter vFactory = new VmlImporter();
		textFactory = new TextFactory(lineFactory,
				pageLayoutFactory, pageCacheFactory, shapesFactory,
				mathFactory, resolver, vFactory);
		inlineFactory = new InlineFactory(styleFactory,
				pageLayoutFactory);
		sectionFactory = new SectionFactory(
				pageLayoutFactory, styleFactory, vFactory);
		notesFactory = new NotesFactory(lineFactory,
				styleFactory, headerFactory);

	}

	public static PolygonTool createSerializer(
			ReaderContext ctx) {
		return new PolygonTool(ctx, pageLayoutFactory,
				fontFactory);
	}

	/**
	 * Uses a new default ContentHandler and passes true for the fourth argument;
	 * createReaderWithOptions takes the caller's handler and passes false.
	 */
	public static DocumentReader createReader(InputSource input,
			Document2 context) {
		ContentHandler psettings = new ContentHandler();

		return new DocumentReader(input, context,
				psettings, true, inlineFactory,
				sectionFactory, tableFactory);
	}

	public static DocumentReader createReaderWithOptions(
			final InputSource input,
			final ContentHandler psettings,
			final Document2 context) {

		return new DocumentReader(input, context,
				psettings, false, inlineFactory,
				sectionFactory, tableFactory);
	}
}
