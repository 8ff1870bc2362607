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
import org.a.a.e_2;
import org.a.a.f;

@SuppressWarnings({"unused", "serial", "rawtypes", "unchecked", "DefaultFileTemplate", "WeakerAccess", "EmptyMethod"})
public class Metrics implements org.a.a.c_2<Metrics, Metrics._Fields>, Serializable, Cloneable, Comparable<Metrics> {
    private static final k STRUCT_DESC = new k("Metrics");


  // The id and type code here must match _Fields and the checks in the standard read. The long
  // fields use 10, the double uses 4 and the int uses 8.
  private static final org.a.a.b.c_2 TIME_INTERVAL_MS_FIELD_DESC = new org.a.a.b.c_2("timeIntervalMS", (byte)10, (short)1);
  private static final org.a.a.b.c_2 METRIC_FIELD_DESC = new org.a.a.b.c_2("metric", (byte)4, (short)2);
  private static final org.a.a.b.c_2 COUNTER_FIELD_DESC = new org.a.a.b.c_2("counter", (byte)8, (short)3);
  private static final org.a.a.b.c_2 PAST_EVENT_TIMESTAMP_FIELD_DESC = new org.a.a.b.c_2("pastEventTimestamp", (byte)10, (short)4);

  // Maps each scheme kind to its factory. read() and write() choose an entry by the key the
  // protocol gives.
  private static final Map<Class<? extends a_2>, org.a.a.c.b_2> schemes = new HashMap<Class<? extends a_2>, org.a.a.c.b_2>();
  static {
    schemes.put(org.a.a.c.c_2.class, new MetricsStandardSchemeFactory());
    schemes.put(d_2.class, new MetricsTupleSchemeFactory());
  }

  private long timeIntervalMS;

  private double metric;

  private int counter;

  private long pastEventTimestamp;



  // Holds one presence bit per primitive field, indexed by the *_ISSET_ID constants 0 to 3. A
  // primitive cannot be null, so these bits alone tell an unset 0 from an assigned 0. A byte has
  // room for ids 0 to 7.
  private byte __isset_bitfield = 0;
  private _Fields optionals[] = {_Fields.TIME_INTERVAL_MS, _Fields.METRIC, _Fields.COUNTER, _Fields.PAST_EVENT_TIMESTAMP};

  private static final int __TIMEINTERVALMS_ISSET_ID = 0;
  private static final int __METRIC_ISSET_ID = 1;
  private static final int __COUNTER_ISSET_ID = 2;
  private static final int __PASTEVENTTIMESTAMP_ISSET_ID = 3;

  // Each constant's id and name must match the FIELD_DESC constants, the switch in findByThriftId,
  // and the cases in the standard read.
  public enum _Fields implements f {

    TIME_INTERVAL_MS((short)1, "timeIntervalMS"),
    METRIC((short)2, "metric"),
    COUNTER((short)3, "counter"),
    PAST_EVENT_TIMESTAMP((short)4, "pastEventTimestamp");

    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // Fills the name index once, when the class loads. findByName returns null for any name not
      // listed here.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      switch(fieldId) {
        case 1: // TIME_INTERVAL_MS
          return TIME_INTERVAL_MS;
        case 2: // METRIC
          return METRIC;
        case 3: // COUNTER
          return COUNTER;
        case 4: // PAST_EVENT_TIMESTAMP
          return PAST_EVENT_TIMESTAMP;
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
      if (fields == null) {
        throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      }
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
    Map<_Fields, b_2> tmpMap = new EnumMap<_Fields, b_2>(_Fields.class);
    tmpMap.put(_Fields.TIME_INTERVAL_MS, new b_2("timeIntervalMS", (byte)2,
            new org.a.a.a.c_2((byte)10)));
    tmpMap.put(_Fields.METRIC, new b_2("metric", (byte)2,
            new org.a.a.a.c_2((byte)4)));
    tmpMap.put(_Fields.COUNTER, new b_2("counter", (byte)2,
            new org.a.a.a.c_2((byte)8)));
    tmpMap.put(_Fields.PAST_EVENT_TIMESTAMP, new b_2("pastEventTimestamp", (byte)2,
            new org.a.a.a.c_2((byte)10 , "DateTime")));
    // Wrapped so callers cannot change the shared metadata.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    b_2.a(Metrics.class, metaDataMap);
  }

