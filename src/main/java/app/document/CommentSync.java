/*
 * Attaches extra metadata to comments already loaded by the reader. It opens the part referenced
 * by style-sheet relationship 17 and, for each matching child of commentsExtensible, finds the
 * tracked comment state with the same durableId and sets its UTC date and placeholder flag.
 */
package app.document;

import app.render.Key;
import app.render.NumberFormatter;
import java.util.Iterator;

public final class CommentSync {
  public static final Key COMMENT_EXTENSIBLE = new Key("commentExtensible");

  public static void syncComments(DocxBodyReader reader) {
    XmlReader comments1 = reader.openRelationship(reader.getStyleSheet().getRelationshipId(17));
    if (comments1 == null) {
      return;
    }

    XmlReader dr1 = comments1;
    reader.loadedParts.add(17);

    while (dr1.nextChild("commentsExtensible", 0)) {
      if (COMMENT_EXTENSIBLE.indexOf(dr1.getLocalName()) == 0) {
        XmlReader dr2 = reader.currentReader;

        // A missing durableId falls back to "0" before parsing.
        int id = Symbols.parseHex(dr2.getAttribute("durableId", "0"));

        // Linear search that stops at the first state whose durableId matches; if none matches,
        // state ends as null and the entry is skipped.
        Iterator<FormatState4> iterator = reader.idTracker.map.values().iterator();
        FormatState4 state;
        do {
          if (!iterator.hasNext()) {
            state = null;
            break;
          }
          state = iterator.next();
        } while (state.durableId != id);

        if (state != null) {
          state.dateUtc = NumberFormatter.parseDateDefault(dr2.getAttribute("dateUtc", ""));
          state.intelligentPlaceholder = dr2.getBooleanAttribute("intelligentPlaceholder", false);
        }

        while (dr2.nextChild("commentExtensible", 0)) {
          dr2.skip();
        }
      }
      else {
        dr1.skip();
      }
    }
    // Balances the reader pushed by openRelationship; the early return above skips it because
    // nothing was opened.
    reader.popReader();
  }
}
