/*
 * Builds the result of a bookmark reference field. createPart finds the named bookmark and takes
 * the first node of kind 20 in its range as a Footnote. It copies that note's cached layout text
 * into a new paragraph, styles it when \f is set, and appends the bookmark position when \p is
 * set. The runs are wrapped in a HyperlinkBlock; every failed step gives an error result.
 */
package app.document;

import app.render.Key;
import app.render.StringUtil;
import java.util.ArrayList;

public class BookmarkRefCommand extends FieldState implements BookmarkAware {

   public boolean hasHiddenFlag() {
      return getLayout().getFlag("\\h") != null;
   }

   @Override
   public final LoadResult createPart() {
      // An empty or missing first argument stops here, before any bookmark lookup.
      if (!StringUtil.isNotEmpty(getBookmarkName())) {
         return new ErrorResult(this, "Error! No bookmark name given.");
      }
      BookmarkRange br = FileOpener.findBookmark(this, getBookmarkName());
      Event e = null;
      if (br != null) {
         Event eventRange = br.getRange();
         // Only the first collected node is used; a range with none falls through to the
         // not-defined error.
         ArrayList<Node2> fnl = NodeFilter.collect(
            eventRange,
            new int[]{20}
         );
         if (fnl.size() != 0) {
            Footnote fn = (Footnote) fnl.get(0);
            Container ctr = new Paragraph(this.state.document.getRoot());
            BoxItem cached = this.getDocFormatter().layoutCache.lookup(fn);
            Text2 leading = null;
            Text2 trailing = null;
            // Without a cached layout entry for the note there is no text, so the result becomes
            // the not-defined error even though the bookmark exists.
            if (cached == null) {
               leading = null;
            } else {
               String txt = cached.getText();
               leading = new Text2(this.state.document.getRoot(), txt);
               // The \f flag gives the run the note reference character style of the note type
               // (built-in style 38 for a footnote, 42 for an endnote).
               if (getLayout().getFlag("\\f") != null) {
                  ShapeFormatting tp = leading.getLayoutInfoLazy();
                  tp.setCharacterStyleByIndex(ImageDecoder.getReferenceStyleIndex(fn.type));
               }
            }
            if (leading != null) {
               ctr.insertChild(leading, ctr.lastChild, true);
               boolean showPosition = getLayout().getFlag("\\p") != null;
               // The position text is appended only with \p and only when hasFieldPrefix is false.
               if (showPosition && !hasFieldPrefix()) {
                  String posTxt
                     = " " + Bookmarks.formatRange(this, br);
                  trailing = new Text2(
                     this.state.document.getRoot(),
                     posTxt
                  );
               }
               if (trailing != null) {
                  ctr.insertChild(trailing, ctr.lastChild, true);
               } else {
                  // With no position run, the event starts and ends on the same run.
                  trailing = leading;
               }
               e = new Event(leading, true, trailing, true);
            }
         }
      }
      if (e != null) {
         return new HyperlinkBlock(this, new EventWrapper(e));
      } else {
         return new ErrorResult(this, "Error! Bookmark not defined.");
      }
   }

   @Override
   @Deprecated
   public int checkFlagKind(String flag) {
      // Returns 1 when the flag looks up to 0, 1 or 2, which are the three entries of flagNames,
      // and returns 0 for any other value.
      int val = flagNames.lookup(flag);
      return val != 0 && val != 1 && val != 2
         ? 0
         : 1;
   }

   public String getBookmarkName() {
      return getLayout().getArg(0);
   }

   public static final Key flagNames = new Key("\\f", "\\h", "\\p");
}
