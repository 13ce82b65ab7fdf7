/*
 * Base for kind-2 story containers. Each keeps a head and a tail ContainerBox, passes container
 * lookups to its host, and builds its layout node on first request from the owner's content
 * writer. createForStoryType picks the concrete story class for a story type number.
 */
package app.document;

public abstract class StoryNode extends ContainerBase {
    public BoxItem2 layoutNode;
    public ContainerBox headPart;
    public ContainerBox tailPart;

    @Override
    public final int getKind() {
        return 2;
    }

    @Override
    public ContainerBox findContainer(Edge t) {
        // host is dereferenced without a check, so it must be set before lookups.
        return this.host.findContainer(t);
    }

    @Override
    public void setTailPart(Edge t) {
        // A part that is not a ContainerBox throws ClassCastException.
        this.tailPart = (ContainerBox)t;
    }

    @Override
    public void setHeadPart(Edge t) {
        this.headPart = (ContainerBox)t;
    }

    @Override
    public Edge getTailPart() {
        return this.tailPart;
    }

    @Override
    public Edge getHeadPart() {
        return this.headPart;
    }

    /**
     * Types 6 to 11 all give HeaderFooterStory and types 12 to 17 give SeparatorStory. Any value
     * outside 1 to 17 throws IllegalArgumentException.
     */
    public static StoryNode createForStoryType(int n) {
        StoryNode ml;
        switch (n) {
            case 2: {
                ml = new ChildNode();
                break;
            }
            case 3: {
                ml = new NodeFactory();
                break;
            }
            case 4: {
                ml = new CommentStory();
                break;
            }
            case 5: {
                ml = new TextBoxStory();
                break;
            }
            case 6: 
            case 7: 
            case 8: 
            case 9: 
            case 10: 
            case 11: {
                ml = new HeaderFooterStory();
                break;
            }
            case 12: 
            case 13: 
            case 14: 
            case 15: 
            case 16: 
            case 17: {
                ml = new SeparatorStory();
                break;
            }
            case 1: {
                ml = new ColumnLayout2();
                break;
            }
            default: {
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: storyType");
            }
        }
        return ml;
    }

    public final BoxItem2 getLayoutNode() {
        try {
            if (((StoryHost)this.host).getStatus() != 4) {
                ((StoryHost)this.host).getStatus();
            }
            // The owner's content must be an XmlWriter2. It is loaded, then built, and the result
            // is cached, so later calls return the same node. Any exception on the way is rethrown
            // wrapped in a RuntimeException.
            if (this.layoutNode == null) {
                XmlWriter2 writer = (XmlWriter2)((InlineNode)this.owner).content;
                writer.load();
                this.layoutNode = writer.build();
            }
            return this.layoutNode;
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
