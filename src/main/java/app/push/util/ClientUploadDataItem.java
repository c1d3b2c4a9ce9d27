/*
 * Holds one uploaded client data record with eleven optional fields and converts it to and from a
 * Thrift-style field stream. Callers fill it with chained setters. write then emits each present
 * field, tagged by its numeric id and type code. read walks an incoming stream, dispatching on
 * those same ids and skipping anything unexpected. String and map fields count as present when
 * non-null, while the three primitive fields rely on bits in isSetFlags, which their setters, the
 * public setXIsSet methods and read turn on. equals, compareTo and toString use the same presence
 * checks, so an absent field never affects their results.
 */
package app.push.util;

import java.io.Serializable;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements the push struct contract by hand: the descriptors below fix the wire layout, and
 * write, equals, compareTo and toString all walk the fields in id order 1 to 11.
 */
public class ClientUploadDataItem
implements PushStruct, Serializable, Cloneable {

    /**
     * Struct descriptor passed to writeStructBegin; read never inspects it, so it has no effect
     * when decoding.
     */
    private static final StructDescriptor STRUCT_DESC = new StructDescriptor("ClientUploadDataItem");
    /**
     * Each descriptor pairs a Thrift type code with a field id: 11 is a string, 10 a 64-bit
     * integer, 2 a boolean and 13 a map, matching the writeString, writeI64, writeBool and
     * writeMapBegin calls in write. The ids must stay equal to the case labels in read, or written
     * fields will be skipped on the way back in.
     */
    private static final ThriftField CHANNEL_FIELD_DESC = new ThriftField("", (byte)11, (short)1);
    private static final ThriftField DATA_FIELD_DESC = new ThriftField("", (byte)11, (short)2);
    private static final ThriftField NAME_FIELD_DESC = new ThriftField("", (byte)11, (short)3);
    /**
     * Counter is id 4 and timestamp id 5, although the fields are declared in the other order;
     * only the id here matters on the wire.
     */
    private static final ThriftField COUNTER_FIELD_DESC = new ThriftField("", (byte)10, (short)4);
    private static final ThriftField TIMESTAMP_FIELD_DESC = new ThriftField("", (byte)10, (short)5);
    private static final ThriftField FROM_SDK_FIELD_DESC = new ThriftField("", (byte)2, (short)6);
    private static final ThriftField CATEGORY_FIELD_DESC = new ThriftField("", (byte)11, (short)7);
    private static final ThriftField SOURCE_PACKAGE_FIELD_DESC = new ThriftField("", (byte)11, (short)8);
    private static final ThriftField ID_FIELD_DESC = new ThriftField("", (byte)11, (short)9);
    /**
     * Field 10 is a map; its key and value types are given separately in the MapHeader built in
     * write.
     */
    private static final ThriftField EXTRA_FIELD_DESC = new ThriftField("", (byte)13, (short)10);
    private static final ThriftField PKG_NAME_FIELD_DESC = new ThriftField("", (byte)11, (short)11);
    /**
     * Tracks whether counter (0), timestamp (1) and fromSdk (2) have been set.
     */
    private BitSet isSetFlags = new BitSet(3);
    /**
     * 渠道号
     */
    public String channel;
    /**
     * 数据
     */
    public String data;
    /**
     * 名称
     */
    public String name;
    /**
     * 时间戳
     */
    public long timestamp;
    /**
     * 计数器
     */
    public long counter;
    /**
     * 来自SDK
     */
    public boolean fromSdk;
    /**
     * 包名
     */
    public String pkgName;
    /**
     * 源包名
     */
    public String sourcePackage;
    /**
     * 类别
     */
    public String category;
    /**
     * 唯一标识
     */
    public String id;
    /**
     * 扩展数据
     */
    public Map<String, String> extra;

    /**
     * 来自SDK
     */
    public ClientUploadDataItem setFromSdk(boolean boolean1) {
        // Assigning the public field alone would leave bit 2 clear, making write, equals,
        // compareTo and toString treat fromSdk as absent; this setter updates both.
        fromSdk = boolean1;
        setFromSdkIsSet(true);
        return this;
    }

    /**
     * Orders the items field by field in id order and returns the first nonzero result. For each
     * field, presence is compared first, with Boolean ordering putting absent before present.
     * Values are compared through CompareUtils only when both sides have the field. Example: if
     * this item has no channel and the other has channel "a", Boolean.FALSE.compareTo(TRUE) gives
     * -1, and no later field is examined. Two items with no fields present compare as 0.
     */
    public int compareTo(ClientUploadDataItem clientUploadDataItem) {
        int i;
        // Items of a different runtime class are ordered by their class names instead of their
        // field values; a null argument throws NullPointerException at this getClass call.
        if (!ClientUploadDataItem.class.equals(clientUploadDataItem.getClass())) {
            return getClass().getName().compareTo(clientUploadDataItem.getClass().getName());
        }
        if ((i = Boolean.valueOf(isSetChannel()).compareTo(Boolean.valueOf(clientUploadDataItem.isSetChannel()))) != 0) {
            return i;
        }
        if (isSetChannel()) {
            if ((i = CompareUtils.compare(channel, clientUploadDataItem.channel)) != 0) {
                return i;
            }
        }
        if ((i = Boolean.valueOf(isSetData()).compareTo(Boolean.valueOf(clientUploadDataItem.isSetData()))) != 0) {
            return i;
        }
        if (isSetData()) {
            if ((i = CompareUtils.compare(data, clientUploadDataItem.data)) != 0) {
                return i;
            }
        }
        if ((i = Boolean.valueOf(isSetName()).compareTo(Boolean.valueOf(clientUploadDataItem.isSetName()))) != 0) {
            return i;
        }
        if (isSetName()) {
            if ((i = CompareUtils.compare(name, clientUploadDataItem.name)) != 0) {
                return i;
            }
        }
        // For the three primitive fields, presence comes from isSetFlags, so a counter explicitly
        // set to 0 still sorts after one that was never set.
        if ((i = Boolean.valueOf(isSetCounter()).compareTo(Boolean.valueOf(clientUploadDataItem.isSetCounter()))) != 0) {
            return i;
        }
        if (isSetCounter()) {
            if ((i = CompareUtils.compare(counter, clientUploadDataItem.counter)) != 0) {
                return i;
            }
        }
        if ((i = Boolean.valueOf(isSetTimestamp()).compareTo(Boolean.valueOf(clientUploadDataItem.isSetTimestamp()))) != 0) {
            return i;
        }
        if (isSetTimestamp()) {
            if ((i = CompareUtils.compare(timestamp, clientUploadDataItem.timestamp)) != 0) {
                return i;
            }
        }
        if ((i = Boolean.valueOf(isSetFromSdk()).compareTo(Boolean.valueOf(clientUploadDataItem.isSetFromSdk()))) != 0) {
            return i;
        }
        if (isSetFromSdk()) {
            if ((i = CompareUtils.compare(fromSdk, clientUploadDataItem.fromSdk)) != 0) {
                return i;
            }
        }
        if ((i = Boolean.valueOf(isSetCategory()).compareTo(Boolean.valueOf(clientUploadDataItem.isSetCategory()))) != 0) {
            return i;
        }
        if (isSetCategory()) {
            if ((i = CompareUtils.compare(category, clientUploadDataItem.category)) != 0) {
                return i;
            }
        }
        if ((i = Boolean.valueOf(isSetSourcePackage()).compareTo(Boolean.valueOf(clientUploadDataItem.isSetSourcePackage()))) != 0) {
            return i;
        }
        if (isSetSourcePackage()) {
            if ((i = CompareUtils.compare(sourcePackage, clientUploadDataItem.sourcePackage)) != 0) {
                return i;
            }
        }
        if ((i = Boolean.valueOf(isSetId()).compareTo(Boolean.valueOf(clientUploadDataItem.isSetId()))) != 0) {
            return i;
        }
        if (isSetId()) {
            if ((i = CompareUtils.compare(id, clientUploadDataItem.id)) != 0) {
                return i;
            }
        }
        if ((i = Boolean.valueOf(isSetExtra()).compareTo(Boolean.valueOf(clientUploadDataItem.isSetExtra()))) != 0) {
            return i;
        }
        if (isSetExtra()) {
            if ((i = CompareUtils.compare(extra, clientUploadDataItem.extra)) != 0) {
                return i;
            }
        }
        if ((i = Boolean.valueOf(isSetPkgName()).compareTo(Boolean.valueOf(clientUploadDataItem.isSetPkgName()))) != 0) {
            return i;
        }
        if (isSetPkgName()) {
            if ((i = CompareUtils.compare(pkgName, clientUploadDataItem.pkgName)) != 0) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void write(Protocol protocol) throws ThriftException {
        // validate has an empty body, so no required-field check happens before output.
        validate();
        protocol.writeStructBegin(STRUCT_DESC);
        // String fields are emitted only when non-null, the same condition isSetChannel tests, so
        // a null field writes nothing at all.
        if (channel != null && isSetChannel()) {
            protocol.writeFieldBegin(CHANNEL_FIELD_DESC);
            protocol.writeString(channel);
            protocol.writeFieldEnd();
        }
        if (data != null && isSetData()) {
            protocol.writeFieldBegin(DATA_FIELD_DESC);
            protocol.writeString(data);
            protocol.writeFieldEnd();
        }
        if (name != null && isSetName()) {
            protocol.writeFieldBegin(NAME_FIELD_DESC);
            protocol.writeString(name);
            protocol.writeFieldEnd();
        }
        // Primitive fields are emitted only when their bit is set, whatever their value; a counter
        // assigned through the public field without setCounter is omitted.
        if (isSetCounter()) {
            protocol.writeFieldBegin(COUNTER_FIELD_DESC);
            protocol.writeI64(counter);
            protocol.writeFieldEnd();
        }
        if (isSetTimestamp()) {
            protocol.writeFieldBegin(TIMESTAMP_FIELD_DESC);
            protocol.writeI64(timestamp);
            protocol.writeFieldEnd();
        }
        if (isSetFromSdk()) {
            protocol.writeFieldBegin(FROM_SDK_FIELD_DESC);
            protocol.writeBool(fromSdk);
            protocol.writeFieldEnd();
        }
        if (category != null && isSetCategory()) {
            protocol.writeFieldBegin(CATEGORY_FIELD_DESC);
            protocol.writeString(category);
            protocol.writeFieldEnd();
        }
        if (sourcePackage != null && isSetSourcePackage()) {
            protocol.writeFieldBegin(SOURCE_PACKAGE_FIELD_DESC);
            protocol.writeString(sourcePackage);
            protocol.writeFieldEnd();
        }
        if (id != null && isSetId()) {
            protocol.writeFieldBegin(ID_FIELD_DESC);
            protocol.writeString(id);
            protocol.writeFieldEnd();
        }
        if (extra != null && isSetExtra()) {
            protocol.writeFieldBegin(EXTRA_FIELD_DESC);
            // The header records string keys and string values (type code 11) plus the entry
            // count, which read uses to know how many pairs follow.
            protocol.writeMapBegin(new MapHeader((byte)11, (byte)11, extra.size()));
            // Entries come out in whatever order the supplied map iterates, so two equal maps may
            // produce differently ordered output.
            Iterator<Map.Entry<String, String>> iterator = extra.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                protocol.writeString(entry.getKey());
                protocol.writeString(entry.getValue());
            }
            protocol.writeMapEnd();
            protocol.writeFieldEnd();
        }
        if (pkgName != null && isSetPkgName()) {
            protocol.writeFieldBegin(PKG_NAME_FIELD_DESC);
            protocol.writeString(pkgName);
            protocol.writeFieldEnd();
        }
        // The stop marker written here is what ends read's loop on the receiving side.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    @Override
    public void read(Protocol protocol) throws ThriftException {
        // Fields may arrive in any order; each one is handled by its id. Fields absent from the
        // stream keep whatever value this object already had, since nothing is cleared before
        // reading.
        protocol.readStructBegin();
        do {
            ThriftField thriftField;
            // A field type of 0 is the stop marker produced by writeFieldStop, and it ends the
            // loop.
            if ((thriftField = protocol.readFieldBegin()).type == 0) break;
            switch (thriftField.fieldId) {
                case 1: {
                    // A field whose id is known but whose type code does not match is skipped
                    // rather than misread, leaving the current value in place.
                    if (thriftField.type != 11) {
                        ProtocolUtil.skip(protocol, thriftField.type);
                        break;
                    }
                    channel = protocol.readString();
                    break;
                }
                case 2: {
                    if (thriftField.type != 11) {
                        ProtocolUtil.skip(protocol, thriftField.type);
                        break;
                    }
                    data = protocol.readString();
                    break;
                }
                case 3: {
                    if (thriftField.type != 11) {
                        ProtocolUtil.skip(protocol, thriftField.type);
                        break;
                    }
                    name = protocol.readString();
                    break;
                }
                case 4: {
                    if (thriftField.type != 10) {
                        ProtocolUtil.skip(protocol, thriftField.type);
                        break;
                    }
                    counter = protocol.readI64();
                    // Reading a primitive must also set its presence bit; without it, the value
                    // would be ignored by write, equals and compareTo.
                    setCounterIsSet(true);
                    break;
                }
                case 5: {
                    if (thriftField.type != 10) {
                        ProtocolUtil.skip(protocol, thriftField.type);
                        break;
                    }
                    timestamp = protocol.readI64();
                    setTimestampIsSet(true);
                    break;
                }
                case 6: {
                    if (thriftField.type != 2) {
                        ProtocolUtil.skip(protocol, thriftField.type);
                        break;
                    }
                    fromSdk = protocol.readBool();
                    setFromSdkIsSet(true);
                    break;
                }
                case 7: {
                    if (thriftField.type != 11) {
                        ProtocolUtil.skip(protocol, thriftField.type);
                        break;
                    }
                    category = protocol.readString();
                    break;
                }
                case 8: {
                    if (thriftField.type != 11) {
                        ProtocolUtil.skip(protocol, thriftField.type);
                        break;
                    }
                    sourcePackage = protocol.readString();
                    break;
                }
                case 9: {
                    if (thriftField.type != 11) {
                        ProtocolUtil.skip(protocol, thriftField.type);
                        break;
                    }
                    id = protocol.readString();
                    break;
                }
                case 10: {
                    if (thriftField.type != 13) {
                        ProtocolUtil.skip(protocol, thriftField.type);
                        break;
                    }
                    MapHeader mapHeader = protocol.readMapBegin();
                    // A fresh map replaces any previous extra. Its initial capacity is twice the
                    // declared size, so 4 entries get a capacity-8 map whose 0.75 load-factor
                    // threshold of 6 is never reached while filling.
                    extra = new HashMap<String, String>(mapHeader.size * 2);
                    int i = 0;
                    // Reads exactly mapHeader.size key/value pairs; a size of 0 yields an empty,
                    // non-null map, so isSetExtra becomes true.
                    while (i < mapHeader.size) {
                        String string = protocol.readString();
                        String string2 = protocol.readString();
                        // A repeated key keeps the last value read for it.
                        extra.put(string, string2);
                        ++i;
                    }
                    protocol.readMapEnd();
                    break;
                }
                case 11: {
                    if (thriftField.type != 11) {
                        ProtocolUtil.skip(protocol, thriftField.type);
                        break;
                    }
                    pkgName = protocol.readString();
                    break;
                }
                // Unknown field ids are skipped, so streams carrying additional fields still
                // decode.
                default: {
                    ProtocolUtil.skip(protocol, thriftField.type);
                    break;
                }
            }
            // readFieldEnd runs after every field, including skipped ones.
            protocol.readFieldEnd();
        } while (true);
        protocol.readStructEnd();
        // validate runs again after decoding, with the same empty body.
        validate();
    }

    /**
     * 计数器
     */
    public ClientUploadDataItem setCounter(long l) {
        // Setting the counter through this method also marks bit 0, which is what makes write emit
        // field 4.
        counter = l;
        setCounterIsSet(true);
        return this;
    }

    /**
     * 时间戳
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 渠道号
     */
    public ClientUploadDataItem setChannel(String string) {
        channel = string;
        return this;
    }

    /**
     * 扩展数据
     */
    public ClientUploadDataItem setExtra(Map<String, String> map) {
        extra = map;
        return this;
    }

    /**
     * 扩展数据
     */
    public Map<String, String> getExtra() {
        return extra;
    }

    /**
     * Called at the start of write and the end of read; its body is empty, so it accepts any
     * combination of present and absent fields.
     */
    public void validate() {
    }

    /**
     * Presence for counter lives in bit 0; passing false hides the stored value from write,
     * equals, compareTo and toString without changing it.
     */
    public void setCounterIsSet(boolean bl) {
        isSetFlags.set(0, bl);
    }

    /**
     * 数据
     */
    public ClientUploadDataItem setData(String string) {
        data = string;
        return this;
    }

    /**
     * String and map fields have no presence bits: they count as present exactly when non-null, so
     * setting one to null also unsets it.
     */
    public boolean isSetChannel() {
        return channel != null;
    }

    /**
     * 类别
     */
    public ClientUploadDataItem setCategory(String string) {
        category = string;
        return this;
    }

    /**
     * Treats each field as a pair of presence and value. Both absent counts as a match, one
     * present and one absent is a mismatch, and values are compared only when both are present.
     * Example: two items whose counter bits are both clear are equal even if their raw counter
     * values are 3 and 7.
     */
    public boolean equals(ClientUploadDataItem clientUploadDataItem) {
        if (clientUploadDataItem == null) {
            return false;
        }
        boolean bl = isSetChannel();
        boolean bl2 = clientUploadDataItem.isSetChannel();
        if (bl || bl2) {
            if (!bl || !bl2) {
                return false;
            }
            // channel is non-null on both sides here, because isSetChannel returned true for each.
            if (!channel.equals(clientUploadDataItem.channel)) {
                return false;
            }
        }
        bl = isSetData();
        bl2 = clientUploadDataItem.isSetData();
        if (bl || bl2) {
            if (!bl || !bl2) {
                return false;
            }
            if (!data.equals(clientUploadDataItem.data)) {
                return false;
            }
        }
        bl = isSetName();
        bl2 = clientUploadDataItem.isSetName();
        if (bl || bl2) {
            if (!bl || !bl2) {
                return false;
            }
            if (!name.equals(clientUploadDataItem.name)) {
                return false;
            }
        }
        bl = isSetCounter();
        bl2 = clientUploadDataItem.isSetCounter();
        if (bl || bl2) {
            if (!bl || !bl2) {
                return false;
            }
            if (counter != clientUploadDataItem.counter) {
                return false;
            }
        }
        bl = isSetTimestamp();
        bl2 = clientUploadDataItem.isSetTimestamp();
        if (bl || bl2) {
            if (!bl || !bl2) {
                return false;
            }
            if (timestamp != clientUploadDataItem.timestamp) {
                return false;
            }
        }
        bl = isSetFromSdk();
        bl2 = clientUploadDataItem.isSetFromSdk();
        if (bl || bl2) {
            if (!bl || !bl2) {
                return false;
            }
            if (fromSdk != clientUploadDataItem.fromSdk) {
                return false;
            }
        }
        bl = isSetCategory();
        bl2 = clientUploadDataItem.isSetCategory();
        if (bl || bl2) {
            if (!bl || !bl2) {
                return false;
            }
            if (!category.equals(clientUploadDataItem.category)) {
                return false;
            }
        }
        bl = isSetSourcePackage();
        bl2 = clientUploadDataItem.isSetSourcePackage();
        if (bl || bl2) {
            if (!bl || !bl2) {
                return false;
            }
            if (!sourcePackage.equals(clientUploadDataItem.sourcePackage)) {
                return false;
            }
        }
        bl = isSetId();
        bl2 = clientUploadDataItem.isSetId();
        if (bl || bl2) {
            if (!bl || !bl2) {
                return false;
            }
            if (!id.equals(clientUploadDataItem.id)) {
                return false;
            }
        }
        bl = isSetExtra();
        bl2 = clientUploadDataItem.isSetExtra();
        if (bl || bl2) {
            if (!bl || !bl2) {
                return false;
            }
            // Map equality follows Map.equals, so entry order and map implementation do not
            // matter.
            if (!extra.equals(clientUploadDataItem.extra)) {
                return false;
            }
        }
        bl = isSetPkgName();
        bl2 = clientUploadDataItem.isSetPkgName();
        if (bl || bl2) {
            if (!bl || !bl2) {
                return false;
            }
            if (!pkgName.equals(clientUploadDataItem.pkgName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 名称
     */
    public ClientUploadDataItem setName(String string) {
        name = string;
        return this;
    }

    public boolean isSetData() {
        return data != null;
    }

    public void setTimestampIsSet(boolean bl) {
        isSetFlags.set(1, bl);
    }

    /**
     * 名称
     */
    public String getName() {
        return name;
    }

    @Override
    public int compareTo(Object object) {
        // Bridges the untyped interface method; an argument that is not a ClientUploadDataItem
        // throws ClassCastException at the cast.
        return compareTo((ClientUploadDataItem)object);
    }

    public boolean isSetName() {
        return name != null;
    }

    public void setFromSdkIsSet(boolean bl) {
        isSetFlags.set(2, bl);
    }

    /**
     * 包名
     */
    public String getPkgName() {
        return pkgName;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        // Objects of other types are unequal; instances, including subclasses, go to the
        // field-by-field equals.
        if (object instanceof ClientUploadDataItem) {
            return equals((ClientUploadDataItem)object);
        }
        return false;
    }

    public boolean isSetExtra() {
        return extra != null;
    }

    public boolean isSetPkgName() {
        return pkgName != null;
    }

    public boolean isSetSourcePackage() {
        return sourcePackage != null;
    }

    @Override
    public int hashCode() {
        // Every instance hashes to the same value, so equal items always share a hash code, and
        // hash-based collections must rely on equals to tell items apart.
        return 0;
    }

    /**
     * 唯一标识
     */
    public ClientUploadDataItem setId(String string) {
        id = string;
        return this;
    }

    /**
     * 时间戳
     */
    public ClientUploadDataItem setTimestamp(long l) {
        // Also marks bit 1, so write emits field 5.
        timestamp = l;
        setTimestampIsSet(true);
        return this;
    }

    /**
     * Reads bit 0 independently of the stored value; a freshly constructed item reports false even
     * though counter holds 0.
     */
    public boolean isSetCounter() {
        return isSetFlags.get(0);
    }

    public boolean isSetTimestamp() {
        return isSetFlags.get(1);
    }

    /**
     * 包名
     */
    public ClientUploadDataItem setPkgName(String string) {
        pkgName = string;
        return this;
    }

    public boolean isSetFromSdk() {
        return isSetFlags.get(2);
    }

    /**
     * 渠道号
     */
    public String getChannel() {
        return channel;
    }

    public boolean isSetCategory() {
        return category != null;
    }

    /**
     * 源包名
     */
    public ClientUploadDataItem setSourcePackage(String string) {
        sourcePackage = string;
        return this;
    }

    public boolean isSetId() {
        return id != null;
    }

    /**
     * 唯一标识
     */
    public String getId() {
        return id;
    }

    public String getSourcePackage() {
        return sourcePackage;
    }

    @Override
    public String toString() {
        // Lists only present fields, as name:value pairs in id order separated by ", "; an item
        // with nothing set prints as ClientUploadDataItem(). Example: with channel "c" and counter
        // 5 set, the result is ClientUploadDataItem(channel:c, counter:5).
        StringBuilder stringBuilder = new StringBuilder("ClientUploadDataItem(");
        // first tracks whether a separator is needed before the next field.
        boolean first = true;
        if (isSetChannel()) {
            stringBuilder.append("channel:");
            if (channel == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(channel);
            }
            first = false;
        }
        if (isSetData()) {
            if (!first) {
                stringBuilder.append(", ");
            }
            first = false;
            stringBuilder.append("data:");
            if (data == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(data);
            }
        }
        if (isSetName()) {
            if (!first) {
                stringBuilder.append(", ");
            }
            first = false;
            stringBuilder.append("name:");
            if (name == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(name);
            }
        }
        // Primitive fields print their raw value once their bit is set, so a set counter of 0
        // still appears.
        if (isSetCounter()) {
            if (!first) {
                stringBuilder.append(", ");
            }
            first = false;
            stringBuilder.append("counter:");
            stringBuilder.append(counter);
        }
        if (isSetTimestamp()) {
            if (!first) {
                stringBuilder.append(", ");
            }
            first = false;
            stringBuilder.append("timestamp:");
            stringBuilder.append(timestamp);
        }
        if (isSetFromSdk()) {
            if (!first) {
                stringBuilder.append(", ");
            }
            first = false;
            stringBuilder.append("fromSdk:");
            stringBuilder.append(fromSdk);
        }
        if (isSetCategory()) {
            if (!first) {
                stringBuilder.append(", ");
            }
            first = false;
            stringBuilder.append("category:");
            if (category == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(category);
            }
        }
        if (isSetSourcePackage()) {
            if (!first) {
                stringBuilder.append(", ");
            }
            first = false;
            stringBuilder.append("sourcePackage:");
            if (sourcePackage == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(sourcePackage);
            }
        }
        if (isSetId()) {
            if (!first) {
                stringBuilder.append(", ");
            }
            first = false;
            stringBuilder.append("id:");
            if (id == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(id);
            }
        }
        if (isSetExtra()) {
            if (!first) {
                stringBuilder.append(", ");
            }
            first = false;
            stringBuilder.append("extra:");
            if (extra == null) {
                stringBuilder.append("null");
            } else {
                // The map is printed through its own toString.
                stringBuilder.append(extra);
            }
        }
        if (isSetPkgName()) {
            if (!first) {
                stringBuilder.append(", ");
            }
            // pkgName is the last field, so nothing after it reads first and it is left unchanged
            // here.
            stringBuilder.append("pkgName:");
            if (pkgName == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(pkgName);
            }
        }
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
