/*
 * Converts AES-CMAC and HMAC keys between Tink key objects and their protobuf serializations, and
 * also serves as several unrelated callbacks. The int type, chosen at construction, decides which
 * branch each interface method takes. j turns CmacParams or HmacParams into a key-template
 * serialization and b parses one back; k writes a CmacKey or HmacKeyData out with its type URL,
 * key bytes, material type, output prefix and id requirement, and i reads it back. f turns a key
 * into a MAC object, either directly or, for a legacy key, through a primitive lookup plus an
 * output prefix. The remaining methods pass work to FirebaseSessionsRegistrar, a logger, a value
 * converter and an event type check.
 */
package app.serialization;

import app.task.SecretKeyBytes;
import app.util.CommonUtils;

import builders.KeyBuilder;

import com.google.crypto.tink.internal.b0_2;
import com.google.crypto.tink.internal.d0_2;
import com.google.crypto.tink.internal.f0_2;
import com.google.crypto.tink.internal.k0_2;
import com.google.crypto.tink.internal.l0_2;
import com.google.crypto.tink.internal.n_2;
import com.google.crypto.tink.internal.p_2;
import com.google.crypto.tink.internal.r_2;
import com.google.crypto.tink.shaded.protobuf.v_2;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;
import com.pushpushgo.sdk.network.ApiService;

import components.DependencyContainer;
import components.DependencyFactory;

import crypto.KeyedMac;

import function.ValueMapper;

import helpers.Converters;

import impl.OutputPrefixedMac;
import impl.PlainMac;
import impl.ProtoEnumMappings;

import keys.AccessToken;
import keys.BaseKey;
import keys.KeyParams;
import keys.MacPrimitive;
import keys.PrimitiveLookup;

import listener.ItemTransform;

import mac.CmacKey;
import mac.CmacParams;
import mac.CmacVariants;
import mac.HashAlgorithm;
import mac.HmacKeyData;
import mac.HmacParams;
import mac.HmacVariant;

import model.ValueHolder;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Set;

import okhttp3.logging.HttpLoggingInterceptor;

import params.HmacParamsBuilder;

import proto.CmacFormatProto;
import proto.CmacKeyProto;
import proto.CmacParamsProto;
import proto.HashTypeProto;
import proto.HmacFormatProto;
import proto.HmacKeyProto;
import proto.HmacParamsProto;
import proto.KeyDataProto;
import proto.KeyDataProtoBuilder;
import proto.KeyMaterialProto;
import proto.KeyTemplateProto;
import proto.KeyTemplateProtoBuilder;
import proto.OutputPrefixProto;

/**
 * One instance serves one type value, but every method switches on the same field, so a method
 * called with a type it does not list falls into its default branch; for example, type 17 in k
 * takes the HMAC branch and fails the cast when given a CmacKey.
 */
public final class TinkKeyAdapter implements ItemTransform, DependencyFactory, f0_2, d0_2, b0_2, p_2, n_2, HttpLoggingInterceptor.Logger, ValueMapper {
    public TinkKeyAdapter(int i) {
        this.type = i;
    }

    @Override
    public Object apply(Object obj) {
        // The argument must be a ValueHolder, or the cast throws ClassCastException; only its
        // value field is passed to Converters.convert.
        return Converters.convert(((ValueHolder) obj).value);
    }

