/*
 * Builds and serialises the document's root catalog dictionary, which links the page tree,
 * outlines, metadata, viewer preferences, forms, structure tree and output intent. The constructor
 * creates the children that every catalog needs. writeObject writes the dictionary and, by
 * conformance and settings, adds or leaves out entries. collectObjects registers the same child
 * objects so they are written as separate objects. The outline root it registers is the one
 * writeObject assigns from the outline tree.
 */
package app.render;


public final class DocumentCatalog extends PdfObject {
    public OutputIntent outputIntent;
    public AcroForm acroForm;
    public ViewerPreferences viewerPrefs;
    public String lang = "";
    /**
     * Zero means no /PageLayout entry; 1 to 5 select a layout name; any other value makes
     * writeObject throw IllegalArgumentException.
     */
    public int pageLayout = 0;
    /**
     * Must be non-null whenever the document settings are tagged, because both writeObject and
     * collectObjects dereference it without a check.
     */
    public StructTreeRoot structTree;
    public PageTree pages;
    public Outlines outlines;
    public MetadataStream metadata;

    /**
     * Pages, outlines and metadata are always created here; an output intent is created only when
     * the conformance level asks for one, and the later null checks on outputIntent depend on
     * that.
     */
    public DocumentCatalog(PdfDocument owner) {
        super(owner);
        this.pages = new PageTree(owner);
        this.outlines = new Outlines(owner);

        boolean needsOutputIntent = document.settings.conformance.requiresOutputIntent();
        if (needsOutputIntent) {
            this.outputIntent = new OutputIntent(this.document);
        }
        this.metadata = new MetadataStream(owner);
    }

    /**
     * Creates the form on first use. writeObject and collectObjects call this only after checking
     * the field is non-null, so serialising never adds an empty form.
     */
    public final AcroForm getAcroForm() {
        if (this.acroForm == null) {
            this.acroForm = new AcroForm(this.document);
        }
        return this.acroForm;
    }

    @Override
    public final void writeObject(PdfWriter2 writer) {
        writer.write("<<");
        writer.writeOptionalValue("/Type", "/Catalog");
        writer.writeOptionalValue("/Pages", this.pages.reference());
        Outlines outlineTree = this.outlines;
        if (!outlineTree.isEmpty()) {
            // The outline root is rebuilt from the tree items each time the catalog is written,
            // and /Outlines refers to this new root.
            outlineTree.root = outlineTree.build(outlineTree.tree.items, true);
            writer.writeOptionalValue("/Outlines", this.outlines.root.reference());
        }
        if (this.viewerPrefs != null) {
            writer.writeOptionalValue("/ViewerPreferences", this.viewerPrefs.reference());
        }
        int layout = this.pageLayout;
        if (layout != 0) {
            String name = "/SinglePage";
            switch (layout) {
                case 0:
                    name = "/SinglePage";
                    break;
                case 1:
                    name = "/OneColumn";
                    break;
                case 2:
                    name = "/TwoColumnLeft";
                    break;
                case 3:
                    name = "/TwoColumnRight";
                    break;
                case 4:
                    name = "/TwoPageLeft";
                    break;
                case 5:
                    name = "/TwoPageRight";
                    break;
                default:
                    throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
            }
            writer.writeOptionalValue("/PageLayout", name);
        }
        DocumentSettings settings = this.document.settings;
        int mode = settings.pageMode;
        // Page mode 1 is dropped when there are no outlines
        int pageMode = (mode != 1 || !this.outlines.isEmpty()) ? mode : 0;
        if (pageMode != 0) {
            writer.writeOptionalValue("/PageMode", ImageCodec.pageModeName(pageMode));
        }
        // Mode 3 also turns on full screen in the viewer preferences, but only if a preferences
        // object already exists; none is created here.
        if (pageMode == 3) {
            ViewerPreferences prefs = this.viewerPrefs;
            if (prefs != null) {
                prefs.fullScreen = true;
            }
        }
        if ((this.acroForm != null ? 1 : 0) != 0) {
            writer.writeOptionalValue("/AcroForm", getAcroForm().reference());
        }
        boolean hasLang = StringUtil.isNotEmpty(this.lang);
        if (hasLang) {
            writer.writeOptionalBytes("/Lang", this.lang);
        }
        if (this.metadata != null) {
            writer.writeOptionalValue("/Metadata", this.metadata.reference());
        }
        if (this.document.settings.tagged) {
            writer.writeOptionalValue("/StructTreeRoot", this.structTree.reference());
            writer.write("/MarkInfo");
            writer.write(" ");
            writer.write("<<");
            writer.writeOptionalValue("/Marked", "true");
            writer.write(">>");
        }
        // The output intent dictionary is written inline as the only array element, and its
        // profile points to the separate outputIntent object.
        if (this.outputIntent != null) {
            writer.writeOptionalValue("/OutputIntents", " ");
            writer.write("[");
            writer.write("<<");
            writer.writeOptionalValue("/Type", "/OutputIntent");
            writer.writeOptionalBytes("/Info", "sRGB IEC61966-2.1");
            writer.writeOptionalValue("/S", "/GTS_PDFA1");
            writer.writeOptionalBytes("/OutputConditionIdentifier", "Custom");
            writer.writeOptionalValue("/DestOutputProfile", this.outputIntent.reference());
            writer.write(">>");
            writer.write("]");
        }
        if (this.document.settings.openAction) {
            writer.write("/OpenAction ");
            // Mode 0 builds a destination on the first page at the configured zoom; any other mode
            // is handed to the Destination constructor together with the page geometry.
            Destination destination = this.document.settings.openActionMode == 0 ? Destination.withZoom(this.pages.firstPage(), 0.0f, this.document.pageGeometry, this.document.settings.openActionZoom) : new Destination(this.pages.firstPage(), this.document.settings.openActionMode, this.document.pageGeometry);
            new GoToAction(destination).writeDictionary(writer);
        }
        writer.write(">>");
    }

    @Override
    public final void collectObjects(ObjectList objects) {
        PdfObject prefs = this.viewerPrefs;
        if (prefs != null) {
            prefs.register(objects);
        }
        if ((this.acroForm != null ? 1 : 0) != 0) {
            getAcroForm().register(objects);
        }
        this.pages.register(objects);
        if (!this.outlines.isEmpty()) {
            this.outlines.root.register(objects);
        }
        PdfObject intent = this.outputIntent;
        if (intent != null) {
            intent.register(objects);
        }
        PdfObject meta = this.metadata;
        if (meta != null) {
            meta.register(objects);
        }
        DocumentSettings settings = this.document.settings;
        if (settings.tagged) {
            // When the conformance level does not write the structure tree directly, the tree is
            // registered through a collector. The collector's pending object is then registered
            // into its target and cleared. The early return skips the direct registration below.
            if (!settings.conformance.writesStructTreeDirectly()) {
                StructCollector collector = new StructCollector(this.document, objects);
                this.structTree.register(collector);
                collector.pending.register(collector.target);
                collector.pending = null;
                return;
            }
            this.structTree.register(objects);
        }
    }
}
