package app.document;

import java.util.ArrayList;

/**
 * Where an RTF read puts the nodes it makes (RtfWriterContext.builder; FootnoteSection pushes a
 * frame for each note, closes its paragraph, pops its nodes, finishes the note and pops the frame).
 * Nodes are kept on a stack; a frame starts a new stack on a story (a note) and keeps the outer
 * one until it is popped.
 */
public class NodeBuilder {

    /** One node on the stack. */
    public static final class Entry {
        public final Container node;

        public Entry(Container node) {
            this.node = node;
        }

        /** Completes the node: a story (a note's body) without a paragraph is given an empty one. */
        public void finish() {
            if (node instanceof RunBlock) {
                for (Node2 child = node.firstChild; child != null; child = child.nextSibling) {
                    if (child instanceof Paragraph) {
                        return;
                    }
                }
                node.appendChild(new Paragraph(node.document));
            }
        }
    }

    /** The reader's current position (section and nesting scope). */
    public BreakRow current;

    public final BaseNode2 document;

    /** The paragraph being built in the current frame, or null. */
    public Paragraph paragraph;

    private ArrayList<Entry> nodes = new ArrayList<>();
    private final ArrayList<ArrayList<Entry>> outerNodes = new ArrayList<>();
    private final ArrayList<Paragraph> outerParagraphs = new ArrayList<>();

    public NodeBuilder(BaseNode2 document, Container root) {
        this.document = document;
        nodes.add(new Entry(root));
    }

    public Entry currentNode() {
        return nodes.get(nodes.size() - 1);
    }

    /** Appends the node to the current node and makes it current. */
    public void pushNode(Container node) {
        currentNode().node.appendChild(node);
        nodes.add(new Entry(node));
    }

    /** Leaves the current node for its parent; false (nothing popped) at the frame's root. */
    public boolean popNode() {
        if (nodes.size() <= 1) {
            return false;
        }
        Entry popped = nodes.remove(nodes.size() - 1);
        if (popped.node == paragraph) {
            paragraph = null;
        }
        return true;
    }

    /** The paragraph being built, started in the current node when there is none. */
    public Paragraph openParagraph() {
        if (paragraph == null) {
            paragraph = new Paragraph(document);
            currentNode().node.appendChild(paragraph);
        }
        return paragraph;
    }

    /** Ends the paragraph being built; the next text starts a new one. */
    public void closeParagraph() {
        if (paragraph != null && currentNode().node == paragraph) {
            nodes.remove(nodes.size() - 1);
        }
        paragraph = null;
    }

    /** Starts a frame on the story: its content goes into it until popFrame. */
    public void pushFrame(Container story) {
        outerNodes.add(nodes);
        outerParagraphs.add(paragraph);
        nodes = new ArrayList<>();
        nodes.add(new Entry(story));
        paragraph = null;
    }

    /** Ends the frame, going back to where the outer content was. */
    public void popFrame() {
        if (outerNodes.isEmpty()) {
            throw new IllegalStateException("No frame to pop.");
        }
        nodes = outerNodes.remove(outerNodes.size() - 1);
        paragraph = outerParagraphs.remove(outerParagraphs.size() - 1);
    }
}
