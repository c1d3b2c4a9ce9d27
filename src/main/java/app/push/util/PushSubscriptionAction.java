/*
 * Holds a subscription request as eight numbered fields and converts it to and from a field-tagged
 * protocol stream. write first calls validate, then emits each non-null field in ascending id
 * order followed by a stop marker. read consumes fields until that stop marker, skipping unknown
 * ids and mismatched types, and calls validate at the end. id, appId and topic are required by
 * validate, while the other five fields are optional and count as set only when non-null. matches,
 * equals and compareFields all walk the fields in the same id order and treat an absent field as
 * different from a present one.
 */
package app.push.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PushSubscriptionAction implements PushStruct, Serializable, Cloneable {

    /**
     * appId is one of the three fields validate requires; category (field 7) is optional and
     * written only when non-null.
     */
    public String appId;
    public String category;

    /**
     * Struct descriptor passed to writeStructBegin at the start of write.
     */
    private static final StructDescriptor STRUCT_DESC = new StructDescriptor("XmPushActionSubscription");
    /**
     * Each field descriptor pairs a wire type code (11 string, 12 struct, 15 list, as noted in
     * read) with the field id that read switches on. A change here must be mirrored in the
     * matching case of read, or round-tripped data will be skipped.
     */
    private static final ThriftField DEBUG_FIELD_DESC =
        new ThriftField("", (byte) 11, (short) 1);
    private static final ThriftField TARGET_FIELD_DESC =
        new ThriftField("", (byte) 12, (short) 2);
    private static final ThriftField ID_FIELD_DESC =
        new ThriftField("", (byte) 11, (short) 3);
    private static final ThriftField APP_ID_FIELD_DESC =
        new ThriftField("", (byte) 11, (short) 4);
    private static final ThriftField TOPIC_FIELD_DESC =
        new ThriftField("", (byte) 11, (short) 5);
    private static final ThriftField PACKAGE_NAME_FIELD_DESC =
        new ThriftField("", (byte) 11, (short) 6);
    private static final ThriftField CATEGORY_FIELD_DESC =
        new ThriftField("", (byte) 11, (short) 7);
    private static final ThriftField ALIASES_FIELD_DESC =
        new ThriftField("", (byte) 15, (short) 8);


    /**
     * Setters assign the field directly and return this, so calls can be chained before write;
     * passing null unsets the field.
     */
    public PushSubscriptionAction setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    /**
     * Orders two instances field by field in id order and returns at the first difference. For
     * each field an unset value sorts before a set one, because Boolean false compares below true;
     * only when both are set are the values compared through CompareUtils. Example: if this has no
     * debug and obj has one, the result is Boolean.FALSE.compareTo(true), which is negative, and
     * no later field is examined.
     */
    public int compareFields(PushSubscriptionAction obj) {
        // An argument of another runtime class, such as a subclass, is ordered by class name
        // instead of by field values.
        if (!PushSubscriptionAction.class.equals(obj.getClass())) {
            return PushSubscriptionAction.class.getName().compareTo(obj.getClass().getName());
        }
        if (Boolean.valueOf(isSetDebug()).compareTo(
            obj.isSetDebug()) != 0) {
            return Boolean.valueOf(isSetDebug()).compareTo(obj.isSetDebug());
        }
        if (isSetDebug()) {
            if (CompareUtils.compare(this.debug, obj.debug) != 0) {
                return CompareUtils.compare(this.debug, obj.debug);

            }
        }
        if (Boolean.valueOf(isSetTarget()).compareTo(
            obj.isSetTarget()) != 0) {
            return Boolean.valueOf(isSetTarget()).compareTo(obj.isSetTarget());
        }
        if (isSetTarget()) {
            if (CompareUtils.compare(this.target, obj.target) != 0) {
                return CompareUtils.compare(this.target, obj.target);

            }
        }
        if (Boolean.valueOf(isSetId()).compareTo(
            obj.isSetId()) != 0) {
            return Boolean.valueOf(isSetId()).compareTo(obj.isSetId());
        }
        if (isSetId()) {
            if (CompareUtils.compare(this.id, obj.id) != 0) {
                return CompareUtils.compare(this.id, obj.id);

            }
        }
        if (Boolean.valueOf(isSetAppId()).compareTo(
            obj.isSetAppId()) != 0) {
            return Boolean.valueOf(isSetAppId()).compareTo(obj.isSetAppId());
        }
        if (isSetAppId()) {
            if (CompareUtils.compare(this.appId, obj.appId) != 0) {
                return CompareUtils.compare(this.appId, obj.appId);

            }
        }
        if (Boolean.valueOf(isSetTopic()).compareTo(
            obj.isSetTopic()) != 0) {
            return Boolean.valueOf(isSetTopic()).compareTo(obj.isSetTopic());
        }
        if (isSetTopic()) {
            if (CompareUtils.compare(this.topic, obj.topic) != 0) {
                return CompareUtils.compare(this.topic, obj.topic);

            }
        }
        if (Boolean.valueOf(isSetPackageName()).compareTo(
            obj.isSetPackageName()) != 0) {
            return Boolean.valueOf(isSetPackageName()).compareTo(
                obj.isSetPackageName());
        }
        if (isSetPackageName()) {
            if (CompareUtils.compare(this.packageName, obj.packageName) != 0) {
                return CompareUtils.compare(this.packageName,
                    obj.packageName);

            }
        }
        if (Boolean.valueOf(isSetCategory()).compareTo(
            obj.isSetCategory()) != 0) {
            return Boolean.valueOf(isSetCategory()).compareTo(obj.isSetCategory());
        }
        if (isSetCategory()) {
            if (CompareUtils.compare(this.category, obj.category) != 0) {
                return CompareUtils.compare(this.category, obj.category);

            }
        }
        if (Boolean.valueOf(isSetAliases()).compareTo(
            obj.isSetAliases()) != 0) {
            return Boolean.valueOf(isSetAliases()).compareTo(obj.isSetAliases());
        }
        if (isSetAliases()) {
            if (CompareUtils.compare(this.aliases, obj.aliases) != 0) {
                return CompareUtils.compare(this.aliases, obj.aliases);

            }
        }
        // Reached only when every field is absent on both sides or compares equal.
        return 0;
    }

    /**
     * Serializes the struct. validate runs first, so a missing id, appId or topic throws before
     * anything is written to oprot.
     */
    @Override
    public void write(Protocol oprot) throws ThriftException {
        validate();

        // Fields go out in ascending id order and only when non-null, so an absent optional field
        // produces no bytes at all.
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.debug != null && isSetDebug()) {
            oprot.writeFieldBegin(DEBUG_FIELD_DESC);
            oprot.writeString(this.debug);
            oprot.writeFieldEnd();
        }
        if (this.target != null && isSetTarget()) {
            oprot.writeFieldBegin(TARGET_FIELD_DESC);
            this.target.write(oprot);
            oprot.writeFieldEnd();
        }
        // The required fields need only a null check here, since validate has already rejected
        // null values.
        if (this.id != null) {
            oprot.writeFieldBegin(ID_FIELD_DESC);
            oprot.writeString(this.id);
            oprot.writeFieldEnd();
        }
        if (this.appId != null) {
            oprot.writeFieldBegin(APP_ID_FIELD_DESC);
            oprot.writeString(this.appId);
            oprot.writeFieldEnd();
        }
        if (this.topic != null) {
            oprot.writeFieldBegin(TOPIC_FIELD_DESC);
            oprot.writeString(this.topic);
            oprot.writeFieldEnd();
        }
        if (this.packageName != null && isSetPackageName()) {
            oprot.writeFieldBegin(PACKAGE_NAME_FIELD_DESC);
            oprot.writeString(this.packageName);
            oprot.writeFieldEnd();
        }
        if (this.category != null && isSetCategory()) {
            oprot.writeFieldBegin(CATEGORY_FIELD_DESC);
            oprot.writeString(this.category);
            oprot.writeFieldEnd();
        }
        if (this.aliases != null && isSetAliases()) {
            oprot.writeFieldBegin(ALIASES_FIELD_DESC);
            // The list header records element type 11 (string) and the element count, which read
            // later uses as its loop bound.
            oprot.writeListBegin(new ListHeader(
                (byte) 11, this.aliases.size()));
            for (String alias : this.aliases) {
                oprot.writeString(alias);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        // The stop field is what the type-0 check in read looks for to end its loop; without it
        // read would keep consuming the stream.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Fills this instance from iprot. Fields absent from the stream are left untouched, so reading
     * into a reused instance keeps its earlier values for those fields.
     */
    @Override
    public void read(Protocol iprot) throws ThriftException {

        iprot.readStructBegin();
        while (true) {
            ThriftField schemeField = iprot.readFieldBegin();
            // Type 0 marks the end of the struct.
            if (schemeField.type == 0) {
                break;
            }

            // Field types: 11 string, 12 struct, 15 list; mismatches are skipped.
            switch (schemeField.fieldId) {
                case 1:
                    if (schemeField.type == 11) {
                        this.debug = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 2:
                    if (schemeField.type == 12) {
                        // A fresh Target is created and reads its own nested struct from the same
                        // protocol, leaving the stream positioned after it.
                        this.target = new Target();
                        this.target.read(iprot);
                    } else {
                        ProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 3:
                    if (schemeField.type == 11) {
                        this.id = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 4:
                    if (schemeField.type == 11) {
                        this.appId = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 5:
                    if (schemeField.type == 11) {
                        this.topic = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 6:
                    if (schemeField.type == 11) {
                        this.packageName = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 7:
                    if (schemeField.type == 11) {
                        this.category = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 8:
                    if (schemeField.type == 15) {
                        ListHeader listHeader = iprot.readListBegin();
                        // The list is rebuilt from scratch with the header size as its capacity,
                        // replacing any previous aliases; exactly that many strings are read.
                        this.aliases = new ArrayList<String>(listHeader.size);
                        for (int i = 0; i < listHeader.size; ++i) {
                            String element = iprot.readString();
                            this.aliases.add(element);
                        }
                        iprot.readListEnd();

                    } else {
                        ProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                // Field ids outside 1 to 8 are skipped rather than rejected, so extra fields in
                // the stream do not stop parsing.
                default:
                    ProtocolUtil.skip(iprot, schemeField.type);
            }
            iprot.readFieldEnd();
        }


        iprot.readStructEnd();

        // Because validation follows the loop, a stream lacking id, appId or topic throws
        // MissingFieldException even after every other field has been read.
        validate();
    }

    /**
     * Checks the required fields in the order id, appId, topic and throws for the first null one.
     * The message embeds toString output so the remaining fields are visible.
     */
    public void validate() throws MissingFieldException {
        if (id == null) {
            throw new MissingFieldException(
                "Required field 'id' was not present! Struct: " + toString());
        }
        if (appId == null) {
            throw new MissingFieldException(
                "Required field 'appId' was not present! Struct: " + toString());
        }
        if (topic == null) {
            throw new MissingFieldException(
                "Required field 'topic' was not present! Struct: " + toString());
        }

    }

    public PushSubscriptionAction setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Every field counts as set only when non-null, and there is no separate set flag, so
     * assigning null is the only way a field is cleared.
     */
    public String debug;
    public Target target;
    public String topic;
    public String packageName;
    public List<String> aliases;
    public String id;

    public boolean isSetDebug() {
        return this.debug != null;
    }

    /**
     * Returns true when both instances have the same fields present with equal values; a field
     * absent on both sides counts as a match. target is compared with its own isEqualTo and
     * aliases with List.equals, which is order-sensitive, so the same aliases in another order do
     * not match.
     */
    public boolean matches(PushSubscriptionAction obj) {
        if (obj == null) {
            return false;
        }
        boolean this_present_debug = true && this.isSetDebug();
        boolean obj_present_debug = true && obj.isSetDebug();
        if (this_present_debug || obj_present_debug) {
            // Exactly one side present is a mismatch; when both sides are absent the value check
            // is skipped.
            if (!(this_present_debug && obj_present_debug)) {
                return false;
            }
            if (!this.debug.equals(obj.debug)) {
                return false;
            }
        }
        boolean this_present_target = true && this.isSetTarget();
        boolean obj_present_target = true && obj.isSetTarget();
        if (this_present_target || obj_present_target) {
            if (!(this_present_target && obj_present_target)) {
                return false;
            }
            if (!this.target.isEqualTo(obj.target)) {
                return false;
            }
        }
        boolean this_present_id = true && this.isSetId();
        boolean obj_present_id = true && obj.isSetId();
        if (this_present_id || obj_present_id) {
            if (!(this_present_id && obj_present_id)) {
                return false;
            }
            if (!this.id.equals(obj.id)) {
                return false;
            }
        }
        boolean this_present_appId = true && this.isSetAppId();
        boolean obj_present_appId = true && obj.isSetAppId();
        if (this_present_appId || obj_present_appId) {
            if (!(this_present_appId && obj_present_appId)) {
                return false;
            }
            if (!this.appId.equals(obj.appId)) {
                return false;
            }
        }
        boolean this_present_topic = true && this.isSetTopic();
        boolean obj_present_topic = true && obj.isSetTopic();
        if (this_present_topic || obj_present_topic) {
            if (!(this_present_topic && obj_present_topic)) {
                return false;
            }
            if (!this.topic.equals(obj.topic)) {
                return false;
            }
        }
        boolean this_present_packageName = true && this.isSetPackageName();
        boolean obj_present_packageName = true && obj.isSetPackageName();
        if (this_present_packageName || obj_present_packageName) {
            if (!(this_present_packageName && obj_present_packageName)) {
                return false;
            }
            if (!this.packageName.equals(obj.packageName)) {
                return false;
            }
        }
        boolean this_present_category = true && this.isSetCategory();
        boolean obj_present_category = true && obj.isSetCategory();
        if (this_present_category || obj_present_category) {
            if (!(this_present_category && obj_present_category)) {
                return false;
            }
            if (!this.category.equals(obj.category)) {
                return false;
            }
        }
        boolean this_present_aliases = true && this.isSetAliases();
        boolean obj_present_aliases = true && obj.isSetAliases();
        if (this_present_aliases || obj_present_aliases) {
            if (!(this_present_aliases && obj_present_aliases)) {
                return false;
            }
            if (!this.aliases.equals(obj.aliases)) {
                return false;
            }
        }
        return true;
    }

    /**
     * All instances hash to 0, which keeps hashCode consistent with equals whatever fields are
     * set.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * The cast means an argument of another type throws ClassCastException before compareFields
     * runs.
     */
    @Override
    public int compareTo(Object obj) {
        return compareFields((PushSubscriptionAction) obj);
    }

    public boolean isSetTarget() {
        return this.target != null;
    }

    public PushSubscriptionAction setTopic(String topic) {
        this.topic = topic;
        return this;
    }

    public boolean isSetId() {
        return this.id != null;
    }

    public boolean isSetAppId() {
        return appId != null;
    }

    public PushSubscriptionAction setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public PushSubscriptionAction setCategory(String category) {
        this.category = category;
        return this;
    }

    public boolean isSetTopic() {
        return this.topic != null;
    }

    public boolean isSetCategory() {
        return category != null;
    }

    public boolean isSetPackageName() {
        return this.packageName != null;
    }

    /**
     * Delegates to matches for any PushSubscriptionAction, including subclasses; null or any other
     * type is unequal.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof PushSubscriptionAction) {
            return this.matches((PushSubscriptionAction) that);
        }
        return false;
    }

    public boolean isSetAliases() {
        return this.aliases != null;
    }

    /**
     * Builds a parenthesized field list. debug and target appear only when set, id, appId and
     * topic always appear (printing null when unset), and the last three appear only when set. The
     * first flag matters only before id, since debug and target are the only fields that can be
     * left out ahead of it. Example: with only id a, appId b and topic c set, the text after the
     * struct name is (id:a, appId:b, topic:c).
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("XmPushActionSubscription");
        sb.append("(");
        boolean first = true;
        if (isSetDebug()) {
            sb.append("debug:");
            if (this.debug == null) {
                sb.append("null");
            } else {
                sb.append(this.debug);
            }
            first = false;
        }
        if (isSetTarget()) {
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
        if (!first) {
            sb.append(", ");
        }
        sb.append("id:");
        if (this.id == null) {
            sb.append("null");
        } else {
            sb.append(this.id);
        }
        sb.append(", ");
        sb.append("appId:");
        if (this.appId == null) {
            sb.append("null");
        } else {
            sb.append(this.appId);
        }
        sb.append(", ");
        sb.append("topic:");
        if (this.topic == null) {
            sb.append("null");
        } else {
            sb.append(this.topic);
        }
        if (isSetPackageName()) {
            sb.append(", ");
            sb.append("packageName:");
            if (this.packageName == null) {
                sb.append("null");
            } else {
                sb.append(this.packageName);
            }
        }
        if (isSetCategory()) {
            sb.append(", ");
            sb.append("category:");
            if (this.category == null) {
                sb.append("null");
            } else {
                sb.append(this.category);
            }
        }
        if (isSetAliases()) {
            sb.append(", ");
            sb.append("aliases:");
            if (this.aliases == null) {
                sb.append("null");
            } else {
                sb.append(this.aliases);
            }
        }
        sb.append(")");
        return sb.toString();
    }
}
