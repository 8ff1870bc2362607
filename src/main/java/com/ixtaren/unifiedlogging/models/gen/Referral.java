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

import org.a.a.a.b_2;
import org.a.a.b.i;
import org.a.a.b.k;
import org.a.a.b.l;
import org.a.a.c.a_2;
import org.a.a.c.d_2;
import org.a.a.c_2;
import org.a.a.e_2;
import org.a.a.f;

public class Referral implements Serializable, Cloneable, Comparable<Referral>, c_2<Referral, Referral._Fields> {
  private static final k STRUCT_DESC = new k("Referral");

  private static final org.a.a.b.c_2 APP_OPEN_REFERRAL_ID_FIELD_DESC = new org.a.a.b.c_2("appOpenReferralId", (byte)11, (short)1);
  private static final org.a.a.b.c_2 TAB_DETAIL_REFERRAL_ID_FIELD_DESC = new org.a.a.b.c_2("tabDetailReferralId", (byte)11, (short)2);
  private static final org.a.a.b.c_2 DETAIL_REFERRAL_ID_FIELD_DESC = new org.a.a.b.c_2("detailReferralId", (byte)11, (short)3);

  private static final Map<Class<? extends a_2>, org.a.a.c.b_2> schemes = new HashMap<Class<? extends a_2>, org.a.a.c.b_2>();

