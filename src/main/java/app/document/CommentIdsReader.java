/*
 * Reads the commentsIds part that the style sheet's relationship ID points to and, for each
 * commentId element found, stores a FormatState4 in the body reader's ID tracker map keyed by its
 * hex paraId, paired with a durable ID kept unique within the tracker.
 */
package app.document;

import app.render.Key;
import app.render.MathUtil;
import app.render.NumberFormatter;

public final class CommentIdsReader {
	public static final Key commentIdAttr = new Key("commentId");

	public static void readCommentIds(DocxBodyReader bodyReader) {
		XmlReader reader = bodyReader.openRelationship(bodyReader.getStyleSheet().getRelationshipId(16));
		if (reader != null) {
			bodyReader.readerState.skipTo(16);

			while (reader.nextElement("commentsIds", 0)) {
				String name = reader.getName();
				if (0 != commentIdAttr.compare(name)) {
					// Any element other than commentId is skipped along with its content.
					reader.skipElement();
				} else {
					int paraId = Symbols.parseHex(reader.getAttribute("paraId", "0"));
					int durableId = NumberFormatter.parseHexSafe(reader.getAttribute("durableId", "0"));
					IdTracker tracker = bodyReader.idTracker;
					// A durable ID already in the tracker's set is replaced by a newly generated
					// unique one, so two comments never share one.
					if (tracker.durableIds.contains(durableId)) {
						durableId = IdTracker.nextUnique(tracker.durableIds, "DurableId");
					} else {
						tracker.durableIds.add(durableId);
					}

					MathUtil.put(tracker.map, paraId, new FormatState4(paraId, durableId));
				}
			}

			bodyReader.popReader();
		}
	}
}
