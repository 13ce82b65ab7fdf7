package app.document;

/**
 * A range marker that custom XML may have displaced: getDisplacedBy gives how (the codes of
 * DocOptions.displacedBy), 2 when it was not displaced.
 */
public interface DisplaceableNode {
    int getDisplacedBy();
}
