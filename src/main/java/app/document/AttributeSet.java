/*
 * Keeps named Attribute objects in a StringLookup keyed by name, so callers can query, add,
 * iterate and deep-copy them. addAttribute always builds a new Attribute and stores it through the
 * lookup's set. setAttribute returns an attribute already stored under the name as it is, and adds
 * one only when the name is absent. copy gets an empty instance from the subclass through
 * newInstance and fills it with each attribute's copy under the same key.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.KeyedLookup;
import app.render.MathUtil;
import app.render.StringLookup;
import java.util.Iterator;
import java.util.Map;

public abstract class AttributeSet implements Iterable<Attribute>
{
   public StringLookup<Attribute> attributes;
   
   public AttributeSet() {
      this.attributes = new StringLookup<Attribute>(false);
   }

   public boolean hasAttribute(final String name) {
      // indexOfKey gives a negative index when the name is absent.
      return this.attributes.indexOfKey(name) >= 0;
   }

   public Attribute getAttribute(final String name) {
      // The name must be non-empty; the check runs before the lookup.
      MathUtil.requireNonEmpty(name, "name");
      return GraphicsUtils.findStringValue(this.attributes, name);
   }

   public final Attribute addAttribute(final String name, final Object value) {
      MathUtil.requireNonEmpty(name, "name");
      java.util.Objects.requireNonNull(value, "value");
      final Attribute attr = new Attribute(name, value);
      this.attributes.set(name, attr);
      return attr;
   }

   public final Attribute setAttribute(final String name, final Object value) {
      MathUtil.requireNonEmpty(name, "name");
      java.util.Objects.requireNonNull(value, "value");
      // An existing attribute is returned without the new value being applied, though the value
      // was still checked for null above.
      Attribute attr = GraphicsUtils.findStringValue(this.attributes, name);
      if (attr != null) {
         return attr;
      }
      attr = this.addAttribute(name, value);
      return attr;
   }

   @Override
	public Iterator<Attribute> iterator() {
		return this.attributes.values().iterator();
	}

   public final AttributeSet copy() {
      final AttributeSet attrs = this.newInstance();
		// The lookup's own iterator yields key/value entries, so the cast keeps each attribute's
		// key for the copy.
		KeyedLookup.EntryIterator entryIterator = (KeyedLookup.EntryIterator)this.attributes.iterator();
		while (entryIterator.hasNext()) {
			final Map.Entry<String, Attribute> entry = (Map.Entry<String, Attribute>) entryIterator.next();
			final Attribute attr = entry.getValue();
			((KeyedLookup<String, Attribute>)attrs.attributes).set(entry.getKey(), attr.copy());
		}
      return attrs;
   }

   /**
    * copy adds its entries to whatever this returns, so any entries the new set already holds stay
    * beside the copies.
    */
   public abstract AttributeSet newInstance();
}