  public Metrics() {
  }

  public Metrics(
    Metrics other) {
    // All fields are primitives, so copying the bitfield and the four values gives a fully
    // independent copy.
    __isset_bitfield = other.__isset_bitfield;
    this.timeIntervalMS = other.timeIntervalMS;
    this.metric = other.metric;
    this.counter = other.counter;
    this.pastEventTimestamp = other.pastEventTimestamp;
  }

  public Metrics deepCopy() {
    return new Metrics(this);
  }

  // Clears each presence bit and zeroes the value, so a cleared instance equals a new one and
  // writes no fields.
  public void clear() {
    setTimeIntervalMSIsSet(false);
    this.timeIntervalMS = 0;
    setMetricIsSet(false);
    this.metric = 0.0;
    setCounterIsSet(false);
    this.counter = 0;
    setPastEventTimestampIsSet(false);
    this.pastEventTimestamp = 0;
  }

  public long getTimeIntervalMS() {
    return this.timeIntervalMS;
  }

  public Metrics setTimeIntervalMS(long timeIntervalMS) {
    this.timeIntervalMS = timeIntervalMS;
    setTimeIntervalMSIsSet(true);
    return this;
  }

  public void unsetTimeIntervalMS() {
    __isset_bitfield = org.a.a.a_2.b(__isset_bitfield, __TIMEINTERVALMS_ISSET_ID);
  }

  /** Returns true if field timeIntervalMS is set (has been assigned a value) and false otherwise */
  public boolean isSetTimeIntervalMS() {
    return org.a.a.a_2.a(__isset_bitfield, __TIMEINTERVALMS_ISSET_ID);
  }

  public void setTimeIntervalMSIsSet(boolean value) {
    __isset_bitfield = org.a.a.a_2.a(__isset_bitfield, __TIMEINTERVALMS_ISSET_ID, value);
  }

  public double getMetric() {
    return this.metric;
  }

  public Metrics setMetric(double metric) {
    this.metric = metric;
    setMetricIsSet(true);
    return this;
  }

  public void unsetMetric() {
    __isset_bitfield = org.a.a.a_2.b(__isset_bitfield, __METRIC_ISSET_ID);
  }

  /** Returns true if field metric is set (has been assigned a value) and false otherwise */
  public boolean isSetMetric() {
    return org.a.a.a_2.a(__isset_bitfield, __METRIC_ISSET_ID);
  }

  public void setMetricIsSet(boolean value) {
    __isset_bitfield = org.a.a.a_2.a(__isset_bitfield, __METRIC_ISSET_ID, value);
  }

  public int getCounter() {
    return this.counter;
  }

  public Metrics setCounter(int counter) {
    this.counter = counter;
    setCounterIsSet(true);
    return this;
  }

  public void unsetCounter() {
    __isset_bitfield = org.a.a.a_2.b(__isset_bitfield, __COUNTER_ISSET_ID);
  }

  /** Returns true if field counter is set (has been assigned a value) and false otherwise */
  public boolean isSetCounter() {
    return org.a.a.a_2.a(__isset_bitfield, __COUNTER_ISSET_ID);
  }

  public void setCounterIsSet(boolean value) {
    __isset_bitfield = org.a.a.a_2.a(__isset_bitfield, __COUNTER_ISSET_ID, value);
  }

  public long getPastEventTimestamp() {
    return this.pastEventTimestamp;
  }

  public Metrics setPastEventTimestamp(long pastEventTimestamp) {
    this.pastEventTimestamp = pastEventTimestamp;
    setPastEventTimestampIsSet(true);
    return this;
  }

