package app.render;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigInteger;

import org.junit.After;
import org.junit.Test;

/** The crypto module's key-agreement self tests: their known answers hold, and a wrong answer is recorded. */
public class AgreementSelfTestsTest {
    @After
    public void clearFailure() {
        Initializer.lastFailure = null;
    }

    @Test
    public void ecAgreementsOnP256GiveTheirKnownAnswers() {
        // ECDH, cofactor ECDH, unified ECDH and ECMQV, each checked by its holder's test
        assertNotNull(new EcParams.PrimeHolder().get());
        assertNotNull(new EcParams.PrimeFieldHolder().get());
        assertNotNull(new EcParams.SeedHolder().get());
        assertNotNull(new EcParams.OrderHolder().get());
        // the ECDSA engine signs and checks with the sample key
        assertNotNull(EcParams.contextFactory.get());
        assertFalse(Initializer.hasError());
    }

    @Test
    public void dhAgreementsGiveTheirKnownAnswers() {
        assertNotNull(DhGroups.dhSpecFactory.create());
        assertNotNull(DhGroups.mqvSpecFactory.create());
        assertNotNull(DhGroups.dhuSpecFactory.create());
        // the fixed pair's public value is g^x mod p
        new FieldSelfTest(new Provider("test", "1")).execute();
        assertFalse(Initializer.hasError());
    }

    @Test
    public void aWrongAgreementFailsAndIsRecorded() {
        PrimeState broken = new PrimeState() {
            @Override
            public BigInteger calculateAgreement(ECKeyPoint peer) {
                return super.calculateAgreement(peer).add(BigInteger.ONE);
            }
        };
        try {
            MathUtil.lazyGet(EcParams.ecKeyType, broken, new PrimeFactory(null));
            fail("a wrong ECDH value passed its known-answer test");
        } catch (OperationError e) {
            assertTrue(e.getMessage().contains("KAT ECDH agreement not verified"));
        }
        assertTrue(Initializer.hasError());
    }
}
