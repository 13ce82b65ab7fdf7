/*
 * Holds document-wide settings as public flags, numbers, strings and option objects that other
 * code reads and writes directly. The constructor fills in defaults and creates each option
 * object. copy clones the instance and then assigns the object fields it lists fresh copies.
 * setAllFlags and hasAnyFlag treat the five use flags as one group.
 */
package app.document;

import app.render.MathUtil;

public final class DocumentOptions implements Cloneable
{
    public boolean ignoreCase;
    public boolean bidi;
    public boolean autoFormat;
    public boolean xmlHeaders;
    public boolean zeroMargins;
    public boolean spaceInsideTags;
    public boolean indentFirst;
    public boolean autoNumber;
    public boolean zoomToFit;
    public boolean prefixIndent;
    public boolean manualBreaks;
    public boolean debugMode;
    public boolean quickMode;
    public boolean nestedTables;
    public boolean emptyCells;
    public boolean xmlMode;
    public boolean nonBreaking;
    public boolean skipHidden;
    public boolean hasGraphics;
    public boolean xPosFixed;
    public boolean tabStops;
    public boolean verboseLog;
    public boolean hideMarkers;
    public boolean validateInput;
    public boolean pageNumbered;
    public boolean headerRow;
    public boolean autoFit;
    public boolean shadowText;
    public boolean keepLines;
    public boolean keepTogether;
    public boolean gridLines;
    public boolean strictMode;
    public boolean trackChanges;
    public boolean oddPageBreak;
    public boolean showPreview;
    public boolean wrapText;
    public boolean firstPageOnly;
    public boolean lineBreaks;
    public boolean boldHeadings;
    public boolean leftToRight;
    public boolean spellCheck;
    public boolean countWords;
    public boolean underlineLinks;
    public boolean overwriteFiles;
    public boolean visibleBorders;
    public boolean embedImages;
    public boolean mirrorMargins;
    public boolean kerning;
    public boolean hyphenate;
    public boolean yieldingEnabled;
    public boolean cacheFonts;
    public boolean quoteStyle;
    public boolean blankLines;
    public boolean useSmartQuotes;
    public boolean repeatHeaders;
    public boolean compressImages;
    public boolean trimWhitespace;
    public boolean showSpaces;
    public boolean justifyText;
    public boolean compactLists;
    public boolean joinParagraphs;
    public boolean useBold;
    public boolean useItalic;
    public boolean useUnderline;
    public boolean useStrike;
    public boolean useCaps;
    /** Read by the Word 2003 XML writer as w:linkStyles. */
    public boolean linkStyles;
    /** Read by the Word 2003 XML writer as w:useXSLTWhenSaving. */
    public boolean yieldTiming;
    /** Whether the settings changed; a new blank document clears it. */
    public boolean modified;
    public int flagMask;
    public int pageOrder;
    public int columns;
    public int alignment;
    public int weight;
    public int defaultTabWidth;
    public int leftIndent;
    public int rightIndent;
    public int spacingBefore;
    public int spacingAfter;
    public int maxWidth;
    public int minWidth;
    public int baselineShift;
    public int zOrder;
    public int indexLevel;
    public int dpi;
    public int pageWidthTwips;
    public int precision;
    public int dpiValue;
    public int maxHeight;
    public int fontSize;
    public int widthPoints;
    public int anchorFlags;
    public int outlineLevel;
    public int startIndex;
    public int quality;
    /** The sheet count the Word 2003 XML writer writes as w:bookFoldPrintingSheets. */
    public int rowHeight;
    public Duplicable paragraphStyles;
    public String unitName;
    public String fileTitle;
    public String fontNameOption;
    public String grammarName;
    public String xslPath;
    public String zipPath;
    public String encodingName;
    public BitFlags tabSettings;
    public MailMergeSettings tableOptions;
    public ProtectionSettings listOptions;
    public WriteProtection writeProtection;
    public ImageOptions imageOptions;
    public LayoutOptions2 borderOptions;
    public IntPool shapeOptions;
    public FootnoteOptions frameOptions;
    public LineOptions compatibility;
    public Settings4 tocOptions;
    public SizeConfig cellOptions;
    public FooterOptions footerOptions;
    /** m:mathPr; nothing reads it yet, so it keeps its defaults. */
    public MathProperties mathProperties = new MathProperties();
    public ItemList4 entryList;
    public PairList pairList;
    /** The document-level section properties behind Document2's getRawObject/setRawValue (which hands each to every section). */
    public SectionFormat attributes = new SectionFormat();

