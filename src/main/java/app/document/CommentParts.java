package app.document;

import app.render.IdMapping;
import app.render.XmlWriter;

/**
 * Creates the comment parts on the exporter. The extension parts are created only when the compliance
 * is nonzero, and stay null otherwise.
 */
public final class CommentParts {

	public IdMapping paraIdsByComment = new IdMapping();
	public DocxExporter owner;
	public XmlWriter extendedWriter, idsWriter, extensibleWriter, commentsWriter;

	public CommentParts(DocxExporter exporter) {
		super();
		this.owner = exporter;

		if(exporter.getCompliance() != 0) {
			extendedWriter = this.owner.createPart("commentsExtended.xml",
					"application/vnd.openxmlformats-officedocument.wordprocessingml.commentsExtended+xml",
					exporter.getRelationshipTypes().getRelationshipId(15));
			extendedWriter.writeRootElement("w15:commentsEx");

			// The ids part needs target version 16 or later, and the extensible part needs 17.
			if(this.owner.getTargetVersion() >= 16) {
				idsWriter = this.owner.createPart("commentsIds.xml",
						"application/vnd.openxmlformats-officedocument.wordprocessingml.commentsIds+xml",
						exporter.getRelationshipTypes().getRelationshipId(16));
				idsWriter.writeRootElement("w16cid:commentsIds");
				}

			if(this.owner.getTargetVersion() >= 17) {
				extensibleWriter = this.owner.createPart("commentsExtensible.xml",
						"application/vnd.openxmlformats-officedocument.wordprocessingml.commentsExtensible+xml",
						exporter.getRelationshipTypes().getRelationshipId(17));
				extensibleWriter.writeRootElement("w16cex:commentsExtensible");
			}
		}

		// comments.xml is always created, after any extension parts.
		commentsWriter = this.owner.createPart("comments.xml",
				"application/vnd.openxmlformats-officedocument.wordprocessingml.comments+xml",
				exporter.getRelationshipTypes().getRelationshipId(14));
		commentsWriter.writeRootElement("w:comments");
	}

}
