package app.document;

/**
 * Reads the document settings part of a WordprocessingML package (w:settings) into the document's
 * options. Each setting goes to the option DocxExporter writes it from, so a document read and
 * written again keeps it: on/off elements (absent val means on), twips measures, the zoom, the
 * proofing state, the style pane filter, the document type and the character spacing control.
 * Settings DocxExporter takes from parts of its own (compatibility, math, protection, mail merge,
 * footnote and endnote properties, style references) are passed over here.
 */
public final class SettingsReader {

    private SettingsReader() {
    }

    /** Nothing is read when the main document has no settings part. */
    public static void read(DocxBodyReader reader) {
        XmlReader xml = reader.openRelationship(reader.getStyleSheet().getRelationshipId(8));
        if (xml == null) {
            return;
        }
        DocumentOptions options = reader.getDocument().settings;
        Settings4 view = options.tocOptions;
        LayoutOptions2 hyphenation = options.borderOptions;
        xml.moveToContent();
        while (xml.readChild("settings")) {
            switch (xml.getLocalName()) {
                case "hideSpellingErrors":
                    options.overwriteFiles = xml.readOnOff();
                    break;
                case "hideGrammaticalErrors":
                    options.prefixIndent = xml.readOnOff();
                    break;
                case "view": {
                    String mode = xml.getValue();
                    // DocOptions.viewModeName names ids 3, 4 and 5 only.
                    if ("masterPages".equals(mode)) {
                        view.precision = 3;
                    } else if ("normal".equals(mode)) {
                        view.precision = 4;
                    } else if ("web".equals(mode)) {
                        view.precision = 5;
                    } else {
                        // Print, outline and the other views have no id of their own: 0, the view a
                        // new document has (ViewSettings), which the writer leaves out.
                        view.precision = 0;
                    }
                    break;
                }
                case "zoom": {
                    String scaling = xml.getAttribute("val", null);
                    if (scaling != null) {
                        view.offset = DocOptions.scalingOptions.lookup(scaling, 0);
                    }
                    String percent = xml.getAttribute("percent", null);
                    if (percent != null) {
                        // Strict documents write the percentage with a trailing "%".
                        String digits = percent.trim();
                        if (digits.endsWith("%")) {
                            digits = digits.substring(0, digits.length() - 1);
                        }
                        int scale = parseInt(digits, -1);
                        if (scale > 0) {
                            view.scale = scale;
                        }
                    }
                    break;
                }
                case "removePersonalInformation":
                    options.bidi = xml.readOnOff();
                    break;
                case "doNotDisplayPageBoundaries":
                    view.enabled = xml.readOnOff();
                    break;
                case "displayBackgroundShape":
                    view.frozen = xml.readOnOff();
                    break;
                case "printPostScriptOverText":
                    options.compressImages = xml.readOnOff();
                    break;
                case "printFractionalCharacterWidth":
                    options.debugMode = xml.readOnOff();
                    break;
                case "printFormsData":
                    options.emptyCells = xml.readOnOff();
                    break;
                case "embedTrueTypeFonts":
                    options.firstPageOnly = xml.readOnOff();
                    break;
                case "embedSystemFonts":
                    options.gridLines = xml.readOnOff();
                    break;
                case "saveSubsetFonts":
                    options.headerRow = xml.readOnOff();
                    break;
                case "saveFormsData":
                    options.indentFirst = xml.readOnOff();
                    break;
                // The page layout choices share one option: 1 mirror margins, 2 two on one,
                // 3 book fold, 4 reversed book fold.
                case "mirrorMargins":
                    setLayout(options, 1, xml.readOnOff());
                    break;
                case "printTwoOnOne":
                    setLayout(options, 2, xml.readOnOff());
                    break;
                case "bookFoldPrinting":
                    setLayout(options, 3, xml.readOnOff());
                    break;
                case "bookFoldRevPrinting":
                    setLayout(options, 4, xml.readOnOff());
                    break;
                case "bookFoldPrintingSheets":
                    options.rowHeight = xml.readInt();
                    break;
                case "alignBordersAndEdges":
                    options.joinParagraphs = xml.readOnOff();
                    break;
                case "bordersDoNotSurroundHeader":
                    options.kerning = xml.readOnOff();
                    break;
                case "bordersDoNotSurroundFooter":
                    options.leftToRight = xml.readOnOff();
                    break;
                case "gutterAtTop":
                    options.manualBreaks = xml.readOnOff();
                    break;
                case "proofState":
                    options.outlineLevel = "clean".equals(xml.getAttribute("spelling", null)) ? 1 : 0;
                    options.pageOrder = "clean".equals(xml.getAttribute("grammar", null)) ? 1 : 0;
                    break;
                case "formsDesign":
                    view.dirty = xml.readOnOff();
                    break;
                case "linkStyles":
                    options.linkStyles = xml.readOnOff();
                    break;
                case "stylePaneFormatFilter": {
                    int flags = parseHex(xml.getValue());
                    if (flags >= 0) {
                        options.tabSettings.flags = flags;
                    }
                    break;
                }
                case "documentType": {
                    String type = xml.getValue();
                    if (type != null) {
                        options.zOrder = DocOptions.documentTypes.lookup(type, 0);
                    }
                    break;
                }
                case "trackRevisions":
                    options.boldHeadings = xml.readOnOff();
                    break;
                case "defaultTabStop":
                    options.pageWidthTwips = XmlReader2.toTwips(xml.getValue());
                    break;
                case "autoHyphenation":
                    hyphenation.dirty = xml.readOnOff();
                    break;
                case "consecutiveHyphenLimit":
                    hyphenation.startIndex = xml.readInt();
                    break;
                case "hyphenationZone":
                    hyphenation.rotationDegrees = XmlReader2.toTwips(xml.getValue());
                    break;
                case "doNotHyphenateCaps":
                    hyphenation.enabled = !xml.readOnOff();
                    break;
                case "showEnvelope":
                    options.pageNumbered = xml.readOnOff();
                    break;
                case "evenAndOddHeaders":
                    options.quoteStyle = xml.readOnOff();
                    break;
                case "drawingGridHorizontalSpacing":
                    options.leftIndent = XmlReader2.toTwips(xml.getValue());
                    break;
                case "drawingGridVerticalSpacing":
                    options.rightIndent = XmlReader2.toTwips(xml.getValue());
                    break;
                case "displayHorizontalDrawingGridEvery":
                    options.spacingBefore = xml.readInt();
                    break;
                case "displayVerticalDrawingGridEvery":
                    options.spacingAfter = xml.readInt();
                    break;
                case "doNotUseMarginsForDrawingGridOrigin":
                    options.autoFit = xml.readOnOff();
                    break;
                case "drawingGridHorizontalOrigin":
                    options.maxWidth = XmlReader2.toTwips(xml.getValue());
                    break;
                case "drawingGridVerticalOrigin":
                    options.minWidth = XmlReader2.toTwips(xml.getValue());
                    break;
                case "doNotShadeFormData":
                    options.zeroMargins = xml.readOnOff();
                    break;
                case "noPunctuationKerning":
                    options.compactLists = !xml.readOnOff();
                    break;
                case "characterSpacingControl": {
                    String control = xml.getValue();
                    if (control != null) {
                        options.baselineShift = DocOptions.compressionOptions.lookup(control, 0);
                    }
                    break;
                }
                case "strictFirstAndLastChars":
                    options.cacheFonts = xml.readOnOff();
                    break;
                case "doNotValidateAgainstSchema":
                    options.showPreview = !xml.readOnOff();
                    break;
                case "saveInvalidXml":
                    options.shadowText = xml.readOnOff();
                    break;
                case "ignoreMixedContent":
                    options.validateInput = xml.readOnOff();
                    break;
                case "alwaysShowPlaceholderText":
                    options.wrapText = xml.readOnOff();
                    break;
                case "doNotDemarcateInvalidXml":
                    options.xmlHeaders = xml.readOnOff();
                    break;
                case "useXSLTWhenSaving":
                    options.yieldTiming = xml.readOnOff();
                    break;
                case "alwaysMergeEmptyNamespace":
                    options.autoFormat = xml.readOnOff();
                    break;
                default:
                    break;
            }
        }
        reader.popReader();
    }

    /** Sets the page layout choice when on; when off, clears it only if it is the one named. */
    private static void setLayout(DocumentOptions options, int layout, boolean on) {
        if (on) {
            options.weight = layout;
        } else if (options.weight == layout) {
            options.weight = 0;
        }
    }

    private static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A hexadecimal value ("5024"), or -1 when the value is missing or not one. */
    private static int parseHex(String value) {
        if (value == null) {
            return -1;
        }
        try {
            return Integer.parseInt(value.trim(), 16);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
