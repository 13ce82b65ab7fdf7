/*
 * Exposes chart settings stored in a StyleSource as doubles and typed objects. Reads go through
 * getSetting, which prefers the source's raw value and falls back to its resolved value. Numeric
 * settings are held as integer twentieths, so getters divide by 20 and setters convert with
 * GraphicsUtils.toTwentieths. The deprecated interface methods pass straight through to the
 * source, and getBorders builds one PathData over this object on first use.
 */
package app.document;

import app.render.GraphicsUtils;

/**
 * Manages chart configuration settings.
 * Storage and attribute management for chart elements.
 */
public class ChartSettings implements IndexedValues, IndexedStore {
   public StyleSource source;
   public PathData cache;

   public ChartSettings(StyleSource byTwipsIndex) {
      this.source = byTwipsIndex;
   }

   @Override
   @Deprecated
   public Object lookup(int i) {
      return source.resolveValue(i);
   }

   public PathData getBorders() {
      // Created on the first call and reused afterwards, so every caller shares the same PathData.
      if (cache == null) {
         cache = new PathData(this);
      }
      return cache;
   }

   @Override
   @Deprecated
   public Object fetchInheritedAttr(int i) {
      return source.resolveValue(i);
   }

   public double getScaleX() {
      Integer num = (Integer)this.getSetting(3080);
      // The setting must be an Integer; a stored 240 gives 240 / 20.0 = 12.0.
      return ((double)num) / 20.0;
   }

   public double getScaleY() {
      Integer num = (Integer)this.getSetting(3090);
      return ((double)num) / 20.0;
   }

   @Override
   @Deprecated
   public void store(int i, Object obj) {
      source.setValueAt(i, obj);
   }

   @Override
   @Deprecated
   public Object fetch(int i) {
      return source.getRawValue(i);
   }

   @Override
   @Deprecated
   public app.render.KeyedLookup<Integer, Integer> getIndexMap() {
      return AttrKeys.MAP;
   }

   public double getOffsetA() {
      Integer num = (Integer)this.getSetting(3100);
      return ((double)num) / 20.0;
   }

   public double getOffsetB() {
      Integer num = (Integer)this.getSetting(3070);
      return ((double)num) / 20.0;
   }
 public double getOffsetC() {
      Integer num = (Integer)this.getSetting(3010);
      return ((double)num) / 20.0;
   }

   public void setScaleX(double scaleX) {
      this.source.setValueAt(3080, GraphicsUtils.toTwentieths(scaleX));
   }

   public void setScaleY(double scaleY) {
      this.source.setValueAt(3090, GraphicsUtils.toTwentieths(scaleY));
   }

   public void setOffsetA(double offsetA) {
      source.setValueAt(3100, app.render.GraphicsUtils.toTwentieths(offsetA));
   }

   public void setOffsetB(double offsetB) {
      this.source.setValueAt(3070, GraphicsUtils.toTwentieths(offsetB));
   }
public app.document.BorderStyle2 getLinkedSource() {
      return (app.document.BorderStyle2)this.getSetting(3020);
   }
/**
 * The value is stored as given, without the twentieths conversion the other setters apply.
 */
public void setMode(int f0To127) {
      source.setValueAt(3060, f0To127);
   }

   /**
    * Null from getRawValue means nothing is set directly, so resolveValue supplies the inherited
    * value.
    */
   public final Object getSetting(int i) {
      Object value = source.getRawValue(i);
      return value != null ? value : source.resolveValue(i);
   }

}
