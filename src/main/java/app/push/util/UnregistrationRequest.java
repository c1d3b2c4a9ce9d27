/*
 * Holds the request's five string fields and moves them to and from a Protocol. write checks that
 * the required id and appId are present, then emits each set field under its field id (3 to 7)
 * inside a struct framed by begin, stop and end markers. read consumes fields in any order until
 * the stop marker and then runs the same check. A field counts as set when it is non-null, and the
 * setters chain by returning this. compareTo, isEqualTo and toString all walk the fields in id
 * order and treat an unset field apart from any value.
 */
package app.push.util;

import java.io.Serializable;

/**
 * The request that ends the app's registration with the push service.
 */
public class UnregistrationRequest implements PushStruct, Serializable, Cloneable {
    /**
     * Each descriptor pairs a field id with type code 11; read accepts a field only when both its
     * id and this same type code match.
     */
    private static final StructDescriptor STRUCT_DESC = new StructDescriptor("XmPushActionUnRegistration");
    private static final ThriftField ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 3);
    private static final ThriftField APP_ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 4);
    private static final ThriftField REG_ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 5);
    private static final ThriftField APP_TOKEN_FIELD_DESC = new ThriftField("", (byte) 11, (short) 6);
    private static final ThriftField PACKAGE_NAME_FIELD_DESC = new ThriftField("", (byte) 11, (short) 7);

    /**
     * Public and unchecked: null means unset, and id and appId must be non-null before write and
     * at the end of read, or validate throws.
     */
    public String id;
    public String appId;
    public String regId;
    public String appToken;
    public String packageName;

    public boolean isSetId() {
        return this.id != null;
    }

    public boolean isSetAppId() {
        return this.appId != null;
    }

    public boolean isSetRegId() {
        return this.regId != null;
    }

    public boolean isSetAppToken() {
        return this.appToken != null;
    }

    public boolean isSetPackageName() {
        return this.packageName != null;
    }

    /**
     * Setters return this so calls can chain; passing null unsets the field.
     */
    public UnregistrationRequest setId(String id) {
        this.id = id;
        return this;
    }

    public UnregistrationRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public UnregistrationRequest setRegId(String regId) {
        this.regId = regId;
        return this;
    }

    public UnregistrationRequest setAppToken(String appToken) {
        this.appToken = appToken;
        return this;
    }

    public UnregistrationRequest setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    @Override
    public void write(Protocol protocol) throws ThriftException {
        // Throws before anything is written when a required field is missing.
        validate();
        protocol.writeStructBegin(STRUCT_DESC);
        // Unset fields are left out entirely, so a reader keeps its own values for them; with only
        // id and appId set, two fields are written before the stop marker.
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
        if (isSetRegId()) {
            protocol.writeFieldBegin(REG_ID_FIELD_DESC);
            protocol.writeString(this.regId);
            protocol.writeFieldEnd();
        }
        if (isSetAppToken()) {
            protocol.writeFieldBegin(APP_TOKEN_FIELD_DESC);
            protocol.writeString(this.appToken);
            protocol.writeFieldEnd();
        }
        if (isSetPackageName()) {
            protocol.writeFieldBegin(PACKAGE_NAME_FIELD_DESC);
            protocol.writeString(this.packageName);
            protocol.writeFieldEnd();
        }
        // This stop marker is what ends read's loop on the receiving side.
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
        while (true) {
            ThriftField field = protocol.readFieldBegin();
            // Type 0 is the stop marker that write ends with; any other field is dispatched by its
            // id below.
            if (field.type == 0) {
                break;
            }
            switch (field.fieldId) {
                case 3:
                    if (field.type == 11) {
                        this.id = protocol.readString();
                    } else {
                        // A known id with the wrong type is skipped rather than read, so the
                        // stream stays aligned for the next field.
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
                        this.regId = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 6:
                    if (field.type == 11) {
                        this.appToken = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 7:
                    if (field.type == 11) {
                        this.packageName = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                // Ids outside 3 to 7 are skipped, so input that carries extra fields still reads.
                default:
                    ProtocolUtil.skip(protocol, field.type);
            }
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
        // Checking only after the loop lets the required fields arrive in any order; if either is
        // missing, the exception is thrown but the fields already read stay assigned.
        validate();
    }

    /**
     * Only id and appId are required; the other three may stay null. The message embeds toString,
     * which lists only the set fields.
     */
    public void validate() throws MissingFieldException {
        if (this.id == null) {
            throw new MissingFieldException("Required field 'id' was not present! Struct: " + toString());
        }
        if (this.appId == null) {
            throw new MissingFieldException("Required field 'appId' was not present! Struct: " + toString());
        }
    }

    /**
     * Fields in id order; an unset field sorts before a set one, and values are compared only
     * when both are set.
     */
    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for any other type and NullPointerException for null.
        UnregistrationRequest other = (UnregistrationRequest) o;
        int c;
        // Boolean.compare puts false before true, so a request without an id sorts before one with
        // an id, whatever the values.
        c = Boolean.compare(isSetId(), other.isSetId());
        if (c != 0) {
            return c;
        }
        // Both sides are set when this branch runs, because the set flags were just found equal.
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
        c = Boolean.compare(isSetRegId(), other.isSetRegId());
        if (c != 0) {
            return c;
        }
        if (isSetRegId()) {
            c = CompareUtils.compare(this.regId, other.regId);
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
        // Zero only when every field matches in both set state and value.
        return 0;
    }

    /** A field set on only one side makes the two unequal. */
    public boolean isEqualTo(UnregistrationRequest other) {
        if (other == null) {
            return false;
        }
        // When both sides are unset, the second operand is false and the check passes; equals runs
        // only when this side is set, and by then the other side is set too.
        if (isSetId() != other.isSetId()
                || isSetId() && !this.id.equals(other.id)) {
            return false;
        }
        if (isSetAppId() != other.isSetAppId()
                || isSetAppId() && !this.appId.equals(other.appId)) {
            return false;
        }
        if (isSetRegId() != other.isSetRegId()
                || isSetRegId() && !this.regId.equals(other.regId)) {
            return false;
        }
        if (isSetAppToken() != other.isSetAppToken()
                || isSetAppToken() && !this.appToken.equals(other.appToken)) {
            return false;
        }
        if (isSetPackageName() != other.isSetPackageName()
                || isSetPackageName() && !this.packageName.equals(other.packageName)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object that) {
        // instanceof is false for null, so equals(null) returns false without reaching isEqualTo.
        return that instanceof UnregistrationRequest && isEqualTo((UnregistrationRequest) that);
    }

    @Override
    public int hashCode() {
        // The constant keeps hashCode consistent with equals, because any two equal requests get
        // the same value.
        return 0;
    }

    @Override
    public String toString() {
        // Only set fields appear, each followed by a comma and a space; with no field set the
        // result is the struct name with empty parentheses.
        StringBuilder sb = new StringBuilder("XmPushActionUnRegistration(");
        if (isSetId()) {
            sb.append("id:").append(this.id).append(", ");
        }
        if (isSetAppId()) {
            sb.append("appId:").append(this.appId).append(", ");
        }
        if (isSetRegId()) {
            sb.append("regId:").append(this.regId).append(", ");
        }
        if (isSetAppToken()) {
            sb.append("appToken:").append(this.appToken).append(", ");
        }
        if (isSetPackageName()) {
            sb.append("packageName:").append(this.packageName).append(", ");
        }
        return sb.append(")").toString();
    }
}
