/*
 * Holds a registration request as a Thrift-style struct of thirteen fields; validate requires id,
 * appId and appToken. Reference fields count as set when non-null. The three int fields cannot be
 * null, so a BitSet records whether each was assigned, and the setters keep value and flag in
 * step. Chained setters build the request, write validates and then emits set fields in id order,
 * and read fills fields from a Protocol and validates at the end. compareTo, isEqualTo and
 * toString all walk the same fields in the same order, so a new field must be added to each of
 * them.
 */
package app.push.util;

import java.io.Serializable;
import java.util.BitSet;

/**
 * The registration request that the app sends to the push service.
 */
public class RegistrationRequest implements PushStruct, Serializable, Cloneable {
    /**
     * The struct name handed to writeStructBegin. Field descriptors carry empty names, so each
     * field is identified on the wire only by its type code and id.
     */
    private static final StructDescriptor STRUCT_DESC = new StructDescriptor("XmPushActionRegistration");
    /**
     * Ids run from 3 to 15 without gaps. Type code 11 marks a string field and code 8 a 32-bit
     * int, matching the writeString and writeI32 calls made for each.
     */
    private static final ThriftField ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 3);
    private static final ThriftField APP_ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 4);
    private static final ThriftField APP_VERSION_FIELD_DESC = new ThriftField("", (byte) 11, (short) 5);
    private static final ThriftField PACKAGE_NAME_FIELD_DESC = new ThriftField("", (byte) 11, (short) 6);
    private static final ThriftField APP_TOKEN_FIELD_DESC = new ThriftField("", (byte) 11, (short) 7);
    private static final ThriftField DEVICE_ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 8);
    private static final ThriftField SDK_VERSION_FIELD_DESC = new ThriftField("", (byte) 11, (short) 9);
    private static final ThriftField APP_VERSION_CODE_FIELD_DESC = new ThriftField("", (byte) 8, (short) 10);
    private static final ThriftField SDK_VERSION_CODE_FIELD_DESC = new ThriftField("", (byte) 8, (short) 11);
    /**
     * reason is sent as a code 8 int holding RegisterReason.getValue, not as the constant's name.
     */
    private static final ThriftField REASON_FIELD_DESC = new ThriftField("", (byte) 8, (short) 12);
    private static final ThriftField EXTRA_FIELD_DESC = new ThriftField("", (byte) 11, (short) 13);
    private static final ThriftField DEVICE_ID_INFO_FIELD_DESC = new ThriftField("", (byte) 11, (short) 14);
    private static final ThriftField SPACE_ID_FIELD_DESC = new ThriftField("", (byte) 8, (short) 15);

    /**
     * All fields are public. For reference fields null means unset, and assigning null directly
     * unsets the field for write, compareTo, equals and toString.
     */
    public String id;
    public String appId;
    public String appVersion;
    public String packageName;
    public String appToken;
    public String deviceId;
    public String sdkVersion;
    /**
     * Int fields start at 0, so the number alone cannot show whether it was assigned; the flags
     * BitSet records that. Assigning these public fields directly bypasses the flag.
     */
    public int appVersionCode;
    public int sdkVersionCode;
    /**
     * Null means unset. read also sets it to null when the received code has no matching constant.
     */
    public RegisterReason reason;
    public String extra;
    public String deviceIdInfo;
    public int spaceId;
    // Set flags of the primitive fields: 0 appVersionCode, 1 sdkVersionCode, 2 spaceId
    private BitSet flags = new BitSet(3);

    public boolean isSetId() {
        return this.id != null;
    }

    public boolean isSetAppId() {
        return this.appId != null;
    }

    public boolean isSetAppVersion() {
        return this.appVersion != null;
    }

    public boolean isSetPackageName() {
        return this.packageName != null;
    }

    public boolean isSetAppToken() {
        return this.appToken != null;
    }

    public boolean isSetDeviceId() {
        return this.deviceId != null;
    }

    public boolean isSetSdkVersion() {
        return this.sdkVersion != null;
    }

    /**
     * Reads bit 0 of flags, not the value. setAppVersionCode(0) therefore counts as set, while a
     * direct assignment to appVersionCode, even of 42, does not.
     */
    public boolean isSetAppVersionCode() {
        return this.flags.get(0);
    }

    /**
     * Passing false clears only the bit. The old number stays in the field but is no longer
     * written, compared or printed.
     */
    public void setAppVersionCodeIsSet(boolean value) {
        this.flags.set(0, value);
    }

    public boolean isSetSdkVersionCode() {
        return this.flags.get(1);
    }

    public void setSdkVersionCodeIsSet(boolean value) {
        this.flags.set(1, value);
    }

    public boolean isSetReason() {
        return this.reason != null;
    }

    public boolean isSetExtra() {
        return this.extra != null;
    }

    public boolean isSetDeviceIdInfo() {
        return this.deviceIdInfo != null;
    }

    public boolean isSetSpaceId() {
        return this.flags.get(2);
    }

    public void setSpaceIdIsSet(boolean value) {
        this.flags.set(2, value);
    }

    /**
     * Each setter returns this so calls can be chained. A reference setter given null unsets that
     * field.
     */
    public RegistrationRequest setId(String id) {
        this.id = id;
        return this;
    }

    public RegistrationRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public RegistrationRequest setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public RegistrationRequest setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public RegistrationRequest setAppToken(String appToken) {
        this.appToken = appToken;
        return this;
    }

    public RegistrationRequest setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public RegistrationRequest setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    /**
     * Stores the value and raises its flag together. For example, setAppVersionCode(0) makes
     * isSetAppVersionCode true, and write then emits field 10 holding 0.
     */
    public RegistrationRequest setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
        setAppVersionCodeIsSet(true);
        return this;
    }

    public RegistrationRequest setSdkVersionCode(int sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
        setSdkVersionCodeIsSet(true);
        return this;
    }

    public RegistrationRequest setReason(RegisterReason reason) {
        this.reason = reason;
        return this;
    }

    public RegistrationRequest setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public RegistrationRequest setDeviceIdInfo(String deviceIdInfo) {
        this.deviceIdInfo = deviceIdInfo;
        return this;
    }

    /**
     * Like the other int setters, this sets flag bit 2, so a spaceId of 0 is still written as
     * field 15.
     */
    public RegistrationRequest setSpaceId(int spaceId) {
        this.spaceId = spaceId;
        setSpaceIdIsSet(true);
        return this;
    }

    public String getSdkVersionName() {
        return this.sdkVersion;
    }

    @Override
    public void write(Protocol protocol) throws ThriftException {
        // Throws before anything is written when a required field is missing.
        validate();
        // Fields go out in ascending id order, each only when set. An absent optional field
        // produces no header at all.
        protocol.writeStructBegin(STRUCT_DESC);
        if (isSetId()) {
            protocol.writeFieldBegin(ID_FIELD_DESC);
            protocol.writeString(this.id);
            protocol.writeFieldEnd();
        }
        if (isSetAppId()) {
            protocol.writeFieldBegin(APP_ID_FIELD_DESC);
            protocol.writeString(this.appId);
            protocol.writeFieldEnd();
        }
        if (isSetAppVersion()) {
            protocol.writeFieldBegin(APP_VERSION_FIELD_DESC);
            protocol.writeString(this.appVersion);
            protocol.writeFieldEnd();
        }
        if (isSetPackageName()) {
            protocol.writeFieldBegin(PACKAGE_NAME_FIELD_DESC);
            protocol.writeString(this.packageName);
            protocol.writeFieldEnd();
        }
        if (isSetAppToken()) {
            protocol.writeFieldBegin(APP_TOKEN_FIELD_DESC);
            protocol.writeString(this.appToken);
            protocol.writeFieldEnd();
        }
        if (isSetDeviceId()) {
            protocol.writeFieldBegin(DEVICE_ID_FIELD_DESC);
            protocol.writeString(this.deviceId);
            protocol.writeFieldEnd();
        }
        if (isSetSdkVersion()) {
            protocol.writeFieldBegin(SDK_VERSION_FIELD_DESC);
            protocol.writeString(this.sdkVersion);
            protocol.writeFieldEnd();
        }
        // An int field is written whenever its flag is set, whatever its value, including 0 and
        // negative numbers.
        if (isSetAppVersionCode()) {
            protocol.writeFieldBegin(APP_VERSION_CODE_FIELD_DESC);
            protocol.writeI32(this.appVersionCode);
            protocol.writeFieldEnd();
        }
        if (isSetSdkVersionCode()) {
            protocol.writeFieldBegin(SDK_VERSION_CODE_FIELD_DESC);
            protocol.writeI32(this.sdkVersionCode);
            protocol.writeFieldEnd();
        }
        if (isSetReason()) {
            protocol.writeFieldBegin(REASON_FIELD_DESC);
            // Writes the constant's int value; with Init that is 1.
            protocol.writeI32(this.reason.getValue());
            protocol.writeFieldEnd();
        }
        if (isSetExtra()) {
            protocol.writeFieldBegin(EXTRA_FIELD_DESC);
            protocol.writeString(this.extra);
            protocol.writeFieldEnd();
        }
        if (isSetDeviceIdInfo()) {
            protocol.writeFieldBegin(DEVICE_ID_INFO_FIELD_DESC);
            protocol.writeString(this.deviceIdInfo);
            protocol.writeFieldEnd();
        }
        if (isSetSpaceId()) {
            protocol.writeFieldBegin(SPACE_ID_FIELD_DESC);
            protocol.writeI32(this.spaceId);
            protocol.writeFieldEnd();
        }
        // The stop marker, a field of type 0, ends the loop in read on the receiving side.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    /**
     * Fields absent from the input keep their values; an unknown id or a known id with another
     * type is skipped. Required fields are checked once the struct has ended.
     */
    @Override
    public void read(Protocol protocol) throws ThriftException {
        protocol.readStructBegin();
        // One field is handled per pass, until readFieldBegin returns the stop marker of type 0.
        while (true) {
            ThriftField field = protocol.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            // Dispatch is by id, then by type code. For example, id 10 with type 8 fills
            // appVersionCode, while id 10 with type 11 is skipped and leaves both value and flag
            // as they were.
            switch (field.fieldId) {
                case 3:
                    if (field.type == 11) {
                        this.id = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 4:
                    if (field.type == 11) {
                        this.appId = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 5:
                    if (field.type == 11) {
                        this.appVersion = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 6:
                    if (field.type == 11) {
                        this.packageName = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 7:
                    if (field.type == 11) {
                        this.appToken = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 8:
                    if (field.type == 11) {
                        this.deviceId = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 9:
                    if (field.type == 11) {
                        this.sdkVersion = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 10:
                    if (field.type == 8) {
                        // The flag is raised with the value, so a received field counts as set
                        // even when it holds 0.
                        this.appVersionCode = protocol.readI32();
                        setAppVersionCodeIsSet(true);
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 11:
                    if (field.type == 8) {
                        this.sdkVersionCode = protocol.readI32();
                        setSdkVersionCodeIsSet(true);
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 12:
                    if (field.type == 8) {
                        // findByValue returns null for a code it does not know. Code 1 gives Init,
                        // but code 2 sets reason to null, replacing any reason already held.
                        this.reason = RegisterReason.findByValue(protocol.readI32());
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 13:
                    if (field.type == 11) {
                        this.extra = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 14:
                    if (field.type == 11) {
                        this.deviceIdInfo = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 15:
                    if (field.type == 8) {
                        this.spaceId = protocol.readI32();
                        setSpaceIdIsSet(true);
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                default:
                    // The field type is passed so that skip knows what kind of value to consume
                    // before the next readFieldBegin.
                    ProtocolUtil.skip(protocol, field.type);
            }
            // Reached for every field, skipped ones included, so begin and end calls stay paired.
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
        // When this throws, the fields read so far stay on this object, so a caught
        // MissingFieldException can leave a partly filled request.
        validate();
    }

    /**
     * The checks run in the order id, appId, appToken, and only the first missing field is named.
     * Empty strings pass, since only null is checked.
     */
    public void validate() throws MissingFieldException {
        if (this.id == null) {
            throw new MissingFieldException("Required field 'id' was not present! Struct: " + toString());
        }
        if (this.appId == null) {
            throw new MissingFieldException("Required field 'appId' was not present! Struct: " + toString());
        }
        if (this.appToken == null) {
            throw new MissingFieldException("Required field 'appToken' was not present! Struct: " + toString());
        }
    }

    /**
     * Fields in id order; an unset field sorts before a set one, and values are compared only
     * when both are set.
     */
    @Override
    public int compareTo(Object o) {
        // The cast throws ClassCastException for another type. A null o throws
        // NullPointerException at the first call on other.
        RegistrationRequest other = (RegistrationRequest) o;
        int c;
        // Each later field is reached only when all earlier ones tie. Requests with different ids
        // are ordered by id, whatever their tokens or codes hold.
        c = Boolean.compare(isSetId(), other.isSetId());
        if (c != 0) {
            return c;
        }
        if (isSetId()) {
            c = CompareUtils.compare(this.id, other.id);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetAppId(), other.isSetAppId());
        if (c != 0) {
            return c;
        }
        if (isSetAppId()) {
            c = CompareUtils.compare(this.appId, other.appId);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetAppVersion(), other.isSetAppVersion());
        if (c != 0) {
            return c;
        }
        if (isSetAppVersion()) {
            c = CompareUtils.compare(this.appVersion, other.appVersion);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetPackageName(), other.isSetPackageName());
        if (c != 0) {
            return c;
        }
        if (isSetPackageName()) {
            c = CompareUtils.compare(this.packageName, other.packageName);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetAppToken(), other.isSetAppToken());
        if (c != 0) {
            return c;
        }
        if (isSetAppToken()) {
            c = CompareUtils.compare(this.appToken, other.appToken);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetDeviceId(), other.isSetDeviceId());
        if (c != 0) {
            return c;
        }
        if (isSetDeviceId()) {
            c = CompareUtils.compare(this.deviceId, other.deviceId);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetSdkVersion(), other.isSetSdkVersion());
        if (c != 0) {
            return c;
        }
        if (isSetSdkVersion()) {
            c = CompareUtils.compare(this.sdkVersion, other.sdkVersion);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetAppVersionCode(), other.isSetAppVersionCode());
        if (c != 0) {
            return c;
        }
        if (isSetAppVersionCode()) {
            // Both flags are set here, so the stored ints are compared directly. A field unset on
            // both sides skips this step even if its stored numbers differ.
            c = CompareUtils.compare(this.appVersionCode, other.appVersionCode);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetSdkVersionCode(), other.isSetSdkVersionCode());
        if (c != 0) {
            return c;
        }
        if (isSetSdkVersionCode()) {
            c = CompareUtils.compare(this.sdkVersionCode, other.sdkVersionCode);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetReason(), other.isSetReason());
        if (c != 0) {
            return c;
        }
        if (isSetReason()) {
            // Reasons are ordered by their int values, not by declaration order or name.
            c = CompareUtils.compare(this.reason.getValue(), other.reason.getValue());
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetExtra(), other.isSetExtra());
        if (c != 0) {
            return c;
        }
        if (isSetExtra()) {
            c = CompareUtils.compare(this.extra, other.extra);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetDeviceIdInfo(), other.isSetDeviceIdInfo());
        if (c != 0) {
            return c;
        }
        if (isSetDeviceIdInfo()) {
            c = CompareUtils.compare(this.deviceIdInfo, other.deviceIdInfo);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetSpaceId(), other.isSetSpaceId());
        if (c != 0) {
            return c;
        }
        if (isSetSpaceId()) {
            c = CompareUtils.compare(this.spaceId, other.spaceId);
            if (c != 0) {
                return c;
            }
        }
        // Zero means every field is unset on both sides or ties, which is the same condition
        // isEqualTo accepts.
        return 0;
    }

    /** A field set on only one side makes the two unequal. */
    public boolean isEqualTo(RegistrationRequest other) {
        // A null other is unequal. After that, string equals runs only when both sides hold the
        // field, so no null is dereferenced.
        if (other == null) {
            return false;
        }
        if (isSetId() != other.isSetId()
                || isSetId() && !this.id.equals(other.id)) {
            return false;
        }
        if (isSetAppId() != other.isSetAppId()
                || isSetAppId() && !this.appId.equals(other.appId)) {
            return false;
        }
        if (isSetAppVersion() != other.isSetAppVersion()
                || isSetAppVersion() && !this.appVersion.equals(other.appVersion)) {
            return false;
        }
        if (isSetPackageName() != other.isSetPackageName()
                || isSetPackageName() && !this.packageName.equals(other.packageName)) {
            return false;
        }
        if (isSetAppToken() != other.isSetAppToken()
                || isSetAppToken() && !this.appToken.equals(other.appToken)) {
            return false;
        }
        if (isSetDeviceId() != other.isSetDeviceId()
                || isSetDeviceId() && !this.deviceId.equals(other.deviceId)) {
            return false;
        }
        if (isSetSdkVersion() != other.isSetSdkVersion()
                || isSetSdkVersion() && !this.sdkVersion.equals(other.sdkVersion)) {
            return false;
        }
        // Ints are compared only when both flags are set. Two requests with sdkVersionCode unset
        // on both sides are equal on that field even if the stored numbers are 3 and 7.
        if (isSetAppVersionCode() != other.isSetAppVersionCode()
                || isSetAppVersionCode() && this.appVersionCode != other.appVersionCode) {
            return false;
        }
        if (isSetSdkVersionCode() != other.isSetSdkVersionCode()
                || isSetSdkVersionCode() && this.sdkVersionCode != other.sdkVersionCode) {
            return false;
        }
        // Enum constants are single instances, so reference comparison is enough for reason.
        if (isSetReason() != other.isSetReason()
                || isSetReason() && this.reason != other.reason) {
            return false;
        }
        if (isSetExtra() != other.isSetExtra()
                || isSetExtra() && !this.extra.equals(other.extra)) {
            return false;
        }
        if (isSetDeviceIdInfo() != other.isSetDeviceIdInfo()
                || isSetDeviceIdInfo() && !this.deviceIdInfo.equals(other.deviceIdInfo)) {
            return false;
        }
        if (isSetSpaceId() != other.isSetSpaceId()
                || isSetSpaceId() && this.spaceId != other.spaceId) {
            return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object that) {
        // instanceof is false for null, so equals(null) returns false without reaching isEqualTo.
        return that instanceof RegistrationRequest && isEqualTo((RegistrationRequest) that);
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        // Only set fields are listed, each followed by a comma and space. With only id a, appId b,
        // appToken t and reason Init set, it prints XmPushActionRegistration(id:a, appId:b,
        // appToken:t, reason:Init, ).
        StringBuilder sb = new StringBuilder("XmPushActionRegistration(");
        if (isSetId()) {
            sb.append("id:").append(this.id).append(", ");
        }
        if (isSetAppId()) {
            sb.append("appId:").append(this.appId).append(", ");
        }
        if (isSetAppVersion()) {
            sb.append("appVersion:").append(this.appVersion).append(", ");
        }
        if (isSetPackageName()) {
            sb.append("packageName:").append(this.packageName).append(", ");
        }
        if (isSetAppToken()) {
            sb.append("appToken:").append(this.appToken).append(", ");
        }
        if (isSetDeviceId()) {
            sb.append("deviceId:").append(this.deviceId).append(", ");
        }
        if (isSetSdkVersion()) {
            sb.append("sdkVersion:").append(this.sdkVersion).append(", ");
        }
        // An int is printed only when its flag is set, so a value whose flag was cleared or never
        // raised does not appear.
        if (isSetAppVersionCode()) {
            sb.append("appVersionCode:").append(this.appVersionCode).append(", ");
        }
        if (isSetSdkVersionCode()) {
            sb.append("sdkVersionCode:").append(this.sdkVersionCode).append(", ");
        }
        // The reason is printed by the enum's own toString, so Init appears as its constant name
        // rather than as 1.
        if (isSetReason()) {
            sb.append("reason:").append(this.reason).append(", ");
        }
        if (isSetExtra()) {
            sb.append("extra:").append(this.extra).append(", ");
        }
        if (isSetDeviceIdInfo()) {
            sb.append("deviceIdInfo:").append(this.deviceIdInfo).append(", ");
        }
        if (isSetSpaceId()) {
            sb.append("spaceId:").append(this.spaceId).append(", ");
        }
        return sb.append(")").toString();
    }
}
