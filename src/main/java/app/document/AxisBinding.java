/*
 * Mutable holder pairing an enabled flag with a rendering context and an axis target, all set by
 * the constructor.
 */
package app.document;

import app.render.AxisTarget;
import app.render.Context;

public final class AxisBinding
   {
   public boolean enabled;
   public Context context;
   public AxisTarget target;

   public AxisBinding(boolean enabled, Context context, AxisTarget target)
      {
      this.enabled = enabled;
      this.context = context;
      this.target = target;
      }
   }
