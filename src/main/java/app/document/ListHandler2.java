/*
 * Runs a three-state pass over block nodes to even out counts. State 2 counts down style-8 nodes,
 * and state 1 waits for a style-20 node, records the current count for it and raises targetCount.
 * State 0 waits for a style-19 node, trims or pads its tab list to targetCount, and then tops up
 * every recorded node with children until it reaches targetCount. process itself only moves from
 * state 2 to 1 and from state 1 to 0.
 */
package app.document;

import app.render.ObjectIntMap;

public final class ListHandler2
{
    public int       count;
    public int       remaining;
    /**
     * The largest count seen at a style-20 node; it sets both the tab list size and the child
     * count that recorded nodes are padded to.
     */
    public int       targetCount;
    public int       state = 0;
    public BaseNode2 owner;
    public boolean   enabled;
    public ObjectIntMap<BlockNode> counts;
    
    public ListHandler2(final BaseNode2 foNode) {
        this.owner = foNode;
        this.enabled = true;
        if (this.enabled) {
            this.counts = new ObjectIntMap<BlockNode>();
        }
    }
    
    /**
     * True for the two style codes that drive state changes in process.
     */
    public static boolean isBoundary(final BlockNode list) {
        final int type = list.environment.getStyleCode();
        return type == 20 || type == 8;
    }
    
    public final int process(final BlockNode list) {
        final int state = this.state;
        if (state != 0) {
            if (state != 1) {
                if (state != 2) {
                    throw new IllegalStateException("Please report exception");
                }
                if (list.environment.getStyleCode() == 8 && --this.remaining == 0) {
                    this.state = 1;
                }
            }
            else if (list.environment.getStyleCode() == 20) {
                this.state = 0;
                if (this.targetCount < this.count) {
                    this.targetCount = this.count;
                }
                if (this.enabled) {
                    this.counts.insert(list, this.count, true);
                }
            }
        }
        else if (list.environment.getStyleCode() == 19) {
            final TokenList tabs = ((ParagraphProperties)list.environment).tabs;
            // Trim or pad the tab list to the target size.
            int n = tabs.items.size() - this.targetCount;
            if (n > 0) {
                for (int n2 = 0; n2 < n; ++n2) {
                    tabs.items.remove(tabs.items.size() - 1);
                }
            }
            else if (n < 0) {
                while (n < 0) {
                    tabs.add(new ClampedMode(), 1);
                    ++n;
                }
            }
            if (this.enabled) {
                final ObjectIntMap<BlockNode> map = this.counts;
                final int version = map.version;
                int index = -1;
                // Walks the map's slots in order and skips slots with a negative hash; after the
                // last slot it returns 0, and a changed map version ends the walk with an
                // exception.
                while (version == map.version) {
                    boolean found;
                    while (true) {
                        ++index;
                        if (index >= map.count) {
                            index = -1;
                            found = false;
                            break;
                        }
                        if (map.hashes[index] >= 0) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        return 0;
                    }
                    if (index == -1) {
                        throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                    }
                    final BlockNode blockNode = map.keys.get(index);
                    final int target = this.targetCount;
                    if (index == -1) {
                        throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                    }
                    // Example: targetCount 4 and a recorded count of 2 append two children after
                    // the last child; a recorded count at or above targetCount appends none.
                    for (int missing = target - map.values[index], i = 0; i < missing; ++i) {
                        blockNode.environment.getStyleCode();
                        blockNode.insertChild(new BlockNode(this.owner, new MathArgumentProperties(8)), blockNode.lastChild, false);
                    }
                }
                throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
            }
        }
        return 0;
    }
}