  private String appOpenReferralId; // optional
  private String tabDetailReferralId; // optional
  private String detailReferralId; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements f {
    APP_OPEN_REFERRAL_ID((short)1, "appOpenReferralId"),
    TAB_DETAIL_REFERRAL_ID((short)2, "tabDetailReferralId"),
    DETAIL_REFERRAL_ID((short)3, "detailReferralId");

    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // Keys come from getFieldName, so findByName matches the wire names, not the enum constant
      // names.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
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

  public static final Map<_Fields, b_2> metaDataMap;
  static {
    // EnumMap keeps entries in _Fields order. The map is wrapped as unmodifiable before it is
    // published, so it cannot change after class init.
    Map<_Fields, b_2> tmpMap = new EnumMap<_Fields, b_2>(_Fields.class);
    tmpMap.put(_Fields.APP_OPEN_REFERRAL_ID, new b_2("appOpenReferralId", (byte) 2,
        new org.a.a.a.c_2((byte)11)));
    tmpMap.put(_Fields.TAB_DETAIL_REFERRAL_ID, new b_2("tabDetailReferralId", (byte) 2,
        new org.a.a.a.c_2((byte)11)));
    tmpMap.put(_Fields.DETAIL_REFERRAL_ID, new b_2("detailReferralId", (byte) 2,
        new org.a.a.a.c_2((byte)11)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    b_2.a(Referral.class, metaDataMap);
  }

  static {
    // read and write pick a scheme from this map; a protocol key added elsewhere needs its factory
    // registered here.
    schemes.put(org.a.a.c.c_2.class, new ReferralStandardSchemeFactory());
    schemes.put(d_2.class, new ReferralTupleSchemeFactory());
  }

  private _Fields optionals[] = {_Fields.APP_OPEN_REFERRAL_ID,_Fields.TAB_DETAIL_REFERRAL_ID,_Fields.DETAIL_REFERRAL_ID};
  public Referral() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public Referral(Referral other) {
    // Sharing the references is enough for a deep copy because Java Strings are immutable. Unset
    // fields stay null.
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

  public Referral deepCopy() {
    return new Referral(this);
  }

  public void clear() {
    this.appOpenReferralId = null;
    this.tabDetailReferralId = null;
    this.detailReferralId = null;
  }

  public String getAppOpenReferralId() {
    return this.appOpenReferralId;
  }

  public Referral setAppOpenReferralId(String appOpenReferralId) {
    this.appOpenReferralId = appOpenReferralId;
    return this;
  }

  public void unsetAppOpenReferralId() {
    this.appOpenReferralId = null;
  }

  /** Returns true if field appOpenReferralId is set (has been assigned a value) and false otherwise */
  public boolean isSetAppOpenReferralId() {
    // Null is the only "unset" marker. Setting a field to null through any setter unsets it.
    return this.appOpenReferralId != null;
  }

  /**
   * Passing true does nothing; a field becomes set only by assigning a non-null value. The readers
   * rely on this by assigning the value first.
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

  public void setFieldValue(_Fields field, Object value) {
    // A null value unsets the field. A value that is not a String throws ClassCastException. A
    // null field throws NullPointerException from the switch.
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
   * Returns null for an unset field. The IllegalStateException below is reached only if a _Fields
   * constant has no case here.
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
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Unlike getFieldValue, a null field is rejected explicitly here.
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
    if (that == null)
      return false;
    if (that instanceof Referral)
      return this.equals((Referral)that);
    return false;
  }

  public boolean equals(Referral that) {
    if (that == null)
      return false;

    // Two unset fields count as equal. If one side is set and the other is not, the objects are
    // unequal, so a null field never reaches .equals.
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
    // Instances of different classes are ordered by class name, so subclasses never compare field
    // by field.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // An unset field sorts before a set one, because Boolean false is less than true. Fields are
    // compared in id order, and the first difference decides. For example, {appOpen:"a"} is
    // greater than {} even if {} has other fields set.
    lastComparison = Boolean.valueOf(isSetAppOpenReferralId()).compareTo(other.isSetAppOpenReferralId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAppOpenReferralId()) {
      lastComparison = org.a.a.d_2.a(this.appOpenReferralId, other.appOpenReferralId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTabDetailReferralId()).compareTo(other.isSetTabDetailReferralId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTabDetailReferralId()) {
      lastComparison = org.a.a.d_2.a(this.tabDetailReferralId, other.tabDetailReferralId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDetailReferralId()).compareTo(other.isSetDetailReferralId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDetailReferralId()) {
      lastComparison = org.a.a.d_2.a(this.detailReferralId, other.detailReferralId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int id) {
    return _Fields.findByThriftId(id);
  }

  public void read(org.a.a.b.f iprot) throws e_2 {
    // The scheme is looked up by the key iprot.x(). A key that is not registered in schemes makes
    // get return null, and the call then throws NullPointerException.
    schemes.get(iprot.x()).getScheme().read(iprot, this);
  }

  public void write(org.a.a.b.f oprot) throws e_2 {
    schemes.get(oprot.x()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Unset fields are left out entirely, and ", " goes only between printed fields. For example,
    // only detail set gives "Referral(detailReferralId:x)".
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
   * It contains no checks, so the validate calls in both schemes never reject a struct.
   */
  public void validate() throws e_2 {
  }

  /**
   * Java serialization goes through the same write path as the standard scheme. Only the message
   * of e_2 is kept in the IOException; its cause is dropped.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new org.a.a.b.b_2(new org.a.a.d.a_2(out)));
    } catch (e_2 te) {
      throw new IOException(te.getMessage());
    }
  }

  /**
   * Mirrors writeObject, so the stream must hold what write produced.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      read(new org.a.a.b.b_2(new org.a.a.d.a_2(in)));
    } catch (e_2 te) {
      throw new IOException(te.getMessage());
    }
  }

  private static class ReferralStandardSchemeFactory implements org.a.a.c.b_2 {
    /**
     * Each call returns a new scheme instance.
     */
    public ReferralStandardScheme getScheme() {
      return new ReferralStandardScheme();
    }
  }

  private static class ReferralStandardScheme extends org.a.a.c.c_2<Referral> {

    public void read(org.a.a.b.f iprot, Referral struct) throws e_2 {
      org.a.a.b.c_2 schemeField;
      iprot.f();
      // The loop ends only when a field header has type 0. Each field that is handled is followed
      // by iprot.i() before the next header.
      while (true)
      {
        schemeField = iprot.h();
        // type 0 marks the end of the struct
        if (schemeField.b == 0) { 
          break;
        }
        // Field ids here must match the ids in the field descriptors and in _Fields. Unknown ids,
        // and known ids whose type byte is not 11 (the type the descriptors declare), are not
        // stored; they go to i.a with their type instead.
        switch (schemeField.c) {
          case 1: // APP_OPEN_REFERRAL_ID
            if (schemeField.b == 11) {
              struct.appOpenReferralId = iprot.v();
              struct.setAppOpenReferralIdIsSet(true);
            } else { 
              i.a(iprot, schemeField.b);
            }
            break;
          case 2: // TAB_DETAIL_REFERRAL_ID
            if (schemeField.b == 11) {
              struct.tabDetailReferralId = iprot.v();
              struct.setTabDetailReferralIdIsSet(true);
            } else { 
              i.a(iprot, schemeField.b);
            }
            break;
          case 3: // DETAIL_REFERRAL_ID
            if (schemeField.b == 11) {
              struct.detailReferralId = iprot.v();
              struct.setDetailReferralIdIsSet(true);
            } else { 
              i.a(iprot, schemeField.b);
            }
            break;
          default:
            i.a(iprot, schemeField.b);
        }
        iprot.i();
      }
      iprot.g();

      struct.validate();
    }

    public void write(org.a.a.b.f oprot, Referral struct) throws e_2 {
      struct.validate();

      oprot.a(STRUCT_DESC);
      if (struct.appOpenReferralId != null) {
        if (struct.isSetAppOpenReferralId()) {
          oprot.a(APP_OPEN_REFERRAL_ID_FIELD_DESC);
          oprot.a(struct.appOpenReferralId);
          oprot.b();
        }
      }
      if (struct.tabDetailReferralId != null) {
        if (struct.isSetTabDetailReferralId()) {
          oprot.a(TAB_DETAIL_REFERRAL_ID_FIELD_DESC);
          oprot.a(struct.tabDetailReferralId);
          oprot.b();
        }
      }
      if (struct.detailReferralId != null) {
        if (struct.isSetDetailReferralId()) {
          oprot.a(DETAIL_REFERRAL_ID_FIELD_DESC);
          oprot.a(struct.detailReferralId);
          oprot.b();
        }
      }
      oprot.c();
      oprot.a();
    }

  }

  private static class ReferralTupleSchemeFactory implements org.a.a.c.b_2 {
    public ReferralTupleScheme getScheme() {
      return new ReferralTupleScheme();
    }
  }

  private static class ReferralTupleScheme extends d_2<Referral> {

    @Override
    public void write(org.a.a.b.f prot, Referral struct) throws e_2 {
      l oprot = (l) prot;
      // Bit i marks field i in declaration order. For example, if only tabDetailReferralId is set,
      // only bit 1 is set and one string follows the bits.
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
      oprot.a(optionals, 3);
      if (struct.isSetAppOpenReferralId()) {
        oprot.a(struct.appOpenReferralId);
      }
      if (struct.isSetTabDetailReferralId()) {
        oprot.a(struct.tabDetailReferralId);
      }
      if (struct.isSetDetailReferralId()) {
        oprot.a(struct.detailReferralId);
      }
    }

    @Override
    public void read(org.a.a.b.f prot, Referral struct) throws e_2 {
      l iprot = (l) prot;
      // Both sides must use the same three-bit width and the same bit order (0 appOpen, 1
      // tabDetail, 2 detail), because no field ids are sent. Values follow in bit order, so a
      // message with only bits 1 and 2 carries exactly two strings: tabDetail, then detail.
      BitSet incoming = iprot.b(3);
      if (incoming.get(0)) {
        struct.appOpenReferralId = iprot.v();
        struct.setAppOpenReferralIdIsSet(true);
      }
      if (incoming.get(1)) {
        struct.tabDetailReferralId = iprot.v();
        struct.setTabDetailReferralIdIsSet(true);
      }
      if (incoming.get(2)) {
        struct.detailReferralId = iprot.v();
        struct.setDetailReferralIdIsSet(true);
      }
    }
  }

}
