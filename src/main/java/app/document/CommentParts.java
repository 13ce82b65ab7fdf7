package app.document;

import app.render.IdMapping;

/**
 * Creates the comment parts on the exporter. The extension parts are created only when the compliance
 * is nonzero, and stay null otherwise.
 */
public final class CommentParts {

	public IdMapping cache = new IdMapping();
	public DocxExporter exporter;
	public PartWriter commentsExtended, commentsIds, commentsExtensible, comments;

	public CommentParts(DocxExporter exporter) {
		super();
		this.exporter = exporter;

		if(exporter.getCompliance() != 0) {
			commentsExtended = this.exporter.createPart("commentsExtended.xml",
					"application/vnd.openxmlformats-officedocument.wordprocessingml.commentsExtended+xml",
					exporter.getRelationshipTypes().get(15));
			commentsExtended.setRoot("w15:commentsEx");

			// The ids part needs target version 16 or later, and the extensible part needs 17.
			if(this.exporter.getTargetVersion() >= 16) {
				commentsIds = this.exporter.createPart("commentsIds.xml",
						"application/vnd.openxmlformats-officedocument.wordprocessingml.commentsIds+xml",
						exporter.getRelationshipTypes().get(16));
				commentsIds.setRoot("w16cid:commentsIds");
				}

			if(this.exporter.getTargetVersion() >= 17) {
				commentsExtensible = this.exporter.createPart("commentsExtensible.xml",
						"application/vnd.openxmlformats-officedocument.wordprocessingml.commentsExtensible+xml",
						exporter.getRelationshipTypes().get(17));
				commentsExtensible.setRoot("w16cex:commentsExtensible");
			}
		}

		// comments.xml is always created, after any extension parts.
		comments = this.exporter.createPart("comments.xml",
				"application/vnd.openxmlformats-officedocument.wordprocessingml.comments+xml",
				exporter.getRelationshipTypes().get(14));
		comments.setRoot("w:comments");
	}

}
