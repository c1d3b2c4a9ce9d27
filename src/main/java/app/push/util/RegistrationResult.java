/*
 * Holds one registration reply as a record of numbered fields and moves it to and from a
 * Thrift-style Protocol. read fills the public fields from the stream, and write sends them back
 * in field-id order. Both paths check that id and appId are non-null, and read also refuses data
 * without errorCode. An object field counts as present when it is non-null. The five int and long
 * fields count as present only through bits in __isset_bit_vector, which the mark* methods set.
 * compareFields, matches, toString and write all walk the fields in the same order and use the
 * same presence tests, so a field added in one place must be added in all of them.
 */
package app.push.util;

import java.io.Serializable;
import java.util.BitSet;

public class RegistrationResult implements PushStruct, Serializable, Cloneable {
    /**
     * Descriptors handed to writeStructBegin and writeFieldBegin. Each field descriptor pairs a
     * wire type code with a field id, and all are assigned in the static block at the end of the
     * class.
     */
    private static final StructDescriptor STRUCT_DESC;
    private static final ThriftField DEBUG_FIELD_DESC;
    private static final ThriftField TARGET_FIELD_DESC;
    private static final ThriftField ID_FIELD_DESC;
    private static final ThriftField APP_ID_FIELD_DESC;
    private static final ThriftField ERROR_CODE_FIELD_DESC;
    private static final ThriftField REASON_FIELD_DESC;
    private static final ThriftField REG_ID_FIELD_DESC;
    private static final ThriftField REG_SECRET_FIELD_DESC;
    private static final ThriftField PACKAGE_NAME_FIELD_DESC;
    private static final ThriftField REGISTERED_AT_FIELD_DESC;
    private static final ThriftField ALIAS_NAME_FIELD_DESC;
    private static final ThriftField CLIENT_ID_FIELD_DESC;
    private static final ThriftField COST_TIME_FIELD_DESC;
    private static final ThriftField APP_VERSION_FIELD_DESC;
    private static final ThriftField PUSH_SDK_VERSION_CODE_FIELD_DESC;
    private static final ThriftField HYBRID_PUSH_ENDPOINT_FIELD_DESC;
    private static final ThriftField APP_VERSION_CODE_FIELD_DESC;
    private static final ThriftField REGION_FIELD_DESC;
    // Presence bits: 0 errorCode, 1 registeredAt, 2 costTime, 3 pushSdkVersionCode, 4 appVersionCode
    private BitSet __isset_bit_vector = new BitSet(5);
    /**
     * The fields are public and may be assigned directly. For String and Target fields, null means
     * absent. For the int and long fields, the value alone says nothing about presence, so code
     * that assigns one must also call the matching mark method, or write, matches and toString
     * will ignore it.
     */
    public String aliasName;
    public String appId;
    public int appVersionCode;
    public String appVersion;
    public String clientId;
    public long costTime;
    /**
     * Field 6 is required on input: read throws unless it arrived. write emits it whatever its
     * presence bit says.
     */
    public long errorCode;
    public String debug;
    public String hybridPushEndpoint;
    /**
     * id and appId are the two fields validate insists on. write refuses to start without them,
     * and read refuses to finish without them.
     */
    public String id;
    public String packageName;
    public String reason;
    public String regId;
    public String regSecret;
    public long registeredAt;
    /**
     * Nested struct that read builds through Target.read and write emits through target.write.
     * compareFields orders it with CompareUtils and matches tests it with isEqualTo.
     */
    public Target target;
    public int pushSdkVersionCode;
    public String region;

