/*
 * Shape info entry whose kind always reads 4.
 */
package app.document;

/**
 * Entry of kind 4.
 */
public final class FourthKind extends ShapeInfo {
    
    @Override
    public final int getKind(){
        return 4;
    }
}
