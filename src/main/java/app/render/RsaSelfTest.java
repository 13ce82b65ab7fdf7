/*
 * Known-answer test for the RSA PKCS#1.5 transport. It encrypts the fixed test message with the
 * test public key and compares the result with the stored expected ciphertext. It then decrypts
 * that ciphertext with the test private key and expects the original message back. A
 * SelfTestException names whichever stage failed.
 */
package app.render;

public final class RsaSelfTest extends SelfTestBase
{
    public final RsaEngine.KeyParams keyParams;

    public RsaSelfTest(final Provider provider, final RsaEngine.KeyParams keyParams) {
        super(provider);
        this.keyParams = keyParams;
    }

    @Override
    public final void execute() {
        final byte[] input = HexCodec.decode("300603e8d5fdb52e4f9d1dea9cac60ef3500700f03f53b1437fee040ef2713ddd0419b69f5ffe92703999895ea4a111f9bb1333c8d5e115f70a41eb9e4a4ee4d20d7781e0c0765b1b3eb51bd96e9a1715c9be703e3dfa9c4195c001a64239709dfb135921ae6de5960d3e13abdf7cb54580db9922e969a9c4f3a35ac1d5c14958159a0e9259556c19daa793892151370012a215fb7a3d2f8daed098e47e9674edbebeba4bbb6c6b9f37d2bdaa218d0cbc1a70030ccb47f72a25168b0e1ef5a5570920db23f092db0be3dbfbee4babf4bd0e4a1355f45bc9e2a3947ed530d0fc66f77ba4167f16ea12f7ace82950de600ef555fb54bea15be1ec3d93e61af1e97");
        // The cipher is built from the key parameters given at construction, while the keys it is
        // initialised with come from RsaEngine's test fixtures.
        final RsaCipher cipher = new RsaCipher(this.keyParams.key());
        KeyWithRandom parameters = new KeyWithRandom(RsaEngine.testPublicKey, new RsaEngine.Padding());
        cipher.init(true, parameters);
        final byte[] message = RsaEngine.testMessage;
        final byte[] stage1 = cipher.process(message, 0, message.length);
        if (ByteArrays.areEqual(input, stage1)) {
            // Decryption reuses the same cipher, re-initialised with the private key and the
            // default random source.
            parameters = new KeyWithRandom(RsaEngine.testPrivateKey, RandomSources.DEFAULT);
            cipher.init(false, parameters);
            final byte[] stage2 = cipher.process(input, 0, input.length);
            if (ByteArrays.areEqual(RsaEngine.testMessage, stage2)) {
                return;
            }
            throw new SelfTestException("Self test PKCS#1.5 transport decrypt failed.");
        }
        else {
            throw new SelfTestException("Self test PKCS#1.5 transport encrypt failed.");
        }
    }
}
