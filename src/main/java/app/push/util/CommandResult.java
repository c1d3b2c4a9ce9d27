/*
 * Holds the outcome of a push command (ids, name, error code and reason, plus an optional target,
 * package, args, category and response flag) and moves it to and from a Thrift-style Protocol.
 * write() validates first and then emits each present field under a fixed field id. read()
 * consumes field headers until the stop marker, assigns fields whose id and wire type match, skips
 * the rest, then insists on errorCode and runs validate(). Object fields count as present when
 * non-null. The two primitives, errorCode and responseToClient, rely on bits in setFlags, which
 * the presence methods, equals, compareFields and toString all consult.
 */
package app.push.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class CommandResult implements PushStruct, Serializable, Cloneable {
    /**
     * Each descriptor carries the Thrift wire type (10 i64, 11 string, 2 bool, 12 struct, 15 list)
     * and the field id. read() switches on the same ids and types, so changing one here requires
     * changing the matching case there.
     */
    private static final ThriftField ERROR_CODE_FIELD_DESC = new ThriftField("", (byte) 10, (short) 7);
    private static final ThriftField APP_ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 4);
    private static final ThriftField ID_FIELD_DESC = new ThriftField("", (byte) 11, (short) 3);
    private static final ThriftField CMD_NAME_FIELD_DESC = new ThriftField("", (byte) 11, (short) 5);
    private static final ThriftField CATEGORY_FIELD_DESC = new ThriftField("", (byte) 11, (short) 12);
    private static final ThriftField REASON_FIELD_DESC = new ThriftField("", (byte) 11, (short) 8);
    private static final ThriftField PACKAGE_NAME_FIELD_DESC = new ThriftField("", (byte) 11, (short) 9);
    private static final ThriftField RESPONSE_TO_CLIENT_FIELD_DESC = new ThriftField("", (byte) 2, (short) 13);
    private static final ThriftField TARGET_FIELD_DESC = new ThriftField("", (byte) 12, (short) 2);
    private static final ThriftField CMD_ARGS_FIELD_DESC = new ThriftField("", (byte) 15, (short) 10);
    /**
     * Struct name handed to writeStructBegin; toString prints the same name as its prefix.
     */
    private static final StructDescriptor STRUCT_DESC = new StructDescriptor("XmPushActionCommandResult");
    public String appIdentifier;
    public String category;
    public String commandId;
    public List<String> commandArgs;
    public String commandName;
    /**
     * Bit 0 records that errorCode was assigned and bit 1 that responseToClient was; primitives
     * cannot be null, so these bits are their only presence signal.
     */
    private BitSet setFlags = new BitSet(2);
    /**
     * Required when reading, yet write() sends it unconditionally even while bit 0 is clear.
     */
    public long errorCode;
    public String errorReason;
    public String packageName;
    /**
     * Defaults to true, but bit 1 starts clear, so a fresh instance leaves this field out of
     * write(), compareFields and toString until setResponseToClientIsSet(true) is called.
     */
    public boolean responseToClient = true;
    public Target target;

    /**
     * Field-by-field equality where each object field must be absent on both sides, or present on
     * both and equal; a null argument gives false.
     */
    public boolean deepEquals(CommandResult commandResult) {
        if (commandResult == null) {
            return false;
        }
        boolean hasTarget = hasTarget();
        boolean hasTarget2 = commandResult.hasTarget();
        // Example: target absent here but present in the other makes the first clause true and the
        // second false, so the method returns false; absent on both sides skips the check
        // entirely.
        if ((hasTarget || hasTarget2) && !(hasTarget && hasTarget2 && this.target.isEqualTo(commandResult.target))) {
            return false;
        }
        boolean hasCommandId = hasCommandId();
        boolean hasCommandId2 = commandResult.hasCommandId();
        if ((hasCommandId || hasCommandId2) && !(hasCommandId && hasCommandId2 && this.commandId.equals(commandResult.commandId))) {
            return false;
        }
        boolean hasAppIdentifier = hasAppIdentifier();
        boolean hasAppIdentifier2 = commandResult.hasAppIdentifier();
        if ((hasAppIdentifier || hasAppIdentifier2) && !(hasAppIdentifier && hasAppIdentifier2 && this.appIdentifier.equals(commandResult.appIdentifier))) {
            return false;
        }
        boolean hasCommandName = hasCommandName();
        boolean hasCommandName2 = commandResult.hasCommandName();
        if ((hasCommandName || hasCommandName2) && !(hasCommandName && hasCommandName2 && this.commandName.equals(commandResult.commandName))) {
            return false;
        }
        // errorCode is compared by value only and its set bit is ignored here, unlike in
        // compareFields, so two instances holding 0 match whether or not either one read the
        // field.
        long j = this.errorCode;
        long j2 = commandResult.errorCode;
        if (!(j == j2) || j != j2) {
            return false;
        }
        boolean hasErrorReason = hasErrorReason();
        boolean hasErrorReason2 = commandResult.hasErrorReason();
        if ((hasErrorReason || hasErrorReason2) && !(hasErrorReason && hasErrorReason2 && this.errorReason.equals(commandResult.errorReason))) {
            return false;
        }
        boolean hasPackageName = hasPackageName();
        boolean hasPackageName2 = commandResult.hasPackageName();
        if ((hasPackageName || hasPackageName2) && !(hasPackageName && hasPackageName2 && this.packageName.equals(commandResult.packageName))) {
            return false;
        }
        boolean hasCommandArgs = hasCommandArgs();
        boolean hasCommandArgs2 = commandResult.hasCommandArgs();
        if ((hasCommandArgs || hasCommandArgs2) && !(hasCommandArgs && hasCommandArgs2 && this.commandArgs.equals(commandResult.commandArgs))) {
            return false;
        }
        boolean hasCategory = hasCategory();
        boolean hasCategory2 = commandResult.hasCategory();
        if ((hasCategory || hasCategory2) && !(hasCategory && hasCategory2 && this.category.equals(commandResult.category))) {
            return false;
        }
        boolean isResponseToClientSet = isResponseToClientSet();
        boolean isResponseToClientSet2 = commandResult.isResponseToClientSet();
        // responseToClient matches when neither side has bit 1 set, or both do with the same
        // value; a set bit on only one side yields false even if the stored values coincide.
        if (!(isResponseToClientSet || isResponseToClientSet2) || (isResponseToClientSet && isResponseToClientSet2 && this.responseToClient == commandResult.responseToClient)) {
            return true;
        }
        return false;
    }

    /**
     * Orders by target, id, appId, cmdName, errorCode, reason, packageName, cmdArgs, category,
     * then responseToClient. For each field, presence is compared first via Boolean.compareTo,
     * where false sorts before true, so an instance missing a field sorts before one that has it.
     * Values are compared only when both have the field, and the first nonzero result wins. A null
     * argument throws NullPointerException at the getClass call.
     */
    public int compareFields(CommandResult commandResult) {
        int result;
        if (getClass().equals(commandResult.getClass())) {
            // Example: this has a target and the other does not, so
            // Boolean.TRUE.compareTo(Boolean.FALSE) is 1 and this instance sorts after the other.
            int compareTo = Boolean.valueOf(hasTarget()).compareTo(Boolean.valueOf(commandResult.hasTarget()));
            if (compareTo != 0) {
                return compareTo;
            }
            // CompareUtils.compare is reached only when this has the field, and the presence
            // comparison above guarantees the other has it too.
            if (hasTarget() && (result = CompareUtils.compare(this.target, commandResult.target)) != 0) {
                return result;
            }
            int compareTo2 = Boolean.valueOf(hasCommandId()).compareTo(Boolean.valueOf(commandResult.hasCommandId()));
            if (compareTo2 != 0) {
                return compareTo2;
            }
            if (hasCommandId() && (result = CompareUtils.compare(this.commandId, commandResult.commandId)) != 0) {
                return result;
            }
            int compareTo3 = Boolean.valueOf(hasAppIdentifier()).compareTo(Boolean.valueOf(commandResult.hasAppIdentifier()));
            if (compareTo3 != 0) {
                return compareTo3;
            }
            if (hasAppIdentifier() && (result = CompareUtils.compare(this.appIdentifier, commandResult.appIdentifier)) != 0) {
                return result;
            }
            int compareTo4 = Boolean.valueOf(hasCommandName()).compareTo(Boolean.valueOf(commandResult.hasCommandName()));
            if (compareTo4 != 0) {
                return compareTo4;
            }
            if (hasCommandName() && (result = CompareUtils.compare(this.commandName, commandResult.commandName)) != 0) {
                return result;
            }
            // Unlike the object fields, errorCode presence comes from set bit 0, so a code that
            // was never read or flagged sorts before one that was, even if both hold 0.
            int compareTo5 = Boolean.valueOf(isErrorCodeSet()).compareTo(Boolean.valueOf(commandResult.isErrorCodeSet()));
            if (compareTo5 != 0) {
                return compareTo5;
            }
            if (isErrorCodeSet() && (result = CompareUtils.compare(this.errorCode, commandResult.errorCode)) != 0) {
                return result;
            }
            int compareTo6 = Boolean.valueOf(hasErrorReason()).compareTo(Boolean.valueOf(commandResult.hasErrorReason()));
            if (compareTo6 != 0) {
                return compareTo6;
            }
            if (hasErrorReason() && (result = CompareUtils.compare(this.errorReason, commandResult.errorReason)) != 0) {
                return result;
            }
            int compareTo7 = Boolean.valueOf(hasPackageName()).compareTo(Boolean.valueOf(commandResult.hasPackageName()));
            if (compareTo7 != 0) {
                return compareTo7;
            }
            if (hasPackageName() && (result = CompareUtils.compare(this.packageName, commandResult.packageName)) != 0) {
                return result;
            }
            int compareTo8 = Boolean.valueOf(hasCommandArgs()).compareTo(Boolean.valueOf(commandResult.hasCommandArgs()));
            if (compareTo8 != 0) {
                return compareTo8;
            }
            if (hasCommandArgs() && (result = CompareUtils.compare(this.commandArgs, commandResult.commandArgs)) != 0) {
                return result;
            }
            int compareTo9 = Boolean.valueOf(hasCategory()).compareTo(Boolean.valueOf(commandResult.hasCategory()));
            if (compareTo9 != 0) {
                return compareTo9;
            }
            if (hasCategory() && (result = CompareUtils.compare(this.category, commandResult.category)) != 0) {
                return result;
            }
            int compareTo10 = Boolean.valueOf(isResponseToClientSet()).compareTo(Boolean.valueOf(commandResult.isResponseToClientSet()));
            if (compareTo10 != 0) {
                return compareTo10;
            }
            if (isResponseToClientSet() && (result = CompareUtils.compare(this.responseToClient, commandResult.responseToClient)) != 0) {
                return result;
            }
            return 0;
        } else {
            // Different runtime classes, such as a subclass, are ordered by fully qualified class
            // name instead of by fields.
            return getClass().getName().compareTo(commandResult.getClass().getName());
        }
    }

    @Override // app.push.util.PushStruct
    public void write(Protocol protocol) throws ThriftException {
        // Validation runs before writeStructBegin, so a missing required field throws before any
        // bytes for this struct are emitted.
        validate();
        protocol.writeStructBegin(STRUCT_DESC);
        // Optional fields are emitted only when present; the two conditions here are equivalent
        // because hasTarget is itself a null test.
        if (this.target != null && hasTarget()) {
            protocol.writeFieldBegin(TARGET_FIELD_DESC);
            this.target.write(protocol);
            protocol.writeFieldEnd();
        }
        // validate() has already guaranteed id, appId and cmdName are non-null, so these three
        // blocks always write.
        if (this.commandId != null) {
            protocol.writeFieldBegin(ID_FIELD_DESC);
            protocol.writeString(this.commandId);
            protocol.writeFieldEnd();
        }
        if (this.appIdentifier != null) {
            protocol.writeFieldBegin(APP_ID_FIELD_DESC);
            protocol.writeString(this.appIdentifier);
            protocol.writeFieldEnd();
        }
        if (this.commandName != null) {
            protocol.writeFieldBegin(CMD_NAME_FIELD_DESC);
            protocol.writeString(this.commandName);
            protocol.writeFieldEnd();
        }
        // Written without consulting bit 0, so a fresh instance sends 0 for this field.
        protocol.writeFieldBegin(ERROR_CODE_FIELD_DESC);
        protocol.writeI64(this.errorCode);
        protocol.writeFieldEnd();
        if (this.errorReason != null && hasErrorReason()) {
            protocol.writeFieldBegin(REASON_FIELD_DESC);
            protocol.writeString(this.errorReason);
            protocol.writeFieldEnd();
        }
        if (this.packageName != null && hasPackageName()) {
            protocol.writeFieldBegin(PACKAGE_NAME_FIELD_DESC);
            protocol.writeString(this.packageName);
            protocol.writeFieldEnd();
        }
        if (this.commandArgs != null && hasCommandArgs()) {
            protocol.writeFieldBegin(CMD_ARGS_FIELD_DESC);
            // The list header records element type 11 (string) and the element count, which read()
            // uses to know how many strings follow.
            protocol.writeListBegin(new ListHeader((byte) 11, this.commandArgs.size()));
            for (String str : this.commandArgs) {
                protocol.writeString(str);
            }
            protocol.writeListEnd();
            protocol.writeFieldEnd();
        }
        if (this.category != null && hasCategory()) {
            protocol.writeFieldBegin(CATEGORY_FIELD_DESC);
            protocol.writeString(this.category);
            protocol.writeFieldEnd();
        }
        // Gated by bit 1 rather than by the value, so the default true is not sent until the flag
        // is raised.
        if (isResponseToClientSet()) {
            protocol.writeFieldBegin(RESPONSE_TO_CLIENT_FIELD_DESC);
            protocol.writeBool(this.responseToClient);
            protocol.writeFieldEnd();
        }
        // The stop marker ends the field sequence; read() leaves its loop when it meets a field of
        // type 0.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    @Override // app.push.util.PushStruct
    public void read(Protocol protocol) throws ThriftException {
        protocol.readStructBegin();
        while (true) {
            ThriftField field = protocol.readFieldBegin();
            byte b = field.type;
            // Type 0 is the stop marker that writeFieldStop emits.
            if (b != 0) {
                switch (field.fieldId) {
                    case 2:
                        // A known id arriving with an unexpected wire type is skipped rather than
                        // rejected, as are unknown ids in the default branch, so an unexpected
                        // field does not abort parsing.
                        if (b == 12) {
                            // The new Target is assigned to the field before its own read()
                            // consumes the nested struct.
                            Target commandTarget = new Target();
                            this.target = commandTarget;
                            commandTarget.read(protocol);
                            break;
                        } else {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        }
                    case 3:
                        if (b == 11) {
                            this.commandId = protocol.readString();
                            break;
                        } else {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        }
                    case 4:
                        if (b == 11) {
                            this.appIdentifier = protocol.readString();
                            break;
                        } else {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        }
                    case 5:
                        if (b == 11) {
                            this.commandName = protocol.readString();
                            break;
                        } else {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        }
                    case 7:
                        if (b == 10) {
                            this.errorCode = protocol.readI64();
                            // The primitive needs its set bit raised explicitly, because the check
                            // after the loop reads that bit, not the value.
                            setErrorCodeIsSet(true);
                            break;
                        } else {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        }
                    case 8:
                        if (b == 11) {
                            this.errorReason = protocol.readString();
                            break;
                        } else {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        }
                    case 9:
                        if (b == 11) {
                            this.packageName = protocol.readString();
                            break;
                        } else {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        }
                    case 10:
                        if (b == 15) {
                            ListHeader listHeader = protocol.readListBegin();
                            // A new list replaces any previous one and receives exactly as many
                            // strings as the header counts; for example, a header of size 2 reads
                            // two strings.
                            this.commandArgs = new ArrayList<>();
                            for (int i = 0; i < listHeader.size; i++) {
                                this.commandArgs.add(protocol.readString());
                            }
                            protocol.readListEnd();
                            break;
                        } else {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        }
                    case 12:
                        if (b == 11) {
                            this.category = protocol.readString();
                            break;
                        } else {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        }
                    case 13:
                        if (b == 2) {
                            this.responseToClient = protocol.readBool();
                            setResponseToClientIsSet(true);
                            break;
                        } else {
                            ProtocolUtil.skip(protocol, b);
                            break;
                        }
                    default:
                        ProtocolUtil.skip(protocol, b);
                        break;
                }
                protocol.readFieldEnd();
            } else {
                protocol.readStructEnd();
                // errorCode is checked here rather than in validate(), because only bit 0 shows
                // whether the field arrived; a missing code would otherwise sit silently at its
                // previous value.
                if (!isErrorCodeSet()) {
                    throw new MissingFieldException("Required field 'errorCode' was not found in serialized data! Struct: " + toString());
                }
                // After errorCode, id, appId and cmdName must also have arrived, or
                // MissingFieldException is thrown.
                validate();
                return;
            }
        }
    }

    /**
     * Checks the required fields in the order id, appId, cmdName and throws on the first null;
     * errorCode is not examined here. Both write() and read() call this method.
     */
    public void validate() throws MissingFieldException {
        if (this.commandId == null) {
            throw new MissingFieldException("Required field 'id' was not present! Struct: " + toString());
        } else if (this.appIdentifier == null) {
            throw new MissingFieldException("Required field 'appId' was not present! Struct: " + toString());
        } else if (this.commandName == null) {
            throw new MissingFieldException("Required field 'cmdName' was not present! Struct: " + toString());
        }
    }

    /**
     * Raises or clears bit 0; read() raises it when field 7 arrives with type i64.
     */
    public void setErrorCodeIsSet(boolean z) {
        this.setFlags.set(0, z);
    }

    /**
     * Bit 1 decides whether responseToClient is written, compared and printed.
     */
    public void setResponseToClientIsSet(boolean z) {
        this.setFlags.set(1, z);
    }

    public boolean hasCommandArgs() {
        return this.commandArgs != null;
    }

    public boolean hasTarget() {
        return this.target != null;
    }

    public boolean hasAppIdentifier() {
        return this.appIdentifier != null;
    }

    public boolean hasCommandName() {
        return this.commandName != null;
    }

    /**
     * Reports bit 0 rather than testing the value, since 0 is an ordinary code.
     */
    public boolean isErrorCodeSet() {
        return this.setFlags.get(0);
    }

    public boolean hasErrorReason() {
        return this.errorReason != null;
    }

    public boolean hasCommandId() {
        return this.commandId != null;
    }

    public boolean hasPackageName() {
        return this.packageName != null;
    }

    public boolean hasCategory() {
        return this.category != null;
    }

    public boolean isResponseToClientSet() {
        return this.setFlags.get(1);
    }

    public String getCommandId() {
        return this.commandId;
    }

    public List<String> getCommandArgs() {
        return this.commandArgs;
    }

    public String getCommandName() {
        return this.commandName;
    }

    public String getCategory() {
        return this.category;
    }

    /**
     * The raw PushStruct type makes this method take Object; passing anything that is not a
     * CommandResult causes ClassCastException at the cast.
     */
    @Override // java.lang.Comparable
    public int compareTo(Object obj) {
        return compareFields((CommandResult) obj);
    }

    /**
     * Subclasses pass the instanceof test, and comparison is delegated to deepEquals.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof CommandResult) {
            return deepEquals((CommandResult) obj);
        }
        return false;
    }

    /**
     * Returns a constant, so every instance hashes alike; this agrees with equals but places all
     * instances in one bucket of a hash-based collection.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * For an instance with only the required fields, this builds XmPushActionCommandResult(id:c1,
     * appId:a1, cmdName:n1, errorCode:0). target, reason, packageName, cmdArgs and category appear
     * only when non-null, and response2Client only when bit 1 is set.
     */
    public String toString() {
        // z ends up true when target was not printed, so no separator is needed before id.
        boolean z;
        StringBuilder sb = new StringBuilder("XmPushActionCommandResult");
        sb.append("(");
        if (hasTarget()) {
            sb.append("target:");
            Target commandTarget = this.target;
            if (commandTarget == null) {
                sb.append("null");
            } else {
                sb.append(commandTarget);
            }
            z = false;
        } else {
            z = true;
        }
        if (!z) {
            sb.append(", ");
        }
        sb.append("id:");
        String str = this.commandId;
        if (str == null) {
            sb.append("null");
        } else {
            sb.append(str);
        }
        sb.append(", ");
        sb.append("appId:");
        String str2 = this.appIdentifier;
        if (str2 == null) {
            sb.append("null");
        } else {
            sb.append(str2);
        }
        sb.append(", ");
        sb.append("cmdName:");
        String str3 = this.commandName;
        if (str3 == null) {
            sb.append("null");
        } else {
            sb.append(str3);
        }
        sb.append(", ");
        sb.append("errorCode:");
        sb.append(this.errorCode);
        if (hasErrorReason()) {
            sb.append(", ");
            sb.append("reason:");
            String str4 = this.errorReason;
            if (str4 == null) {
                sb.append("null");
            } else {
                sb.append(str4);
            }
        }
        if (hasPackageName()) {
            sb.append(", ");
            sb.append("packageName:");
            String str5 = this.packageName;
            if (str5 == null) {
                sb.append("null");
            } else {
                sb.append(str5);
            }
        }
        if (hasCommandArgs()) {
            sb.append(", ");
            sb.append("cmdArgs:");
            List<String> list = this.commandArgs;
            if (list == null) {
                sb.append("null");
            } else {
                sb.append(list);
            }
        }
        if (hasCategory()) {
            sb.append(", ");
            sb.append("category:");
            String str6 = this.category;
            if (str6 == null) {
                sb.append("null");
            } else {
                sb.append(str6);
            }
        }
        if (isResponseToClientSet()) {
            sb.append(", ");
            sb.append("response2Client:");
            sb.append(this.responseToClient);
        }
        sb.append(")");
        return sb.toString();
    }
}
