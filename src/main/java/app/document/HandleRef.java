package app.document;

/**
 * Where a shape handle sits along one axis. Kinds: 0 unset, 1 the top or left edge, 2 the bottom
 * or right edge, 3 the centre, 4 the result of formula n, 5 adjust value n, 6 the literal value.
 */
public final class HandleRef {
    public final int kind;
    public final int value;

    public HandleRef(int kind, int value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Decodes a binary handle position: 0x100 + n names adjust value n, 0x400 + n names formula
     * n; any other number is a literal position.
     */
    public HandleRef(int raw) {
        if (raw >= 0x100 && raw < 0x100 + 10) {
            this.kind = 5;
            this.value = raw - 0x100;
        } else if (raw >= 0x400 && raw < 0x400 + 128) {
            this.kind = 4;
            this.value = raw - 0x400;
        } else {
            this.kind = 6;
            this.value = raw;
        }
    }

    /**
     * The binary form the decoding constructor reads: 0x100 + n for adjust value n, 0x400 + n for
     * formula n, else the value itself (kinds 0-3 have no code of their own and go as that literal).
     */
    public final int encode() {
        if (this.kind == 5) {
            return 0x100 + this.value;
        }
        if (this.kind == 4) {
            return 0x400 + this.value;
        }
        return this.value;
    }

    public final boolean isLiteral() {
        return this.kind == 6;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof HandleRef)) {
            return false;
        }
        HandleRef other = (HandleRef) obj;
        return other.kind == this.kind && other.value == this.value;
    }

    @Override
    public int hashCode() {
        return this.kind * 31 + this.value;
    }
}
