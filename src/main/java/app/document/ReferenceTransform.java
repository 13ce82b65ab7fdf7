package app.document;

import app.render.ByteSink;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One ds:Transform of a signature reference: turns the referenced bytes into the bytes the digest
 * is taken of. Canonical XML (the c14n algorithms) and the OPC relationship transform of
 * ECMA-376 Part 2 are known; any other algorithm leaves the bytes as they are, so a reference
 * that needs it does not verify.
 */
public abstract class ReferenceTransform {
    public static final String RELATIONSHIP_TRANSFORM = "http://schemas.openxmlformats.org/package/2006/RelationshipTransform";
    public static final String RELATIONSHIPS_NAMESPACE = "http://schemas.openxmlformats.org/package/2006/relationships";

    public final String algorithm;

    protected ReferenceTransform(String algorithm) {
        this.algorithm = algorithm;
    }

    public abstract ByteSink apply(ByteSink input);

    /** Reads the Transform element the reader stands on, leaving the reader at its end. */
    public static ReferenceTransform read(XmlReader2 reader) {
        String algorithm = reader.getAttribute("Algorithm", "");
        if (RELATIONSHIP_TRANSFORM.equals(algorithm)) {
            RelationshipTransform transform = new RelationshipTransform(algorithm);
            while (reader.readChild("Transform", 0)) {
                String name = reader.getLocalName();
                if ("RelationshipReference".equals(name))
                    transform.sourceIds.add(reader.getAttribute("SourceId", ""));
                else if ("RelationshipsGroupReference".equals(name))
                    transform.sourceTypes.add(reader.getAttribute("SourceType", ""));
                reader.skip();
            }
            return transform;
        }
        reader.skip();
        if (algorithm.startsWith("http://www.w3.org/TR/2001/REC-xml-c14n-20010315")
                || algorithm.startsWith("http://www.w3.org/2006/12/xml-c14n11"))
            return new Canonicalization(algorithm);
        return new Unsupported(algorithm);
    }

    /** Canonical XML without comments, as XmlCanonicalizer writes it. */
    public static final class Canonicalization extends ReferenceTransform {
        public Canonicalization(String algorithm) {
            super(algorithm);
        }

        @Override
        public ByteSink apply(ByteSink input) {
            return new XmlCanonicalizer().canonicalize(input);
        }
    }

    /**
     * The relationship transform: of a relationships part, only the Relationship elements whose Id
     * is one of sourceIds or whose Type is one of sourceTypes stay, sorted by Id, with only their
     * Id, Type, Target and TargetMode (Internal when not given) and nothing else in between.
     */
    public static final class RelationshipTransform extends ReferenceTransform {
        public final ArrayList<String> sourceIds = new ArrayList<String>();
        public final ArrayList<String> sourceTypes = new ArrayList<String>();

        public RelationshipTransform(String algorithm) {
            super(algorithm);
        }

        @Override
        public ByteSink apply(ByteSink input) {
            Document document;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(input.toByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException("The relationships part to transform is not well formed.", e);
            }
            ArrayList<Element> kept = new ArrayList<Element>();
            for (Node node = document.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node.getNodeType() != Node.ELEMENT_NODE || !"Relationship".equals(node.getLocalName()))
                    continue;
                Element relationship = (Element) node;
                if (sourceIds.contains(relationship.getAttribute("Id")) || sourceTypes.contains(relationship.getAttribute("Type")))
                    kept.add(relationship);
            }
            Collections.sort(kept, new Comparator<Element>() {
                @Override
                public int compare(Element a, Element b) {
                    return a.getAttribute("Id").compareTo(b.getAttribute("Id"));
                }
            });
            StringBuilder out = new StringBuilder("<Relationships xmlns=\"").append(RELATIONSHIPS_NAMESPACE).append("\">");
            for (Element relationship : kept) {
                String mode = relationship.getAttribute("TargetMode");
                out.append("<Relationship");
                appendAttribute(out, "Id", relationship.getAttribute("Id"));
                appendAttribute(out, "Target", relationship.getAttribute("Target"));
                appendAttribute(out, "TargetMode", mode.isEmpty() ? "Internal" : mode);
                appendAttribute(out, "Type", relationship.getAttribute("Type"));
                out.append("></Relationship>");
            }
            out.append("</Relationships>");
            return new ByteSink(out.toString().getBytes(StandardCharsets.UTF_8), false);
        }

        private static void appendAttribute(StringBuilder out, String name, String value) {
            out.append(' ').append(name).append("=\"");
            XmlCanonicalizer.escapeAttribute(value, out);
            out.append('"');
        }
    }

    /** An algorithm this reader does not know: the bytes pass unchanged. */
    public static final class Unsupported extends ReferenceTransform {
        public Unsupported(String algorithm) {
            super(algorithm);
        }

        @Override
        public ByteSink apply(ByteSink input) {
            return input;
        }
    }
}
