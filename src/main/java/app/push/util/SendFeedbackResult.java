/*
 * Represents a feedback-result struct and converts it to and from a Thrift-style Protocol field by
 * field. id and appId are required and checked by validate before writing and after reading.
 * errorCode is a primitive whose presence is recorded in a BitSet, and read rejects a struct that
 * never carried it. The other fields are optional: write omits them when null, and toString omits
 * them when absent. compareFields orders instances field by field in id order, putting absent
 * before present, while isEqualTo checks the same fields for matching presence and value.
 */
package app.push.util;

import java.io.Serializable;
import java.util.BitSet;

public class SendFeedbackResult implements PushStruct, Serializable, Cloneable
{
    private static final StructDescriptor STRUCT_DESC = new StructDescriptor("XmPushActionSendFeedbackResult");
    private static final ThriftField DEBUG_FIELD_DESC = new ThriftField("", (byte)11, (short)1);
    private static final ThriftField TARGET_FIELD_DESC = new ThriftField("", (byte)12, (short)2);
    private static final ThriftField ID_FIELD_DESC = new ThriftField("", (byte)11, (short)3);
    private static final ThriftField APP_ID_FIELD_DESC = new ThriftField("", (byte)11, (short)4);
    /**
     * Type 10 is the Thrift 64-bit integer code; ids run 1 to 8 with 5 unused, so a field 5 on the
     * wire falls to the default skip in read.
     */
    private static final ThriftField ERROR_CODE_FIELD_DESC = new ThriftField("", (byte)10, (short)6);
    private static final ThriftField REASON_FIELD_DESC = new ThriftField("", (byte)11, (short)7);
    private static final ThriftField CATEGORY_FIELD_DESC = new ThriftField("", (byte)11, (short)8);
    public String debug;
    public Target target;
    public String id;
    public String appId;
    /**
     * Being primitive it cannot be null, so whether it was received is tracked in setFields rather
     * than by its value, since 0 is an ordinary code.
     */
    public long errorCode;
    public String reason;
    public String category;
    // Bit 0 tracks whether errorCode has been set
    private BitSet setFields;

    public SendFeedbackResult()
    {
        // One bit is enough because errorCode is the only primitive field.
        setFields = new BitSet(1);
    }

    public boolean hasTarget()
    {
        return target != null;
    }

    /**
     * Walks the fields in id order: debug, target, id, appId, errorCode, reason, category. For
     * each one, an instance lacking the field sorts before one having it, and the first difference
     * decides. errorCode presence comes from the set bit, not from its value. A null argument
     * throws NullPointerException.
     */
    public int compareFields(SendFeedbackResult sendfeedbackresult)
    {
        if(!SendFeedbackResult.class.equals(sendfeedbackresult.getClass()))
            return SendFeedbackResult.class.getName().compareTo(sendfeedbackresult.getClass().getName());
        int i = Boolean.valueOf(hasDebug()).compareTo(Boolean.valueOf(sendfeedbackresult.hasDebug()));
        if(i != 0)
            return i;
        if(hasDebug() && (i = CompareUtils.compare(debug, sendfeedbackresult.debug)) != 0)
            return i;
        i = Boolean.valueOf(hasTarget()).compareTo(Boolean.valueOf(sendfeedbackresult.hasTarget()));
        if(i != 0)
            return i;
        if(hasTarget() && (i = CompareUtils.compare(target, sendfeedbackresult.target)) != 0)
            return i;
        i = Boolean.valueOf(hasId()).compareTo(Boolean.valueOf(sendfeedbackresult.hasId()));
        if(i != 0)
            return i;
        if(hasId() && (i = CompareUtils.compare(id, sendfeedbackresult.id)) != 0)
            return i;
        i = Boolean.valueOf(hasAppId()).compareTo(Boolean.valueOf(sendfeedbackresult.hasAppId()));
        if(i != 0)
            return i;
        if(hasAppId() && (i = CompareUtils.compare(appId, sendfeedbackresult.appId)) != 0)
            return i;
        i = Boolean.valueOf(isErrorCodeSet()).compareTo(Boolean.valueOf(sendfeedbackresult.isErrorCodeSet()));
        if(i != 0)
            return i;
        if(isErrorCodeSet() && (i = CompareUtils.compare(errorCode, sendfeedbackresult.errorCode)) != 0)
            return i;
        i = Boolean.valueOf(hasReason()).compareTo(Boolean.valueOf(sendfeedbackresult.hasReason()));
        if(i != 0)
            return i;
        if(hasReason() && (i = CompareUtils.compare(reason, sendfeedbackresult.reason)) != 0)
            return i;
        i = Boolean.valueOf(hasCategory()).compareTo(Boolean.valueOf(sendfeedbackresult.hasCategory()));
        if(i != 0)
            return i;
        if(hasCategory() && (i = CompareUtils.compare(category, sendfeedbackresult.category)) != 0)
            return i;
        return 0;
    }

