package app.document;

import app.render.Bounds;
import app.render.Builder;
import app.render.ByteUtil;
import app.render.CharacterRules;
import app.render.Color2;
import app.render.KeyedLookup;
import app.render.MathUtil;
import app.render.MimeTypes;
import app.render.NumberFormatter;
import app.render.ParserOptions;
import app.render.PathNode;
import app.render.RenderFont;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.TextRun;
import app.render.TokenReader;
import app.render.XmlWriter;
import app.util.CommonUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Static helpers that write document settings, binary column records and SVG markup, and that lay
 * out a few fixed render blocks.
 */
public final class XmlUtil {

    public static void writeColumnSpans(TabList2 compressed, BinaryRecordWriter writer) {
        // An empty list writes nothing at all, not even the record type, so readers must treat a
        // missing record as empty.
        if (compressed.entries.size == 0) return;

        int zeroCount = 0;
        int nonZeroCount = 0;
        for (int index = 0; index < compressed.entries.size; index++) {
            if (compressed.getEntry(index).isNone()) zeroCount++;
            else nonZeroCount++;
        }

        boolean hasBooleans = compressed.hasBooleans();
        // Record type, then the record length in bytes
        writer.writeShort((short) (hasBooleans ? 50709 : 50701));
        // The length byte counts everything written after it. That is the zero-count byte, two
        // bytes per none position, two more per none entry when hasBooleans is set, the non-zero
        // count byte, two bytes per non-zero position, and one attribute byte per non-zero entry.
        // For example, 2 none and 3 non-zero entries without booleans give 3*2 + (4+1+0+1) + 3 =
        // 15. The loops below must write exactly these parts, in this order.
        writer.writeByte((byte)(nonZeroCount * 2 + (zeroCount * 2 + 1 + (hasBooleans ? zeroCount * 2 : 0) + 1) + nonZeroCount));
        writer.writeByte((byte) zeroCount);
        // None entries are written first, in list order, and their extra values follow in the same
        // order. This keeps the two arrays index-aligned.
        for (int index = 0; index < compressed.entries.size; index++) {
            if (compressed.getEntry(index).isNone()) {
                writer.writeShort((short) compressed.getPosition(index));
            }
        }

        if (hasBooleans) {
            for (int index = 0; index < compressed.entries.size; index++) {
                BorderSpec2 border = compressed.getEntry(index);
                if (border.isNone()) {
                    writer.writeShort((short) border.extraValue);
                }
            }
        }

        writer.writeByte((byte) nonZeroCount);
        for (int index = 0; index < compressed.entries.size; index++) {
            if (!compressed.getEntry(index).isNone()) {
                writer.writeShort((short) compressed.getPosition(index));
            }
        }

        for (int index = 0; index < compressed.entries.size; index++) {
            BorderSpec2 border2 = compressed.getEntry(index);
            if (!border2.isNone()) {
                // Style fills the low bits, color starts at bit 3, and the flag adds bit 6 (64).
                // For example, style 2, color 5 and flag set give 2 | 40 | 64 = 106.
                int bits = border2.style | 0 | border2.color << 3;
                writer.writeByte((byte)((border2.flag ? 64 : 0) | bits));
            }
        }
    }

