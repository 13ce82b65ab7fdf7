package app.render;

/**
 * The state of an MQV agreement self test: the key pair it runs with.
 */
public final class AgreementState {
    public MqvKeyPair parameters;
}