    @Override
    public void write(Protocol protocol)
        throws ThriftException
    {
        validate();
        protocol.writeStructBegin(STRUCT_DESC);
        // The has check repeats the null check, so each optional field is written only when
        // non-null and is otherwise left out of the output.
        if(debug != null && hasDebug())
        {
            protocol.writeFieldBegin(DEBUG_FIELD_DESC);
            protocol.writeString(debug);
            protocol.writeFieldEnd();
        }
        if(target != null && hasTarget())
        {
            protocol.writeFieldBegin(TARGET_FIELD_DESC);
            target.write(protocol);
            protocol.writeFieldEnd();
        }
        // id and appId need no has check for correctness because validate above has already thrown
        // if either were null.
        if(id != null)
        {
            protocol.writeFieldBegin(ID_FIELD_DESC);
            protocol.writeString(id);
            protocol.writeFieldEnd();
        }
        if(appId != null)
        {
            protocol.writeFieldBegin(APP_ID_FIELD_DESC);
            protocol.writeString(appId);
            protocol.writeFieldEnd();
        }
        // errorCode is written unconditionally; if it was never set it goes out as 0, because
        // write does not consult the set bit.
        protocol.writeFieldBegin(ERROR_CODE_FIELD_DESC);
        protocol.writeI64(errorCode);
        protocol.writeFieldEnd();
        if(reason != null && hasReason())
        {
            protocol.writeFieldBegin(REASON_FIELD_DESC);
            protocol.writeString(reason);
            protocol.writeFieldEnd();
        }
        if(category != null && hasCategory())
        {
            protocol.writeFieldBegin(CATEGORY_FIELD_DESC);
            protocol.writeString(category);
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
            if(byte0 == 0)
            {
                protocol.readStructEnd();
                // This check runs only on read. For example, a struct carrying ids 3 and 4 but no
                // field 6 throws here before validate runs.
                if(!isErrorCodeSet())
                    throw new MissingFieldException((new StringBuilder()).append("Required field 'errorCode' was not found in serialized data! Struct: ").append(toString()).toString());
                validate();
                return;
            }
            // Each case accepts its field only with the expected type code; a mismatch is skipped
            // and leaves the current value unchanged.
            switch(fielddesc.fieldId)
            {
            case 1:
                if(byte0 == 11)
                    debug = protocol.readString();
                else
                    ProtocolUtil.skip(protocol, byte0);
                break;
            case 2:
                if(byte0 == 12)
                {
                    // A fresh Target is built for each field 2, so a repeated field replaces the
                    // earlier one.
                    target = new Target();
                    target.read(protocol);
                } else
                {
                    ProtocolUtil.skip(protocol, byte0);
                }
                break;
            case 3:
                if(byte0 == 11)
                    id = protocol.readString();
                else
                    ProtocolUtil.skip(protocol, byte0);
                break;
            case 4:
                if(byte0 == 11)
                    appId = protocol.readString();
                else
                    ProtocolUtil.skip(protocol, byte0);
                break;
            case 6:
                if(byte0 == 10)
                {
                    errorCode = protocol.readI64();
                    // Marking the bit is what lets the end-of-struct check pass; assigning
                    // errorCode directly would not.
                    setErrorCodeIsSet(true);
                } else
                {
                    ProtocolUtil.skip(protocol, byte0);
                }
                break;
            case 7:
                if(byte0 == 11)
                    reason = protocol.readString();
                else
                    ProtocolUtil.skip(protocol, byte0);
                break;
            case 8:
                if(byte0 == 11)
                    category = protocol.readString();
                else
                    ProtocolUtil.skip(protocol, byte0);
                break;
            default:
                ProtocolUtil.skip(protocol, byte0);
                break;
            }
            protocol.readFieldEnd();
        }
    }

    /**
     * Passing false clears the bit, making the instance look as if errorCode had never arrived.
     */
    public void setErrorCodeIsSet(boolean flag)
    {
        setFields.set(0, flag);
    }

