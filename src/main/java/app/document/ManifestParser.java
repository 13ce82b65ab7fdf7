package app.document;

import office.core.model.ChartTypes;
import office.core.model.ExtensionBinding;

/**
 * Reads a web extension part (we:webextension) that a task pane's webextensionref names into the
 * pane's WebExtension (TaskPaneReader), as office.core.model.WebExtensionReader reads it for the
 * other model: the id and frozen attributes, then the reference, the alternate references, the
 * properties and the bindings. The snapshot picture is passed over (it stays null, which
 * DocxPackageWriter writes as an empty one).
 */
public final class ManifestParser {
    private ManifestParser() {
    }

    /**
     * relationshipId is a relationship of the part being read (the task panes part); nothing is
     * read when it leads to no part.
     */
    public static void readExtension(String relationshipId, Source source, WebExtension out) {
        XmlReader current = source.currentReader;
        XmlReader reader = source.openReader(current != null ? current.pkg : null, relationshipId);
        if (reader == null) {
            return;
        }
        try {
            String root = reader.getLocalName();
            while (reader.nextAttribute()) {
                String name = reader.getLocalName();
                if ("id".equals(name)) {
                    out.id = reader.getValue();
                } else if ("frozen".equals(name)) {
                    out.frozen = reader.readOnOff();
                }
            }
            while (reader.readChild(root, 0)) {
                switch (reader.getLocalName()) {
                    case "reference":
                        readReference(reader, out.reference);
                        break;
                    case "alternateReferences":
                        while (reader.readChild("alternateReferences", 0)) {
                            if ("reference".equals(reader.getLocalName())) {
                                FontInfo alternate = new FontInfo();
                                out.alternateReferences.add(alternate);
                                readReference(reader, alternate);
                            } else {
                                reader.skip();
                            }
                        }
                        break;
                    case "properties":
                        while (reader.readChild("properties", 0)) {
                            if ("property".equals(reader.getLocalName())) {
                                NameValuePair property = new NameValuePair();
                                property.name = reader.getAttribute("name", null);
                                property.value = reader.getAttribute("value", null);
                                out.properties.add(property);
                            } else {
                                reader.skip();
                            }
                        }
                        break;
                    case "bindings":
                        while (reader.readChild("bindings", 0)) {
                            if ("binding".equals(reader.getLocalName())) {
                                ExtensionBinding binding = new ExtensionBinding();
                                binding.id = reader.getAttribute("id", null);
                                binding.appref = reader.getAttribute("appref", null);
                                String type = reader.getAttribute("type", null);
                                binding.type = type == null ? 0
                                        : ChartTypes.BINDING_TYPES.lookup(type.toLowerCase(), 0);
                                out.bindings.add(binding);
                            } else {
                                reader.skip();
                            }
                        }
                        break;
                    default:
                        reader.skip();
                        break;
                }
            }
        } finally {
            source.closeReader();
        }
    }

    /**
     * A we:reference: id, version, store and storeType, in a FontInfo's four fields as
     * WebExtensionWriter writes them.
     */
    private static void readReference(XmlReader reader, FontInfo out) {
        out.fontName = reader.getAttribute("id", null);
        out.altName = reader.getAttribute("version", null);
        out.genericName = reader.getAttribute("store", null);
        String storeType = reader.getAttribute("storeType", null);
        out.flags = storeType == null ? 0 : ChartTypes.TYPES.lookup(storeType.toLowerCase(), 0);
        reader.skip();
    }
}