    @Override
    public KeyParams b(l0_2 serialization) throws GeneralSecurityException {
        // Type 18 parses AES-CMAC templates; every other type parses HMAC templates.
        switch (this.type) {
            case 18:
                KeyTemplateProto cmacTemplate = serialization.b;
                // The type URL must match exactly. A mismatch throws IllegalArgumentException, not
                // the declared GeneralSecurityException, so callers that catch only the checked
                // exception will not catch it.
                if (cmacTemplate.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                    try {
                        // The template value holds a serialized CmacFormatProto. The key size and
                        // tag size come from it, and the variant comes from the template's output
                        // prefix type; buildCmacParams then makes the parameters object.
                        CmacFormatProto format = CmacFormatProto.parseFrom(cmacTemplate.getValue(), com.google.crypto.tink.shaded.protobuf.p_2.a());
                        KeyBuilder builder = CmacParams.builder();
                        builder.setKeySizeBytes(format.getKeySize());
                        builder.setTagSizeBytes(format.getParams().getTagSize());
                        builder.variantOrId = CmacVariants.fromProto(cmacTemplate.getOutputPrefixType());
                        return builder.buildCmacParams();
                    } catch (com.google.crypto.tink.shaded.protobuf.d0_2 e) {
                        // Wraps protobuf parse failures, with their cause, so that malformed bytes
                        // surface as the declared checked exception.
                        throw new GeneralSecurityException("Parsing AesCmacParameters failed: ", e);
                    }
                }
                throw new IllegalArgumentException(CommonUtils.appendValue(cmacTemplate, new StringBuilder("Wrong type URL in call to AesCmacProtoSerialization.parseParameters: ")));
            default:
                KeyTemplateProto hmacTemplate = serialization.b;
                if (hmacTemplate.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                    try {
                        HmacFormatProto format = HmacFormatProto.parseFrom(hmacTemplate.getValue(), com.google.crypto.tink.shaded.protobuf.p_2.a());
                        // Only format version 0 is accepted; a template with version 1 fails here
                        // before any builder field is set.
                        if (format.getVersion() != 0) {
                            throw new GeneralSecurityException("Parsing HmacParameters failed: unknown Version " + format.getVersion());
                        }
                        HmacParamsBuilder builder = HmacParams.builder();
                        builder.keySizeBytes = format.getKeySize();
                        builder.tagSizeBytes = format.getParams().getTagSize();
                        // The hash type and output prefix are translated through the shared
                        // ProtoEnumMappings tables, which j uses in the other direction, so a
                        // round trip through j and b keeps both values.
                        builder.hashAlgorithm = (HashAlgorithm) ProtoEnumMappings.HASH_TYPES.fromProto(format.getParams().getHash());
                        builder.variant = (HmacVariant) ProtoEnumMappings.VARIANTS.fromProto(hmacTemplate.getOutputPrefixType());
                        return builder.build();
                    } catch (com.google.crypto.tink.shaded.protobuf.d0_2 e) {
                        throw new GeneralSecurityException("Parsing HmacParameters failed: ", e);
                    }
                }
                throw new IllegalArgumentException(CommonUtils.appendValue(hmacTemplate, new StringBuilder("Wrong type URL in call to HmacProtoSerialization.parseParameters: ")));
        }
    }

    @Override
    public Object create(DependencyContainer container) {
        int kind = this.type;
        // The container is cast to k0_2 before the switch, so a container of another class fails
        // for every type, the default included.
        k0_2 serialization = (k0_2) container;
        // Types 9 to 13 each pick one FirebaseSessionsRegistrar factory; any other type uses its b
        // method.
        switch (kind) {
            case 9:
                return FirebaseSessionsRegistrar.f(serialization);
            case 10:
                return FirebaseSessionsRegistrar.e(serialization);
            case 11:
                return FirebaseSessionsRegistrar.d(serialization);
            case 12:
                return FirebaseSessionsRegistrar.c(serialization);
            case 13:
                return FirebaseSessionsRegistrar.a(serialization);
            default:
                return FirebaseSessionsRegistrar.b(serialization);
        }
    }

