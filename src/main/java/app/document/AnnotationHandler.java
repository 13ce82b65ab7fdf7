/*
 * Element handler that claims a single attribute: when the annotation key matches it, a comment
 * range is written from the reader context into the node builder.
 */
package app.document;

import app.render.Key;

public final class AnnotationHandler extends ElementHandler {
	public static final Key ANNOTATION_KEY;

	static {
		ANNOTATION_KEY = new Key("annotation");
	}

	public AnnotationHandler(PageCacheFactory c) {
		super(c);
	}

	@Override
	public final boolean handleAttribute(final String attr, final ReaderContext cl, final NodeBuilder cnn) {
		if (AnnotationHandler.ANNOTATION_KEY.indexOf(attr) != 0) {
			return false;
		}
		AnnotationConverter.writeCommentRange(cnn, cl);
		return true;
	}
}
