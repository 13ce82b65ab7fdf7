/*
 * Works out a table's overall width and the part of it left for percentage columns, then offers
 * passes that set each column's width. The constructor raises each column to its minimum and caps
 * the summed percents at 5000, which stands for the whole table width. It splits the minimum
 * widths of the other columns into fixed and flexible totals and derives resolvedSize, finalSize
 * and extra from the width style. The other methods read those totals and write widths through
 * setWidth, so they assume the constructor has run on the same ColumnList.
 */
package app.document;

import app.render.MathUtils;

public final class ShapeSizeCalculator {
    /**
     * Overall table width chosen by the constructor from the width style; a value above 31680 sets
     * overflow.
     */
    public int resolvedSize;
    public int totalAdjustable;
    public boolean overflow;
    public ColumnList columns;
    /**
     * Sum of the percentage-column percents after capping; it is never raised above 5000.
     */
    public int totalStars;
    public int minWidth;
    /**
     * Width left for percentage columns: resolvedSize minus extra, never below zero.
     */
    public int finalSize;
    /**
     * Width reserved for non-percentage columns, at least totalFixed().
     */
    public int extra;
    public int spacing;
    /**
     * Per-column sums built by the constructor. fixedSum, fixedTotal and flexTotal add minimum
     * widths, and fixedMinSum, fixedMin and flexMin add maximum widths. A column counts as fixed
     * if isFixed is true in fixed layout, or otherwise if the flag is set and its width spec type
     * is 0.
     */
    public int fixedMinSum;
    public int fixedTotal;
    public int fixedSum;
    public int fixedMin;
    public int flexTotal;
    public int flexMin;

    /**
     * Estimates the automatic width at which every percentage column can show the larger of its
     * content and preferred width at its percent, with the other columns fitting in what remains.
     * For example, a 2500 column needing 1000 asks for 2000, and 600 of other columns in the
     * remaining 2500 ask for 1200. The result is 2000, capped at 31680.
     */
    public static int computeStarSize(ColumnList columns) {
        int maxSize = 0;
        int width;
        int result;
        int fixedTotal = 0;
        int totalStars = 0;
        int availableStars = 0;
        int fixedMin = 0;
        for (int i = 0; i < columns.count(); ++i) {
            TableColumn column = columns.get(i);
            int minWidth = columns.getMinWidth(i);
            int maxWidth = columns.getMaxWidth(i);
            width = maxWidth >= minWidth ? maxWidth : minWidth;
            if (column.percentWidth) {
                totalStars += column.percent;
                availableStars += width;
                if (column.percent <= 0) continue;
                maxSize = Math.max(maxSize, MathUtils.divide(Math.max(column.getContentWidth(), column.preferred) * 5000, column.percent));
                continue;
            }
            fixedTotal += width;
        }
        // percentages are capped at 5000
        fixedMin = Math.min(totalStars, 5000);
        if (fixedMin > 0) {
            width = 5000 - fixedMin;
            if (width > 0) {
                maxSize = Math.max(maxSize, MathUtils.divide(fixedTotal * 5000, width));
            } else if (fixedTotal > 0) {
                maxSize = 31680;
            }
        } else {
            // With no positive percents, the larger width of every column is summed.
            maxSize = availableStars + fixedTotal;
        }
        result = Math.min(31680, maxSize);
        return result;
    }

    /**
     * Rescales non-percentage columns by byTotal/targetWidth and returns the sum of the new
     * widths; when strict, only fixed columns are rescaled. For example, width 300 with 900/600
     * becomes 450.
     */
    public final int distributeFixed(int byTotal, int targetWidth, boolean strict) {
        int distributed = 0;
        for (int i = 0; i < this.columns.count(); ++i) {
            TableColumn column = this.columns.get(i);
            if (column.percentWidth || strict && !column.isFixed()) continue;
            int width = MathUtils.divide(column.width * byTotal, targetWidth);
            column.setWidth(width);
            distributed += width;
        }
        return distributed;
    }

    /**
     * Sets each eligible column to its floor plus a share of max(0, minWidth - byWidth), weighted
     * by its width above that floor and divided by byTotal. For example, width 500, floor 200,
     * extra 100 and byTotal 600 give 250. A byTotal of zero or less leaves every column at its
     * floor.
     */
    public final int distributeFlex(int byTotal, int byWidth, int minWidth, boolean forceFixed) {
        int totalDistributed = Math.max(0, minWidth - byWidth);
        int fixedWidth = 0;
        if (byTotal <= 0) {
            byTotal = 1;
            totalDistributed = 0;
        }
        for (int i = 0; i < this.columns.count(); ++i) {
            TableColumn column = this.columns.get(i);
            if (column.percentWidth && !forceFixed) continue;
            // The floor is layoutMin in fixed layout unless forceFixed is set; otherwise it is
            // range.min.
            int requested = this.columns.fixedLayout && !forceFixed ? column.layoutMin : column.range.min;
            int colWidth = Math.max(0, column.width - requested);
            int newWidth = MathUtils.divide(colWidth * totalDistributed, byTotal) + requested;
            fixedWidth += newWidth;
            column.setWidth(newWidth);
        }
        return fixedWidth;
    }

