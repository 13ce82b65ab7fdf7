package app.document;

import app.render.XmlWriter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Document2 extends BaseNode2<Node2> implements Visitable2
{
	public Map<RenderContext, StyleState5> fontCache;
	/** The listeners told of changes to the document, in the order they joined. */
	public final ListenerChain listeners = new ListenerChain();
	public app.render.Settings<Object> pageSetupMap;
	public CustomPropertyCollection builder;
	public BorderStore borderStore;
	public PartContext pageSetup;
	public FieldStore fieldStore;
	public ThemePart documentProperties;
	/** The digital signatures read from the document's package (PackageLoader fills it). */
	public SignatureCollection signatures = new SignatureCollection();
	public CommentStore commentStore;
	/** The footnote and endnote separators of the notes parts, by separator type 0-5 (NoteLoader). */
	public HashMap<Integer, NoteSeparator> noteSeparators = new HashMap<>();
	public HashMap<TextStyleKey, StyledText> styledTexts;
	public NameTable cellFormatStore;
	public ExtensionData extensionData;
	public RenderCache renderCache;
	public byte[] rawBytes;
	public NestingState nestingState;
	/** The load options' warning sink, kept for the readers and writers that report through the document. */
	public BlockSource warningCallback;
	/** The load options' resource loader, kept after loading. */
	public ResourceLoader resourceLoader;
	/** Registry of the document's nodes, rebuilt on load and cleared for a blank document. */
	public NodeRegistry nodeRegistry = new NodeRegistry(this);
	/** The OOXML writer's revision marker, made on first use while saving and dropped after it. */
	public RevisionMarker revisionMarker;
	/** Where nested resources are looked up while a container format (CHM, MOBI) loads; the reader swaps itself in and back. */
	public SizeProvider sizeProvider;
	/** Which shapes the DOCX shape processor has used, made on first use. */
	public ShapeUsageTracker shapeUsage;
	public app.render.ByteSink tempBuffer;
	public int readerCount;
	public int writerCount;
	public PageGeometry pageGeometry;
	public LoadContext loadContext;
	public ShapeMapper shapeMap;
	public ProgressTracker progressTracker;
	public byte[] auxiliaryBytes;
	public int flags;
	public VbaProject2 vbaProject;
	public DocumentVariables variables = new DocumentVariables();
	public String sourceName;
	public int formatCode;
	public String fileName;
	public NestingState loadState;
	public byte[] extraBytes;
	public ArrayList<ShapeRecord> shapes;
	public SectionList sectionList;
	public ArrayList<KeyMapping> drawingObjects;
	public DrawingStore drawingStore;
	public LayoutPass layoutResult;
	public CustomProperties customProperties = new CustomProperties();
	{
		styles = new ElementContext(this);
		fonts = new FontInfoCollection();
		lists = new ListCollection(this);
		listOverrides = new ListOverrideCollection();
	}
	public NameTable3 fontStore = new NameTable3();
	public StyleStore styleStore = new StyleStore();
	public NumberingStore numberingStore = new NumberingStore();
	public PageSpec layoutOptions = new PageSpec();
	public StyleState4 layoutState = new StyleState4();
	public int maxRecordSize = 256000000;
	public app.render.DateTime defaultLocale = app.render.DateTime.EMPTY;
	public int layoutVersion = 0;
	public Collection2<TaskPane> revisionInfo = new Collection2<>();

	public Document2()
	{
		this(1);
		Counter.INSTANCE.addUnits(progressTracker.getChunkIndex(), true);
	}

	public Document2(int dummy)
	{
		if (dummy == 1)
		{
			beginLoadBlank(null);
			SectionList sections = getSectionList();
			ChildNodeIterator iterator = new ChildNodeIterator<>(sections);
			while (iterator.hasNext())
			{
				SectionFormat attributes = ((SectionNode) iterator.next()).format;
				int localeId = DefaultAttributes.getLocaleId();
				FontSet fonts = DefaultAttributes.getFontSet(localeId);
				if (attributes.hasProperty(2280))
				{
					attributes.set(2280, fonts.asciiFont);
				}
				if (attributes.hasProperty(2290))
				{
					attributes.set(2290, fonts.highAnsiFont);
				}
				if (attributes.hasProperty(2300))
				{
					attributes.set(2300, fonts.eastAsiaFont);
				}
				if (attributes.hasProperty(2310))
				{
					attributes.set(2310, fonts.complexScriptFont);
				}
				if (attributes.hasProperty(2320))
				{
					attributes.set(2320, DefaultAttributes.getLanguageId(localeId, true));
				}
				if (attributes.hasProperty(2330))
				{
					attributes.set(2330, DefaultAttributes.getLanguageId(localeId, true));
				}
				if (attributes.hasProperty(2370))
				{
					attributes.set(2370, DefaultAttributes.getBidiLanguageId(localeId, true));
				}
			}
		}
	}

	public Document2(app.render.InputSource stream, ContentHandler loadOptions, boolean saveCustomStreamToDocument)
	{
		this(0);
		if (stream == null)
		{
			throw new NullPointerException("stream");
		}
		loadFromStream(stream, loadOptions);
		if (saveCustomStreamToDocument)
		{
			Counter.INSTANCE.addUnits(progressTracker.getChunkIndex(), true);
		}
	}

	public Document2(InputStream stream)
	{
		this(0);
		app.render.InputSource s = toInputSource(stream);
		if (s == null)
		{
			throw new NullPointerException("stream");
		}
		loadFromStream(s, (ContentHandler) null);
		Counter.INSTANCE.addUnits(progressTracker.getChunkIndex(), true);
	}

	private static app.render.InputSource toInputSource(InputStream stream) {
		app.render.InputSource s = null;
		if (stream != null)
		{
			try
			{
				if (stream instanceof FileInputStream)
				{
					return new app.render.FileInputSource((FileInputStream) stream);
				}
				if (stream.markSupported())
				{
					return new app.render.MarkableInputSource(stream);
				}
			}
			catch (Exception ignored)
			{
			}
			// Streams that cannot be reused are copied into memory.
			try
			{
				app.render.ByteSink buffer = new app.render.ByteSink(0);
				s = buffer;
				app.render.MathUtil.copyStream(stream, s);
				buffer.seek(0L);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}
		return s;
	}

    public static app.render.InputSource resolveStream(String fileName, SizeProvider resourceLoader, boolean loadStreamToMemory)
    {
        app.render.InputSource outStream = null;

        if (loadStreamToMemory
            && !app.render.UriUtil.isUri(fileName))
        {
            outStream = app.render.MathUtil.loadToMemory(fileName);
        }
        else
        {
            if (resourceLoader == null)
            {
                outStream = app.render.LocaleFactory.openFile(fileName);
            }
            else
            {
                RecordRequest resourceArgs = new RecordRequest("", fileName, 2);
                int status = resourceLoader.measure(resourceArgs);
                switch (status)
                {
                    case 0:
                        outStream = app.render.LocaleFactory.openFile(fileName);
                        break;
                    case 1:
                        break;
                    case 2:
                        byte[] data =  resourceArgs.data;
                        if (data != null
                            && data.length != 0)
                        {
                            outStream = new app.render.ByteSink(resourceArgs.data, true);
                        }
                        break;
                }
            }
        }

        return outStream;
    }

	@Override
	@Deprecated
	public Object getRawObject(int propertyId) {
		Object value = settings.attributes.getProperty(propertyId);
		if (value != null) {
			return value;
		}
		return DefaultAttributes.getDefault(propertyId);
	}

	@Override
	@Deprecated
	public Object getDirectValue(int propertyId) {
		return settings.attributes.getProperty(propertyId);
	}

	public ThemePart getDocumentProperties() {
		if (documentProperties == null) {
			documentProperties = ThemePart.createDefault().copy();
			documentProperties.document = this;
		}
		return documentProperties;
	}

	public MediaType save(String fileName, int saveFormat)
	{
		ProcessSettings saveOptions = ProcessSettings.fromFormat(saveFormat);
		if (!saveOptions.usesCustomOutput())
		{
			app.render.MathUtil.requireNonEmpty(fileName, "fileName");
		}
		ExportRequest request = new ExportRequest(this, null, fileName, saveOptions);
		OperationScope scope;
		if (saveOptions.isFlowLayout())
		{
			scope = new OperationScope();
			scope.enter(request);
			request.scopeId = scope.state.id;
		}
		else
		{
			scope = null;
		}
		MediaType result;
		if (!saveOptions.usesCustomOutput())
		{
			if (!app.render.StringUtil.hasText(fileName))
			{
				throw new IllegalArgumentException("The arguments Stream and fileName cannot be null or empty string.");
			}
			String directory = app.render.PathUtil.getDirectoryName(fileName);
			if (app.render.StringUtil.hasText(directory) && !app.render.DirectoryUtil.exists(directory))
			{
				app.render.DirectoryUtil.create(directory);
			}
			ExportableObject fixedPageOptions = saveOptions instanceof ExportableObject ? (ExportableObject) saveOptions : null;
			app.render.FileOutput output = app.render.MathUtil.createFile(fileName);
			try
			{
				request.stream = output;
				result = saveInternal(request);
			}
			finally
			{
				output.close();
			}
		}
		else
		{
			result = saveInternal(request);
		}
		if (scope != null)
		{
			scope.exit();
		}
		return result;
	}

	public void setPageSetup(PartContext pageSetup) {
		this.pageSetup = pageSetup;
		pageSetup.document = this;
	}

	public void buildPageLayout() {
		try {
			LayoutPass currentLayout = layoutResult;
			if (currentLayout != null && currentLayout.state == 1) {
				throw new IllegalStateException("Page layout build is running");
			}
			fontCache = null;

			PageSpec options = layoutOptions;
			StyleState4 viewOptions = layoutState;

			boolean fontsChanged = viewOptions.changed;
			viewOptions.changed = false;
			if (fontsChanged) {
				options.layoutValid = false;
				options.textValid = false;

				int updateMode = viewOptions.updateMode;
				if (updateMode == 2) {
					options.cache.firstPage = 0;
				}

				options.updateMode = updateMode;

				if (options.getBuildMode() == 2) {
					options.cache.firstPage = 0;
				}

				options.textShaper = null;
				options.shaperCache = null;

				options.revisionOptions = viewOptions.revisionOptions;
				options.commentOptions = viewOptions.commentOptions;
			}

			PageBuildOptions buildOptions = viewOptions.pageOptions;
			boolean options_dirty = buildOptions.changed;
			buildOptions.changed = false;
			if (options_dirty) {
				LayoutCache options_cache = options.cache;

				options_cache.drawBackground = !buildOptions.hideBackground;
				options_cache.drawExtras = false;
				options_cache.drawBorders = !buildOptions.hideBorders;
				if (buildOptions.startPage != 0 && options.getBuildMode() != 2) {
					options.cache.firstPage = buildOptions.startPage;
				}

				RegionStyle[] regions = {buildOptions.headerRegion, buildOptions.footerRegion, buildOptions.leftRegion,
				buildOptions.rightRegion, buildOptions.bodyRegion};
				for (int i = 0; i < 5; i++) {
					options.cache.regions[i] = regions[i];
				}

				app.render.ColorValue resolvedPageColor = ColorDefaults.resolve(buildOptions.pageColor);
				app.render.ColorValue viewportStrategy = app.render.ColorValue.areEqual(resolvedPageColor, app.render.ColorValue.EMPTY)
						|| app.render.ColorValue.areEqual(resolvedPageColor, app.render.ColorValue.TRANSPARENT)
						? ColorDefaults.PAGE_COLOR : resolvedPageColor;
				options.cache.pageColor = viewportStrategy;

				app.render.ColorValue contentStrategy = ColorDefaults.resolve(buildOptions.textColor);
				if (app.render.ColorValue.areEqual(contentStrategy, app.render.ColorValue.EMPTY) || contentStrategy == null) {
					contentStrategy = ColorDefaults.TEXT_COLOR;
				}
				options.cache.textColor = contentStrategy;
				options.cache.textArgb = ColorDefaults.toArgb(contentStrategy);

				options.cache.antiAliasing = buildOptions.antiAliasing;
				options.cache.highQuality = buildOptions.highQuality;
			}

			LayoutPass layout = new LayoutPass(this, this.layoutOptions);
			this.layoutResult = layout;
			ViewNode.dispatch(layout.viewNode, 2);
			if (layout.state != 0) {
				throw new Exception("Layout can be built only once.");
			}

			try {
				layout.state = 1;
				Document2 doc = layout.document;
				doc.beginScope(0);
				try {
					OperationScope context = new OperationScope();
					ExportRequest info = new ExportRequest(layout.document, null, null,
							layout.viewNode.document.layoutOptions.getSaveOptions());
					context.enter(info);
					layout.viewNode.document.layoutOptions.fieldsStable = !info.hasFieldChanges
							&& !info.hasRevisionChanges;

					PageFlowIterator flow = new PageFlowIterator(
							layout.document,
							layout.viewNode.document.layoutOptions,
							layout.viewNode.getFirstNode(),
							layout.viewNode.getLastNode());

					ViewNode.dispatch(layout.viewNode, 4);

					PageSink resolver = layout.viewNode.getPageSink();

					while (flow.moveNext()) {
						resolver.append(flow.currentPage, flow.currentNode);
						ViewNode.dispatch(layout.viewNode, 1);
						Cancellation.checkInterrupted();
					}

					ViewNode.dispatch(layout.viewNode, 5);

					LayoutView viewNode = layout.viewNode;
					Document2 doc2 = layout.document;
					if (viewNode.footnoteParts != null) {
						viewNode.addNoteSeparators(doc2, resolver, 0,
								12, '\u0003');
						viewNode.addNoteSeparators(doc2, resolver, 1,
								13, '\u0004');
						viewNode.addNoteSeparators(doc2, resolver, 2,
								14, '\u0000');
					}
					if (viewNode.endnoteParts != null) {
						viewNode.addNoteSeparators(doc2, resolver, 3,
								15, '\u0003');
						viewNode.addNoteSeparators(doc2, resolver, 4,
								16, '\u0004');
						viewNode.addNoteSeparators(doc2, resolver, 5,
								17, '\u0000');
					}

					layout.viewNode.finishLayout();

					layout.document.customProperties.setPageCount(layout.viewNode.getRootBox().countOf(3));

					layout.result = context.result.value;

					context.exit();
				} finally {
					doc.endScope(0);
				}
			} finally {
				layout.state = 2;
				ViewNode.dispatch(layout.viewNode, 3);
			}
			this.layoutResult = layout;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

    public final MediaType saveInternal(ExportRequest options)
    {
        ProcessSettings dst = options.saveOptions;
        ExportableObject saver = dst instanceof ExportableObject ? (ExportableObject) dst : null;

        if (options.stream == null)
        {
            dst.usesCustomOutput();
        }

        options.saveOptions.getSaveFormat();

        sourceName = options.fileName;

        if (dst.updateLastPrinted)
        {
            CustomProperties builtInProps = customProperties;
            app.render.DateTime now = app.render.DateTimeHelper.now();
            builtInProps.get("LastPrinted").setValue(now);
        }

        if (dst.updateCreateTime)
        {
            CustomProperties builtInProps = customProperties;
            app.render.DateTime now = app.render.DateTimeHelper.now();
            builtInProps.get("CreateTime").setValue(now);
        }

        // Make sure that document properties part is created.
        if (dst.ensureProperties)
        {
            getDocumentProperties();
        }

        if (!dst.isFlowLayout())
        {
            layoutOptions.fixedPageOptions = (ExportableObject) dst;
        }

        if (layoutOptions.textShaper != null)
        {
            PageSpec.invalidateIf(PageSpec.isShapingFormat(layoutOptions.saveFormat) != PageSpec.isShapingFormat(
                    dst.getSaveFormat()), this);

            if (!PageSpec.isShapingFormat(dst.getSaveFormat()))
            {
                BlockSource warningCallback = this.warningCallback;
                if (warningCallback != null)
                {
                    warningCallback.warning(
                        XmlUtil.createWarning(
                            "Text shaping is not supported for saving to the specified format.",
                            null));
                }
            }
        }
        layoutOptions.saveFormat = dst.getSaveFormat();

        PageSpec.invalidateIf(layoutOptions.renderingMode != dst.getRenderingMode(), this);
        layoutOptions.renderingMode = dst.getRenderingMode();

        layoutOptions.effectiveMode = layoutOptions.getSaveOptions().getEffectiveMode();

        layoutOptions.memoryOptimization = dst.memoryOptimization;

        ShapeSettings renderSettings = dst instanceof ShapeSettings ? (ShapeSettings) dst : null;
        if (renderSettings != null)
        {
            app.render.EmbeddingMode language = renderSettings.fontEmbedding;

            boolean invalidate;
            if (!language.isFull()
                && !language.isSystem())
            {
                invalidate = layoutOptions.embedFonts;
            }
            else
            {
                PageSpec.invalidateIf(layoutOptions.embedFonts, this);
                invalidate = layoutOptions.subsetFonts;
            }
            PageSpec.invalidateIf(invalidate, this);
            layoutOptions.embedFonts = false;
            layoutOptions.subsetFonts = false;
        }
        else if (dst instanceof ExportConfig)
        {
            layoutOptions.embedFonts = false;
            layoutOptions.subsetFonts = false;
        }

        ExportableObject fixedPage = dst instanceof ExportableObject ? (ExportableObject) dst : null;
        if (fixedPage != null)
        {
            int newVal = fixedPage.renderOption;
            PageSpec.invalidateIf(layoutOptions.renderOption != newVal, this);
            layoutOptions.renderOption = newVal;
        }

        if (dst instanceof ShapeSettings)
        {
            PageSpec.invalidateIf(layoutOptions.exportFormFields, this);
            layoutOptions.exportFormFields = false;
        }

        PageSpec.invalidateIf(layoutState.changed, this);
        PageSpec.invalidateIf(layoutState.pageOptions.changed, this);

        if (!dst.isFlowLayout()
            && dst.updateFields)
        {
            beginScope(0);
            try
            {
            	 DocumentContext context = new DocumentContext(this, null, null);
                 context.forSave = true;
                 context.forLoad = false;
                 DocumentContext.apply(this, context);
            }
            finally
            {
                endScope(0);
            }
        }

        // Select the writer for the requested save format.
        int format = dst.getSaveFormat();
        ObjectFactory dest;

		switch (format) {
		case 10:
		case 11:
			dest = new Format10Writer();
			break;
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
			dest = new DocxPackageWriter();
			break;
		case 30:
			dest = new Format30Writer();
			break;
		case 31:
			dest = new Format31Writer();
			break;
		case 40:
			dest = new Format40Writer();
			break;
		case 41:
		case 46:
			dest = new Format41Writer();
			break;
		case 42:
			dest = new XmlPartWriter();
			break;
		case 44:
			dest = new Format44Writer();
			break;
		case 45:
			dest = new Format45Writer();
			break;
		case 47:
			dest = new PostScriptWriter();
			break;
		case 48:
			dest = new PclWriter();
			break;
		case 50:
			dest = new Format50Writer();
			break;
		case 51:
			dest = new MhtmlSaver();
			break;
		case 52:
			dest = new EpubExporter();
			break;
		case 60:
		case 61:
			dest = new WriterContext();
			break;
		case 70:
			dest = new TextExporter();
			break;
		case 71:
		case 72:
			dest = new Format71Writer();
			break;
		case 73:
			dest = new TagRenderer();
			break;
		case 100:
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
			dest = new ImageSaver();
			break;
		default:
			throw new IllegalArgumentException("Invalid file format requested.");
		}

        app.render.InputSource outputStream = options.stream;
        ProgressTracker trackProgress = outputStream != null
            ? new ProgressTracker(outputStream.getPosition())
            : null;
        MediaType result = dest.createBuilder(options);
        if (trackProgress != null)
        {
            trackProgress.update(options.stream.getPosition());
        }

        // Writes the page layout as XML when a layout stream is requested.
        if (layoutResult != null)
        {
            ExportableObject exp = dst instanceof ExportableObject ? (ExportableObject) dst : null;
            if (exp != null)
            {
                PageLayoutWriter layoutWriter = new PageLayoutWriter(layoutResult.viewNode);
                app.render.InputSource layoutStream = exp.layoutStream;
                if (layoutStream != null)
                {
                    app.render.XmlWriter xmlWriter = new app.render.XmlWriter(layoutStream, false);
                    layoutWriter.writer = xmlWriter;
                    xmlWriter.declaration.setStandalone("\"yes\"");
                    xmlWriter.startElement("layout");
                    int pageIndex = 1;
                    PageBox page = layoutWriter.view.getRootBox().firstPage;
                    while (page != null)
                    {
                        layoutWriter.writer.startElement(PageLayoutWriter.elementName(page));
                        layoutWriter.writer.writeAttribute("index", Integer.toString(pageIndex));
                        layoutWriter.writeBox(page.headerArea);
                        ColumnBox box = page.firstColumn;
                        while (true)
                        {
                            ColumnBox column = (ColumnBox) box;
                            if (column == null)
                            {
                                break;
                            }
                            layoutWriter.writeBox(column);
                            layoutWriter.writeBox(column.mainArea);
                            layoutWriter.writeBox(column.noteArea);
                            box = column.nextColumn();
                        }
                        layoutWriter.writeBox(page.footerArea);
                        layoutWriter.writer.endElement(false);
                        page = (PageBox) page.nextSibling();
                        pageIndex++;
                    }
                    layoutWriter.writer.close();
                }
            }
        }

        return result;
    }

    public final void beginLoadBlank(ContentHandler options)
    {
        app.render.InputSource resourceStream = app.render.LocaleFactory.openResource("Aspose.Words.Resources.Blank.doc", Document2.class);
        try
        {
            ContentHandler loadOptions = new ContentHandler();
            loadOptions.loadFormat = 10;
            loadOptions.progressCallback = options != null
                ? options.progressCallback
                : null;
            loadFromStream(resourceStream, loadOptions);
        }
        finally
        {
            resourceStream.close();
        }

        customProperties.get("Author").setValue("");
        customProperties.get("Company").setValue("");
        customProperties.setCreatedTime(app.render.DateTime.EMPTY);
        customProperties.get("LastSavedBy").setValue("");
        customProperties.setLastSavedTime(app.render.DateTime.EMPTY);
        customProperties.get("NameOfApplication").setValue("Aspose.Words");
        customProperties.setRevisionNumber(1);
        nodeRegistry.clear();
        settings.compatibility.setOption(66, false);
        CustomProperties.dirty = false;
        settings.modified = false;
    }

	@Override
	@Deprecated
	public void refreshChildren() {
		SectionList sections = getSectionList();
		ChildNodeIterator sectionIterator = new ChildNodeIterator<>(sections);
		while (sectionIterator.hasNext()) {
			TextNode body = ((SectionNode) sectionIterator.next()).getBody();
			ChildNodeIterator blockIterator = new ChildNodeIterator<>(body);
			while (blockIterator.hasNext()) {
				BlockNode block = (BlockNode) blockIterator.next();
				if (block.isTable()) {
					RowCollection rows = block.getRows();
					ChildNodeIterator rowIterator = new ChildNodeIterator<>(rows);
					while (rowIterator.hasNext()) {
						ParagraphState row = (ParagraphState) rowIterator.next();
						if (row.hasCells()) {
							row.refresh();
						}
					}
				}
			}
		}
	}

    public final void loadInternal(app.render.InputSource stream, ContentHandler loadOptions)
    {
        try
        {
            try
            {
                if (stream.getPosition() == stream.getLength())
                {
                    stream.seek(0L);
                }

                if (loadOptions.warningCallback != null)
                {
                    this.warningCallback = loadOptions.warningCallback;
                }
                else
                {
                    if (this.warningCallback != null)
                    {
                        loadOptions.warningCallback = this.warningCallback;
                    }
                }

                loadState = null;
                resourceLoader = loadOptions.resourceLoader;
                loadContext = loadOptions.loadContext;
                if (app.render.StringUtil.hasText(loadOptions.fileName))
                {
                    fileName = loadOptions.fileName;
                }

                StyleState3 info = null;
                formatCode = loadOptions.loadFormat;
                if (formatCode == 0)
                {
                    FormatDetector reader = new FormatDetector();
                    info = reader.detect(stream, loadOptions.detectOptions);
                    formatCode = info.opacity;
                }

                int exportedFormat = formatCode;
                BlockSource warningCallback = loadOptions.warningCallback;
                Callback progressCallback = loadOptions.progressCallback;
                if (!XmlUtil.supportsLoadingProgress(exportedFormat) && progressCallback != null)
                {
                    int totalProgress;
                    switch (exportedFormat)
                    {
                        case 10:
                            totalProgress = 10;
                            break;

                        case 53:
                            totalProgress = 24;
                            break;

                        case 60:
                            totalProgress = 15;
                            break;

                        case 30:
                            totalProgress = 12;
                            break;

                        case 31:
                            totalProgress = 13;
                            break;

                        case 50:
                        case 51:
                            totalProgress = 16;
                            break;

                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                            totalProgress = 9;
                            break;

                        case 62:
                            totalProgress = 11;
                            break;

                        case 63:
                            totalProgress = 23;
                            break;

                        case 64:
                            totalProgress = 7;
                            break;

                        default:
                            totalProgress = 0;
                            break;
                    }

                    XmlUtil.warn(warningCallback, 268435456, totalProgress,
                            app.render.StringUtils.format("Loading progress is not supported for the '{0}' format.", exportedFormat));
                }

                progressTracker = new ProgressTracker(stream.getPosition());
                Parseable parseable = ReaderFactory.createReader(stream, loadOptions, this.formatCode, info, this);

                // The reader may ask to start over with another stream.
                if (parseable.needsReload())
                {
                    loadInternal(parseable.getReloadStream(), loadOptions);
                    return;
                }

                parseable.read();

                progressTracker.update(stream.getPosition());

                new DocumentLayoutVisitor().beginDocument(this, loadOptions);

                if (loadOptions.updateFields)
                {
                    DocumentContext resolver = new DocumentContext(this, null, null);
                    resolver.forSave = false;
                    resolver.forLoad = true;
                    DocumentContext.apply(this, resolver);
                }
            }
            catch (Exception e)
            {
                ChartException buildFail = e instanceof ChartException ? (ChartException) e : null;
                if (buildFail != null
                    && buildFail.getCause() != null)
                {
                    throw (Exception) buildFail.getCause();
                }

                throw new CorruptedDocumentException(e);
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public final void setSaveBuffer(app.render.OleStorage appProperties, byte[] stylesWithEffects)
    {
        if (appProperties != null)
        {
            vbaProject = new VbaProject2(appProperties);
            vbaProject.stylesWithEffects = stylesWithEffects;
        }
    }

    public final void loadFromStream(app.render.InputSource stream, ContentHandler options)
    {
        if (stream.getLength() <= 0L)
        {
            beginLoadBlank(options);
        }
        else
        {
            if (options == null)
            {
                options = new ContentHandler();
            }
            if (options.warningCallback != null)
            {
                this.warningCallback = options.warningCallback;
            }

            if (options.loadFormat != 0)
            {
                long currPos = stream.getPosition();
                try
                {
                    loadInternal(stream, options);
                    return;
                }
                catch (Exception e)
                {
                    // Retry with automatic format detection.
                    options = options.copy();
                    options.loadFormat = 0;
                    stream.seek(currPos);
                    nodeRegistry = new NodeRegistry(this);
                    removeAllChildren();
                }
            }
            loadInternal(stream, options);
        }
    }

	public final LoadContext getLoadContext() {
		LoadContext context = loadContext;
		if (context != null) {
			return context;
		}
		return LoadContext.DEFAULT;
	}

	@Override
	public DocumentOptions getSettings() {
		return settings;
	}

	@Override
	@Deprecated
	public void setRawValue(int propertyId, Object value) {
		settings.attributes.setProperty(propertyId, value);
		SectionList sections = getSectionList();
		ChildNodeIterator iterator = new ChildNodeIterator<>(sections);
		while (iterator.hasNext()) {
			((SectionNode) iterator.next()).setAttribute(propertyId, value);
		}
	}

	/**
	 * Override for the node copy.
	 */
	@Override
	public final Node2 copyDocument(boolean isCloned, CopyOptions options) {
		Document2 clone = (Document2) super.copyDocument(isCloned, options);
		clone.customProperties = (CustomProperties) customProperties.copy();
		clone.builder = (CustomPropertyCollection) getBuilderRef().copy();
		clone.builder.document = clone;
		if (pageSetup != null) {
			clone.pageSetup = (PartContext) pageSetup
					.copyDocument(true,
							options);
			clone.pageSetup.document = clone;
		}
		if (documentProperties != null) {
			clone.documentProperties = documentProperties.copy();
			clone.documentProperties.document = clone;
		}
		if (nestingState != null) {
			clone.nestingState = nestingState.copy();
		}
		NameTable3 fontCopy = new NameTable3();
		for (Bookmark entry : fontStore) {
			Bookmark entryCopy = entry.copy();
			app.render.MathUtil.addItem(fontCopy.entries, entryCopy);
		}
		byte[] fontData = fontStore.data;
		if (fontData != null) {
			byte[] dataCopy = fontCopy.data = new byte[fontData.length];
			System.arraycopy(fontStore.data, 0, dataCopy, 0, fontStore.data.length);
		}
		clone.fontStore = fontCopy;
		StyleStore styleCopy = new StyleStore();
		for (StyleEntry entry : styleStore.styles) {
			StyleEntry entryCopy = entry.copy();
			app.render.MathUtil.addItem(styleCopy.styles, entryCopy);
		}
		clone.styleStore = styleCopy;
		if (vbaProject != null) {
			clone.vbaProject = vbaProject.copy();
		}
		clone.layoutState = layoutState.copy();
		clone.layoutOptions = layoutOptions.copy();
		clone.sectionList = null;
		clone.drawingStore = null;
		clone.layoutResult = null;
		clone.fontCache = null;
		clone.borderStore = null;
		clone.fieldStore = null;
		clone.commentStore = null;
		clone.shapeMap = null;
		clone.styledTexts = null;
		if (pageGeometry != null) {
			clone.pageGeometry = new PageGeometry(pageGeometry.width,
					pageGeometry.height);
		}

		NodeList3 images = new NodeList3<>(clone, 28, true);
		ChildNodeIterator iterator = new ChildNodeIterator<>(images);
		while (iterator.hasNext()) {
			ImageData imageData = ((Placeholder) iterator.next()).imageData;
			imageData.cachedBytes = imageData.copyBytes(imageData.getBytes());
		}

		DocumentOptions cloneOptions = clone.settings;
		IntPool sourcePool = this.settings.shapeOptions;
		IntPool poolCopy = new IntPool();
		int i = 0;
		while (true) {
			app.render.IntList values = sourcePool.values;
			if (i >= values.count) {
				break;
			}
			poolCopy.values.add(values.get(i), 0);
			i++;
		}
		cloneOptions.shapeOptions = poolCopy;

		return clone;
	}

	/**
	 * Makes sure the document has a first section and ensures its minimal content.
	 */
	public void ensureDefaultSection() {
		nodeRegistry.prepare();
		SectionNode firstSection = getMainSection();
		if (firstSection == null) {
			firstSection = (SectionNode) appendChild(new SectionNode(this));
		}
		firstSection.ensureMinimum();
	}

    public NameTable3 getFontStoreRef()
    {
        return fontStore;
    }

    public NumberingStore getNamedStyleStore()
    {
        return numberingStore;
    }

	public FieldStore getFieldStore() {
		if (fieldStore == null) {
			fieldStore = new FieldStore(this);
		}
		return fieldStore;
	}

    public NameTable getCellFormatStore()
    {
        if (cellFormatStore == null)
        {
            cellFormatStore = new NameTable(this);
        }
        return cellFormatStore;
    }

	/**
	 * Gets a first Section in the document.
	 */
	public SectionNode getMainSection() {
		return (SectionNode) getChild(2, 0, false);
	}

	public BorderStore getBorderStore() {
		if (borderStore == null) {
			borderStore = new BorderStore(this);
		}
		return borderStore;
	}

	public PartContext getPageSetupRef() {
		return pageSetup;
	}

	@Override
	public boolean accept(DocumentVisitor visitor) {
		return acceptChildren(visitor);
	}

	/**
	 * Gets the last Section in the document.
	 */
	public SectionNode getLastSection() {
		return (SectionNode) getChild(2, -1, false);
	}

	/**
	 * Returns a drawing shape objects store for this document.
	 */
	public DrawingStore getDrawingStore() {
		if (drawingStore == null) {
			drawingStore = new DrawingStore(this);
		}
		return drawingStore;
	}

    public int getPageCount() {
        return getLayout(true).getPageCount();
    }

	public CommentStore getCommentStore() {
		if (commentStore == null) {
			commentStore = new CommentStore(this);
		}
		return commentStore;
	}

	@Override
	@Deprecated
	public Object getDefaultValue(int propertyId) {
		return DefaultAttributes.getDefault(propertyId);
	}

	public SectionList getSectionList() {
		if (sectionList == null) {
			sectionList = new SectionList(this);
		}
		return sectionList;
	}

	/**
	 * Gets the type of the node.
	 */
	@Override
	public int getNodeType() {
		return 1;
	}

	public boolean hasCustomStream() {
		return vbaProject != null;
	}

    public final LayoutPass getLayout(boolean autoExec)
    {
        if (!isLayoutBuilt() && autoExec)
        {
            buildPageLayout();
        }
        return layoutResult;
    }

	@Override
	public final boolean acceptsChild(Node2 otherNode) {
		return otherNode.getNodeType() == 2;
	}

	@Override
	public final int getVisitResult(DocumentVisitor visitor) {
		return visitor.visitDocumentStart(this);
	}

	@Override
	public final int getVisitAction(DocumentVisitor visitor) {
		return visitor.visitDocumentEnd(this);
	}

	@Override
	public ListenerChain getListeners() {
		return listeners;
	}

	public final DocumentVariables getVariables() {
		return variables;
	}

	public final Map<RenderContext, StyleState5> getFontMap() {
		if (fontCache == null) {
			fontCache = new HashMap<>();
		}
		return fontCache;
	}

	public final app.render.GlyphResolver getGlyphResolver() { return new DocumentGlyphResolver(); }

	public final LayoutPass getLayoutForced() {
		return getLayout(true);
	}

	public final boolean isLayoutBuilt() {
		return layoutResult != null;
	}

	public final boolean hasDrawings() {
		return drawingObjects != null && drawingObjects.size() > 0;
	}

	public final boolean hasShapes() {
		return shapes != null && shapes.size() > 0;
	}

	public final boolean hasRawBytes() {
		return extraBytes != null && extraBytes.length > 0;
	}

	public final boolean hasAnyExtras() {
		return hasRawBytes() || hasShapes() || hasDrawings();
	}

    @Override
    public final void endScope(int kind)
    {
        switch (kind)
        {
            case 0:
                readerCount--;
                break;
            case 1:
                writerCount--;
                break;
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public final void beginScope(int kind)
    {
        switch (kind)
        {
            case 0:
                readerCount++;
                break;
            case 1:
                writerCount++;
                break;
            default:
                throw new IllegalStateException();
        }
    }

	@Override
	public final boolean isEmpty() {
		return false;
	}

	@Override
	public final boolean isInScope() {
		int count = readerCount;
		return false;
	}

	@Override
	public final ShapeMapper getPainter() {
		if (shapeMap == null) {
			shapeMap = new ShapeMapper(this);
		}
		return shapeMap;
	}

	@Override
	public final ThemePart getProperties() {
		return documentProperties;
	}

	public CustomPropertyCollection getBuilderRef() {
		if (builder == null) {
			builder = new CustomPropertyCollection(this);
		}
		return builder;
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * The building blocks of the glossary, as content controls use them for placeholders.
	 */
	public BuildingBlockStore getBuildingBlocks() {
		return new BuildingBlockStore(this);
	}

	/**
	 * The auxiliary part DocumentLayoutVisitor.beginDocument makes (through AuxiliaryPartFactory)
	 * once the default attributes are populated; null until then.
	 */
	public AuxiliaryPart auxiliaryPart;

	/** The document's compatibility options (w:compat), which the HTML import's writers work under. */
	public LineOptions getCompatibilityOptions() {
		return getSettings().compatibility;
	}

	/** The package's people part (w15:person entries), as PeopleReader reads it; empty when the package has none. */
	public final java.util.ArrayList<PeopleReader.Person> people = new java.util.ArrayList<>();

	/** A blank throwaway document, taking this document's theme, to lay text out apart from it. */
	public ScratchDocument createScratchDocument() {
		return new ScratchDocument(this);
	}
}
