/*
 * Sets up Diffie-Hellman key agreement identifiers and spec factories when the class loads, and
 * builds fixed Diffie-Hellman key pairs. The static initializer creates four KeyAgreementId values
 * that differ only in agreement type. It then creates three AbstractRecord factories. Each
 * factory's create() passes one of those ids, a fresh spec and a callback holding the factory to
 * MathUtil.resolveSpec. createDhParams assembles a group and key pair from hexadecimal constants,
 * and blindKeyPair keeps a pair's group while giving it a new private exponent and a matching
 * public value.
 */
package app.render;

import java.math.BigInteger;

public final class DhGroups {
    public static final KeyAgreementId dhPlain;
    public static final KeyAgreementId dhStatic;
    public static final KeyAgreementId dhMqv;
    public static final KeyAgreementId dhUnified;
    public static final AbstractRecord<DhSpec> dhSpecFactory;
    public static final AbstractRecord<MqvSpec> mqvSpecFactory;
    public static final AbstractRecord<DhuSpec> dhuSpecFactory;

    static {
        // The four ids share the name "DH" and a null third argument; dhPlain alone has no
        // agreement type.
        dhPlain = new KeyAgreementId("DH", null, null);
        dhStatic = new KeyAgreementId("DH", AgreementType.DH, null);
        dhMqv = new KeyAgreementId("DH", AgreementType.MQV, null);
        dhUnified = new KeyAgreementId("DH", AgreementType.DHU, null);

        dhSpecFactory = new DhParamsSource((byte) 0);
        mqvSpecFactory = new MqvParamsSource((byte) 0);
        dhuSpecFactory = new KeyPairSpecFactory((byte) 0);

        // Each create() result is discarded; these calls only run resolveSpec once during class
        // initialization. They must stay after the id assignments, because each create() reads
        // dhStatic, dhMqv or dhUnified, which would still be null if the factories ran first.
        dhSpecFactory.create();
        mqvSpecFactory.create();
        dhuSpecFactory.create();

        // Only dhPlain is registered here, paired with a DhRegistration built around the same id;
        // within this class the other three ids are used only by the factories.
        MathUtil.registerAlgorithm(dhPlain,
                new DhRegistration(dhPlain));
    }

    // Builds a fixed DH group together with a fixed key pair in it.
    public static DhKeyPair createDhParams() {
        BigInteger order = new BigInteger(
                "90EAF4D1AF0708B1B612FF35E0A2997EB9E9D263C9CE659528945C0D", 16);
        BigInteger generator = new BigInteger(
                "C196BA05AC29E1F9C3C72D56DFFC6154A033F1477AC88EC37F09BE6C5BB95F51C296DD20D1A28A067CCC4D4316A4BD1DCA55ED1066D438C35AEBAABF57E7DAE428782A95ECA1C143DB701FD48533A3C18F0FE23557EA7AE619ECACC7E0B51652A8776D02A425567DED36EABD90CA33A1E8D988F0BBB92D02D1D20290113BB562CE1FC856EEB7CDD92D33EEA6F410859B179E7E789A8F75F645FAE2E136D252BFFAFF89528945C1ABE705A38DBC2D364AADE99BE0D0AAD82E5320121496DC65B3930E38047294FF877831A16D5228418DE8AB275D7D75651CEFED65F78AFC3EA7FE4D79B35F62A0402A1117599ADAC7B269A59F353CF450E6982D3B1702D9CA83",
                16);

        BigInteger modulus = new BigInteger(
                "A59A749A11242C58C894E9E5A91804E8FA0AC64B56288F8D47D51B1EDC4D65444FECA0111D78F35FC9FDD4CB1F1B79A3BA9CBEE83A3F811012503C8117F98E5048B089E387AF6949BF8784EBD9EF45876F2E6A5A495BE64B6E770409494B7FEE1DBB1E4B2BC2A53D4F893D418B7159592E4FFFDF6969E91D770DAEBD0B5CB14C00AD68EC7DC1E5745EA55C706C4A1C5C88964E34D09DEB753AD418C1AD0F4FDFD049A955E5D78491C0B7A2F1575A008CCD727AB376DB6E695515B05BD412F5B8C2F4C77EE10DA48ABD53F5DD498927EE7B692BBBCDA2FB23A516C5B4533D73980B2A3B60E384ED200AE21B40D273651AD6060C13D97FD69AA13C5611A51B9085",
                16);

        // The constructor takes generator, modulus and order in that order; the one instance is
        // shared by both keys below, so they describe the same group.
        DhGroupParams dhParams =
                new DhGroupParams(generator, modulus, order);
        BigInteger priv = new BigInteger(
                "80d54802e42ce811d122ce2657c303013fc33c2f08f8ff1a9c4ebfd1",
                16);

        BigInteger pub = new BigInteger(
                "76277e7f847626c252c76828a6142b75e92aaa69612c789686686f447d7361f58c54dac02f23a672157a239dedefaeadecdd94b8f581ec086d152517532c2a8465983f51a643491ddcc328792c9795674ba630b47f364670432d826e2733bc85a666c64e3607d599b125b79ff5a179c88ceee1972d3da80c77c7652b0dc2930f0bf81be1a782e27f35f82848ea0e1f2d4ff6d0c6a739bbc61bdb646d1a189a10421a76c2942254ec92e7f7d3bec0b6066eb70c9de6be50409e25f7d0e0b93fcc08a9f2694253238c6889a909f22b636924e54f6b12392ddf5016633646476b74257ffbb486723f1a3167c93f0e577c4e6d3734f4af38153c76850374c067e6c7",
                16);

        DhPublicKey pubParams =
                new DhPublicKey(pub, dhParams);
        DhPrivateKey privParams =
                new DhPrivateKey(priv, dhParams);

        // The pair takes the public key first, then the private key.
        return new DhKeyPair(pubParams, privParams);
    }

