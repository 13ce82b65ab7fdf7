/*
 * Derives minimum and maximum widths for table columns. computeColumnWidths must run first: it
 * builds table.spans from multi-column spans and sets each column's baseMin, baseMax and spec from
 * single-column ones. distributeExtra then resets every column from those bases and spreads each
 * multi-column span's widths over the columns it covers. It leaves table.totalMax at a required
 * maximum, which sumSizes keeps as a floor when it adds the column widths and padding into the
 * table totals.
 */
package app.document;

import app.render.MathUtil;
import java.util.ArrayList;
import java.util.Collections;

public final class TableColumnSizer
{
    public TableLayout table;

    public TableColumnSizer(LayoutBlock block)
    {
        this.table = new TableLayout(block);
    }

    /**
     * Column mins 10 and 20, maxes 30 and 40, padding 5 and an earlier totalMax of 50 give totals
     * of 35 and 75; a border with a relative value then raises the min to at least that value and
     * sets the max equal to it.
     */
    public static void sumSizes(TableLayout table)
    {
        int previousMax = table.totalMax;

        table.totalMax = 0;
        table.totalMin = 0;

        for (int col = 0; col < table.columns.length; ++col)
        {
            ColumnInfo info = table.columns[col];

            table.totalMin += info.minWidth;
            table.totalMax += info.maxWidth;
        }

        table.totalMax = Math.max(table.totalMax, previousMax);
        table.totalMin += table.padding;
        table.totalMax += table.padding;

        BorderStyle2 border = table.border;

        if (border.hasValue() && border.isRelative())
        {
            table.totalMin = Math.max(table.totalMin, border.value);
            table.totalMax = table.totalMin;
        }
    }

