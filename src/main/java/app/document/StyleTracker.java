/*
 * Walks a Document2 collecting StyleRegistry entries, keyed by the \l switch value, from type-74
 * fields whose \c switch equals styleId. With a range, only fields after its start list level
 * count, and visitEnd reacts to its end node. With a sequence name, the StyleFinder pre-pass and
 * the latest matching sequence field supply each entry's position. Type-11 fields may be expanded
 * into nested documents whose results merge into styles; parseRules constructs a tracker and then
 * visits.
 */
package app.document;

import java.util.Iterator;
import java.util.Map;
import app.render.GraphicsUtils;
import app.render.ObjectIntMap;
import app.render.KeyedLookup;
import app.render.StringUtils;

public final class StyleTracker extends ElementStackWalker {
   public KeyedLookup<String, StyleRegistry> styles = new KeyedLookup<>();
   public StyleTracker.StyleFinder finder;
   public boolean matched;
   public SequenceField currentStyle;
   public boolean collectFields;
   public Document2 slide;
   public FormulaAnnotator annotator;
   public BookmarkRange range;
   public String styleId;
   public String sequenceName;

   public StyleTracker(Document2 slide, String styleId, BookmarkRange range, String sequenceName, boolean collectFields, FormulaAnnotator annotator) {
      super(null);
      this.slide = slide;
      this.styleId = styleId;
      this.range = range;
      this.sequenceName = sequenceName;
      this.annotator = annotator;
      // Without a range every field counts from the start; otherwise matched turns true at the
      // range's start list level and stays true.
      this.matched = range == null;
      this.collectFields = collectFields;
      StyleFinder styleFinder = null;
      // The finder walks the whole slide during construction, before the tracker's own visit, so
      // per-level positions are ready when fields are reached.
      if(this.sequenceName != null) {
         styleFinder = new StyleFinder(this.sequenceName, this.annotator);
         styleFinder.visit(slide);
      }

      this.finder = styleFinder;
   }

   @Override
   public final int visitEnd(EndNode pn) {
      // Returns 2 only at the range's end node and 0 otherwise, including when there is no range.
      BookmarkRange area = this.range;
      boolean flag = false;
      if(area != null) {
         if(pn == area.getEnd()) {
            flag = true;
         } else {
            flag = false;
         }
      }

      return flag?2:0;
   }