    public static DhKeyPair blindKeyPair(DhKeyPair keyPair) {
        // The cast throws ClassCastException if the pair's private key is not a DhPrivateKey; its
        // parameters are reused for both new keys.
        DhPrivateKey origPriv = (DhPrivateKey) keyPair.privateKey;
        DhGroupParams params = origPriv.parameters;
        BigInteger multiplier = BigInteger.valueOf(7L);
        // x * 7 mod x is always zero, so the fixed exponent below is taken.
        BigInteger blindExp = origPriv.value.multiply(multiplier).mod(origPriv.value);
        if (blindExp.compareTo(BigInteger.valueOf(2L)) < 0) {
            blindExp = new BigInteger("0102030405060708090a0b0c0d0e0f101112131415161718", 16);
        }
        DhPrivateKey blindPriv =
                new DhPrivateKey(blindExp, params);
        // The public value is recomputed as generator raised to blindExp mod modulus instead of
        // being taken from the input pair, so it matches the new private exponent.
        DhPublicKey blindPub =
                new DhPublicKey(
                        params.generator
                                .modPow(blindExp, params.modulus), params);

        return new DhKeyPair(blindPub, blindPriv);
    }

    /**
     * Passed as the second KeyAgreementId argument to pick the agreement scheme; dhPlain passes
     * null instead.
     */
    public enum AgreementType {
        DH,
        MQV,
        DHU
    }

    /**
     * Spec factory for dhStatic: create() hands resolveSpec the dhStatic id, a new DhSpec and a
     * DhSpecCallback holding this factory, and returns whatever resolveSpec returns.
     */
    public static final class DhParamsSource
            extends AbstractRecord {
        /**
         * Parsed from hexadecimal once, when the class is initialized, and shared as a public
         * constant.
         */
        public static final BigInteger generatorPrime = new BigInteger(
                "8b2ba83764fc961a7aeb335d67aa206c1013be9127e2d37a43fa7fff45dd13d4699173a727f4fc88b66d5f53c8848667c090adb2879501d1f7fe53b430beb220b6cce85c5bff74c61b16dbc788ab1459eec1b6f03455862324210e72f7e1f01a55f464bbd996267d3693cdc61053d87a17cb93f6e5079188377db48774bc9232552440471218ec2834e0e29fcdba7e0b7caf9a8f679c4e4382f83f66f8a4dd61cc5d91d15440f10a0f76c3e3a495e7cc53993ba7fb3231310c79e2b587a10074030f158a560e85c89642da9c883f78947116d8ea0d94bfe77c6fb07a7fca8c524827f5779aa7f5428fec0d282f8aca22dd1d47ed61eb6584b5444c5344ab716e",
                16);

        public DhParamsSource(byte b) {
        }

        @Override
        public final Object create() {
            return MathUtil.resolveSpec(dhStatic,
                    new DhSpec(),
                    new DhSpecCallback(this));
        }
    }

