/*
 * Adapts a BoolValue to ContextOwner, returning it as the context and null as the fallback event.
 */
package app.document;

public final class BoxAdapter implements ContextOwner {
       public BoolValue context;
       public BoxAdapter(BoolValue context) {
          super();
          this.context = context;
       }
       @Override
       public final Event getFallback() {
          return null;
       }
       @Override
       public final BoolValue getContext() {
          return this.context;
       }
}
