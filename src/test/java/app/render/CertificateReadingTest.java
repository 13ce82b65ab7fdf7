package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Base64;
import java.util.Date;

import org.junit.Test;

/** Reading an X.509 certificate's body, and the two ASN.1 time forms. */
public class CertificateReadingTest {
    // a self-signed P-256 certificate for "CN=Root Test, O=Org, C=DE", valid until 2027-01-15 04:27:10 UTC
    private static final String CERTIFICATE = "MIIBdDCCARugAwIBAgIIYdpMXhUxCSEwCgYIKoZIzj0EAwIwLzELMAkGA1UEBhMCREUxDDAKBgNVBAoTA09yZzES"
        + "MBAGA1UEAxMJUm9vdCBUZXN0MB4XDTI2MTIxNjA0MjcxMFoXDTI3MDExNTA0MjcxMFowLzELMAkGA1UEBhMCREUxDDAKBgNVBAoTA09yZzES"
        + "MBAGA1UEAxMJUm9vdCBUZXN0MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAELuyxE0Q7HeXaDX6+QnKATacEhH4b6Y9jlfNEERqHFQoboIaB"
        + "2TesS3xEBzIvkaiaMSEQoFm185bb3sdYE8IUf6MhMB8wHQYDVR0OBBYEFL94TauCtl0LjL2k4jDTVBb8s5dsMAoGCCqGSM49BAMCA0cAMEQC"
        + "IAL5OcLUDsXBDgCnBOM2FACORTCI682+unzCiS90wbJdAiB5pvEbgwuBaT5WomVSAdC48+AK3SdBgDneEvZ6cy/xqA==";

    @Test
    public void certificateBodyGivesNamesValidityKeyAndExtensions() throws Exception {
        EnvelopeData certificate = CertificateParser.parse(Base64.getDecoder().decode(CERTIFICATE));
        assertEquals(3, certificate.body.subject.getRDNs().length);
        assertEquals(3, certificate.body.issuer.getRDNs().length);
        // the end of the validity period, not its start (2026-12-16)
        assertEquals(new Date(1799987230000L), ((UtcTime) certificate.body.time.value).getDate());
        // id-ecPublicKey with the P-256 parameters
        assertEquals(2, certificate.body.spec.algorithm.size());
        assertNotNull(certificate.body.header);
    }

    @Test
    public void timesReadTheirCenturyAndZone() throws Exception {
        // UTCTime: years below 50 are 20xx, from 50 on 19xx; a missing seconds field is zero
        assertEquals(new Date(2524607999000L), new UtcTime("491231235959Z").getDate());
        assertEquals(new Date(-631152000000L), new UtcTime("5001010000Z").getDate());
        assertEquals(new Date(0L), new UtcTime("700101013000+0130").getDate());
        // GeneralizedTime as "yyyyMMddHHmmssz" reads it: fraction dropped, zone as GMT offset
        assertEquals("20491231235959GMT+00:00", new GeneralizedTime("20491231235959Z").getTimeString());
        assertEquals("20200101120000GMT-05:00", new GeneralizedTime("20200101120000.25-0500").getTimeString());
    }
}
