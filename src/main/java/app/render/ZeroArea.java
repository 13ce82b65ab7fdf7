package app.render;

/**
 * A shape of the page's content that holds drawn lines rather than filled areas: the PDF page
 * renderer's shape factory makes one for each node a data-label renderer adds (leader lines and
 * bracket polylines, DataLabelRenderer.addNode), and it is appended to the page content, so the
 * drawing order follows the order of the calls. Its children are visited in order
 * (Container.accept). Nothing in the tree makes one yet: the factory (the page renderer's
 * graphics) is not in it.
 */
public final class ZeroArea extends Container {

    public ZeroArea() {
    }
}
