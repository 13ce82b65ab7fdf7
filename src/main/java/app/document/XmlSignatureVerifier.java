/*
 * Reads XML digital signatures and checks them. processSignatures accepts either a single
 * Signature root or a document-signatures container, whose Signature children are each read from a
 * separate byte copy. readSignature takes SignedInfo, gathers the method, certificate, signature
 * value, references, times and signature-line data, then verifies the signed info against the
 * certificate and recomputes every reference digest. Element names and algorithm identifiers are
 * matched by their position in signatureNames, and problems go to the optional warning sink.
 */
package app.document;

import app.render.ByteSink;
import app.render.Certificate;
import app.render.Codecs;
import app.render.CharsetInfo;
import app.render.DateTime;
import app.render.EmptyBytes;
import app.render.GraphicsUtils;
import app.render.InputSource;
import app.render.Key;
import app.render.MathUtil;
import app.render.Region3;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.TextCompare;
import app.util.CommonUtils;

import java.util.ArrayList;

public final class XmlSignatureVerifier
{
    public static String[] dateFormats = new String[] { "yyyy-MM-ddTHH:mm:ss,FF", "yyyy-MM-ddTHH:mm:ssZ", "yyyy-MM-ddTHH:mm:sszzz", "yyyy-MM-ddTHH:mm:ss.fzzz", "yyyy-MM-ddTHH:mm:ss.fffzzz" };

    /**
     * Adds one SignatureDetails per Signature element to signatureHandler; a null stream adds
     * nothing.
     */
    public static void processSignatures(InputSource inputStream, PartLoader signatureElementHandler, SignatureCollection signatureHandler, BlockSource warningSink)
    {
        XmlSignatureVerifier signatureVerifier = new XmlSignatureVerifier(warningSink);

        if (inputStream == null)
            return;

        XmlReader2 reader = new XmlReader2(inputStream, true, false);
        // A stream whose root is Signature holds one signature, read from that same stream.
        if ("Signature".equals(reader.getLocalName()))
        {
            SignatureDetails signature = signatureVerifier.readSignature(inputStream, null, signatureElementHandler);
            signatureHandler.add(signature);
        }
        else
        {
            boolean isValid = reader.readChild("document-signatures", 0);
            while (isValid && reader.isEndElement("document-signatures") == false)
            {
                // Position 0 is Signature, so any other child of the container is skipped without
                // a warning.
                if (signatureNames.indexOf(reader.getLocalName()) != 0)
                {
                    reader.skip();
                    continue;
                }

                // Each signature's outer XML is re-encoded with the default charset into its own
                // source, so readSignature, which creates several readers over its input, sees
                // only this element.
                String shapeContent = reader.readOuterXml();

                InputSource shape = new ByteSink(CharsetInfo.getDefault().getBytes(shapeContent), true);
                SignatureDetails signature = signatureVerifier.readSignature(shape, null, signatureElementHandler);
                signatureHandler.add(signature);
            }
        }
    }

