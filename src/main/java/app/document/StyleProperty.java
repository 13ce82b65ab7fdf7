/*
 * Base for a named style property holding a BorderStyle value and a strict flag. Two properties
 * are equal only when they have the same concrete class, the same strict flag, and targets that
 * isSameValue reports as equal. hashCode combines the same two parts.
 */
package app.document;

import app.render.MathUtil;
import app.render.NumberToString;

public abstract class StyleProperty
{
  public BorderStyle target;
  public boolean strict;

  public final boolean matchesType(int type)
  {
    // The type matches only when the target's kind is 1 and its keyword id equals the given type.
    return this.target.getKind() == 1 && this.target.getKeyword().id == type;
  }

  public StyleProperty(BorderStyle target, boolean strict)
  {
    this.target = target;
    this.strict = strict;
  }

  public abstract String getName();

  public final boolean sameAs(StyleProperty other)
  {
    if (other == null)
      return false;

    return this.strict == other.strict && this.target.isSameValue(other.target);
  }

  @Override
  public boolean equals(Object obj)
  {
    if (MathUtil.isSameRef((Object) null, obj))
      return false;
    if (MathUtil.isSameRef(this, obj))
      return true;

    return obj.getClass() == this.getClass() && this.sameAs((StyleProperty) obj);
  }

  @Override
  public int hashCode()
  {
    // Strict is taken as 0 or 1, multiplied by 397, and XORed with the target's hash.
    return NumberToString.boolToInt(this.strict) * 397 ^ this.target.hashCode();
  }
}
