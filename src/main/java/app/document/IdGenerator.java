/*
 * Hands out element names, each from its own counter that is raised before the name is formatted,
 * so the first paragraph is P1. While the shared WriterContext is in revision mode, paragraph, run
 * and table names use a second set of counters and the prefixes PR, RuR and TR. Run and table
 * names also carry the current paragraph count, so they take the number of the paragraph named
 * last.
 */
package app.document;

import app.render.StringUtils;

public final class IdGenerator
{
    public int runCount;
    public int drawingCount;
    public int cellCount;
    public int frameCount;
    public int paragraphCount;
    public int tableCount;
    public int revisionParagraphCount;
    public int revisionRunCount;
    public int revisionTableCount;
    /** Items of the list being written; OdfBlockWriter starts it again at each list's first item. */
    public int nodeCount;
    public WriterContext context;
    
    public final String nextParagraphName() {
        String name;
        if (this.context.revisionMode) {
            ++this.revisionParagraphCount;
            name = StringUtils.format("PR{0}", this.revisionParagraphCount);
        }
        else {
            ++this.paragraphCount;
            name = StringUtils.format("P{0}", this.paragraphCount);
        }
        return name;
    }
    
    public final String nextCellName() {
        // Cells keep one counter whatever the mode.
        return StringUtils.format("Cell{0}", ++this.cellCount);
    }
    
    public final String nextTableName() {
        if (this.context.revisionMode) {
            ++this.revisionTableCount;
            return StringUtils.format("TR{0}_{1}", this.revisionParagraphCount, this.revisionTableCount);
        }
        ++this.tableCount;
        return StringUtils.format("T{0}_{1}", this.paragraphCount, this.tableCount);
    }
    
    public IdGenerator(final WriterContext context) {
        this.context = context;
    }
    
    public final String nextFrameName() {
        ++this.frameCount;
        return StringUtils.format("FR{0}", this.frameCount);
    }
    
    /**
     * One plus the position of currentContent in the section list, so the first section is S1.
     */
    public final String sectionName() {
        return StringUtils.format("S{0}", this.context.document.getSectionList().indexOf(this.context.currentContent) + 1);
    }
    
    public final String nextDrawingName() {
        ++this.drawingCount;
        return StringUtils.format("DT{0}", this.drawingCount);
    }
    
    /**
     * With paragraphCount 3 and runCount 1, this raises runCount to 2 and returns "Ru3_2"; nothing
     * in this class sets runCount back per paragraph.
     */
    public final String nextRunName() {
        if (this.context.revisionMode) {
            ++this.revisionRunCount;
            return StringUtils.format("RuR{0}_{1}", this.revisionParagraphCount, this.revisionRunCount);
        }
        ++this.runCount;
        return StringUtils.format("Ru{0}_{1}", this.paragraphCount, this.runCount);
    }
}
