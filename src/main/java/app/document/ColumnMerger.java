/*
 * Merges the chart axis sections on one side into that side's main axis. mergeSections gathers the
 * axes whose leading flag matches the side and picks the main axis. It trims or aligns measures
 * between the main axis and each section, then registers a hidden copy of the main axis at each
 * qualifying section's region and passes data or formatting to that section's series. The static
 * helpers do the trimming, end-stop alignment, first-line point insertion and series formatting.
 */
package app.document;

import app.render.Bounds;
import app.render.MathUtils;
import java.util.ArrayList;
import java.util.Iterator;

public final class ColumnMerger {

    public ColumnMerger(Bounds context, DrawingState section) {
        this.context = context;
        this.section = section;
    }

    /**
     * Removes from cur each measure whose counterpart in prev lies past prev's opposite tab bound,
     * walking down so lower indices stay put. With next true and a left bound at 10, prev measures
     * [5, 12, 20] remove indices 2 and 1; with next false the factor -1 flips the test to measures
     * below the right bound. Nothing is removed when prev lacks the tab on that side.
     */
    public static void trimTabsLeft(Axis prev, Axis cur, boolean next) {
        float factor = next ? 1 : -1;

        boolean append = next ? prev.getTabs().rightTab != null
            : prev.getTabs().leftTab != null;

        float limit = (float) (next ? prev.getTabs().leftBound()
            : prev.getTabs().rightBound()).start * factor;

        if (!append) {
            return;
        }

        for (int i = prev.getScale().measures.count() - 1; i >= 0; --i) {

            if (prev.getScale().measures.get(i).floatValue() * factor
                > limit && cur.getScale().measures.canRemove(i)) {

                cur.getScale().measures.removeAt(i);
            }
        }
    }

    /**
     * Copies previous's end measure into next when it lies further out: the last measures when
     * left is true, e.g. 10 over 8, and the first measures otherwise, e.g. 1 over 3.
     */
    public static void mergeTabStops(Axis next, Axis previous, boolean left) {
        float factor = left ? 1 : -1;

        int nextIndex = left ? next.getScale().measures.count() - 1 : 0;

        int index = left ? previous.getScale().measures.count() - 1 : 0;

        Measure start = next.getScale().measures.get(nextIndex);
        Measure end = previous.getScale().measures.get(index);

        double scale = factor;

        if (end.value() * scale > start.value() * scale) {
            next.getScale().measures.setAt(nextIndex, end, false);
        }
    }

    public static void adjustFirstLine(Axis next, SeriesData data, boolean left) {
        boolean hasEdit = next.getScale().options.mode == 2;

        // Only applies when exactly one of the first two measures is unset.
        if (!hasEdit || !(!Double.isFinite(next.getScale().measures.get(0)
            .value()) ^ !Double.isFinite(next.getScale().measures.get(1)
            .value()))) {
            return;
        }

        // Left needs measure 1 set and right needs measure 0 set; points are matched against it.
        double edge = (left ? next.getScale().measures.get(1)
            : next.getScale().measures.get(0)).value();

        if (!Double.isFinite(edge)) {
            return;
        }

        if (data.getData() == null) {
            return;
        }

        double after = Double.NaN;

        for (int j = 0; j < data.getData().size() - 1; ++j) {

            Measure current = data.getPoint(j);
            DataPoint2 point = current instanceof DataPoint2
                ? (DataPoint2) current : null;

            if (Measure.isNullOrNaN(point)) {
                continue;
            }

            double pos = point.value;

            Measure following = data.getPoint(j + 1);

            // Each of these cases records pos as the previous position and moves on: no previous
            // yet, no valid following point, pos off the edge, or a flat run of three equal
            // positions.
            if (Double.isNaN(after) || Measure.isNullOrNaN(following) ||
                !MathUtils.approxEqual(pos, edge)
                || (MathUtils.approxEqual(pos, after)
                && MathUtils.approxEqual(pos, following.value()))) {

                after = pos;
                continue;
            }

            double gap = pos - following.value();

            double gap2 = pos - after;

            double factor = left ? 1 : -1;

            // Left needs pos at or below both neighbours, right needs it at or above. For left
            // with edge 5, previous 7, pos 5 and following 8, gap -3 and gap2 -2 both pass, -3 is
            // kept and a point of -0.3 is added; a rejected point does not become the previous
            // position.
            boolean canAdjust = MathUtils.approxLessOrEqual(factor * gap, 0)
                && MathUtils.approxLessOrEqual(factor * gap2, 0);

            if (!canAdjust) {
                continue;
            }

            if (!Double.isFinite(gap)) {
                gap = gap2;
            }

            if (!Double.isFinite(gap2)) {
                gap2 = gap;
            }

            gap = left
                ? Math.min(gap, gap2)
                : Math.max(gap, gap2);

            next.getScale().addPoint(new DataPoint2(point.start,
                gap / 10, point.formatCode));

            break;
        }
    }

