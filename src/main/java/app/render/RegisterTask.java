package app.render;

/** What EcParams registers for its key type. */
public class RegisterTask {
    public final KeyType keyType;

    public RegisterTask(KeyType keyType) {
        this.keyType = keyType;
    }
}
