package app.render;

import app.document.common.RelationshipList;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads a flat XML package (Word's single-file XML format): one pkg:package element whose pkg:part
 * children each carry a part name, a content type and the part's data, as XML (pkg:xmlData) or as
 * base64 (pkg:binaryData). The relationship parts ("/_rels/.rels", "/word/_rels/document.xml.rels")
 * become the relationships of the package and of the parts they belong to.
 */
public class XmlPackageReader extends PackageReader {
    public static final String PACKAGE_NAMESPACE = "http://schemas.microsoft.com/office/2006/xmlPackage";
    private static final String RELATIONSHIPS_NAMESPACE = "http://schemas.openxmlformats.org/package/2006/relationships";

    private final HashMap<String, Element> partElements = new HashMap<>();

    /** Reads the package from the stream's position to its end. */
    public XmlPackageReader(InputSource input) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = input.read(buffer, 0, buffer.length)) > 0) {
            bytes.write(buffer, 0, n);
        }
        Document document = parse(bytes.toByteArray());
        for (Node child = document.getDocumentElement().getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && "part".equals(child.getLocalName())
                    && PACKAGE_NAMESPACE.equals(child.getNamespaceURI())) {
                Element part = (Element) child;
                partElements.put(part.getAttributeNS(PACKAGE_NAMESPACE, "name"), part);
            }
        }
        byte[] packageRels = partBytes(partElements.get("/_rels/.rels"));
        if (packageRels != null) {
            readRelationships(packageRels, relationships);
        }
    }

    @Override
    public PackagePart loadPart(String name) {
        Element element = partElements.get(name);
        if (element == null) {
            return null;
        }
        PackagePart part = new PackagePart(name, element.getAttributeNS(PACKAGE_NAMESPACE, "contentType"));
        byte[] data = partBytes(element);
        if (data != null) {
            part.stream.write(data, 0, data.length);
            part.stream.setPosition(0L);
        }
        int slash = name.lastIndexOf('/');
        byte[] rels = partBytes(partElements.get(name.substring(0, slash + 1) + "_rels/" + name.substring(slash + 1) + ".rels"));
        if (rels != null) {
            readRelationships(rels, part.relations);
        }
        return part;
    }

    /** The bytes of a part: its XML data written out as UTF-8, or its base64 data decoded; null for none. */
    private static byte[] partBytes(Element part) {
        if (part == null) {
            return null;
        }
        for (Node child = part.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (!(child instanceof Element) || !PACKAGE_NAMESPACE.equals(child.getNamespaceURI())) {
                continue;
            }
            if ("xmlData".equals(child.getLocalName())) {
                for (Node content = child.getFirstChild(); content != null; content = content.getNextSibling()) {
                    if (content instanceof Element) {
                        return serialize((Element) content);
                    }
                }
                return new byte[0];
            }
            if ("binaryData".equals(child.getLocalName())) {
                return Base64.getMimeDecoder().decode(child.getTextContent().trim());
            }
        }
        return null;
    }

    static void readRelationships(byte[] xml, RelationshipList list) {
        Element root = parse(xml).getDocumentElement();
        for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && "Relationship".equals(child.getLocalName())
                    && RELATIONSHIPS_NAMESPACE.equals(child.getNamespaceURI())) {
                Element r = (Element) child;
                list.add(r.getAttribute("Id"), r.getAttribute("Type"), r.getAttribute("Target"),
                        "External".equals(r.getAttribute("TargetMode")));
            }
        }
    }

    static Document parse(byte[] xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        } catch (Exception e) {
            throw new IllegalStateException("The flat XML package is not well formed.", e);
        }
    }

    private static byte[] serialize(Element element) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            transformer.transform(new DOMSource(element), new StreamResult(out));
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException("A part of the flat XML package could not be written.", e);
        }
    }
}
