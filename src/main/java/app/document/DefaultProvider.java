package app.document;

/**
 * Supplies a default value, and a priority by which {@link IndexComparator} orders providers.
 */
public interface DefaultProvider {
    int getDefaultValue();

    /**
     * Providers that state no priority share priority 0 and so keep their original order.
     */
    default int getPriority() {
        return 0;
    }
}
