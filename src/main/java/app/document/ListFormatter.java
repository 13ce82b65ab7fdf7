/*
 * Reads and writes a paragraph's list membership, a list id under property 1120 and a level under
 * 1110, and finds the matching level style among the document's lists. Setters write through
 * properties and clear both cached styles, so the next getFormattedStyle or getListStyle rebuilds
 * them. getRawLevel and getListId read the properties' own values. getLevel and getListData use
 * inherited values when the properties object is a Paragraph. getFormattedStyle switches to that
 * inherited path for a Document2 whose layoutVersion is 1.
 */
package app.document;

public class ListFormatter {

   public DoubleSink properties;
   public ListLabelSource labelSource;
   public ListCollection listFactory;
   public Style listStyle;
   public Style resolvedListStyle;

   public ListFormatter(DoubleSink properties, ListLabelSource labelSource, ListCollection listFactory) {
      this.properties = properties;
      this.labelSource = labelSource;
      this.listFactory = listFactory;
   }

   public void setList(StyleRun list) {
      // A null list clears membership by writing id 0 and level 0.
      if(list == null) {
         this.setListIndex(0);
         this.setLevel(0);
      } else {
         // Only a list from the same document as listFactory is accepted, and not one whose style
         // cache reports isLast.
         if(list.document != this.listFactory.document) {
            throw new IllegalArgumentException("The list belongs to a different document.");
         }

         if(list.getStyleCache().isLast()) {
            throw new IllegalArgumentException("The list is a definition of a list style.");
         }

         this.setListIndex(list.position);
      }

      this.listStyle = null;
   }

   public final int getLevel() {
      Object source = this.properties;
      Paragraph picture = (Paragraph)(!Paragraph.class.isInstance(source)?null:source);
      // Objects that are not a Paragraph have no inheritance, so their own value is used.
      return picture != null?((Integer)picture.getInheritedProperty(1110, 1)).intValue():this.getRawLevel();
   }

   public final StyleRun getListData() {
      Object source = this.properties;
      Paragraph picture = (Paragraph)(!Paragraph.class.isInstance(source)?null:source);
      int listId = picture != null?((Integer)picture.getInheritedProperty(1120, 1)).intValue():this.getListId();
      // Id 0 means no list, so no lookup is made.
      return listId != 0?this.listFactory.getById(listId):null;
   }

   public final int getListId() {
      return ((Integer)this.properties.getProperty(1120)).intValue();
   }

   public StyleRun findList() {
      int listId = this.getListId();
      return listId != 0?this.listFactory.getById(listId):null;
   }

   public final int getRawLevel() {
      return ((Integer)this.properties.getProperty(1110)).intValue();
   }

   // Sets the list id and shifts an explicit indent (1160) from the old list's indent to the new one's.
   public final void setListIndex(int listId) {
      // Only an explicitly set indent counts; a missing one is treated as 0 and is never written
      // below.
      Object indentValue = this.properties.getDirectProperty(1160);
      int baseIndent = 0;
      int indent;
      if(indentValue != null) {
         indent = ((Integer)indentValue).intValue();
      } else {
         indent = 0;
      }

      // This runs before the id changes, so getFormattedStyle still reflects the old list.
      // baseIndent becomes the old list's start plus its offset only when the current indent
      // reaches that value; otherwise the whole indent counts as extra.
      if(indent != 0 && listId != 0 && this.getFormattedStyle() != null) {
         int startIndent = this.getFormattedStyle().getFormat().getStartIndent();
         int listIndent = this.getFormattedStyle().getFormat().getIndentOffset() + startIndent;
         if(indent >= listIndent) {
            baseIndent = listIndent;
         }
      }

      this.properties.setProperty(1120, listId);
      this.listStyle = null;
      this.resolvedListStyle = null;
      // The caches were just cleared, so getFormattedStyle now resolves the new list's level
      // style.
      if(listId != 0 && indentValue != null && this.getFormattedStyle() != null) {
         if(indent == 0) {
            // An explicit indent of 0 is dropped instead of being shifted.
            this.properties.removeProperty(1160);
            return;
         }

         // Keeps the extra part of the indent on top of the new list's indent. For example, an old
         // start of 720 plus offset 360 gives 1080, so an indent of 1200 keeps 120; a new start of
         // 360 and offset 360 then give 360 + 120 + 360 = 840.
         int startIndent = this.getFormattedStyle().getFormat().getStartIndent() + (indent - baseIndent);
         int newIndent = this.getFormattedStyle().getFormat().getIndentOffset() + startIndent;
         this.properties.setProperty(1160, newIndent);
      }

   }

   public void setLevel(int level) {
      this.properties.setProperty(1110, level);
      this.listStyle = null;
      this.resolvedListStyle = null;
   }

   public Style getFormattedStyle() {
      try {
         BaseNode2 document = this.listFactory.document;
         Document2 slide = (Document2)(!Document2.class.isInstance(document)?null:document);
         if(slide != null && slide.layoutVersion == 1) {
            return this.getListStyle();
         }

         try {
            if(this.listStyle == null) {
               StyleRun list = this.findList();
               Style levelStyle;
               if(list != null) {
                  levelStyle = list.getLevelStyle(this.getRawLevel());
               } else {
                  levelStyle = null;
               }

               // When there is no level style, the cache stays null and the lookup runs again on
               // every call.
               this.listStyle = levelStyle != null?new Style(levelStyle, this.labelSource):null;
            }

            return this.listStyle;
         } catch (Exception e) {
            throw new RuntimeException(e);
         }
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Computed once from the inherited id and level, then kept until a setter clears it.
    */
   public final Style getListStyle() {
      if(this.resolvedListStyle == null) {
         StyleRun list = this.getListData();
         Style levelStyle = list != null?list.getLevelStyle(this.getLevel()):null;
         this.resolvedListStyle = levelStyle != null?new Style(levelStyle, this.labelSource):null;
      }

      return this.resolvedListStyle;
   }
}
