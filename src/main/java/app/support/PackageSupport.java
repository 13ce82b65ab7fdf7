package app.support;

import app.document.common.Relationship;
import app.document.common.RelationshipList;
import app.render.ByteSink;
import app.render.DateTime;
import app.render.NumberFormatter;
import app.render.PackagePart;
import app.render.PartIndex;
import app.render.XmlWriter;
import java.util.ArrayList;

/**
 * The parts every OPC package being written carries besides its content (ECMA-376 Part 2): the
 * relationship parts and the core properties.
 */
public final class PackageSupport {

    private static final String RELATIONSHIPS_NAMESPACE = "http://schemas.openxmlformats.org/package/2006/relationships";

    private PackageSupport() {
    }

    /**
     * Adds the relationship parts of the package: "/_rels/.rels" for the package's own
     * relationships and "folder/_rels/name.rels" for each part that has relationships (with
     * keepEmpty, also for those that have none). Run once, after the last part is made.
     */
    public static void prepareParts(PartIndex index, boolean keepEmpty) {
        ArrayList<PackagePart> parts = new ArrayList<>(index.partStore.partsByName.values());
        writeRelationshipPart(index, "/", index.rootRelations, keepEmpty);
        for (PackagePart part : parts) {
            writeRelationshipPart(index, part.name, part.relations, keepEmpty);
        }
    }

    private static void writeRelationshipPart(PartIndex index, String sourceName, RelationshipList relations,
            boolean keepEmpty) {
        if (relations == null || (!keepEmpty && !relations.iterator().hasNext())) {
            return;
        }
        PackagePart relsPart = new PackagePart(PartIndex.relationshipPartName(sourceName),
                PartIndex.RELATIONSHIPS_CONTENT_TYPE);
        XmlWriter writer = new XmlWriter(relsPart.stream, false);
        writer.writeRootElement("Relationships");
        writer.writeAttribute("xmlns", RELATIONSHIPS_NAMESPACE);
        for (Relationship relationship : relations) {
            writer.writeStartElement("Relationship");
            writer.writeAttribute("Id", relationship.id);
            writer.writeAttribute("Type", relationship.type);
            writer.writeAttribute("Target", relationship.target);
            if (relationship.external) {
                writer.writeAttribute("TargetMode", "External");
            }
            writer.writeEndElement(false);
        }
        writer.finish();
        writer.writer.flush();
        index.partStore.partsByName.put(relsPart.name, relsPart);
    }

    /**
     * Writes the core properties part (cp:coreProperties, ECMA-376 Part 2 section 11) to the writer:
     * each text given and not empty as its element, each date later than year 1 as a W3CDTF date.
     */
    public static void writeCoreProperties(XmlWriter writer, String title, String subject, String creator,
            String keywords, String description, String lastModifiedBy, String revision, DateTime created,
            DateTime modified, DateTime lastPrinted, String category, String contentStatus, String language,
            String version) {
        writer.writeRootElement("cp:coreProperties");
        writer.writeAttribute("xmlns:cp", "http://schemas.openxmlformats.org/package/2006/metadata/core-properties");
        writer.writeAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
        writer.writeAttribute("xmlns:dcterms", "http://purl.org/dc/terms/");
        writer.writeAttribute("xmlns:dcmitype", "http://purl.org/dc/dcmitype/");
        writer.writeAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        writer.writeElementIfNotEmpty("dc:title", title);
        writer.writeElementIfNotEmpty("dc:subject", subject);
        writer.writeElementIfNotEmpty("dc:creator", creator);
        writer.writeElementIfNotEmpty("cp:keywords", keywords);
        writer.writeElementIfNotEmpty("dc:description", description);
        writer.writeElementIfNotEmpty("cp:lastModifiedBy", lastModifiedBy);
        writer.writeElementIfNotEmpty("cp:revision", revision);
        if (lastPrinted != null && lastPrinted.getYear() > 1) {
            writer.writeElementString("cp:lastPrinted", NumberFormatter.formatDateIsoZone(lastPrinted));
        }
        writeDate(writer, "dcterms:created", created);
        writeDate(writer, "dcterms:modified", modified);
        writer.writeElementIfNotEmpty("cp:category", category);
        writer.writeElementIfNotEmpty("cp:contentStatus", contentStatus);
        writer.writeElementIfNotEmpty("dc:language", language);
        writer.writeElementIfNotEmpty("cp:version", version);
        writer.close();
    }

    private static void writeDate(XmlWriter writer, String name, DateTime date) {
        if (date != null && date.getYear() > 1) {
            writer.writeStartElement(name);
            writer.writeAttribute("xsi:type", "dcterms:W3CDTF");
            writer.writeString(NumberFormatter.formatDateIsoZone(date));
            writer.writeEndElement(false);
        }
    }
}