    /**
     * Fields not set here keep Java's false, 0 or null, except mathProperties and attributes,
     * which are created at their declarations.
     */
    public DocumentOptions()
    {
        this.paragraphStyles = new Duplicable();
        this.outlineLevel = 0;
        this.pageOrder = 0;
        // fileTitle starts empty rather than null; the other string fields start null.
        this.fileTitle = "";
        this.tabSettings = new BitFlags();
        this.columns = 2;
        this.weight = 0;
        this.yieldingEnabled = false;
        this.zOrder = 0;
        this.tableOptions = new MailMergeSettings();
        // All five use flags start true, so hasAnyFlag is true for a new instance until
        // setAllFlags(false) is called.
        this.useBold = true;
        this.useItalic = true;
        this.useUnderline = true;
        this.useStrike = true;
        this.useCaps = true;
        this.listOptions = new ProtectionSettings();
        this.writeProtection = new WriteProtection();
        this.imageOptions = new ImageOptions();
        this.pageWidthTwips = 720;
        this.borderOptions = new LayoutOptions2();
        this.startIndex = 0;
        this.flagMask = 12287;
        this.leftIndent = 180;
        this.rightIndent = 180;
        this.spacingBefore = 1;
        this.spacingAfter = 1;
        this.autoFit = true;
        this.maxWidth = 1800;
        this.minWidth = 1440;
        this.baselineShift = 0;
        this.indexLevel = 0;
        this.dpi = 96;
        this.precision = 3;
        this.showPreview = true;
        this.shapeOptions = new IntPool();
        this.frameOptions = new FootnoteOptions();
        this.compatibility = new LineOptions();
        this.tocOptions = new Settings4();
        this.cellOptions = new SizeConfig();
        this.footerOptions = new FooterOptions();
        this.entryList = new ItemList4();
        this.pairList = new PairList();
        this.quality = 9;
        this.strictMode = true;
    }

    /**
     * Object.clone copies fields shallowly, so without the reassignments below the copy and the
     * original would share the same option objects.
     */
    public final DocumentOptions copy()
    {
        Object cloned;
        try
        {
            cloned = this.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }

        DocumentOptions copy = ((DocumentOptions)cloned);
        copy.paragraphStyles = this.paragraphStyles.copy();
        copy.tableOptions = this.tableOptions.copy();
        copy.listOptions = this.listOptions.copy();
        copy.writeProtection = this.writeProtection.copy();
        copy.imageOptions = this.imageOptions.copy();
        copy.frameOptions = this.frameOptions.copy();
        copy.compatibility = this.compatibility.copy();
        copy.attributes = this.attributes.deepClone();
        copy.tocOptions = this.tocOptions.copy();
        copy.borderOptions = this.borderOptions.copy();
        // BitFlags is rebuilt from its raw flags value instead of through a copy method.
        copy.tabSettings = new BitFlags(this.tabSettings.flags);
        copy.cellOptions = this.cellOptions.copy();
        copy.footerOptions = this.footerOptions.copy();

        // The entry list is rebuilt in order, each entry passed through ListEntry.copy before
        // being added.
        ItemList4 entriesCopy = new ItemList4();
        for (ListEntry entry : this.entryList)
        {
            ListEntry entryCopy = entry.copy();
            MathUtil.addEntry(entriesCopy.items, entryCopy);
        }

        copy.entryList = entriesCopy;

        // Pairs are re-added by name and value into a new PairList, keeping their order.
        PairList pairsCopy = new PairList();
        for (PairEntry pair : this.pairList)
        {
            pairsCopy.add(pair.name, pair.value);
        }

        copy.pairList = pairsCopy;
        return copy;
    }

    /**
     * Sets or clears the five use flags together.
     */
    public final void setAllFlags(boolean enabled)
    {
        this.useBold = enabled;
        this.useItalic = enabled;
        this.useUnderline = enabled;
        this.useStrike = enabled;
        this.useCaps = enabled;
    }

    /**
     * True when at least one of the five use flags is set.
     */
    public final boolean hasAnyFlag()
    {
        return this.useBold || this.useItalic || this.useUnderline || this.useStrike || this.useCaps;
    }
}