    @Override
    public Object f(BaseKey key) throws GeneralSecurityException {
        // Types 15 and 16 build CMAC MACs, 21 and 22 build HMAC MACs, and every other type treats
        // the key as an r_2 and wraps the primitive it finds with an output prefix.
        switch (this.type) {
            case 15:
                CmacKey cmacKey = (CmacKey) key;
                // Only 32-byte AES-CMAC keys pass; a 16-byte key throws here before any FIPS check
                // runs.
                if (cmacKey.parameters.keySizeBytes == 32) {
                    PlainMac cmacMac = new PlainMac();
                    // The PlainMac is returned only when CommonUtils.isFipsOverrideDisabled(1) is
                    // true; otherwise CMAC is refused.
                    if (CommonUtils.isFipsOverrideDisabled(1)) {
                        return cmacMac;
                    }
                    throw new GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.");
                } else {
                    throw new GeneralSecurityException("AesCmacKey size wrong, must be 32 bytes");
                }
            case 16:
                CmacKey aesCmacKey = (CmacKey) key;
                if (aesCmacKey.parameters.keySizeBytes == 32) {
                    // Unlike type 15, there is no FIPS check here; the checked key itself goes to
                    // KeyedMac.
                    return new KeyedMac(aesCmacKey);
                }
                throw new GeneralSecurityException("AesCmacKey size wrong, must be 32 bytes");
            case 21:
                // The cast only checks that the key is HMAC key data; the PlainMac below is built
                // without the key.
                key = (HmacKeyData) key;
                PlainMac hmacMac = new PlainMac();
                // The PlainMac is returned only when CommonUtils.isConscryptFipsBuild(2) is true;
                // otherwise the method throws.
                if (CommonUtils.isConscryptFipsBuild(2)) {
                    return hmacMac;
                }
                throw new GeneralSecurityException("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
            case 22:
                return new KeyedMac((HmacKeyData) key);
            default:
                r_2 legacyKey = (r_2) key;
                k0_2 serialization = legacyKey.b;
                r_2.e(serialization);
                // The legacy key's type URL, value bytes and key material type are copied into a
                // KeyDataProto, because the primitive lookup below works from those fields.
                KeyDataProtoBuilder keyDataBuilder = KeyDataProto.newBuilder();
                keyDataBuilder.setTypeUrl((String) serialization.b);
                keyDataBuilder.setValue((com.google.crypto.tink.shaded.protobuf.i_2) serialization.d_3);
                keyDataBuilder.setKeyMaterialType((KeyMaterialProto) serialization.e);
                KeyDataProto keyData = (KeyDataProto) keyDataBuilder.b();
                Set registered = PrimitiveLookup.entries;
                // The MacPrimitive is found by the type URL together with the serialized key
                // value, and the requested class MacPrimitive is used for the cast.
                MacPrimitive primitive = (MacPrimitive) PrimitiveLookup.lookupPrimitive(keyData.getTypeUrl(), keyData.getValue(), MacPrimitive.class);
                OutputPrefixProto outputPrefix = (OutputPrefixProto) serialization.f;
                byte[] prefix;
                // Ordinal 1 prefixes with version byte 1, ordinals 2 and 4 with 0, ordinal 3 adds no prefix.
                switch (outputPrefix.ordinal()) {
                    case 1:
                        // For example, with key id 42 the five bytes are 01 00 00 00 2A: the
                        // version byte comes first, then the id as a big-endian int, which is
                        // ByteBuffer's default order.
                        prefix = ByteBuffer.allocate(5).put((byte) 1).putInt(((Integer) legacyKey.b.a).intValue()).array();
                        break;
                    case 2:
                        prefix = ByteBuffer.allocate(5).put((byte) 0).putInt(((Integer) legacyKey.b.a).intValue()).array();
                        break;
                    case 3:
                        // With no prefix, the key id is never read, so this branch does not need
                        // an Integer in the key.
                        prefix = new byte[0];
                        break;
                    case 4:
                        prefix = ByteBuffer.allocate(5).put((byte) 0).putInt(((Integer) legacyKey.b.a).intValue()).array();
                        break;
                    // Ordinal 0, and any ordinal not listed above, ends here as a checked failure.
                    default:
                        throw new GeneralSecurityException("unknown output prefix type");
                }
                // The looked-up primitive is handed on together with both the prefix type and the
                // bytes computed for it.
                return new OutputPrefixedMac(primitive, outputPrefix, prefix);
        }
    }

    @Override
    public BaseKey i(k0_2 serialization) throws GeneralSecurityException {
        // Type 20 parses AES-CMAC keys; every other type parses HMAC keys.
        switch (this.type) {
            case 20:
                AccessToken cmacAccess = AccessToken.GRANTED;
                // This check comes before the try, so its IllegalArgumentException escapes
                // unwrapped; one raised inside the try becomes a GeneralSecurityException.
                if (!((String) serialization.b).equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesCmacProtoSerialization.parseKey");
                }
                try {
                    CmacKeyProto keyProto = CmacKeyProto.parseFrom((com.google.crypto.tink.shaded.protobuf.i_2) serialization.d_3, com.google.crypto.tink.shaded.protobuf.p_2.a());
                    // The version check is inside the try, but GeneralSecurityException is not in
                    // the catch list, so it propagates with its own message.
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    KeyBuilder paramsBuilder = CmacParams.builder();
                    // The key size is taken from the actual length of the stored key bytes, so a
                    // 32-byte value gives keySizeBytes 32 whatever any other field says.
                    paramsBuilder.setKeySizeBytes(keyProto.getKeyValue().size());
                    paramsBuilder.setTagSizeBytes(keyProto.getParams().getTagSize());
                    paramsBuilder.variantOrId = CmacVariants.fromProto((OutputPrefixProto) serialization.f);
                    CmacParams cmacParams = paramsBuilder.buildCmacParams();
                    // The key builder's fields are cleared first and then filled: parameters
                    // first, then the key bytes and the id requirement.
                    KeyBuilder keyBuilder = new KeyBuilder(21);
                    keyBuilder.keyBytes = null;
                    keyBuilder.variantOrId = null;
                    keyBuilder.parameters = cmacParams;
                    // The key bytes are copied into SecretKeyBytes under the GRANTED token; the
                    // Integer in serialization.a then becomes variantOrId.
                    keyBuilder.keyBytes = SecretKeyBytes.copyOf(keyProto.getKeyValue().w(), cmacAccess);
                    keyBuilder.variantOrId = (Integer) serialization.a;
                    return keyBuilder.buildCmacKey();
                } catch (com.google.crypto.tink.shaded.protobuf.d0_2 | IllegalArgumentException e) {
                    throw new GeneralSecurityException("Parsing AesCmacKey failed");
                }
            default:
                AccessToken hmacAccess = AccessToken.GRANTED;
                if (!((String) serialization.b).equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
                }
                try {
                    // The steps match the CMAC branch, except that the hash type is also mapped
                    // from the key's params through HASH_TYPES.
                    HmacKeyProto keyProto = HmacKeyProto.parseFrom((com.google.crypto.tink.shaded.protobuf.i_2) serialization.d_3, com.google.crypto.tink.shaded.protobuf.p_2.a());
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    HmacParamsBuilder paramsBuilder = HmacParams.builder();
                    paramsBuilder.keySizeBytes = keyProto.getKeyValue().size();
                    paramsBuilder.tagSizeBytes = keyProto.getParams().getTagSize();
                    paramsBuilder.hashAlgorithm = (HashAlgorithm) ProtoEnumMappings.HASH_TYPES.fromProto(keyProto.getParams().getHash());
                    paramsBuilder.variant = (HmacVariant) ProtoEnumMappings.VARIANTS.fromProto((OutputPrefixProto) serialization.f);
                    HmacParams hmacParams = paramsBuilder.build();
                    KeyBuilder keyBuilder = new KeyBuilder(23);
                    keyBuilder.keyBytes = null;
                    keyBuilder.variantOrId = null;
                    keyBuilder.parameters = hmacParams;
                    keyBuilder.keyBytes = SecretKeyBytes.copyOf(keyProto.getKeyValue().w(), hmacAccess);
                    keyBuilder.variantOrId = (Integer) serialization.a;
                    return keyBuilder.buildHmacKey();
                } catch (com.google.crypto.tink.shaded.protobuf.d0_2 | IllegalArgumentException e) {
                    // As in the CMAC branch, the original exception is not kept as the cause.
                    throw new GeneralSecurityException("Parsing HmacKey failed");
                }
        }
    }

    @Override
    public void invoke(Object obj) {
        // The cast comes before the switch, so a non-EventDispatcher argument fails for every
        // type; each branch then only calls getClass, which throws on null.
        EventDispatcher eventDispatcher = (EventDispatcher) obj;
        switch (this.type) {
            case 0:
                eventDispatcher.getClass();
                break;
            case 1:
                eventDispatcher.getClass();
                break;
            case 2:
                eventDispatcher.getClass();
                break;
            case 3:
                eventDispatcher.getClass();
                break;
            case 4:
                eventDispatcher.getClass();
                break;
            case 5:
                eventDispatcher.getClass();
                break;
            case 6:
                eventDispatcher.getClass();
                break;
            case 7:
                eventDispatcher.getClass();
                break;
            default:
                eventDispatcher.getClass();
                break;
        }
    }

    @Override
    public l0_2 j(KeyParams parameters) throws GeneralSecurityException {
        // Type 17 builds an AES-CMAC template; every other type builds an HMAC template.
        switch (this.type) {
            case 17:
                CmacParams cmacParams = (CmacParams) parameters;
                KeyTemplateProtoBuilder cmacTemplateBuilder = KeyTemplateProto.newBuilder();
                cmacTemplateBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.AesCmacKey");
                v_2 cmacFormatBuilder = CmacFormatProto.newBuilder();
                v_2 cmacParamsBuilder = CmacParamsProto.newBuilder();
                int tagSize = cmacParams.tagSizeBytes;
                cmacParamsBuilder.e();
                // The tag size goes into a params message, which is then nested inside the format
                // message together with the key size.
                CmacParamsProto.setTagSize((CmacParamsProto) cmacParamsBuilder.b, tagSize);
                CmacParamsProto cmacParamsProto = (CmacParamsProto) cmacParamsBuilder.b();
                cmacFormatBuilder.e();
                CmacFormatProto.setParams((CmacFormatProto) cmacFormatBuilder.b, cmacParamsProto);
                cmacFormatBuilder.e();
                CmacFormatProto.setKeySize((CmacFormatProto) cmacFormatBuilder.b, cmacParams.keySizeBytes);
                // The bytes stored as the template value are what b later parses with
                // CmacFormatProto.parseFrom, so the fields written here (key size, tag size,
                // output prefix) must match what b reads.
                cmacTemplateBuilder.setValue(((CmacFormatProto) cmacFormatBuilder.b()).f());
                cmacTemplateBuilder.setOutputPrefixType(CmacVariants.toProto(cmacParams.variant));
                return l0_2.b((KeyTemplateProto) cmacTemplateBuilder.b());
            default:
                HmacParams hmacParams = (HmacParams) parameters;
                KeyTemplateProtoBuilder hmacTemplateBuilder = KeyTemplateProto.newBuilder();
                hmacTemplateBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.HmacKey");
                v_2 hmacFormatBuilder = HmacFormatProto.newBuilder();
                v_2 hmacParamsBuilder = HmacParamsProto.newBuilder();
                int hmacTagSize = hmacParams.tagSizeBytes;
                hmacParamsBuilder.e();
                HmacParamsProto.setTagSize((HmacParamsProto) hmacParamsBuilder.b, hmacTagSize);
                // The hash algorithm and variant are mapped with the same ProtoEnumMappings tables
                // that b uses to read them back.
                HashTypeProto hashType = (HashTypeProto) ProtoEnumMappings.HASH_TYPES.toProto(hmacParams.hashAlgorithm);
                hmacParamsBuilder.e();
                HmacParamsProto.setHash((HmacParamsProto) hmacParamsBuilder.b, hashType);
                hmacFormatBuilder.e();
                HmacFormatProto.setParams((HmacFormatProto) hmacFormatBuilder.b, (HmacParamsProto) hmacParamsBuilder.b());
                hmacFormatBuilder.e();
                HmacFormatProto.setKeySize((HmacFormatProto) hmacFormatBuilder.b, hmacParams.keySizeBytes);
                hmacTemplateBuilder.setValue(((HmacFormatProto) hmacFormatBuilder.b()).f());
                hmacTemplateBuilder.setOutputPrefixType((OutputPrefixProto) ProtoEnumMappings.VARIANTS.toProto(hmacParams.variant));
                return l0_2.b((KeyTemplateProto) hmacTemplateBuilder.b());
        }
    }

    @Override
    public k0_2 k(BaseKey key) throws GeneralSecurityException {
        // Type 19 serializes AES-CMAC keys; every other type serializes HMAC keys.
        switch (this.type) {
            case 19:
                AccessToken cmacAccess = AccessToken.GRANTED;
                CmacKey cmacKey = (CmacKey) key;
                v_2 cmacKeyBuilder = CmacKeyProto.newBuilder();
                v_2 cmacParamsBuilder = CmacParamsProto.newBuilder();
                int tagSize = cmacKey.parameters.tagSizeBytes;
                cmacParamsBuilder.e();
                CmacParamsProto.setTagSize((CmacParamsProto) cmacParamsBuilder.b, tagSize);
                CmacParamsProto cmacParamsProto = (CmacParamsProto) cmacParamsBuilder.b();
                cmacKeyBuilder.e();
                CmacKeyProto.setParams((CmacKeyProto) cmacKeyBuilder.b, cmacParamsProto);
                // The raw key bytes are exported under the GRANTED token and wrapped in a protobuf
                // byte string covering the whole array, from offset 0 to its length.
                byte[] cmacKeyBytes = cmacKey.keyBytes.toByteArray(cmacAccess);
                com.google.crypto.tink.shaded.protobuf.h_2 cmacKeyValue = com.google.crypto.tink.shaded.protobuf.i_2.n(0, cmacKeyBytes.length, cmacKeyBytes);
                cmacKeyBuilder.e();
                CmacKeyProto.setKeyValue((CmacKeyProto) cmacKeyBuilder.b, cmacKeyValue);
                // The key material type is always SYMMETRIC, and the key's idRequirement is
                // carried into the serialization, where i reads it back as variantOrId.
                return k0_2.z("type.googleapis.com/google.crypto.tink.AesCmacKey", ((CmacKeyProto) cmacKeyBuilder.b()).f(), KeyMaterialProto.SYMMETRIC, CmacVariants.toProto(cmacKey.parameters.variant), cmacKey.idRequirement);
            default:
                AccessToken hmacAccess = AccessToken.GRANTED;
                HmacKeyData hmacKey = (HmacKeyData) key;
                v_2 hmacKeyBuilder = HmacKeyProto.newBuilder();
                v_2 hmacParamsBuilder = HmacParamsProto.newBuilder();
                int hmacTagSize = hmacKey.parameters.tagSizeBytes;
                hmacParamsBuilder.e();
                HmacParamsProto.setTagSize((HmacParamsProto) hmacParamsBuilder.b, hmacTagSize);
                HmacParams hmacParams = hmacKey.parameters;
                // Unlike the CMAC branch, the HMAC params also carry the hash type, which i maps
                // back through HASH_TYPES.
                HashTypeProto hashType = (HashTypeProto) ProtoEnumMappings.HASH_TYPES.toProto(hmacParams.hashAlgorithm);
                hmacParamsBuilder.e();
                HmacParamsProto.setHash((HmacParamsProto) hmacParamsBuilder.b, hashType);
                hmacKeyBuilder.e();
                HmacKeyProto.setParams((HmacKeyProto) hmacKeyBuilder.b, (HmacParamsProto) hmacParamsBuilder.b());
                byte[] hmacKeyBytes = hmacKey.keyBytes.toByteArray(hmacAccess);
                com.google.crypto.tink.shaded.protobuf.h_2 hmacKeyValue = com.google.crypto.tink.shaded.protobuf.i_2.n(0, hmacKeyBytes.length, hmacKeyBytes);
                hmacKeyBuilder.e();
                HmacKeyProto.setKeyValue((HmacKeyProto) hmacKeyBuilder.b, hmacKeyValue);
                // The type URL written here is the exact string i requires, so a key written by k
                // can be read back by i.
                return k0_2.z("type.googleapis.com/google.crypto.tink.HmacKey", ((HmacKeyProto) hmacKeyBuilder.b()).f(), KeyMaterialProto.SYMMETRIC, (OutputPrefixProto) ProtoEnumMappings.VARIANTS.toProto(hmacParams.variant), hmacKey.idRequirement);
        }
    }

    @Override
    public void log(String str) {
        // Each log line goes unchanged to ApiService.a_2.a.
        ApiService.a_2.a(str);
    }

    /**
     * Read by every switch in the class, but its meaning depends on the method: 18 selects CMAC in
     * b, yet falls to the default legacy branch in f.
     */
    public final int type;
}
