package app.document;

/**
 * Type 3 satisfies both matches and isTerminal, type 1 only matches, and type 2 only isTerminal. A
 * disabled box is neither.
 */
public abstract class FlowBox extends TreeNode3
{
    @Override
    public boolean hasType() {
        return this.type != 0;
    }
    
    @Override
    public boolean matches(final TreeNode3 row) {
        if (this.isDisabled()) {
            return false;
        }
        if (this.getSpan() != row.getSpan()) {
            return false;
        }
        if (this.type != 1) {
            if (this.type != 3) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final boolean isTerminal() {
        if (this.isDisabled()) {
            return false;
        }
        if (this.type != 2) {
            if (this.type != 3) {
                return false;
            }
        }
        return true;
    }
    
    public FlowBox(final Source2 source2, final int n) {
        super(source2, n, Integer.MAX_VALUE);
    }
    
    @Override
    public final int getHeight() {
        return Integer.MIN_VALUE;
    }
    
    @Override
    public final int getOrder() {
        // -2147483647 is Integer.MIN_VALUE + 1, one above what getHeight returns.
        return -2147483647;
    }
}
