package app.document;

/**
 * The WordprocessingML 2003 reader's sectPr reader: the children SectionPropertiesParser leaves to
 * handleUnknownSectionTag are, in that format, the section's headers and footers (w:hdr, w:ftr with
 * their content inline, w:type "odd", "even" or "first") and its note properties (w:footnotePr,
 * w:endnotePr). Any other child is passed over, as the OpenXML reader (SectionChildHandler) does.
 */
public final class TableFactory extends SectionPropertiesParser implements ReaderSettings {
	/** The annotation reader of the same wiring (ReaderFactory sets it after both exist). */
	public AnnotationConverter converter;

	@Override
	public final void handleUnknownSectionTag(String localName, ReaderContext context, PropertyMap properties,
			boolean isWordMl, boolean isCloseTag) {
		switch (localName) {
			case "hdr":
			case "ftr":
				readHeaderFooter(context, "hdr".equals(localName));
				return;
			case "footnotePr":
			case "endnotePr":
				NotePropertiesReader.read(context, localName, properties);
				return;
			default:
				return;
		}
	}

	/**
	 * Appends a new HeaderFooter to the section the reader is in (the nearest SectionNode above the
	 * current node) and returns it; null outside a section. Its type (the type attribute): even
	 * pages 0 (header) or 2 (footer), first page 4 or 5, otherwise primary 1 or 3.
	 */
	static HeaderFooter addHeaderFooter(ReaderContext context, boolean header, String type) {
		int kind;
		if ("even".equals(type)) {
			kind = header ? 0 : 2;
		} else if ("first".equals(type)) {
			kind = header ? 4 : 5;
		} else {
			kind = header ? 1 : 3;
		}
		Node2 node = context.currentNode;
		while (node != null && !(node instanceof SectionNode)) {
			node = node.getParentNode();
		}
		if (node == null) {
			return null;
		}
		HeaderFooter headerFooter = new HeaderFooter(context.getDocument(), kind);
		((SectionNode) node).appendChild(headerFooter);
		return headerFooter;
	}

	/**
	 * Reads a w:hdr or w:ftr into a new HeaderFooter of the section the reader is in
	 * (addHeaderFooter); without one the element is passed over.
	 */
	public static void readHeaderFooter(ReaderContext context, boolean header) {
		XmlReader2 xml = context.getReader();
		HeaderFooter headerFooter = addHeaderFooter(context, header, xml.getAttribute("type", null));
		if (headerFooter == null) {
			return;
		}
		Container outer = context.currentNode;
		context.currentNode = headerFooter;
		String name = xml.getLocalName();
		// The content is read as at table level in this format: a paragraph through the
		// factories' paragraph reader, consecutive tables into one Table; anything else is passed
		// over.
		while (xml.readChild(name)) {
			switch (xml.getLocalName()) {
				case "p":
					ReaderFactory.lineFactory.read(context, null);
					break;
				case "tbl":
					TableReader.beginTable(context);
					break;
				default:
					break;
			}
		}
		context.currentNode = outer;
	}
}
