package app.document;

import office.core.model.ExtensionBinding;

/**
 * The web extension a task pane shows (we:webextension): its id, whether it is frozen, where it
 * comes from (reference and alternateReferences, each id/version/store/storeType held in a
 * FontInfo's four fields as WebExtensionWriter writes them), its name/value properties, its
 * bindings to parts of the document and its snapshot picture. Filled when the pane's
 * webextensionref is read; DocxPackageWriter writes it back.
 */
public final class WebExtension {
    public String id;
    public boolean frozen;
    public FontInfo reference = new FontInfo();
    public Collection2<FontInfo> alternateReferences = new Collection2<>();
    public Collection2<NameValuePair> properties = new Collection2<>();
    public Collection2<ExtensionBinding> bindings = new Collection2<>();
    /** The we:snapshot image; null writes an empty one. */
    public ShapeOptions snapshot;
}