    public static void writeSettings(DocxSaveContext context) {
        Document2 doc = context.document;
        DocumentOptions options = doc.settings;
        RevisionWriter xml = context.xml;
        // Child elements appear in the output in call order, so moving a call moves its element
        // within docPr.
        xml.startElement("w:docPr");
        xml.writeValElement("w:view", WordMlNames.viewName(options.tocOptions.precision));
        Settings4 zoom = options.tocOptions;
        xml.startElement("w:zoom");
        // An offset of 0 omits w:val, but w:percent is always written.
        if (zoom.offset != 0) {
            xml.writeAttribute("w:val", WordMlNames.zoomModes.nameOf(zoom.offset, "none"));
        }

        xml.writeIntAttribute("w:percent", zoom.scale);
        xml.endElement(false);
        xml.writeOnOff("w:hideSpellingErrors", options.overwriteFiles);
        xml.writeOnOff("w:hideGrammaticalErrors", options.prefixIndent);
        xml.writeOnOff("w:removePersonalInformation", options.bidi);
        xml.writeOnOff("w:dontDisplayPageBoundaries", options.tocOptions.enabled);
        xml.writeOnOff("w:displayBackgroundShape", options.tocOptions.frozen);
        xml.writeOnOff("w:printFormsData", options.emptyCells);
        xml.writeOnOff("w:embedTrueTypeFonts", options.firstPageOnly);
        xml.writeOnOff("w:saveSubsetFonts", options.headerRow);
        xml.writeOnOff("w:saveFormsData", options.indentFirst);
        xml.writeOnOff("w:mirrorMargins", options.weight == 1);
        xml.writeOnOff("w:alignBordersAndEdges", options.joinParagraphs);
        xml.writeOnOff("w:bordersDontSurroundHeader", options.kerning);
        xml.writeOnOff("w:bordersDontSurroundFooter", options.leftToRight);
        xml.writeOnOff("w:gutterAtTop", options.manualBreaks);
        // The element is closed only when startElementWithAttributes reports that it was opened. A
        // value other than 1 yields an empty attribute value.
        if (xml.startElementWithAttributes("w:proofState", "w:spelling", options.outlineLevel != 1 ? "" : "clean", "w:grammar", options.pageOrder != 1 ? "" : "clean")) {
            xml.endElement(false);
        }

        xml.writeOnOff("w:formsDesign", options.tocOptions.dirty);
        xml.writeRelationElement("w:attachedTemplate", options.fileTitle);
        int type = options.zOrder;
        xml.writeValElement("w:documentType", WordMlNames.documentTypes.nameOf(type, ""));
        int defaultTabStop = options.tabSettings.value;
        // Settings equal to the compared constant here and below are treated as defaults and
        // omitted. For example, grid spacing of 0xB4 (180) and a displayHorizontalDrawingGridEvery
        // of 1 are skipped.
        if (defaultTabStop != 20516) {
            xml.writeValElement("w:stylePaneFormatFilter", NumberFormatter.formatIntGrouped4(defaultTabStop));
        }

        // The writer must be assigned before write() is called, so that the table options land
        // inside this docPr.
        OptionsSectionWriter serializer = new OptionsSectionWriter();
        TableOptions options2 = options.tableOptions;
        serializer.writer = context.xml;
        serializer.write(options2, context);
        xml.writeOnOff("w:trackRevisions", options.boldHeadings);
        ProtectionSettings security = options.listOptions;
        // An edit mode of -1 means no protection, so the whole element is skipped.
        if (security.editMode != -1) {
            xml.startElement("w:documentProtection");
            xml.writeAttribute("w:edit", WordMlNames.protectionModes.nameOf(security.editMode, "none"));
            xml.writeOnOffAttribute("w:formatting", security.formatting);
            xml.writeOnOffAttribute("w:enforcement", security.enforcement);
            xml.writeAttribute("w:unprotectPassword", Symbols.toHex(security.passwordHash));
            xml.endElement(false);
        }

        xml.writeTwipsElement("w:defaultTabStop", options.pageWidthTwips);
        int clickedNodeIndex = options.startIndex;
        // A style reference is written only when the index resolves in the document's styles. A
        // dangling index drops the element rather than writing an unknown id.
        if (clickedNodeIndex != 0) {
            Object value = doc.styles.find(clickedNodeIndex, false);
            if (value != null) {
                xml.writeValElement("w:clickAndTypeStyle", context.styleNames.getStyleId(clickedNodeIndex));
            }
        }

        int selectedFeature = options.flagMask;
        if (selectedFeature != 0x2FFF) {
            Object object = doc.styles.find(selectedFeature, false);
            if (object != null) {
                xml.writeValElement("w:defaultTableStyle", context.styleNames.getStyleId(selectedFeature));
            }
        }

        LayoutOptions2 hyphenationOptions = options.borderOptions;
        xml.writeOnOff("w:autoHyphenation", hyphenationOptions.dirty);
        xml.writeIntElement("w:consecutiveHyphenLimit", hyphenationOptions.startIndex);
        int hyphenationZone = hyphenationOptions.rotationDegrees;
        if (hyphenationZone != 360) {
            xml.writeTwipsElement("w:hyphenationZone", hyphenationZone);
        }

        // Several settings are stored with the opposite sense to their element and are negated
        // when written. This applies here and to 180, 204, 292, 293 and 296 to 299.
        xml.writeOnOff("w:doNotHyphenateCaps", !hyphenationOptions.enabled);
        xml.writeOnOff("w:evenAndOddHeaders", options.quoteStyle);
        int horizontalGrid = options.leftIndent;
        if (horizontalGrid != 0xB4) {
            xml.writeTwipsElement("w:drawingGridHorizontalSpacing", horizontalGrid);
        }

        int verticalGrid = options.rightIndent;
        if (verticalGrid != 0xB4) {
            xml.writeTwipsElement("w:drawingGridVerticalSpacing", verticalGrid);
        }

        int showHorizontalEvery = options.spacingBefore;
        if (showHorizontalEvery != 1) {
            xml.writeTwipsElement("w:displayHorizontalDrawingGridEvery", showHorizontalEvery);
        }

        int showVerticalEvery = options.spacingAfter;
        if (showVerticalEvery != 1) {
            xml.writeTwipsElement("w:displayVerticalDrawingGridEvery", showVerticalEvery);
        }

        xml.writeOnOff("w:useMarginsForDrawingGridOrigin", !options.autoFit);
        // Origin values are written only when margins are not used as the grid origin.
        if (!options.autoFit) {
            int horizontalOffset = options.maxWidth;
            if (horizontalOffset != 0x708) {
                xml.writeTwipsElement("w:drawingGridHorizontalOrigin", horizontalOffset);
            }

            int verticalOffset = options.minWidth;
            if (verticalOffset != 0x5A0) {
                xml.writeTwipsElement("w:drawingGridVerticalOrigin", verticalOffset);
            }
        }

        xml.writeOnOff("w:doNotShadeFormData", options.zeroMargins);
        xml.writeOnOff("w:punctuationKerning", options.compactLists);
        int characterSpacing = options.baselineShift;
        // The element is always written, and unknown modes fall back to "DontCompress".
        xml.writeValElement("w:characterSpacingControl", WordMlNames.characterSpacingModes.nameOf(characterSpacing, "DontCompress"));
        xml.writeOnOff("w:printTwoOnOne", options.weight == 2);
        xml.writeOnOff("w:strictFirstAndLastChars", options.cacheFonts);
        WordMlWriter.writeLineBreakRules(options, xml, CharacterRules.create(options.defaultTabWidth, false));
        WordMlWriter.writeShapeDefaults(xml, context.shapeDefaults, true);
        NoteProperties footnotes = options.frameOptions;
        // Both writers receive the same note properties object and differ only in their first
        // argument.
        new NotePropertiesWriter(0, context).write(footnotes, true);
        new NotePropertiesWriter(1, context).write(footnotes, true);
        xml.writeOnOff("w:doNotEmbedSystemFonts", !options.gridLines);
        xml.writeOnOff("w:showEnvelope", options.pageNumbered);
        xml.writeBoolElement("w:validateAgainstSchema", options.showPreview);
        xml.writeOnOff("w:saveInvalidXML", options.shadowText);
        xml.writeOnOff("w:ignoreMixedContent", options.validateInput);
        xml.writeOnOff("w:useXSLTWhenSaving", options.yieldTiming);
        if (StringUtil.isNotEmpty(options.zipPath)) {
            xml.startElement("w:saveThroughXSLT");
            xml.writeStringAttribute("w:xslt", options.zipPath);
            xml.endElement(false);
        }

        xml.writeOnOff("w:optimizeForBrowser", options.hyphenate);
        xml.writeOnOff("w:relyOnVML", options.justifyText);
        xml.writeOnOff("w:allowPNG", options.keepTogether);
        xml.writeOnOff("w:doNotRelyOnCSS", options.lineBreaks);
        xml.writeOnOff("w:doNotSaveWebPagesAsSingleFile", options.mirrorMargins);
        xml.writeOnOff("w:doNotOrganizeInFolder", options.nestedTables);
        xml.writeOnOff("w:doNotUseLongFileNames", options.oddPageBreak);
        int additionalDpi = options.dpi;
        if (additionalDpi != 0x60) {
            xml.writeTwipsElement("w:pixelsPerInch", additionalDpi);
        }

        int optionValue = options.precision;
        if (optionValue != 3) {
            xml.writeValElement("w:targetScreenSz", FillParser.screenSizes.nameOf(optionValue, ""));
        }

        xml.writeOnOff("w:alwaysMergeEmptyNamespace", options.autoFormat);
        xml.writeOnOff("w:alwaysShowPlaceholderText", options.wrapText);
        xml.writeOnOff("w:autoFormatOverride", options.listOptions.autoFormatOverride);
        // A single weight field selects the print mode: 1 mirrors margins, 2 prints two on one, 3
        // and 4 select the two book-fold modes. At most one of these flags is ever on.
        boolean bookFoldPrinting = options.weight == 3;
        boolean bookFoldRevPrinting = options.weight == 4;
        xml.writeOnOff("w:bookFoldPrinting", bookFoldPrinting);
        xml.writeOnOff("w:bookFoldRevPrinting", bookFoldRevPrinting);
        // The sheet count is meaningful only in a book-fold mode, so it is omitted otherwise.
        if (bookFoldPrinting || bookFoldRevPrinting) {
            xml.writeTwipsElement("w:bookFoldPrintingSheets", options.rowHeight);
        }

        xml.writeOnOff("w:doNotUnderlineInvalidXML", options.xmlHeaders);
        xml.writeOnOff("w:linkStyles", options.linkStyles);
        xml.writeOnOff("w:printFractionalCharacterWidth", options.debugMode);
        xml.writeOnOff("w:printPostScriptOverText", options.compressImages);
        CompatibilitySettings lineOptions = options.lineOptions;
        xml.startElement("w:compat");
        xml.writeOnOff("w:origWordTableRules", lineOptions.origWordTableRules());
        xml.writeOnOff("w:wpJustification", lineOptions.wpJustification());
        xml.writeOnOff("w:noTabHangInd", lineOptions.noTabHangInd());
        xml.writeOnOff("w:noLeading", lineOptions.noLeading());
        xml.writeOnOff("w:spaceForUL", lineOptions.spaceForUL());
        xml.writeOnOff("w:noColumnBalance", lineOptions.noColumnBalance());
        xml.writeOnOff("w:balanceSingleByteDoubleByteWidth", lineOptions.balanceSingleByteDoubleByteWidth());
        xml.writeOnOff("w:transparentMetafiles", lineOptions.transparentMetafiles());
        xml.writeOnOff("w:noExtraLineSpacing", lineOptions.noExtraLineSpacing());
        xml.writeOnOff("w:doNotLeaveBackslashAlone", lineOptions.doNotLeaveBackslashAlone());
        xml.writeOnOff("w:ulTrailSpace", lineOptions.ulTrailSpace());
        xml.writeOnOff("w:doNotExpandShiftReturn", lineOptions.doNotExpandShiftReturn());
        xml.writeOnOff("w:spacingInWholePoints", lineOptions.spacingInWholePoints());
        xml.writeOnOff("w:lineWrapLikeWord6", lineOptions.lineWrapLikeWord6());
        xml.writeOnOff("w:printBodyTextBeforeHeader", lineOptions.printBodyTextBeforeHeader());
        xml.writeOnOff("w:printColBlack", lineOptions.printColBlack());
        xml.writeOnOff("w:wpSpaceWidth", lineOptions.wpSpaceWidth());
        xml.writeOnOff("w:showBreaksInFrames", lineOptions.showBreaksInFrames());
        xml.writeOnOff("w:subFontBySize", lineOptions.subFontBySize());
        xml.writeOnOff("w:suppressBottomSpacing", lineOptions.suppressBottomSpacing());
        xml.writeOnOff("w:suppressTopSpacing", lineOptions.suppressTopSpacing());
        xml.writeOnOff("w:suppressTopSpacingMac5", lineOptions.suppressTopSpacingMac5());
        xml.writeOnOff("w:suppressTopSpacingWP", lineOptions.suppressTopSpacingWP());
        xml.writeOnOff("w:suppressSpBfAfterPgBrk", lineOptions.suppressSpBfAfterPgBrk());
        xml.writeOnOff("w:swapBordersFacingPages", lineOptions.swapBordersFacingPages());
        xml.writeOnOff("w:convMailMergeEsc", lineOptions.convMailMergeEsc());
        xml.writeOnOff("w:truncateFontHeight", lineOptions.truncateFontHeight());
        xml.writeOnOff("w:mwSmallCaps", lineOptions.mwSmallCaps());
        xml.writeOnOff("w:usePrinterMetrics", lineOptions.usePrinterMetrics());
        xml.writeOnOff("w:ww6BorderRules", lineOptions.ww6BorderRules());
        xml.writeOnOff("w:wrapTrailSpaces", lineOptions.wrapTrailSpaces());
        xml.writeOnOff("w:footnoteLayoutLikeWW8", lineOptions.footnoteLayoutLikeWW8());
        xml.writeOnOff("w:shapeLayoutLikeWW8", lineOptions.shapeLayoutLikeWW8());
        xml.writeOnOff("w:alignTablesRowByRow", lineOptions.alignTablesRowByRow());
        xml.writeOnOff("w:forgetLastTabAlignment", lineOptions.forgetLastTabAlignment());
        xml.writeOnOff("w:adjustLineHeightInTable", lineOptions.adjustLineHeightInTable());
        xml.writeOnOff("w:autoSpaceLikeWord95", lineOptions.autoSpaceLikeWord95());
        xml.writeOnOff("w:noSpaceRaiseLower", lineOptions.noSpaceRaiseLower());
        xml.writeOnOff("w:doNotUseHTMLParagraphAutoSpacing", lineOptions.doNotUseHTMLParagraphAutoSpacing());
        xml.writeOnOff("w:layoutRawTableWidth", lineOptions.layoutRawTableWidth());
        xml.writeOnOff("w:layoutTableRowsApart", lineOptions.layoutTableRowsApart());
        xml.writeOnOff("w:useWord97LineBreakingRules", lineOptions.useWord97LineBreakingRules());
        xml.writeBoolElement("w:breakWrappedTables", !lineOptions.doNotBreakWrappedTables());
        xml.writeOnOff("w:snapToGridInCell", !lineOptions.doNotSnapToGridInCell());
        xml.writeOnOff("w:dontAllowFieldEndSelect", lineOptions.dontAllowFieldEndSelect());
        xml.writeOnOff("w:applyBreakingRules", lineOptions.applyBreakingRules());
        xml.writeOnOff("w:wrapTextWithPunct", !lineOptions.doNotWrapTextWithPunct());
        xml.writeOnOff("w:useAsianBreakRules", !lineOptions.doNotUseAsianBreakRules());
        xml.writeOnOff("w:useWord2002TableStyleRules", lineOptions.useWord2002TableStyleRules());
        xml.writeOnOff("w:dontGrowAutofit", !lineOptions.growAutofit());
        xml.endElement(false);
        // Revision ids are emitted only when the save options request them.
        if (context.styleNames.getSaveOptions().saveRsids) {
            WordMlWriter.writeRsids(options, xml, 0x1F);
        }

        DocumentVariables variableNames = doc.variables;
        // With no variables, the docVars container is left out entirely rather than written empty.
        if (variableNames.entries.size > 0) {
            xml.startElement("w:docVars");
            KeyedLookup.EntryIterator iterator = (KeyedLookup.EntryIterator) variableNames.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                if (xml.startElementWithAttributes("w:docVar", "w:name", entry.getKey(), "w:val", entry.getValue())) {
                    xml.endElement(false);
                }
            }

            xml.endElement(false);
        }