    /**
     * Follows the same pattern as DhParamsSource, keyed by dhMqv with an MqvSpec and an
     * MqvSpecCallback.
     */
    public static final class MqvParamsSource
            extends AbstractRecord {
        public static final BigInteger primeModulus = new BigInteger(
                "52b800582b28e89d8ee581014ea4a1bc59cc3cc202562788ac40cbf9b1b11657019b556f112ecc9404b1de17630edcd0b8f9f4075e39624e94074b5060d3e699f726873b16e6ec49bdf689bcc275477da4170c7bbe93bfd5bc32a9556311d3f54d0e534118363deda2e3d25b6213b3d01f218c3f1d237967d128cd5a0f0caca8e287fd599d48ce297c8d92a4b7b2d95950a8ddb0e86e7b9bdc6abab91f758613762d185b2a5f516434f96c1bcba67f47bb780ade54dfa6a4f6a8d130aca76f9b28d77ef5eae1e254e5b61526b8c0fecf11b22e8630ebdd5e95f3902954526bd99eb8735263855b5f4d1ea32f6a0d2895ed292e9bb17a07ba1742a1619f4d95c9",
                16);

        public MqvParamsSource(byte b) {
        }

        @Override
        public final Object create() {
            return MathUtil.resolveSpec(dhMqv,
                    new MqvSpec(),
                    new MqvSpecCallback(this));
        }
    }

    /**
     * Follows the same pattern, keyed by dhUnified with a DhuSpec and a DhuSpecCallback; unlike
     * the two factories above, its constant is kept as raw bytes decoded by HexCodec rather than
     * as a BigInteger.
     */
    public static final class KeyPairSpecFactory
            extends AbstractRecord {
        public static final byte[] encodedPrimeBytes = HexCodec.decode(
                "8b2ba83764fc961a7aeb335d67aa206c1013be9127e2d37a43fa7fff45dd13d4699173a727f4fc88b66d5f53c8848667c090adb2879501d1f7fe53b430beb220b6cce85c5bff74c61b16dbc788ab1459eec1b6f03455862324210e72f7e1f01a55f464bbd996267d3693cdc61053d87a17cb93f6e5079188377db48774bc9232552440471218ec2834e0e29fcdba7e0b7caf9a8f679c4e4382f83f66f8a4dd61cc5d91d15440f10a0f76c3e3a495e7cc53993ba7fb3231310c79e2b587a10074030f158a560e85c89642da9c883f78947116d8ea0d94bfe77c6fb07a7fca8c524827f5779aa7f5428fec0d282f8aca22dd1d47ed61eb6584b5444c5344ab716e8b2ba83764fc961a7aeb335d67aa206c1013be9127e2d37a43fa7fff45dd13d4699173a727f4fc88b66d5f53c8848667c090adb2879501d1f7fe53b430beb220b6cce85c5bff74c61b16dbc788ab1459eec1b6f03455862324210e72f7e1f01a55f464bbd996267d3693cdc61053d87a17cb93f6e5079188377db48774bc9232552440471218ec2834e0e29fcdba7e0b7caf9a8f679c4e4382f83f66f8a4dd61cc5d91d15440f10a0f76c3e3a495e7cc53993ba7fb3231310c79e2b587a10074030f158a560e85c89642da9c883f78947116d8ea0d94bfe77c6fb07a7fca8c524827f5779aa7f5428fec0d282f8aca22dd1d47ed61eb6584b5444c5344ab716e");

        public KeyPairSpecFactory(byte b) {
        }

        @Override
        public final Object create() {
            return MathUtil.resolveSpec(dhUnified, new DhuSpec(),
                    new DhuSpecCallback(this));
        }
    }
}
