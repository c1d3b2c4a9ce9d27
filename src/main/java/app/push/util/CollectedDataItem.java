/*
 * Holds one collected data record (a timestamp, a collection type and a text content) and converts
 * it to and from a field-tagged binary protocol. write runs validate first and then emits fields
 * in id order 1, 2, 3. read loops over incoming fields by id and type, skips anything it does not
 * recognise, and validates once the stop marker arrives. collectedAt is a primitive, so whether it
 * was supplied is tracked in a one-bit BitSet that its setter, read and compareWith consult. The
 * other two fields count as present when they are non-null.
 */
package app.push.util;

import java.io.Serializable;
import java.util.BitSet;

public class CollectedDataItem implements PushStruct, Serializable, Cloneable {
    private static final StructDescriptor STRUCT_DESC = new StructDescriptor("DataCollectionItem");
    /**
     * Each descriptor pairs a field id with the type code the write path emits. read accepts a
     * field only when the incoming type code matches the one given here, for example 10 together
     * with readI64 for id 1.
     */
    private static final ThriftField COLLECTED_AT_FIELD_DESC = new ThriftField("", (byte) 10, (short) 1);
    private static final ThriftField CONTENT_FIELD_DESC = new ThriftField("", (byte) 11, (short) 3);
    private static final ThriftField COLLECTION_TYPE_FIELD_DESC = new ThriftField("", (byte) 8, (short) 2);
    public long collectedAt;
    // bit 0 records whether collectedAt has been set
    private BitSet setFlags = new BitSet(1);
    public String content;
    public CollectionType collectionType;

    /**
     * Orders by collectedAt, then collectionType, then content. For each field an unset value
     * sorts before a set one, because Boolean false compares below true, and the values themselves
     * are compared only when both sides are set. Example: if this has collectedAt set and the
     * other does not, the first check returns 1 without looking at the timestamps. Objects of
     * different runtime classes are ordered by class name instead.
     */
    public int compareWith(CollectedDataItem collectedDataItem) {
        if (!getClass().equals(collectedDataItem.getClass())) {
            return getClass().getName().compareTo(collectedDataItem.getClass().getName());
        }
        int collectedAtComparison = Boolean.valueOf(isSetCollectedAt()).compareTo(Boolean.valueOf(collectedDataItem.isSetCollectedAt()));
        if (collectedAtComparison != 0) {
            return collectedAtComparison;
        }
        // The assignment inside the condition reuses the variable for the value comparison, and it
        // is reached only when both sides agree on whether collectedAt is set.
        if (isSetCollectedAt() && (collectedAtComparison = CompareUtils.compare(this.collectedAt, collectedDataItem.collectedAt)) != 0) {
            return collectedAtComparison;
        }
        int collectionTypeComparison = Boolean.valueOf(isSetCollectionType()).compareTo(Boolean.valueOf(collectedDataItem.isSetCollectionType()));
        if (collectionTypeComparison != 0) {
            return collectionTypeComparison;
        }
        if (isSetCollectionType() && (collectionTypeComparison = CompareUtils.compare(this.collectionType, collectedDataItem.collectionType)) != 0) {
            return collectionTypeComparison;
        }
        int contentComparison = Boolean.valueOf(isSetContent()).compareTo(Boolean.valueOf(collectedDataItem.isSetContent()));
        if (contentComparison != 0) {
            return contentComparison;
        }
        if (isSetContent()) {
            return CompareUtils.compare(this.content, collectedDataItem.content);
        }
        // Reached when every field is either unset on both sides or equal on both.
        return 0;
    }

    public CollectedDataItem setCollectionType(CollectionType collectionType) {
        this.collectionType = collectionType;
        return this;
    }

    public CollectedDataItem setCollectedAt(long collectedAt) {
        this.collectedAt = collectedAt;
        // Marking the flag lets read, compareWith and isSetCollectedAt tell a deliberately stored
        // 0 apart from the default.
        setCollectedAtIsSet(true);
        return this;
    }

    public CollectedDataItem setContent(String str) {
        this.content = str;
        return this;
    }

