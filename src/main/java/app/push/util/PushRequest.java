/*
 * Holds one sent message as a Thrift-style struct of nine reference fields, where null means unset
 * and only id and appId are required. write turns the set fields into Protocol calls, and read
 * fills them back from a Protocol; each field is tagged by the id and type code in its descriptor.
 * Both directions call validate: write does so before emitting anything, and read does so after
 * the struct ends. compareTo, isEqualTo and toString walk the same fields in the same id order, so
 * a new field must be added to every one of them and to both switch paths.
 */
package app.push.util;

import java.io.Serializable;

/**
 * A message sent to the app (the SendMessage action): its id, whom it was sent to (alias, topic or
 * user account), its category and the message itself.
 */
public class PushRequest implements PushStruct, Serializable, Cloneable {
    /**
     * The struct name handed to writeStructBegin. Every field descriptor carries an empty name, so
     * on the wire a field is known only by its type code and id, and each pair here must match a
     * case in read.
     */
    private static final StructDescriptor STRUCT_DESC = new StructDescriptor("XmPushActionSendMessage");
    /**
     * Type code 12 marks a nested struct, used here and for message at id 8. The string fields use
     * code 11, which matches their writeString and readString calls. Ids start at 2; id 1 is
     * neither written nor read.
     */
    private static final ThriftField TARGET_FIELD_DESC = new ThriftField("", (byte) 12, (short) 2);
    private static final ThriftField ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 3);
    private static final ThriftField APP_ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 4);
    private static final ThriftField PACKAGE_NAME_FIELD_DESC = new ThriftField("", (byte) 11, (short) 5);
    private static final ThriftField TOPIC_FIELD_DESC = new ThriftField("", (byte) 11, (short) 6);
    private static final ThriftField ALIAS_NAME_FIELD_DESC = new ThriftField("", (byte) 11, (short) 7);
    private static final ThriftField MESSAGE_FIELD_DESC = new ThriftField("", (byte) 12, (short) 8);
    private static final ThriftField CATEGORY_FIELD_DESC = new ThriftField("", (byte) 11, (short) 9);
    private static final ThriftField USER_ACCOUNT_FIELD_DESC = new ThriftField("", (byte) 11, (short) 10);

    /**
     * All fields are public, and each isSet method only tests its field for null. Assigning null
     * directly therefore unsets a field, and write, compareTo, equals and toString then treat it
     * as absent.
     */
    public Target target;
    public String id;
    public String appId;
    public String packageName;
    public String topic;
    public String aliasName;
    public PushMessage message;
    public String category;
    public String userAccount;

    public boolean isSetTarget() {
        return this.target != null;
    }

    public boolean isSetId() {
        return this.id != null;
    }

    public boolean isSetAppId() {
        return this.appId != null;
    }

    public boolean isSetPackageName() {
        return this.packageName != null;
    }

    public boolean isSetTopic() {
        return this.topic != null;
    }

    public boolean isSetAliasName() {
        return this.aliasName != null;
    }

    public boolean isSetMessage() {
        return this.message != null;
    }

    public boolean isSetCategory() {
        return this.category != null;
    }

    public boolean isSetUserAccount() {
        return this.userAccount != null;
    }

    /**
     * The getters hand back the stored references as they are, null included. getPayload returns
     * the same PushMessage object that write would serialize.
     */
    public String getId() {
        return this.id;
    }

    public String getAlias() {
        return this.aliasName;
    }

    public String getTopic() {
        return this.topic;
    }

    public String getUserAccount() {
        return this.userAccount;
    }

    public String getCategory() {
        return this.category;
    }

    public PushMessage getPayload() {
        return this.message;
    }

    @Override
    public void write(Protocol protocol) throws ThriftException {
        // Throws before anything is written when a required field is missing.
        validate();
        // Fields go out in ascending id order, each only when set. A reader therefore sees no
        // entry for an unset field, rather than an empty one.
        protocol.writeStructBegin(STRUCT_DESC);
        if (isSetTarget()) {
            protocol.writeFieldBegin(TARGET_FIELD_DESC);
            // The nested Target writes its own struct inside this field's header and end, so its
            // fields are nested under id 2.
            this.target.write(protocol);
            protocol.writeFieldEnd();
        }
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
        if (isSetPackageName()) {
            protocol.writeFieldBegin(PACKAGE_NAME_FIELD_DESC);
            protocol.writeString(this.packageName);
            protocol.writeFieldEnd();
        }
        if (isSetTopic()) {
            protocol.writeFieldBegin(TOPIC_FIELD_DESC);
            protocol.writeString(this.topic);
            protocol.writeFieldEnd();
        }
        if (isSetAliasName()) {
            protocol.writeFieldBegin(ALIAS_NAME_FIELD_DESC);
            protocol.writeString(this.aliasName);
            protocol.writeFieldEnd();
        }
        if (isSetMessage()) {
            protocol.writeFieldBegin(MESSAGE_FIELD_DESC);
            this.message.write(protocol);
            protocol.writeFieldEnd();
        }
        if (isSetCategory()) {
            protocol.writeFieldBegin(CATEGORY_FIELD_DESC);
            protocol.writeString(this.category);
            protocol.writeFieldEnd();
        }
        if (isSetUserAccount()) {
            protocol.writeFieldBegin(USER_ACCOUNT_FIELD_DESC);
            protocol.writeString(this.userAccount);
            protocol.writeFieldEnd();
        }
        // The stop marker, a field of type 0, is what the loop in read waits for to leave its
        // loop.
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
            // Dispatch is by id, then by type code. For example, id 3 with type 11 fills id, while
            // id 3 arriving with type 8 is skipped and id keeps its old value.
            switch (field.fieldId) {
                case 2:
                    if (field.type == 12) {
                        // A fresh Target is built on each occurrence. A second id 2 in the same
                        // input therefore replaces the first target rather than merging into it.
                        this.target = new Target();
                        this.target.read(protocol);
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 3:
                    if (field.type == 11) {
                        // If the same id appears twice, the later string overwrites the earlier
                        // one, so the last value read wins.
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
                        this.packageName = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 6:
                    if (field.type == 11) {
                        this.topic = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 7:
                    if (field.type == 11) {
                        this.aliasName = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 8:
                    if (field.type == 12) {
                        this.message = new PushMessage();
                        this.message.read(protocol);
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 9:
                    if (field.type == 11) {
                        this.category = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                case 10:
                    if (field.type == 11) {
                        this.userAccount = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.type);
                    }
                    break;
                // The field type is passed so that skip knows what kind of value to consume before
                // the next readFieldBegin.
                default:
                    ProtocolUtil.skip(protocol, field.type);
            }
            // Reached for every field, skipped ones included, so each readFieldBegin is paired
            // with a readFieldEnd.
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
        // When this throws, the fields read so far stay on this object. A caller that catches
        // MissingFieldException can be left holding a partly filled request.
        validate();
    }

    /**
     * Only null is checked, so an empty id or appId passes. The exception text embeds toString,
     * which shows every field set at that moment.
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
        // The cast throws ClassCastException when o is another type. A null o throws
        // NullPointerException at the first call on other.
        PushRequest other = (PushRequest) o;
        int c;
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
        // Each field is reached only when every earlier field ties. For example, two requests with
        // no target and different ids are ordered by CompareUtils on id alone, and their later
        // fields are never looked at.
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
        c = Boolean.compare(isSetTopic(), other.isSetTopic());
        if (c != 0) {
            return c;
        }
        if (isSetTopic()) {
            c = CompareUtils.compare(this.topic, other.topic);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetAliasName(), other.isSetAliasName());
        if (c != 0) {
            return c;
        }
        if (isSetAliasName()) {
            c = CompareUtils.compare(this.aliasName, other.aliasName);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetMessage(), other.isSetMessage());
        if (c != 0) {
            return c;
        }
        if (isSetMessage()) {
            c = CompareUtils.compare(this.message, other.message);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetCategory(), other.isSetCategory());
        if (c != 0) {
            return c;
        }
        if (isSetCategory()) {
            c = CompareUtils.compare(this.category, other.category);
            if (c != 0) {
                return c;
            }
        }
        c = Boolean.compare(isSetUserAccount(), other.isSetUserAccount());
        if (c != 0) {
            return c;
        }
        if (isSetUserAccount()) {
            c = CompareUtils.compare(this.userAccount, other.userAccount);
            if (c != 0) {
                return c;
            }
        }
        // Zero means every field is unset on both sides or ties in value, matching what isEqualTo
        // treats as equal.
        return 0;
    }

    /** A field set on only one side makes the two unequal. */
    public boolean isEqualTo(PushRequest other) {
        // A null other is unequal. After that, a value's equals runs only when both sides have the
        // field, so no field is dereferenced while null.
        if (other == null) {
            return false;
        }
        if (isSetTarget() != other.isSetTarget()
                || isSetTarget() && !this.target.equals(other.target)) {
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
        if (isSetPackageName() != other.isSetPackageName()
                || isSetPackageName() && !this.packageName.equals(other.packageName)) {
            return false;
        }
        if (isSetTopic() != other.isSetTopic()
                || isSetTopic() && !this.topic.equals(other.topic)) {
            return false;
        }
        if (isSetAliasName() != other.isSetAliasName()
                || isSetAliasName() && !this.aliasName.equals(other.aliasName)) {
            return false;
        }
        // The nested target and message are compared with their own equals methods, not field by
        // field here.
        if (isSetMessage() != other.isSetMessage()
                || isSetMessage() && !this.message.equals(other.message)) {
            return false;
        }
        if (isSetCategory() != other.isSetCategory()
                || isSetCategory() && !this.category.equals(other.category)) {
            return false;
        }
        if (isSetUserAccount() != other.isSetUserAccount()
                || isSetUserAccount() && !this.userAccount.equals(other.userAccount)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object that) {
        // instanceof is false for null, so equals(null) returns false without reaching isEqualTo.
        return that instanceof PushRequest && isEqualTo((PushRequest) that);
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        // Only set fields are listed, in id order, each followed by a comma and space. A request
        // with only id x and appId y prints as XmPushActionSendMessage(id:x, appId:y, ).
        StringBuilder sb = new StringBuilder("XmPushActionSendMessage(");
        if (isSetTarget()) {
            sb.append("target:").append(this.target).append(", ");
        }
        if (isSetId()) {
            sb.append("id:").append(this.id).append(", ");
        }
        if (isSetAppId()) {
            sb.append("appId:").append(this.appId).append(", ");
        }
        if (isSetPackageName()) {
            sb.append("packageName:").append(this.packageName).append(", ");
        }
        if (isSetTopic()) {
            sb.append("topic:").append(this.topic).append(", ");
        }
        if (isSetAliasName()) {
            sb.append("aliasName:").append(this.aliasName).append(", ");
        }
        if (isSetMessage()) {
            sb.append("message:").append(this.message).append(", ");
        }
        if (isSetCategory()) {
            sb.append("category:").append(this.category).append(", ");
        }
        if (isSetUserAccount()) {
            sb.append("userAccount:").append(this.userAccount).append(", ");
        }
        return sb.append(")").toString();
    }
}
