package app.document;

/**
 * Collects the signature-line properties of a VML shape (drawing properties 1921-1928: the setup
 * id, provider id, suggested signer, its second line and e-mail, the signing instructions, extra
 * XML and the provider URL; and the flags 1980 show the sign date, 1981 allow comments, 1982
 * signing instructions set, 1983 is a signature line, as EscherConverter reads them) and writes
 * them as an o:signatureline element.
 */
public final class ExtraProperties {
    public final Config writer;
    /** The number of signature-line properties set; 0 writes no element. */
    public int count;
    public String id;
    public String providerId;
    public String suggestedSigner;
    public String suggestedSigner2;
    public String suggestedSignerEmail;
    public String signingInstructions;
    public String additionalXml;
    public String providerUrl;
    public String showSignDate;
    public String allowComments;
    public String signingInstructionsSet;
    public String isSignatureLine;

    public ExtraProperties(Config writer) {
        this.writer = writer;
    }

    /** Takes one signature-line property; other keys are left alone. */
    public final void setProperty(int key, Object value) {
        switch (key) {
            case 1921 -> id = (String) value;
            case 1922 -> providerId = (String) value;
            case 1923 -> suggestedSigner = (String) value;
            case 1924 -> suggestedSigner2 = (String) value;
            case 1925 -> suggestedSignerEmail = (String) value;
            case 1926 -> signingInstructions = (String) value;
            case 1927 -> additionalXml = (String) value;
            case 1928 -> providerUrl = (String) value;
            case 1980 -> showSignDate = ValueConverter.formatFlag(value, false);
            case 1981 -> allowComments = ValueConverter.formatFlag(value, false);
            case 1982 -> signingInstructionsSet = ValueConverter.formatFlag(value, false);
            case 1983 -> isSignatureLine = ValueConverter.formatFlag(value, false);
            default -> {
                return;
            }
        }
        count++;
    }

    /** Writes o:signatureline when any signature-line property was taken. */
    public final void write() {
        if (count == 0) {
            return;
        }
        writer.startElement("o:signatureline");
        writer.writeAttribute("v:ext", "edit");
        writer.writeAttribute("id", id);
        writer.writeAttribute("provid", providerId);
        writer.writeAttribute("o:suggestedsigner", suggestedSigner);
        writer.writeAttribute("o:suggestedsigner2", suggestedSigner2);
        writer.writeAttribute("o:suggestedsigneremail", suggestedSignerEmail);
        writer.writeAttribute("signinginstructions", signingInstructions);
        writer.writeAttribute("addlxml", additionalXml);
        writer.writeAttribute("sigprovurl", providerUrl);
        writer.writeAttribute("issignatureline", isSignatureLine);
        writer.writeAttribute("signinginstructionsset", signingInstructionsSet);
        writer.writeAttribute("allowcomments", allowComments);
        writer.writeAttribute("showsigndate", showSignDate);
        writer.endElement(false);
    }
}
