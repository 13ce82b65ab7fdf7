/*
 * Creates and caches chart helpers on first use. getHelper builds one SeriesCollection per holder
 * and then keeps it. getCachedV fetches an axis only when the owner is a simple category chart
 * that implements AxisSource; a null result is not kept, so later calls try again.
 */
package app.document;

public class LazyHolder
{
   public Chart owner;
   public SeriesCollection helper;
   public Axis cachedV;

   public LazyHolder(ChartModel model, Chart owner)
   {
      this.owner = owner;
   }
   
   public SeriesCollection getHelper()
   {
      if (helper == null) {
         helper = new SeriesCollection(owner);
      }
      return helper;
   }

   public Axis getCachedV()
   {
      if (cachedV == null && owner.isSimpleCategory())
      {
         Class<AxisSource> holderClass = AxisSource.class;
         Chart element = owner;

         AxisSource holder = (AxisSource) (!holderClass.isInstance(element) ? null : element);
         if (holder != null)
         {
            cachedV = holder.getAxis();
         }
      }
      return cachedV;
   }
}
