/*
 * Declares a fixed table of object identifier constants as interface fields, grouped under bases
 * built from full dotted string literals. Group members are built by calling t on a base with a
 * suffix string, and many results are then passed through B. Touching any field initializes the
 * interface, which runs every initializer in declaration order, so all constants are created
 * together. A few fields reuse an earlier constant's instance instead of building a new one.
 */
package oids;

import xd.t_2;

public interface PkcsOids {
    /**
     * Base for the first group: each of the sixteen constants below calls t on this one instance
     * with a suffix from "1" to "16".
     */
    public static final t_2 pkcs1 = new t_2("1.2.840.113549.1.1");
    public static final t_2 rsaEncryption = pkcs1.t("1");
    public static final t_2 md2WithRsaEncryption = pkcs1.t("2");
    public static final t_2 md4WithRsaEncryption = pkcs1.t("3");
    public static final t_2 md5WithRsaEncryption = pkcs1.t("4");
    public static final t_2 sha1WithRsaEncryption = pkcs1.t("5");
    public static final t_2 rsaOaepEncryptionSet = pkcs1.t("6");
    public static final t_2 rsaesOaep = pkcs1.t("7");
    public static final t_2 mgf1 = pkcs1.t("8");
    public static final t_2 pSpecified = pkcs1.t("9");
    public static final t_2 rsassaPss = pkcs1.t("10");
    public static final t_2 sha256WithRsaEncryption = pkcs1.t("11");
    public static final t_2 sha384WithRsaEncryption = pkcs1.t("12");
    public static final t_2 sha512WithRsaEncryption = pkcs1.t("13");
    public static final t_2 sha224WithRsaEncryption = pkcs1.t("14");
    public static final t_2 sha512224WithRsaEncryption = pkcs1.t("15");
    public static final t_2 sha512256WithRsaEncryption = pkcs1.t("16");

    // agreement
    public static final t_2 pkcs3 = new t_2("1.2.840.113549.1.3");
    public static final t_2 dhKeyAgreement = pkcs3.t("1");

    // encryption
    public static final t_2 pbeBase = new t_2("1.2.840.113549.1.5");
    /**
     * Listed out of numeric order: suffixes here run 1, 4, 3, 6, 10, 11, then 12 to 14, so a
     * field's position says nothing about its suffix.
     */
    public static final t_2 pbeMd2AndDes = pbeBase.t("1");
    public static final t_2 pbeMd2AndRc2 = pbeBase.t("4");
    public static final t_2 pbeMd5AndDes = pbeBase.t("3");
    public static final t_2 pbeMd5AndRc2 = pbeBase.t("6");
    public static final t_2 pbeSha1AndDes = pbeBase.t("10");
    public static final t_2 pbeSha1AndRc2 = pbeBase.t("11");
    public static final t_2 pbkdf2 = pbeBase.t("12");
    public static final t_2 pbes2 = pbeBase.t("13");
    public static final t_2 pbmac1 = pbeBase.t("14");
    /**
     * A separate base whose literal has one component fewer than pbeBase; its members take
     * suffixes 7, 2 and 4 in that order.
     */
    public static final t_2 encryptionAlgorithms = new t_2("1.2.840.113549.3");
    public static final t_2 des3Cbc = encryptionAlgorithms.t("7");
    public static final t_2 rc2Cbc = encryptionAlgorithms.t("2");
    public static final t_2 rc4 = encryptionAlgorithms.t("4");
    /**
     * Base for plain digests and HMAC constants: md2, md4 and md5 keep the value returned by t,
     * while suffixes 7 to 13 are also passed through B.
     */
    public static final t_2 digestAlgorithms = new t_2("1.2.840.113549.2");
    public static final t_2 md2 = digestAlgorithms.t("2");
    public static final t_2 md4 = digestAlgorithms.t("4");
    public static final t_2 md5 = digestAlgorithms.t("5");
    public static final t_2 hmacSha1 = digestAlgorithms.t("7").B();
    public static final t_2 hmacSha224 = digestAlgorithms.t("8").B();
    public static final t_2 hmacSha256 = digestAlgorithms.t("9").B();
    public static final t_2 hmacSha384 = digestAlgorithms.t("10").B();
    public static final t_2 hmacSha512 = digestAlgorithms.t("11").B();
    public static final t_2 hmacSha512224 = digestAlgorithms.t("12").B();
    public static final t_2 hmacSha512256 = digestAlgorithms.t("13").B();
    /**
     * The pkcs7 constants are each built from a complete dotted literal and passed through B, not
     * derived with t; pkcs7Data and the five after it extend the pkcs7 string by one component but
     * never reference the pkcs7 field.
     */
    public static final t_2 pkcs7 = new t_2("1.2.840.113549.1.7").B();
    public static final t_2 pkcs7Data = new t_2("1.2.840.113549.1.7.1").B();
    public static final t_2 pkcs7SignedData = new t_2("1.2.840.113549.1.7.2").B();
    public static final t_2 pkcs7EnvelopedData = new t_2("1.2.840.113549.1.7.3").B();
    public static final t_2 pkcs7SignedAndEnvelopedData = new t_2("1.2.840.113549.1.7.4").B();
    public static final t_2 pkcs7DigestData = new t_2("1.2.840.113549.1.7.5").B();
    public static final t_2 pkcs7EncryptedData = new t_2("1.2.840.113549.1.7.6").B();

