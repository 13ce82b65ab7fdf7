package app.document;

/**
 * Entry of kind 4.
 */
public final class FourthKind extends TypedEntry {
    
    @Override
    public final int kind(){
        return 4;
    }
}