  public void unsetPastEventTimestamp() {
    __isset_bitfield = org.a.a.a_2.b(__isset_bitfield, __PASTEVENTTIMESTAMP_ISSET_ID);
  }

  /** Returns true if field pastEventTimestamp is set (has been assigned a value) and false otherwise */
  public boolean isSetPastEventTimestamp() {
    return org.a.a.a_2.a(__isset_bitfield, __PASTEVENTTIMESTAMP_ISSET_ID);
  }

  public void setPastEventTimestampIsSet(boolean value) {
    __isset_bitfield = org.a.a.a_2.a(__isset_bitfield, __PASTEVENTTIMESTAMP_ISSET_ID, value);
  }

  // A null value unsets the field. A non-null value must be the field's boxed type (Long, Double,
  // Integer); anything else throws ClassCastException. A null field throws NullPointerException
  // from the switch.
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
      case TIME_INTERVAL_MS:
        if (value == null) {
          unsetTimeIntervalMS();
        } else {
          setTimeIntervalMS((Long)value);
        }
        break;

      case METRIC:
        if (value == null) {
          unsetMetric();
        } else {
          setMetric((Double)value);
        }
        break;

      case COUNTER:
        if (value == null) {
          unsetCounter();
        } else {
          setCounter((Integer)value);
        }
        break;