    // pkcs-9
    public static final t_2 pkcs9 = new t_2("1.2.840.113549.1.9");
    /**
     * Most pkcs9 members apply B to the result of t; those that skip it, such as
     * pkcs9X509CertType, pkcs9CertTypes, pkcs9CrlTypes and the "15.x" entries, keep the plain
     * value returned by t.
     */
    public static final t_2 pkcs9EmailAddress = pkcs9.t("1").B();
    public static final t_2 pkcs9UnstructuredName = pkcs9.t("2").B();
    public static final t_2 pkcs9ContentType = pkcs9.t("3").B();
    public static final t_2 pkcs9MessageDigest = pkcs9.t("4").B();
    public static final t_2 pkcs9SigningTime = pkcs9.t("5").B();
    public static final t_2 pkcs9CounterSignature = pkcs9.t("6").B();
    public static final t_2 pkcs9ChallengePassword = pkcs9.t("7").B();
    public static final t_2 pkcs9UnstructuredAddress = pkcs9.t("8").B();
    public static final t_2 pkcs9ExtendedCertificateAttributes = pkcs9.t("9").B();
    public static final t_2 pkcs9SigningDescription = pkcs9.t("13").B();
    public static final t_2 pkcs9ExtensionRequest = pkcs9.t("14").B();
    public static final t_2 pkcs9SmimeCapabilities = pkcs9.t("15").B();
    public static final t_2 pkcs9Smime = pkcs9.t("16").B();
    /**
     * A suffix string may carry several dot-separated components, as "16.2.46" does here;
     * pkcs9Aa162 below is built from its own full literal, not from this field.
     */
    public static final t_2 pkcs9Aa16246 = pkcs9.t("16.2.46").B();
    public static final t_2 pkcs9FriendlyName = pkcs9.t("20").B();
    public static final t_2 pkcs9LocalKeyId = pkcs9.t("21").B();
    /**
     * Calls t on pkcs9 once with "22.1", whereas pkcs9X509Certificate calls t twice, "22" then
     * "1", and also applies B.
     */
    public static final t_2 pkcs9X509CertType = pkcs9.t("22.1");
    public static final t_2 pkcs9CertTypes = pkcs9.t("22");
    /**
     * Must stay below pkcs9CertTypes: Java rejects a simple-name reference to a static field
     * declared later in the same type, so moving a derived constant above its base fails to
     * compile.
     */
    public static final t_2 pkcs9X509Certificate = pkcs9CertTypes.t("1").B();
    public static final t_2 pkcs9SdsiCertificate = pkcs9CertTypes.t("2").B();
    public static final t_2 pkcs9CrlTypes = pkcs9.t("23");
    public static final t_2 pkcs9X509Crl = pkcs9CrlTypes.t("1").B();
    public static final t_2 pkcs9CmsAlgorithmProtection = pkcs9.t("52").B();
    public static final t_2 pkcs9PreferSignedData = pkcs9.t("15.1");
    public static final t_2 pkcs9CanNotDecryptAny = pkcs9.t("15.2");
    public static final t_2 pkcs9SmimeCapabilitiesVersions = pkcs9.t("15.3");
    /**
     * Built from a full literal that extends the pkcs9 string by "16.1", not from pkcs9Smime; its
     * five members use suffixes 2, 4, 9, 23 and 31.
     */
    public static final t_2 pkcs9Smime16 = new t_2("1.2.840.113549.1.9.16.1");
    public static final t_2 pkcs9Smime162 = pkcs9Smime16.t("2");
    public static final t_2 pkcs9Smime164 = pkcs9Smime16.t("4");
    public static final t_2 pkcs9Smime169 = pkcs9Smime16.t("9");
    public static final t_2 pkcs9Smime1623 = pkcs9Smime16.t("23");
    public static final t_2 pkcs9Smime1631 = pkcs9Smime16.t("31");
    /**
     * Derived from pkcs9Smime, which already had B applied; its twelve members below keep the
     * plain result of t.
     */
    public static final t_2 pkcs9Alg163 = pkcs9Smime.t("3");
    public static final t_2 pkcs9Alg1635 = pkcs9Alg163.t("5");
    public static final t_2 pkcs9Alg1636 = pkcs9Alg163.t("6");
    public static final t_2 pkcs9Alg1637 = pkcs9Alg163.t("7");
    public static final t_2 pkcs9Alg1638 = pkcs9Alg163.t("8");
    public static final t_2 pkcs9Alg1639 = pkcs9Alg163.t("9");
    public static final t_2 pkcs9Alg16310 = pkcs9Alg163.t("10");
    public static final t_2 pkcs9Alg16314 = pkcs9Alg163.t("14");
    public static final t_2 pkcs9Alg16317 = pkcs9Alg163.t("17");
    public static final t_2 pkcs9Alg16318 = pkcs9Alg163.t("18");
    public static final t_2 pkcs9Alg16328 = pkcs9Alg163.t("28");
    public static final t_2 pkcs9Alg16329 = pkcs9Alg163.t("29");
    public static final t_2 pkcs9Alg16330 = pkcs9Alg163.t("30");
    /**
     * Another sub-base written as a full literal; its six members take suffixes 1 to 6, and none
     * passes through B.
     */
    public static final t_2 pkcs9Cti166 = new t_2("1.2.840.113549.1.9.16.6");
    public static final t_2 pkcs9Cti1661 = pkcs9Cti166.t("1");
    public static final t_2 pkcs9Cti1662 = pkcs9Cti166.t("2");
    public static final t_2 pkcs9Cti1663 = pkcs9Cti166.t("3");
    public static final t_2 pkcs9Cti1664 = pkcs9Cti166.t("4");
    public static final t_2 pkcs9Cti1665 = pkcs9Cti166.t("5");
    public static final t_2 pkcs9Cti1666 = pkcs9Cti166.t("6");
    /**
     * Base of the largest run: suffixes are mostly ascending, with 47, 7, 54, 43 and 40 placed out
     * of order, and none of its members passes through B.
     */
    public static final t_2 pkcs9Aa162 = new t_2("1.2.840.113549.1.9.16.2");
    public static final t_2 pkcs9Aa1621 = pkcs9Aa162.t("1");
    public static final t_2 pkcs9Aa1624 = pkcs9Aa162.t("4");
    public static final t_2 pkcs9Aa1625 = pkcs9Aa162.t("5");
    public static final t_2 pkcs9Aa16210 = pkcs9Aa162.t("10");
    public static final t_2 pkcs9Aa16211 = pkcs9Aa162.t("11");
    public static final t_2 pkcs9Aa16212 = pkcs9Aa162.t("12");
    public static final t_2 pkcs9Aa16247 = pkcs9Aa162.t("47");
    public static final t_2 pkcs9Aa162_7 = pkcs9Aa162.t("7");
    public static final t_2 pkcs9Aa16214 = pkcs9Aa162.t("14");
    public static final t_2 pkcs9Aa16215 = pkcs9Aa162.t("15");
    public static final t_2 pkcs9Aa16216 = pkcs9Aa162.t("16");
    public static final t_2 pkcs9Aa16217 = pkcs9Aa162.t("17");
    public static final t_2 pkcs9Aa16218 = pkcs9Aa162.t("18");
    public static final t_2 pkcs9Aa16219 = pkcs9Aa162.t("19");
    public static final t_2 pkcs9Aa16220 = pkcs9Aa162.t("20");
    public static final t_2 pkcs9Aa16221 = pkcs9Aa162.t("21");
    public static final t_2 pkcs9Aa16222 = pkcs9Aa162.t("22");
    public static final t_2 pkcs9Aa16223 = pkcs9Aa162.t("23");
    public static final t_2 pkcs9Aa16224 = pkcs9Aa162.t("24");
    public static final t_2 pkcs9Aa16225 = pkcs9Aa162.t("25");
    public static final t_2 pkcs9Aa16226 = pkcs9Aa162.t("26");
    public static final t_2 pkcs9Aa16227 = pkcs9Aa162.t("27");
    public static final t_2 pkcs9Aa16237 = pkcs9Aa162.t("37");
    public static final t_2 pkcs9Aa16238 = pkcs9Aa162.t("38");
    public static final t_2 pkcs9Aa16254 = pkcs9Aa162.t("54");
    public static final t_2 pkcs9Aa16243 = pkcs9Aa162.t("43");
    public static final t_2 pkcs9Aa16240 = pkcs9Aa162.t("40");
    /**
     * These four fields copy references to constants above instead of calling t again, so each is
     * the very same object as its source and compares equal with ==; pkcs9Aa16Sig4 points to
     * pkcs9Aa16219, skipping 18.
     */
    public static final t_2 pkcs9Aa16Sig1 = pkcs9Aa16215;
    public static final t_2 pkcs9Aa16Sig2 = pkcs9Aa16216;
    public static final t_2 pkcs9Aa16Sig3 = pkcs9Aa16217;
    public static final t_2 pkcs9Aa16Sig4 = pkcs9Aa16219;
    public static final t_2 pkcs9Spq1651 = new t_2("1.2.840.113549.1.9.16.5.1");
    public static final t_2 pkcs9Spq1652 = new t_2("1.2.840.113549.1.9.16.5.2");
    /**
     * Last group: pkcs12Bag10 takes the two-component suffix "10.1" and is the base for six bag
     * constants with suffixes 1 to 6.
     */
    public static final t_2 pkcs12 = new t_2("1.2.840.113549.1.12");
    public static final t_2 pkcs12Bag10 = pkcs12.t("10.1");
    public static final t_2 pkcs12KeyBag = pkcs12Bag10.t("1");
    public static final t_2 pkcs12PkcsKeyBag = pkcs12Bag10.t("2");
    public static final t_2 pkcs12CertBag = pkcs12Bag10.t("3");
    public static final t_2 pkcs12CrlBag = pkcs12Bag10.t("4");
    public static final t_2 pkcs12SecretBag = pkcs12Bag10.t("5");
    public static final t_2 pkcs12SafeContentsBag = pkcs12Bag10.t("6");
    /**
     * Second pkcs12 sub-base, with suffix "1"; its members below take suffixes from 1 to 6.
     */
    public static final t_2 pkcs12Pbe = pkcs12.t("1");
    public static final t_2 pkcs12PbeSha1And128Rc4 = pkcs12Pbe.t("1");
    public static final t_2 pkcs12PbeSha1And40Rc4 = pkcs12Pbe.t("2");
    public static final t_2 pkcs12PbeSha1And3KeyDes = pkcs12Pbe.t("3");
    public static final t_2 pkcs12PbeSha1And2KeyDes = pkcs12Pbe.t("4");
    public static final t_2 pkcs12PbeSha1AndRc2128 = pkcs12Pbe.t("5");
    public static final t_2 pkcs12PbeSha1AndRc2_40 = pkcs12Pbe.t("6");
    public static final t_2 pkcs12PbeSha1AndRc2Alt = pkcs12Pbe.t("6");
}
