/*
 * Holds a push delivery target (channel id, user id, server, resource, preview flag, token) and
 * converts it to and from a field-tagged protocol stream. write runs validate first, then always
 * emits field 1 and emits each other field only when it is present; read consumes fields until one
 * of type 0 arrives, skipping unknown ids and mismatched types, then demands field 1 and a user
 * id. The three string fields count as present when non-null, while the long and the boolean track
 * presence in the optionalFlags bits, which read sets and compareTarget and toString consult.
 */
package app.push.util;

import java.io.Serializable;
import java.util.BitSet;

public class Target
implements PushStruct, Serializable, Cloneable
{
	public long channelId;
	
	public String userId;
	public String server;
	public String resource;
	public boolean isPreview;
	public String token;

	// bit 0: channelId was set, bit 1: isPreview was set
	private BitSet optionalFlags;

	private static final StructDescriptor STRUCT_DESC = new StructDescriptor("Target");
	/**
	 * Each type code matches its write call: 10 with writeI64, 11 with writeString, 2 with
	 * writeBool; read accepts a field only when it carries the same code for its id.
	 */
	private static final ThriftField CHANNEL_ID_FIELD = new ThriftField("", (byte) 10, (short) 1);
	private static final ThriftField USER_ID_FIELD = new ThriftField("", (byte) 11, (short) 2);
	private static final ThriftField SERVER_FIELD = new ThriftField("", (byte) 11, (short) 3);
	private static final ThriftField RESOURCE_FIELD = new ThriftField("", (byte) 11, (short) 4);
	private static final ThriftField IS_PREVIEW_FIELD = new ThriftField("", (byte) 2, (short) 5);
	private static final ThriftField TOKEN_FIELD = new ThriftField("", (byte) 11, (short) 7);

	public Target()
	{
		// A fresh BitSet reads false for both bits, so the default channelId below counts as unset
		// until setChannelIdSet or read marks it.
		this.optionalFlags = new BitSet(2);
		this.channelId = 5;
		this.server = "xiaomi.com";
	    this.resource = "";
	    // isPreview starts false with its flag clear, so write leaves it out of the stream.
	    this.isPreview = false;
	}

	/**
	 * Orders by class name when the classes differ, otherwise field by field in id order; for each
	 * field an unset value sorts before a set one (Boolean false before true), and values are
	 * compared only when both are set. Example: this with channelId unset against other with it
	 * set returns a negative result without looking at userId.
	 */
	public int compareTarget(Target other) {
		if (!(Target.class.equals(other.getClass())))
			return Target.class.getName().compareTo(other.getClass()
					.getName());

		int lastComparison = 0;

		lastComparison = Boolean.valueOf(isChannelIdSet())
				.compareTo(Boolean.valueOf(other.isChannelIdSet()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isChannelIdSet()) {
			lastComparison = CompareUtils.compare(channelId,
					other.channelId);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetUserId()).compareTo(
				Boolean.valueOf(other.isSetUserId()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetUserId()) {
			lastComparison = CompareUtils.compare(userId,
					other.userId);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetServer()).compareTo(
				Boolean.valueOf(other.isSetServer()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetServer()) {
			lastComparison = CompareUtils.compare(server,
					other.server);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetResource()).compareTo(
				Boolean.valueOf(other.isSetResource()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetResource()) {
			lastComparison = CompareUtils.compare(resource,
					other.resource);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isIsPreviewSet()).compareTo(
				Boolean.valueOf(other.isIsPreviewSet()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isIsPreviewSet()) {
			lastComparison = CompareUtils.compare(isPreview,
					other.isPreview);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetToken()).compareTo(
				Boolean.valueOf(other.isSetToken()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetToken()) {
			lastComparison = CompareUtils.compare(token,
					other.token);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		return 0;
	}

	@Override
	public void write(Protocol protocol) throws ThriftException {
		// Validation runs before writeStructBegin, so a null userId throws before this call writes
		// anything.
		validate();

		protocol.writeStructBegin(STRUCT_DESC);

		// channelId is written whatever its flag says, so output from a default-constructed target
		// still passes the required-field check in read.
		protocol.writeFieldBegin(CHANNEL_ID_FIELD);
		protocol.writeI64(this.channelId);
		protocol.writeFieldEnd();
		if (this.userId != null) {
			protocol.writeFieldBegin(USER_ID_FIELD);
			protocol.writeString(this.userId);
			protocol.writeFieldEnd();
		}
		if ((this.server != null) && (isSetServer())) {
			protocol.writeFieldBegin(SERVER_FIELD);
			protocol.writeString(this.server);
			protocol.writeFieldEnd();
		}
		if ((this.resource != null) && (isSetResource())) {
			protocol.writeFieldBegin(RESOURCE_FIELD);
			protocol.writeString(this.resource);
			protocol.writeFieldEnd();
		}
		// Only the flag decides here, so a false value is written only after
		// setIsPreviewSet(true).
		if (isIsPreviewSet())
		{
			protocol.writeFieldBegin(IS_PREVIEW_FIELD);
			protocol.writeBool(this.isPreview);
			protocol.writeFieldEnd();
		}
		if ((this.token != null) && (isSetToken())) {
			protocol.writeFieldBegin(TOKEN_FIELD);
			protocol.writeString(this.token);
			protocol.writeFieldEnd();
		}
		// The stop marker ends the field list; read's loop leaves on a field of type 0.
		protocol.writeFieldStop();
		protocol.writeStructEnd();
	}

	@Override
	public void read(Protocol protocol) throws ThriftException {
		protocol.readStructBegin();
		while (true)
		{
			ThriftField field = protocol.readFieldBegin();
			// Type 0 marks the end of the field list.
			if (field.type == 0) {
				break;
			}
			// Dispatch is by field id; an unknown id, or a known id with an unexpected type, is
			// passed to ProtocolUtil.skip so the rest of the struct still decodes.
			switch (field.fieldId) {
			case 1:
				if (field.type == 10) {
					this.channelId = protocol.readI64();
					// Only a field 1 of type 10 marks channelId as set; without it the check after
					// the loop throws.
					setChannelIdSet(true);
				} else {
					ProtocolUtil.skip(protocol, field.type);
				}
				break;
			case 2:
				if (field.type == 11) {
					this.userId = protocol.readString();
				} else {
					ProtocolUtil.skip(protocol, field.type);
				}
				break;
			case 3:
				if (field.type == 11) {
					// Fields absent from the stream keep their current values, so server and
					// resource keep their constructor defaults.
					this.server = protocol.readString();
				} else {
					ProtocolUtil.skip(protocol, field.type);
				}
				break;
			case 4:
				if (field.type == 11) {
					this.resource = protocol.readString();
				} else {
					ProtocolUtil.skip(protocol, field.type);
				}
				break;
			case 5:
				if (field.type == 2) {
					this.isPreview = protocol.readBool();
					setIsPreviewSet(true);
				} else {
					ProtocolUtil.skip(protocol, field.type);
				}
				break;
			case 7:
				if (field.type == 11) {
					this.token = protocol.readString();
				} else {
					ProtocolUtil.skip(protocol, field.type);
				}
				break;
			default:
				ProtocolUtil.skip(protocol, field.type);
			}
			protocol.readFieldEnd();
		}

		protocol.readStructEnd();

		// The check runs after readStructEnd, so the whole struct has been consumed before the
		// exception.
		if (!isChannelIdSet()) {
			throw new MissingFieldException("Required field 'channelId' was not found in serialized data! Struct: " + toString());
		}

		// validate then enforces userId, so a decoded target carries both required fields.
		validate();
	}

	public void setChannelIdSet(boolean value)
	{
		this.optionalFlags.set(0, value);
	}

	/**
	 * Only userId is checked; channelId presence is enforced in read instead.
	 */
	public void validate()
			throws MissingFieldException
	{
		if (this.userId == null)
			throw new MissingFieldException("Required field 'userId' was not present! Struct: " + toString());
	}

	public boolean isChannelIdSet() {
		return this.optionalFlags.get(0);
	}

	/**
	 * channelId is compared by value, ignoring its flag; every other field must be present on both
	 * sides or absent on both, and equal when present.
	 */
	public boolean isEqualTo(Target other) {
		if (other == null) {
			return false;
		}
		if (this.channelId != other.channelId)
			return false;
		boolean this_present_userId = isSetUserId();
		boolean that_present_userId = other.isSetUserId();
		if ((this_present_userId) || (that_present_userId))
		{
			if ((!this_present_userId) || (!that_present_userId))
				return false;
			if (!this.userId.equals(other.userId)) {
				return false;
			}
		}
		boolean this_present_server = isSetServer();
		boolean that_present_server = other.isSetServer();
		if ((this_present_server) || (that_present_server))
		{
			if ((!this_present_server) || (!that_present_server))
				return false;
			if (!this.server.equals(other.server)) {
				return false;
			}
		}
		boolean this_present_resource = isSetResource();
		boolean that_present_resource = other.isSetResource();
		if ((this_present_resource) || (that_present_resource))
		{
			if ((!this_present_resource) || (!that_present_resource))
				return false;
			if (!this.resource.equals(other.resource))
				return false;
		}
		boolean this_present_isPreview = isIsPreviewSet();
		boolean that_present_isPreview = other.isIsPreviewSet();
		if ((this_present_isPreview) || (that_present_isPreview))
		{
			if ((!this_present_isPreview) || (!that_present_isPreview))
				return false;
			if (this.isPreview != other.isPreview)
				return false;
		}
		boolean this_present_token = isSetToken();
		boolean that_present_token = other.isSetToken();
		if ((this_present_token) || (that_present_token))
		{
			if ((!this_present_token) || (!that_present_token))
				return false;
			if (!this.token.equals(other.token)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Presence means non-null, so the constructor's empty resource counts as set.
	 */
	public boolean isSetUserId()
	{
		return this.userId != null;
	}

	public boolean isSetServer() {
		return this.server != null;
	}

	public boolean isSetResource() {
		return this.resource != null;
	}

	public boolean isSetToken() {
	    return this.token != null;
	}

	public boolean isIsPreviewSet()
	{
		return this.optionalFlags.get(1);
	}

	public void setIsPreviewSet(boolean value)
	{
		this.optionalFlags.set(1, value);
	}

	/**
	 * The cast throws ClassCastException for an argument that is not a Target.
	 */
	@Override
	public int compareTo(Object other) {
		return compareTarget((Target)other);
	}

	@Override
	public boolean equals(Object that) {
		if (that == null)
			return false;
		if ((that instanceof Target)) {
			return isEqualTo((Target)that);
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		// A constant hash agrees with equals, since equal targets share it, but every target falls
		// into the same hash bucket.
		return 0;
	}

	@Override
	public String toString()
	{
		// channelId and userId are always printed and the rest only when present. Example: userId
		// "u", server null, defaults otherwise gives Target(channelId:5, userId:u, resource:).
		StringBuilder sb = new StringBuilder("Target(");
		sb.append("channelId:");
		sb.append(this.channelId);
		sb.append(", ");
		sb.append("userId:");
		if (this.userId == null)
			sb.append("null");
		else {
			sb.append(this.userId);
		}

		if (isSetServer()) {
			sb.append(", ");
			sb.append("server:");
			if (this.server == null)
				sb.append("null");
			else {
				sb.append(this.server);
			}
		}

		if (isSetResource()) {
			sb.append(", ");
			sb.append("resource:");
			if (this.resource == null)
				sb.append("null");
			else
				sb.append(this.resource);
		}
		if (isIsPreviewSet()) {
			sb.append(", ");
			sb.append("isPreview:");
			sb.append(this.isPreview);
		}
		if (isSetToken()) {
			sb.append(", ");
			sb.append("token:");
			if (this.token == null)
				sb.append("null");
			else {
				sb.append(this.token);
			}
		}
		sb.append(")");
		return sb.toString();
	}
}
