package app.render;

/**
 * Names a key agreement algorithm: its family ("DH", "EC"), the agreement kind (plain,
 * MQV, unified) and an optional mode.
 */
public final class KeyAgreementId {
    public final String name;
    public final Enum<?> type;
    public final Object mode;

    public KeyAgreementId(String name, Enum<?> type, Object mode) {
        this.name = name;
        this.type = type;
        this.mode = mode;
    }

    /** The family, then the kind after a slash: "DH/MQV". */
    public String fullName() {
        return type == null ? name : name + "/" + type.name();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KeyAgreementId && ((KeyAgreementId) o).fullName().equals(fullName());
    }

    @Override
    public int hashCode() {
        return fullName().hashCode();
    }

    @Override
    public String toString() {
        return fullName();
    }
}