    /**
     * Orders two results field by field, in ascending field id, and returns at the first
     * difference. For each field, presence decides first, because Boolean false sorts before true,
     * so an absent field sorts before a present one. Only when both sides have the field are the
     * values compared. Example: this has debug "x" and the other has no debug.
     * Boolean.TRUE.compareTo(FALSE) gives 1, so this sorts after the other, whatever the later
     * fields hold. A null typedOther throws NullPointerException at getClass.
     */
    public int compareFields(RegistrationResult typedOther) {
        int lastComparison = 0;
        // When typedOther's runtime class is a subclass, its fields are not examined at all. The
        // order then comes only from comparing the two class names as strings.
        if (!RegistrationResult.class.equals(typedOther.getClass())) {
            return RegistrationResult.class.getName().compareTo(typedOther.getClass().getName());
        }
        // Presence is compared before value, so a null field is never passed to
        // CompareUtils.compare.
        lastComparison = Boolean.valueOf(hasDebug()).compareTo(typedOther.hasDebug());
        if (lastComparison != 0) {
            return lastComparison;
        }
        // The assignment inside the condition stores the value result, and it is returned only
        // when non-zero. If both sides lack debug, the value step is skipped and lastComparison
        // stays 0 from the presence step.
        if (hasDebug() && (lastComparison = CompareUtils.compare(this.debug, typedOther.debug)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(hasTarget()).compareTo(typedOther.hasTarget());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasTarget() && (lastComparison = CompareUtils.compare(this.target, typedOther.target)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(hasId()).compareTo(typedOther.hasId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasId() && (lastComparison = CompareUtils.compare(this.id, typedOther.id)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(hasAppId()).compareTo(typedOther.hasAppId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasAppId() && (lastComparison = CompareUtils.compare(this.appId, typedOther.appId)) != 0) {
            return lastComparison;
        }
        // errorCode, registeredAt, costTime, pushSdkVersionCode and appVersionCode use their bits
        // instead of a null test. So a field whose bit is clear takes no part in the order, even
        // if its stored number differs.
        lastComparison = Boolean.valueOf(isErrorCodeSet()).compareTo(typedOther.isErrorCodeSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isErrorCodeSet() && (lastComparison = CompareUtils.compare(this.errorCode, typedOther.errorCode)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(hasReason()).compareTo(typedOther.hasReason());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasReason() && (lastComparison = CompareUtils.compare(this.reason, typedOther.reason)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(hasRegId()).compareTo(typedOther.hasRegId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasRegId() && (lastComparison = CompareUtils.compare(this.regId, typedOther.regId)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(hasRegSecret()).compareTo(typedOther.hasRegSecret());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasRegSecret() && (lastComparison = CompareUtils.compare(this.regSecret, typedOther.regSecret)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(hasPackageName()).compareTo(typedOther.hasPackageName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasPackageName() && (lastComparison = CompareUtils.compare(this.packageName, typedOther.packageName)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isRegisteredAtSet()).compareTo(typedOther.isRegisteredAtSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isRegisteredAtSet() && (lastComparison = CompareUtils.compare(this.registeredAt, typedOther.registeredAt)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(hasAliasName()).compareTo(typedOther.hasAliasName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasAliasName() && (lastComparison = CompareUtils.compare(this.aliasName, typedOther.aliasName)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(hasClientId()).compareTo(typedOther.hasClientId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasClientId() && (lastComparison = CompareUtils.compare(this.clientId, typedOther.clientId)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isCostTimeSet()).compareTo(typedOther.isCostTimeSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isCostTimeSet() && (lastComparison = CompareUtils.compare(this.costTime, typedOther.costTime)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(hasAppVersion()).compareTo(typedOther.hasAppVersion());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasAppVersion() && (lastComparison = CompareUtils.compare(this.appVersion, typedOther.appVersion)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isPushSdkVersionCodeSet()).compareTo(typedOther.isPushSdkVersionCodeSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isPushSdkVersionCodeSet() && (lastComparison = CompareUtils.compare(this.pushSdkVersionCode, typedOther.pushSdkVersionCode)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(hasHybridPushEndpoint()).compareTo(typedOther.hasHybridPushEndpoint());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasHybridPushEndpoint() && (lastComparison = CompareUtils.compare(this.hybridPushEndpoint, typedOther.hybridPushEndpoint)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isAppVersionCodeSet()).compareTo(typedOther.isAppVersionCodeSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isAppVersionCodeSet() && (lastComparison = CompareUtils.compare(this.appVersionCode, typedOther.appVersionCode)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(hasRegion()).compareTo(typedOther.hasRegion());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (hasRegion() && (lastComparison = CompareUtils.compare(this.region, typedOther.region)) != 0) {
            return lastComparison;
        }
        // Every present field matched and every absent field was absent on both sides. Field 5 has
        // no member here, so nothing is compared for it.
        return 0;
    }

    /**
     * Equality test behind equals. For each field, both sides must agree on presence, and when
     * both have it, on value. Example: one side has regId "r1" and the other has regId null. The
     * presence flags differ, so the result is false before any equals call.
     */
    public boolean matches(RegistrationResult obj) {
        if (obj == null) {
            return false;
        }

        boolean this_present_debug = hasDebug();
        boolean that_present_debug = obj.hasDebug();
        if (this_present_debug || that_present_debug) {
            if (!this_present_debug || !that_present_debug) {
                return false;
            }

            // Reached only when both sides have debug, so debug is non-null here. Object values
            // compare through String.equals, or isEqualTo for target.
            if (!debug.equals(obj.debug)) {
                return false;
            }
        }
        boolean this_present_target = hasTarget();
        boolean that_present_target = obj.hasTarget();
        if (this_present_target || that_present_target) {
            if (!this_present_target || !that_present_target) {
                return false;
            }

            if (!target.isEqualTo(obj.target)) {
                return false;
            }
        }
        boolean this_present_id = hasId();
        boolean that_present_id = obj.hasId();
        if (this_present_id || that_present_id) {
            if (!this_present_id || !that_present_id) {
                return false;
            }

            if (!id.equals(obj.id)) {
                return false;
            }
        }
        boolean this_present_appId = hasAppId();
        boolean that_present_appId = obj.hasAppId();
        if (this_present_appId || that_present_appId) {
            if (!this_present_appId || !that_present_appId) {
                return false;
            }

            if (!appId.equals(obj.appId)) {
                return false;
            }
        }
        // errorCode is the one field compared by raw value with no presence check. Two instances
        // with errorCode 0 are equal here even if only one has its bit set.
        if (errorCode != obj.errorCode) {
            return false;
        }
        boolean this_present_reason = hasReason();
        boolean that_present_reason = obj.hasReason();
        if (this_present_reason || that_present_reason) {
            if (!this_present_reason || !that_present_reason) {
                return false;
            }

            if (!reason.equals(obj.reason)) {
                return false;
            }
        }
        boolean this_present_regId = hasRegId();
        boolean that_present_regId = obj.hasRegId();
        if (this_present_regId || that_present_regId) {
            if (!this_present_regId || !that_present_regId) {
                return false;
            }

            if (!regId.equals(obj.regId)) {
                return false;
            }
        }
        boolean this_present_regSecret = hasRegSecret();
        boolean that_present_regSecret = obj.hasRegSecret();
        if (this_present_regSecret || that_present_regSecret) {
            if (!this_present_regSecret || !that_present_regSecret) {
                return false;
            }

            if (!regSecret.equals(obj.regSecret)) {
                return false;
            }
        }
        boolean this_present_packageName = hasPackageName();
        boolean that_present_packageName = obj.hasPackageName();
        if (this_present_packageName || that_present_packageName) {
            if (!this_present_packageName || !that_present_packageName) {
                return false;
            }

            if (!packageName.equals(obj.packageName)) {
                return false;
            }
        }
        // Primitive fields follow their bits. Two instances with registeredAt bits clear count as
        // equal even if one stores 5 and the other 0, because the value comparison is skipped.
        boolean this_present_registeredAt = isRegisteredAtSet();
        boolean that_present_registeredAt = obj.isRegisteredAtSet();
        if (this_present_registeredAt || that_present_registeredAt) {
            if (!this_present_registeredAt || !that_present_registeredAt) {
                return false;
            }

            if (registeredAt != obj.registeredAt) {
                return false;
            }
        }
        boolean this_present_aliasName = hasAliasName();
        boolean that_present_aliasName = obj.hasAliasName();
        if (this_present_aliasName || that_present_aliasName) {
            if (!this_present_aliasName || !that_present_aliasName) {
                return false;
            }

            if (!aliasName.equals(obj.aliasName)) {
                return false;
            }
        }
        boolean this_present_clientId = hasClientId();
        boolean that_present_clientId = obj.hasClientId();
        if (this_present_clientId || that_present_clientId) {
            if (!this_present_clientId || !that_present_clientId) {
                return false;
            }

            if (!clientId.equals(obj.clientId)) {
                return false;
            }
        }
        boolean this_present_costTime = isCostTimeSet();
        boolean that_present_costTime = obj.isCostTimeSet();
        if (this_present_costTime || that_present_costTime) {
            if (!this_present_costTime || !that_present_costTime) {
                return false;
            }

            if (costTime != obj.costTime) {
                return false;
            }
        }
        boolean this_present_appVersion = hasAppVersion();
        boolean that_present_appVersion = obj.hasAppVersion();
        if (this_present_appVersion || that_present_appVersion) {
            if (!this_present_appVersion || !that_present_appVersion) {
                return false;
            }

            if (!appVersion.equals(obj.appVersion)) {
                return false;
            }
        }
        boolean this_present_pushSdkVersionCode = isPushSdkVersionCodeSet();
        boolean that_present_pushSdkVersionCode = obj.isPushSdkVersionCodeSet();
        if (this_present_pushSdkVersionCode || that_present_pushSdkVersionCode) {
            if (!this_present_pushSdkVersionCode || !that_present_pushSdkVersionCode) {
                return false;
            }

            if (pushSdkVersionCode != obj.pushSdkVersionCode) {
                return false;
            }
        }
        boolean this_present_hybridPushEndpoint = hasHybridPushEndpoint();
        boolean that_present_hybridPushEndpoint = obj.hasHybridPushEndpoint();
        if (this_present_hybridPushEndpoint || that_present_hybridPushEndpoint) {
            if (!this_present_hybridPushEndpoint || !that_present_hybridPushEndpoint) {
                return false;
            }

            if (!hybridPushEndpoint.equals(obj.hybridPushEndpoint)) {
                return false;
            }
        }
        boolean this_present_appVersionCode = isAppVersionCodeSet();
        boolean that_present_appVersionCode = obj.isAppVersionCodeSet();
        if (this_present_appVersionCode || that_present_appVersionCode) {
            if (!this_present_appVersionCode || !that_present_appVersionCode) {
                return false;
            }

            if (appVersionCode != obj.appVersionCode) {
                return false;
            }
        }
        boolean this_present_region = hasRegion();
        boolean that_present_region = obj.hasRegion();
        if (this_present_region || that_present_region) {
            if (!this_present_region || !that_present_region) {
                return false;
            }

            if (!region.equals(obj.region)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Every instance gets the same hash code. That keeps hashCode consistent with equals,
        // whatever the field values.
        return 0;
    }

    @Override
    public void write(Protocol oprot) throws ThriftException {
        // Runs before any output, so a null id or appId throws MissingFieldException before
        // writeStructBegin puts anything on the protocol.
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        // For String and Target fields, both tests are null checks, so a null field is simply left
        // out of the output.
        if (debug != null && hasDebug()) {
            oprot.writeFieldBegin(DEBUG_FIELD_DESC);
            oprot.writeString(debug);
            oprot.writeFieldEnd();
        }
        if (target != null && hasTarget()) {
            oprot.writeFieldBegin(TARGET_FIELD_DESC);
            target.write(oprot);
            oprot.writeFieldEnd();
        }
        // id and appId need only the null test: validate has already thrown if either was null, so
        // both are always written.
        if (id != null) {
            oprot.writeFieldBegin(ID_FIELD_DESC);
            oprot.writeString(id);
            oprot.writeFieldEnd();
        }
        if (appId != null) {
            oprot.writeFieldBegin(APP_ID_FIELD_DESC);
            oprot.writeString(appId);
            oprot.writeFieldEnd();
        }
        // errorCode goes out unconditionally, as field 6 with type code 10, the i64 type. An
        // instance whose errorCode was never set writes the default 0.
        oprot.writeFieldBegin(ERROR_CODE_FIELD_DESC);
        oprot.writeI64(errorCode);
        oprot.writeFieldEnd();
        if (reason != null && hasReason()) {
            oprot.writeFieldBegin(REASON_FIELD_DESC);
            oprot.writeString(reason);
            oprot.writeFieldEnd();
        }
        if (regId != null && hasRegId()) {
            oprot.writeFieldBegin(REG_ID_FIELD_DESC);
            oprot.writeString(regId);
            oprot.writeFieldEnd();
        }
        if (regSecret != null && hasRegSecret()) {
            oprot.writeFieldBegin(REG_SECRET_FIELD_DESC);
            oprot.writeString(regSecret);
            oprot.writeFieldEnd();
        }
        if (packageName != null && hasPackageName()) {
            oprot.writeFieldBegin(PACKAGE_NAME_FIELD_DESC);
            oprot.writeString(packageName);
            oprot.writeFieldEnd();
        }
        // Primitive fields are written only when their bit is set. After
        // markRegisteredAtSet(false), registeredAt is left out even though the long still holds
        // its old value.
        if (isRegisteredAtSet()) {
            oprot.writeFieldBegin(REGISTERED_AT_FIELD_DESC);
            oprot.writeI64(registeredAt);
            oprot.writeFieldEnd();
        }
        if (aliasName != null && hasAliasName()) {
            oprot.writeFieldBegin(ALIAS_NAME_FIELD_DESC);
            oprot.writeString(aliasName);
            oprot.writeFieldEnd();
        }
        if (clientId != null && hasClientId()) {
            oprot.writeFieldBegin(CLIENT_ID_FIELD_DESC);
            oprot.writeString(clientId);
            oprot.writeFieldEnd();
        }
        if (isCostTimeSet()) {
            oprot.writeFieldBegin(COST_TIME_FIELD_DESC);
            oprot.writeI64(costTime);
            oprot.writeFieldEnd();
        }
        if (appVersion != null && hasAppVersion()) {
            oprot.writeFieldBegin(APP_VERSION_FIELD_DESC);
            oprot.writeString(appVersion);
            oprot.writeFieldEnd();
        }
        if (isPushSdkVersionCodeSet()) {
            oprot.writeFieldBegin(PUSH_SDK_VERSION_CODE_FIELD_DESC);
            // The two int fields use writeI32 and type code 8, matching their descriptors. The
            // long fields use writeI64 and type code 10.
            oprot.writeI32(pushSdkVersionCode);
            oprot.writeFieldEnd();
        }
        if (hybridPushEndpoint != null && hasHybridPushEndpoint()) {
            oprot.writeFieldBegin(HYBRID_PUSH_ENDPOINT_FIELD_DESC);
            oprot.writeString(hybridPushEndpoint);
            oprot.writeFieldEnd();
        }
        if (isAppVersionCodeSet()) {
            oprot.writeFieldBegin(APP_VERSION_CODE_FIELD_DESC);
            oprot.writeI32(appVersionCode);
            oprot.writeFieldEnd();
        }
        if (region != null && hasRegion()) {
            oprot.writeFieldBegin(REGION_FIELD_DESC);
            oprot.writeString(region);
            oprot.writeFieldEnd();
        }
        // The stop marker tells a reader that the field list is over. read's loop ends when it
        // sees this marker, type 0.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public void read(Protocol iprot) throws ThriftException {
        // Reads fields until the stop marker. It fills only the fields that arrive, so fields
        // missing from the input keep whatever values and bits they held before the call. Fields
        // may come in any order, and a field id seen twice keeps its last value.
        iprot.readStructBegin();
        while (true) {
            ThriftField field = iprot.readFieldBegin();
            // Type 0 is the stop marker that write emits. Only here does the loop end normally,
            // after the required checks pass.
            if (field.type == 0) {
                iprot.readStructEnd();
                // errorCode is tracked by its bit, so the check uses isErrorCodeSet. The bit is
                // set only by case 6 below, or by an earlier markErrorCodeSet on this instance.
                if (!isErrorCodeSet()) {
                    // The message embeds toString, so it shows the fields read up to this point.
                    throw new MissingFieldException((new StringBuilder()).append("Required field \'errorCode\' was not found in serialized data! Struct: ").append(toString()).toString());
                } else {
                    // After errorCode, validate checks id and appId. A stream without field 3 or
                    // field 4 is rejected here, unless this instance already held them.
                    validate();
                    return;
                }
            }
            // Each case accepts a field only with its expected wire type: 11 for strings, 12 for
            // the nested struct, 10 for longs and 8 for ints. A mismatched type is skipped rather
            // than rejected, so the field keeps its previous value.
            switch (field.fieldId) {
                case 1:
                    if (field.type != 11) {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        debug = iprot.readString();
                        break;
                    }
                case 2:
                    if (field.type != 12) {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        // A fresh Target replaces any earlier one, so nothing from a previous read
                        // leaks into the nested struct.
                        target = new Target();
                        target.read(iprot);
                        break;
                    }
                case 3:
                    if (field.type != 11) {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        id = iprot.readString();
                        break;
                    }
                case 4:
                    if (field.type != 11) {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        appId = iprot.readString();
                        break;
                    }
                case 6:
                    if (field.type != 10) {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        errorCode = iprot.readI64();
                        // The bit must be set together with the value. Without it, the check after
                        // the stop marker would throw even though errorCode was read.
                        markErrorCodeSet(true);
                        break;
                    }
                case 7:
                    if (field.type != 11) {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        reason = iprot.readString();
                        break;
                    }
                case 8:
                    if (field.type != 11) {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        regId = iprot.readString();
                        break;
                    }
                case 9:
                    if (field.type != 11) {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        regSecret = iprot.readString();
                        break;
                    }
                case 10:
                    if (field.type != 11) {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        packageName = iprot.readString();
                        break;
                    }
                case 11:
                    if (field.type != 10) {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        registeredAt = iprot.readI64();
                        // Setting this bit is what makes write and toString include registeredAt
                        // later. Reading the value alone would leave it hidden.
                        markRegisteredAtSet(true);
                        break;
                    }
                case 12:
                    if (field.type != 11) {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        aliasName = iprot.readString();
                        break;
                    }
                case 13:
                    if (field.type != 11) {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        clientId = iprot.readString();
                        break;
                    }
                case 14:
                    if (field.type != 10) {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        costTime = iprot.readI64();
                        markCostTimeSet(true);
                        break;
                    }
                case 15:
                    if (field.type != 11) {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        appVersion = iprot.readString();
                        break;
                    }
                case 16:
                    if (field.type != 8) {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        pushSdkVersionCode = iprot.readI32();
                        markPushSdkVersionCodeSet(true);
                        break;
                    }
                case 17:
                    if (field.type != 11) {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        hybridPushEndpoint = iprot.readString();
                        break;
                    }
                case 18:
                    if (field.type != 8) {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        appVersionCode = iprot.readI32();
                        markAppVersionCodeSet(true);
                        break;
                    }
                case 19:
                    if (field.type != 11) {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        region = iprot.readString();
                        break;
                    }
                // Any field id without a case is skipped, so newer senders can add fields without
                // breaking this reader. That includes id 5, which this class does not define.
                default:
                    ProtocolUtil.skip(iprot, field.type);
                    break;
            }
            // Closes each field, whether it was read or skipped, before the next readFieldBegin.
            iprot.readFieldEnd();
        }
    }

    /**
     * Checks only id and appId. errorCode is checked separately in read and is not required by
     * write.
     */
    public void validate() throws MissingFieldException {
        if (id == null) {
            // Building the message calls toString, which always prints id and appId, so the null
            // value shows up in the text.
            throw new MissingFieldException("Required field 'id' was not present! Struct: " + toString());
        }
        if (appId == null) {
            throw new MissingFieldException("Required field 'appId' was not present! Struct: " + toString());
        }
    }

    public long getErrorCode() {
        return this.errorCode;
    }

    public String getId() {
        return this.id;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public boolean hasDebug() {
        return this.debug != null;
    }

    public boolean hasTarget() {
        return this.target != null;
    }

    /**
     * Passing false clears the bit, so write, matches and toString ignore registeredAt while the
     * stored long stays the same.
     */
    public void markRegisteredAtSet(boolean value) {
        this.__isset_bit_vector.set(1, value);
    }

    public boolean hasId() {
        return this.id != null;
    }

    public boolean hasAppId() {
        return this.appId != null;
    }

    /**
     * Bit 0 is set by read when field 6 arrives, or by markErrorCodeSet. Assigning errorCode
     * directly does not set it.
     */
    public boolean isErrorCodeSet() {
        return this.__isset_bit_vector.get(0);
    }

    public boolean hasReason() {
        return this.reason != null;
    }

    public boolean hasRegId() {
        return this.regId != null;
    }

    public boolean hasRegSecret() {
        return this.regSecret != null;
    }

    public boolean isRegisteredAtSet() {
        return this.__isset_bit_vector.get(1);
    }

    public boolean hasPackageName() {
        return this.packageName != null;
    }

    public boolean hasAliasName() {
        return this.aliasName != null;
    }

    public boolean hasClientId() {
        return this.clientId != null;
    }

    public boolean hasAppVersion() {
        return this.appVersion != null;
    }

    public boolean isPushSdkVersionCodeSet() {
        return this.__isset_bit_vector.get(3);
    }

    public boolean hasHybridPushEndpoint() {
        return this.hybridPushEndpoint != null;
    }

    public boolean isAppVersionCodeSet() {
        return this.__isset_bit_vector.get(4);
    }

    public boolean hasRegion() {
        return this.region != null;
    }

    /**
     * Assigning errorCode directly does not set this bit. Callers building an instance by hand
     * must mark it, or the result cannot pass read's required check on the receiving side.
     */
    public void markErrorCodeSet(boolean value) {
        this.__isset_bit_vector.set(0, value);
    }

    public void markCostTimeSet(boolean value) {
        this.__isset_bit_vector.set(2, value);
    }

    public boolean isCostTimeSet() {
        return this.__isset_bit_vector.get(2);
    }

    public void markPushSdkVersionCodeSet(boolean value) {
        this.__isset_bit_vector.set(3, value);
    }

    public void markAppVersionCodeSet(boolean value) {
        this.__isset_bit_vector.set(4, value);
    }

    @Override
    public int compareTo(Object typedOther) {
        // The cast throws ClassCastException for any non-RegistrationResult argument. A null
        // argument passes the cast and then fails with NullPointerException inside compareFields.
        return compareFields((RegistrationResult) typedOther);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // instanceof accepts subclasses, so a subclass instance compares equal when its fields
        // defined here match.
        return !(obj instanceof RegistrationResult) ? false : matches((RegistrationResult) obj);
    }

    @Override
    public String toString() {
        // Builds a one-line text of the fields. It is also used inside the exception messages from
        // read and validate.
        StringBuilder sb = new StringBuilder("XmPushActionRegistrationResult(");
        boolean first = true;
        // Optional fields appear only when present. The first flag keeps a leading ", " out when
        // debug and target are both absent.
        if (hasDebug()) {
            sb.append("debug:");
            if (this.debug == null) {
                sb.append("null");
            } else {
                sb.append(this.debug);
            }
            first = false;
        }
        if (hasTarget()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("target:");
            if (this.target == null) {
                sb.append("null");
            } else {
                sb.append(this.target);
            }
            first = false;
        }
        // id, appId and errorCode are printed every time, with null or 0 shown as such. Example:
        // with only id "a" and appId "b" set, the text ends "(id:a, appId:b, errorCode:0)".
        if (!first) {
            sb.append(", ");
        }
        sb.append("id:");
        if (this.id == null) {
            sb.append("null");
        } else {
            sb.append(this.id);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("appId:");
        if (this.appId == null) {
            sb.append("null");
        } else {
            sb.append(this.appId);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("errorCode:");
        sb.append(this.errorCode);
        first = false;
        if (hasReason()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("reason:");
            if (this.reason == null) {
                sb.append("null");
            } else {
                sb.append(this.reason);
            }
            first = false;
        }
        if (hasRegId()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("regId:");
            if (this.regId == null) {
                sb.append("null");
            } else {
                sb.append(this.regId);
            }
            first = false;
        }
        // regSecret is printed in full whenever it is non-null, so it appears in every string from
        // toString, including exception messages.
        if (hasRegSecret()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("regSecret:");
            if (this.regSecret == null) {
                sb.append("null");
            } else {
                sb.append(this.regSecret);
            }
            first = false;
        }
        if (hasPackageName()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("packageName:");
            if (this.packageName == null) {
                sb.append("null");
            } else {
                sb.append(this.packageName);
            }
            first = false;
        }
        // Primitive fields follow their bits here too. An unset costTime is left out instead of
        // printed as 0.
        if (isRegisteredAtSet()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("registeredAt:");
            sb.append(this.registeredAt);
            first = false;
        }
        if (hasAliasName()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("aliasName:");
            if (this.aliasName == null) {
                sb.append("null");
            } else {
                sb.append(this.aliasName);
            }
            first = false;
        }
        if (hasClientId()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("clientId:");
            if (this.clientId == null) {
                sb.append("null");
            } else {
                sb.append(this.clientId);
            }
            first = false;
        }
        if (isCostTimeSet()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("costTime:");
            sb.append(this.costTime);
            first = false;
        }
        if (hasAppVersion()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("appVersion:");
            if (this.appVersion == null) {
                sb.append("null");
            } else {
                sb.append(this.appVersion);
            }
            first = false;
        }
        if (isPushSdkVersionCodeSet()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("pushSdkVersionCode:");
            sb.append(this.pushSdkVersionCode);
            first = false;
        }
        if (hasHybridPushEndpoint()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("hybridPushEndpoint:");
            if (this.hybridPushEndpoint == null) {
                sb.append("null");
            } else {
                sb.append(this.hybridPushEndpoint);
            }
            first = false;
        }
        if (isAppVersionCodeSet()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("appVersionCode:");
            sb.append(this.appVersionCode);
            first = false;
        }
        // region is the last field, so first needs no update after it.
        if (hasRegion()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("region:");
            if (this.region == null) {
                sb.append("null");
            } else {
                sb.append(this.region);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    static {
        // The descriptors carry empty names: on the wire, fields are matched by id and type code
        // alone. The ids run 1 to 4 and 6 to 19, in the same order that write uses.
        STRUCT_DESC = new StructDescriptor("XmPushActionRegistrationResult");
        DEBUG_FIELD_DESC = new ThriftField("", (byte) 11, (short) 1);
        TARGET_FIELD_DESC = new ThriftField("", (byte) 12, (short) 2);
        ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 3);
        APP_ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 4);
        // Type code 10 here must stay in step with the readI64 branch in read. Otherwise read
        // would skip errorCode and then throw for the required field.
        ERROR_CODE_FIELD_DESC = new ThriftField("", (byte) 10, (short) 6);
        REASON_FIELD_DESC = new ThriftField("", (byte) 11, (short) 7);
        REG_ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 8);
        REG_SECRET_FIELD_DESC = new ThriftField("", (byte) 11, (short) 9);
        PACKAGE_NAME_FIELD_DESC = new ThriftField("", (byte) 11, (short) 10);
        REGISTERED_AT_FIELD_DESC = new ThriftField("", (byte) 10, (short) 11);
        ALIAS_NAME_FIELD_DESC = new ThriftField("", (byte) 11, (short) 12);
        CLIENT_ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 13);
        COST_TIME_FIELD_DESC = new ThriftField("", (byte) 10, (short) 14);
        APP_VERSION_FIELD_DESC = new ThriftField("", (byte) 11, (short) 15);
        // Both int fields use type code 8. read accepts them only with that type and skips them
        // otherwise.
        PUSH_SDK_VERSION_CODE_FIELD_DESC = new ThriftField("", (byte) 8, (short) 16);
        HYBRID_PUSH_ENDPOINT_FIELD_DESC = new ThriftField("", (byte) 11, (short) 17);
        APP_VERSION_CODE_FIELD_DESC = new ThriftField("", (byte) 8, (short) 18);
        REGION_FIELD_DESC = new ThriftField("", (byte) 11, (short) 19);
    }
}
