package app.document;

import app.render.CharsetInfo;
import app.render.Utf8Codec;

public class HtmlSaveOptions
    extends ProcessSettings
    implements Cloneable {

    /**
     * Formats 50 and 51 depend on numberingMode. Mode 0 gives 1 with anti-aliasing and 0 without
     * it, mode 1 gives 2, and other modes give 0. Format 52 gives 3, and anything else gives 0.
     */
    public final int getViewMode() {
        switch (saveFormat) {
            case 50:
            case 51:
                switch (numberingMode) {
                    case 0:
                        return useAntiAliasing ? 1 : 0;
                    case 1:
                        return 2;
                    default:
                        return 0;
                }

            case 52:
                return 3;
            default:
                return 0;
        }
    }

    @Override
    public final boolean isExportable() {
        // Only format 50 with a nonzero indentWidth counts. The constructor leaves indentWidth at
        // 0 for format 50, so it must be set first.
        return (saveFormat == 50) && (indentWidth != 0);
    }

    public final boolean isViewModeContinuous() {
        return getViewMode() == 2;
    }

    @Override
    public int getSaveFormat() {
        return saveFormat;
    }

    /**
     * Save Format for this instance of save options.
     */
    public int saveFormat;

    public boolean exportDocumentProperties;

    public boolean exportRelativeUrls;

    public int bookmarkMode;

    public boolean useAbsoluteLinks;

    public boolean exportMath;

    public int headingLevels;

    public String customNamespace;

    public boolean exportTrackChanges;


    public ImageSettings pageLayoutSettings;

    public boolean exportHeaders;

    public boolean exportCss;

    public int cssMode;

    public String imagesFolder;


    public boolean exportRevisions;

    public boolean useLegacyTables;


    public int indentWidth;

    public String imagesFolderAlias;

    public int paragraphMode;

    public int listExportMode;

    public String outputFileName;

    public boolean embedImages;

    public boolean exportFonts;


    public boolean exportSpans;


    public boolean exportComments;

    public String cssClassPrefix;

    public int tableMode;

    public int numberingMode;

    public int frameMode;

    public String fontsFolder;

    public boolean exportMetadata;


    public boolean optimizeForBrowser;

    public CharsetInfo charset;

    public boolean exportImages;

    public int lineSpacingMode;


    public String fontsFolderAlias;

    public boolean useAntiAliasing;

    public String mimeType;



    /**
     * Object.clone is shallow, so the copy shares pageLayoutSettings, charset and the other
     * reference fields with this instance.
     */
    public final HtmlSaveOptions copy() {
        Object cloned;
        try {
            cloned = clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
        return (HtmlSaveOptions) cloned;
    }


    public HtmlSaveOptions(int format) {
        exportRelativeUrls = true;
        cssMode = 0;
        headingLevels = 3;
        mimeType = "text/html";
        exportCss = false;
        pageLayoutSettings = new ImageSettings();
        pageLayoutSettings.mode = 0;
        pageLayoutSettings.enabled = true;
        pageLayoutSettings.resolution = 96;
        pageLayoutSettings.inverted = false;
        pageLayoutSettings.scale = 1.0f;
        charset = new Utf8Codec(false);
        customNamespace = "";
        exportDefaults = true;
        exportHeaders = true;
        cssClassPrefix = "";
        fontsFolder = "";
        fontsFolderAlias = "";
        frameMode = 2;
        bookmarkMode = 0;
        bookmarkPrefix = "";
        tableMode = 0;
        paragraphMode = 0;
        outputFileName = "";
        indentWidth = 0;
        imagesFolder = "";
        imagesFolderAlias = "";
        listExportMode = 1;
        // Only formats 50, 51 and 52 are accepted; any other value throws.
        switch (format) {
            case 50:
            case 51:
            case 52:
                saveFormat = format;
                // The cases fall through on purpose. Format 52 sets its list, paragraph and indent
                // values and then also clears exportDefaults like 51, while 50 keeps every
                // default.
                switch (format) {
                    case 52:
                        listExportMode = 0;
                        paragraphMode = 2;
                        indentWidth = 8;
                    case 51:
                        exportDefaults = false;
                    default:
                        return;
                }

            default:
                throw new IllegalArgumentException("An invalid SaveFormat for this options type was chosen.");
        }
    }

    /**
     * Defaults to format 50.
     */
    public HtmlSaveOptions() {
        this(50);
    }


    public boolean exportDefaults;

    /** How the output is split into parts (0: one part). */
    public int splitCriteria;

    /** MHTML: no From, Subject and Date headers. */
    public boolean omitHeaders;

    /** MHTML: the product name as the From header. */
    public boolean includeProductName;

    /** MHTML: a Date header. */
    public boolean exportDate;

    /** MHTML: parts are named by Content-ID instead of Content-Location. */
    public boolean useContentId;

    /** Resources (images, fonts, CSS) go to files of their own instead of into the document. */
    public boolean externalResources;

    /** EPUB: the generator in the package and NCX metadata. */
    public boolean includeGenerator;

    /** EPUB: a publication date in the package metadata. */
    public boolean includePublication;

    /** The xmlns:o office namespace on the root element. */
    public boolean writeOfficeNamespace;

    /** XHTML 1.1 doctype instead of XHTML 1.0 Transitional. */
    public boolean xhtml11;

    /** The -aw-* properties that keep Word formatting with no CSS equivalent. */
    public boolean exportExtraProperties;

    /** Information that lets the HTML be read back into the same document (table styles, form fields). */
    public boolean roundtripInfo;

    /** How table and cell widths are written. */
    public int tableWidthMode;

    /** Form fields are written as their text instead of as input elements. */
    public boolean exportFormFieldsAsText;

    /** Plain text output: a form field is written as its text only. */
    public boolean plainTextMode;

    /** The output is XHTML. */
    public boolean useXhtml;

    /** The output starts with a byte order mark. */
    public boolean writeBom;



    public String bookmarkPrefix;



}
