/*
 * Runs a known-answer check of an ECMQV key agreement built from sample key pairs. It fills the
 * agreement state with an MQV key pair, checks that the public points share the state's domain,
 * then derives the shared point and compares its x coordinate with a fixed expected value. A
 * domain mismatch raises ParameterException, an infinite result IllegalStateException, and a wrong
 * answer TestFailedException.
 */
package app.render;

import java.math.BigInteger;

public final class EcmqvAgreementTest extends KnownAnswerTest {
    public EcmqvAgreementTest(EcParams.OrderHolder outer) {
    }

    @Override
    public final void verifyAgreement(Object state) {
        AgreementState agreeState = (AgreementState)state;

        Holder holder1 = EcParams.sampleKeyPair();
        Holder holder2 = EcParams.blindKeyPair(holder1);
        Holder holder3 = EcParams.blindKeyPair(holder1);

        MqvKeyPair mqvKeyPair = new MqvKeyPair(
            (PrivateKeyParams)holder1.privatePart,
            (PrivateKeyParams)holder1.privatePart
        );

        // A null state raises NullPointerException here, before any parameters are stored.
        if (agreeState == null) {
            throw null;
        }
        agreeState.parameters = mqvKeyPair;

        ECKeyPoint staticKey = (ECKeyPoint)holder2.publicPart;
        ECKeyPoint ephemeralKey = (ECKeyPoint)holder3.publicPart;

        if (!staticKey.domain.equals(ephemeralKey.domain)) {
            throw new ParameterException("Static and ephemeral keys have different domain parameters");
        }

        ECDomain domain = agreeState.parameters.staticKey.domain;

        if (!domain.equals(staticKey.domain)) {
            throw new ParameterException("ECMQV public key components have wrong domain parameters");
        }

        MqvKeyPair keyPair = agreeState.parameters;
        PrivateKeyParams pubKey = keyPair.ephemeralKey;
        ECKeyPoint staticPoint = keyPair.ephemeralPublic;

        BigInteger order = domain.order;
        // halfLength is the order's bit length halved and rounded up: a 256-bit order and a
        // 255-bit order both give 128.
        int halfLength = (order.bitLength() + 1) / 2;
        BigInteger modulus = BigConstants.base.shiftLeft(halfLength);

        Curve fieldParams = domain.curve;
        CurvePoint pointStatic = MathUtil.importPoint(fieldParams, staticPoint.point);
        CurvePoint pointStaticTest = MathUtil.importPoint(fieldParams, staticKey.point);
        CurvePoint pointEphemeral = MathUtil.importPoint(fieldParams, ephemeralKey.point);

        // s is the point's x coordinate reduced by the shifted value, with bit halfLength then
        // forced on, so s is never below that bit's value.
        BigInteger s = pointStatic.affineX().toBigInteger()
            .mod(modulus)
            .setBit(halfLength);

        // tA adds the state's static scalar, weighted by s, to the ephemeral scalar, reduced
        // modulo the order.
        BigInteger tA = agreeState.parameters.staticKey.scalar
            .multiply(s)
            .add(pubKey.scalar)
            .mod(order);

        BigInteger s2 = pointEphemeral.affineX().toBigInteger()
            .mod(modulus)
            .setBit(halfLength);

        // Multiplying by the cofactor here folds it into both scalars used in the two-point sum
        // below.
        BigInteger tB = domain.cofactor
            .multiply(tA)
            .mod(order);

        BigInteger multiplier = s2.multiply(tB).mod(order);

        // The shared point is multiplier times the static test point plus tB times the ephemeral
        // point, computed in one combined call.
        CurvePoint p2 = MathUtil.sumOfTwoMultiplies(pointStaticTest, multiplier, pointEphemeral, tB);

        CurvePoint point = p2.normalize();

        if (point.isInfinity()) {
            throw new IllegalStateException("Infinity is not a valid agreement value for MQV");
        }

        BigInteger result = point.affineX().toBigInteger();

        if (!EcParams.OrderHolder.order.equals(result)) {
            throw new TestFailedException("KAT ECMQV agreement not verified");
        }
    }
}
