/*
 * Reads a web extension part into a WebExtension object. readExtension first reads the root
 * element's id and frozen attributes, then walks its child elements. The main reference and each
 * alternate reference are read by readReference. Properties and bindings are built from their
 * attributes and added to the output lists. A snapshot is parsed from the document parts. The part
 * is opened at the start and closed through parts at the end.
 */
package office.core.model;

import app.render.Key;

public final class WebExtensionReader {
    /**
     * The switch codes are positions in this table, so entries must keep their order.
     */
    public static final Key keyTable = new Key("id", "frozen",
                    "reference", "alternateReferences", "properties", "bindings",
                    "snapshot", "store", "version", "storeType",
                    "property", "name", "value",
                    "binding", "appref", "type");

    public static void readReference(PartReader reader, ExtensionReference out) {
        String qname; int code;
        // Attributes of a reference element; any name other than id, storeType, version and store
        // is ignored.
        while (reader.hasNext()) {
            qname = reader.nextName();
            code = keyTable.indexOf(qname);
            switch (code) {
            case 0: /* id */
                out.id = reader.text();
                break;
            case 9: { /* storeType */
                String name = reader.text();
                // The store type is lowercased before lookup, so its case in the file does not
                // matter; 0 is passed as the second lookup argument.
                name = name.toLowerCase();
                out.storeType = ChartTypes.TYPES.lookup(
                                name, 0);
                break;
                }
            case 8: /* version */
                out.version = reader.text();
                break;
            case 7: /* store */
                out.store = reader.text();
                break;
            }
        }
    }

    public static void readExtension(String name, DocumentParts parts, WebExtension out) {
        String qname; int code;
        PartReader reader = parts.open(name);
        // Root attributes come first; only id and frozen are kept.
        while (reader.hasNext()) {
            qname = reader.nextName();
            code = keyTable.indexOf(qname);
            switch (code) {
            case 0: /* id */
                out.id = reader.text();
                break;
            case 1: { /* frozen */
                out.frozen = reader
                                .onOffBool();
                break;
                }
            }
        }
        // Child elements of webextension; unknown ones are skipped along with their content.
        while (reader.atElement("webextension", 0)) {
            qname = reader.nextName();
            code = keyTable.indexOf(qname);
            switch (code) {
            case 2: { /* reference */
                readReference(reader,
                                out.reference);
                break;
                }
            case 3: { /* alternateReferences */
                ElementList refs = out.alternates;
                while (reader.atElement("alternateReferences", 0)) {
                    qname = reader.nextName();
                    code = keyTable.indexOf(qname);
                    switch (code) {
                    case 2: { /* reference */
                        // Each alternate is added to the list before its attributes are read into
                        // it.
                        ExtensionReference reference = new ExtensionReference();
                        refs.add(reference);
                        readReference(reader, reference);
                        break;
                    }
                    default:
                        reader.skip();
                    }
                }
                break;
                }
            case 6: /* snapshot */
                // The snapshot is parsed from the document parts, not from this reader.
                out.storeInfo = FillParser2.parse(parts);
                break;
            case 4: { /* properties */
                ElementList properties = out.properties;
                while (reader.atElement("properties", 0)) {
                    qname = reader.nextName();
                    code = keyTable.indexOf(qname);
                    switch (code) {
                    case 10: { /* property */
                        ExtensionProperty prop = new ExtensionProperty();
                        // A property's name and value come from attributes, and the property is
                        // added even when either attribute is missing.
                        while (reader.hasNext()) {
                            qname = reader.nextName();
                            code = keyTable.indexOf(qname);
                            switch (code) {
                            case 11: /* name */
                                prop.name = reader.text();
                                break;
                            case 12: /* value */
                                prop.value = reader.text();
                                break;
                            }
                        }
                        properties.add(prop);
                        break;
                    }
                    default:
                        reader.skip();
                    }
                }
                break;
                }
            case 5: { /* bindings */
                ElementList binds = out.bindings;
                while (reader.atElement("bindings", 0)) {
                    qname = reader.nextName();
                    code = keyTable.indexOf(qname);
                    switch (code) {
                    case 13: { /* binding */
                        ExtensionBinding binding = new ExtensionBinding();
                        while (reader.hasNext()) {
                            qname = reader.nextName();
                            code = keyTable.indexOf(qname);
                            switch (code) {
                            case 0: /* id */
                                binding.id = reader.text();
                                break;
                            case 14: /* appref */
                                binding.appref = reader.text();
                                break;
                            case 15: { /* type */
                                String type = reader.text();
                                // Binding types are lowercased before lookup in the binding type
                                // table, as store types are.
                                type = type.toLowerCase();
                                binding.type = ChartTypes.BINDING_TYPES
                                                .lookup(type, 0);
                                break;
                                }
                            }
                        }
                        binds.add(binding);
                        break;
                        }
                    default:
                        reader.skip();
                    }
                }
                break;
                }
            default:
                reader.skip();
            }
        }
        // Closes the part opened at the top.
        parts.close();
    }


}
