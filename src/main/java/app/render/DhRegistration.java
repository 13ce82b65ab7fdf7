package app.render;

/** What DhGroups registers for its key agreement. */
public final class DhRegistration {
    public final KeyAgreementId agreement;

    public DhRegistration(KeyAgreementId agreement) {
        this.agreement = agreement;
    }
}
