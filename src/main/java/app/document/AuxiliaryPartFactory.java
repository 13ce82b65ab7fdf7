package app.document;

/**
 * Makes the auxiliary part of a document (Document2.auxiliaryPart). One shared factory.
 */
public final class AuxiliaryPartFactory {
    private static final AuxiliaryPartFactory INSTANCE = new AuxiliaryPartFactory();

    private AuxiliaryPartFactory() {
    }

    public static AuxiliaryPartFactory getInstance() {
        return INSTANCE;
    }

    /** A new part, not yet bound to a document; the caller sets its document. */
    public AuxiliaryPart create() {
        return new AuxiliaryPart();
    }
}
