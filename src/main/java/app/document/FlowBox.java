package app.document;

/**
 * Type 3 satisfies both canPairWith and canOpen, type 1 only canPairWith, and type 2 only canOpen. A
 * disabled box is neither.
 */
public abstract class FlowBox extends DelimiterRun
{
    @Override
    public boolean isEnabled() {
        return this.flanking != 0;
    }
    
    @Override
    public boolean canPairWith(final DelimiterRun row) {
        if (!this.isEnabled()) {
            return false;
        }
        if (this.getMarkerKind() != row.getMarkerKind()) {
            return false;
        }
        if (this.flanking != 1) {
            if (this.flanking != 3) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final boolean canOpen() {
        if (!this.isEnabled()) {
            return false;
        }
        if (this.flanking != 2) {
            if (this.flanking != 3) {
                return false;
            }
        }
        return true;
    }
    
    public FlowBox(final TextSegment source2, final int n) {
        super(source2, n, Integer.MAX_VALUE);
    }
    
    @Override
    public final int getClosingStyle() {
        return Integer.MIN_VALUE;
    }
    
    @Override
    public final int getPrecedence() {
        // -2147483647 is Integer.MIN_VALUE + 1, one above what getClosingStyle returns.
        return -2147483647;
    }
}