    /**
     * If totalAvailable is above resolvedSize, shrinks columns toward their minimums by the
     * difference. Otherwise it passes the gap resolvedSize - totalAvailable to
     * ColumnResizer.distribute over all columns. That call is skipped when resolvedSize is zero,
     * is below minWidth, or equals totalAvailable.
     */
    public final void adjustToTarget(int totalAvailable, int minWidth) {
        int remainder;
        int n;
        if (totalAvailable > this.resolvedSize) {
            int leaderSeats = totalAvailable - this.resolvedSize;
            if (leaderSeats <= 0) {
                return;
            }
            int adjustableColumns = 0;
            for (n = 0; n < this.columns.count(); ++n) {
                TableColumn column = this.columns.get(n);
                int columnMin = this.columns.getMinWidth(n);
                if (column.width <= columnMin) continue;
                ++adjustableColumns;
            }
            // shrink columns above their minimum; any shortfall carries over to the next column
            while (leaderSeats > 0 && adjustableColumns > 0) {
                // With an excess of 10 over 3 adjustable columns, seatSize is 3 and extraSeats is
                // 1, so the first column takes 4 and the others 3. A shortfall still left after
                // the last column starts another pass with fewer adjustable columns.
                int seatSize = leaderSeats / adjustableColumns;
                int extraSeats = leaderSeats % adjustableColumns;
                // From here leaderSeats holds the carry from the previous column in this pass.
                leaderSeats = 0;
                for (int i = 0; i < this.columns.count(); ++i) {
                    TableColumn column = this.columns.get(i);
                    remainder = this.columns.getMinWidth(i);
                    if (remainder >= column.width) continue;
                    int newWidth = column.width - seatSize - (extraSeats > 0 ? 1 : 0) - leaderSeats;
                    --extraSeats;
                    if (newWidth <= remainder) {
                        leaderSeats = remainder - newWidth;
                        newWidth = remainder;
                        --adjustableColumns;
                    } else {
                        leaderSeats = 0;
                    }
                    column.setWidth(newWidth);
                }
            }
            return;
        }
        if (this.resolvedSize == 0 || this.resolvedSize < minWidth) {
            return;
        }
        totalAvailable = this.resolvedSize - totalAvailable;
        if (totalAvailable == 0) {
            return;
        }
        this.columns.count();
        ColumnList columns = this.columns;
        ColumnResizer.distribute(columns, 0, columns.count(), totalAvailable, 2);
    }

    /**
     * Gives each percentage column its share of resolvedSize, but never less than its minimum, and
     * returns the total; with no percents it returns fixedSum. Percents are rescaled to sum to
     * finalSize's fraction of the table when they fall short of 5000 or finalSize is below
     * resolvedSize. For example, with resolvedSize 10000, finalSize 6000 and two 1000 columns,
     * each share becomes 1500 and each width 3000.
     */
    public final int sumResolved() {
        int minWidth;
        int mySum;
        if (this.totalStars <= 0) {
            return this.fixedSum;
        }
        int scaleTarget = MathUtils.divide(this.finalSize * 5000, this.resolvedSize);
        int runningSum = 0;
        for (int i = 0; i < this.columns.count(); ++i) {
            TableColumn column = this.columns.get(i);
            if (!column.percentWidth) continue;
            mySum = column.percent;
            if (this.totalStars < 5000 || scaleTarget < 5000) {
                mySum = MathUtils.divide(column.percent * scaleTarget, this.totalStars);
            }
            minWidth = this.columns.getMinWidth(i);
            int space = MathUtils.divide(this.resolvedSize * mySum, 5000);
            if (space > minWidth) {
                minWidth = space;
            }
            column.setWidth(minWidth);
            runningSum += minWidth;
        }
        mySum = runningSum;
        return mySum;
    }

    /**
     * Applies only when there is no non-percentage minimum and no percent. If percentage columns
     * have minimum widths, the gap between finalSize and the summed widths is spread over all
     * columns, with one extra unit each to the first columns (10 over 3 gives 4, 3, 3). Otherwise
     * overflow is set. Returns whether this case applied.
     */
    public final boolean expandEmpty() {
        int total;
        boolean empty = this.totalFixed() == 0 && this.totalStars == 0;
        if (empty) {
            if (this.fixedSum > 0) {
                ColumnList columns = this.columns;
                int total2 = this.finalSize;
                total = 0;
                for (int j = 0; j < columns.count(); ++j) {
                    total += columns.get(j).width;
                }
                total = total2 - total;
                if (total > 0) {
                    total2 = columns.count();
                    int widthAdjust = total / total2;
                    int remainder = total % total2;
                    for (int m = 0; m < columns.count(); ++m) {
                        TableColumn column = columns.get(m);
                        TableColumn current = column;
                        int newSize = remainder > 0 ? 1 : 0;
                        --remainder;
                        current.setWidth(column.width + widthAdjust + newSize);
                    }
                }
            } else {
                this.overflow = true;
            }
        }
        return empty;
    }

