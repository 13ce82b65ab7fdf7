/*
 * Imports an external file into the document at the position held by a field session. loadDocument
 * works out the file name, opens it and picks one of three paths: XPath text extraction, a
 * transform followed by format detection, or format detection on the raw input. The last two paths
 * end in finishImport, which copies nodes into the session's range, adjusts the target section's
 * format and can lock the imported fields. The importer keeps the session and its import settings,
 * and loadDocument takes both from the same object. Exceptions thrown while loading are turned
 * into an ErrorResult instead of being passed to the caller.
 */
package app.document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.render.ByteSink;
import app.render.InputSource;
import app.render.RecordContext;
import app.render.Settings;
import app.render.StreamReader2;
import app.render.TextStreamWriter;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.StyleMap;
import app.render.XmlUtil;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class DocumentImporter {

	public FieldState session;
	public ImportSettings source;

	/**
	 * Passed to the node importer as its change listener so that it can collect nodes of types 9
	 * and 10 by name while the copy runs; clearNodes must run after the copy has finished.
	 */
	public static final class NodeIndex implements CopyOptions {

		/**
		 * Type 9 nodes seen during the copy, keyed by name; a later node with the same name
		 * replaces the earlier one.
		 */
		public Settings<Node2> bookmarkNodes;

		public Settings<Node2> listNodes;

		@Override
		public final void onChange(Node2 oldNode, Node2 node) {
			// Other node types are ignored, so only named nodes of these two types ever reach the
			// maps.
			if (node.getNodeType() == 9) {
				ListLevelNode bmStart = (ListLevelNode) node;
				this.bookmarkNodes.put(bmStart.name, node, false);
			} else if (node.getNodeType() == 10) {
				this.listNodes.put(((EndNode) node).name, node, false);
			}
		}

		/**
		 * A name found in both maps keeps both of its nodes, and its entry is dropped from
		 * listNodes. A type 9 node with no type 10 partner is removed from the tree, and the
		 * second loop removes every type 10 node left without a partner.
		 */
		public final void clearNodes() {
			Iterator<String> iter = ((Settings.KeyCollection) this.bookmarkNodes.keys())
					.iterator();
			while (iter.hasNext()) {
				String name = iter.next();
				if (this.listNodes.containsKey(name)) {
					// do not delete
					this.listNodes.remove(name);
				} else {
					Node2 n = bookmarkNodes.get(name);
					n.remove();
				}
			}
			Iterator values = (this.listNodes.values())
					.iterator();
			while (values.hasNext()) {
				Node2 n = (Node2) values.next();
				n.remove();
			}
		}

		public NodeIndex() {
			this.bookmarkNodes = new Settings<Node2>(0);
			this.listNodes = new Settings<Node2>(0);
		}
	}

	public DocumentImporter(final FieldState session, final ImportSettings s) {
		this.session = session;
		this.source = s;
	}

	/**
	 * The argument serves as both the session and the settings, so it must also implement
	 * ImportSettings or the cast fails.
	 */
	public static LoadResult loadDocument(final FieldState doc) {
		DocumentImporter fileLoader = new DocumentImporter(doc,
				(ImportSettings) doc);
		String linkName = null;
		FieldResult fr = fileLoader.session.getLayout().find(
				fileLoader.source.getFileNameArgument());
		// The name from the settings is looked up as a field in the layout; the field's result
		// text is used only when its range contains a type 22 node.
		if (fr != null) {
			EventHost range = new EventHost(fr.ref);
			boolean hasLink = false;
			while (range.hasNext()) {
				if (range.nextNode().getNodeType() == 22) {
					hasLink = true;
					break;
				}
			}
			if (hasLink) {
				// take the file name from the field's result text
				fr.loadText();
				// Surrounding double quotes are trimmed and each doubled backslash becomes one, so
				// "C:\\a\\b.xml" with its quotes yields C:\a\b.xml.
				linkName = StringUtils.trimChar(fr.text, '\"').replace("\\\\",
						"\\");
			}
		}
		if (linkName == null) {
			linkName = fileLoader.source.getFileName();
		}
		LoadResult result;
		try {
			InputSource input = FileOpener.open(linkName,
					fileLoader.session.state.start.getOwnerDocument().resourceLoader);
			try {
				if (input == null) {
					result = fileLoader.errorResult(linkName);
				} else {
					// An XPath takes priority over a transform file, and the raw loader runs only
					// when neither is set.
					if (!StringUtils.isNullOrEmpty(
							fileLoader.source.getXPath())) {
						result = fileLoader.extractText(input);
					} else if (!StringUtils.isNullOrEmpty(
							fileLoader.source.getTransformFile())) {
						result = fileLoader.loadDetected(input, linkName);
					} else {
						result = fileLoader.loadByType(input, linkName);
					}

				}
			} finally {
				// The input is closed here even when a loader throws; the outer catch then turns
				// the exception into an error result.
				if (input != null)
					input.close();
			}
		} catch (Exception e) {
			result = fileLoader.errorResult(linkName);
		}
		return result;
	}

	/**
	 * The error text depends only on whether an XPath is set, not on what actually failed.
	 */
	public final LoadResult errorResult(String linkName) {
		return new ErrorResult(this.session,
				!StringUtils.isNullOrEmpty(this.source.getXPath()) ? StringUtils.format(
						"Error! Word encountered an error while loading the XML file {0}.",
						linkName) : "Error! Not a valid filename.");
	}

	// writes the XML tree as indented paragraphs
	public static void writeNode(final DocumentBuilder b,
			Node node, final int level) {

		// The loop body runs at most once: it either steps down into a single type 4 child and
		// checks again, or writes the element and returns. A node with one type 4 child is
		// therefore written like a leaf, using that child's value.
		while (node.hasChildNodes()) {
			if (node.getChildNodes().getLength() == 1
					&& XmlUtil.hasType(node.getFirstChild(), 4)) {
				node = node.getFirstChild();
				continue;
			}
			// node start
			ParagraphFormatting cursor = b
					.currentParagraph().getParagraphFormat();
			// The indent is 18 per level, so a node at level 2 gets 36.0 for both its opening and
			// its closing paragraph.
			cursor.setLeftIndent(18.0 * level);
			b.insertParagraph();
			for (int i = 0; i < node.getChildNodes().getLength(); i++) {
				Node child = node.getChildNodes().item(i);
				// Children of type 6 are skipped; every other child is written one level deeper.
				if (XmlUtil.hasType(child, 6)) {
					continue;
				}
				DocumentImporter.writeNode(b, child, level + 1);
			}
			// node end
			b.currentParagraph().getParagraphFormat()
					.setLeftIndent(18.0 * level);
			b.insertParagraph();
			return;
		}
		// Nodes without children are written as normalized text at the current level's indent.
		b.currentParagraph().getParagraphFormat()
				.setLeftIndent(18.0 * level);
		b.insertTextInternal(StringUtils.normalizeText(node.getNodeValue()),
				true);
	}

	public final LoadResult loadByType(final InputSource input,
			final String linkName) {
		Document2 newDoc = null;
		int fileType = FormatDetector.detect(input).opacity;
		// 255 makes finishImport get null, which returns the "cannot include" error.
		if (fileType == 255) {
			return finishImport(newDoc, linkName);
		}
		String mt = this.source.getConverterType();
		if (mt != null) {
			mt = mt.toLowerCase();
		}
		switch (fileType) {
		case 62:
			// Content of type 62 is read as a string and wrapped in an XML declaration and an html
			// root in a memory buffer, so the HTML loader receives one well-formed root. The
			// buffer is rewound before loading and closed afterwards.
			if ("html".equals(mt)) {
				StreamReader2 r = new StreamReader2(input);
				String s = r.readToEnd();
				ByteSink stream = new ByteSink(0);
				try {
					TextStreamWriter w = new TextStreamWriter(stream);
					w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><html>");
					w.write(s);
					w.write("</html>");
					w.flush(true, true);
					stream.seek(0L);
					newDoc = DocumentImporter.createHtmlImport(stream);
				} finally {
					stream.close();
				}
			} else {
				newDoc = DocumentImporter.createTextImport(input);
			}
			break;
		case 65:
			// With no converter type, content that does not begin with "<?xml" loads as plain
			// text. "html" forces the HTML loader, and any other value builds an outline from the
			// XML tree.
			newDoc = StringUtils.isNullOrEmpty(mt)
					&& !matchesPrefix(input, "<?xml") ? createTextImport(input) : "html".equals(mt) ? createHtmlImport(input) : importXml(input);
			break;
		case 50:
			// Type 50 loads as XML only when the converter type is "xml" and the input does not
			// begin with "<!doctype".
			newDoc = "xml".equals(mt) && !matchesPrefix(input, "<!doctype") ? importXml(input) : createHtmlImport(input);
			break;
		default:
			newDoc = new Document2(input, null, false);
		}

		return finishImport(newDoc, linkName);
	}

	/**
	 * Characters are read straight from the reader's buffer and compared exactly, so case matters.
	 * Reaching the end of the data gives -1 and counts as a mismatch. The finally block rewinds
	 * the input to byte 0, so the next loader still reads from the start.
	 */
	public static boolean matchesPrefix(InputSource input, final String s) {
		try {
			StreamReader2 r = new StreamReader2(input);
			for (int i = 0; i < s.length(); i++) {
				char ch = s.charAt(i);
				if (r.source == null) {
					throw new IllegalStateException("StreamReader Closed");
				}
				int c;
				if (r.position == r.length && r.fill() == 0) {
					c = -1;
				} else {
					char[] buffer = r.buffer;
					int position = r.position;
					c = buffer[position];
					r.position = position + 1;
				}
				if (c != ch) {
					return false;
				}
			}
			return true;
		} finally {
			input.seek(0L);
		}
	}

	/**
	 * The load format is the same code that the detector reports for this content.
	 */
	public static Document2 createHtmlImport(InputSource input) {
		ContentHandler _ps = new PageSettings();
		_ps.loadFormat = 50;
		return new Document2(input, _ps, false);
	}

	public static Document2 createTextImport(InputSource input) {
		ContentHandler2 _ps = new ContentHandler2();
		_ps.textMode = 2;
		_ps.loadFormat = 62;
		return new Document2(input, _ps, false);
	}

	/**
	 * The XML is not imported as a document. Its element tree is written as indented paragraphs
	 * into a new document through writeNode.
	 */
	public static Document2 importXml(InputSource input) {
		org.w3c.dom.Document doc = XmlUtil.load(
				input, false);
		DocumentBuilder b = new DocumentBuilder(new Document2(1));
		DocumentImporter.writeNode(b, doc.getDocumentElement(), 0);
		return b.document;
	}

	public final LoadResult finishImport(Document2 newDoc, final String key) {
		// Also reached when detection reports 255.
		if (newDoc == null) {
			return new ErrorResult(this.session,
					"Cannot include document of this type at the moment.");
		}
		// The target section's style id is read before the copy, because later steps may replace
		// that section's format.
		int style = ((SectionNode) this.session
				.state.end.getAncestor(2)).format.getStyleId();
		// The handle is released in the finally block below, including on the early return when a
		// bookmark is missing.
		RecordContext scope = this.session.dependencyTree.createHandle();
		Event rng;
		boolean flag;
		try {
			NodeIndex changes;

			if (!StringUtil.hasText(this.source
					.getBookmarkName())) {
				Node2 last = newDoc.getLastSection().getBody().lastChild;
				Node2 first = newDoc.getMainSection().getBody().firstChild;
				// flag marks a body whose first node has type 8; the merge step after the copy
				// only runs when it is set.
				flag = newDoc.getMainSection().getBody().getFirstNode().getNodeType() == 8;
				rng = new Event(first, true, last, true);
				changes = null;
			} else {// copy only the bookmarked content
				newDoc.getOwnerDocument();
				NameResolver bms = new NameResolver(newDoc);
				BookmarkRange range = bms
						.lookupEntry(this.source.getBookmarkName());
				if (range == null) {
					return new ErrorResult(this.session,
							"Error! Bookmark not defined.");
				}
				rng = range.getRange();
				// Only a bookmarked copy tracks named nodes; with a null listener, nothing is
				// removed after the copy.
				changes = new NodeIndex();
				flag = false;
			}
			int options = 13;

			StyleCache styleCache = session.getDocFormatter().styles.importCache;
			// One style map is cached per key, which is the file name or transform id. Repeated
			// imports of the same key share it, and the first import creates and stores it.
			StyleMap abstractStyleTable = styleCache
					.tables.get(key);
			if (abstractStyleTable == null) {
				abstractStyleTable = new StyleMap();
				styleCache.tables.put(key, abstractStyleTable, false);
			}
			ImportContext ti = new ImportContext(newDoc, this.session.state.start
					.getFormatContext(), 0, abstractStyleTable);

			NodeImporter.importNodes(rng, this.session.state.end,
					ti, changes, options);
			if (changes != null)
				changes.clearNodes();
		} finally {
			((SlotNode.NodeDisposer) scope).node.release();
		}
		// The children of the cached result's paragraph are inserted before the first child of the
		// next sibling when that sibling is a Paragraph. The paragraph's remaining siblings are
		// then moved as well, and the emptied paragraph is removed.
		if (flag) {
			// move the children into the following node of the same type
			Paragraph tdr = this.session.getCachedResult()
					.getTable();
			Node2 n = tdr.getNextSibling();
			Container swtn = (Paragraph) (Paragraph.class.isInstance(n) ? n : null);
			if (swtn != null) {
				Node2 first = swtn.firstChild;
				Node2 end;
				for (Node2 start = tdr.firstChild; start != null; start = end) {
					end = start.nextSibling;
					swtn.insertChild(start, first, false);
				}
				swtn.moveChildren(tdr.nextSibling, swtn, first, false);
				tdr.remove();
			}
		}
		boolean detectEmpty = true;
		// Walks from the start position up to the first type 2 ancestor. The start counts as empty
		// only if every node on that path is at its start, or is composite with no previous
		// sibling.
		for (Node2 curr = this.session.state.start; curr
				.getNodeType() != 2; curr = curr
				.getParent()) {
			if (!((curr.isAtStart()) || (curr.isComposite()
					&& curr.getPreviousSibling() == null))) {
				detectEmpty = false;
				break;
			}
		}
		boolean detectEmpty2 = true;
		for (Node2 curr = this.session.state.end; curr
				.getNodeType() != 2; curr = curr
				.getParent()) {
			if (!((curr.isAtEnd()) || (curr.isComposite()
					&& curr.getNextSibling() == null))) {
				detectEmpty2 = false;
				break;
			}
		}
		// When the insertion covers the whole target on both sides, the target section takes a
		// deep clone of the source section's format. Otherwise it only gets property 2030 set to
		// the style id captured before the copy.
		if (detectEmpty
				&& detectEmpty2) {
			((SectionNode) this.session.state.end
					.getAncestor(2)).format = (SectionFormat) ((SectionNode) rng
					.startPosition.node.getAncestor(2)).format.deepClone();
		} else {
			((SectionNode) this.session.state.end
					.getAncestor(2)).format.setProperty(2030, style);
		}
		// When the settings ask for it, every type 22 node in the session's range 1 is marked
		// locked.
		if (this.source.isLocked()) {
			EventHost range = new EventHost(this.session.getRangeOf(1));
			while (range.hasNext()) {
				Node2 n = range.nextNode();
				if (n.getNodeType() == 22) {
					((FieldNode) n).locked = true;
				}
			}
		}
		return new ShowTableAction(this.session);
	}

	public final LoadResult extractText(InputSource input) {
		Document doc = XmlUtil.load(input, true);
		String tagName = this.source.getXPath();
		HashMap<String, String> attrs = null;
		{
			// Namespace declarations are parsed by placing them on a dummy root element. The
			// attribute map is keyed by each attribute's local name, and any parse error leaves
			// the map null.
			String extension = this.source.getNamespaces();
			if (!StringUtils.isNullOrEmpty(extension)) {
				try {
					String xml = StringUtils
							.format("<root {0} />", new Object[] { extension });

					Document doc2 = XmlUtil
							.parse(xml, false);
					doc2.getDocumentElement();
					NamedNodeMap nm = doc2.getDocumentElement()
							.getAttributes();
					if (nm.getLength() != 0) {
						attrs = new HashMap<>(nm.getLength());
						for (int i = 0; i < nm.getLength(); i++) {
							attrs.put(nm.item(i).getLocalName(), nm
									.item(i).getNodeValue());
						}
					}
				} catch (Exception e) {
					attrs = null;
				}
			}
		}
		String chunks = "";
		found: {
			ArrayList<Node> elements;
			// An XPath that fails to evaluate leaves the text empty instead of producing an error
			// result.
			try {
				elements = XmlUtil.selectNodes(doc.getDocumentElement(),
						tagName, attrs);
			} catch (Exception xpe) {
				break found;
			}
			StringBuilder sb = new StringBuilder();
			Iterator<Node> hiteator = elements.iterator();
			// Normalized text of each matched node is appended with no separator; matches whose
			// normalized text is null are skipped.
			while (hiteator.hasNext()) {
				Node child = hiteator.next();
				String text = StringUtils.normalizeText(ChartXmlWriter
						.extractText(child));
				if (text != null)
					sb.append(text);
			}
			chunks = sb.toString();
		}

		HyperlinkBlock f = new HyperlinkBlock(session,
				chunks, true);
		return f;
	}

	public final LoadResult loadDetected(final InputSource input,
			final String rId) {
		ByteSink scratchMemory = new ByteSink(0);
		try {
			Document2 newDoc = null;
			{
				InputSource fi2 = null;
				try {
					// A transform file that cannot be opened is ignored, and a null source is
					// passed to the transform.
					fi2 = FileOpener.open(this.source.getTransformFile(),
							this.session.state.start.getOwnerDocument().resourceLoader);
				} catch (Exception e) {
					// NOP
				}
				try {
					XmlUtil.transform(input, fi2, scratchMemory);
				} finally {
					if (fi2 != null)
						fi2.close();
				}
				// Rewind so detection and loading read the buffer from its first byte.
				scratchMemory.seek(0L);
			}

			// Detection runs on the transformed output, not on the original input.
			int fileType = FormatDetector.detect(scratchMemory).opacity;

			switch (fileType) {
			case 50:
				newDoc = createHtmlImport(scratchMemory);

				break;
			case 62:
				newDoc = createTextImport(scratchMemory);

				break;
			case 65:
				newDoc = importXml(scratchMemory);

				break;
			// Leaves the document null, which finishImport reports as an unsupported type.
			case 255:
				break;
			default:
				newDoc = new Document2(scratchMemory, null, false);
				break;
			}
			return finishImport(newDoc, rId);
		} finally {
			// The buffer is closed only after finishImport has returned.
			scratchMemory.close();
		}
	}
}