    public static void distributeExtra(TableLayout table)
    {
        int length = table.columns.length;
        int fixedTotal = 0;

        // Each call starts from the base widths and the column's own spec, so running it again
        // recomputes rather than compounds.
        for (int col = 0; col < length; ++col)
        {
            ColumnInfo info = table.columns[col];

            info.savedSpec = info.spec;
            info.minWidth = info.baseMin;
            info.maxWidth = info.baseMax;
        }

        Collections.sort(table.spans);

        int spanIndex = 0;
        int requiredMax = 0;

        while (spanIndex < table.spans.size())
        {
            SpanInfo span = table.spans.get(spanIndex);

            if (span.spec.type == 0)
            {
                span.spec = BorderStyle2.NONE;
            }

            int start = span.firstColumn;
            int remaining = span.columnCount;
            int end = start + remaining;
            int spanMin = span.minWidth + 0;
            int spanMax = span.maxWidth + 0;
            int columnCount = table.columns.length;
            int col = start;
            boolean allRelative = true;
            int totalMax = 0;
            boolean allSet = true;
            boolean hasAuto = false;
            int totalMin = 0;
            int relativeTotal = 0;

            // Classifies the covered columns, stopping at the table's last column. Type 2 adds its
            // value to fixedTotal, and a relative type 3 adds to relativeTotal and clears allSet
            // but leaves allRelative set. Any other column clears allRelative and then either
            // resets a non-NONE savedSpec, clearing allSet, or adds its savedSpec value to
            // fixedTotal; type 1 also sets hasAuto.
            while (col < columnCount && remaining > 0)
            {
                ColumnInfo info = table.columns[col];
                BorderStyle2 spec = info.spec;
                int kind = spec.type;

                counted:
                {
                    added:
                    {
                        if (kind != 1)
                        {
                            if (kind == 2)
                            {
                                fixedTotal += spec.value;
                                break added;
                            }

                            if (kind == 3 && spec.isRelative())
                            {
                                relativeTotal += info.spec.value;
                                allSet = false;
                                break counted;
                            }
                        }
                        else
                        {
                            hasAuto = true;
                        }

                        if (!info.savedSpec.isNone())
                        {
                            info.savedSpec = BorderStyle2.NONE;
                            allSet = false;
                        }
                        else
                        {
                            fixedTotal += info.savedSpec.value;
                        }
                    }

                    allRelative = false;
                }

                --remaining;
                totalMin += info.minWidth;
                totalMax += info.maxWidth;
                ++col;
                spanMin += 0;
                spanMax += 0;
            }

            if (span.spec.isNone())
            {
                if (fixedTotal <= span.spec.value && !allSet)
                {
                    // requiredMax keeps the largest result over all spans of the bigger of the
                    // columns' and span's max, times 5000 over the span value, rounded up; 100
                    // against a value of 2500 gives 200.
                    requiredMax = Math.max(requiredMax,
                        (int) Math.ceil(Math.max(totalMax, spanMax) * 100.0F * 50.0F / span.spec.value));

                    // free is what the span leaves after fixed columns, split among columns whose
                    // savedSpec isn't NONE in proportion to maxWidth. Each handled column's max
                    // and share leave the pool, so truncation loss passes to later columns: free
                    // 60 over maxes 10 and 20 gives 20, then 40.
                    int free = span.spec.value - fixedTotal;
                    int weight = 0;

                    for (int index = start; index < end; ++index)
                    {
                        ColumnInfo info = table.columns[index];

                        if (!info.savedSpec.isNone())
                        {
                            weight += info.maxWidth;
                        }
                    }

                    for (int index = start; index < end && weight > 0; ++index)
                    {
                        ColumnInfo info = table.columns[index];

                        if (!info.savedSpec.isNone())
                        {
                            int max = info.maxWidth;
                            int share = (int) ((float) free * max / weight);

                            weight -= max;
                            free -= share;

                            if (share > 0)
                            {
                                info.savedSpec = new BorderStyle2(2, share);
                            }
                            else
                            {
                                info.savedSpec = BorderStyle2.NONE;
                            }
                        }
                    }
                }
                else
                {
                    span.spec = BorderStyle2.NONE;
                }
            }

            // When every covered column is relative, a span min above the summed column mins is
            // split by spec value, never below a column's own min: span min 300 over values 1 and
            // 2 with mins 50 gives 100, then 200.
            if (allRelative)
            {
                if (spanMin > totalMin)
                {
                    for (int index = start; relativeTotal > 0 && index < end; ++index)
                    {
                        ColumnInfo info = table.columns[index];
                        int width = Math.max(info.minWidth, info.spec.value * spanMin / relativeTotal);

                        relativeTotal -= info.spec.value;
                        spanMin -= width;
                        info.minWidth = width;
                    }
                }
            }
            else if (hasAuto && spanMin > totalMin)
            {
                // First pass: columns with a spec value get at least that value, stopping once
                // relativeTotal exceeds what is left of spanMin, and weight and totalMin drop by
                // each handled column.
                int weight = totalMax;

                for (int index = start; weight >= 0 && index < end; ++index)
                {
                    ColumnInfo info = table.columns[index];

                    if (info.spec.hasValue())
                    {
                        if (relativeTotal > spanMin)
                        {
                            break;
                        }

                        int width = Math.max(info.minWidth, info.spec.value);

                        relativeTotal -= info.spec.value;
                        totalMin -= info.minWidth;
                        weight -= info.maxWidth;
                        spanMin -= width;
                        info.minWidth = width;
                    }
                }

                // Second pass spreads the rest over columns without a value by their maxWidth
                // share. It caps each column at what remains of spanMin after the other columns'
                // mins and stops once the mins reach spanMin or relativeTotal exceeds it.
                for (int index = start; index < end && weight >= 0 && totalMin < spanMin; ++index)
                {
                    ColumnInfo info = table.columns[index];

                    if (!info.spec.hasValue())
                    {
                        if (spanMin < relativeTotal)
                        {
                            break;
                        }

                        int min = info.minWidth;
                        float share = spanMin;

                        if (weight != 0)
                        {
                            share = share * info.maxWidth / weight;
                        }

                        int width = Math.max(min, (int) share);
                        int clamped = Math.min(spanMin - totalMin + info.minWidth, width);

                        weight -= info.maxWidth;
                        totalMin -= info.minWidth;
                        spanMin -= clamped;
                        info.minWidth = clamped;
                    }
                }
            }

            // A NONE span spec only raises each base max to its base min. Otherwise a span max
            // above the column maxes is spread by each column's share of totalMax, never shrinking
            // a column: span max 300 over maxes 50 and 100 gives 100, then 200.
            if (span.spec.isNone())
            {
                for (; start < end; ++start)
                {
                    ColumnInfo info = table.columns[start];

                    info.baseMax = Math.max(info.baseMax, info.baseMin);
                }
            }
            else if (spanMax > totalMax)
            {
                for (; totalMax >= 0 && start < end; ++start)
                {
                    ColumnInfo info = table.columns[start];
                    int max = info.maxWidth;
                    float share = spanMax;

                    if (totalMax != 0)
                    {
                        share = share * max / totalMax;
                    }

                    int width = Math.max(max, (int) share);

                    totalMax -= info.maxWidth;
                    spanMax -= width;
                    info.maxWidth = width;
                }
            }

            ++spanIndex;
            // fixedTotal is declared outside the loop, so it is cleared here before the next span.
            fixedTotal = 0;
        }

        table.totalMax = Math.min(requiredMax, 31680);
    }

