package app.render;

/** A power-on self test of a provider; execute throws SelfTestException when it fails. */
public abstract class SelfTestBase {
    public final Provider provider;

    protected SelfTestBase(Provider provider) {
        this.provider = provider;
    }

    public abstract void execute();
}
