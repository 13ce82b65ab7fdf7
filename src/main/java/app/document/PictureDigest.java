package app.document;

/**
 * A 64-bit fingerprint of a picture paragraph (XmlUtil.computeFingerprints: kind-0 shape records whose
 * content is a picture): an FNV-1a hash over the paragraph's child nodes, each by its node type and
 * its text. With deep set, the children of nested containers are hashed node by node as well; two
 * paragraphs with the same nodes and text give the same value.
 */
public class PictureDigest {

    private static final long OFFSET_BASIS = 0xcbf29ce484222325L;
    private static final long PRIME = 0x100000001b3L;

    public final Paragraph picture;
    public final boolean deep;

    public PictureDigest(Paragraph picture, boolean deep) {
        this.picture = picture;
        this.deep = deep;
    }

    public long compute() {
        return hashChildren(picture, OFFSET_BASIS);
    }

    private long hashChildren(Container<?> container, long hash) {
        for (Node2 node : container) {
            hash = mix(hash, node.getNodeType());
            String text = node.getText();
            if (text != null) {
                for (int i = 0; i < text.length(); i++) {
                    hash = mix(hash, text.charAt(i));
                }
            }
            // A separator closes each node, so "ab" + "c" and "a" + "bc" differ.
            hash = mix(hash, -1);
            if (deep && node instanceof Container) {
                hash = hashChildren((Container<?>) node, hash);
            }
        }
        return hash;
    }

    private static long mix(long hash, int value) {
        for (int shift = 0; shift < 32; shift += 8) {
            hash ^= (value >>> shift) & 0xff;
            hash *= PRIME;
        }
        return hash;
    }
}
