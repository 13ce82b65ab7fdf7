/*
 * Indexes paragraph runs against a shared set of offset boundaries for a section. The constructor
 * gathers every paragraph's start offset and every cumulative run end as keys of a sparse map,
 * then stores the gaps between consecutive keys in `levelSizes`. `load` must be called per
 * paragraph before `nextRunCount`. It finds the paragraph's first gap, counts how many gaps each
 * run spans, and records the gaps left over after the runs.
 */
package app.document;

import app.render.IntSparseMap;

public final class ParagraphRunIndex
{
    public int flag;

    public int[] levelSizes;

    public int startValue;

    public int[] runCounts;

    public int firstLevel;

    public int index;

    public int trailing;
    
    public int restart;
    
    public ParagraphRunIndex(Pass2 section, boolean isRightToLeft)
    {
        this.flag = (isRightToLeft ? 1 : 0);
        // Offset 0 is always a key. Equal offsets from different paragraphs collapse into one key.
        IntSparseMap levels = new IntSparseMap<>();
        levels.set(0, null);
        for (ParagraphState para = section.getFirstParagraph(); para != null; para = (ParagraphState) para.getNextSibling())
        {
            RunCollection runs = para.getCachedNode();
            int startValue = (int) para.props.getProperty(4250, this.flag);
            levels.set(startValue, null);
            NodeIterator iterator = new NodeIterator<>(runs);
            while (iterator.hasNext())
            {
                startValue += (int) ((CellNode) iterator.next()).attributes.getProperty(3010, this.flag);
                levels.set(startValue, null);
            }
        }

        // For keys 0, 2 and 5 the sizes are [2, 3]. A map holding only 0 gives an empty array.
        this.levelSizes = new int[Math.max(levels.size - 1, 0)];

        for (int i = 0; i < this.levelSizes.length; ++i)
        {
            this.levelSizes[i] = levels.keyAt(i + 1) - levels.keyAt(i);
        }
    }

    public final void load(ParagraphState p)
    {
        this.index = 0;
        this.startValue = (int) p.props.getProperty(4250, this.flag);
        int level = 0;
        // Walks gaps until their sum reaches the paragraph's start value. With sizes [2, 3] and a
        // start value of 2, this stops at level 1.
        for (int startOffset = 0; level < this.levelSizes.length
            && startOffset < this.startValue; ++level)
        {
            startOffset += this.levelSizes[level];
        }

        this.firstLevel = level;
        RunCollection runs = p.getCachedNode();
        this.runCounts = new int[runs.getCount()];
        for (int i = 0; i < runs.getCount(); ++i)
        {
            int endOffset = (int) runs
                .get(i).attributes.getProperty(3010, this.flag);
            int currentLevel = level;
            int levelCount = 0;
            // Consumes gaps until the run's width is used up, e.g. width 5 over gaps 2 and 3
            // counts 2. A width of 0 or less spans none.
            while (endOffset > 0 && currentLevel < this.levelSizes.length)
            {
                endOffset -= this.levelSizes[currentLevel];
                ++currentLevel;
                ++levelCount;
            }

            this.runCounts[i] = levelCount;
            level += levelCount;
        }

        this.restart = (int) p.props.getProperty(4260, this.flag);
        // Gaps left after the last run. When none remain, the restart value is forced to 0.
        this.trailing = this.levelSizes.length - level;
        if (this.trailing == 0)
        {
            this.restart = 0;
        }
    }

    /**
     * Returns counts in run order, advancing a cursor that `load` resets. Calling it more times
     * than there are runs throws `ArrayIndexOutOfBoundsException`.
     */
    public final int nextRunCount()
    {
        return this.runCounts[this.index++];
    }
}