    public static void computeColumnWidths(TableLayout table)
    {
        table.spans = new ArrayList<>();

        boolean allFixed = true;

        ColumnInfo info;

        for (int col = 0; col < table.columns.length; ++col)
        {
            info = table.columns[col];

            SpanInfo spanMax = null;
            SpanInfo span = null;

            for (int y = 0; y < table.spanRows.size(); ++y)
            {
                // Each non-skipped span at this column lifts both base widths to at least 20. Only
                // spans covering one column set the column's widths and spec; wider ones are
                // collected into table.spans for distributeExtra.
                SpanInfo test = table.findSpan(y, -col);

                if (test != null && !test.skipped)
                {
                    info.baseMin = Math.max(info.baseMin, 20);
                    info.baseMax = Math.max(info.baseMax, 20);

                    if (1 >= test.columnCount)
                    {
                        info.baseMin = Math.max(test.minWidth, info.baseMin);

                        if (test.maxWidth > info.baseMax)
                        {
                            info.baseMax = test.maxWidth;
                            span = test;
                        }

                        BorderStyle2 spec = test.spec;

                        // The spec is clamped before use: over 31680 becomes a fixed 31680, and a
                        // negative value becomes NONE.
                        if (spec.value > 31680)
                        {
                            spec = BorderStyle2.fixed(31680);
                        }

                        if (spec.value < 0)
                        {
                            spec = BorderStyle2.NONE;
                        }

                        switch (spec.type)
                        {
                            case 2:
                                table.hasExactWidth = true;

                                // A type 2 spec marks the table as having an exact width and
                                // replaces the column spec when positive and either the current
                                // spec isn't NONE or the new value is larger.
                                if (spec.value > 0 && (!info.spec.isNone() || spec.value > info.spec.value))
                                {
                                    info.spec = spec;
                                }
                                break;
                            case 3:
                                if (spec.value > 0 && !info.spec.isNone())
                                {
                                    int value = spec.value;
                                    // Each side takes the larger of half its padding and its
                                    // margin: left padding 10 with margin 3 gives 5, and right
                                    // padding 8 with margin 6 gives 6, so a value of 8 becomes 11.
                                    // It wins over a current value when larger, or when equal and
                                    // this span last raised baseMax.
                                    int paddingMax = Math.max(test.leftPadding / 2, test.leftMargin);
                                    paddingMax += Math.max(test.rightPadding / 2, test.rightMargin);
                                    int width = Math.max(value, paddingMax);

                                    if (info.spec.hasValue())
                                    {
                                        int current = info.spec.value;

                                        if (width > current || width == current && span == test)
                                        {
                                            info.spec = BorderStyle2.fixed(width);
                                            spanMax = test;
                                        }
                                    }
                                    else
                                    {
                                        info.spec = BorderStyle2.fixed(width);
                                        spanMax = test;
                                    }
                                }
                        }
                    }
                    else
                    {
                        MathUtil.addItem(table.spans, test);
                    }
                }
            }

            // A spec below baseMax is dropped unless the span that last set it through type 3 is
            // the one that last raised baseMax; when neither happened, both are null and the spec
            // stays.
            if (info.spec.hasValue() && info.spec.value < info.baseMax && spanMax != span)
            {
                info.spec = BorderStyle2.NONE;
            }

            info.baseMax = Math.max(info.baseMax, info.baseMin);

            if (info.spec.hasValue() && info.spec.value > info.baseMax)
            {
                info.baseMax = info.spec.value;
            }

            // allFixed survives only when every column has a positive spec value; then each base
            // max is raised to that value and to its base min.
            if (!info.spec.hasValue() || info.spec.value <= 0)
            {
                allFixed = false;
            }
        }

        if (allFixed)
        {
            for (int col = 0; col < table.columns.length; ++col)
            {
                info = table.columns[col];

                info.baseMax = Math.max(info.baseMax, info.spec.value);
                info.baseMax = Math.max(info.baseMax, info.baseMin);
            }
        }
    }
}
