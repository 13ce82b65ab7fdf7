/*
 * Copies a state holding one FormulaPart: Object.clone gives a field-by-field copy, and a non-null
 * properties is then replaced by its own copy().
 */
package app.document;

public final class CopyableState implements Cloneable
{
    public FormulaPart properties;
    
    public final CopyableState copy() {
        CopyableState copyableState;
        try {
            copyableState = (CopyableState)super.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
        if (this.properties != null) {
            copyableState.properties = this.properties.copy();
        }
        return copyableState;
    }
}
