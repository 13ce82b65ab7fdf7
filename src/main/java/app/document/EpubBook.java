package app.document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.util.CommonUtils;
import app.render.ByteSink;
import app.render.InputSource;
import app.render.Key;
import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.OrderedSet;
import app.render.PathUtil;
import app.render.Settings;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.UrlUtil;

/**
 * Imports the files of an EPUB book into a document.
 */
public final class EpubBook implements SizeProvider
{

	/** Maps between raw file names and output file names. */
	public HashMap<String, String> fileNames = new HashMap<String, String>();

	/** The file currently being imported. */
	public String currentFile;

	/** Maps between anchors and output bookmark names. */
	public HashMap<String, String> bookmarkNames = new HashMap<String, String>();

	/** The provider asked for resources that are not in the book. */
	public SizeProvider fallback;

	/** Builds the converted document. */
	public DocumentBuilder context;

	/** Files that are read as XHTML whatever their extension. */
	public OrderedSet<String> referencedFiles = new OrderedSet<String>();

	/** Files already imported from the archive. */
	public OrderedSet<String> processedFiles;

	/** The bookmarks already named for the book. */
	public OrderedSet<ListLevelNode> bookmarks;

	/** Maps between resource names and content streams. */
	public HashMap<String, ByteSink> resources;

	public String contentRoot;

	/** Element and attribute names used in the package files. */
	public static final Key MANIFEST_ATTRIBUTES = new Key("manifest", "spine",
			"href", "id", "media-type", "full-path");

	/**
	 * Reads the resources of the given archive.
	 *
	 * @param archive The book source.
	 * @param context The document to build.
	 */
	public EpubBook(InputSource archive, Document2 context)
	{
		this.context = new DocumentBuilder(context);
		processedFiles = new OrderedSet<String>();
		bookmarks = new OrderedSet<ListLevelNode>();

		// Load the external resources of the book.
		resources = new HashMap<String, ByteSink>();
		ArchiveReader book = new ArchiveReader(archive);
		for (ArchiveEntry entry : book.entries)
		{
			// Names are normalized here, and findResource normalizes its argument too, so both
			// sides of a lookup use the same form.
			MathUtil.put(resources, StringUtils
				.normalize(entry.name), entry.stream);
		}
	}

	/**
	 * Supplies the data of a resource requested relative to the current file.
	 */
	@Override
	public int measure(RecordRequest provider)

	{
		String uri = UriUtils.resolveRelative(currentFile, provider.href);
		ByteSink stream = findResource("/" + PathUtil.cleanPath(uri));
		// The data is null when the resource is not in the book.
		byte[] data = stream == null ? null : stream.toByteArray();

		// The fallback is asked only when the resource is missing from the book. With no fallback,
		// null data is stored and 2 is still returned.
		if (stream == null && fallback != null)
		{
			return fallback.measure(provider);
		}
		provider.data = data;
		return 2;
	}

