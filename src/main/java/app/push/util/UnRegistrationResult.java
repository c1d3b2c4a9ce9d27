/*
 * Holds the result of an unregistration as a struct of nine fields and moves it to and from a
 * Protocol. write runs validate, then emits each present field with its id and type code. read
 * walks the incoming fields until a stop marker, stores each one whose id and type match, and
 * skips the rest. Object fields count as present when non-null, while the three long fields keep
 * presence in the flags bit set, which read and the IsSet setters change. compareToValue and
 * isEqualTo walk the fields in id order, checking presence before value, and they back compareTo
 * and equals.
 */
package app.push.util;

import java.io.Serializable;
import java.util.BitSet;

public class UnRegistrationResult implements PushStruct, Serializable, Cloneable {
   /**
    * Struct name passed to writeStructBegin on write; read never checks it.
    */
   private static final StructDescriptor STRUCT_DESC = new StructDescriptor("XmPushActionUnRegistrationResult");
   /**
    * Each descriptor pairs a type code with the field id written before the value: 11 for strings,
    * 12 for the nested Target and 10 for longs, the same codes read accepts for each id.
    */
   private static final ThriftField DEBUG_FIELD_DESC = new ThriftField("", (byte)11, (short)1);
   private static final ThriftField TARGET_FIELD_DESC = new ThriftField("", (byte)12, (short)2);
   private static final ThriftField ID_FIELD_DESC = new ThriftField("", (byte)11, (short)3);
   private static final ThriftField APP_ID_FIELD_DESC = new ThriftField("", (byte)11, (short)4);
   /**
    * errorCode is field 6; no descriptor uses id 5, and read skips any field 5 it meets.
    */
   private static final ThriftField ERROR_CODE_FIELD_DESC = new ThriftField("", (byte)10, (short)6);
   private static final ThriftField REASON_FIELD_DESC = new ThriftField("", (byte)11, (short)7);
   private static final ThriftField PACKAGE_NAME_FIELD_DESC = new ThriftField("", (byte)11, (short)8);
   private static final ThriftField UN_REGISTERED_AT_FIELD_DESC = new ThriftField("", (byte)10, (short)9);
   private static final ThriftField COST_TIME_FIELD_DESC = new ThriftField("", (byte)10, (short)10);
   /**
    * The String and Target fields have no flag bits, so setting them to null is what makes them
    * absent.
    */
   public String debug;
   public Target target;
   public String id;
   public String appId;
   /**
    * errorCode is required on read, and its presence comes from flags bit 0, not the value, so a
    * legal 0 still needs the flag set.
    */
   public long errorCode;
   public String reason;
   public String packageName;
   /**
    * unRegisteredAt and costTime are optional and only leave the object when their flag bits are
    * set.
    */
   public long unRegisteredAt;
   public long costTime;
   // Set flags for primitive fields: 0 errorCode, 1 unRegisteredAt, 2 costTime
   private BitSet flags = new BitSet(3);

   /**
    * Assigning unRegisteredAt directly leaves bit 1 clear, and write would then drop the value, so
    * callers set the field and then call this.
    */
   public void setUnRegisteredAtIsSet(boolean isSet) {
      this.flags.set(1, isSet);
   }

