/*
 * Hands out increasing integer ids starting at 1; each allocateId call returns the current value
 * and then advances it.
 */
package app.document;

public final class IdCounter
{
    public long lastStamp;
    public String label;
    public RenderContext5 owner;
    public int nextId;
    public boolean visible;
    
    public IdCounter() {
        this.lastStamp = 0L;
        this.nextId = 1;
    }
    
    public final int allocateId() {
        return this.nextId++;
    }
}
