/*
 * Known-answer self test for RSA-OAEP. It encrypts RsaOaep.testMessage with the test public key
 * and a fixed random source, then checks the result against a stored ciphertext. It then decrypts
 * that ciphertext with the test private key and checks that the message comes back. Either
 * mismatch throws TestFailedException.
 */
package app.render;

public final class OaepSelfTest extends KnownAnswerTest
{
    public final RsaOaep.Parameters parameters;

    @Override
    public final void runTest()
    {
        // Expected ciphertext of RsaOaep.testMessage under the fixed random source below.
        final byte[] message = HexCodec.decode(
            "4458cce0f94ebd79d275a134d224f95ef4126034e5d979359703b466096fcc15" +
            "b71b78df4d4a68033112dfcfad7611cc0458475ab4a66b815f87fcb16a8aa113" +
            "3441b9d61ed846c4856c5d42059fab7505bd8ffa5281a2bb187c6c853f298c98" +
            "d5752a40be905f85e5ccb27d59415f09ac12a1788d654c675d98f412e6481e6f" +
            "1159f1736dd96b29c99b411b4e5420b56b07be2885dbc397fa091f66877c41e5" +
            "02cb4afeba460a2ebcdec7d09d933e630b98a4510ad6f32ca7ffc1bdb43e46ff" +
            "f709819d3a69d9b62b774cb12c9dc176a6911bf370ab5029719dc1b4c13e23e5" +
            "7e46a7cd8ba5ee54c954ed460835ddab0086fa36ac110a5790e82c929bc7ca86");

        final HashFunction digest;
        // One HashFunction instance is passed in both digest positions.
        final OaepEncoding cipher = new OaepEncoding(
            parameters.createEngine(),
            digest = new HashFunction(),
            digest,
            null);

        // The fixed random source makes encryption repeatable, which is what lets the output be
        // compared with stored bytes.
        cipher.init(
            true,
            new KeyWithRandom(
                RsaOaep.testPublicKey,
                new FixedRandom("18b776ea21069d69776a33e96bad48e1dda0a5ef")));

        final byte[] expectedMessage = RsaOaep.testMessage;
        if (!BitOps.areEqual(
            message,
            cipher.processBlock(
                expectedMessage,
                0,
                expectedMessage.length)))
        {
            throw new TestFailedException("Self test OAEP transport encrypt failed.");
        }

        // OAEP decryption draws no random bytes, so the default source is passed here.
        cipher.init(
            false,
            new KeyWithRandom(
                RsaOaep.testPrivateKey,
                RandomSources.DEFAULT));

        final byte[] decrypted = cipher.processBlock(message, 0, message.length);
        if (!BitOps.areEqual(RsaOaep.testMessage, decrypted))
        {
            throw new TestFailedException("Self test OAEP transport decrypt failed.");
        }
    }

    public OaepSelfTest(final Algorithm algorithm, final RsaOaep.Parameters parameters)
    {
        super(algorithm);
        this.parameters = parameters;
    }
}
