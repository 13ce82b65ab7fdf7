/*
 * Value key made of a kind, a value type, a text and an index, compared field by field so it can
 * serve as a hash-map key. The kind-only constructor sets value type 2 with empty text, and the
 * (kind, text) constructor sets value type 0.
 */
package app.document;

import app.render.MathUtil;
import app.render.StringUtils;

public final class AttrKey
   {
   public int _kind;
   public int valueType;
   public String text;
   public int index;

   public AttrKey(int kind)
      {
      this._kind = kind;
      this.valueType = 2;
      this.text = "";
      this.index = 0;
      }

   public AttrKey(int kind, String text)
      {
      this._kind = kind;
      this.valueType = 0;
      this.text = text;
      this.index = 0;
      }

   public AttrKey()
      {
      this(0);
      }

   public AttrKey(int kind, int valueType, String text, int index)
      {
      this._kind = kind;
      this.valueType = valueType;
      this.text = text;
      this.index = index;
      }

   public final boolean sameAs(AttrKey other)
      {
      return this._kind == other._kind && this.valueType == other.valueType && StringUtils
            .areEqual(this.text, other.text) && this.index == other.index;
      }

   @Override
   public final boolean equals(Object obj)
      {
      if(MathUtil.isSameRef(null, obj))
         {
         return false;
         }

      if(MathUtil.isSameRef(this, obj))
         {
         return true;
         }

      if(obj.getClass() != AttrKey.class)
         {
         return false;
         }

      return this.sameAs((AttrKey)obj);
      }

   @Override
   public final int hashCode()
      {
      // Each field is folded in by multiplying by 397 and XOR-ing, and null text adds 0, so kind
      // 1, type 2, null text and index 0 give 399, then 158403, then 62885991.
      int i = this._kind;
      int j = 397 * i ^ this.valueType;
      String s = this.text;
      j = 397 * j ^ (s != null ? s.hashCode() : 0);
      j = 397 * j ^ this.index;
      return j;
      }
   }
