package app.document;

import app.render.MimeTypes;
import app.render.PackagePart;
import app.common.Holder;
import app.render.BitOps;
import app.document.core.BookmarkIdMap;
import app.render.ByteReader;
import app.render.ByteSink;
import app.render.ByteArray;
import app.render.ByteUtil;
import app.render.CharsetInfo;
import app.render.Color2;
import app.render.DateTime;
import app.render.GraphicsUtils;
import app.document.core.GuidGen;
import app.render.IdMapping;
import app.render.IndexedNodeMap;
import app.render.IntSet;
import app.document.core.LocaleUtils;
import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.ObjectStack;
import app.render.CompoundFile;
import app.render.ObjectIntMap;
import app.document.core.PartNameResolver;
import app.document.common.Relationship;
import app.render.PathUtil;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.UrlUtil;
import app.document.util.HyperlinkAddress;
import app.render.XmlWriter;
import app.util.CommonUtils;
import app.render.ImageCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class DocxExporter extends DocumentVisitor implements SignatureProvider, SettingsSource
{
	public BlockSource exportOptions;
	public HashMap<Paragraph, ObjectStack<String>> openTags = new HashMap<>();
	public ObjectStack<ShapeNode> deferredRuns = new ObjectStack<>();
	public IndexedNodeMap<MarkupStart> rangeById = new IndexedNodeMap<>(0);
	
	public DocxPackageWriter exportContext;
	
	public BaseNode2 document;
	public IndexedNodeMap<String> styleNames;
	public ExportState relationshipIndex;
	public FieldTracker fieldTracker;
	public FieldHandler fieldHandler;
	public ObjectIntMap<Paragraph> paraIds = new ObjectIntMap<>();
	public BookmarkIdMap bookmarkIds = new BookmarkIdMap(false);
	public IdMapping idMap = new IdMapping();
	public ObjectStack<XmlWriter> writerStack = new ObjectStack<>();
	public int headerCount;
	public int footerCount;
	public CommentParts commentParts;
	public int fallbackDepth;
	public FootnoteState footnoteState;
	public RenderContext pendingElement;
	public Paragraph currentParagraph;
	public SectionNode currentRun;
	public PackagePart mainPart;
	public NotePart footnoteWriter;
	public NotePart endnoteWriter;
	public XmlWriter currentWriter;
	
	public int idCounter;
	
	public DocxExporter(DocxPackageWriter exportContext, BaseNode2 document, BlockSource exportOptions)
	{
		this.exportContext = exportContext;
		this.document = document;
		this.relationshipIndex = new ExportState(this.document.styles);
		FieldTracker tracker = this.fieldTracker = new FieldTracker(this);
		this.fieldHandler = new FieldHandler(this, tracker);
		this.exportOptions = exportOptions;
	}
	
	public static void copyRelationships(PackagePart sourcePart, HashMap<String, PackagePart> renderContentIndex, PackagePart toPart, DocxExporter exporter)
	{
		for (Relationship rel : sourcePart.relations)
		{
			boolean external = rel.external;
			if (external)
			{
				toPart.relations.add(rel.id, rel.type, rel.target, external);
				continue;
			}
			
			String relTargetName = toPart.resolveTargetName(rel);
			
			// Give the copied part a unique name if the name is already taken.
			if (exporter.exportContext.partIndex.findPart(relTargetName) != null)
				relTargetName = PathUtil.replaceFileName(relTargetName, GuidGen.newGuid().toString() + 
					PathUtil.getExtension(relTargetName));

			PackagePart sourceTarget = GraphicsUtils.getValue(renderContentIndex, rel.id);
			PackagePart targetPart = new PackagePart(relTargetName, sourceTarget.contentType);
			targetPart.stream = sourceTarget.stream;
			exporter.exportContext.partIndex.partStore.partsByName.put(targetPart.name, targetPart);
			String resolvedRel = PartNameResolver.makeRelative(toPart.name, relTargetName);
			toPart.relations.add(rel.id, rel.type, resolvedRel, rel.external);
		}
	}
	
	public static void writeTextRun(XmlWriter writer, Footnote footnote)
	{
		boolean handled = false;
		
		if (footnote.mark.length() == 1)
		{
			char current = footnote.mark.charAt(0);
			
			if (current == '\u000b')
			{
				CommonUtils.writeSimpleElement(writer, "w:br", footnote.mark, false);
				handled = true;
			}
			if (current == '\t')
			{
				CommonUtils.writeSimpleElement(writer, "w:tab", null, false);
				handled = true;
			}
			else if (StringUtil.isSymbolChar(current))
			{
				if (writer.startElementWithAttributes("w:sym", "w:font", footnote.properties.getSymbolFont(), "w:char", NumberFormatter.toHex4(current)))
					writer.endElement(false);
				handled = true;
			}
		}
		
		if (!handled)
		{
			writer.startElementWithAttributes(footnote.isDeleted() ? "w:delText" : footnote.properties.isFieldCode() ? "w:instrText" : "w:t", "xml:space", "preserve");
			writer.writeText(footnote.mark);
			writer.endElement(false);
		}
	}
	
	public static String drawingPrefix(RenderContext d)
	{
		if (d.markupLanguage == 1)
			return "v";
		
		switch (d.shapeInfo.getDrawingType())
		{
			case 8:
				return "wps";
			case 9:
				return "wpg";
			case 10:
				return "wpc";
			case 11:
				return "wpi";
			case 13:
				return "cx1";
			default:
				throw new IllegalArgumentException("Unexpected DrawingML type.");
		}
	}
	
	@Override
	@Deprecated
	public final String addExternalLink(String link)
	{
		return this.currentWriter.part.relations.getOrAddRelationship(
			this.exportContext.relationshipTypes().image(), 
			UrlUtil.encode(link), 
			true);
	}
	
	@Override
	public int visitRangeStartSegment(MarkupStart p0)
	{
		StructuredDocumentTag list = p0.getSdt();
		MarkupEnd lastSeg = p0.getEndMarker();

		if (MathUtil.bothNonNull(list, lastSeg) && 
			StructuredDocumentTag.isComplete(p0, lastSeg))
		{
			BitmapUtil.writeRangeStart(list, this);
			this.rangeById.put(p0.getId(), p0, true);
		}
		
		return 0;
	}
	
	@Override
	@Deprecated
	public int visitFileReference(FileReference element)
	{
		DocxPackageWriter context = this.exportContext;
		String rId = context.partIndex.getRelatedPart(null, context.relationshipTypes().getPartName()).relations.getOrAddRelationship(
			this.exportContext.relationshipTypes().getRelationshipId(29), UrlUtil.encode(element.fileName), true);
		XmlWriter w = this.currentWriter;
		w.startElement("w:subDoc");
		w.writeAttribute("r:id", rId);
		w.endElement(false);
		return 0;
	}
	
	@Override
	@Deprecated
	public int visitTableEnd(Pass2 table)
	{
		this.currentWriter.endElement(false);
		return 0;
	}
	
	@Override
	@Deprecated
	public int visitTableStart(Pass2 table)
	{
		this.currentWriter.startElement("w:tbl");
		TablePropertiesWriter.write(table.getTableFormat().properties, true, false, this);
		table.updateGrid();
		TableGridWriter.write(this.currentWriter, table);
		return 0;
	}
	
	@Override
	@Deprecated
	public final int visitMoveToRangeStart(RangeDetails range)
	{
		this.currentWriter.startElement("w:moveToRangeStart");
		writeRangeAttributes(range);
		this.currentWriter.endElement(false);
		
		return 0;
	}
	
	@Override
	@Deprecated
	public final int visitMoveFromRangeStart(RangeDetails range)
	{
		this.currentWriter.startElement("w:moveFromRangeStart");
		writeRangeAttributes(range);
		this.currentWriter.endElement(false);
		return 0;
	}
	
	@Override
	public int visitPositionalTab(PositionalTab tab)
	{
		this.currentWriter.startElement("w:r");
		this.currentWriter.startElement("w:ptab");
		XmlWriter w = this.currentWriter;
		int relativeTo = tab.relativeTo;
		w.writeOptionalAttribute("w:relativeTo", ValueFormats.ptabRelativeTo.getName(relativeTo, ""));
		XmlWriter w2 = this.currentWriter;
		int alignment = tab.alignment;
		w2.writeOptionalAttribute("w:alignment", ValueFormats.ptabAlignment.getName(alignment, ""));
		XmlWriter w3 = this.currentWriter;
		int leader = tab.leader;
		w3.writeOptionalAttribute("w:leader", ValueFormats.ptabLeader.getName(leader, ""));
		this.currentWriter.endElement(false);
		this.currentWriter.endElement(false);
		return 0;
	}
	
	public final int mapId(int id)
	{
		int index = this.idMap.get(id);
		if (!IdMapping.isMissing(index))
			return index;
		
		index = this.nextId();
		this.idMap.put(id, index, false);
		return index;
	}
	
	public final XmlWriter createPart(String partName, String contentType, String sourceRelType)
	{
		Holder outRel = new Holder<>(null);
		return this.createPartWriter(this.mainPart, partName, contentType, sourceRelType, outRel);
	}
	
	@Override
	@Deprecated
	public int visitBookmarkEnd(EndNode end)
	{
		int id = this.bookmarkIds.get(end.name);
		
		if (BookmarkIdMap.isMissing(id))
			throw new IllegalStateException();
		
		this.currentWriter.startElement("w:bookmarkEnd");
		this.currentWriter.writeIntAttribute("w:id", id);
		this.writeDisplacedBy(end);
		this.currentWriter.endElement(false);
		
		return 0;
	}

	public final void writeSettings()
	{
		this.mainPart = this.createMainPart();
		this.footnoteWriter = new NotePart(0, this);
		endnoteWriter = new NotePart(1, this);
		BaseNode2 docNode = this.getDocument();
		DocumentOptions settings = docNode.settings;
		Settings4 view = settings.tocOptions;
		int compat = this.getCompliance();
		boolean useWordMlOdd = compat != 0;
		XmlWriter writer = this.createPart("settings.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.settings+xml", this.getRelationshipTypes().getRelationshipId(8));
		this.pushWriter(writer);
		writer.declaration.setStandalone("\"yes\"");
		writer.startElement("w:settings");

		if (writer.writesNamespaces())
			writer.writeMarkupCompatibilityNamespace();
		
		writer.writeAttribute("xmlns:o", "urn:schemas-microsoft-com:office:office");
		writer.writeAttribute("xmlns:r", writer.namespaces.relationships());
		writer.writeAttribute("xmlns:m", writer.namespaces.math());
		writer.writeAttribute("xmlns:v", "urn:schemas-microsoft-com:vml");
		writer.writeAttribute("xmlns:w10", "urn:schemas-microsoft-com:office:word");
		writer.writeAttribute("xmlns:w", writer.namespaces.wordprocessing());
		
		if (writer.writesNamespaces())
		{
			writer.writeOfficeNamespaces();
			writer.writeWordNamespaces();
		}
		
		writer.writeAttribute("xmlns:sl", writer.namespaces.get(3));
		
		if (writer.writesNamespaces())
			writer.writeIgnorableNamespaces(false);
		
		writer.writeOnOff("w:hideSpellingErrors", settings.overwriteFiles);
		writer.writeOnOff("w:hideGrammaticalErrors", settings.prefixIndent);
		WriteProtection protection = settings.writeProtection;
		
		if (protection.recommended || protection.hasPassword())
		{
			writer.startElement("w:writeProtection");
			writer.writeBooleanAttribute("w:recommended", protection.recommended);
			protection.computeHash();
			ProtectionHash.writeHash(protection.hash, writer);
			writer.endElement(false);
		}
		
		writer.writeValElement("w:view", DocOptions.viewModeName(view.precision));
		writer.startElement("w:zoom");
		int scalingMode = view.offset;
		
		if (scalingMode != 0)
			writer.writeOptionalAttribute("w:val", DocOptions.scalingOptions.nameOf(scalingMode, "none"));
		
		String percentVal = NumberFormatter.toIntString(view.scale);
		writer.writeOptionalAttribute("w:percent", compat == 2 ? StringUtils.append(percentVal, "%") : percentVal);
		writer.endElement(false);
		writer.writeOnOff("w:removePersonalInformation", settings.bidi);
		writer.writeOnOff("w:removeDateAndTime", settings.removeDateAndTime);
		writer.writeOnOff("w:doNotDisplayPageBoundaries", view.enabled);
		writer.writeOnOff("w:displayBackgroundShape", view.frozen);
		writer.writeOnOff("w:printPostScriptOverText", settings.compressImages);
		writer.writeOnOff("w:printFractionalCharacterWidth", settings.debugMode);
		writer.writeOnOff("w:printFormsData", settings.emptyCells);
		BaseNode2 fontDocument = this.getDocument();
		XmlWriter fontWriter = this.currentWriter;
		DocumentOptions displaySettings = fontDocument.settings;
		fontWriter.writeOnOff("w:embedTrueTypeFonts", displaySettings.firstPageOnly);
		fontWriter.writeOnOff("w:embedSystemFonts", displaySettings.gridLines);
		fontWriter.writeOnOff("w:saveSubsetFonts", displaySettings.headerRow);
		writer.writeOnOff("w:saveFormsData", settings.indentFirst);
		writer.writeOnOff("w:mirrorMargins", settings.weight == 1);
		writer.writeOnOff("w:alignBordersAndEdges", settings.joinParagraphs);
		writer.writeOnOff("w:bordersDoNotSurroundHeader", settings.kerning);
		writer.writeOnOff("w:bordersDoNotSurroundFooter", settings.leftToRight);
		writer.writeOnOff("w:gutterAtTop", settings.manualBreaks);
		
		if (writer.startElementWithAttributes("w:proofState", "w:spelling",
				settings.outlineLevel != 1 ? "" : "clean", 
				"w:grammar",
				settings.pageOrder != 1 ? "" : "clean"))
			writer.endElement(false);
		
		writer.writeOnOff("w:formsDesign", view.dirty);
		
		BitmapUtil.writeRelationshipElement(writer, "w:attachedTemplate", settings.fileTitle, this.getRelationshipTypes().getRelationshipId(36));
		writer.writeOnOff("w:linkStyles", settings.linkStyles);
		
		// Don't emit StylePaneFilter if default.
		if (settings.tabSettings.flags != 20516) 
		{
			writer.startElement("w:stylePaneFormatFilter");

			if (compat < 2)
				writer.writeAttribute("w:val", NumberFormatter.toHex4(settings.tabSettings.flags));
			if (useWordMlOdd)
			{
				BitFlags u = settings.tabSettings;
				writer.writeAttribute("w:allStyles", BitOps.hasFlag(u.flags, 1) ? "1" : "0");
				writer.writeAttribute("w:alternateStyleNames", BitOps.hasFlag(u.flags, 32768) ? "1" : "0");
				writer.writeAttribute("w:clearFormatting", BitOps.hasFlag(u.flags, 4096) ? "1" : "0");
				writer.writeAttribute("w:customStyles", BitOps.hasFlag(u.flags, 2) ? "1" : "0");
				writer.writeAttribute("w:directFormattingOnNumbering", BitOps.hasFlag(u.flags, 1024) ? "1" : "0");
				writer.writeAttribute("w:directFormattingOnParagraphs", BitOps.hasFlag(u.flags, 512) ? "1" : "0");
				writer.writeAttribute("w:directFormattingOnRuns", BitOps.hasFlag(u.flags, 256) ? "1" : "0");
				writer.writeAttribute("w:directFormattingOnTables", BitOps.hasFlag(u.flags, 2048) ? "1" : "0");
				writer.writeAttribute("w:headingStyles", BitOps.hasFlag(u.flags, 32) ? "1" : "0");
				writer.writeAttribute("w:latentStyles", BitOps.hasFlag(u.flags, 4) ? "1" : "0");
				writer.writeAttribute("w:numberingStyles", BitOps.hasFlag(u.flags, 64) ? "1" : "0");
				writer.writeAttribute("w:stylesInUse", BitOps.hasFlag(u.flags, 8) ? "1" : "0");
				writer.writeAttribute("w:tableStyles", BitOps.hasFlag(u.flags, 128) ? "1" : "0");
				writer.writeAttribute("w:top3HeadingStyles", BitOps.hasFlag(u.flags, 8192) ? "1" : "0");
				writer.writeAttribute("w:visibleStyles", BitOps.hasFlag(u.flags, 16384) ? "1" : "0");
			}
			writer.endElement(false);
		}
		
		int styleSort = settings.styleSortMethod;
		
		if (styleSort != 2)
		{
			if (!useWordMlOdd)
				writer.writeValElement("w:stylePaneSortMethod", NumberFormatter.toHex4(FillParser.toLegacySortValue(styleSort)));
			else
				writer.writeValElement("w:stylePaneSortMethod", DocOptions.styleProperties.nameOf(styleSort, "default"));
		}

		int docType = settings.zOrder;
		writer.writeValElement("w:documentType", DocOptions.documentTypes.nameOf(docType, ""));
		
		MailMergeWriter revisionWriter = new MailMergeWriter();
		MailMergeSettings revisionOptions = settings.tableOptions;
		revisionWriter.packageDoc = this;
		revisionWriter.write(revisionOptions, this);
		
		if (!(settings.showComments && settings.showFormatting && settings.showInkAnnotations && settings.showInsDel && settings.showMarkup))
		{
			writer.startElement("w:revisionView");
			writer.writeAttribute("w:comments", settings.showComments ? "1" : "0");
			writer.writeAttribute("w:formatting", settings.showFormatting ? "1" : "0");
			writer.writeAttribute("w:inkAnnotations", settings.showInkAnnotations ? "1" : "0");
			writer.writeAttribute("w:insDel", settings.showInsDel ? "1" : "0");
			writer.writeAttribute("w:markup", settings.showMarkup ? "1" : "0");
			writer.endElement(false);
		}
		
		writer.writeOnOff("w:trackRevisions", settings.boldHeadings);
		
		writer.writeOnOff("w:doNotTrackMoves", getSaveOptions().supportsMoveTracking ? settings.doNotTrackMoves : true);
		writer.writeOnOff("w:doNotTrackFormatting", settings.doNotTrackFormatting);
		
		ProtectionSettings prot = settings.listOptions;
		
		if (prot.editType != -1 || prot.formatting)
		{
			writer.startElement("w:documentProtection");
			if (prot.editType != -1)
				writer.writeOptionalAttribute("w:edit", DocOptions.markupOptions.nameOf(prot.editType, "none"));
			writer.writeBooleanAttribute("w:formatting", prot.formatting);
			writer.writeAttribute("w:enforcement", !prot.enforcement ? "0" : "1");
			prot.computeHash();
			ProtectionHash.writeHash(prot.hash, writer);
			writer.endElement(false);
		}
		
		writer.writeOnOff("w:autoFormatOverride", settings.listOptions.autoFormatOverride);
		writer.writeOnOff("w:styleLockTheme", settings.styleLockTheme);
		writer.writeOnOff("w:styleLockQFSet", settings.styleLockQFSet);
		writer.writeMeasureElement("w:defaultTabStop", settings.pageWidthTwips);
		
		int styleId = settings.startIndex;
		
		if (styleId != 0 && docNode.styles.getById(styleId, false) != null)
			writer.writeValElement("w:clickAndTypeStyle", getStyleName(styleId));
		
		styleId = settings.flagMask;
		
		if (styleId != 12287 &&
			docNode.styles.getById(styleId, false) != null)
			writer.writeValElement("w:defaultTableStyle", getStyleName(styleId));
		
		writer.writeOnOff("w:updateFields", settings.updateFields);
		writer.writeOnOff("w:forceUpgrade", settings.forceUpgrade);
		LayoutOptions2 hs = settings.borderOptions;
		writer.writeOnOff("w:autoHyphenation", hs.dirty);
		writer.writeIntElement("w:consecutiveHyphenLimit", hs.startIndex);
		int hyphenZone = hs.rotationDegrees;
		
		if (hyphenZone != 360)
			writer.writeMeasureElement("w:hyphenationZone", hyphenZone);
		
		writer.writeOnOff("w:doNotHyphenateCaps", !hs.enabled);
		writer.writeOnOff("w:showEnvelope", settings.pageNumbered);
		writer.writeOnOff("w:evenAndOddHeaders", settings.quoteStyle);
		boolean printBookFold = settings.weight == 3;
		boolean printBookFoldRev = settings.weight == 4;
		writer.writeOnOff("w:bookFoldRevPrinting", printBookFoldRev);
		writer.writeOnOff("w:bookFoldPrinting", printBookFold);
		
		if (printBookFold || printBookFoldRev)
			writer.writeMeasureElement("w:bookFoldPrintingSheets", settings.rowHeight);
		
		int gridDim;
		
		if ((gridDim = settings.leftIndent) != 180)
			writer.writeMeasureElement("w:drawingGridHorizontalSpacing", gridDim);
		
		if ((gridDim = settings.rightIndent) != 180)
			writer.writeMeasureElement("w:drawingGridVerticalSpacing", gridDim);
		
		if ((gridDim = settings.spacingBefore) != 1)
			writer.writeMeasureElement("w:displayHorizontalDrawingGridEvery", gridDim);
		
		if ((gridDim = settings.spacingAfter) != 1)
			writer.writeMeasureElement("w:displayVerticalDrawingGridEvery", gridDim);
		
		writer.writeOnOff("w:doNotUseMarginsForDrawingGridOrigin", settings.autoFit);
		
		// The grid origin is only meaningful when margins are not used for it.
		if (settings.autoFit)
		{
			if ((gridDim = settings.maxWidth) != 1800)
				writer.writeMeasureElement("w:drawingGridHorizontalOrigin", gridDim);
			
			if ((gridDim = settings.minWidth) != 1440)
				writer.writeMeasureElement("w:drawingGridVerticalOrigin", gridDim);
		}
		
		writer.writeOnOff("w:doNotShadeFormData", settings.zeroMargins);
		writer.writeOnOff("w:noPunctuationKerning", !settings.compactLists);
		int spacingMode = settings.baselineShift;
		writer.writeValElement("w:characterSpacingControl", DocOptions.compressionOptions.nameOf(spacingMode, "DontCompress"));
		writer.writeOnOff("w:printTwoOnOne", settings.weight == 2);
		writer.writeOnOff("w:strictFirstAndLastChars", settings.cacheFonts);
		
		int defLang = settings.defaultTabWidth;
		WordMlWriter.writeLineBreakRules(settings, writer, defLang == 0 ? 
				"en-US" : 
				LocaleUtils.getName(defLang, true));
		
		writer.writeOnOff("w:doNotEmbedSmartTags", settings.doNotEmbedSmartTags);
		writer.writeOnOff("w:doNotValidateAgainstSchema", !settings.showPreview);
		writer.writeOnOff("w:saveInvalidXml", settings.shadowText);
		writer.writeOnOff("w:ignoreMixedContent", settings.validateInput);
		writer.writeOnOff("w:alwaysShowPlaceholderText", settings.wrapText);
		writer.writeOnOff("w:doNotDemarcateInvalidXml", settings.xmlHeaders);
		writer.writeOnOff("w:saveXmlDataOnly", settings.saveXmlDataOnly);
		writer.writeOnOff("w:useXSLTWhenSaving", settings.yieldTiming);
		BitmapUtil.writeRelationshipElement(writer, "w:saveThroughXslt", settings.zipPath, this.getRelationshipTypes().getRelationshipId(51));
		writer.writeOnOff("w:showXMLTags", settings.showXmlTags);
		writer.writeOnOff("w:alwaysMergeEmptyNamespace", settings.autoFormat);
		FootnoteOptions phs = settings.frameOptions;
		this.footnoteWriter.setProperties(phs, true);
		endnoteWriter.setProperties(phs, true);
		
		LineOptions cs = settings.compatibility;
		writer.startElement("w:compat");

		if (compat == 2)
		{
			writer.writeOnOff("w:spaceForUL", cs.spaceForUl());
			writer.writeOnOff("w:balanceSingleByteDoubleByteWidth", cs.balanceSingleByteDoubleByteWidth());
			writer.writeOnOff("w:doNotLeaveBackslashAlone", cs.doNotLeaveBackslashAlone());
			writer.writeOnOff("w:ulTrailSpace", cs.ulTrailSpace());
			writer.writeOnOff("w:doNotExpandShiftReturn", cs.doNotExpandShiftReturn());
			writer.writeOnOff("w:adjustLineHeightInTable", cs.adjustLineHeightInTable());
			writer.writeOnOff("w:applyBreakingRules", cs.applyBreakingRules());
		}
		else
		{
			writer.writeOnOff("w:useSingleBorderforContiguousCells", cs.useSingleBorderForContiguousCells());
			writer.writeOnOff("w:wpJustification", cs.wpJustification());
			writer.writeOnOff("w:noTabHangInd", cs.noTabHangInd());
			writer.writeOnOff("w:noLeading", cs.noLeading());
			writer.writeOnOff("w:spaceForUL", cs.spaceForUl());
			writer.writeOnOff("w:noColumnBalance", cs.noColumnBalance());
			writer.writeOnOff("w:balanceSingleByteDoubleByteWidth", cs.balanceSingleByteDoubleByteWidth());
			writer.writeOnOff("w:noExtraLineSpacing", cs.noExtraLineSpacing());
			writer.writeOnOff("w:doNotLeaveBackslashAlone", cs.doNotLeaveBackslashAlone());
			writer.writeOnOff("w:ulTrailSpace", cs.ulTrailSpace());
			writer.writeOnOff("w:doNotExpandShiftReturn", cs.doNotExpandShiftReturn());
			writer.writeOnOff("w:spacingInWholePoints", cs.spacingInWholePoints());
			writer.writeOnOff("w:lineWrapLikeWord6", cs.lineWrapLikeWord6());
			writer.writeOnOff("w:printBodyTextBeforeHeader", cs.printBodyTextBeforeHeader());
			writer.writeOnOff("w:printColBlack", cs.printColBlack());
			writer.writeOnOff("w:showBreaksInFrames", cs.showBreaksInFrames());
			writer.writeOnOff("w:subFontBySize", cs.subFontBySize());
			writer.writeOnOff("w:suppressBottomSpacing", cs.suppressBottomSpacing());
			writer.writeOnOff("w:suppressTopSpacing", cs.suppressTopSpacing());
			writer.writeOnOff("w:suppressSpacingAtTopOfPage", cs.suppressSpacingAtTopOfPage());
			writer.writeOnOff("w:suppressTopSpacingWP", cs.suppressTopSpacingWp());
			writer.writeOnOff("w:suppressSpBfAfterPgBrk", cs.suppressSpBfAfterPgBrk());
			writer.writeOnOff("w:swapBordersFacingPages", cs.swapBordersFacingPages());
			writer.writeOnOff("w:convMailMergeEsc", cs.convMailMergeEsc());
			writer.writeOnOff("w:truncateFontHeightsLikeWP6", cs.truncateFontHeightsLikeWp6());
			writer.writeOnOff("w:mwSmallCaps", cs.mwSmallCaps());
			writer.writeOnOff("w:usePrinterMetrics", cs.usePrinterMetrics());
			writer.writeOnOff("w:doNotSuppressParagraphBorders", cs.doNotSuppressParagraphBorders());
			writer.writeOnOff("w:wrapTrailSpaces", cs.wrapTrailSpaces());
			writer.writeOnOff("w:footnoteLayoutLikeWW8", cs.footnoteLayoutLikeWw8());
			writer.writeOnOff("w:shapeLayoutLikeWW8", cs.shapeLayoutLikeWw8());
			writer.writeOnOff("w:alignTablesRowByRow", cs.alignTablesRowByRow());
			writer.writeOnOff("w:forgetLastTabAlignment", cs.forgetLastTabAlignment());
			writer.writeOnOff("w:adjustLineHeightInTable", cs.adjustLineHeightInTable());
			writer.writeOnOff("w:autoSpaceLikeWord95", cs.autoSpaceLikeWord95());
			writer.writeOnOff("w:noSpaceRaiseLower", cs.noSpaceRaiseLower());
			writer.writeOnOff("w:doNotUseHTMLParagraphAutoSpacing", cs.doNotUseHtmlParagraphAutoSpacing());
			writer.writeOnOff("w:layoutRawTableWidth", cs.layoutRawTableWidth());
			writer.writeOnOff("w:layoutTableRowsApart", cs.layoutTableRowsApart());
			writer.writeOnOff("w:useWord97LineBreakRules", cs.useWord97LineBreakRules());
			writer.writeOnOff("w:doNotBreakWrappedTables", cs.doNotBreakWrappedTables());
			writer.writeOnOff("w:doNotSnapToGridInCell", cs.doNotSnapToGridInCell());
			writer.writeOnOff("w:selectFldWithFirstOrLastChar", cs.selectFldWithFirstOrLastChar());
			writer.writeOnOff("w:applyBreakingRules", cs.applyBreakingRules());
			writer.writeOnOff("w:doNotWrapTextWithPunct", cs.doNotWrapTextWithPunct());
			writer.writeOnOff("w:doNotUseEastAsianBreakRules", cs.doNotUseEastAsianBreakRules());
			writer.writeOnOff("w:useWord2002TableStyleRules", cs.useWord2002TableStyleRules());
			writer.writeOnOff("w:growAutofit", cs.growAutofit());
			writer.writeOnOff("w:useFELayout", cs.useFeLayout());
			writer.writeOnOff("w:useNormalStyleForList", cs.useNormalStyleForList());
			writer.writeOnOff("w:doNotUseIndentAsNumberingTabStop", cs.doNotUseIndentAsNumberingTabStop());
			writer.writeOnOff("w:useAltKinsokuLineBreakRules", cs.useAltKinsokuLineBreakRules());
			writer.writeOnOff("w:allowSpaceOfSameStyleInTable", cs.allowSpaceOfSameStyleInTable());
			writer.writeOnOff("w:doNotSuppressIndentation", cs.doNotSuppressIndentation());
			writer.writeOnOff("w:doNotAutofitConstrainedTables", cs.doNotAutofitConstrainedTables());
			writer.writeOnOff("w:autofitToFirstFixedWidthCell", cs.autofitToFirstFixedWidthCell());
			writer.writeOnOff("w:underlineTabInNumList", cs.underlineTabInNumList());
			writer.writeOnOff("w:displayHangulFixedWidth", cs.displayHangulFixedWidth());
			writer.writeOnOff("w:splitPgBreakAndParaMark", cs.splitPgBreakAndParaMark());
			writer.writeOnOff("w:doNotVertAlignCellWithSp", cs.doNotVertAlignCellWithSp());
			writer.writeOnOff("w:doNotBreakConstrainedForcedTable", cs.doNotBreakConstrainedForcedTable());
			writer.writeOnOff("w:doNotVertAlignInTxbx", cs.doNotVertAlignInTxbx());
			writer.writeOnOff("w:useAnsiKerningPairs", cs.useAnsiKerningPairs());
			writer.writeOnOff("w:cachedColBalance", cs.cachedColBalance());
			writer.writeOnOff("w:wpSpaceWidth", cs.wpSpaceWidth());
		}
		
		if (cs.settings.items.size() != 0 && compat != 0)
		{
			CompatSettingList csl = cs.settings;
			
			for (int i = 0; i < csl.items.size(); ++i)
			{
				writer.startElement("w:compatSetting");
				writer.writeOptionalAttribute("w:name", csl.get(i).name);
				writer.writeOptionalAttribute("w:uri", csl.get(i).uri);
				writer.writeOptionalAttribute("w:val", csl.get(i).value);
				writer.endElement(false);
			}
		}
		
		writer.endElement(false);
		
		if (getSaveOptions().writeReadModeSettings)
			WordMlWriter.writeReadModeSettings(settings, writer, 20);
		
		// Write out all the document variables.
		DocumentVariables pb = docNode.getVariables();
		
		if (pb.entries.count > 0)
		{
			writer.startElement("w:docVars");
			Iterator<Map.Entry<String, String>> iterator = pb.iterator();
			while (iterator.hasNext())
			{
				Map.Entry<String, String> var = iterator.next();
				String value2 = var.getValue() != null ? 
						var.getValue().replace("\u000b", "_x000b_") : 
						null;
					
				if (writer.startElementWithAttributes("w:docVar", "w:name", var.getKey(), "w:val", value2))
					writer.endElement(false);
			}
			writer.endElement(false);
		}
		
		MathProperties math = settings.mathProperties;
		
		if ((
			math.breakBinary == 0 &&
			math.breakBinarySubtraction == 0 &&
			math.justification == 1 &&
			math.displayDefaults &&
			math.integralLimits == 0 &&
			math.interSpacing == 0 &&
			math.intraSpacing == 0 &&
			math.leftMargin == 0 &&
			math.rightMargin == 0 &&
			"".equals(math.mathFont) &&
			math.naryLimits == 1 &&
			math.postSpacing == 0 &&
			math.preSpacing == 0 &&
			!math.smallFraction &&
			math.wrapIndent == 1440 &&
			!math.wrapRight ? 0 : 1) != 0)
		{
			math = settings.mathProperties;
			writer.startElement("m:mathPr");
			writer.writeValElement("m:mathFont", math.mathFont);
			if (math.breakBinary != 0)
				writer.writeValElement("m:brkBin", DocOptions.insertPositions.nameOf(math.breakBinary, ""));
			if (math.breakBinarySubtraction != 0)
				writer.writeValElement("m:brkBinSub", DocOptions.numberingFormats.nameOf(math.breakBinarySubtraction, ""));
			writer.writeOnOff("m:smallFrac", math.smallFraction);
			if (!math.displayDefaults)
				writer.writeBoolValElement("m:dispDef", math.displayDefaults);
			if (math.leftMargin != 0)
				writer.writeMeasureElement("m:lMargin", math.leftMargin);
			if (math.rightMargin != 0)
				writer.writeMeasureElement("m:rMargin", math.rightMargin);
			if (math.justification != 1)
				writer.writeValElement("m:defJc", ValueFormats.justification.getName(math.justification, ""));
			if (math.preSpacing != 0)
				writer.writeMeasureElement("m:preSp", math.preSpacing);
			if (math.postSpacing != 0)
				writer.writeMeasureElement("m:postSp", math.postSpacing);
			if (math.interSpacing != 0)
				writer.writeMeasureElement("m:interSp", math.interSpacing);
			if (math.intraSpacing != 0)
				writer.writeMeasureElement("m:intraSp", math.intraSpacing);
			if (math.wrapIndent != 1440)
				writer.writeMeasureElement("m:wrapIndent", math.wrapIndent);
			writer.writeOnOff("m:wrapRight", math.wrapRight);
			if (math.integralLimits != 0)
				writer.writeValElement("m:intLim", ValueFormats.limitLocation(math.integralLimits));
			if (math.naryLimits != 1)
				writer.writeValElement("m:naryLim", ValueFormats.limitLocation(math.naryLimits));
			writer.endElement(false);
		}
		
		if (compat == 0)
			writer.writeOnOff("w:uiCompat97To2003", settings.compatibility.uiCompat97To2003());
		
		ThemeFontLanguages themes = settings.themeFontLanguages;
		String bidi = LocaleUtils.getName(themes.bidi, true);
		String eastAsia = LocaleUtils.getName(themes.eastAsia, true);
		String latin = LocaleUtils.getName(themes.latin, true);
		
		if (writer.startElementWithAttributes("w:themeFontLang", "w:val", latin, "w:eastAsia", eastAsia, "w:bidi", bidi))
			writer.endElement(false);
		
		if (getSaveOptions().writeColorSchemeMapping)
		{
			writer.startElement("w:clrSchemeMapping");
			writer.writeOptionalAttribute("w:bg1", "light1");
			writer.writeOptionalAttribute("w:t1", "dark1");
			writer.writeOptionalAttribute("w:bg2", "light2");
			writer.writeOptionalAttribute("w:t2", "dark2");
			writer.writeOptionalAttribute("w:accent1", "accent1");
			writer.writeOptionalAttribute("w:accent2", "accent2");
			writer.writeOptionalAttribute("w:accent3", "accent3");
			writer.writeOptionalAttribute("w:accent4", "accent4");
			writer.writeOptionalAttribute("w:accent5", "accent5");
			writer.writeOptionalAttribute("w:accent6", "accent6");
			writer.writeOptionalAttribute("w:hyperlink", "hyperlink");
			writer.writeOptionalAttribute("w:followedHyperlink", "followedHyperlink");
			writer.endElement(false);
		}
		
		if (getSaveOptions().writeSubdocStats)
			writer.writeOnOff("w:doNotIncludeSubdocsInStats", settings.doNotIncludeSubdocsInStats);
		
		writer.writeOnOff("w:doNotEmbedSmartTags", settings.doNotEmbedSmartTags);
		writer.writeOnOff("w:doNotAutoCompressPictures", settings.doNotAutoCompressPictures);
		
		if (compat < 2)
		{
			WordMlWriter.writeSchemaReferences(writer, this.exportContext.properties, false);
			WordMlWriter.writeSchemaReferences(writer, this.exportContext.properties, true);
		}
		
		if (useWordMlOdd)
		{
			writer.writeOnOff("w14:discardImageEditingData", settings.discardImageEditingData);
			
			int imageDpi = settings.defaultImageDpi;
			if (imageDpi > 0 && writer.startElementWithAttributes("w14:defaultImageDpi", "w14:val", imageDpi))
				writer.endElement(false);
			if (this.getSaveOptions().writeDocId14 && writer.startElementWithAttributes("w14:docId", "w14:val", settings.docId14))
				writer.endElement(false);
			writer.writeOnOff("w15:chartTrackingRefBased", settings.chartTrackingRefBased);
			if (writer.startElementWithAttributes("w15:docId", "w15:val", settings.docId15))
				writer.endElement(false);
		}
		
		writer.close();
		this.popWriter();
		
		boolean includeFrames = this.exportContext.properties.includeFrames;
		docNode = this.getDocument();
		settings = docNode.settings;
		
		writer = this.createPart(
			"webSettings.xml",
			"application/vnd.openxmlformats-officedocument.wordprocessingml.webSettings+xml",
			this.getRelationshipTypes().getRelationshipId(9));
		
		writer.declaration.setStandalone("\"yes\"");
		writer.startElement("w:webSettings");
		writer.writeDefaultNamespaces();
		
		if (docNode.getNodeType() == 1 && includeFrames)
			WordMlWriter.writeFrameset((Document2)docNode, writer);
		
		writer.writeValElement("w:encoding", settings.grammarName); 

		if (docNode.getNodeType() == 1)
			WordMlWriter.writeFrameProperties((Document2)docNode, writer, true, this.getRelationshipTypes().getRelationshipId(49));
		
		if (settings.hyphenate)
		{
			writer.startElement("w:optimizeForBrowser");
			
			if (this.getCompliance() != 0)
			{
				int targetBrowsers = settings.indexLevel;
				if (targetBrowsers != 0)
					writer.writeOptionalAttribute("target", DocOptions.htmlVersions.nameOf(targetBrowsers, ""));
			}
			
			writer.endElement(false);
		}

		writer.writeOnOff("w:relyOnVML", settings.justifyText);
		writer.writeOnOff("w:allowPNG", settings.keepTogether);
		writer.writeOnOff("w:doNotRelyOnCSS", settings.lineBreaks);
		writer.writeOnOff("w:doNotSaveAsSingleFile", settings.mirrorMargins);
		writer.writeOnOff("w:doNotOrganizeInFolder", settings.nestedTables);
		writer.writeOnOff("w:doNotUseLongFileNames", settings.oddPageBreak);

		if (settings.dpi != 96)
			writer.writeMeasureElement("w:pixelsPerInch", settings.dpi);

		if (settings.precision != 3)
			writer.writeValElement("w:targetScreenSz", FillParser.screenSizes.nameOf(settings.precision, ""));

		writer.close();
		
		ExportFinalizer.finish(this);
		
		this.pushWriter(new XmlWriter(this.mainPart, false, this.getCompliance(), this.getTargetVersion(),
			this.exportOptions));
		
		this.writeBody();
		
		BitmapUtil.writeStylesPart(this);
		BitmapUtil.writeNumberingPart(this);
		BitmapUtil.writeFontTablePart(this);
		
		CommentParts parts = this.commentParts;
		if (parts != null)
		{
			parts.commentsWriter.close();
			if (parts.extendedWriter != null)
				parts.extendedWriter.close();
			if (parts.idsWriter != null)
				parts.idsWriter.close();
			if (parts.extensibleWriter != null)
				parts.extensibleWriter.close();
		}
		
		if (this.footnoteWriter.part != null)
			this.footnoteWriter.part.close();
		if (endnoteWriter.part != null)
			endnoteWriter.part.close();
		
		this.popWriter();
	}
	
	@Override
	@Deprecated
	public int visitBookmarkStart(ListLevelNode start)
	{
		int id;
		
		if (this.bookmarkIds.contains(start.name))
			id = this.bookmarkIds.get(start.name);
		else
		{
			id = this.nextId();
			this.bookmarkIds.put(start.name, id, true);
		}
		
		this.currentWriter.startElement("w:bookmarkStart");
		this.currentWriter.writeIntAttribute("w:id", id);
		this.currentWriter.writeAttribute("w:name", start.name);
		
		if (start.hasColumns())
		{
			this.currentWriter.writeIntAttribute("w:colFirst", start.getColumnFirst());
			this.currentWriter.writeIntAttribute("w:colLast", start.getColumnLast());
		}
		
		this.writeDisplacedBy(start);
		this.currentWriter.endElement(false);
		
		return 0;
	}
	
	public final String externalTarget(String target)
	{
		return this.currentWriter.part.relations.getOrAddRelationship(this.exportContext.relationshipTypes().getRelationshipId(35), target, !UrlUtil.isLocal(target));
	}
	
	public final int nextIndex(String baseName)
	{
		DocxPackageWriter context = this.exportContext;
		int id = context.partCounters.get(baseName);
		if (BookmarkIdMap.isMissing(id))
			id = 0;
		id++;
		context.partCounters.put(baseName, id, false);
		return id;
	}
	
	@Override
	@Deprecated
	public int visitCellEnd(CellNode cell)
	{
		this.currentWriter.endElement(false);
		return 0;
	}
	
	public final void walkBody(Container root)
	{
		for (Node2 currentChild = root.firstChild; currentChild != null; currentChild = currentChild.nextSibling)
		{
			this.currentParagraph = (this.currentRun = (SectionNode)currentChild).getBody().getFirstParagraph();
			this.currentRun.getBody().accept(this);
		}
	}
	
	@Override
	@Deprecated
	public int visitCellStart(CellNode element)
	{
		this.currentWriter.startElement("w:tc");
		WordMlWriter.writeCellProperties(element.attributes, this);
		return 0;
	}
	
	public final void writeRangeMarker(Node2 marker, String elementName)
	{
		this.currentWriter.startElement(elementName);
		this.currentWriter.writeIntAttribute("w:id", this.mapId(((IdentifiedNode)marker).getId()));
		writeDisplacedBy((DisplaceableNode)marker);
		this.currentWriter.endElement(false);
	}
	
	@Override
	@Deprecated
	public int visitCommentEnd(CommentAnnotation comment)
	{
		CommentParts parts = this.commentParts;
		parts.commentsWriter.endElement(false);
		parts.owner.popWriter();
		return 0;
	}
	
	public final void writeRangeAttributes(RangeDetails range)
	{
		this.currentWriter.writeIntAttribute("w:id", this.mapId(range.id));
		currentWriter.writeOptionalAttribute("w:author", range.author);
		currentWriter.writeDateAttribute("w:date", range.date);
		currentWriter.writeOptionalAttribute("w:name", range.name);

		writeDisplacedBy(range);

		// The high bit marks a column range stored in the lower bits.
		if ((range.columnFlags & 0x8000) == 32768)
		{
			currentWriter.writeIntAttribute("w:colFirst", range.columnFlags & 0x7F);
			currentWriter.writeIntAttribute("w:colLast", ((range.columnFlags & 0x7F00) >> 8) - 1);
		}
	}
	
	public final XmlWriter createPartWriter(PackagePart sourcePart, String partName, String contentType, String sourceRelType, Holder<String> outRelId)
	{
		PackagePart part = this.exportContext.partIndex.createPart(sourcePart, partName, contentType, sourceRelType, outRelId);
		return new XmlWriter(part, false, this.getCompliance(), this.getTargetVersion(), this.exportOptions);
	}
	
	public final void pushWriter(XmlWriter newWriter)
	{
		this.writerStack.push(this.currentWriter);
		this.currentWriter = newWriter;
		if (isStoryPart())
			this.fieldHandler.storyDepths.push(0);
	}
	
	@Override
	@Deprecated
	public int visitCommentStart(CommentAnnotation commentRef)
	{
		if ((commentRef.getParent().getNodeType() == 7 ? 0 : 1) == 0)
			return 1;
		
		int id = this.mapId(commentRef.pageNumber);
		FieldTracker tracker = this.fieldTracker;
		DocProperties properties = commentRef.properties;
		tracker.beginRun(properties, properties, true);
		this.currentWriter.startElement("w:commentReference");
		this.currentWriter.writeIntAttribute("w:id", id);
		this.currentWriter.endElement(false);
		this.fieldTracker.endRun(commentRef.properties);

		if (this.commentParts == null)
			this.commentParts = new CommentParts(this);
		
		CommentParts parts = this.commentParts;
		int paraId = commentRef.getParagraph().paraId;
		
		// Pick a random non-zero paragraph id that is not yet used in the story.
		if (paraId == 0)
		{
			DocxExporter owner = parts.owner;
			int storyType = commentRef.getParagraph().getParentStory().storyType;
			while (true)
			{
				paraId = GuidGen.newGuid().hashCode() & 0x7fffffff;
				if (paraId != 0)
				{
					IntSet usedIds = (IntSet)owner.exportContext.properties.paraIdSets[storyType];
					if (!usedIds.contains(paraId))
					{
						usedIds.add(paraId);
						break;
					}
				}
			}
		}
		
		parts.owner.paraIds.put(commentRef.getParagraph(), paraId, true);
		parts.paraIdsByComment.put(commentRef.pageNumber, paraId, true);
		
		XmlWriter extendedWriter = parts.extendedWriter;
		if (extendedWriter != null)
		{
			extendedWriter.startElement("w15:commentEx");
			parts.extendedWriter.writeOptionalAttribute("w15:paraId", Symbols.formatParaId(paraId));
			int parentId = commentRef.index;
			if (parentId != -1 && parts.paraIdsByComment.contains(parentId))
				parts.extendedWriter.writeOptionalAttribute("w15:paraIdParent", NumberFormatter.toHex8(parts.paraIdsByComment.get(commentRef.index)));
			parts.extendedWriter.writeAttribute("w15:done", commentRef.done ? "1" : "0");
			parts.extendedWriter.endElement(false);
		}
		
		XmlWriter idsWriter = parts.idsWriter;
		if (idsWriter != null)
		{
			idsWriter.startElement("w16cid:commentId");
			parts.idsWriter.writeOptionalAttribute("w16cid:paraId", Symbols.formatParaId(paraId));
			if (commentRef.durableId == 0)
			{
				int durableId;
				do
				{
					durableId = GuidGen.newGuid().hashCode() & 0x7fffffff;
				}
				while (durableId == 0 || parts.owner.exportContext.properties.durableIds.contains(durableId));
				parts.owner.exportContext.properties.durableIds.add(durableId);
				commentRef.durableId = durableId;
			}
			parts.idsWriter.writeOptionalAttribute("w16cid:durableId", NumberFormatter.toHex8(commentRef.durableId));
			parts.idsWriter.endElement(false);
		}
		
		if (parts.extensibleWriter != null && (!DateTime.areEqual(commentRef.dateUtc, DateTime.MIN_VALUE) || commentRef.intelligentPlaceholder))
		{
			parts.extensibleWriter.startElement("w16cex:commentExtensible");
			parts.extensibleWriter.writeOptionalAttribute("w16cex:durableId", Symbols.formatParaId(commentRef.durableId));
			if (!DateTime.areEqual(commentRef.dateUtc, DateTime.MIN_VALUE))
				parts.extensibleWriter.writeUtcDateAttribute("w16cex:dateUtc", commentRef.dateUtc);
			if (commentRef.intelligentPlaceholder)
				parts.extensibleWriter.writeUtcDateAttribute("w16cex:intelligentPlaceholder", commentRef.dateUtc);
			parts.extensibleWriter.endElement(false);
		}
		
		parts.commentsWriter.startElement("w:comment");
		parts.commentsWriter.writeIntAttribute("w:id", id);
		parts.commentsWriter.writeOptionalAttribute("w:author", commentRef.author);
		if (!DateTime.areEqual(commentRef.colorValue, DateTime.MIN_VALUE))
			parts.commentsWriter.writeDateAttribute("w:date", commentRef.colorValue);
		parts.commentsWriter.writeOptionalAttribute("w:initials", commentRef.initial);
		parts.owner.pushWriter(parts.commentsWriter);
		
		return 0;
	}

	public final PackagePart embedObjectPart(OleObjectHolder oleObj, String partName, String relType)
	{
		String contentType = oleObj.getFormatInfo().getContentType(oleObj.getProgId());
		String embeddedName = StringUtils.format("/word/embeddings/{0}{1}{2}", partName, this.nextIndex(relType), MimeTypes.extensionFor(contentType));
		
		PartNameResolver pn = this.exportContext.partIndex;
		PackagePart refPart = this.currentWriter.part;
		String targetName = refPart != null ? PartNameResolver.resolve(refPart.name, embeddedName) : embeddedName;
		
		PackagePart targetPart = new PackagePart(targetName, contentType);
		pn.partStore.partsByName.put(targetPart.name, targetPart);
		
		String targetRel = (refPart != null ? refPart.relations : pn.rootRelations).getOrAddRelationship(relType, targetPart.name, false);
		this.currentWriter.writeOptionalAttribute("r:id", targetRel);
		return targetPart;
	}
	
	public final void writeDisplacedBy(DisplaceableNode node)
	{
		if (node.getDisplacedBy() != 2)
		{
			XmlWriter w = this.currentWriter;
			int displacedBy = node.getDisplacedBy();
			w.writeOptionalAttribute("w:displacedByCustomXml", DocOptions.displacedBy.getName(displacedBy, ""));
		}
	}
	
	@Override
	@Deprecated
	public int visitEditableRangeStart(ControlWord perm)
	{
		this.currentWriter.startElement("w:permStart");
		this.currentWriter.writeIntAttribute("w:id", this.mapId(perm.level));
		writeDisplacedBy(perm);
		
		if (perm.isLastInRow())
		{
			this.currentWriter.writeIntAttribute("w:colFirst", perm.packedFlags & 0x7F);
			this.currentWriter.writeIntAttribute("w:colLast", perm.getTableDepth());
		}
		
		this.currentWriter.writeOptionalAttribute("w:ed", perm.text);
		XmlWriter w = this.currentWriter;
		int editorGroup = perm.count;
		w.writeOptionalAttribute("w:edGrp", DocOptions.editPermissions.nameOf(editorGroup, ""));
		this.currentWriter.endElement(false);
		
		return 0;
	}
	
	public final int getTargetVersion()
	{
		WordSettings ws = this.exportContext.properties.loadInfo.wordSettings;
		
		if (ws != null)
			return ws.version;
		
		return 0;
	}
	
	public final Config getSaveOptions()
	{
		return (Config)this.exportContext.properties.saveOptions;
	}
	
	@Override
	@Deprecated
	public int visitFootnoteEnd(Footnote footnote)
	{
		int noteType = footnote.noteType;
		NotePart writer;
		String elementName;
		
		if (noteType != 0)
		{
			if (noteType != 1)
				throw new IllegalStateException("Unknown footnote type.");
			writer = this.endnoteWriter;
			elementName = "w:endnoteReference";
		}
		else
		{
			writer = this.footnoteWriter;
			elementName = "w:footnoteReference";
		}
		
		writer.part.endElement(false);
		writer.document.popWriter();
		int index = writer.counter++;
		this.currentWriter.startElement(elementName);
		this.currentWriter.writeBooleanAttribute("w:customMarkFollows", !footnote.isAutoNumbered);
		this.currentWriter.writeIntAttribute("w:id", index);
		this.currentWriter.endElement(false);
		
		if (!footnote.isAutoNumbered)
			writeTextRun(this.currentWriter, footnote);
		
		this.fieldTracker.endRun(footnote.properties);
		return 0;
	}

	public final boolean isStoryPart()
	{ 
		String contentType = this.currentWriter.part.contentType;
		return "application/vnd.openxmlformats-officedocument.wordprocessingml.comments+xml".equals(contentType) ||
			"application/vnd.openxmlformats-officedocument.wordprocessingml.header+xml".equals(contentType) || 
			"application/vnd.openxmlformats-officedocument.wordprocessingml.footer+xml".equals(contentType);
	}

	@Override
	@Deprecated
	public int visitFootnoteStart(Footnote footnote)
	{
		FieldTracker tracker = this.fieldTracker;
		DocProperties properties = footnote.properties;
		tracker.beginRun(properties, properties, false);
		
		NotePart writer;
		
		switch (footnote.noteType)
		{
			case 0:
				this.fieldTracker.noteType = 0;
				writer = this.footnoteWriter;
				break;
				
			case 1:
				this.fieldTracker.noteType = 1;
				writer = this.endnoteWriter;
				break;
				
			default:
				throw new IllegalStateException("Unknown footnote type.");
		}
		
		writer.writeReference(-1);
		return 0;
	}

	public final void popWriter()
	{
		if (this.isStoryPart())
			this.fieldHandler.storyDepths.pop();
		
		this.currentWriter = this.writerStack.pop();
	}
	
	@Override
	@Deprecated
	public final void writeTextEffects(SettingsSource stylesCollection, DocProperties buffer)
	{
		DocxExporter styleExporter = (DocxExporter)stylesCollection;
		
		if (styleExporter.getCompliance() == 0)
			return;

		XmlWriter markup = stylesCollection.getOutput();
		
		Object glow = buffer.getProperty(810);
		if (!isAbsent(glow))
			MathUtil.writeGlowEffect((GlowEffect)glow, styleExporter, true);
		
		Object shadow = buffer.getProperty(815);
		if (!isAbsent(shadow))
			MathUtil.writeOuterShadowEffect((OuterShadowEffect)shadow, styleExporter, true);
		
		Object reflection = buffer.getProperty(820);
		if (!isAbsent(reflection))
			MathUtil.writeReflectionEffect((ReflectionEffect)reflection, styleExporter, true);
		
		Object outline = buffer.getProperty(825);
		if (!isAbsent(outline))
			MathUtil.writeOutlineXml("w14:textOutline", (Shape)outline, styleExporter);
		
		Object fill = buffer.getProperty(830);
		if (!isAbsent(fill))
		{
			markup.startElement("w14:textFill");
			XmlUtil.writeFill((AbstractShape)fill, styleExporter, true);
			markup.endElement(false);
		}
		
		Object scene = buffer.getProperty(835);
		if (!isAbsent(scene))
			XmlUtil.writeScene((BorderProps)scene, styleExporter, true);
		
		Object props3D = buffer.getProperty(840);
		if (!isAbsent(props3D))
			XmlUtil.writeDrawing((NumberingProps)props3D, styleExporter, true);
		
		Object propertyValue;
		
		if ((propertyValue = buffer.getProperty(850)) != null)
			markup.writeValElement("w14:ligatures", ValueFormats.ligatures((Integer)propertyValue));
		
		if ((propertyValue = buffer.getProperty(855)) != null)
			markup.writeValElement("w14:numForm", ValueFormats.numberForm((Integer)propertyValue));
		
		if ((propertyValue = buffer.getProperty(860)) != null)
			markup.writeValElement("w14:numSpacing", ValueFormats.numberSpacing((Integer)propertyValue));
		
		if ((propertyValue = buffer.getProperty(865)) != null)
		{
			int fontFlags = (Integer)propertyValue;
			
			if (fontFlags == 0)
				markup.writeRaw("<w14:stylisticSets xmlns:w14=\"http://schemas.microsoft.com/office/word/2010/wordml\" />", false);
			else
			{
				markup.startElement("w14:stylisticSets");
				
				// One bit per stylistic set.
				for (int i = 1; i <= 524288; i <<= 1)
				{
					if ((fontFlags & i) != 0 &&
						markup.startElementWithAttributes("w14:styleSet", "w14:id", ValueFormats.styleSetId(i)))
						markup.endElement(false);
				}
				
				markup.endElement(false);
			}
		}
		
		if (buffer.hasProperty(870))
			markup.writeNullableOnOff("w14:cntxtAlts", (Boolean)buffer.getProperty(870));
	}
	
	@Override
	@Deprecated
	public int visitGroupShapeEnd(Actor shape)
	{
		if (shape.markupLanguage == 0)
		{
			this.endDrawing(shape);
			return 0;
		}
		
		ChartXmlWriter.writeShapeEnd(shape, this.currentWriter);
		this.currentWriter.endElement(false);
			
		if (shape.isTopLevel())
			this.endAlternateContent(shape);
		
		return 0;
	}
	
	@Override
	@Deprecated
	public int visitGroupShapeStart(Actor shape)
	{
		if (shape.markupLanguage == 0)
			return startDrawing(shape);
		
		if (shape.isTopLevel())
			startPicture(shape);
		
		ChartXmlWriter.writeShapeStart(shape, false, this.currentWriter, this);
		return 0;
	}

	public final void endAlternateContent(RenderContext d)
	{
		this.currentWriter.endElement(false);
		
		if (this.needsFallback(d))
		{
			writeFallback(d);
			this.fieldTracker.endRun(d.runProperties);
			return;
		}
		
		if (this.fallbackDepth == 0)
			this.fieldTracker.endRun(d.runProperties);
	}
	
	public final void startPicture(RenderContext d)
	{
		if (this.needsFallback(d))
		{
			this.fieldTracker.beginRun(d.runProperties, d, true);
			this.startAlternateContent(d);
		}
		else if (this.fallbackDepth == 0)
			this.fieldTracker.beginRun(d.runProperties, d, false);
		
		XmlWriter w;
		String el;
		if (d.canHoldObject() && (d.isActiveXControl() || d.isOleObject()))
		{
			w = this.currentWriter;
			el = "w:object"; 
		}
		else
		{
			w = this.currentWriter;
			el = "w:pict";
		}
		
		w.startElement(el);
	}

	public final void writeFallback(RenderContext d)
	{
		this.currentWriter.endElement(false);
		this.currentWriter.startElement("mc:Fallback");
		
		++this.fallbackDepth;
		
		Node2 generated;
		if (d.getFallback() != null)
		{
			generated = d.getFallback();
			generated.accept(this);
		}
		else if (d.markupLanguage == 0)
		{
			generated = MathUtil.createFallback(d, this.exportContext.properties, true);
			
			if (generated != null)
				generated.accept(this);
		}
		
		// mc:Fallback
		this.currentWriter.endElement(false);
		
		--this.fallbackDepth;
		
		// mc:AlternateContent
		this.currentWriter.endElement(false);
	}
	
	@Override
	@Deprecated
	public final String getStyleName(int index)
	{
		return this.relationshipIndex.styleMap.getName(index);
	}
	
	@Override
	@Deprecated
	public int visitStructuredTagStart(StructuredDocumentTag node)
	{
		BitmapUtil.writeMarkupStart(node.startProps, node.endProps, this);
		return 0;
	}

	@Override
	@Deprecated
	public int visitParagraphEnd(Paragraph paragraph)
	{
		ObjectStack<String> tags = (ObjectStack<String>)GraphicsUtils.getValue(this.openTags, paragraph);
		
		if (tags != null)
			while (tags.size() > 0)
			{
				XmlWriter w = this.currentWriter;
				tags.pop();
				w.endElement(false);
			}
		
		this.currentWriter.endElement(false);
		
		FootnoteState state = this.footnoteState;
		if (state != null)
			state.update(false);
		
		return 0;
	}
	
	@Deprecated
	public final int endDrawing(RenderContext vml)
	{
		ChartXmlWriter.writeDrawingEnd(vml, this);
		
		if (vml.isTopLevel())
		{
			FieldTracker tracker;
			if (MathUtil.needsAlternateContent(vml, this.getCompliance()))
			{
				writeFallback(vml);
				tracker = this.fieldTracker;
				tracker.endRun(vml.runProperties);
			}
			else if (this.fallbackDepth == 0)
			{
				tracker = this.fieldTracker;
				tracker.endRun(vml.runProperties);
			}
		}

		if (vml.shapeInfo.getDrawingType() == 6 || 
			vml.shapeInfo.getDrawingType() == 13)
			this.pendingElement = null;
		
		return 0;
	}
	
	@Override
	@Deprecated
	public final String addImage(byte[] pictureData)
	{
		String targetName = this.exportContext.imageCache.find(new ByteArray(pictureData));
		
		if (!StringUtil.hasText(targetName))
		{
			int imageType = ByteUtil.detectImageType(pictureData);
			
			if (imageType == 0)
			{
				ByteSink lookup = new ByteSink(pictureData, true);
				boolean isWrapped;
				
				try
				{
					isWrapped = ByteUtil.isWrapped(lookup);
				}
				finally
				{
					lookup.close();
				}
				
				if (isWrapped)
				{
					pictureData = ByteUtil.unwrap(new ByteReader(new ByteSink(pictureData, true)), pictureData.length);
					imageType = 7;
				}
			}
			
			String contentType = app.render.MimeTypes.mimeTypeOf(imageType);
			if (!StringUtil.hasText(contentType))
				contentType = "image/unknown";
			
			String targetExtension = app.render.MimeTypes.extensionOf(imageType);
			if (!StringUtil.hasText(targetExtension))
				targetExtension = "bin";
			
			byte[] outBuffer;
			
			if (imageType != 0 && imageType != 34 && imageType != 37 && imageType != 43 && imageType != 44)
			{
				switch (imageType)
				{
					case 2:
					case 3:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
						outBuffer = pictureData;
						break;
						
					case 4:
						outBuffer = ValueConverter.compressPcz(pictureData);
						targetExtension = "pcz";
						contentType = "image/x-pcz";
						break;
						
					default:
						throw new IllegalStateException(
							"Unrecognized image type encountered during DOCX export.");
				}
			}
			else
				outBuffer = pictureData;
			
			targetName = StringUtils.format("/word/media/image{0}.{1}", 
				this.nextIndex(this.exportContext.relationshipTypes().image()), 
				targetExtension);
			
			PackagePart imagePart = new PackagePart(targetName, contentType);
			this.exportContext.partIndex.partStore.partsByName.put(imagePart.name, imagePart);
			imagePart.stream.write(outBuffer, 0, outBuffer.length);
			
			this.exportContext.imageCache.add(new ByteArray(pictureData), targetName, true);
		}
		
		return this.currentWriter.part.relations.getOrAddRelationship(
			this.exportContext.relationshipTypes().image(),
			targetName, 
			false);
	}

	@Override
	@Deprecated
	public int visitParagraphStart(Paragraph object)
	{
		this.currentWriter.startElement("w:p");
		
		this.currentWriter.paragraphRsid = Symbols.formatRsid((Integer) object.runProperties.getInheritedValue(40));
		XmlWriter w = this.currentWriter;
		w.writeOptionalAttribute("w:rsidR", w.paragraphRsid);
		this.currentWriter.writeOptionalAttribute("w:rsidRPr", Symbols.formatRsid(object.runProperties.getInt(30)));
		this.currentWriter.writeOptionalAttribute("w:rsidP", Symbols.formatRsid((Integer) object.paragraphProperties.getInheritedValue(1580)));

		if (this.getCompliance() != 0)
		{
			if (this.paraIds.containsKey(object))
				this.currentWriter.writeOptionalAttribute("w14:paraId", NumberFormatter.toHex8(this.paraIds.get(object)));
			else if (this.getSaveOptions().writeParagraphIds)
			{
				if (object.paraId > 0)
					this.currentWriter.writeOptionalAttribute("w14:paraId", NumberFormatter.toHex8(object.paraId));
				if (object.textId > 0)
					this.currentWriter.writeOptionalAttribute("w14:textId", NumberFormatter.toHex8(object.textId));
			}
		}

		boolean elementWritten = WordMlWriter.writeParagraphProperties(object.paragraphProperties, this);
		boolean isRedundant = DefaultHandler.getInstance().writeRunProperties(object.runProperties, object, !elementWritten, this);
		
		if (elementWritten || isRedundant)
			elementWritten = true;
		
		if (object == this.currentParagraph && !this.currentRun.isEmpty())
		{
			if (!elementWritten)
				this.currentWriter.startElement("w:pPr");	
			
			elementWritten = true;
			ParagraphPropsWriter.writeContentProperties(this.currentRun, this);
		}
		
		if (elementWritten)
			this.currentWriter.endElement(false);

		return 0;
	}
	
	@Deprecated
	public final int startDrawing(RenderContext ole)
	{
		RenderContext pending = this.pendingElement;
		if (pending != null)
		{
			if (ole != pending.getFallback())
				return 1;
			
			if (!(this.pendingElement.isTopLevel() && this.pendingElement.shapeInfo.getDrawingType() == 13))
				return 1;
		}
		
		if (ole.shapeInfo.getDrawingType() == 6 || 
			ole.shapeInfo.getDrawingType() == 13)
			this.pendingElement = ole;
		
		if (ole.isTopLevel())
		{
			if (MathUtil.needsAlternateContent(ole, this.getCompliance()))
			{
				fieldTracker.beginRun(ole.runProperties, ole, true);
				this.startAlternateContent(ole);
			}
			else if (this.fallbackDepth == 0)
				fieldTracker.beginRun(ole.runProperties, ole, false);
		}

		ChartXmlWriter.writeDrawingStart(ole, this);
		
		return 0;
	}
	
	@Override
	@Deprecated
	public final DocumentProperties getProperties()
	{
		return this.exportContext.properties;
	}
	
	@Override
	@Deprecated
	public int visitTableRowEnd(ParagraphState row)
	{
		this.currentWriter.endElement(false);
		return 0;
	}
	
	@Override
	public final String getShapeName(int shapeNumber)
	{
		// Collects the names of all shapes named like "_s<number>" on first use.
		if (this.styleNames == null)
		{
			this.styleNames = new IndexedNodeMap<>(0);
			BaseNode2 docNode = this.getDocument();
			NodeList3 nodes = new NodeList3<>(docNode, 18, true);
			NodeIterator iterator = new NodeIterator<>(nodes);
			while (iterator.hasNext())
			{
				String name = ((RenderContext)iterator.next()).getName();
				if (StringUtils.startsWith(name, "_s", 5))
					this.styleNames.put(ValueConverter.parseShapeNumber(name), name, false);
			}
		}
		return this.styleNames.get(shapeNumber);
	}

	@Override
	@Deprecated
	public int visitTableRowStart(ParagraphState row)
	{
		this.currentWriter.startElement("w:tr");

		if (this.getCompliance() != 0 && this.getSaveOptions().writeParagraphIds)
		{
			int paraId = row.paraId;
			if (paraId > 0)
				this.currentWriter.writeOptionalAttribute("w14:paraId", Symbols.formatParaId(paraId));
			int textId = row.textId;
			if (textId > 0)
				this.currentWriter.writeOptionalAttribute("w14:textId", Symbols.formatParaId(textId));
		}
		
		IntCodec rowProps = (IntCodec)row.props.deepCopy();
		
		if (!row.isStyleless())
		{
			PropertyMap rsProps = row.getOwnerSection().getTableFormat().properties;

			for (Integer key : IntCodec.BORDER_KEYS.keys())
			{
				int intValue = key;
				Border rowBorder = (Border) rowProps.get(intValue);
				Border styleBorder = (Border) rsProps.getProperty(intValue);

				if (rowBorder == null && styleBorder != null && styleBorder.getStyle() != 0 && !styleBorder.equals(Border.INHERIT))
				{
					rowProps.set(intValue, IntCodec.createDefault(intValue));
					continue;
				}
				if (MathUtil.sameBorder(rowBorder, styleBorder))
					rowProps.remove(intValue);
			}
		}

		TablePropertiesWriter.write(rowProps, false, false, this);

		return 0;
	}

	@Override
	public final ArrayList<String> getWarnings()
	{
		XmlWriter w = this.currentWriter;
		if (w.nameList == null)
			w.nameList = new ArrayList<>();
		
		return w.nameList;
	}
	
	@Override
	public final int getCompliance()
	{
		return WordSettings.getCompliance(this.exportContext.properties.loadInfo.wordSettings, this.getSaveOptions());
	}

	@Override
	@Deprecated
	public int visitShapeEnd(ShapeNode shape)
	{
		if (this.deferredRuns.size() > 0)
		{
			endDrawing((ShapeNode)this.deferredRuns.pop());
			return 0;
		}

		if (shape.markupLanguage == 0)
		{
			endDrawing(shape);
			return 0;
		}

		if (shape.hasOpenRun())
		{
			this.currentWriter.endElement(false);
			this.currentWriter.endElement(false);
		}

		ChartXmlWriter.writeShapeEnd(shape, this.currentWriter);
		this.currentWriter.endElement(false);

		if (shape.isOleShape())
		{
			shape.isOleShape();
			int oleType = shape.getOleType();
			
			if (oleType != -2)
			{
				if (oleType == 201)
				{
					shape.isActiveXControl(); 
					if (shape.getTextBody2().getOleData() == null)
						shape.getTextBody2().getPackageStorage();
					
					this.currentWriter.startElement("w:control");
					
					int oleControlIndex = this.nextIndex(this.exportContext.relationshipTypes().getRelationshipId(33));
					PartNameResolver pn = this.exportContext.partIndex;
					PackagePart refPart = this.currentWriter.part;
					String partName = StringUtils.format("/word/activeX/activeX{0}.xml", oleControlIndex);
					String relType = this.exportContext.relationshipTypes().getRelationshipId(33);
					String resolvedName = refPart != null ? PartNameResolver.resolve(refPart.name, partName) : partName;
					
					PackagePart axPart = new PackagePart(resolvedName, "application/vnd.ms-office.activeX+xml");
					pn.partStore.partsByName.put(axPart.name, axPart);
					
					String relId = (refPart != null ? refPart.relations : pn.rootRelations).getOrAddRelationship(relType, axPart.name, false);
					
					String controlName;
					
					if (shape.hasPackagedControl())
					{
						shape.getTextBody2().getPackageStorage();
						OleStream sData = shape.getTextBody2().getPackageStorage();
						sData.stream.setPosition(0L);
						ImageCodec.copy(sData.stream, axPart.stream);
						controlName = sData.name;
					}
					else
					{
						shape.getTextBody2().getOleData();
						CompoundFile oleBinary = new CompoundFile(new ByteSink(shape.getTextBody2().getOleData().data, false));

						axPart.relations.add(
							"rId1", 
							this.exportContext.relationshipTypes().getRelationshipId(50), 
							StringUtils.format("activeX{0}.bin", oleControlIndex), 
							false);
						
						String s = StringUtils.format("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><ax:ocx ax:classid=\"{{{0}}}\" ax:persistence=\"persistStorage\" r:id=\"rId1\" xmlns:ax=\"{1}\" xmlns:r=\"{2}\"/>",
							oleBinary.getRoot().classId.toString().toUpperCase(),
							this.exportContext.namespaces().get(11),
							this.exportContext.namespaces().relationships());
						
						byte[] streamData = CharsetInfo.utf8().getBytes(s);
						axPart.stream.write(streamData, 0, streamData.length);
						
						PackagePart streamPart = this.exportContext.partIndex.createRelatedPart(
							axPart, 
							StringUtils.format("/word/activeX/activeX{0}.bin", oleControlIndex), 
							"application/vnd.ms-office.activeX", 
							this.exportContext.relationshipTypes().getRelationshipId(50));
						
						oleBinary.save(streamPart.stream);
						streamPart.stream.setPosition(0L);
						
						if (StringUtil.hasText(shape.getName()))
							controlName = shape.getName();
						else
						{
							OcxNameProperty prop = OcxNameProperty.find(oleBinary.getClassInfo());
							
							controlName = prop == null ?
								StringUtils.format("OleControl {0}", Integer.valueOf(shape.getShapeId())) :
								prop.name;
						}
					}

					this.currentWriter.writeOptionalAttribute("r:id", relId);
					this.currentWriter.writeAttribute("w:name", controlName);
					this.currentWriter.writeAttribute("w:shapeid", Symbols.formatShapeId(shape));
					this.currentWriter.endElement(false);
				}
			}
			else
			{
				shape.isOleObject();
				OleObjectHolder oleObj = shape.getTextBody2();
				this.currentWriter.startElement("o:OLEObject");
				this.currentWriter.writeOptionalAttribute("Type", oleObj.isEmbedded() ? "Embed" : "Link");
				this.currentWriter.writeOptionalAttribute("ProgID", oleObj.getProgId());
				this.currentWriter.writeOptionalAttribute("ShapeID", ValueConverter.getShapeIdName(shape));
				this.currentWriter.writeOptionalAttribute("DrawAspect", oleObj.isIcon() ? "Icon" : "Content");

				if (!oleObj.isEmbedded())
				{
					String target = StringUtil.hasText(oleObj.getSubAddress()) ? 
						StringUtils.format("{0}!{1}", oleObj.getSourceFullName(), oleObj.getSubAddress()) : 
						oleObj.getSourceFullName();
					
					String linkId = this.currentWriter.part.relations.getOrAddRelationship(
						this.exportContext.relationshipTypes().oleObject(), 
						target, 
						true);
					
					this.currentWriter.writeOptionalAttribute("r:id", linkId);
					this.currentWriter.writeOptionalAttribute("UpdateMode", oleObj.isAutoUpdate() ? "Always" : "OnCall");
					XmlWriter w = this.currentWriter;
					int linkType = oleObj.getOffsetX();
					String linkTypeName = AttributeValues.linkTypes.nameOf(linkType, "");
					w.startElement("o:LinkType");
					w.writeText(linkTypeName);
					w.endElement(false);
					this.currentWriter.writeOnOff("o:LockedField", (Boolean)oleObj.getProperty(4117));
					XmlWriter w2 = this.currentWriter;
					String fieldCodes = "\\f " + oleObj.getFieldCodes();
					w2.startElement("o:FieldCodes");
					w2.writeText(fieldCodes);
					w2.endElement(false);
				}
				else
				{
					this.currentWriter.writeOptionalAttribute("ObjectID", oleObj.getFormatInfo().getObjectId());

					if (oleObj.getOleData() != null)
					{
						PackagePart targetPart = embedObjectPart(oleObj, "oleObject", this.exportContext.relationshipTypes().oleObject());
						new CompoundFile(new ByteSink(oleObj.getOleData().data, false)).writeTo(targetPart.stream);
					}
					else if (oleObj.getPackageStorage() != null)
					{
						PackagePart targetPart = embedObjectPart(oleObj, "ooxmlPackage", this.exportContext.relationshipTypes().getRelationshipId(34));
						oleObj.getPackageStorage().stream.setPosition(0L);
						ImageCodec.copy(oleObj.getPackageStorage().stream, targetPart.stream);
						targetPart.stream.setPosition(0L);
					}
				}

				this.currentWriter.endElement(false);
			}
		}

		if (shape.isTopLevel())
			endAlternateContent(shape);

		if (shape.isInFieldResult())
			this.fieldHandler.resultState.writer.endElement(false);
		
		return 0;
	}
	
	@Override
	public final void writeHeaderFooter(HeaderFooter writer)
	{
		// Linked headers/footers are not written again.
		if (writer.isLinkedToPrevious())
			return;
		
		String partName, contentType, declaration, relName;
		
		if (writer.isHeader())
		{
			partName = StringUtils.format("header{0}.xml", ++this.headerCount);
			contentType = "application/vnd.openxmlformats-officedocument.wordprocessingml.header+xml";
			declaration = "w:hdr";
			relName = "w:headerReference";
		}
		else
		{
			partName = StringUtils.format("footer{0}.xml", ++this.footerCount);
			contentType = "application/vnd.openxmlformats-officedocument.wordprocessingml.footer+xml";
			declaration = "w:ftr";
			relName = "w:footerReference";
		}
		
		String relType = writer.isHeader() ? this.exportContext.relationshipTypes().getRelationshipId(12) : this.exportContext.relationshipTypes().getRelationshipId(13);
		Holder relationship = new Holder<>(null);
		XmlWriter pw = this.createPartWriter(this.mainPart, partName, contentType, relType, relationship);
		String rel = (String)relationship.value;
		pw.startRootElement(declaration);
		
		this.pushWriter(pw);
		writer.accept(this);
		this.popWriter();
		
		pw.close();
		
		XmlWriter w = this.currentWriter;
		w.startElement(relName);
		w.writeAttribute("w:type", HeaderFooterTypes.getName(writer.getType(), true));
		w.writeAttribute("r:id", rel);
		w.endElement(false);
	}

	@Override
	@Deprecated
	public int visitShapeStart(ShapeNode shape)
	{
		byte markupLanguage = shape.markupLanguage;
		
		if (markupLanguage == 0)
		{
			boolean endsAtField = false;
			
			// A shape inside a HYPERLINK field result carries the hyperlink itself.
			if (!StringUtil.hasText(shape.getHref()) && this.fieldHandler.hasOpenField())
			{
				Field field = this.fieldHandler.currentField();
				if (field.type == 88)
				{
					ControlWord2 fieldEnd = field.getFieldInfo().range.end;
					if (shape.nextSibling == fieldEnd)
						endsAtField = true;
				}
				
				if (endsAtField)
				{
					FieldHandler handler = this.fieldHandler;
					shape = (ShapeNode)shape.deepClone(true);
					HyperlinkInfo link = HyperlinkInfo.parse(handler.currentField().getFieldInfo().getCode());
					String address = HyperlinkAddress.combine(link.address, link.subAddress);
					shape.shapeProperties.set(898, address);
					if (StringUtil.hasText(link.target))
					{
						String target = link.target;
						shape.shapeProperties.set(4120, target);
					}
					if (StringUtil.hasText(link.screenTip))
					{
						String screenTip = link.screenTip;
						shape.shapeProperties.set(909, screenTip);
					}
				}
			}
			
			return startDrawing(shape);
		}
		
		LineOptions cset = this.document.settings.compatibility;
		boolean useAlternate = cset.modeSet && cset.mode >= 12;
		
		if (shape.isTopLevel() && shape.isInline() && shape.hasTextBox() && !shape.isDeleted && useAlternate)
		{
			ShapeNode copy = (ShapeNode)ShapeCloner.convert(
				shape, 
				false, 
				false, 
				this.exportContext.properties);
			
			this.deferredRuns.push(copy);
			return startDrawing(copy);
		}

		if (shape.isInFieldResult())
			this.fieldHandler.attachShape(shape);

		if (shape.isTopLevel())
			this.startPicture(shape);

		ChartXmlWriter.writeShapeStart(shape, false, this.currentWriter, this);
		return 0;
	}
	
	@Override
	@Deprecated
	public int visitXmlElementEnd(XmlElementNode tag)
	{
		this.currentWriter.endElement(false);
		return 0;
	}
	
	@Override
	public final void warn(int ruleId, String args)
	{
		BlockSource options = this.exportOptions;
		if (options != null)
			CommonUtils.warn(ruleId, 13, args, options);
	}
	
	@Override
	@Deprecated
	public int visitXmlElementStart(XmlElementNode tag)
	{
		XmlWriter w = this.currentWriter;
		w.startElement("w:smartTag");
		w.writeOptionalAttribute("w:uri", tag.uri);
		w.writeOptionalAttribute("w:element", tag.element);
		AttributeCollection properties = tag.attributes;
		
		if (properties.items.size() != 0)
		{
			w.startElement("w:smartTagPr");
			for (Attribute attribute : properties)
			{
				w.startElement("w:attr");
				w.writeOptionalAttribute("w:uri", attribute.namespace);
				w.writeOptionalAttribute("w:name", attribute.name);
				w.writeOptionalAttribute("w:val", (String) attribute.value);
				w.endElement(false);
			}
			w.endElement(false);
		}
		
		return 0;
	}
	
	@Override
	@Deprecated
	public int visitFieldCommand(FieldNodeCommand command)
	{
		// Such fields are written as a DATE field with the current date format.
		if (getSaveOptions().replaceSpecialFields && StringUtils.equalsIgnoreCase(command.fieldName, FieldCodes.REPLACED_FIELD))
		{
			StringUtils.equalsIgnoreCase(command.fieldName, FieldCodes.REPLACED_FIELD);
			PropertyMap props = command.properties;
			FieldNode formField = new FieldNode(
				this.getDocument(), 
				(DocProperties)props.deepCopy(), 
				31);
			
			this.fieldHandler.addField(formField);
			
			String currentDate = NumberFormatter.getDateFormat();

			this.fieldTracker.addField(new DateField(
				this.getDocument(), 
				StringUtils.concat("date \\@ \"", currentDate, "\""), 
				(DocProperties)props.deepCopy()));
			
			FieldCode separator = new FieldCode(
				this.getDocument(), 
				(DocProperties)command.properties.deepCopy(), 
				31);
			
			this.fieldHandler.addField(separator);
			ControlWord2 end = new ControlWord2(
				this.getDocument(), 
				(DocProperties)props.deepCopy(), 
				31,
				true);
			this.fieldHandler.addField(end);
		}
		else
			this.fieldTracker.addField(command);
		
		return 0;
	}

	@Override
	public final String describe(Color2 color)
	{
		String name = ColorParser2.getName(color);
		
		if (name == null)
			this.warn(256, StringUtils.format(
					"Unsupported color type encountered during {0} export: {1}.", 
					"DOCX", 
					StringUtils.concat("0x", NumberFormatter.toHex8(new Color2(~color.getAlpha() & 0xFF, color).argb))));
		
		return name;
	}

	@Override
	@Deprecated
	public int visitRangeEnd(StructuredDocumentTag list)
	{
		XmlWriter w = this.currentWriter;
		
		int marker = BitmapUtil.beginRangeEnd(list, this);
		
		w.endElement(false);
		w.endElement(false);
		BitmapUtil.finishRangeEnd(list, w, marker);
		
		return 0;
	}

	@Override
	public int visitRangeEndMarker(MarkupEnd range)
	{
		int id = range.id;

		MarkupStart startSeg = this.rangeById.get(id);
		StructuredDocumentTag list = startSeg != null ? startSeg.getSdt() : null;

		if (MathUtil.bothNonNull(list, startSeg) && 
			StructuredDocumentTag.isComplete(startSeg, range))
		{
			XmlWriter w = this.currentWriter;
			int marker = BitmapUtil.beginRangeEnd(list, this);
			w.endElement(false);
			w.endElement(false);
			BitmapUtil.finishRangeEnd(list, w, marker);
		}
			
		return 0;
	}
	
	public static boolean isAbsent(Object object)
	{ 
		return object == null || object instanceof Placeholder2;
	}

	@Override
	@Deprecated
	public int visitRangeStart(StructuredDocumentTag list)
	{
		BitmapUtil.writeRangeStart(list, this);
		
		return 0;
	}
	
	@Override
	@Deprecated
	public final int visitMoveToRangeEnd(RangeEnd dn)
	{
		writeRangeMarker(dn, "w:moveToRangeEnd");
		return 0;
	}

	@Override
	@Deprecated
	public final int visitMoveFromRangeEnd(RangeEnd dn)
	{
		writeRangeMarker(dn, "w:moveFromRangeEnd");
		return 0;
	}
	
	@Override
	@Deprecated
	public int visitCommentRangeEnd(CommentRangeEnd markerNode)
	{
		this.writeRangeMarker(markerNode, "w:commentRangeEnd");
		return 0;
	}
	
	@Override
	@Deprecated
	public int visitCommentRangeStart(CommentRangeStart markerNode)
	{
		this.writeRangeMarker(markerNode, "w:commentRangeStart");
		return 0;
	}

	@Override
	@Deprecated
	public int visitEditableRangeEnd(EditableRangeEnd perm)
	{
		this.writeRangeMarker(perm, "w:permEnd");
		return 0;
	}

	@Override
	@Deprecated
	public int visitFieldEnd(ControlWord2 word)
	{
		this.fieldHandler.addField(word);
		return 0;
	}

	@Override
	@Deprecated
	public int visitFieldSeparator(FieldCode code)
	{
		this.fieldHandler.addField(code);
		return 0;
	}
	
	public final NamespaceProvider getNamespaces()
	{
		return exportContext.namespaces();
	}
	
	@Override
	public final boolean usesRelationships()
	{
		return true;
	}

	@Override
	@Deprecated
	public int visitFieldStart(FieldNode formField)
	{
		this.fieldHandler.addField(formField);
		return 0;
	}
	
	@Override
	public final String getBasePath()
	{
		return null;
	}
	
	public abstract void writeBody();
	
	public abstract PackagePart createMainPart();
	
	@Override
	public final String getFontPath()
	{
		return null;
	}
	
	public final StyleSheet getRelationshipTypes()
	{
		return this.exportContext.relationshipTypes();
	}
	
	@Override
	public final String getRelationshipAttribute()
	{
		return "r:id";
	}
	
	@Override
	@Deprecated
	public BaseNode2 getDocument()
	{
		return this.document;
	}

	public final boolean needsFallback(RenderContext d)
	{
		return d.isTopLevel()
			&& d.getFallback() != null 
			&& this.getCompliance() == 2;
	}
	
	@Override
	@Deprecated
	public final int nextId()
	{
		return this.idCounter++;
	}
	
	@Override
	@Deprecated
	public int visitStructuredTagEnd(StructuredDocumentTag node)
	{
		BitmapUtil.writeMarkupEnd(this.currentWriter);
		return 0;
	}

	public final void startAlternateContent(RenderContext d)
	{
		this.currentWriter.startElement("mc:AlternateContent");
		this.currentWriter.startElement("mc:Choice");
		this.currentWriter.writeOptionalAttribute("Requires", drawingPrefix(d));
	}
	
	@Override
	@Deprecated
	public final XmlWriter getOutput()
	{
		return this.currentWriter;
	}
	
	@Override
	public final String getLinkAttribute()
	{
		return "r:href";
	}
	
	@Override
	@Deprecated
	public int visitSimpleField(DateField field)
	{
		if (this.fieldHandler.isSuppressingText())
			return 0;
		
		this.fieldTracker.addField(field);
		return 0;
	}
	
	@Override
	@Deprecated
	public final void setDefaultProperties(PropertyMap propertyMap, boolean isDocDefaultProps)
	{
		footnoteWriter.setProperties(propertyMap, isDocDefaultProps);
		endnoteWriter.setProperties(propertyMap, isDocDefaultProps);
	}
	
	@Override
	public final boolean isInField()
	{
		return this.fieldHandler.hasOpenField();
	}

	/** The export request of the package being written. */
	@Override
	public ExportRequest getDetails()
	{
		return this.exportContext.context;
	}

	/**
	 * Nothing in the tree says when an exporter is not trusted; true keeps ImageAttributes on its
	 * ordinary path, o:title on every VML picture (the project's own choice).
	 */
	@Override
	public boolean isTrusted()
	{
		return true;
	}

	/**
	 * The id of the VML shape type of the given type number, as the shape type references name it
	 * (XmlUtil.writeShape): _x0000_t75 for 75. Nothing in the tree calls it yet.
	 */
	@Override
	public String getAlgorithm(int type)
	{
		return "_x0000_t" + type;
	}
}
