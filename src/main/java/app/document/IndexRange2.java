package app.document;

/** A start or end container and offset. */
public class IndexRange2 {

    /** The greatest scope. */
    public static IndexRange2 maximum =
        new IndexRange2(Integer.MAX_VALUE, Integer.MAX_VALUE);

    public static IndexRange2 empty =
        new IndexRange2(0, 0);

    public int startIndex, endIndex;

    /** Initialize a new instance of the IndexRange2 class. */
    public IndexRange2(int index1, int index2) {
        this.startIndex = index1;
        this.endIndex = index2;
    }

    /** Builds the scope of the specified container and offset. */
    public static IndexRange2 of(Container c) {

        // Select the appropriate children list
        int j = c.getLocationType();

        if (j != 1
        &&  j != 2
        &&  j != 16)
            return maximum;

        return new IndexRange2(c);

    }

    /** Builds the scope of the specified container and offset. */
    public IndexRange2(Container cr){

        Node2 chain = cr;

        // Get the offset before the first child
        int start = 0;
        int j = cr.getLocationType();
        if (j == 1 || j == 2)
            start = cr.getParentNode().getIndex() + 1;
        else if(j == 16) {
            start = 0;
        }
        else
            start = maximum.startIndex;


        // Calculate the offset after the last child
        int end = 0;
        j = cr.getLocationType();
        if (j == 1)
            end = maximum.endIndex;
        else if (j == 2) {
            // position among the siblings, counting from 1
            end = 1;
            Node2 node = cr.getParentNode().firstChild;
            while (true)
            {
                SiblingNode sibling = (SiblingNode)node;
                if (sibling == cr)
                    break;
                end++;
                node = sibling.getNextSibling();
            }
        }
        else if (j == 16) {
            // length of the chain starting at the container
            while (true)
            {
                Node2 item = (ChainedBox)chain;
                if (item == null)
                    break;
                end++;
                chain = item.next;
            }
        }
        else
            end = maximum.endIndex;


        this.startIndex = start;
        this.endIndex = end;
    }

    /** Determines whether the specified range comes before this one. */
    public final boolean isBefore(IndexRange2 other) {
        return other.startIndex < this.startIndex || (other.startIndex == this.startIndex && other.endIndex < this.endIndex);
    }

    /** Determines whether this range comes before the specified one. */
    public boolean isAfter(IndexRange2 other, ContainerBox container) {
        return other.isBefore(this);
    }

}
