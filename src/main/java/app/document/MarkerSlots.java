/*
 * Holds at most one master, one start and one end marker for an owner annotation. setMarker picks
 * the slot by type 1, 2 or 3. An occupied slot or any other type throws IllegalStateException
 * before anything is stored, so a marker gets its back-link only once it is stored.
 */
package app.document;

public final class MarkerSlots {
   public CommentAnnotation owner;
   public MarkerValue master;
   public MarkerValue start;
   public MarkerValue end;

   public final void setMarker(MarkerValue value, int type) {
      if(type == 1) {
         if(this.master != null) {
            throw new IllegalStateException("Master value already initialized.");
         }

         this.master = value;
      } else if(type == 2) {
         if(this.start != null) {
            throw new IllegalStateException("Start value already initialized.");
         }

         this.start = value;
      } else {
         if(type != 3) {
            throw new IllegalStateException("Unexpected marker type.");
         }

         if(this.end != null) {
            throw new IllegalStateException("End value already initialized.");
         }

         this.end = value;
      }

      value.slots = this;
   }
}
