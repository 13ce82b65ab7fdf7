package app.render;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads a zip package (DOCX, DOCM, DOTX, DOTM; ECMA-376 Part 2): the zip entries become parts named
 * "/" + the entry name, their content types come from "/[Content_Types].xml" (an Override for the
 * part, else the Default for its extension) and their relationships from the "_rels" parts.
 */
public class ZipPackageReader extends PackageReader {
    private static final String CONTENT_TYPES_NAMESPACE = "http://schemas.openxmlformats.org/package/2006/content-types";

    private final PartRegistry parts;
    private final HashMap<String, String> defaults = new HashMap<>();
    private final TreeMap<String, String> overrides = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /**
     * Reads every entry of the zip from the stream's position into the registry. Entry names
     * without the zip's UTF-8 flag are read in nameEncoding (UTF-8 when null). A damaged zip is
     * read up to the damage, which is reported to warnings when given.
     */
    public ZipPackageReader(InputSource stream, CharsetInfo nameEncoding, WarningSink warnings, PartRegistry registry) {
        this.parts = registry != null ? registry : new PartRegistry(null);
        String lastName = null;
        try (ZipInputStream zip = new ZipInputStream(new StreamSource3(stream), charsetOf(nameEncoding))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    lastName = "/" + entry.getName();
                    parts.put(lastName, zip.readAllBytes());
                }
            }
        } catch (IOException e) {
            if (warnings != null) {
                warnings.report(1, 16, "The zip package is damaged after part {0}; the parts after it were not read.",
                        lastName == null ? "/" : lastName);
            }
        }
        byte[] contentTypes = parts.get("/[Content_Types].xml");
        if (contentTypes != null) {
            readContentTypes(contentTypes);
        }
        byte[] packageRels = parts.get("/_rels/.rels");
        if (packageRels != null) {
            XmlPackageReader.readRelationships(packageRels, relationships);
        }
    }

    @Override
    public PackagePart loadPart(String name) {
        String stored = parts.findName(name);
        if (stored == null) {
            return null;
        }
        PackagePart part = new PackagePart(stored, contentTypeOf(stored));
        byte[] data = parts.get(stored);
        part.stream.write(data, 0, data.length);
        part.stream.setPosition(0L);
        int slash = stored.lastIndexOf('/');
        byte[] rels = parts.get(stored.substring(0, slash + 1) + "_rels/" + stored.substring(slash + 1) + ".rels");
        if (rels != null) {
            XmlPackageReader.readRelationships(rels, part.relations);
        }
        return part;
    }

    /** The Override for the part, else the Default for its extension; null when neither names it. */
    private String contentTypeOf(String name) {
        String override = overrides.get(name);
        if (override != null) {
            return override;
        }
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        return dot > slash ? defaults.get(name.substring(dot + 1).toLowerCase(Locale.ROOT)) : null;
    }

    private void readContentTypes(byte[] xml) {
        Element root = XmlPackageReader.parse(xml).getDocumentElement();
        for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (!(child instanceof Element) || !CONTENT_TYPES_NAMESPACE.equals(child.getNamespaceURI())) {
                continue;
            }
            Element element = (Element) child;
            if ("Default".equals(element.getLocalName())) {
                defaults.put(element.getAttribute("Extension").toLowerCase(Locale.ROOT), element.getAttribute("ContentType"));
            } else if ("Override".equals(element.getLocalName())) {
                overrides.put(element.getAttribute("PartName"), element.getAttribute("ContentType"));
            }
        }
    }

    private static Charset charsetOf(CharsetInfo encoding) {
        if (encoding != null) {
            try {
                return Charset.forName(encoding.encoding.webName);
            } catch (RuntimeException unknown) {
                // A name Java does not know falls back to UTF-8.
            }
        }
        return StandardCharsets.UTF_8;
    }
}