    @Override
    public void write(Protocol protocol) throws ThriftException {
        // Validation runs before anything reaches the protocol, so a missing collectionType or
        // content throws without leaving a partly written struct.
        validate();
        protocol.writeStructBegin(STRUCT_DESC);
        // collectedAt is written whatever its set flag says, since a long has no null to test.
        protocol.writeFieldBegin(COLLECTED_AT_FIELD_DESC);
        protocol.writeI64(this.collectedAt);
        protocol.writeFieldEnd();
        if (this.collectionType != null) {
            protocol.writeFieldBegin(COLLECTION_TYPE_FIELD_DESC);
            protocol.writeI32(this.collectionType.getValue());
            protocol.writeFieldEnd();
        }
        if (this.content != null) {
            protocol.writeFieldBegin(CONTENT_FIELD_DESC);
            protocol.writeString(this.content);
            protocol.writeFieldEnd();
        }
        // read waits for this stop marker to end its loop.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    @Override
    public void read(Protocol protocol) throws ThriftException {
        // Fields may arrive in any order. Each pass reads one header, dispatches on its id and
        // type, and ends with readFieldEnd. Fields absent from the input keep whatever value this
        // object already held, including the collectedAt flag.
        protocol.readStructBegin();
        while (true) {
            ThriftField field = protocol.readFieldBegin();
            byte b = field.type;
            // Type code 0 is the stop marker written by writeFieldStop. collectedAt is checked
            // here before validate, so a struct lacking it reports that field first, and validate
            // then demands collectionType and content.
            if (b == 0) {
                protocol.readStructEnd();
                if (!isSetCollectedAt()) {
                    throw new MissingFieldException("Required field 'collectedAt' was not found in serialized data! Struct: " + toString());
                }
                validate();
                return;
            }
            short s = field.fieldId;
            // A known id with an unexpected type code is skipped like an unknown id rather than
            // misread, so the stream stays aligned on the next field header.
            if (s != 1) {
                if (s != 2) {
                    if (s != 3) {
                        ProtocolUtil.skip(protocol, b);
                    } else if (b != 11) {
                        ProtocolUtil.skip(protocol, b);
                    } else {
                        this.content = protocol.readString();
                    }
                } else if (b != 8) {
                    ProtocolUtil.skip(protocol, b);
                } else {
                    // findByValue maps the integer back to an enum constant. If it yields null for
                    // an unlisted integer, validate fails once the stop marker is reached.
                    this.collectionType = CollectionType.findByValue(protocol.readI32());
                }
            } else if (b != 10) {
                ProtocolUtil.skip(protocol, b);
            } else {
                this.collectedAt = protocol.readI64();
                setCollectedAtIsSet(true);
            }
            protocol.readFieldEnd();
        }
    }

    /**
     * Checks collectionType before content, so an object missing both reports only collectionType.
     * collectedAt is not checked here because read tests its flag separately.
     */
    public void validate() throws MissingFieldException {
        if (this.collectionType == null) {
            throw new MissingFieldException("Required field 'collectionType' was not present! Struct: " + toString());
        } else if (this.content == null) {
            throw new MissingFieldException("Required field 'content' was not present! Struct: " + toString());
        }
    }

    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof CollectedDataItem) {
            return isEqualTo((CollectedDataItem) object);
        }
        return false;
    }

    public int hashCode() {
        return 0;
    }

    public void setCollectedAtIsSet(boolean z) {
        this.setFlags.set(0, z);
    }

    public boolean isSetCollectedAt() {
        return this.setFlags.get(0);
    }

    public boolean isSetCollectionType() {
        return this.collectionType != null;
    }

    public String getContent() {
        return this.content;
    }

    public boolean isSetContent() {
        return this.content != null;
    }

    /**
     * Compares collectedAt by raw value without consulting its set flag. Each nullable field then
     * matches only when both sides are null, or both are non-null and equal. Example: if one side
     * has content "a" and the other null, the content check sees only one side set and returns
     * false.
     */
    public boolean isEqualTo(CollectedDataItem collectedDataItem) {
        if (collectedDataItem == null) {
            return false;
        }
        if (this.collectedAt != collectedDataItem.collectedAt) {
            return false;
        }
        boolean isSetCollectionType = isSetCollectionType();
        boolean isSetCollectionType2 = collectedDataItem.isSetCollectionType();
        if ((isSetCollectionType || isSetCollectionType2) && !(isSetCollectionType && isSetCollectionType2 && this.collectionType.equals(collectedDataItem.collectionType))) {
            return false;
        }
        boolean isSetContent = isSetContent();
        boolean isSetContent2 = collectedDataItem.isSetContent();
        if ((isSetContent || isSetContent2) && !(isSetContent && isSetContent2 && this.content.equals(collectedDataItem.content))) {
            return false;
        }
        return true;
    }

    @Override
    public int compareTo(Object obj) {
        // The unchecked cast means an argument of another type throws ClassCastException before
        // compareWith runs.
        return compareWith((CollectedDataItem) obj);
    }

    public String toString() {
        // Prints every field, showing null for an unset reference. The MissingFieldException
        // messages embed this text, so it must work even when required fields are absent.
        StringBuilder sb = new StringBuilder("DataCollectionItem(");
        sb.append("collectedAt:");
        sb.append(this.collectedAt);
        sb.append(", ");
        sb.append("collectionType:");
        CollectionType collectionType = this.collectionType;
        if (collectionType == null) {
            sb.append("null");
        } else {
            sb.append(collectionType);
        }
        sb.append(", ");
        sb.append("content:");
        String str = this.content;
        if (str == null) {
            sb.append("null");
        } else {
            sb.append(str);
        }
        sb.append(")");
        return sb.toString();
    }
}
