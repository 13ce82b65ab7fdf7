package app.document;

import app.render.PackagePart;
import app.render.PackageStream;
import app.render.XmlWriter;

/**
 * The DocxExporter of the main document part, as GlossaryPartWriter is that of the glossary part:
 * the part word/document.xml, related from the package by the main document relationship with the
 * content type of the save format, holding w:document with the body of every section.
 */
public final class DocxExportSession extends DocxExporter {
    /** The package the parts are written to. */
    public final PackageStream output;

    public DocxExportSession(DocxPackageWriter packageWriter, PackageStream output) {
        super(packageWriter, packageWriter.context.document, packageWriter.getOptions());
        this.output = output;
    }

    @Override
    public final void writeBody() {
        XmlWriter writer = this.currentWriter;
        writer.writeRootElement("w:document");
        writer.startElement("w:body");
        this.walkBody(this.document);
        // Closes w:body; close() ends the root.
        writer.endElement(false);
        writer.close();
    }

    /** Save formats 20 to 27: document, macro-enabled document, template, macro-enabled template. */
    @Override
    public final PackagePart createMainPart() {
        String contentType;
        switch (this.exportContext.context.saveOptions.getSaveFormat()) {
            case 21:
            case 25:
                contentType = "application/vnd.ms-word.document.macroEnabled.main+xml";
                break;
            case 22:
            case 26:
                contentType = "application/vnd.openxmlformats-officedocument.wordprocessingml.template.main+xml";
                break;
            case 23:
            case 27:
                contentType = "application/vnd.ms-word.template.macroEnabledTemplate.main+xml";
                break;
            default:
                contentType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml";
                break;
        }
        return this.exportContext.partIndex.createRelatedPart(null, "word/document.xml", contentType,
                this.getRelationshipTypes().getPartName());
    }
}
