package app.document;

import app.render.MathUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Series implementation.
 */
public class SeriesCollection implements Iterable<ChartSeries> {

	/**
	 * Constructor.
	 * @param plot Plot containing the series.
	 */
	public SeriesCollection( final Chart plot ) {
		this.plot = plot;
	}

	/**
	 * Retrieve series at specified index.
	 * @param index series index.
	 * @return series.
	 */
	public ChartSeries getSeries( int index ) {
		return ( ChartSeries ) this.plot.getChildList().get( index );
	}


	/**
	 * Add a simple series to the plot.
	 * @param name series name.
	 * @param categories category data.
	 * @param values values.
	 * @return the added series.
	 */
	public ChartSeries addSeries( final String name, final String[] categories, final double[] values ) {

		// Validation
		if ( values == null ) {
			throw new IllegalArgumentException( "Data arrays must not be null." );
		}

		// Only values is null-checked; a null categories array throws NullPointerException here.
		if ( categories.length <= 0 || values.length <= 0 ) {
			throw new IllegalArgumentException( "Data arrays must not be empty." );
		}

		if ( categories.length != values.length ) {
			throw new IllegalArgumentException( "Data arrays must be of the same size." );
		}

		final ChartSeries result = this.createSeries( name, values );

		final SeriesData labelData = result.getCategories();

		// construct label data.
		final ItemCollection4 labelTicks = new ItemCollection4( 1 );
		int catCount = 0;
		for ( final String s : categories ) {
			labelTicks.addItem( new LabelTick( catCount++, s) );
		}
		labelTicks.size = categories.length;
		labelData.setCollection( labelTicks );

		// return the series.
		return result;
	}

	/**
	 * Creates a new series.
	 * @param name series name.
	 * @param values series data.
	 * @return newly created series.
	 */
	public final ChartSeries createSeries( final String name, double[] values ) {

		// create series and dock it to the plot/sheet.
		final ChartSeries newSeries = new ChartSeries( this.plot );
		newSeries.setName( name );

		// Every series gets a default record 5. Kinds 7, 8, 9 and 12 replace it with a marker
		// frame.
		newSeries.getProperties().records.put(5, new DocProps());

		// have a unique series formatting depending on chart type.
		switch ( this.plot.getKind()) {
		default:
			break;

		case 7:
		case 8:
		case 9:
		case 12: {
			final DocProps props = new DocProps();
			props.frameProps = new Shape();
			SeriesMarker marker = new SeriesMarker();
			marker.type = 1;
			props.getFrameProps().putProperty( 9, new ColorFill(marker));
			props.getFrameProps().setSize( 19050.0);
			newSeries.getProperties().records.put(5, props);
			break;
		}

		case 2:
		case 5:
			setStyle( newSeries, 5 );
			break;

		case 4:
			setStyle( newSeries, 5 );
			configureSeries( newSeries );
			break;

		case 6:
			setStyle( newSeries, 1 );
			configureSeries( newSeries );
			break;
		}

		// The id is one above the highest id on any chart of the parent sheet, so it stays unique
		// across the sheet. For example, ids 0 and 3 give 4. The order value follows the same
		// rule.
		int maxIdx = -1;
		for(Chart chr:this.plot.parentSheet.charts) {
			for (ChartSeries s : chr.getChildList()) {
				if(maxIdx < s.index) maxIdx = s.index;
			}
		}
		newSeries.index = maxIdx + 1;

		maxIdx = -1;
		for(Chart chr:this.plot.parentSheet.charts) {
			for (ChartSeries s : chr.getChildList()) {
				if(maxIdx < s.order) maxIdx = s.order;
			}
		}
		newSeries.order = maxIdx + 1;

		// apply series values.
		final ItemCollection4 valueData = buildDataTable( values );

		newSeries.getValues().setCollection( valueData );

		final PlotBuilder sheet = this.plot.getSheet();
		// Dropping both caches forces the sheet to lay out again with the new series.
		sheet.layoutCache = null;
		sheet.boundsCache = null;

		// add series to plot.
		SeriesList series = this.plot.getChildList();
		series.getItems().add( newSeries );

		if(series.getParentCollection() != null){

			ItemCollection parent= series.getParentCollection();

			int insPos = -1;
			int seriesIndex = 0;
			int valueCellIndex=0;

			int cellPosition = -1;
			int seriesPosition = -1;

			for(Chart chr:parent.owner.plotArea.charts) {
				for (ChartSeries s : chr.getChildList()) {
					if( s == newSeries){
						cellPosition = valueCellIndex;
						seriesPosition = seriesIndex;
					}

					seriesIndex++;
					valueCellIndex+=s.cells.size();
				}
			}

			// After the loop, seriesIndex holds the total series count. A series with no cells
			// gets -1, so entries shift by one only.
			insPos = newSeries.cells.size() > 0?cellPosition+seriesIndex:-1;

			int minShift = insPos >= 0? insPos - 1:-1;
			int shift = newSeries.cells.size();

			// shift the entries behind the new series, highest positions first
			ArrayList<SeriesEntry> entries = MathUtil.toArrayList(parent.cache.values());
			Collections.sort(entries, new ItemCollection.ItemOrderComparator(true));

			for(SeriesEntry e:entries){
				if(e.index >= seriesPosition){
					int newPos = e.index + 1;
					// Entries at or after seriesPosition move up by one; those at or past minShift
					// also move by the new series' cell count.
					if(minShift >= 0 && e.index >= minShift) newPos+= shift;
					parent.cache.remove(e.index);
					e.index = newPos;
					parent.cache.put(newPos, e, true);
				} else {
					// Entries are sorted highest first, so the first one below seriesPosition ends
					// the scan.
					break;
				}
			}
		}

		return newSeries;
	}

	/**
	 * Applies a default frame format to the series.
	 * @param series series.
	 */
	public static void configureSeries( final ChartSeries series ) {
		final DocProps props = new DocProps();

		props.frameProps = new Shape();
		props.getFrameProps().putProperty( 9, new SeriesMarker());
		props.getFrameProps().setTextAlign( 0);
		props.getFrameProps().setSize( 19050.0);
		
		series.getProperties().records.put(5, props);
	}

	/**
	 * Transform data array into data table.
	 * @param data input array.
	 * @return data table instance.
	 */
	public static ItemCollection4 buildDataTable( final double[] data ) {
		final ItemCollection4 coll = new ItemCollection4( 2 );
		int count = 0;
		for ( final double val : data ) {
			// NaN values are left out but still use up an index, and size keeps the full length.
			// For example, {1, NaN, 3} stores points 0 and 2 with size 3.
			if ( !Double.isNaN( val )) {
				coll.addItem( new DataPoint2( count, val,"General" ));
			}
			count++;
		}
		coll.size = data.length;

		return coll;
	}

	/**
	 * Change default series style.
	 * @param style the new style.
	 */
	public static void setStyle( final ChartSeries series, final int style ) {
		final SeriesStyle s = new SeriesStyle(series.chart);
		s.properties.set(0, style);
		series.getProperties().records.put(4, s);
	}

	/**
	 * Chart containing the series.
	 */
	public Chart plot;

	@Override
	public Iterator<ChartSeries> iterator() {
		return this.plot.getChildList().iterator();
	}
}
