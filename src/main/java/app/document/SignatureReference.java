package app.document;

import java.util.ArrayList;

/**
 * One ds:Reference of a signature's SignedInfo: the URI of what is signed (a package part, or
 * "#id" for an element of the signature itself), the transforms its bytes go through, the digest
 * algorithm and the Base64 digest value the transformed bytes must hash to. isValid is set when
 * the verifier has checked it.
 */
public final class SignatureReference {
    public String uri;
    public String digestMethod = "";
    public String digestValue = "";
    public final ArrayList<ReferenceTransform> transforms = new ArrayList<ReferenceTransform>();
    public boolean isValid;

    /** Reads the Reference element the reader stands on, leaving the reader at its end. */
    public SignatureReference(XmlReader2 reader) {
        this.uri = reader.getAttribute("URI", "");
        while (reader.readChild("Reference", 0)) {
            String name = reader.getLocalName();
            if ("Transforms".equals(name)) {
                while (reader.readChild("Transforms", 0)) {
                    if ("Transform".equals(reader.getLocalName()))
                        transforms.add(ReferenceTransform.read(reader));
                    else
                        reader.skip();
                }
            } else if ("DigestMethod".equals(name)) {
                this.digestMethod = reader.getAttribute("Algorithm", "");
                reader.skip();
            } else if ("DigestValue".equals(name)) {
                this.digestValue = reader.readText().trim();
            } else {
                reader.skip();
            }
        }
    }
}