	/**
	 * Converts the given files, and the files they link to, to the current document.
	 *
	 * @param documents The files to convert.
	 */
	public void processSpine(ArrayList<String> documents)
	{
		// repeat while linked files remain to be converted.
		while (documents.size() != 0)
		{
			// One loader is shared by every file converted in this pass.
			final ResourceLoader loader = new ResourceLoader(this,
				context.document.warningCallback);

			// read each file and convert its contents to blocks.
			ArrayList<String> files2 = new ArrayList<String>();
			ArrayList<Node2> results = new ArrayList<Node2>();
			ArrayList<Settings<EndNode>> bookmarkResults = new ArrayList<Settings<EndNode>>();
			for (String file : documents)
			{
				// the node where the content of the file starts.
				Container first = null;
				// True only while no file has been converted yet. A missing first file is never
				// added, so the next file still counts as first and gets no separating paragraph.
				boolean isFirst = processedFiles.getCount() == 0;
				ByteSink document = findResource("/" + file);
				Settings<EndNode> idsBySymbol = null;
				if (document == null)
				{
					reportError(1,
						StringUtils.format(
							"The file '{0}' was skipped because it doesn't exist in the package.", file));
					// A missing file leaves first null, so it is not listed for the bookmark and
					// field pass below.
					idsBySymbol = null;
				} else
				{
					if (!isFirst)
					{
						context.insertParagraph();
					}
					processedFiles.add(file);
					Paragraph startSymbol = context.currentParagraph();
					Node2 startSymbolText = startSymbol.node;
					RenderOptions settings = new RenderOptions();
					settings.enabled = referencedFiles.map.containsKey(file)
						|| StringUtils.regionEquals(file, "xhtml", 6)
						|| StringUtils.regionEquals(file, "xht", 6);

					// currentFile is set only while the file loads, so measure resolves relative
					// resource paths against this file.
					try
					{
						currentFile = file;

						HtmlTreeBuilder reader = new HtmlTreeBuilder(settings,
							55, loader);
						reader.loadDocument(document, null, context);

						idsBySymbol = reader.documentCache;
					} finally
					{
						// Cleared even if the load throws, so a later measure call never resolves
						// against a stale file.
						currentFile = null;
					}
					// move the builder past the imported content.
					context.setCurrentNode(
						context.currentParagraph().getSection()
							.getLastChild().getLastChild());

					/*
					 * The start paragraph may have been removed by the import;
					 * start a new one. */
					if (startSymbol.getParentNode() == null)
					{
						// The import may remove the start paragraph, and the anchors below need
						// one to go into.
						startSymbol = context.insertParagraph();
					}
					// if the file starts with a node of type 5, the anchors go into its first paragraph.
					if (startSymbol.node != startSymbolText && 
							startSymbol.node != null && 
							startSymbol.node.getNodeType() == 5)
					{
						Pass2 body = (Pass2) startSymbol.node;
						first = body;
						startSymbol = body.getSection()
							.getBody().getFirstParagraph();
					} else
					{
						first = startSymbol;
					}
					// The same file always gets the same name, so the anchor and bookmark placed
					// here are also what links to the whole file point at.
					String symbol = fileNameFor(file);

					EndNode anchor = new EndNode(context.document,
						symbol);
					startSymbol.insertChild(anchor,
						startSymbol.firstChild, false);

					ListLevelNode start = new ListLevelNode(context.document,
						symbol, 0);
					startSymbol.insertChild(start, startSymbol.firstChild, false);
					// Recording the start here makes the renaming loop below skip this bookmark.
					bookmarks.add(start);
				}
				if (first != null)
				{
					// files2, results and bookmarkResults stay parallel: index i in each refers to
					// the same file.
					files2.add(file);
					files2.size();
					results.add(first);
					results.size();
					bookmarkResults.add(idsBySymbol);
					bookmarkResults.size();
				}
			}
			// Filled with linked files found in this pass. The outer loop runs again only if it is
			// not empty.
			documents = new ArrayList<String>();

			// process the bookmarks and fields of each file.
			for (int i = 0; i < files2.size(); i++)
			{
				String file = files2.get(i);
				Node2 current = results.get(i);

				// the content of the file ends where the next file starts.
				final Node2 nextStopSymbol = i + 1 < results.size()
					? results.get(i + 1) : null;

				// iterate the subcomponents of the document block by block
				while (current != null && current != nextStopSymbol)
				{
					if (current.isContainer())
					{
						NodeList3 markers = current.isContainer()
							? new NodeList3<>((Container) current, 9, true)
							: DefaultSettings.EMPTY_LIST;
						if (markers.getCount() > 0)
						{
							Settings<EndNode> markerMap = bookmarkResults.get(i);
							// Bookmarks are renamed only when the file name is longer than one
							// character.
							if (file.length() > 1)
							{
								for (ChildNodeIterator<ListLevelNode> liBS = new ChildNodeIterator<ListLevelNode>(
									markers); liBS.hasNext();)
								{
									ListLevelNode start = liBS.next();
									java.util.Objects.requireNonNull(start, "bookmarkStart");

									// skip bookmarks that were already renamed.
									if (bookmarks.contains(start))
										continue;

									/* 
									 * get the new bookmark name and update the target 
									 * bookmark accordingly. */
									String bookmark = bookmarkNameFor(
										StringUtils.normalize(file),
										start.name);

									if (markerMap.containsKey(start.name))
									{
										markerMap.get(start.name).setName(bookmark);
									}
									// Bookmark names are made unique per file. For example,
									// "intro" in two files gives two different names.
									start.applyName(bookmark);
									bookmarks.add(start);
								}
							}
						}
						/*
						 * Update the hyperlink fields of the document. Links to
						 * other files of the package queue those files for
						 * conversion. */
						NodeList3 fields = current.isContainer()
							? new NodeList3<>((Container) current, 22, true)
							: DefaultSettings.EMPTY_LIST;
						if (fields.getCount() > 0)
						{
							for (NodeIterator2 itBS = new NodeIterator2(fields); itBS
									.hasNext();)
							{
								FieldState state = (FieldState) itBS.next();
								// Only fields with format id 88 are rewritten; all other fields
								// are left as they are.
								if (state.getFormatId() != 88)
									continue;

								Node2 begin = state.state.target;
								if (begin.nextSibling.getNodeType() != 21)
									continue;

								Text2 content = (Text2) begin.nextSibling;
								HyperlinkField3 field = HyperlinkField3.parse(content.text);

								// A link with no address points into the same file, so only its
								// bookmark is renamed with this file's prefix.
								boolean isExternal = StringUtil.hasText(field.address);
								if (!isExternal)
								{
									/*
									 * Local IDs. update the target bookmark names
									 * to reflect this. The actual bookmark is 
									 * converted independently. */
									field.setBookmark(bookmarkNameFor(file,
										field.bookmark));
								} else
								{
									/*
									 * Address: a relative link to a file of the package
									 * is queued and pointed at that file's bookmark. */
									String targetLocation = PathUtil.cleanPath(UrlUtil.
										unescape(StringUtils.normalize(field.address)));

									if (StringUtil.hasText(targetLocation) && !PathUtil.isAbsolute(targetLocation))
									{
										targetLocation = UriUtils.resolveUri(file, targetLocation);

										String key = "/" + targetLocation;
										// A linked file is queued only if it is in the package,
										// has not been converted or queued yet, and has a name
										// longer than one character.
										if (resources.containsKey(key) && !processedFiles.contains(targetLocation) && !documents.contains(targetLocation) && targetLocation.length() > 1)
										{
											documents.add(targetLocation);
											documents.size();
										}
										// A link with no fragment targets the start bookmark of
										// the linked file. Clearing the address turns the link
										// into an internal one.
										String newBookmark = StringUtil.hasText(field.bookmark) ? bookmarkNameFor(targetLocation, field.bookmark)
												: fileNameFor(targetLocation);

										field.setBookmark(newBookmark);
										field.address = "";
									}
								}
								content.setFieldCode(field.toFieldCode());
							}
						}
					}

					// At the end of a sibling chain, the walk continues from the node after the
					// last child of the section after the enclosing one (node type 2), if any.
					if (current.nextSibling == null)
					{
						SectionNode row = (SectionNode) current.getAncestor(2);
						if (row != null && row.nextSibling != null)
						{
							current = ((SectionNode) row.nextSibling).getLastChild().getNextNode();
							continue;
						}
					}
					// move to the next node.
					current = current.nextSibling;
					continue;
				}
			}
			// Returns after the first pass that queues no new files.
			if (documents.size() > 0)
				continue;
			return;
		}
		// Reached only when the list passed in is empty. A pass in which every file is missing
		// returns without this error.
		reportError(16777216, "No files were found in the EPUB document.");
	}

