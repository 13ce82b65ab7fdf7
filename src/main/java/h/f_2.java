/*
 * Wraps a Throwable as a serializable failure value whose equality, hash and text all derive from
 * that throwable, printing as Failure( followed by the exception and a closing parenthesis.
 */
package h;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class f_2 implements Serializable {
    public final Throwable exception;

    public f_2(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof f_2 && Intrinsics.areEqual(this.exception, ((f_2) obj).exception));
    }

    public int hashCode() {
        return this.exception.hashCode();
    }

    public String toString() {
        return new StringBuilder("Failure(").append(this.exception).append(')').toString();
    }
}