      case PAST_EVENT_TIMESTAMP:
        if (value == null) {
          unsetPastEventTimestamp();
        } else {
          setPastEventTimestamp((Long)value);
        }
        break;

    }
  }

  // Returns the stored primitive, boxed, even when the field is unset. Unset fields therefore come
  // back as 0 or 0.0; use isSet to tell them apart.
  public Object getFieldValue(_Fields field) {
    switch (field) {
      case TIME_INTERVAL_MS:
        return getTimeIntervalMS();

      case METRIC:
        return getMetric();

      case COUNTER:
        return getCounter();

      case PAST_EVENT_TIMESTAMP:
        return getPastEventTimestamp();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
      case TIME_INTERVAL_MS:
        return isSetTimeIntervalMS();
      case METRIC:
        return isSetMetric();
      case COUNTER:
        return isSetCounter();
      case PAST_EVENT_TIMESTAMP:
        return isSetPastEventTimestamp();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof Metrics)
      return this.equals((Metrics)that);
    return false;
  }

  // An unset field matches only an unset field, whatever value it holds. A field set on just one
  // side makes the two unequal.
  public boolean equals(Metrics that) {
    if (that == null)
      return false;

    boolean this_present_timeIntervalMS = true && this.isSetTimeIntervalMS();
    boolean that_present_timeIntervalMS = true && that.isSetTimeIntervalMS();
    if (this_present_timeIntervalMS || that_present_timeIntervalMS) {
      if (!(this_present_timeIntervalMS && that_present_timeIntervalMS))
        return false;
      if (this.timeIntervalMS != that.timeIntervalMS)
        return false;
    }

    boolean this_present_metric = true && this.isSetMetric();
    boolean that_present_metric = true && that.isSetMetric();
    if (this_present_metric || that_present_metric) {
      if (!(this_present_metric && that_present_metric))
        return false;
      // Uses primitive !=, so a NaN metric never equals itself, while 0.0 and -0.0 compare equal.
      if (this.metric != that.metric)
        return false;
    }

    boolean this_present_counter = true && this.isSetCounter();
    boolean that_present_counter = true && that.isSetCounter();
    if (this_present_counter || that_present_counter) {
      if (!(this_present_counter && that_present_counter))
        return false;
      if (this.counter != that.counter)
        return false;
    }

    boolean this_present_pastEventTimestamp = true && this.isSetPastEventTimestamp();
    boolean that_present_pastEventTimestamp = true && that.isSetPastEventTimestamp();
    if (this_present_pastEventTimestamp || that_present_pastEventTimestamp) {
      if (!(this_present_pastEventTimestamp && that_present_pastEventTimestamp))
        return false;
      if (this.pastEventTimestamp != that.pastEventTimestamp)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public int compareTo(Metrics other) {
    // A null other throws NullPointerException here.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Boolean order puts an unset field before a set one. Values are compared only when both sides
    // have the field set.
    lastComparison = Boolean.valueOf(isSetTimeIntervalMS()).compareTo(other.isSetTimeIntervalMS());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTimeIntervalMS()) {
      lastComparison = org.a.a.d_2.a(this.timeIntervalMS, other.timeIntervalMS);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMetric()).compareTo(other.isSetMetric());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMetric()) {
      lastComparison = org.a.a.d_2.a(this.metric, other.metric);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCounter()).compareTo(other.isSetCounter());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCounter()) {
      lastComparison = org.a.a.d_2.a(this.counter, other.counter);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPastEventTimestamp()).compareTo(other.isSetPastEventTimestamp());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPastEventTimestamp()) {
      lastComparison = org.a.a.d_2.a(this.pastEventTimestamp, other.pastEventTimestamp);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(org.a.a.b.f iprot) throws e_2 {
    // A key absent from schemes gives null here, and getScheme() then throws NullPointerException.
    schemes.get(iprot.x()).getScheme().read(iprot, this);
  }

  public void write(org.a.a.b.f oprot) throws e_2 {
    schemes.get(oprot.x()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Lists only set fields, separated by ", ". An instance with nothing set prints as
    // "Metrics()".
    StringBuilder sb = new StringBuilder("Metrics(");
    boolean first = true;

    if (isSetTimeIntervalMS()) {
      sb.append("timeIntervalMS:");
      sb.append(this.timeIntervalMS);
      first = false;
    }
    if (isSetMetric()) {
      if (!first) sb.append(", ");
      sb.append("metric:");
      sb.append(this.metric);
      first = false;
    }
    if (isSetCounter()) {
      if (!first) sb.append(", ");
      sb.append("counter:");
      sb.append(this.counter);
      first = false;
    }
    if (isSetPastEventTimestamp()) {
      if (!first) sb.append(", ");
      sb.append("pastEventTimestamp:");
      sb.append(this.pastEventTimestamp);
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws e_2 {
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    // Java serialization is routed through the same field encoding as write(). Only the message of
    // a failure is kept in the IOException.
    try {
      write(new org.a.a.b.b_2(new org.a.a.d.a_2(out)));
    } catch (e_2 te) {
      throw new IOException(te.getMessage());
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // Java deserialization doesn't call the default constructor, so the isset bits are reset here.
      __isset_bitfield = 0;
      read(new org.a.a.b.b_2(new org.a.a.d.a_2(in)));
    } catch (e_2 te) {
      throw new IOException(te.getMessage());
    }
  }

  private static class MetricsStandardSchemeFactory implements org.a.a.c.b_2 {
    public MetricsStandardScheme getScheme() {
      return new MetricsStandardScheme();
    }
  }

  private static class MetricsStandardScheme extends org.a.a.c.c_2<Metrics> {

    public void read(org.a.a.b.f iprot, Metrics struct) throws e_2 {
      org.a.a.b.c_2 schemeField;
      // Set bits are only ever turned on here, never cleared. Reading into a reused instance
      // therefore keeps earlier values for fields absent from the input.
      iprot.f();
      while (true)
      {
        schemeField = iprot.h();
        if (schemeField.b == 0) { // field type 0 marks the end of the struct
          break;
        }
        // An unknown id, or a known id arriving with a type code other than the one in its
        // FIELD_DESC, is handed to i.a and leaves that field unset.
        switch (schemeField.c) {
          case 1: // TIME_INTERVAL_MS
            if (schemeField.b == (byte)10) {
              struct.timeIntervalMS = iprot.t();
              struct.setTimeIntervalMSIsSet(true);
            } else {
              i.a(iprot, schemeField.b);
            }
            break;
          case 2: // METRIC
            if (schemeField.b == (byte)4) {
              struct.metric = iprot.u();
              struct.setMetricIsSet(true);
            } else {
              i.a(iprot, schemeField.b);
            }
            break;
          case 3: // COUNTER
            if (schemeField.b == (byte)8) {
              struct.counter = iprot.s();
              struct.setCounterIsSet(true);
            } else {
              i.a(iprot, schemeField.b);
            }
            break;
          case 4: // PAST_EVENT_TIMESTAMP
            if (schemeField.b == (byte)10) {
              struct.pastEventTimestamp = iprot.t();
              struct.setPastEventTimestampIsSet(true);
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

    /**
     * Writes only fields whose bit is set, so an unset field is left out entirely instead of being
     * sent as 0.
     */
    public void write(org.a.a.b.f oprot, Metrics struct) throws e_2 {
      struct.validate();

      oprot.a(STRUCT_DESC);
      if (struct.isSetTimeIntervalMS()) {
        oprot.a(TIME_INTERVAL_MS_FIELD_DESC);
        oprot.a(struct.timeIntervalMS);
        oprot.b();
      }
      if (struct.isSetMetric()) {
        oprot.a(METRIC_FIELD_DESC);
        oprot.a(struct.metric);
        oprot.b();
      }
      if (struct.isSetCounter()) {
        oprot.a(COUNTER_FIELD_DESC);
        oprot.a(struct.counter);
        oprot.b();
      }
      if (struct.isSetPastEventTimestamp()) {
        oprot.a(PAST_EVENT_TIMESTAMP_FIELD_DESC);
        oprot.a(struct.pastEventTimestamp);
        oprot.b();
      }
      oprot.c();
      oprot.a();
    }

  }

  private static class MetricsTupleSchemeFactory implements org.a.a.c.b_2 {
    public MetricsTupleScheme getScheme() {
      return new MetricsTupleScheme();
    }
  }

  private static class MetricsTupleScheme extends d_2<Metrics> {

    @Override
    public void write(org.a.a.b.f prot, Metrics struct) throws e_2 {
      l oprot = (l) prot;
      // The tuple form carries no field ids or type codes: a 4-bit presence mask goes first, then
      // only the set values, in the order TIME_INTERVAL_MS, METRIC, COUNTER, PAST_EVENT_TIMESTAMP.
      // If only metric and counter are set, the mask is bits {1,2}, followed by metric and then
      // counter. The reader below must use the same bit positions and order.
      BitSet optionals = new BitSet();
      if (struct.isSetTimeIntervalMS()) {
        optionals.set(0);
      }
      if (struct.isSetMetric()) {
        optionals.set(1);
      }
      if (struct.isSetCounter()) {
        optionals.set(2);
      }
      if (struct.isSetPastEventTimestamp()) {
        optionals.set(3);
      }
      oprot.a(optionals, 4);
      if (struct.isSetTimeIntervalMS()) {
        oprot.a(struct.timeIntervalMS);
      }
      if (struct.isSetMetric()) {
        oprot.a(struct.metric);
      }
      if (struct.isSetCounter()) {
        oprot.a(struct.counter);
      }
      if (struct.isSetPastEventTimestamp()) {
        oprot.a(struct.pastEventTimestamp);
      }
    }

    @Override
    public void read(org.a.a.b.f prot, Metrics struct) throws e_2 {
      l iprot = (l) prot;
      // The width 4 and the bit order must match the writer exactly. Nothing marks field
      // boundaries, so any mismatch shifts every later value.
      BitSet incoming = iprot.b(4);
      if (incoming.get(0)) {
        struct.timeIntervalMS = iprot.t();
        struct.setTimeIntervalMSIsSet(true);
      }
      if (incoming.get(1)) {
        struct.metric = iprot.u();
        struct.setMetricIsSet(true);
      }
      if (incoming.get(2)) {
        struct.counter = iprot.s();
        struct.setCounterIsSet(true);
      }
      if (incoming.get(3)) {
        struct.pastEventTimestamp = iprot.t();
        struct.setPastEventTimestampIsSet(true);
      }
    }
  }

}