    /**
     * Only the two string fields are checked here; errorCode cannot be verified this way because a
     * primitive has no null state.
     */
    public void validate()
        throws MissingFieldException
    {
        if(id == null)
            throw new MissingFieldException((new StringBuilder()).append("Required field 'id' was not present! Struct: ").append(toString()).toString());
        if(appId == null)
            throw new MissingFieldException((new StringBuilder()).append("Required field 'appId' was not present! Struct: ").append(toString()).toString());
        else
            return;
    }

    public boolean hasDebug()
    {
        return debug != null;
    }

    public boolean isEqualTo(SendFeedbackResult sendfeedbackresult)
    {
        if(sendfeedbackresult == null)
            return false;
        boolean flag = hasDebug();
        boolean flag1 = sendfeedbackresult.hasDebug();
        // For every field, both sides must either lack it or hold equal values. errorCode is
        // compared by value alone, not by its set bit, and target is compared through
        // Target.isEqualTo.
        if(!flag && !flag1 || flag && flag1 && debug.equals(sendfeedbackresult.debug))
        {
            flag = hasTarget();
            flag1 = sendfeedbackresult.hasTarget();
            if(!flag && !flag1 || flag && flag1 && target.isEqualTo(sendfeedbackresult.target))
            {
                flag = hasId();
                flag1 = sendfeedbackresult.hasId();
                if(!flag && !flag1 || flag && flag1 && id.equals(sendfeedbackresult.id))
                {
                    flag = hasAppId();
                    flag1 = sendfeedbackresult.hasAppId();
                    if(!flag && !flag1 || flag && flag1 && appId.equals(sendfeedbackresult.appId))
                    {
                        if(errorCode == sendfeedbackresult.errorCode)
                        {
                            flag = hasReason();
                            flag1 = sendfeedbackresult.hasReason();
                            if(!flag && !flag1 || flag && flag1 && reason.equals(sendfeedbackresult.reason))
                            {
                                flag = hasCategory();
                                flag1 = sendfeedbackresult.hasCategory();
                                if(!flag && !flag1 || flag && flag1 && category.equals(sendfeedbackresult.category))
                                    return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public boolean hasId()
    {
        return id != null;
    }

    public boolean hasAppId()
    {
        return appId != null;
    }

    public boolean isErrorCodeSet()
    {
        // Reads bit 0, which is false on a new instance until read sees field 6 or
        // setErrorCodeIsSet(true) is called.
        return setFields.get(0);
    }

    public boolean hasCategory()
    {
        return category != null;
    }

    public boolean hasReason()
    {
        return reason != null;
    }

    @Override
    public int compareTo(Object obj)
    {
        // Casts without checking, so a non-SendFeedbackResult argument throws ClassCastException.
        return compareFields((SendFeedbackResult)obj);
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj == null)
            return false;
        if(obj instanceof SendFeedbackResult)
            return isEqualTo((SendFeedbackResult)obj);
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
        StringBuilder stringbuilder = new StringBuilder("XmPushActionSendFeedbackResult(");
        // flag records that nothing has been printed yet, so a separator goes before an entry only
        // when an earlier one exists.
        boolean flag = true;
        if(hasDebug())
        {
            stringbuilder.append("debug:");
            if(debug == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(debug);
            flag = false;
        }
        if(hasTarget())
        {
            if(!flag)
                stringbuilder.append(", ");
            stringbuilder.append("target:");
            if(target == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(target);
            flag = false;
        }
        // id is always printed, preceded by a separator only if debug or target came first. With
        // only id a, appId b and errorCode 3, the output is XmPushActionSendFeedbackResult(id:a,
        // appId:b, errorCode:3).
        if(!flag)
            stringbuilder.append(", ");
        stringbuilder.append("id:");
        if(id == null)
            stringbuilder.append("null");
        else
            stringbuilder.append(id);
        stringbuilder.append(", ");
        stringbuilder.append("appId:");
        if(appId == null)
            stringbuilder.append("null");
        else
            stringbuilder.append(appId);
        stringbuilder.append(", ");
        stringbuilder.append("errorCode:");
        // errorCode prints its value whether or not the set bit is on, so an unset code shows as
        // 0.
        stringbuilder.append(errorCode);
        if(hasReason())
        {
            stringbuilder.append(", ");
            stringbuilder.append("reason:");
            if(reason == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(reason);
        }
        if(hasCategory())
        {
            stringbuilder.append(", ");
            stringbuilder.append("category:");
            if(category == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(category);
        }
        stringbuilder.append(")");
        return stringbuilder.toString();
    }
}
