/*
 * Reports progress for one series to a callback, acting only when a callback exists and hasOwner
 * holds, which adds the owner's updateFlag check. dispatchUpdate advances the tracker with its
 * counter, wraps a non-null result and its DefaultScale in a RowFormatter, and hands it to
 * onUpdate, rethrowing callback failures as ChartException.
 */
package app.document;

import lombok.SneakyThrows;

public class SeriesUpdateTask extends ProgressTracker2 <UpdateCallback,RowFormatter> {

	public int seriesIndex;
	public int counter = 0;

	@Override
	public final boolean hasOwner() {
		return super.hasOwner() && XmlUtil.isEnabled(this.owner.updateFlag);
	}

	@SneakyThrows
	public final void dispatchUpdate(boolean start) {
		if (this.hasOwner() && this.hasCallback()) {

			DefaultScale defaultScale = new DefaultScale();

			IndexedValue result;

			// a start resets the counter to the series index, otherwise it advances
			result = this.advanceProgress(!start? ++this.counter:(this.counter = this.seriesIndex), this.seriesIndex, defaultScale);

			RowFormatter data = null;
			if (result != null){
				data = new RowFormatter(result, defaultScale);
			}

			if (data != null) {
				try {
					this.callback.onUpdate(data);
				} catch ( Exception e ) {
					throw new ChartException(e);
				}
			}
		}
	}

	public SeriesUpdateTask( final DocumentModel doc, final UpdateCallback callback, final int interval, final int seriesIndex ) {
		super(doc, callback, interval);

		this.seriesIndex = seriesIndex;
	}
}
