/*
 * Carries a required list of NormalConfig entries and serializes it through a Thrift-style
 * Protocol as a one-field struct, with the list at field id 1. Writing validates, then writes the
 * list header followed by each entry's own write. Reading loops over fields until the stop marker,
 * fills the list from field 1 when it is typed as a list, skips everything else and validates
 * last. Comparison and equality look first at whether the list is present, then at its contents.
 */
package app.push.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NormalConfigAction implements PushStruct, Serializable, Cloneable
{
    private static final StructDescriptor STRUCT_DESC = new StructDescriptor("XmPushActionNormalConfig");
    /**
     * Type code 15 is the Thrift list type; field id 1 is the only field this struct writes or
     * keeps on read.
     */
    private static final ThriftField NORMAL_CONFIGS_FIELD_DESC = new ThriftField("", (byte)15, (short)1);
    public List<NormalConfig> normalConfigs;

    /**
     * A non-matching class is ordered by class name; otherwise a missing list sorts first, then
     * lists are ordered by CompareUtils. A null argument throws NullPointerException.
     */
    public int compareFields(NormalConfigAction normalconfigaction)
    {
        if(!NormalConfigAction.class.equals(normalconfigaction.getClass()))
            return NormalConfigAction.class.getName().compareTo(normalconfigaction.getClass().getName());
        int i = Boolean.valueOf(hasNormalConfigs()).compareTo(Boolean.valueOf(normalconfigaction.hasNormalConfigs()));
        if(i != 0)
            return i;
        if(hasNormalConfigs() && (i = CompareUtils.compare(normalConfigs, normalconfigaction.normalConfigs)) != 0)
            return i;
        return 0;
    }

    @Override
    public void write(Protocol protocol)
        throws ThriftException
    {
        // A null list throws here before any bytes go out; an empty list is allowed and writes a
        // zero-length list.
        validate();
        protocol.writeStructBegin(STRUCT_DESC);
        if(normalConfigs != null)
        {
            protocol.writeFieldBegin(NORMAL_CONFIGS_FIELD_DESC);
            // Element type 12 declares the entries as structs; the header size is taken from the
            // list so it matches the loop below.
            protocol.writeListBegin(new ListHeader((byte)12, normalConfigs.size()));
            for(NormalConfig normalconfig : normalConfigs)
                normalconfig.write(protocol);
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
            // Reaching the stop marker ends the struct; only then is presence checked, so field
            // order on the wire does not matter.
            if(byte0 == 0)
            {
                protocol.readStructEnd();
                validate();
                return;
            }
            // Field 1 sent with another type is skipped just like an unknown id, leaving
            // normalConfigs unchanged.
            if(fielddesc.fieldId != 1 || byte0 != 15)
            {
                ProtocolUtil.skip(protocol, byte0);
            } else
            {
                ListHeader listheader = protocol.readListBegin();
                // Capacity comes from the declared size; a second field 1 overwrites the first
                // list.
                normalConfigs = new ArrayList<NormalConfig>(listheader.size);
                for(int i = 0; i < listheader.size; i++)
                {
                    NormalConfig normalconfig = new NormalConfig();
                    normalconfig.read(protocol);
                    normalConfigs.add(normalconfig);
                }

                protocol.readListEnd();
            }
            protocol.readFieldEnd();
        }
    }

    public void validate()
        throws MissingFieldException
    {
        if(normalConfigs != null)
        {
            return;
        } else
        {
            throw new MissingFieldException((new StringBuilder()).append("Required field 'normalConfigs' was not present! Struct: ").append(toString()).toString());
        }
    }

    public List<NormalConfig> getNormalConfigs()
    {
        return normalConfigs;
    }

    public boolean hasNormalConfigs()
    {
        return normalConfigs != null;
    }

    public boolean isEqualTo(NormalConfigAction normalconfigaction)
    {
        if(normalconfigaction == null)
            return false;
        boolean flag = hasNormalConfigs();
        boolean flag1 = normalconfigaction.hasNormalConfigs();
        // Both absent counts as equal; exactly one absent is unequal; both present falls to
        // List.equals.
        if(flag || flag1)
        {
            if(!flag || !flag1)
                return false;
            if(!normalConfigs.equals(normalconfigaction.normalConfigs))
                return false;
        }
        return true;
    }

    @Override
    public int compareTo(Object obj)
    {
        // A non-NormalConfigAction argument raises ClassCastException.
        return compareFields((NormalConfigAction)obj);
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj == null)
            return false;
        if(obj instanceof NormalConfigAction)
            return isEqualTo((NormalConfigAction)obj);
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
        StringBuilder stringbuilder = new StringBuilder("XmPushActionNormalConfig(");
        stringbuilder.append("normalConfigs:");
        if(normalConfigs == null)
            stringbuilder.append("null");
        else
            stringbuilder.append(normalConfigs);
        stringbuilder.append(")");
        return stringbuilder.toString();
    }

}