   /**
    * Orders field by field in id order. For each field an absent value sorts before a present one,
    * and values are compared only when both are present; the first nonzero result is returned and
    * 0 means all nine match. Example: this.debug null and other.debug "x" gives false compared
    * with true, so -1 is returned at once. other must not be null, because its class is read
    * first, and an object of another runtime class is ordered by class name instead.
    */
   public int compareToValue(UnRegistrationResult other) {
      if (!UnRegistrationResult.class.equals(other.getClass())) {
         return this.getClass().getName().compareTo(other.getClass().getName());
      } else {
         int result = Boolean.valueOf(this.hasDebug()).compareTo(Boolean.valueOf(other.hasDebug()));
         if (result != 0) {
            return result;
         } else {
            if (this.hasDebug()) {
               result = CompareUtils.compare(this.debug, other.debug);
               if (result != 0) {
                  return result;
               }
            }

            result = Boolean.valueOf(this.hasTarget()).compareTo(Boolean.valueOf(other.hasTarget()));
            if (result != 0) {
               return result;
            } else {
               if (this.hasTarget()) {
                  result = CompareUtils.compare(this.target, other.target);
                  if (result != 0) {
                     return result;
                  }
               }

               result = Boolean.valueOf(this.hasId()).compareTo(Boolean.valueOf(other.hasId()));
               if (result != 0) {
                  return result;
               } else {
                  if (this.hasId()) {
                     result = CompareUtils.compare(this.id, other.id);
                     if (result != 0) {
                        return result;
                     }
                  }

                  result = Boolean.valueOf(this.hasAppId()).compareTo(Boolean.valueOf(other.hasAppId()));
                  if (result != 0) {
                     return result;
                  } else {
                     if (this.hasAppId()) {
                        result = CompareUtils.compare(this.appId, other.appId);
                        if (result != 0) {
                           return result;
                        }
                     }

                     // The long fields use their flag bits here, so equal errorCode values still
                     // differ when only one side has bit 0 set.
                     result = Boolean.valueOf(this.isSetErrorCode()).compareTo(Boolean.valueOf(other.isSetErrorCode()));
                     if (result != 0) {
                        return result;
                     } else {
                        if (this.isSetErrorCode()) {
                           result = CompareUtils.compare(this.errorCode, other.errorCode);
                           if (result != 0) {
                              return result;
                           }
                        }

                        result = Boolean.valueOf(this.hasReason()).compareTo(Boolean.valueOf(other.hasReason()));
                        if (result != 0) {
                           return result;
                        } else {
                           if (this.hasReason()) {
                              result = CompareUtils.compare(this.reason, other.reason);
                              if (result != 0) {
                                 return result;
                              }
                           }

                           result = Boolean.valueOf(this.hasPackageName()).compareTo(Boolean.valueOf(other.hasPackageName()));
                           if (result != 0) {
                              return result;
                           } else {
                              if (this.hasPackageName()) {
                                 result = CompareUtils.compare(this.packageName, other.packageName);
                                 if (result != 0) {
                                    return result;
                                 }
                              }

                              result = Boolean.valueOf(this.isSetUnRegisteredAt()).compareTo(Boolean.valueOf(other.isSetUnRegisteredAt()));
                              if (result != 0) {
                                 return result;
                              } else {
                                 if (this.isSetUnRegisteredAt()) {
                                    result = CompareUtils.compare(this.unRegisteredAt, other.unRegisteredAt);
                                    if (result != 0) {
                                       return result;
                                    }
                                 }

                                 result = Boolean.valueOf(this.isSetCostTime()).compareTo(Boolean.valueOf(other.isSetCostTime()));
                                 if (result != 0) {
                                    return result;
                                 } else {
                                    if (this.isSetCostTime()) {
                                       result = CompareUtils.compare(this.costTime, other.costTime);
                                       if (result != 0) {
                                          return result;
                                       }
                                    }

                                    return 0;
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   @Override
   public void write(Protocol protocol) throws ThriftException {
      // validate runs before writeStructBegin, so a result without id or appId throws
      // MissingFieldException before this method writes anything.
      this.validate();
      protocol.writeStructBegin(STRUCT_DESC);
      // debug, target, reason and packageName are optional and are left out of the stream when
      // null.
      if (this.debug != null && this.hasDebug()) {
         protocol.writeFieldBegin(DEBUG_FIELD_DESC);
         protocol.writeString(this.debug);
         protocol.writeFieldEnd();
      }

      if (this.target != null && this.hasTarget()) {
         protocol.writeFieldBegin(TARGET_FIELD_DESC);
         this.target.write(protocol);
         protocol.writeFieldEnd();
      }

      // validate has already thrown if id or appId were null, so these two fields are always
      // written.
      if (this.id != null) {
         protocol.writeFieldBegin(ID_FIELD_DESC);
         protocol.writeString(this.id);
         protocol.writeFieldEnd();
      }

      if (this.appId != null) {
         protocol.writeFieldBegin(APP_ID_FIELD_DESC);
         protocol.writeString(this.appId);
         protocol.writeFieldEnd();
      }

      // errorCode goes out whatever its flag says, carrying whatever value the field holds.
      protocol.writeFieldBegin(ERROR_CODE_FIELD_DESC);
      protocol.writeI64(this.errorCode);
      protocol.writeFieldEnd();
      if (this.reason != null && this.hasReason()) {
         protocol.writeFieldBegin(REASON_FIELD_DESC);
         protocol.writeString(this.reason);
         protocol.writeFieldEnd();
      }

      if (this.packageName != null && this.hasPackageName()) {
         protocol.writeFieldBegin(PACKAGE_NAME_FIELD_DESC);
         protocol.writeString(this.packageName);
         protocol.writeFieldEnd();
      }

      // The optional longs are written only when their flag bits are set.
      if (this.isSetUnRegisteredAt()) {
         protocol.writeFieldBegin(UN_REGISTERED_AT_FIELD_DESC);
         protocol.writeI64(this.unRegisteredAt);
         protocol.writeFieldEnd();
      }

      if (this.isSetCostTime()) {
         protocol.writeFieldBegin(COST_TIME_FIELD_DESC);
         protocol.writeI64(this.costTime);
         protocol.writeFieldEnd();
      }

      // The stop marker ends the field list, and read leaves its loop when it sees it as type 0.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
   }

   @Override
   public void read(Protocol protocol) throws ThriftException {
      protocol.readStructBegin();

      // Loops one field at a time until the stop marker, and the only exit is the return after the
      // required checks.
      while(true) {
         ThriftField field = protocol.readFieldBegin();
         // Required fields are checked only here, once every field is in, so fields may arrive in
         // any order. A missing errorCode flag throws, and fields read so far stay on the object.
         if (field.type == 0) {
            protocol.readStructEnd();
            if (!this.isSetErrorCode()) {
               throw new MissingFieldException("Required field 'errorCode' was not found in serialized data! Struct: " + this.toString());
            }

            this.validate();
            return;
         }

         // A known id is stored only when its type code matches. A mismatched type or an unknown
         // id is skipped whole so the next readFieldBegin starts at a field boundary.
         switch(field.fieldId) {
         case 1:
            if (field.type == 11) {
               this.debug = protocol.readString();
            } else {
               ProtocolUtil.skip(protocol, field.type);
            }
            break;
         case 2:
            if (field.type == 12) {
               // A new Target is created for each field 2 and fills itself from the same protocol,
               // consuming the nested struct.
               this.target = new Target();
               this.target.read(protocol);
            } else {
               ProtocolUtil.skip(protocol, field.type);
            }
            break;
         case 3:
            if (field.type == 11) {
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
         // Id 5 falls through into default and is skipped like any unknown id.
         case 5:
         default:
            ProtocolUtil.skip(protocol, field.type);
            break;
         case 6:
            if (field.type == 10) {
               this.errorCode = protocol.readI64();
               // Setting bit 0 is what lets the stop-marker check pass; without it a stream
               // carrying field 6 would still fail as missing errorCode.
               this.setErrorCodeIsSet(true);
            } else {
               ProtocolUtil.skip(protocol, field.type);
            }
            break;
         case 7:
            if (field.type == 11) {
               this.reason = protocol.readString();
            } else {
               ProtocolUtil.skip(protocol, field.type);
            }
            break;
         case 8:
            if (field.type == 11) {
               this.packageName = protocol.readString();
            } else {
               ProtocolUtil.skip(protocol, field.type);
            }
            break;
         case 9:
            if (field.type == 10) {
               this.unRegisteredAt = protocol.readI64();
               this.setUnRegisteredAtIsSet(true);
            } else {
               ProtocolUtil.skip(protocol, field.type);
            }
            break;
         // This is the last case, so leaving the switch needs no break.
         case 10:
            if (field.type == 10) {
               this.costTime = protocol.readI64();
               this.setCostTimeIsSet(true);
            } else {
               ProtocolUtil.skip(protocol, field.type);
            }
         }

         // Called after every field, whether it was stored or skipped.
         protocol.readFieldEnd();
      }
   }

   public void setErrorCodeIsSet(boolean isSet) {
      this.flags.set(0, isSet);
   }

   /**
    * Checks only id and appId. errorCode presence is checked in read, not here, so write accepts a
    * result whose bit 0 is clear.
    */
   public void validate() throws MissingFieldException {
      if (this.id == null) {
         throw new MissingFieldException("Required field 'id' was not present! Struct: " + this.toString());
      } else if (this.appId == null) {
         throw new MissingFieldException("Required field 'appId' was not present! Struct: " + this.toString());
      }
   }

   public boolean hasDebug() {
      return this.debug != null;
   }

   /**
    * Null other gives false. Each optional object field must be null on both sides or equal on
    * both. errorCode is compared by value alone, ignoring its flag. unRegisteredAt and costTime
    * must agree on their flag and, when set, on their value. Unlike compareToValue, a subclass
    * instance is compared field by field, not by class.
    */
   public boolean isEqualTo(UnRegistrationResult other) {
      if (other == null) {
         return false;
      } else {
         boolean thisSet = this.hasDebug();
         boolean otherSet = other.hasDebug();
         if ((thisSet || otherSet) && (!thisSet || !otherSet || !this.debug.equals(other.debug))) {
            return false;
         } else {
            thisSet = this.hasTarget();
            otherSet = other.hasTarget();
            // The nested Target is compared with its own isEqualTo.
            if ((thisSet || otherSet) && (!thisSet || !otherSet || !this.target.isEqualTo(other.target))) {
               return false;
            } else {
               thisSet = this.hasId();
               otherSet = other.hasId();
               if ((thisSet || otherSet) && (!thisSet || !otherSet || !this.id.equals(other.id))) {
                  return false;
               } else {
                  thisSet = this.hasAppId();
                  otherSet = other.hasAppId();
                  if ((thisSet || otherSet) && (!thisSet || !otherSet || !this.appId.equals(other.appId))) {
                     return false;
                  } else if (this.errorCode != other.errorCode) {
                     return false;
                  } else {
                     thisSet = this.hasReason();
                     otherSet = other.hasReason();
                     if ((thisSet || otherSet) && (!thisSet || !otherSet || !this.reason.equals(other.reason))) {
                        return false;
                     } else {
                        thisSet = this.hasPackageName();
                        otherSet = other.hasPackageName();
                        if ((thisSet || otherSet) && (!thisSet || !otherSet || !this.packageName.equals(other.packageName))) {
                           return false;
                        } else {
                           thisSet = this.isSetUnRegisteredAt();
                           otherSet = other.isSetUnRegisteredAt();
                           if ((thisSet || otherSet) && (!thisSet || !otherSet || this.unRegisteredAt != other.unRegisteredAt)) {
                              return false;
                           } else {
                              thisSet = this.isSetCostTime();
                              otherSet = other.isSetCostTime();
                              // Example: this flag clear and other flag set gives false, while
                              // both clear gives true whatever costTime holds.
                              return !thisSet && !otherSet || thisSet && otherSet && this.costTime == other.costTime;
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   public boolean hasTarget() {
      return this.target != null;
   }

   public void setCostTimeIsSet(boolean isSet) {
      this.flags.set(2, isSet);
   }

   public boolean hasId() {
      return this.id != null;
   }

   /**
    * Bit 0 is set by read on field 6 or by setErrorCodeIsSet; assigning errorCode alone leaves it
    * clear.
    */
   public boolean isSetErrorCode() {
      return this.flags.get(0);
   }

   public boolean hasAppId() {
      return this.appId != null;
   }

   public boolean hasReason() {
      return this.reason != null;
   }

   public boolean hasPackageName() {
      return this.packageName != null;
   }

   public boolean isSetCostTime() {
      return this.flags.get(2);
   }

   public String getPackageName() {
      return this.packageName;
   }

   @Override
   public int compareTo(Object other) {
      // The cast is unchecked, so an argument that is not an UnRegistrationResult throws
      // ClassCastException, and null fails in compareToValue.
      return this.compareToValue((UnRegistrationResult)other);
   }

   @Override
   public boolean equals(Object other) {
      if (other == null) {
         return false;
      } else {
         // instanceof also accepts subclasses, which isEqualTo then compares field by field.
         return other instanceof UnRegistrationResult ? this.isEqualTo((UnRegistrationResult)other) : false;
      }
   }

   public boolean isSetUnRegisteredAt() {
      return this.flags.get(1);
   }

   @Override
   public int hashCode() {
      // Returns the same constant for every instance, so any two objects that equals accepts share
      // a hash code.
      return 0;
   }

   @Override
   public String toString() {
      // id, appId and errorCode always appear, and the other fields only when set. Example: with
      // only id "a", appId "b" and errorCode 0, the text inside the parentheses is "id:a, appId:b,
      // errorCode:0".
      StringBuilder builder = new StringBuilder("XmPushActionUnRegistrationResult(");
      // Tracks whether anything has been appended yet, so no separator is written before the first
      // entry when debug is absent.
      boolean first = true;
      String value;
      if (this.hasDebug()) {
         first = false;
         builder.append("debug:");
         value = this.debug;
         if (value == null) {
            builder.append("null");
         } else {
            builder.append(value);
         }
      }

      if (this.hasTarget()) {
         if (!first) {
            builder.append(", ");
         }

         first = false;
         builder.append("target:");
         Target commandTarget = this.target;
         if (commandTarget == null) {
            builder.append("null");
         } else {
            builder.append(commandTarget);
         }
      }

      // id needs a leading separator only if debug or target was printed; the fields after it
      // always get one, because id is always present.
      if (!first) {
         builder.append(", ");
      }

      builder.append("id:");
      value = this.id;
      if (value == null) {
         builder.append("null");
      } else {
         builder.append(value);
      }

      builder.append(", ");
      builder.append("appId:");
      value = this.appId;
      if (value == null) {
         builder.append("null");
      } else {
         builder.append(value);
      }

      builder.append(", ");
      builder.append("errorCode:");
      // Printed from the raw value, whether or not bit 0 is set.
      builder.append(this.errorCode);
      if (this.hasReason()) {
         builder.append(", ");
         builder.append("reason:");
         value = this.reason;
         if (value == null) {
            builder.append("null");
         } else {
            builder.append(value);
         }
      }

      if (this.hasPackageName()) {
         builder.append(", ");
         builder.append("packageName:");
         value = this.packageName;
         if (value == null) {
            builder.append("null");
         } else {
            builder.append(value);
         }
      }

      // The optional longs are shown only when their flag bits are set, matching what write would
      // send.
      if (this.isSetUnRegisteredAt()) {
         builder.append(", ");
         builder.append("unRegisteredAt:");
         builder.append(this.unRegisteredAt);
      }

      if (this.isSetCostTime()) {
         builder.append(", ");
         builder.append("costTime:");
         builder.append(this.costTime);
      }

      builder.append(")");
      return builder.toString();
   }
}