    /**
     * Formats the source series with the target's label only when the target is active, the source
     * holds span-2 data and its active collection is in mode 2; the guard clauses list the
     * combinations that leave it untouched.
     */
    public static void propagateMarks(SeriesData source, Axis target) {
        if (!target.isActive()) {
            return;
        }

        if ((target.isFixedWidth() && source.isPrimary())
            || (target.getKind() == 2 &&
            !source.isEmpty() && source.getMode() == 2)) {
            return;
        }

        if (!source.isEmpty() && source.getData().getSpan() == 2) {
            if (target.getKind() == 0
                && source.isPrimary()
                && !target.sectionInfo.isEmpty()
                && target.getFrame() != null
                && !TextUtils2.isSpecialType(target.getFrame().type)
                && target.getFrame().visible) {
                return;
            }

            DataSeries series = source.getData();

            String format = target.getLabel();

            boolean active = target.getFrame() == null ||
                target.getFrame().visible;

            if (series.getActive().mode == 2) {
                series.formatSeries(series.getActive(), 1, format, active);
            }
        }
    }

    public Bounds context;
    public final AxisLayout getLayout() {
        return section.document.layoutSettings.layout;
    }

    public final void mergeSections(boolean left) {
        if (getLayout().axes.size() < 2) {
            return;
        }

        if (getLayout().axisNodes.count() == 0) {
            return;
        }

        Axis axis = null;

        ArrayList<Axis> sections = new ArrayList<>();

        // The last non-section axis on this side becomes the main axis; sections are collected
        // first so axisNodes is not modified while its values are being iterated.
        Iterator iterator = getLayout().axisNodes.values().iterator();
        while (iterator.hasNext()) {
            Axis next = (Axis) iterator.next();
            if (next.isLeading() != left) {
                continue;
            }

            if (next.isSection()) {
                sections.add(next);
                continue;
            }
            axis = next;
        }

        if (axis == null && left && !sections.isEmpty()) {
            axis = sections.get(0);
            sections.remove(0);
        }

        if (axis == null) { return; }

        for (Axis next : sections) {
            if (axis.getScale().isEnabled()
                && next.getScale().isEnabled()) {
                int type = next.type;
                if (type == 0 && axis.type == type) {
                    trimTabsLeft(axis, next, true);
                    trimTabsLeft(axis, next, false);
                }

                if (next.type == 2 && !axis.isSplit()
                    && axis.type == next.type) {
                    mergeTabStops(axis, next, true);
                    mergeTabStops(axis, next, false);
                }
            }

            // Because only same-side axes are collected, the non-leading type-2 case can match
            // only when left is false.
            if (((next.type == 2 && !next.isLeading())
                || axis.type == next.type)
                && !axis.sectionInfo.isEmpty()) {

                // The copy takes the section's region and index, its sibling takes the main
                // sibling's end index, and it is unlinked and hidden before being registered under
                // that region.
                Axis copy = axis.copy();
                copy.setRegion(next.getRegion());
                int index = next.getIndex();
                copy.props.set(7, index);
                Axis sibling = copy.getSibling();
                index = axis.getSibling().getEndIndex();
                sibling.props.set(8, index);
                copy.setPrev(null);
                copy.setNext(null);

                copy.setHidden(true);
                getLayout().axisNodes.put(copy.getRegion(), copy,
                    false);

                if (!next.isActive()) {
                    continue;
                }

                SeriesData sourceData = null;
                if (axis.sectionInfo.getItems().size() > 0) {
                    sourceData = axis.sectionInfo.getLayout().getSeriesData();
                }

                // Each series takes the first matching case: empty categories get a derived series
                // over a deep copy of the main data, a merged main axis over an unmerged section
                // formats with the main collection, and the rest go through propagateMarks against
                // the copy.
                for (ChartSeries ds : next.series) {
                    if (ds.getCategories().isEmpty() && sourceData != null) {
                        SeriesData target = ds.getCategories();

                        if (sourceData.isEmpty()) {
                            continue;
                        }

                        DataSeries series = sourceData.getData();
                        target.boundSeries = series.derive(series.source.deepCopy());

                        continue;
                    }

                    if (axis.isActive() && axis.isMerged() &&
                        !next.isMerged() && sourceData != null) {
                        DataSeries series = ds.getCategories().getData();
                        ItemCollection4 style = sourceData.getCollection();
                        series.customized = true;
                        series.formatSeries(style, 2, "", false);
                        continue;
                    }

                    propagateMarks(ds.getCategories(), copy);
                }
            }
        }
    }

    public final boolean hasFrame() {
        return getLayout().selection != null
            && getLayout().selection.state == 0;
    }

    public DrawingState section;
}
