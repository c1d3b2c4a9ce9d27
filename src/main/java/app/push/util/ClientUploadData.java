/*
 * Holds a list of ClientUploadDataItem records and converts it to and from a field-tagged stream
 * through Protocol. write runs validate, then emits a struct with one list field (id 1) whose
 * elements each write themselves. read walks fields until one of type 0 arrives, fills the list
 * from field 1, skips everything else, then validates. The list is the only state and it is
 * required: validate throws MissingFieldException when it is null, so an object without a list can
 * be neither written nor read back. equals and compareTo treat two objects whose lists are both
 * absent as equal.
 */
package app.push.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClientUploadData implements PushStruct, Serializable, Cloneable {
    /**
     * Descriptors handed to the protocol by write; the field uses id 1 and type code 15, the same
     * type read requires before it parses a list.
     */
    private static final StructDescriptor STRUCT_DESC = new StructDescriptor("ClientUploadData");
    private static final ThriftField FIELD_DESC = new ThriftField("", (byte) 15, (short) 1);
    /**
     * Required payload where null means unset and is rejected by validate; an empty list is
     * allowed and is written as a zero-length list.
     */
    public List<ClientUploadDataItem> uploadDataItems;

    /**
     * Presence is compared first: both null gives true, exactly one null gives false, otherwise
     * the lists are compared element by element through List.equals.
     */
    public boolean equalsTo(ClientUploadData other) {
        if (other == null) {
            return false;
        } else {
            boolean this_present_uploadDataItems = this.isSetUploadDataItems();
            boolean that_present_uploadDataItems = other.isSetUploadDataItems();
            if (!this_present_uploadDataItems && !that_present_uploadDataItems) {
                return true;
            } else if (this_present_uploadDataItems && that_present_uploadDataItems) {
                return this.uploadDataItems.equals(other.uploadDataItems);
            } else {
                return false;
            }
        }
    }

    /**
     * Returns 0 instead of failing when the list is unset.
     */
    public int size() {
        return this.uploadDataItems == null ? 0 : this.uploadDataItems.size();
    }

    /**
     * Write this object to a serialized form.
     *
     * @param oProm The output protocol
     * @throws ThriftException Serialization errors
     */
    @Override
    public void write(Protocol oProm) throws ThriftException {
        // Validating first makes an unset list throw before anything is written, so no partial
        // struct reaches the stream.
        this.validate();
        oProm.writeStructBegin(STRUCT_DESC);
        if (this.uploadDataItems != null) {
            oProm.writeFieldBegin(FIELD_DESC);
            // The header carries the element type code and the count, which read uses as its loop
            // bound; three items give a header of size 3 followed by three nested structs.
            oProm.writeListBegin(new ListHeader((byte) 12, this.uploadDataItems.size()));
            Iterator iterator = this.uploadDataItems.iterator();

            while (iterator.hasNext()) {
                ClientUploadDataItem item = (ClientUploadDataItem) iterator.next();
                item.write(oProm);
            }

            oProm.writeListEnd();
            oProm.writeFieldEnd();
        }

        // read's loop ends only when it meets this stop marker as a field of type 0.
        oProm.writeFieldStop();
        oProm.writeStructEnd();
    }

    /**
     * Reconstitute this object from bytes.
     *
     * @param iProt The input protocol
     * @throws ThriftException Deserialization errors
     */
    @Override
    public void read(Protocol iProt) throws ThriftException {
        iProt.readStructBegin();

        while (true) {
            while (true) {
                ThriftField schemeField = iProt.readFieldBegin();
                // Validation happens only here, after every field has been consumed, so a stream
                // without a well-typed field 1 throws MissingFieldException.
                if (schemeField.type == 0) {
                    iProt.readStructEnd();
                    this.validate();
                    return;
                }

                ListHeader listHeader;
                switch (schemeField.fieldId) {
                    case 1:
                        // A field 1 with an unexpected type is skipped rather than parsed, which
                        // leaves the list unset unless another field 1 of the right type follows.
                        if (schemeField.type != 15) {
                            ProtocolUtil.skip(iProt, schemeField.type);
                        } else {
                            listHeader = iProt.readListBegin();
                            // A fresh list replaces any earlier one, so a repeated field 1 keeps
                            // only the last list read.
                            this.uploadDataItems = new ArrayList();

                            for (int i = 0; i < listHeader.size; ++i) {
                                ClientUploadDataItem element = new ClientUploadDataItem();
                                element.read(iProt);
                                this.uploadDataItems.add(element);
                            }

                            iProt.readListEnd();
                        }
                        break;
                    default:
                        // Unknown field ids are skipped, so extra fields in the stream do not stop
                        // parsing.
                        ProtocolUtil.skip(iProt, schemeField.type);
                }

                iProt.readFieldEnd();
            }
        }
    }

    public void validate() throws MissingFieldException {
        if (this.uploadDataItems == null) {
            throw new MissingFieldException("Required field 'uploadDataItems' was not present! Struct: " + this.toString());
        }
    }

    /**
     * Orders by class name when the classes differ, then puts unset before set (false sorts before
     * true), then compares the lists with CompareUtils; 0 means every step was equal.
     */
    public int compareToTyped(ClientUploadData other) {
        if (!ClientUploadData.class.equals(other.getClass())) {
            return ClientUploadData.class.getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            lastComparison = Boolean.valueOf(this.isSetUploadDataItems()).compareTo(other.isSetUploadDataItems());
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetUploadDataItems()) {
                    lastComparison = CompareUtils.compare(this.uploadDataItems, other.uploadDataItems);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                return 0;
            }
        }
    }

    /**
     * Creates the list on first use, so one call on a fresh object is enough for it to pass
     * validate.
     */
    public void addToUploadDataItems(ClientUploadDataItem elem) {
        if (this.uploadDataItems == null) {
            this.uploadDataItems = new ArrayList();
        }

        this.uploadDataItems.add(elem);
    }

    public boolean isSetUploadDataItems() {
        return this.uploadDataItems != null;
    }

    @Override
    public int compareTo(Object other) {
        // The cast throws ClassCastException when the argument is not a ClientUploadData.
        return this.compareToTyped((ClientUploadData) other);
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        } else {
            return that instanceof ClientUploadData ? this.equalsTo((ClientUploadData) that) : false;
        }
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        // An unset list prints as ClientUploadData(uploadDataItems:null), otherwise the list's own
        // toString is appended; validate embeds this text in its error message.
        StringBuilder sb = new StringBuilder("ClientUploadData(");
        sb.append("uploadDataItems:");
        if (this.uploadDataItems == null) {
            sb.append("null");
        } else {
            sb.append(this.uploadDataItems);
        }

        sb.append(")");
        return sb.toString();
    }
}
