/*
 * Holds three optional string identifiers and moves them to and from Thrift protocols. A field
 * counts as set exactly when its value is non-null, so unset, clear and setXIsSet(false) all null
 * the field, and the readers, writers, equals, compareTo and toString all rely on that null test.
 * read and write pick a scheme from the static schemes map by the scheme class the protocol
 * reports. The standard scheme writes tagged fields with ids 1 to 3, and the tuple scheme writes a
 * three-bit presence mask followed by the present strings in id order.
 */
package com.ixtaren.unifiedlogging.models.gen;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class Referral implements Serializable, Cloneable, Comparable<Referral>, TBase<Referral, Referral._Fields> {
  /**
   * Struct name passed to writeStructBegin by the standard scheme.
   */
  private static final TStruct STRUCT_DESC = new TStruct("Referral");

  /**
   * Each descriptor carries a field name, type code 11 and a field id. The standard scheme writes
   * these as field headers, so the ids here must match _Fields and the case labels in the standard
   * read switch.
   */
  private static final TField APP_OPEN_REFERRAL_ID_FIELD_DESC = new TField("appOpenReferralId", (byte)11, (short)1);
  private static final TField TAB_DETAIL_REFERRAL_ID_FIELD_DESC = new TField("tabDetailReferralId", (byte)11, (short)2);
  private static final TField DETAIL_REFERRAL_ID_FIELD_DESC = new TField("detailReferralId", (byte)11, (short)3);

  /**
   * Keyed by the IScheme class a protocol reports. It is filled once in the static block below,
   * and read and write only look entries up.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

  /**
   * Null means unset; no separate isset flags exist for these fields.
   */
  private String appOpenReferralId; // optional
  private String tabDetailReferralId; // optional
  private String detailReferralId; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * Each constant pairs a wire id with the field name. findByThriftId and findByName resolve
     * incoming ids and names through these pairs.
     */
    APP_OPEN_REFERRAL_ID((short)1, "appOpenReferralId"),
    TAB_DETAIL_REFERRAL_ID((short)2, "tabDetailReferralId"),
    DETAIL_REFERRAL_ID((short)3, "detailReferralId");

    /**
     * Filled once from every constant when the enum class loads. findByName therefore matches only
     * the exact, case-sensitive names given in the constructors.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Only ids 1 to 3 resolve. Any other int, including 0 or a negative id, falls to the default
      // branch and yields null.
      switch(fieldId) {
        case 1: // APP_OPEN_REFERRAL_ID
          return APP_OPEN_REFERRAL_ID;
        case 2: // TAB_DETAIL_REFERRAL_ID
          return TAB_DETAIL_REFERRAL_ID;
        case 3: // DETAIL_REFERRAL_ID
          return DETAIL_REFERRAL_ID;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      _Fields fields = findByThriftId(fieldId);
      // For example, id 4 gives null above and throws here with the message "Field 4 doesn't
      // exist!".
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      return byName.get(name);
    }

    private final short _thriftId;
    private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return _thriftId;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  /**
   * Unmodifiable map from each field to its metadata, published so Thrift utilities can look up
   * this struct's fields by class.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    // Requirement code 2 marks the field as optional in Thrift metadata. Value type 11 matches the
    // type in the field descriptors.
    tmpMap.put(_Fields.APP_OPEN_REFERRAL_ID, new FieldMetaData("appOpenReferralId", (byte) 2,
        new FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.TAB_DETAIL_REFERRAL_ID, new FieldMetaData("tabDetailReferralId", (byte) 2,
        new FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.DETAIL_REFERRAL_ID, new FieldMetaData("detailReferralId", (byte) 2,
        new FieldValueMetaData((byte)11)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map globally under Referral.class; this runs once, when the class loads.
    FieldMetaData.addStructMetaDataMap(Referral.class, metaDataMap);
  }

  static {
    // Two schemes are registered, and read and write fail at the map lookup for a protocol that
    // reports any other scheme class.
    schemes.put(StandardScheme.class, new ReferralStandardSchemeFactory());
    schemes.put(TupleScheme.class, new ReferralTupleSchemeFactory());
  }

  private _Fields optionals[] = {_Fields.APP_OPEN_REFERRAL_ID,_Fields.TAB_DETAIL_REFERRAL_ID,_Fields.DETAIL_REFERRAL_ID};
  /**
   * All three fields start null, so a new instance has nothing set and writes as an empty struct.
   */
  public Referral() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public Referral(Referral other) {
    // Strings are immutable, so sharing the reference is enough for a deep copy. Fields unset in
    // other stay null here. A null other throws NullPointerException at this first call.
    if (other.isSetAppOpenReferralId()) {
      this.appOpenReferralId = other.appOpenReferralId;
    }
    if (other.isSetTabDetailReferralId()) {
      this.tabDetailReferralId = other.tabDetailReferralId;
    }
    if (other.isSetDetailReferralId()) {
      this.detailReferralId = other.detailReferralId;
    }
  }

  /**
   * Returns an independent instance with the same set fields, via the copy constructor.
   */
  public Referral deepCopy() {
    return new Referral(this);
  }

  /**
   * Returns the instance to the state of the no-arg constructor.
   */
  public void clear() {
    this.appOpenReferralId = null;
    this.tabDetailReferralId = null;
    this.detailReferralId = null;
  }

  public String getAppOpenReferralId() {
    return this.appOpenReferralId;
  }

  /**
   * Returns this so calls can be chained. Passing null has the same effect as
   * unsetAppOpenReferralId.
   */
  public Referral setAppOpenReferralId(String appOpenReferralId) {
    this.appOpenReferralId = appOpenReferralId;
    return this;
  }

  public void unsetAppOpenReferralId() {
    this.appOpenReferralId = null;
  }

  /** Returns true if field appOpenReferralId is set (has been assigned a value) and false otherwise */
  public boolean isSetAppOpenReferralId() {
    return this.appOpenReferralId != null;
  }

  /**
   * Passing true does nothing, because presence is the value itself: a field becomes set only when
   * a non-null string is assigned. The readers call this with true right after assigning, which
   * has no further effect.
   */
  public void setAppOpenReferralIdIsSet(boolean value) {
    if (!value) {
      this.appOpenReferralId = null;
    }
  }

  public String getTabDetailReferralId() {
    return this.tabDetailReferralId;
  }

  public Referral setTabDetailReferralId(String tabDetailReferralId) {
    this.tabDetailReferralId = tabDetailReferralId;
    return this;
  }

  public void unsetTabDetailReferralId() {
    this.tabDetailReferralId = null;
  }

  /** Returns true if field tabDetailReferralId is set (has been assigned a value) and false otherwise */
  public boolean isSetTabDetailReferralId() {
    return this.tabDetailReferralId != null;
  }

  public void setTabDetailReferralIdIsSet(boolean value) {
    if (!value) {
      this.tabDetailReferralId = null;
    }
  }

  public String getDetailReferralId() {
    return this.detailReferralId;
  }

  public Referral setDetailReferralId(String detailReferralId) {
    this.detailReferralId = detailReferralId;
    return this;
  }

  public void unsetDetailReferralId() {
    this.detailReferralId = null;
  }

  /** Returns true if field detailReferralId is set (has been assigned a value) and false otherwise */
  public boolean isSetDetailReferralId() {
    return this.detailReferralId != null;
  }

  public void setDetailReferralIdIsSet(boolean value) {
    if (!value) {
      this.detailReferralId = null;
    }
  }

  /**
   * A null value routes to the unset method. Any other value is cast to String, so a non-String
   * value throws ClassCastException. A null field throws NullPointerException at the switch.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case APP_OPEN_REFERRAL_ID:
      if (value == null) {
        unsetAppOpenReferralId();
      } else {
        setAppOpenReferralId((String)value);
      }
      break;

    case TAB_DETAIL_REFERRAL_ID:
      if (value == null) {
        unsetTabDetailReferralId();
      } else {
        setTabDetailReferralId((String)value);
      }
      break;

    case DETAIL_REFERRAL_ID:
      if (value == null) {
        unsetDetailReferralId();
      } else {
        setDetailReferralId((String)value);
      }
      break;

    }
  }

  /**
   * Returns null for an unset field. A null field throws NullPointerException at the switch.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case APP_OPEN_REFERRAL_ID:
      return getAppOpenReferralId();

    case TAB_DETAIL_REFERRAL_ID:
      return getTabDetailReferralId();

    case DETAIL_REFERRAL_ID:
      return getDetailReferralId();

    }
    // Reached only when no case matches. Every constant has a case, so a non-null field never gets
    // here.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Checked explicitly so a null field gives IllegalArgumentException rather than a
    // NullPointerException from the switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case APP_OPEN_REFERRAL_ID:
      return isSetAppOpenReferralId();
    case TAB_DETAIL_REFERRAL_ID:
      return isSetTabDetailReferralId();
    case DETAIL_REFERRAL_ID:
      return isSetDetailReferralId();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // Anything that is not a Referral, including a subclass-free mismatch or null, compares
    // unequal. Otherwise this delegates to the typed overload.
    if (that == null)
      return false;
    if (that instanceof Referral)
      return this.equals((Referral)that);
    return false;
  }

  public boolean equals(Referral that) {
    if (that == null)
      return false;

    // Two fields match when both are unset, or both are set with equal strings. The "true &&" does
    // not change the value. For example, this set to "a" and that unset differ in presence, so the
    // method returns false before comparing strings.
    boolean this_present_appOpenReferralId = true && this.isSetAppOpenReferralId();
    boolean that_present_appOpenReferralId = true && that.isSetAppOpenReferralId();
    if (this_present_appOpenReferralId || that_present_appOpenReferralId) {
      if (!(this_present_appOpenReferralId && that_present_appOpenReferralId))
        return false;
      if (!this.appOpenReferralId.equals(that.appOpenReferralId))
        return false;
    }

    boolean this_present_tabDetailReferralId = true && this.isSetTabDetailReferralId();
    boolean that_present_tabDetailReferralId = true && that.isSetTabDetailReferralId();
    if (this_present_tabDetailReferralId || that_present_tabDetailReferralId) {
      if (!(this_present_tabDetailReferralId && that_present_tabDetailReferralId))
        return false;
      if (!this.tabDetailReferralId.equals(that.tabDetailReferralId))
        return false;
    }

    boolean this_present_detailReferralId = true && this.isSetDetailReferralId();
    boolean that_present_detailReferralId = true && that.isSetDetailReferralId();
    if (this_present_detailReferralId || that_present_detailReferralId) {
      if (!(this_present_detailReferralId && that_present_detailReferralId))
        return false;
      if (!this.detailReferralId.equals(that.detailReferralId))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public int compareTo(Referral other) {
    // Instances of different runtime classes order by class name alone. A null other throws
    // NullPointerException here.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Presence is compared first. An unset field sorts before a set one because Boolean false is
    // less than true, so this unset against other set gives -1. Strings are compared only when
    // both are set, and fields are checked in id order. The first nonzero result decides the
    // outcome.
    lastComparison = Boolean.valueOf(isSetAppOpenReferralId()).compareTo(other.isSetAppOpenReferralId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAppOpenReferralId()) {
      lastComparison = TBaseHelper.compareTo(this.appOpenReferralId, other.appOpenReferralId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTabDetailReferralId()).compareTo(other.isSetTabDetailReferralId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTabDetailReferralId()) {
      lastComparison = TBaseHelper.compareTo(this.tabDetailReferralId, other.tabDetailReferralId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDetailReferralId()).compareTo(other.isSetDetailReferralId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDetailReferralId()) {
      lastComparison = TBaseHelper.compareTo(this.detailReferralId, other.detailReferralId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns null for ids outside 1 to 3, as findByThriftId does.
   */
  public _Fields fieldForId(int id) {
    return _Fields.findByThriftId(id);
  }

  public void read(TProtocol iprot) throws TException {
    // The scheme is looked up by the key iprot.getScheme(). A key that is not registered in schemes makes
    // get return null, and the call then throws NullPointerException.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    // Uses the same lookup as read, so an unregistered scheme class fails here in the same way.
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Only set fields are printed, joined by ", ". For example, with only tabDetailReferralId set
    // to "x", the result is "Referral(tabDetailReferralId:x)". The first flag decides whether a
    // separator goes before each field.
    StringBuilder sb = new StringBuilder("Referral(");
    boolean first = true;

    if (isSetAppOpenReferralId()) {
      sb.append("appOpenReferralId:");
      if (this.appOpenReferralId == null) {
        sb.append("null");
      } else {
        sb.append(this.appOpenReferralId);
      }
      first = false;
    }
    if (isSetTabDetailReferralId()) {
      if (!first) sb.append(", ");
      sb.append("tabDetailReferralId:");
      if (this.tabDetailReferralId == null) {
        sb.append("null");
      } else {
        sb.append(this.tabDetailReferralId);
      }
      first = false;
    }
    if (isSetDetailReferralId()) {
      if (!first) sb.append(", ");
      sb.append("detailReferralId:");
      if (this.detailReferralId == null) {
        sb.append("null");
      } else {
        sb.append(this.detailReferralId);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Has no checks, so any mix of set and unset fields passes. The standard scheme calls it before
   * each write and after each read.
   */
  public void validate() throws TException {
  }

  /**
   * Java serialization goes through the same write path as the standard scheme. Only the message
   * of TException is kept in the IOException; its cause is dropped.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te.getMessage());
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // Fills this instance in place. Java serialization leaves every field null before this runs,
      // so fields absent from the stream stay unset.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te.getMessage());
    }
  }

  private static class ReferralStandardSchemeFactory implements SchemeFactory {
    /**
     * Returns a new scheme on each call; the scheme keeps no state between calls.
     */
    public ReferralStandardScheme getScheme() {
      return new ReferralStandardScheme();
    }
  }

  private static class ReferralStandardScheme extends StandardScheme<Referral> {

    /**
     * Assigns into the given struct without clearing it first. For example, reading input without
     * id 3 into an instance whose detailReferralId is "d" leaves "d" in place.
     */
    public void read(TProtocol iprot, Referral struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      // The loop ends only when a field header has type 0. Each field that is handled is followed
      // by iprot.readFieldEnd() before the next header.
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        // type 0 marks the end of the struct
        if (schemeField.type == 0) { 
          break;
        }
        // Field ids here must match the ids in the field descriptors and in _Fields. Unknown ids,
        // and known ids whose type byte is not 11 (the type the descriptors declare), are not
        // stored; they go to TProtocolUtil.skip with their type instead.
        switch (schemeField.id) {
          case 1: // APP_OPEN_REFERRAL_ID
            if (schemeField.type == 11) {
              struct.appOpenReferralId = iprot.readString();
              struct.setAppOpenReferralIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // TAB_DETAIL_REFERRAL_ID
            if (schemeField.type == 11) {
              struct.tabDetailReferralId = iprot.readString();
              struct.setTabDetailReferralIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // DETAIL_REFERRAL_ID
            if (schemeField.type == 11) {
              struct.detailReferralId = iprot.readString();
              struct.setDetailReferralIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Runs for every field header except the stop marker, including fields that were skipped.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs only after the whole struct, including its end marker, has been consumed.
      struct.validate();
    }

    public void write(TProtocol oprot, Referral struct) throws TException {
      // Runs before any bytes are written, so a failing check leaves the protocol untouched.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // The null check and isSet test the same condition. An unset field is omitted from the
      // output entirely, and a reader then leaves that field as it was.
      if (struct.appOpenReferralId != null) {
        if (struct.isSetAppOpenReferralId()) {
          oprot.writeFieldBegin(APP_OPEN_REFERRAL_ID_FIELD_DESC);
          oprot.writeString(struct.appOpenReferralId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.tabDetailReferralId != null) {
        if (struct.isSetTabDetailReferralId()) {
          oprot.writeFieldBegin(TAB_DETAIL_REFERRAL_ID_FIELD_DESC);
          oprot.writeString(struct.tabDetailReferralId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.detailReferralId != null) {
        if (struct.isSetDetailReferralId()) {
          oprot.writeFieldBegin(DETAIL_REFERRAL_ID_FIELD_DESC);
          oprot.writeString(struct.detailReferralId);
          oprot.writeFieldEnd();
        }
      }
      // Writes the type-0 header that ends the read loop on the receiving side.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class ReferralTupleSchemeFactory implements SchemeFactory {
    public ReferralTupleScheme getScheme() {
      return new ReferralTupleScheme();
    }
  }

  /**
   * Puts no field ids or types on the wire: only the presence mask and the raw strings. Reader and
   * writer must therefore agree on bit positions and field order.
   */
  private static class ReferralTupleScheme extends TupleScheme<Referral> {

    @Override
    public void write(TProtocol prot, Referral struct) throws TException {
      // A protocol that is not a TTupleProtocol makes this cast throw ClassCastException.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      BitSet optionals = new BitSet();
      if (struct.isSetAppOpenReferralId()) {
        optionals.set(0);
      }
      if (struct.isSetTabDetailReferralId()) {
        optionals.set(1);
      }
      if (struct.isSetDetailReferralId()) {
        optionals.set(2);
      }
      // Bit i stands for the field at position i in id order. For example, with only
      // appOpenReferralId and detailReferralId set, bits 0 and 2 are written, followed by those
      // two strings in that order.
      oprot.writeBitSet(optionals, 3);
      if (struct.isSetAppOpenReferralId()) {
        oprot.writeString(struct.appOpenReferralId);
      }
      if (struct.isSetTabDetailReferralId()) {
        oprot.writeString(struct.tabDetailReferralId);
      }
      if (struct.isSetDetailReferralId()) {
        oprot.writeString(struct.detailReferralId);
      }
    }

    @Override
    public void read(TProtocol prot, Referral struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reads the same three-bit mask, then reads strings in bit order. A cleared bit leaves that
      // field in struct as it was.
      BitSet incoming = iprot.readBitSet(3);
      if (incoming.get(0)) {
        struct.appOpenReferralId = iprot.readString();
        struct.setAppOpenReferralIdIsSet(true);
      }
      if (incoming.get(1)) {
        struct.tabDetailReferralId = iprot.readString();
        struct.setTabDetailReferralIdIsSet(true);
      }
      if (incoming.get(2)) {
        struct.detailReferralId = iprot.readString();
        struct.setDetailReferralIdIsSet(true);
      }
    }
  }

}