        xml.endElement(false);
    }

    public static void writeNamedSection(String containerName, DocProps shape, DocxExporter exporter, boolean preserve, boolean anchor) {
        // A null shape writes nothing. An empty shape is written as an empty container only when
        // preserve is set.
        if (shape != null && (!shape.isEmpty() || preserve)) {
            exporter.currentWriter.startElement(containerName);
            writeShapeProperties(shape, exporter, anchor, null);
            exporter.currentWriter.endElement(false);
        }
    }

    public static void applyStyleOverrides(ParagraphState state) {
        ThemePart resolver = state.getOwner().getTheme();
        // Without a theme nothing is resolved, and the properties keep their stored colors.
        if (resolver == null) return;

        PropertyMap attrs = state.props;
        if (attrs.contains(4330)) {
            Shading extracted = (Shading) attrs.getValue(4330);
            resolveColors(extracted, resolver);
        }

        for (Integer edge : IntCodec.borderKeys.values()) {
            Border shading = (Border) attrs.get(edge);
            updateFormat(shading, resolver);
        }
    }

    public static SpacingParams createSpacing(int edge, float margin) {
        SpacingParams styleAttr = new SpacingParams();
        styleAttr.leftEdge = new AttrKey(edge);
        styleAttr.offset = margin;
        return styleAttr;
    }

    public static float finiteOrZero(MeasureValue value) {
        // Only infinities map to 0. NaN is returned unchanged.
        return Float.isInfinite(value.value) ? 0.0F : value.value;
    }

    public static void appendBorderRuns(BorderRunList result, Color2 tlColor, Color2 trColor) {
        // Three runs are appended in order, and the third reuses the first color, so trColor
        // appears exactly once.
        ColorRun tl = new ColorRun(tlColor);
        MathUtil.addItem(result.runs, tl);
        result.runs.size();

        ColorRun tr = new ColorRun(trColor);
        MathUtil.addItem(result.runs, tr);
        result.runs.size();

        ColorRun br = new ColorRun(tlColor);
        MathUtil.addItem(result.runs, br);
        result.runs.size();
    }

    public static Bounds pageBounds(Shape shape, float measuredArcLength) {
        // Half the length is added unless property 3 is present with a non-zero alignment. For
        // example, length 1000 without property 3 and no dashes gives 500 + 242570 = 243070.
        float horizontalPadding = !shape.hasProperty(3) || shape.getAlignment() == 0 ? (float) shape.getLength() / 2.0F : 0.0F;
        float verticalPadding = shape.getDashCount() == 0 ? 242570.0F : 323850.0F;
        float totalWidth = verticalPadding + horizontalPadding;
        // The width is padding only, and the measured arc length is used unchanged as the height.
        return new Bounds(0.0F, 0.0F, totalWidth, measuredArcLength);
    }

    public static void addHeaderBlock(Builder builder, ParserOptions options, String subject, String sender) {
        RenderFont font1 = findUiFont(options, 25.0F);
        builder.add(new TextRun(font1, Color2.DEFAULT_TEXT, Color2.DEFAULT_BACKGROUND, MathUtil.point(6.75F, 51.0F), "X", 0.0F));
        PathNode divider = PathNode.fromRect(new Bounds(0.0F, 56.0F, 192.0F, 1.5F));
        divider.fillStyle = new TokenReader(Color2.DEFAULT_TEXT);
        builder.add(divider);
        RenderFont font2 = findUiFont(options, 8.25F);
        // Subject and sender are cut to fit font2, and their baselines sit 12 units apart at 68.25
        // and 80.25.
        builder.add(new TextRun(font2, Color2.DEFAULT_TEXT, Color2.DEFAULT_BACKGROUND, MathUtil.point(7.5F, 68.25F), truncateWithEllipsis(subject, font2), 0.0F));
        builder.add(new TextRun(font2, Color2.DEFAULT_TEXT, Color2.DEFAULT_BACKGROUND, MathUtil.point(7.5F, 80.25F), truncateWithEllipsis(sender, font2), 0.0F));
    }

    public static void writeXmlNode(SvgNode node, XmlWriter writer) {
        boolean trimmed = true;
        // Blank text nodes are written as escaped text and return before any element output. The
        // single pass over characters means an inserted "&amp;" is never escaped again.
        if (node.isBlankText()) {
            String str = node.text;
            StringBuilder sb = new StringBuilder(str.length());
            for (int index = 0; index < str.length(); index++) {
                char current = str.charAt(index);
                switch (current) {
                    case '\"':
                        sb.append("&quot;");
                        break;
                    case '&':
                        sb.append("&amp;");
                        break;
                    case '\'':
                        sb.append("&apos;");
                        break;
                    case '<':
                        sb.append("&lt;");
                        break;
                    case '>':
                        sb.append("&gt;");
                        break;
                    default:
                        sb.append(current);
                }
            }

            String string = sb.toString();
            String whiteSpace = node.computedStyle.getProperty("white-space");
            boolean preserveWhitespace;
            // Whitespace is kept as written when the node's own white-space is pre or pre-wrap.
            // Otherwise it is kept only when the direct parent's space value is "preserve".
            // Ancestors above the parent are not consulted.
            if (!StringUtil.isNotEmpty(whiteSpace) || !StringUtils.matches(whiteSpace, "pre", 6) && !StringUtils.matches(whiteSpace, "pre-wrap", 6)) {
                SvgNode parentElement = node.getParent2();
                preserveWhitespace = parentElement != null && StringUtils.matches(parentElement.lookupName("space", ""), "preserve", 6);
            } else {
                preserveWhitespace = true;
            }

            if (preserveWhitespace) {
                writer.writeString(string, false);
            } else {
                String text;
                if (writer.isIndenting()) {
                    int length = string.length();
                    StringBuilder sb2 = new StringBuilder(length);
                    StringBuilder sb3 = new StringBuilder(length);
                    String mCandidate = StringUtils.normalizeLineBreaks(string);
                    boolean atLineStart = true;
                    int indentWidth = 0;

                    for (int index = 0; index < mCandidate.length(); ++index) {
                        char p = mCandidate.charAt(index);
                        // In indenting mode only spaces at the start of a line count as indent.
                        // Tabs and spaces later in the line are copied as they are.
                        if (atLineStart && p == 32) {
                            ++indentWidth;
                        } else {
                            sb3.append(p);
                            if (p == 10) {
                                if (sb3.length() > 0) {
                                    // Leading spaces become tabs, four spaces each
                                    int tabs = indentWidth / 4;
                                    if (tabs > 0) {
                                        MathUtil.appendRepeated(sb2, '\t', tabs);
                                    }

                                    int spaces = indentWidth % 4;
                                    if (spaces > 0) {
                                        MathUtil.appendRepeated(sb2, ' ', spaces);
                                    }

                                    sb2.append(sb3);
                                }

                                sb3.setLength(0);
                                indentWidth = 0;
                                atLineStart = true;
                            } else {
                                atLineStart = false;
                            }
                        }
                    }

                    // Text after the last line break is appended without its leading spaces,
                    // because indentWidth is not written back here.
                    if (sb3.length() > 0) {
                        sb2.append(sb3);
                    }

                    text = sb2.toString();
                } else {
                    // Collapse whitespace runs to single spaces and drop leading ones
                    StringBuilder collapsed = new StringBuilder(string.length());
                    int spaceRun = 0;

                    for (int index = 0; index < string.length(); ++index) {
                        char raw = string.charAt(index);
                        // Carriage returns, line feeds and tabs are dropped outright rather than
                        // turned into spaces, so "a\nb" becomes "ab". Spaces are skipped while
                        // nothing has been emitted yet. After that, a run of spaces becomes one
                        // space, written only when another character follows, so "  a   b  "
                        // becomes "a b".
                        if (raw != 13 && raw != 10 && raw != 9 && (!trimmed || raw != 32)) {
                            if (raw == 32) {
                                ++spaceRun;
                            } else {
                                if ((long) spaceRun > 0L) {
                                    collapsed.append(' ');
                                }

                                collapsed.append(raw);
                                trimmed = false;
                                spaceRun = 0;
                            }
                        }
                    }

                    text = collapsed.toString();
                }

                // Only the indenting branch can keep line breaks, so the flag is true only there.
                writer.writeString(text, text.contains("\n"));
            }
            return;
        }

        writer.startElement(node.tagName);
        // Attributes are sorted by key so that output order does not depend on map order. The
        // style key is skipped here because it is written once, from the chosen style, further
        // down.
        ArrayList keys = MathUtil.toList(node.attributes.keySet());
        Collections.sort(keys);
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            if (!"style".equals(name)) {
                NamePair attrValue = null;
                if (node.attributes.containsKey(name)) {
                    attrValue = node.attributes.get(name);
                }

                if (attrValue != null) {
                    // Embedded image resources are written as data URIs
                    if (node.resources != null && "image".equals(node.tagName) && "href".equals(name) && node.resources.containsKey(attrValue.second)) {
                        byte[] imageData = node.resources.get(attrValue.second);
                        String dataUri = StringUtils.format("data:{0};base64,{1}", MimeTypes.fromFormat(ByteUtil.detectFormat(imageData)),
                                MathUtil.toBase64(imageData));
                        writer.writeAttribute(attrValue.first, dataUri);
                        continue;
                    }

                    writer.writeAttribute(attrValue.first, attrValue.second);
                }
            }
        }

        StyleDeclaration style = null;
        // The computed style is used when it is non-empty and the node has its own style attribute
        // or is an outermost svg root. Otherwise the parent style is written only for nodes with
        // no style attribute of their own. A node whose computed style is empty gets no style even
        // if it has a style attribute.
        if (!node.attributes.containsKey("style") && (!node.isSvgRoot() || node.isNestedSvg()) || node.computedStyle.getCount() <= 0) {
            if (!node.attributes.containsKey("style") && node.parentStyle.getCount() > 0) {
                style = node.parentStyle;
            }
        } else {
            style = node.computedStyle;
        }

        if (style != null) {
            writer.writeAttribute("style", style.toCssText());
        }

        HashMap<String, String> namespaces = node.styles;
        if (namespaces != null) {
            Set<String> nsKeys = namespaces.keySet();
            ArrayList<String> nsKeysList = new ArrayList<>(nsKeys);
            Collections.sort(nsKeysList);
            for (String prefix : nsKeysList) {
                if (!StringUtils.isNullOrEmpty(prefix)) {
                    String nsAttr = CommonUtils.concatBuilderPair("xmlns:", prefix);
                    String nsValue = node.styles.get(prefix);
                    // Declarations binding a prefix to the SVG namespace are written only on the
                    // root, which makes them redundant below it. An empty prefix is never written
                    // here; the default namespace is handled below.
                    if (!node.isSvgRoot() && "http://www.w3.org/2000/svg".equals(nsValue)) {
                        continue;
                    }

                    writer.writeAttribute(nsAttr, nsValue);
                }
            }
        }

        // This falls back to the node's namespace only when no xmlns attribute was written in the
        // attribute loop.
        if ("svg".equals(node.tagName) && !node.attributes.containsKey("xmlns")) {
            writer.writeAttribute("xmlns", node.namespace);
        }

        for (SvgNode child : node.children) {
            writeXmlNode(child, writer);
        }

        writer.endElement(false);
    }

}
