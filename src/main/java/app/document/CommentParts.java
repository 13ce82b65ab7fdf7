package app.document;

import app.render.IdMapping;

/**
 * Creates the comment parts on the exporter. The extension parts are created only when hasComments
 * is nonzero, and stay null otherwise.
 */
public final class CommentParts {

	public IdMapping cache = new IdMapping();
	public DocxExporter exporter;
	public PartWriter commentsExtended, commentsIds, commentsExtensible, comments;

	public CommentParts(DocxExporter exporter) {
		super();
		this.exporter = exporter;

		if(exporter.hasComments() != 0) {
			commentsExtended = this.exporter.createPart("commentsExtended.xml",
					"application/vnd.openxmlformats-officedocument.wordprocessingml.commentsExtended+xml",
					exporter.getStringTable().get(15));
			commentsExtended.setRoot("w15:commentsEx");

			// The ids part needs layout version 16 or later, and the extensible part needs 17.
			if(this.exporter.getLayoutVersion() >= 16) {
				commentsIds = this.exporter.createPart("commentsIds.xml",
						"application/vnd.openxmlformats-officedocument.wordprocessingml.commentsIds+xml",
						exporter.getStringTable().get(16));
				commentsIds.setRoot("w16cid:commentsIds");
				}

			if(this.exporter.getLayoutVersion() >= 17) {
				commentsExtensible = this.exporter.createPart("commentsExtensible.xml",
						"application/vnd.openxmlformats-officedocument.wordprocessingml.commentsExtensible+xml",
						exporter.getStringTable().get(17));
				commentsExtensible.setRoot("w16cex:commentsExtensible");
			}
		}

		// comments.xml is always created, after any extension parts.
		comments = this.exporter.createPart("comments.xml",
				"application/vnd.openxmlformats-officedocument.wordprocessingml.comments+xml",
				exporter.getStringTable().get(14));
		comments.setRoot("w:comments");
	}

}
