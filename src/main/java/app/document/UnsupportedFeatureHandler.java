/*
 * RTF group handler that takes over groups with keyword ids 256, 257 and 258. It ignores their
 * begin, text and parameters, and when such a group ends it writes a notice as property 1. Any
 * other id is passed to the base handler.
 */
package app.document;

public final class UnsupportedFeatureHandler extends BaseGroupHandler {
   public UnsupportedFeatureHandler(app.document.RtfWriterContext writer) {
      super(writer);
   }

   @Override
   public final void handleEnd(RtfToken token) {
      String s;
      app.document.RtfWriterContext target;
      // The keyword on top of the state stack is the group being closed.
      switch(this.context.stateStack.peek().keyword.id) {
      case 256:
         target = this.context;
         s = "Theme Data is not supported.";
         break;
      case 257:
         target = this.context;
         s = "Colors Schema Mapping is not supported.";
         break;
      case 258:
         target = this.context;
         s = "Data store is not supported.";
         break;
      default:
         super.handleEnd(token);
         return;
      }

      target.writeProperty(1, s);
   }

   @Override
   public final GroupHandler enterChild(GroupInfo keyword) {
      switch(keyword.id) {
      case 256:
      case 257:
      case 258:
         // Returns itself so that nested content in these groups is also ignored here.
         return this;
      default:
         return super.enterChild(keyword);
      }
   }

   @Override
   public final void onGroupBegin() {
   }

   @Override
   public final void handleText(RtfToken token) {
   }

   @Override
   public final void handleParam(RtfToken token) {
   }
}
