/*
 * Lazily created shared rule that accepts any settings source reporting itself enabled, and
 * applies a state with its config by passing both to BitmapUtil.
 */
package app.document;

public final class DefaultHandler extends RuleBase {
   public static DefaultHandler instance = null;

   public static DefaultHandler getInstance() {
      if (instance == null) {
         instance = new DefaultHandler();
      }

      return instance;
   }

   @Override
   public final boolean accepts(SettingsSource source) {
      return source.isEnabled();
   }

   @Override
   public final void applyTo(Opacity state, Config config) {
      BitmapUtil.apply(state, config);
   }
}
