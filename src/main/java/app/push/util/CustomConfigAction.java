/*
 * Holds a list of OnlineConfigItem entries and moves it to and from a Thrift-style Protocol as a
 * struct with a single list field, id 1. write validates first, then emits the list header and
 * each item in order. read walks the incoming fields until the stop marker, rebuilds the list,
 * skips anything else and validates at the end. The list is required: validate rejects a null list
 * on both paths, while an empty list passes. compareFields, isEqualTo and equals order and match
 * instances first by whether the list is present and then by its contents.
 */
package app.push.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomConfigAction implements PushStruct, Serializable, Cloneable
{

    private static final StructDescriptor STRUCT_DESC = new StructDescriptor("XmPushActionCustomConfig");
    /**
     * Field id 1 with type code 15, the Thrift list type; read accepts field 1 only when it
     * carries this same code.
     */
    private static final ThriftField CUSTOM_CONFIGS_FIELD_DESC = new ThriftField("", (byte)15, (short)1);
    public List<OnlineConfigItem> customConfigs;

    /**
     * Orders by class name when the argument is of another class. Otherwise an instance without a
     * list sorts before one with it, because false sorts before true, and only then are the lists
     * compared through CompareUtils. A null argument throws NullPointerException.
     */
    public int compareFields(CustomConfigAction customconfigaction)
    {
        if(!CustomConfigAction.class.equals(customconfigaction.getClass()))
            return CustomConfigAction.class.getName().compareTo(customconfigaction.getClass().getName());
        int i = Boolean.valueOf(hasCustomConfigs()).compareTo(Boolean.valueOf(customconfigaction.hasCustomConfigs()));
        if(i != 0)
            return i;
        if(hasCustomConfigs() && (i = CompareUtils.compare(customConfigs, customconfigaction.customConfigs)) != 0)
            return i;
        return 0;
    }

    @Override
    public void write(Protocol protocol)
        throws ThriftException
    {
        // Validation runs before anything is written, so a null list throws MissingFieldException
        // and leaves the protocol untouched.
        validate();
        protocol.writeStructBegin(STRUCT_DESC);
        if(customConfigs != null)
        {
            protocol.writeFieldBegin(CUSTOM_CONFIGS_FIELD_DESC);
            // Element type 12 marks each entry as a nested struct; the count written here must
            // match the number of items the loop writes.
            protocol.writeListBegin(new ListHeader((byte)12, customConfigs.size()));
            for(OnlineConfigItem onlineconfigitem : customConfigs)
                onlineconfigitem.write(protocol);
            protocol.writeListEnd();
            protocol.writeFieldEnd();
        }
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    @Override
    public void read(Protocol protocol)
        throws ThriftException
    {
        protocol.readStructBegin();
        while(true)
        {
            ThriftField fielddesc = protocol.readFieldBegin();
            byte byte0 = fielddesc.type;
            // Type 0 is the stop marker ending the struct; validation waits until the whole struct
            // is consumed, so a message with no field 1 fails only here.
            if(byte0 == 0)
            {
                protocol.readStructEnd();
                validate();
                return;
            }
            // Any other id, or field 1 with a non-list type, is skipped so the rest of the struct
            // still decodes.
            if(fielddesc.fieldId != 1 || byte0 != 15)
            {
                ProtocolUtil.skip(protocol, byte0);
            } else
            {
                ListHeader listheader = protocol.readListBegin();
                // A repeated field 1 replaces the earlier list rather than appending to it.
                customConfigs = new ArrayList<OnlineConfigItem>(listheader.size);
                for(int i = 0; i < listheader.size; i++)
                {
                    OnlineConfigItem onlineconfigitem = new OnlineConfigItem();
                    onlineconfigitem.read(protocol);
                    customConfigs.add(onlineconfigitem);
                }

                protocol.readListEnd();
            }
            protocol.readFieldEnd();
        }
    }

    public void validate()
        throws MissingFieldException
    {
        if(customConfigs != null)
        {
            return;
        } else
        {
            throw new MissingFieldException((new StringBuilder()).append("Required field 'customConfigs' was not present! Struct: ").append(toString()).toString());
        }
    }

    public List<OnlineConfigItem> getCustomConfigs()
    {
        return customConfigs;
    }

    public boolean hasCustomConfigs()
    {
        return customConfigs != null;
    }

    public boolean isEqualTo(CustomConfigAction customconfigaction)
    {
        if(customconfigaction == null)
            return false;
        boolean flag = hasCustomConfigs();
        boolean flag1 = customconfigaction.hasCustomConfigs();
        // Two absent lists count as equal, one present and one absent do not, and otherwise
        // equality falls to List.equals on the items.
        if(flag || flag1)
        {
            if(!flag || !flag1)
                return false;
            if(!customConfigs.equals(customconfigaction.customConfigs))
                return false;
        }
        return true;
    }

    @Override
    public int compareTo(Object obj)
    {
        // Throws ClassCastException when obj is not a CustomConfigAction.
        return compareFields((CustomConfigAction)obj);
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj == null)
            return false;
        if(obj instanceof CustomConfigAction)
            return isEqualTo((CustomConfigAction)obj);
        else
            return false;
    }

    @Override
    public int hashCode()
    {
        return 0;
    }

    @Override
    public String toString()
    {
        StringBuilder stringbuilder = new StringBuilder("XmPushActionCustomConfig(");
        stringbuilder.append("customConfigs:");
        if(customConfigs == null)
            stringbuilder.append("null");
        else
            stringbuilder.append(customConfigs);
        stringbuilder.append(")");
        return stringbuilder.toString();
    }
}
