/*
 * Wraps one serialized push action with its routing data and moves it through Protocol in the same
 * tagged form as the other push structs. Object fields count as set when they are non-null, and
 * the two booleans count as set through flags. The fluent setters mark the booleans as set;
 * assigning the public fields directly does not. Required fields are enforced in two steps: read
 * demands that encryptAction and isRequest appear in the input, and validate, run after read and
 * before write, demands that action, pushAction and target are non-null.
 */
package app.push.util;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.BitSet;

/**
 * The envelope of every push action: the action kind, whether the action bytes are encrypted and
 * whether they are a request, the serialized action, and who sends it.
 */
public class PushActionContainer implements PushStruct, Serializable, Cloneable {
    /**
     * Type codes match ProtocolUtil.skip: 8 is a four-byte int carrying the action's value, 2 a
     * bool, 11 length-prefixed bytes or text, and 12 a nested struct ended by its own stop byte.
     */
    private static final StructDescriptor STRUCT_DESC = new StructDescriptor("XmPushActionContainer");
    private static final ThriftField ACTION_FIELD_DESC = new ThriftField("", (byte) 8, (short) 1);
    private static final ThriftField ENCRYPT_ACTION_FIELD_DESC = new ThriftField("", (byte) 2, (short) 2);
    private static final ThriftField IS_REQUEST_FIELD_DESC = new ThriftField("", (byte) 2, (short) 3);
    private static final ThriftField PUSH_ACTION_FIELD_DESC = new ThriftField("", (byte) 11, (short) 4);
    private static final ThriftField APPID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 5);
    private static final ThriftField PACKAGE_NAME_FIELD_DESC = new ThriftField("", (byte) 11, (short) 6);
    private static final ThriftField TARGET_FIELD_DESC = new ThriftField("", (byte) 12, (short) 7);
    private static final ThriftField META_INFO_FIELD_DESC = new ThriftField("", (byte) 12, (short) 8);

    public PushResult action;
    /**
     * Assigning encryptAction or isRequest directly leaves its flag clear. write still emits the
     * value, but compareTo, isEqualTo and toString on this object treat it as unset.
     */
    public boolean encryptAction;
    public boolean isRequest;
    /**
     * For every object field here, null means unset, so assigning null clears it. action,
     * pushAction and target must be non-null before write.
     */
    public ByteBuffer pushAction;
    public String appid;
    public String packageName;
    public Target target;
    public MetaInfo metaInfo;
    // Set flags of the primitive fields: 0 encryptAction, 1 isRequest
    private BitSet flags = new BitSet(2);

    public boolean isSetAction() {
        return this.action != null;
    }

    public boolean isSetEncryptAction() {
        return this.flags.get(0);
    }

    public void setEncryptActionIsSet(boolean value) {
        this.flags.set(0, value);
    }

    public boolean isSetIsRequest() {
        return this.flags.get(1);
    }

    public void setIsRequestIsSet(boolean value) {
        this.flags.set(1, value);
    }

    public boolean isSetPushAction() {
        return this.pushAction != null;
    }

    public boolean isSetAppid() {
        return this.appid != null;
    }

    public boolean isSetPackageName() {
        return this.packageName != null;
    }

    public boolean isSetTarget() {
        return this.target != null;
    }

    public boolean isSetMetaInfo() {
        return this.metaInfo != null;
    }

    /**
     * The object setters accept null, which makes the field unset. The boolean setters also mark
     * their flag, which the comparisons and toString depend on.
     */
    public PushActionContainer setAction(PushResult action) {
        this.action = action;
        return this;
    }

    public PushActionContainer setEncryptAction(boolean encryptAction) {
        this.encryptAction = encryptAction;
        setEncryptActionIsSet(true);
        return this;
    }

    public PushActionContainer setIsRequest(boolean isRequest) {
        this.isRequest = isRequest;
        setIsRequestIsSet(true);
        return this;
    }

    public PushActionContainer setPushAction(ByteBuffer pushAction) {
        this.pushAction = pushAction;
        return this;
    }

    public PushActionContainer setAppid(String appid) {
        this.appid = appid;
        return this;
    }

    public PushActionContainer setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public PushActionContainer setTarget(Target target) {
        this.target = target;
        return this;
    }

    public PushActionContainer setMetaInfo(MetaInfo metaInfo) {
        this.metaInfo = metaInfo;
        return this;
    }

    public PushResult getAction() {
        return this.action;
    }

    public String getAppid() {
        return this.appid;
    }

    public MetaInfo getMetaInfo() {
        return this.metaInfo;
    }

    public boolean isEncryptAction() {
        return this.encryptAction;
    }

    /**
     * The action bytes as an array of exactly their length; pushAction is replaced by that
     * right-sized buffer.
     */
    public byte[] getPushActionBytes() {
        setPushAction(CompareUtils.rightSize(this.pushAction));
        return this.pushAction.array();
    }

    @Override
    public void write(Protocol protocol) throws ThriftException {
        // Throws before anything is written when a required field is missing.
        validate();
        protocol.writeStructBegin(STRUCT_DESC);
        // validate has just thrown for a null action, so this test always passes here.
        if (isSetAction()) {
            protocol.writeFieldBegin(ACTION_FIELD_DESC);
            // The enum travels as its getValue number, which read turns back into a constant with
            // PushResult.findByValue.
            protocol.writeI32(this.action.getValue());
            protocol.writeFieldEnd();
        }
        // The two booleans are written with no isSet test, so a value never marked set still goes
        // out, as false if untouched. This means a reader's required checks for ids 2 and 3 pass.
        protocol.writeFieldBegin(ENCRYPT_ACTION_FIELD_DESC);
        protocol.writeBool(this.encryptAction);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(IS_REQUEST_FIELD_DESC);
        protocol.writeBool(this.isRequest);
        protocol.writeFieldEnd();
        if (isSetPushAction()) {
            protocol.writeFieldBegin(PUSH_ACTION_FIELD_DESC);
            // writeBinary copies the remaining bytes through a duplicate, so pushAction's position
            // is left unchanged and the container can be written again.
            protocol.writeBinary(this.pushAction);
            protocol.writeFieldEnd();
        }
        if (isSetAppid()) {
            protocol.writeFieldBegin(APPID_FIELD_DESC);
            protocol.writeString(this.appid);
            protocol.writeFieldEnd();
        }
        if (isSetPackageName()) {
            protocol.writeFieldBegin(PACKAGE_NAME_FIELD_DESC);
            protocol.writeString(this.packageName);
            protocol.writeFieldEnd();
        }
        if (isSetTarget()) {
            protocol.writeFieldBegin(TARGET_FIELD_DESC);
            // The nested write emits its own fields and its own stop byte inside this field.
            this.target.write(protocol);
            protocol.writeFieldEnd();
        }
        if (isSetMetaInfo()) {
            protocol.writeFieldBegin(META_INFO_FIELD_DESC);
            this.metaInfo.write(protocol);
            protocol.writeFieldEnd();
        }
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
            // Type 0 marks the end of this struct's fields, and no id follows it.
            if (field.type == 0) {
                break;
            }
            switch (field.fieldId) {
                case 1:
                    if (field.type == 8) {
                        // The number is mapped back through PushResult.findByValue; if that yields
                        // null, validate below throws for a missing action.
                        this.action = PushResult.findByValue(protocol.readI32());
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 2:
                    if (field.type == 2) {
                        this.encryptAction = protocol.readBool();
                        setEncryptActionIsSet(true);
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 3:
                    if (field.type == 2) {
                        this.isRequest = protocol.readBool();
                        setIsRequestIsSet(true);
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 4:
                    if (field.type == 11) {
                        // readBinary wraps the bytes it read in a new ByteBuffer positioned at 0.
                        this.pushAction = protocol.readBinary();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 5:
                    if (field.type == 11) {
                        this.appid = protocol.readString();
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
                    if (field.type == 12) {
                        // A new Target is built for each occurrence, so a repeated id 7 replaces
                        // the earlier one instead of merging into it.
                        this.target = new Target();
                        this.target.read(protocol);
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 8:
                    if (field.type == 12) {
                        this.metaInfo = new MetaInfo();
                        this.metaInfo.read(protocol);
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                default:
                    // An unknown id is consumed by its type code and dropped.
                    ProtocolUtil.skip(protocol, field.type);
            }
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
        // These two flags are checked only here, not in validate. A container built in code can
        // therefore be written with them unset, while a parsed one must carry ids 2 and 3. This
        // check runs before validate, so a missing boolean is reported ahead of a missing object
        // field.
        if (!isSetEncryptAction()) {
            throw new MissingFieldException("Required field 'encryptAction' was not found in serialized data! Struct: " + toString());
        }
        if (!isSetIsRequest()) {
            throw new MissingFieldException("Required field 'isRequest' was not found in serialized data! Struct: " + toString());
        }
        validate();
    }

    /**
     * Checks only the three object fields. The booleans need no check for write, because write
     * emits them unconditionally.
     */
    public void validate() throws MissingFieldException {
        if (this.action == null) {
            throw new MissingFieldException("Required field 'action' was not present! Struct: " + toString());
        }
        if (this.pushAction == null) {
            throw new MissingFieldException("Required field 'pushAction' was not present! Struct: " + toString());
        }
        if (this.target == null) {
            throw new MissingFieldException("Required field 'target' was not present! Struct: " + toString());
        }
    }

    /**
     * Fields in id order; an unset field sorts before a set one, and values are compared only
     * when both are set.
     */
    @Override
    public int compareTo(Object o) {
        // A null argument passes the cast and then throws NullPointerException at the first
        // other.isSet call.
        PushActionContainer other = (PushActionContainer) o;
        int c;
        c = Boolean.compare(isSetAction(), other.isSetAction());
        if (c != 0) {
            return c;
        }
        if (isSetAction()) {
            // The action is ordered by its wire number, not by the order in which the enum
            // declares its constants.
            c = CompareUtils.compare(this.action.getValue(), other.action.getValue());
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetEncryptAction(), other.isSetEncryptAction());
        if (c != 0) {
            return c;
        }
        if (isSetEncryptAction()) {
            c = CompareUtils.compare(this.encryptAction, other.encryptAction);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetIsRequest(), other.isSetIsRequest());
        if (c != 0) {
            return c;
        }
        if (isSetIsRequest()) {
            c = CompareUtils.compare(this.isRequest, other.isRequest);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetPushAction(), other.isSetPushAction());
        if (c != 0) {
            return c;
        }
        if (isSetPushAction()) {
            // Reached only when both sides hold a buffer, because the presence comparison above
            // has already returned otherwise.
            c = CompareUtils.compare(this.pushAction, other.pushAction);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetAppid(), other.isSetAppid());
        if (c != 0) {
            return c;
        }
        if (isSetAppid()) {
            c = CompareUtils.compare(this.appid, other.appid);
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
        c = Boolean.compare(isSetTarget(), other.isSetTarget());
        if (c != 0) {
            return c;
        }
        if (isSetTarget()) {
            c = CompareUtils.compare(this.target, other.target);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetMetaInfo(), other.isSetMetaInfo());
        if (c != 0) {
            return c;
        }
        if (isSetMetaInfo()) {
            c = CompareUtils.compare(this.metaInfo, other.metaInfo);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /** A field set on only one side makes the two unequal. */
    public boolean isEqualTo(PushActionContainer other) {
        if (other == null) {
            return false;
        }
        if (isSetAction() != other.isSetAction()
                || isSetAction() && this.action != other.action) {
            return false;
        }
        if (isSetEncryptAction() != other.isSetEncryptAction()
                || isSetEncryptAction() && this.encryptAction != other.encryptAction) {
            return false;
        }
        if (isSetIsRequest() != other.isSetIsRequest()
                || isSetIsRequest() && this.isRequest != other.isRequest) {
            return false;
        }
        if (isSetPushAction() != other.isSetPushAction()
                || isSetPushAction() && !this.pushAction.equals(other.pushAction)) {
            return false;
        }
        if (isSetAppid() != other.isSetAppid()
                || isSetAppid() && !this.appid.equals(other.appid)) {
            return false;
        }
        if (isSetPackageName() != other.isSetPackageName()
                || isSetPackageName() && !this.packageName.equals(other.packageName)) {
            return false;
        }
        if (isSetTarget() != other.isSetTarget()
                || isSetTarget() && !this.target.equals(other.target)) {
            return false;
        }
        if (isSetMetaInfo() != other.isSetMetaInfo()
                || isSetMetaInfo() && !this.metaInfo.equals(other.metaInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object that) {
        return that instanceof PushActionContainer && isEqualTo((PushActionContainer) that);
    }

    @Override
    public int hashCode() {
        // The hash is constant, so equal containers always share it.
        return 0;
    }

    @Override
    public String toString() {
        // Only set fields are listed, and pushAction appears as the placeholder <binary> rather
        // than its bytes. A container with only appid a set prints XmPushActionContainer(appid:a,
        // ).
        StringBuilder sb = new StringBuilder("XmPushActionContainer(");
        if (isSetAction()) {
            sb.append("action:").append(this.action).append(", ");
        }
        if (isSetEncryptAction()) {
            sb.append("encryptAction:").append(this.encryptAction).append(", ");
        }
        if (isSetIsRequest()) {
            sb.append("isRequest:").append(this.isRequest).append(", ");
        }
        if (isSetPushAction()) {
            sb.append("pushAction:").append("<binary>").append(", ");
        }
        if (isSetAppid()) {
            sb.append("appid:").append(this.appid).append(", ");
        }
        if (isSetPackageName()) {
            sb.append("packageName:").append(this.packageName).append(", ");
        }
        if (isSetTarget()) {
            sb.append("target:").append(this.target).append(", ");
        }
        if (isSetMetaInfo()) {
            sb.append("metaInfo:").append(this.metaInfo).append(", ");
        }
        return sb.append(")").toString();
    }
}