   @Override
   public final void onMatch() {
      switch(this.pendingStart.elementType) {
      case 11:
         PathField code = (PathField)this.currentResult();
         // The nested document is parsed with no range and field collection off, so expansion goes
         // one level deep; it gets a fresh annotator only if this tracker has one.
         if(this.collectFields) {
            Document2 nested = DocxTableHelper.createFieldFromCode(code);
            if(nested != null) {
               FormulaAnnotator annotator1;
               if(this.annotator == null) {
                  annotator1 = null;
               } else {
                  annotator1 = new FormulaAnnotator(nested);
               }

               KeyedLookup<String, StyleRegistry> found = parseRules(nested, this.styleId, (BookmarkRange)null, this.sequenceName, false, annotator1);
               if(found.size != 0) {
                  Iterator iterator = found.iterator();

                  while(iterator.hasNext()) {
                     Map.Entry matchingStyle = (Map.Entry)iterator.next();
                     String s = (String)matchingStyle.getKey();
                     StyleRegistry styleState = (StyleRegistry)matchingStyle.getValue();
                     // Keys new to this tracker take the nested registry as it is; for existing
                     // keys each nested entry is added to the existing registry.
                     StyleRegistry existing = GraphicsUtils.findValueOrNull(this.styles, s);
                     if(existing == null) {
                        this.styles.put(s, styleState);
                     } else {
                        for(StyleRegistry.Keyed styleKey : styleState.entries) {
                           existing.addItem(styleKey);
                        }
                     }
                  }
               }
            }
         }
         break;
      case 12:
         SequenceField sequence = (SequenceField)this.currentResult();
         // The latest sequence field with the tracked name becomes currentStyle, which findIndex
         // turns into a position.
         if(this.sequenceName != null && StringUtils.areEqual(sequence.getSequenceName(), this.sequenceName)) {
            this.currentStyle = sequence;
         }
         break;
      case 74:
         FieldState w = this.currentResult();
         if(this.matched) {
            String flags = w.getLayout().getSwitchValue("\\l", false);
            // A field counts only with a non-empty \l value and a \c value equal to styleId; the
            // first such field per \l value creates its registry with the \l switch's format.
            if(!StringUtils.isEmpty(flags) && StringUtils.areEqual(w.getLayout().getSwitchValue("\\c", false), this.styleId)) {
               StyleRegistry registry = GraphicsUtils.findValueOrNull(this.styles, flags);
               if(registry == null) {
                  SwitchParser layout = w.getLayout();
                  ArgEntry labelSwitch = layout.findSwitch("\\l");
                  registry = new StyleRegistry(layout.formatOf(labelSwitch != null ? labelSwitch.format : null));
                  this.styles.put(flags, registry);
               }

               boolean hasBSwitch = w.getLayout().findSwitch("\\b") != null;
               boolean hasISwitch = w.getLayout().findSwitch("\\i") != null;
               if(w.getLayout().findSwitch("\\r") != null) {
                  String style = w.getLayout().getSwitchValue("\\r", false);
                  StyleDefinition ws = null;
                  if(!StringUtils.isEmpty(style)) {
                     ws = this.slide.getLayoutForced().findStyle(style);
                  }

                  // An empty or unknown \r style falls back to the style of the field's state
                  // index, stored as a FlagKey with the current sequence position.
                  if(ws == null) {
                     int styleIndex = StyleIndexes.indexOf(this.slide.getLayoutForced().findByKey(w.state.index));
                     int position = findIndex(this.sequenceName, this.currentStyle, this.annotator);
                     registry.add(new StyleRegistry.FlagKey(hasBSwitch, hasISwitch, styleIndex), position);
                  } else {
                     int styleIndex = StyleIndexes.indexOf(ws);
                     int baseIndex = StyleIndexes.indexOf(ws.baseStyle);
                     int position;
                     StyleFinder fd = this.finder;
                     // A named style takes its position from the finder's map by style name:
                     // Integer.MIN_VALUE without a finder, 0 when the name is missing.
                     if(fd == null) {
                        position = Integer.MIN_VALUE;
                     } else {
                        int value = fd.flags.get(style);
                        position = !ObjectIntMap.isMissing(value) ? value : 0;
                     }

                     StyleRegistry.Keyed key;
                     // A style whose index differs from its base style's keeps both in a
                     // StyleState; otherwise a StyleKey holds one index.
                     if(styleIndex != baseIndex) {
                        key = new StyleRegistry.StyleState(hasBSwitch, hasISwitch, styleIndex, baseIndex);
                     } else {
                        key = new StyleRegistry.StyleKey(hasBSwitch, hasISwitch, styleIndex);
                     }

                     registry.add(key, position);
                  }
               } else {
                  int styleIndex = StyleIndexes.indexOf(this.slide.getLayoutForced().findByKey(w.state.index));
                  int position = findIndex(this.sequenceName, this.currentStyle, this.annotator);
                  registry.add(new StyleRegistry.StyleKey(hasBSwitch, hasISwitch, styleIndex), position);
               }
            }
         }
         break;
      }

   }

   @Override
   public final int visitListLevel(ListLevelNode ix) {
      this.matched = this.matched || this.range != null && ix == this.range.start;
      return 0;
   }

   /**
    * Returns Integer.MIN_VALUE when no sequence is tracked, 0 before any matching field or when
    * nothing resolves, else the resolved long cast to int, which truncates values outside int
    * range.
    */
   public static int findIndex(String seqName, SequenceField seq, Handler2 an) {
      if(seqName == null) {
         return Integer.MIN_VALUE;
      } else if(seq == null) {
         return 0;
      } else {
         BoolValue numberingPositionItem = an.resolveField(seq);
         return numberingPositionItem != null?(int)numberingPositionItem.asLong():0;
      }
   }

   public static KeyedLookup<String, StyleRegistry> parseRules(Document2 slide, String styleId, BookmarkRange range, String seq, boolean fields, FormulaAnnotator an) {
      StyleTracker tracker = new StyleTracker(slide, styleId, range, seq, fields, an);
      tracker.visit(slide);
      return tracker.styles;
   }

   /**
    * Pre-pass that records, for each list level name, the position of the latest sequence field
    * named styleId seen before it in document order; styleId holds the sequence name here.
    */
   public static final class StyleFinder extends ElementStackWalker {
      public SequenceField found;
      public ObjectIntMap<Object> flags = new ObjectIntMap<>();
      public String styleId;
      public FormulaAnnotator annotator;

      public StyleFinder(String seq, FormulaAnnotator an) {
         super(null);
         this.styleId = seq;
         this.annotator = an;
      }

      @Override
      public final int visitListLevel(ListLevelNode le) {
         // Levels reached before any matching field are stored as 0, since found is still null.
         int index = StyleTracker.findIndex(this.styleId, this.found, this.annotator);
         this.flags.insert(le.name, index, false);
         return 0;
      }

      @Override
      public final void onMatch() {
         if(this.pendingStart.elementType != 12) {
            return;
         }

         SequenceField sf = (SequenceField)this.currentResult();
         if(!StringUtils.areEqual(sf.getSequenceName(), this.styleId)) {
            return;
         }

         this.found = sf;
      }

   }
}
