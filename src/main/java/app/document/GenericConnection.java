package app.document;

/**
 * The connection of a diagram node whose algorithm is not the connector one ("conn") or names
 * none (Connection.create): it links nothing, so it is never an open line and puts no arrowheads
 * on the host shape, which keeps the geometry and outline it was given.
 */
public final class GenericConnection extends Connection {
    /** The algorithm the node names (dgm:alg); its type is the label. */
    public final ImageData algorithm;

    public GenericConnection(ImageData algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public final boolean isOpen() {
        return false;
    }

    @Override
    public final void handle(ChartHost host) {
        // Nothing to add: only a connector algorithm draws line ends.
    }
}
