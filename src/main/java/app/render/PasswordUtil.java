package app.render;

/** Password checks of the document writers. */
public final class PasswordUtil {
    private PasswordUtil() {
    }

    /** Whether a document saved with this password is to be encrypted: a password that is not empty. */
    public static boolean isEncryptionRequired(String password) {
        return password != null && !password.isEmpty();
    }
}