    /**
     * Positions drive every switch below: 1 SignatureMethod, 2 Reference, 3 X509Certificate, 4
     * SignatureValue, 5 Object, 6 SignatureProperty, 7 SigningTime, 8 to 15 algorithm identifiers,
     * 16 to 25 time and signature-line elements.
     */
    public static final Key signatureNames = new Key("Signature", "SignatureMethod", "Reference", "X509Certificate", "SignatureValue", "Object", "SignatureProperty", "SigningTime", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha512", "http://www.w3.org/2001/04/xmlenc#sha512", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256", "http://www.w3.org/2001/04/xmlenc#sha256", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256", "http://www.w3.org/2000/09/xmldsig#dsa-sha1", "http://www.w3.org/2000/09/xmldsig#rsa-sha1", "http://www.w3.org/2000/09/xmldsig#sha1", "SignatureTime", "SignatureInfoV1", "date", "Value", "SignatureComments", "SetupID", "SignatureText", "SignatureType", "SignatureImage", "SignatureProviderId");

    public static DateTime parseDate(String value)
    {
        return DateTime.parseExact(value, dateFormats, Region3.DEFAULT);
    }

    /**
     * Despite the name, returns the canonical bytes of the XML text, not a hash; callers hash or
     * verify these bytes.
     */
    public static byte[] computeDigest(String signedInfo)
    {
        ByteSink signedInfoStream = new ByteSink(CharsetInfo.getDefault().getBytes(signedInfo), true);
        XmlCanonicalizer canonicalizer = new XmlCanonicalizer();
        canonicalizer.namespaceUri = "http://www.w3.org/2000/09/xmldsig#";
        return canonicalizer.canonicalize(signedInfoStream).toByteArray();
    }

    // Reads a signature element and verifies its signature and reference digests.
    public final SignatureDetails readSignature(InputSource xmlStream, Certificate certificate, PartLoader signatureResolver)
    {
        boolean isSignatureDigestValid;
        SignatureDetails signatureDetails = new SignatureDetails(2);
        ArrayList<SignatureReference> references = new ArrayList<SignatureReference>();

        // In the first pass, signedInfo stays null unless the element reached is SignedInfo, and
        // verification later runs only when it is non-empty.
        String signedInfo = null;
        {
            XmlReader2 reader = new XmlReader2(xmlStream, true, false);
            reader.readChild("Signature", 0);

            if ("SignedInfo".equals(reader.getLocalName()))
                signedInfo = reader.readOuterXml();
            else
                signedInfo = null;
        }

        // Read information from any signature element.
        XmlReader2 reader = new XmlReader2(xmlStream, true, false);
        // These stay null or empty when their element is absent; an empty digestMethod is reported
        // as unsupported and yields 0.
        byte[] signatureBytes = null;
        byte[] certificateBytes = null;
        String digestMethod = "";
        while (reader.readChild("Signature", 0))
        {
            switch (signatureNames.indexOf(reader.getLocalName()))
            {
                // The Algorithm attribute later selects the hash used to check the signature
                // value.
                case 1:
                    digestMethod = reader.getAttribute("Algorithm", "");
                    break;

                // The embedded certificate is used only when the caller passes no certificate.
                case 3:
                    certificateBytes = MathUtil.parseData(reader.readText());
                    break;

                case 4:
                    signatureBytes = MathUtil.parseData(reader.readText());
                    break;

                // Children of SignatureProperty: SignatureTime, SignatureInfoV1 and date are
                // handled, and anything else is reported as unsupported and skipped.
                case 6:
                    {
                        while (reader.readChild("SignatureProperty", 0))
                        {
                            switch (signatureNames.indexOf(reader.getLocalName()))
                            {
                            case 16:
                                while (reader.readChild("SignatureTime", 0))
                                {
                                    switch (signatureNames.indexOf(reader.getLocalName()))
                                    {
                                        case 19:
                                            signatureDetails.policy = parseDate(reader.readText());
                                            break;

                                        default:
                                            skipUnsupported(reader);
                                            break;
                                    }
                                }
                                break;

                            case 17:
                                while (reader.readChild("SignatureInfoV1", 0))
                                {
                                    switch (signatureNames.indexOf(reader.getLocalName()))
                                    {
                                        case 21:
                                            String milestone = reader.readText();
                                            signatureDetails.status = StringUtil.isNotEmpty(milestone)
                                                ? new TextCompare(milestone)
                                                : TextCompare.EMPTY;
                                            break;

                                        // verified is true only when the text is exactly "2"; any
                                        // other text, including empty, gives false.
                                        case 23:
                                            signatureDetails.verified = "2".equals(reader.readText());
                                            break;

                                        case 24:
                                            {
                                                String signatureStr = reader.readText();
                                                signatureDetails.signature = StringUtil.isNotEmpty(signatureStr)
                                                           ? MathUtil.parseData(signatureStr)
                                                           : null;
                                            }
                                            break;

                                        case 25:
                                            {
                                                String machine = reader.readText();
                                                // The value is parsed but not stored.
                                                if (StringUtil.isNotEmpty(machine))
                                                    new TextCompare(machine);
                                            }
                                            break;

                                        // SignatureComments and SignatureText are read and
                                        // discarded; other unknown children are skipped without a
                                        // warning.
                                        case 20:
                                        case 22:
                                            reader.readText();
                                            break;

                                        default:
                                            reader.skip();
                                            break;
                                    }
                                }
                                break;

                            case 18:
                                signatureDetails.policy = parseDate(reader.readText());
                                break;

                            default:
                                skipUnsupported(reader);
                                break;
                            }
                        }
                    }
                    break;

                // SigningTime, the date property and the SignatureTime Value all set policy, so
                // whichever is read last wins.
                case 7:
                    signatureDetails.policy = parseDate(reader.readText());
                    break;

                // References are only collected here; they are checked after all children are
                // read.
                case 2:
                    {
                        SignatureReference r = new SignatureReference(reader);
                        references.add(r);
                    }
                    break;

                // Object elements with these Id values carry the valid and invalid signature-line
                // images; other Object elements are not read here.
                case 5:
                    String elementId = reader.getAttribute("Id", "");
                    if ("idValidSigLnImg".equals(elementId))
                        signatureDetails.validImage = MathUtil.parseData(reader.readText());
                    else if ("idInvalidSigLnImg".equals(elementId))
                        signatureDetails.invalidImage = MathUtil.parseData(reader.readText());
                    break;
            }
        }

        // Without SignedInfo, no certificate is loaded and valid keeps whatever value
        // SignatureDetails starts with.
        if (StringUtil.isNotEmpty(signedInfo))
        {
            Certificate cert;
            if (certificate == null)
                cert = Codecs.loadCertificate(certificateBytes);
            else
                cert = certificate;

            signatureDetails.store.setParsedData(Codecs.parse(signatureDetails.store.rawData = cert.rawData));

            // Check that signature is correct.
            byte[] signedInfoDigest = computeDigest(signedInfo);

            // An unsupported method gives 0, which marks the signature invalid without calling
            // verifySignature.
            int sigLen = getSignatureHashLength(digestMethod);

            if (sigLen == 0)
                isSignatureDigestValid = false;
            else
                isSignatureDigestValid = Codecs.verifySignature(cert, sigLen, signedInfoDigest, signatureBytes);

            // Every reference is checked even after a failure, so each gets its own isValid; the
            // overall result is the AND of all checks, e.g. a valid signature with references true
            // and false gives false.
            for(SignatureReference r : references)
            {
                boolean verified;
                if (StringUtils.startsWith(r.uri, "#", 5))
                {
                    {
                        // For "#abc" the id is abc, searched among Object, then
                        // SignatureProperties, SignatureProperty and SignedProperties elements,
                        // using a fresh reader per kind; the first element whose Id matches
                        // supplies the digested XML.
                        String xmlId = r.uri.substring(1);
                        String content = null;
                        for (String xmlIdShapeName : new String[] { "Object", "SignatureProperties", "SignatureProperty", "SignedProperties" })
                        {
                            reader = new XmlReader2(xmlStream, true, false);
                            while (content == null && reader.readToFollowing(xmlIdShapeName))
                            {
                                String id = reader.getAttribute("Id", "");
                                if (StringUtil.isNotEmpty(id) && StringUtils.areEqual(id, xmlId))
                                {
                                    content = reader.readOuterXml();
                                    break;
                                }
                            }
                            if (content != null)
                                break;
                        }
                        // A target that is not found, or has empty content, fails its reference.
                        if (StringUtil.isNotEmpty(content))
                            verified = verifyHash(computeDigest(content), r.digestMethod, MathUtil.parseData(r.digestValue));
                        else
                            verified = false;
                        r.isValid = verified;
                    }
                }
                else
                {
                    // External reference: the resolver supplies the bytes, each transform is
                    // applied in list order to the previous output, and the final bytes are
                    // hashed.
                    ArrayList<ReferenceTransform> transformList = r.transforms;

                    ByteSink stream = signatureResolver.resolve(r);
                    for (ReferenceTransform transform : transformList)
                        stream = transform.apply(stream);

                    verified = verifyHash(stream.toByteArray(), r.digestMethod, MathUtil.parseData(r.digestValue));
                    r.isValid = verified;
                }

                isSignatureDigestValid &= verified;
            }

            // Any failed check produces one warning for the whole signature.
            signatureDetails.valid = isSignatureDigestValid;
            if (!isSignatureDigestValid)
                reportError("Digital signature is invalid, document content was tampered.");
        }

        return signatureDetails;
    }

    public BlockSource warningSink;

    /**
     * Hashes the data with the algorithm chosen by hashMethod and compares the first
     * signatureValue.length bytes; an unsupported method gives false.
     */
    public final boolean verifyHash(byte[] dataToVerify, String hashMethod, byte[] signatureValue)
    {
        int method = getSignatureHashLength(hashMethod);
        if (method == 0)
            return false;

        byte[] computedSignatureValue = GraphicsUtils.processBytes(Codecs.forAlgorithm(method), dataToVerify, dataToVerify.length);
        return EmptyBytes.arraysEqual(signatureValue, computedSignatureValue, signatureValue.length);
    }

    public XmlSignatureVerifier(BlockSource warningSink)
    {
        this.warningSink = warningSink;
    }

    public final void reportError(String message)
    {
        if (warningSink != null)
            CommonUtils.postMessage(16777216, 0, message, warningSink);
    }

    /**
     * The local name is read for the warning while the reader is still on the element, before it
     * is skipped.
     */
    public final void skipUnsupported(XmlReader2 reader)
    {
        reportError(StringUtils.format("Import of element '{0}' is not supported by Aspose.Words.", reader.getLocalName()));
        reader.skip();
    }

    /**
     * Maps an algorithm identifier to the code passed to Codecs: the sha512 identifiers give 5,
     * sha256 give 3 and sha1 give 1; anything else is reported and gives 0, which both callers
     * treat as failure.
     */
    public final int getSignatureHashLength(String hashMethod)
    {
        switch (signatureNames.indexOf(hashMethod))
        {
            case 8:
            case 9:
                return 5;

            case 10:
            case 11:
            case 12:
                return 3;

            case 13:
            case 14:
            case 15:
                return 1;

            default:
                reportError(StringUtils.format("Unsupported AlgorithmId value '{0}'.", hashMethod));
                return 0;
        }
    }
}