	public ByteSink findResource(String file)
	{
		Map<String, ByteSink> sources = resources;
		file = StringUtils.normalize(file);
		// Returns null when the normalized name is null or not in the book.
		return file != null && sources.containsKey(file) ? sources.get(file) : null;
	}

	/**
	 * Returns the name of the bookmark location to import referenced files to.
	 */
	public String fileNameFor(String fileName)
	{
		String name;
		if (fileName != null && fileNames.containsKey(fileName))
		{
			name = fileNames.get(fileName);
		} else
		{
			// Names are numbered from the map size. For example, the first file gets "epubfile1"
			// and the second gets "epubfile2".
			name = "epubfile" + NumberFormatter.intToString(
				fileNames.size() + 1);

			MathUtil.put(fileNames, fileName, name);
		}
		return name;
	}

	public void reportError(int code, String message)
	{
		BlockSource callback = context.document.warningCallback;

		if (callback != null)
		{
			// Messages are dropped when the document has no warning callback.
			CommonUtils.postMessage(code, 25, message,
				callback);
		}
	}

	public String bookmarkNameFor(String fileName, String bookmark)
	{
		// The key is file, "#", bookmark. For example, "a.xhtml" and "intro" give "a.xhtml#intro",
		// which is "epubbookmark1" on the first lookup.
		String uri = CommonUtils
				.concatThreeRaw(fileName, "#", bookmark);

		// assign a name to the bookmark and reuse the name
		// given on the first lookup.
		String name;
		if (uri != null && bookmarkNames.containsKey(uri))
		{
			name = bookmarkNames.get(uri);
		} else
		{
			name = "epubbookmark"
					+ NumberFormatter.intToString(bookmarkNames.size() + 1);

			MathUtil.put(bookmarkNames, uri, name);
		}
		return name;
	}

	/**
	 * Ensures the given reader is in the specified namespace or throws.
	 */
	public static void checkNamespace(XmlReader2 r, String file, String localName)
	{
		// Throws IllegalStateException when the reader's namespace differs from the given value.
		if (!StringUtils.areEqual(r.getNamespace(), localName))
			throw new IllegalStateException(StringUtils.format(
					"The file {0} contains an element with an invalid namespace.", file));
	}

}
