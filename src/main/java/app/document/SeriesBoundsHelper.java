/*
 * Derives per-series counts and index sets for a chart series, reading the owner's kind, options
 * and KeyIndex cache. countItems returns how many items a series contributes, binning the value
 * range for kind 1 and summing per-group slots for kind 0. collectIndexes works only on charts of
 * type 16: for kind 0 it groups samples by category label, computes median, quartiles, whiskers
 * and outlier counts per group, and marks selected positions in a flat per-group layout. Both
 * methods reuse results cached on the owner and rebuild them only when the cached inputs no longer
 * match.
 */
package app.document;

import app.document.lib.DoubleList;
import app.render.GraphicsUtils;
import app.render.IntSet;
import app.render.MathUtil;
import app.render.MathUtils;
import app.document.lib.OrderedDictionary;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class SeriesBoundsHelper
{
    public ChartSeries owner;
    
    public SeriesBoundsHelper(final ChartSeries owner) {
        this.owner = owner;
    }
    
    /**
     * Returns the item count for the owner's kind; kinds 2, 4, 7 and any unlisted kind fall back
     * to getPointCount, and kind 3 contributes nothing.
     */
    public int countItems() {
        switch (this.owner.kind) {
            case 1:
                // When option 7 is set, the count comes from the category keys instead of binning
                // values.
                if ((boolean)this.owner.options().get(7)) {
                    this.owner.getCategories();
                    return this.owner.cache.countKeys(this.owner.getCategories().getCollection(), false);
                }
                final BinningOptions axisOptions = (BinningOptions)this.owner.options().get(8);
                // An explicit bin count greater than zero wins outright; failing that, a NaN width
                // yields a fixed count of 11.
                if (((Integer)axisOptions.get(1)).intValue() > 0) {
                    return (int)axisOptions.get(1);
                }
                if (Double.isNaN((double)axisOptions.get(0))) {
                    return 11;
                }
                int n = 0;
                this.owner.getValues();
                final KeyIndex cache = this.owner.cache;
                final ItemCollection4 items = this.owner.getValues().getCollection();
                // Bounds stay null when there are no values, which leaves the count at 0.
                // Otherwise they are reused from cache.shapeCache if that snapshot still matches
                // the collection, or recomputed and stored back so the next call can skip the
                // scan.
                KeyIndex.Dimensions valueBounds = null;
                if (items.hasValues()) {
                    final KeyIndex.ShapeCache snapshot = cache.shapeCache;
                    if (snapshot != null && snapshot.matches(items)) {
                        valueBounds = cache.shapeCache.size;
                    }
                    else {
                        double min = Double.MAX_VALUE;
                        double max = -Double.MAX_VALUE;
                        for (final Measure point : items) {
                            // For value kind 4 each point is a ValueCell whose items list holds
                            // several Doubles, and null entries are skipped. If every entry is
                            // null, min stays at Double.MAX_VALUE and max below it, and the swap
                            // further down makes the range zero.
                            if (items.valueKind == 4) {
                                for (final Object o : ((ValueCell)point).items) {
                                    if (o != null) {
                                        final double value = (Double)o;
                                        if (value < min) {
                                            min = value;
                                        }
                                        if (value > max) {
                                            max = value;
                                        }
                                    }
                                }
                                continue;
                            }
                            final double value = point.getValue();
                            if (value < min) {
                                min = value;
                            }
                            if (value > max) {
                                max = value;
                            }
                        }
                        // width holds the minimum and height the maximum; they are read back below
                        // as the lower and upper bound.
                        valueBounds = new KeyIndex.Dimensions(min, max);
                        cache.shapeCache = new KeyIndex.ShapeCache(valueBounds, items);
                    }
                }
                if (valueBounds != null) {
                    final double abs = Math.abs((double)axisOptions.get(0));
                    double n2 = valueBounds.width;
                    // When the lower-bound override reports isDefined() as false, its value
                    // replaces the computed minimum and one extra bin is counted; the upper-bound
                    // override below works the same way.
                    if (!((ValueState)axisOptions.get(3)).isDefined()) {
                        n2 = ((ValueState)axisOptions.get(3)).value;
                        ++n;
                    }
                    double n3 = valueBounds.height;
                    if (!((ValueState)axisOptions.get(4)).isDefined()) {
                        n3 = ((ValueState)axisOptions.get(4)).value;
                        ++n;
                    }
                    // If an override leaves the upper bound below the lower one, the lower bound
                    // is pulled down to match, so the range is zero rather than negative.
                    if (n3 < n2) {
                        n2 = n3;
                    }
                    // The width is taken as an absolute value. Example: bounds 0 and 10 with width
                    // 3 give ceil(10 / 3) = 4 bins, plus one for each override that took effect.
                    n += (int)Math.ceil((n3 - n2) / abs);
                }
                return n;
            // Kinds 5 and 6 count the entries collectEntries builds from the category collection.
            case 5:
                this.owner.getCategories();
                return this.owner.cache.collectEntries(this.owner.getCategories().getCollection()).size();
            case 6:
                return this.owner.cache.collectEntries(this.owner.getCategories().getCollection()).size();
            case 2:
            case 4:
            case 7:
                return this.owner.getPointCount();
            case 3:
                return 0;
            case 0:
                // Four slots per category key plus maxIndex + 1; collectIndexes likewise advances
                // its offset by each group's sample count plus four.
                return this.owner.cache.countKeys(this.owner.getCategories().getCollection(), true) * 4 + (this.owner.getCategories().getCollection().maxIndex + 1);
            default:
                return this.owner.getPointCount();
        }
    }
    
    /**
     * Returns null when there is no owner, when the chart type is not 16, or for kinds other than
     * 0 and 6, so callers must allow for a null set.
     */
    public IntSet collectIndexes() {
        if (this.owner == null) {
            return null;
        }
        if (this.owner.chart.getType() != 16) {
            return null;
        }
        switch (this.owner.kind) {
            case 0: {
                this.owner.getCategories();
                this.owner.getValues();
                final IntSet set = new IntSet();
                final KeyIndex cache = this.owner.cache;
                final ItemCollection4 categoryItems = this.owner.getCategories().getCollection();
                final ItemCollection4 valueItems = this.owner.getValues().getCollection();
                final int quartileMode = (Integer)this.owner.options().get(10);
                final ArrayList<CacheKey> statsList = new ArrayList<>();
                final KeyIndex.Snapshot cached = cache.snapshot;
                // Cached stats are reused only if both collections are the same instances with
                // unchanged modCount and the quartile mode matches; any edit to either collection
                // forces a rebuild.
                if (cached == null || !(cached.before == categoryItems && cached.beforeCount == categoryItems.modCount && cached.after == valueItems && cached.afterCount == valueItems.modCount && cached.flags == quartileMode)) {
                    // Maps each category's start position to its label, so value samples can be
                    // matched to a category by their own start.
                    final HashMap labels = new HashMap<>();
                    for (final Measure point : categoryItems) {
                        final ValueCell category = (ValueCell)point;
                        category.items.size();
                        MathUtil.put(labels, category.start, category.getLabel());
                    }
                    // Samples grouped by category label
                    final OrderedDictionary groups = new OrderedDictionary<>(0);
                    for (final Measure point : valueItems) {
                        final ValueCell sample = (ValueCell)point;
                        sample.items.size();
                        String label = (String)GraphicsUtils.lookup(labels, sample.start);
                        // Samples with no matching category are pooled under an empty-string
                        // label.
                        if (label == null) {
                            label = "";
                        }
                        DoubleList samples = (DoubleList)groups.get(label);
                        if (samples == null) {
                            samples = new DoubleList();
                            groups.insert(label, samples, true);
                        }
                        samples.add(sample.getValue());
                    }
                    // Walks the dictionary's slots by hand, visiting only slots whose hash code is
                    // not negative, and throws if the dictionary version changes mid-walk. When no
                    // slot is left, the freshly built stats are stored as the new snapshot.
                    final int version = groups.version;
                    int slot = -1;
                    while (true) {
                        if (version != groups.version) {
                            throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
                        }
                        boolean found;
                        while (true) {
                            ++slot;
                            if (slot >= groups.count) {
                                found = false;
                                slot = -1;
                                break;
                            }
                            if (groups.hashCodes[slot] >= 0) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            cache.snapshot = new KeyIndex.Snapshot(statsList.toArray(new CacheKey[0]), categoryItems, valueItems, quartileMode);
                            break;
                        }
                        if (slot == -1) {
                            throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                        }
                        final String label = (String)groups.keys.get(slot);
                        if (slot == -1) {
                            throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                        }
                        final DoubleList samples = (DoubleList)groups.values.get(slot);
                        CacheKey stats;
                        // A group with one sample uses that value for every statistic and reports
                        // no outliers.
                        if (samples.count != 1) {
                            // Quartile mode 0 selects the inclusive method and any other mode the
                            // exclusive one; the flag feeds both the small-group and the
                            // interpolation branches.
                            final int inclusive = quartileMode == 0 ? 1 : 0;
                            final int count = samples.count;
                            MathUtil.requireNonNegative(0, "index");
                            MathUtil.requireNonNegative(count, "count");
                            final int end = count + 0;
                            if (end > samples.count) {
                                throw new IllegalArgumentException("The given index or/and count specify an invalid offset length.");
                            }
                            // Sorting in place matters: the median, quartiles, whiskers and the
                            // stored values all rely on ascending order.
                            Arrays.sort(samples.items, 0, end);
                            final int total = samples.count;
                            // Median: for five samples half is 2 and the middle sample is taken;
                            // for [1, 2, 3, 4] half is 2 and the result is (2 + 3) / 2 = 2.5.
                            final int half = total / 2;
                            final int parity = total % 2;
                            double median = samples.get(half);
                            if (parity == 0) {
                                median = (samples.get(half - 1) + median) / 2.0;
                            }
                            double sum = 0.0;
                            int k = 0;
                            int size;
                            while (true) {
                                size = samples.count;
                                if (k >= size) {
                                    break;
                                }
                                sum = samples.get(k) + sum;
                                ++k;
                            }
                            final double mean = sum / size;
                            // Groups of two or three samples use the extremes as whiskers; the
                            // inclusive method pulls each quartile halfway toward the median, so
                            // [1, 2, 3] gives 1.5 and 2.5, while the exclusive method leaves them
                            // at 1 and 3.
                            if (size <= 3) {
                                --size;
                                double lowerQuartile = samples.get(0);
                                if (inclusive != 0) {
                                    lowerQuartile = (lowerQuartile + median) / 2.0;
                                }
                                double upperQuartile = samples.get(size);
                                if (inclusive != 0) {
                                    upperQuartile = (upperQuartile + median) / 2.0;
                                }
                                stats = new CacheKey(label, samples.get(0), lowerQuartile, median, upperQuartile, samples.get(size), mean, 0, 0, samples.toArray());
                            }
                            else {
                                // For four or more samples lowIndex and highIndex mirror each
                                // other around the middle, and the remainder picks how
                                // neighbouring samples are blended. Exclusive [1, 2, 3, 4]:
                                // lowIndex 1, highIndex 2, remainder 0, so the lower quartile is
                                // (3 * 1 + 2) / 4 = 1.25 and the upper (3 * 4 + 3) / 4 = 3.75.
                                // Inclusive, the remainder is 2, giving (1 + 3 * 2) / 4 = 1.75 and
                                // (3 * 3 + 4) / 4 = 3.25.
                                int lowIndex = (half + inclusive) / 2;
                                int highIndex = size - 1 - lowIndex;
                                final int remainder = (size + (inclusive != 0 ? 2 : 0)) % 4;
                                double upperQuartile;
                                double lowerQuartile;
                                if (remainder != 0) {
                                    // Remainder 1 averages each index with its outer neighbour and
                                    // remainder 3 takes the samples at lowIndex and highIndex
                                    // directly. Exclusive [1, 2, 3, 4, 5]: lowIndex 1, highIndex
                                    // 3, remainder 1, quartiles 1.5 and 4.5.
                                    if (remainder == 1) {
                                        final double lowSample = samples.get(lowIndex);
                                        --lowIndex;
                                        lowerQuartile = (samples.get(lowIndex) + lowSample) / 2.0;
                                        final double highSample = samples.get(highIndex);
                                        ++highIndex;
                                        upperQuartile = (samples.get(highIndex) + highSample) / 2.0;
                                    }
                                    else {
                                        lowerQuartile = samples.get(lowIndex);
                                        if (remainder != 2) {
                                            upperQuartile = samples.get(highIndex);
                                        }
                                        else {
                                            --lowIndex;
                                            lowerQuartile = (samples.get(lowIndex) + lowerQuartile * 3.0) / 4.0;
                                            final double weighted = samples.get(highIndex) * 3.0;
                                            ++highIndex;
                                            upperQuartile = (samples.get(highIndex) + weighted) / 4.0;
                                        }
                                    }
                                }
                                else {
                                    final double lowSample = samples.get(lowIndex);
                                    --lowIndex;
                                    lowerQuartile = (samples.get(lowIndex) * 3.0 + lowSample) / 4.0;
                                    final double highSample = samples.get(highIndex);
                                    ++highIndex;
                                    upperQuartile = (samples.get(highIndex) * 3.0 + highSample) / 4.0;
                                }
                                // Outliers lie beyond 1.5 interquartile ranges from the quartiles
                                final double reach = (upperQuartile - lowerQuartile) * 1.5;
                                final double lowerFence = lowerQuartile - reach;
                                int lowOutliers;
                                // Counts leading samples below the lower fence; whiskerLow is the
                                // first sample at or above it.
                                for (lowOutliers = 0; samples.get(lowOutliers) < lowerFence; ++lowOutliers) {}
                                final double whiskerLow = samples.get(lowOutliers);
                                final double upperFence = upperQuartile + reach;
                                int last;
                                // Mirrors the low scan from the top: last ends on the highest
                                // sample within the upper fence, which becomes whiskerHigh, and
                                // every sample above it counts as a high outlier.
                                for (last = samples.count - 1; samples.get(last) > upperFence; --last) {}
                                final double whiskerHigh = samples.get(last);
                                final int highOutliers = samples.count - last - 1;
                                stats = new CacheKey(label, whiskerLow, lowerQuartile, median, upperQuartile, whiskerHigh, mean, lowOutliers, highOutliers, samples.toArray());
                            }
                        }
                        else {
                            final double value = samples.get(0);
                            stats = new CacheKey(label, value, value, value, value, value, value, 0, 0, samples.toArray());
                        }
                        statsList.add(stats);
                        statsList.size();
                    }
                }
                else {
                    MathUtil.addAll(statsList, cache.snapshot.items);
                }
                // Each group occupies values.length + 4 consecutive positions starting at offset,
                // its sorted samples first and then four trailing slots; the set gains selected
                // sample positions and trailing slots within that block.
                int offset = 0;
                for (final CacheKey cacheKey : statsList) {
                    final PropertyBase f = this.owner.options();
                    // With option 6 set, low-outlier positions are added, skipping any that nearly
                    // equal the previous sample so repeated values mark one position.
                    if ((boolean)f.get(6)) {
                        for (int j = 0; j < cacheKey.lowOutliers; ++j) {
                            if (j == 0 || !MathUtils.nearlyEqual(cacheKey.values[j], cacheKey.values[j - 1])) {
                                set.add(offset + j);
                            }
                        }
                    }
                    // The low-whisker position is added only when MathUtils.isLess finds the
                    // whisker below the lower quartile.
                    if (MathUtils.isLess(cacheKey.whiskerLow, cacheKey.quartileLow)) {
                        set.add(offset + cacheKey.lowOutliers);
                    }
                    // Option 5 adds the interior samples strictly between the two whisker
                    // positions, again skipping near-duplicates of the preceding sample.
                    if ((boolean)f.get(5)) {
                        for (int k = cacheKey.lowOutliers + 1; k < cacheKey.values.length - cacheKey.highOutliers - 1; ++k) {
                            if (!MathUtils.nearlyEqual(cacheKey.values[k], cacheKey.values[k - 1])) {
                                set.add(offset + k);
                            }
                        }
                    }
                    // The high-whisker position is length - highOutliers - 1, added for groups of
                    // more than one sample when MathUtils.isGreater finds it above the upper
                    // quartile.
                    if (cacheKey.values.length > 1 && MathUtils.isGreater(cacheKey.whiskerHigh, cacheKey.quartileHigh)) {
                        set.add(offset + cacheKey.values.length - cacheKey.highOutliers - 1);
                    }
                    // Option 6 also governs the high outliers, each compared with the sample
                    // before it.
                    if ((boolean)f.get(6)) {
                        for (int l = cacheKey.values.length - cacheKey.highOutliers; l < cacheKey.values.length; ++l) {
                            if (!MathUtils.nearlyEqual(cacheKey.values[l], cacheKey.values[l - 1])) {
                                set.add(offset + l);
                            }
                        }
                    }
                    // The first three trailing slots are always selected, the fourth only when
                    // option 4 is set.
                    set.add(offset + cacheKey.values.length);
                    set.add(offset + cacheKey.values.length + 1);
                    set.add(offset + cacheKey.values.length + 2);
                    if ((boolean)f.get(4)) {
                        set.add(offset + cacheKey.values.length + 3);
                    }
                    offset += cacheKey.values.length + 4;
                }
                return set;
            }
            // Kind 6 selects the position of every entry whose index field is not 1.
            case 6: {
                this.owner.getCategories();
                final IntSet set2 = new IntSet();
                final ArrayList<KeyIndex.Hit> collectEntries = this.owner.cache.collectEntries(this.owner.getCategories().getCollection());
                for (int n = 0; n < collectEntries.size(); ++n) {
                    if (collectEntries.get(n).index != 1) {
                        set2.add(n);
                    }
                }
                return set2;
            }
            default: {
                return null;
            }
        }
    }
    
    public static final class Range
    {
        public int value;

        public Range(final int value) {
            this.value = value;
        }

        public Range(final int value, final int extra) {
            this.value = value;
        }
    }
}
