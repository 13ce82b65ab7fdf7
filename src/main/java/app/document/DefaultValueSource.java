/*
 * Supplies zero as the default value to any user of the provider interface.
 */
package app.document;

public final class DefaultValueSource implements DefaultProvider {

    @Override
    public int getDefaultValue() {
        return 0;
    }

}
