package app.document;

import java.util.ArrayList;

/** The series of one chart group, in document order. */
public final class SeriesList extends ArrayList<ChartSeries> {
}