    /**
     * Sum of the minimum widths of all non-percentage columns, fixed and flexible alike.
     */
    public final int totalFixed() {
        return this.fixedTotal + this.flexTotal;
    }

    /**
     * n is the available width and n2 the spacing. n3 is added to n for percentage table widths.
     * flag makes width-spec type 0 columns fixed outside fixed layout.
     */
    public ShapeSizeCalculator(ColumnList columns, boolean flag, int n, int n2, BorderStyle2 borderStyle2, int n3) {
        this.columns = columns;
        this.minWidth = Math.max(0, n);
        this.spacing = n2;
        borderStyle2 = borderStyle2.resolve();
        int starSize = borderStyle2.isAuto() ? ShapeSizeCalculator.computeStarSize(this.columns) : 0;
        int i = 0;
        while (true) {
            boolean keepMinSize;
            boolean useRawWidth;
            if (i >= this.columns.count()) break;
            TableColumn column = this.columns.get(i);
            this.totalAdjustable += column.range.min;
            int minWidth = this.columns.getMinWidth(i);
            int maxWidth = this.columns.getMaxWidth(i);
            if (maxWidth > Short.MAX_VALUE) {
                this.overflow = true;
            }
            // Columns below their minimum are raised to it before any totals are taken.
            if (column.width < minWidth) {
                column.setWidth(minWidth);
            }
            if (column.percentWidth) {
                this.fixedSum += minWidth;
                this.fixedMinSum += maxWidth;
                // A percent that crosses 5000 is trimmed to what is left, so 3000 after 3000
                // becomes 2000; later columns get percent 0 at their minimum width.
                int starTotal = this.totalStars + column.percent;
                if (starTotal <= 5000) {
                    this.totalStars = starTotal;
                } else if (this.totalStars < 5000) {
                    column.setPercent(5000 - this.totalStars);
                    this.totalStars = 5000;
                } else {
                    column.setPercent(0);
                    column.setWidth(minWidth);
                }
            } else {
                // Non-percentage columns start at their maximum width.
                column.setWidth(maxWidth);
                if (this.columns.fixedLayout) {
                    useRawWidth = column.isFixed();
                } else {
                    keepMinSize = flag && column.widthSpec.type == 0;
                    useRawWidth = keepMinSize;
                }
                if (useRawWidth) {
                    this.fixedTotal += minWidth;
                    this.fixedMin += maxWidth;
                } else {
                    this.flexTotal += minWidth;
                    this.flexMin += maxWidth;
                }
            }
            ++i;
        }
        if (borderStyle2.isAuto()) {
            if (this.totalStars > 0 || this.columns.fixedLayout) {
                // With percents or fixed layout, the estimate is limited to the available width
                // held in minWidth.
                starSize = Math.min(starSize, this.minWidth);
            }
            if (!this.columns.fixedLayout) {
                // In automatic layout the table is never narrower than the sum of all column
                // minimum widths.
                starSize = Math.max(starSize, this.fixedSum + this.fixedTotal + this.flexTotal);
            }
        } else if (borderStyle2.isPercent()) {
            // A percentage width scales the available width plus n3 by value/5000; for example,
            // 8000 at 2500 gives 4000.
            starSize = MathUtils.divide(Math.max(0, n + n3) * borderStyle2.value, 5000);
            if (starSize > 31680) {
                this.overflow = true;
                starSize = 31680;
            }
        } else {
            starSize = borderStyle2.value;
        }
        this.resolvedSize = starSize;
        if (this.resolvedSize > 31680) {
            this.overflow = true;
        }
        // With no non-percentage minimums, the whole width goes to percentage columns. Otherwise
        // they get totalStars/5000 of it; for example, 10000 at 2500 gives 5000.
        int base = this.totalFixed() > 0 ? 0 : 1;
        n = base != 0 ? this.resolvedSize : MathUtils.divide(this.resolvedSize * this.totalStars, 5000);
        this.finalSize = n;
        if (this.finalSize < this.fixedSum) {
            this.finalSize = this.fixedSum;
        }
        // extra keeps at least the other columns' minimums, which can pull finalSize below the
        // percentage share. For example, resolvedSize 10000, finalSize 5000 and totalFixed 6000
        // give an extra of 6000 and a finalSize of 4000.
        this.extra = this.resolvedSize - this.finalSize;
        if (this.extra < this.totalFixed()) {
            this.extra = this.totalFixed();
        }
        this.finalSize = Math.max(0, this.resolvedSize - this.extra);
    }
}
