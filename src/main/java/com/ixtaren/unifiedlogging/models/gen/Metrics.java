/*
 * Holds one record of four optional primitive values: an interval in milliseconds, a double
 * metric, an int counter and a past-event timestamp. It moves that record to and from Thrift
 * protocols. A byte of presence bits records which values have been assigned: setters turn a bit
 * on, the unset methods and clear turn it off, and equals, compareTo, toString and both wire
 * schemes look only at the values whose bit is on. read and write choose between a field-tagged
 * standard scheme and a compact tuple scheme by the protocol's scheme class. Java serialization
 * runs through the same read and write using TCompactProtocol.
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

import org.apache.thrift.EncodingUtils;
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

@SuppressWarnings({"unused", "serial", "rawtypes", "unchecked", "DefaultFileTemplate", "WeakerAccess", "EmptyMethod"})
public class Metrics implements TBase<Metrics, Metrics._Fields>, Serializable, Cloneable, Comparable<Metrics> {
    // Struct name passed to writeStructBegin by the standard scheme.
    private static final TStruct STRUCT_DESC = new TStruct("Metrics");


  // Each descriptor carries the wire name, type code and field id written before a value. The
  // standard reader checks incoming types against the same codes: 10 is read with readI64, 4 with
  // readDouble and 8 with readI32.
  private static final TField TIME_INTERVAL_MS_FIELD_DESC = new TField("timeIntervalMS", (byte)10, (short)1);
  private static final TField METRIC_FIELD_DESC = new TField("metric", (byte)4, (short)2);
  private static final TField COUNTER_FIELD_DESC = new TField("counter", (byte)8, (short)3);
  private static final TField PAST_EVENT_TIMESTAMP_FIELD_DESC = new TField("pastEventTimestamp", (byte)10, (short)4);

  // Keyed by scheme class so that read and write can look up the factory matching whatever
  // iprot.getScheme() or oprot.getScheme() returns. Only the standard and tuple schemes are
  // registered.
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new MetricsStandardSchemeFactory());
    schemes.put(TupleScheme.class, new MetricsTupleSchemeFactory());
  }

  // Values are primitives, so an unassigned one still holds a number (0 after construction, or
  // whatever it held before an unset). Its bit in __isset_bitfield, not the value itself, decides
  // whether it counts as present.
  private long timeIntervalMS;

  private double metric;

  private int counter;

  private long pastEventTimestamp;



  // Bit n is on when the field at position n has been assigned. For example, setting
  // timeIntervalMS (bit 0) and counter (bit 2) leaves the byte at 0b0101 = 5. A byte has room for
  // all four positions.
  private byte __isset_bitfield = 0;
  private _Fields optionals[] = {_Fields.TIME_INTERVAL_MS, _Fields.METRIC, _Fields.COUNTER, _Fields.PAST_EVENT_TIMESTAMP};

  // Bit positions in __isset_bitfield, in field-id order. The tuple scheme uses the same positions
  // 0 to 3 in its own BitSet.
  private static final int __TIMEINTERVALMS_ISSET_ID = 0;
  private static final int __METRIC_ISSET_ID = 1;
  private static final int __COUNTER_ISSET_ID = 2;
  private static final int __PASTEVENTTIMESTAMP_ISSET_ID = 3;

  // Maps each field to its wire id (1 to 4) and wire name. Both are used for lookup by id when
  // reading and by name through findByName.
  public enum _Fields implements TFieldIdEnum {

    TIME_INTERVAL_MS((short)1, "timeIntervalMS"),
    METRIC((short)2, "metric"),
    COUNTER((short)3, "counter"),
    PAST_EVENT_TIMESTAMP((short)4, "pastEventTimestamp");

    /**
     * Filled once from every constant, so findByName answers for exactly the four wire names. Any
     * other string, including null, gets null.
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
      // Ids outside 1 to 4 fall through to null rather than throwing. fieldForId relies on this,
      // and findByThriftIdOrThrow turns the null into an exception.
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
      // Same lookup as findByThriftId, but an unknown id such as 5 becomes an
      // IllegalArgumentException naming the id.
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

  // Read-only per-field metadata, keyed by _Fields, built once when the class loads.
  public static final Map<_Fields, FieldMetaData> metaDataMap;

  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    // Requirement type 2 is Thrift's OPTIONAL for all four fields. This matches the writers, which
    // emit a field only when its bit is on.
    tmpMap.put(_Fields.TIME_INTERVAL_MS, new FieldMetaData("timeIntervalMS", (byte)2,
            new FieldValueMetaData((byte)10)));
    tmpMap.put(_Fields.METRIC, new FieldMetaData("metric", (byte)2,
            new FieldValueMetaData((byte)4)));
    tmpMap.put(_Fields.COUNTER, new FieldMetaData("counter", (byte)2,
            new FieldValueMetaData((byte)8)));
    tmpMap.put(_Fields.PAST_EVENT_TIMESTAMP, new FieldMetaData("pastEventTimestamp", (byte)2,
            new FieldValueMetaData((byte)10 , "DateTime")));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map under Metrics.class so Thrift's metadata utilities can find it by struct
    // class.
    FieldMetaData.addStructMetaDataMap(Metrics.class, metaDataMap);
  }

  // Starts with every presence bit off and every value at 0, so nothing is written until a setter
  // is called.
  public Metrics() {
  }

  public Metrics(
    Metrics other) {
    // Copying the bitfield keeps exactly the same fields marked present. Since every field is a
    // primitive, the assignments below give a fully independent copy. A null other throws
    // NullPointerException here.
    __isset_bitfield = other.__isset_bitfield;
    this.timeIntervalMS = other.timeIntervalMS;
    this.metric = other.metric;
    this.counter = other.counter;
    this.pastEventTimestamp = other.pastEventTimestamp;
  }

  // Delegates to the copy constructor. No field holds a reference, so this copy shares nothing
  // with the original.
  public Metrics deepCopy() {
    return new Metrics(this);
  }

  // Turns off each bit and also zeroes the stored value. Afterwards the struct writes as empty and
  // compares equal to a newly constructed one.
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

  // Assigns the value and marks it present. It returns this so calls can be chained, e.g. new
  // Metrics().setMetric(1.5).setCounter(3).
  public Metrics setTimeIntervalMS(long timeIntervalMS) {
    this.timeIntervalMS = timeIntervalMS;
    setTimeIntervalMSIsSet(true);
    return this;
  }

  // Clears only the presence bit. The old number stays in timeIntervalMS and is still what
  // getTimeIntervalMS returns. The same holds for the other unset methods.
  public void unsetTimeIntervalMS() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TIMEINTERVALMS_ISSET_ID);
  }

  /** Returns true if field timeIntervalMS is set (has been assigned a value) and false otherwise */
  public boolean isSetTimeIntervalMS() {
    return EncodingUtils.testBit(__isset_bitfield, __TIMEINTERVALMS_ISSET_ID);
  }

  // Passing true without a preceding setter marks whatever number the field currently holds as
  // present, 0 on a new instance. The sibling IsSet methods behave the same way.
  public void setTimeIntervalMSIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TIMEINTERVALMS_ISSET_ID, value);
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
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __METRIC_ISSET_ID);
  }

  /** Returns true if field metric is set (has been assigned a value) and false otherwise */
  public boolean isSetMetric() {
    return EncodingUtils.testBit(__isset_bitfield, __METRIC_ISSET_ID);
  }

  public void setMetricIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __METRIC_ISSET_ID, value);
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
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __COUNTER_ISSET_ID);
  }

  /** Returns true if field counter is set (has been assigned a value) and false otherwise */
  public boolean isSetCounter() {
    return EncodingUtils.testBit(__isset_bitfield, __COUNTER_ISSET_ID);
  }

  public void setCounterIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __COUNTER_ISSET_ID, value);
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
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __PASTEVENTTIMESTAMP_ISSET_ID);
  }

  /** Returns true if field pastEventTimestamp is set (has been assigned a value) and false otherwise */
  public boolean isSetPastEventTimestamp() {
    return EncodingUtils.testBit(__isset_bitfield, __PASTEVENTTIMESTAMP_ISSET_ID);
  }

  public void setPastEventTimestampIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __PASTEVENTTIMESTAMP_ISSET_ID, value);
  }

  // A null value unsets the field but leaves its old number in place. A non-null value must be the
  // exact boxed type: Long for the two i64 fields, Double for metric, Integer for counter.
  // Passing, say, an Integer for TIME_INTERVAL_MS fails the cast with ClassCastException.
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

  // Returns the boxed current value whether or not the field's bit is on, so callers must check
  // isSet first to tell 0 from absent. A null field makes the enum switch throw
  // NullPointerException.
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
    // Unlike getFieldValue, a null field is rejected with IllegalArgumentException before the
    // switch.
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

  // Only another Metrics can be equal. Anything else, including null, gives false before the
  // field-by-field comparison runs.
  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof Metrics)
      return this.equals((Metrics)that);
    return false;
  }

  public boolean equals(Metrics that) {
    if (that == null)
      return false;

    // For each field: if neither side has it set, the stored numbers are ignored. If only one side
    // has it set, the objects differ. If both do, the values must match. So two instances with
    // timeIntervalMS unset are equal even if their leftover numbers differ.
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
      // Primitive != on doubles means 0.0 and -0.0 count as equal, and a NaN metric never matches,
      // not even itself.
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

  // Returns the same constant for every instance. This stays consistent with equals whichever
  // fields are set.
  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public int compareTo(Metrics other) {
    // Applies only when other is a different runtime class, such as a subclass, and orders by
    // class name. A null other throws NullPointerException from getClass.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Fields are compared in id order, presence first. With Boolean ordering, unset sorts before
    // set, so an instance lacking timeIntervalMS precedes one that has it, whatever the later
    // fields hold. Values are compared only when both sides have the field.
    lastComparison = Boolean.valueOf(isSetTimeIntervalMS()).compareTo(other.isSetTimeIntervalMS());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTimeIntervalMS()) {
      lastComparison = TBaseHelper.compareTo(this.timeIntervalMS, other.timeIntervalMS);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMetric()).compareTo(other.isSetMetric());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMetric()) {
      lastComparison = TBaseHelper.compareTo(this.metric, other.metric);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCounter()).compareTo(other.isSetCounter());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCounter()) {
      lastComparison = TBaseHelper.compareTo(this.counter, other.counter);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPastEventTimestamp()).compareTo(other.isSetPastEventTimestamp());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPastEventTimestamp()) {
      lastComparison = TBaseHelper.compareTo(this.pastEventTimestamp, other.pastEventTimestamp);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  // Resolves a wire id through _Fields, giving null for ids outside 1 to 4.
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  // The protocol names its scheme class and the matching factory builds a fresh scheme to read
  // into this. A protocol reporting any class other than the two registered ones gets null from
  // the map, and the call fails with NullPointerException.
  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  // Same dispatch as read, so the wire layout depends on the protocol. Tagged fields go out under
  // StandardScheme and a presence bitmap plus bare values under TupleScheme.
  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  // Lists only fields whose bit is on, in id order, separated by ", ". For example, counter 3
  // alone prints Metrics(counter:3), and a new instance prints Metrics().
  @Override
  public String toString() {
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

  public void validate() throws TException {
  }

  // Java serialization stores the compact Thrift encoding in place of default field serialization,
  // and readObject below reads it back the same way. A TException is rethrown as IOException,
  // carrying only its message.
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te.getMessage());
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // Java deserialization doesn't call the default constructor, so the isset bits are reset here.
      __isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te.getMessage());
    }
  }

  // Returns a new standard scheme on each call, so no reader or writer state is shared between
  // calls.
  private static class MetricsStandardSchemeFactory implements SchemeFactory {
    public MetricsStandardScheme getScheme() {
      return new MetricsStandardScheme();
    }
  }

  private static class MetricsStandardScheme extends StandardScheme<Metrics> {

    /**
     * Fills struct in place without clearing it first. Fields absent from the stream keep any
     * value and presence bit already set on the target.
     */
    public void read(TProtocol iprot, Metrics struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == 0) { // field type 0 marks the end of the struct
          break;
        }
        // An unknown id, or a known id arriving with a type code other than the one in its
        // FIELD_DESC, is handed to TProtocolUtil.skip and leaves that field unset.
        switch (schemeField.id) {
          case 1: // TIME_INTERVAL_MS
            if (schemeField.type == (byte)10) {
              struct.timeIntervalMS = iprot.readI64();
              struct.setTimeIntervalMSIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // METRIC
            if (schemeField.type == (byte)4) {
              struct.metric = iprot.readDouble();
              struct.setMetricIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // COUNTER
            if (schemeField.type == (byte)8) {
              struct.counter = iprot.readI32();
              struct.setCounterIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // PAST_EVENT_TIMESTAMP
            if (schemeField.type == (byte)10) {
              struct.pastEventTimestamp = iprot.readI64();
              struct.setPastEventTimestampIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Closes each field, whether it was read or skipped, before the loop fetches the next
        // header.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // Runs after the stop marker and readStructEnd, once every field has been consumed.
      struct.validate();
    }

    /**
     * Writes fields in id order and only those with their bit on. An unset field is left out of
     * the stream entirely rather than written as 0.
     */
    public void write(TProtocol oprot, Metrics struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.isSetTimeIntervalMS()) {
        oprot.writeFieldBegin(TIME_INTERVAL_MS_FIELD_DESC);
        oprot.writeI64(struct.timeIntervalMS);
        oprot.writeFieldEnd();
      }
      if (struct.isSetMetric()) {
        oprot.writeFieldBegin(METRIC_FIELD_DESC);
        oprot.writeDouble(struct.metric);
        oprot.writeFieldEnd();
      }
      if (struct.isSetCounter()) {
        oprot.writeFieldBegin(COUNTER_FIELD_DESC);
        oprot.writeI32(struct.counter);
        oprot.writeFieldEnd();
      }
      if (struct.isSetPastEventTimestamp()) {
        oprot.writeFieldBegin(PAST_EVENT_TIMESTAMP_FIELD_DESC);
        oprot.writeI64(struct.pastEventTimestamp);
        oprot.writeFieldEnd();
      }
      // The stop marker is the type-0 field header that the reader's loop breaks on. Without it,
      // read would keep taking bytes as field headers.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class MetricsTupleSchemeFactory implements SchemeFactory {
    public MetricsTupleScheme getScheme() {
      return new MetricsTupleScheme();
    }
  }

  // Writes no field ids or type codes, only a 4-bit presence mask followed by the present values
  // in fixed id order. Reader and writer must therefore agree on the field list and its order
  // exactly.
  private static class MetricsTupleScheme extends TupleScheme<Metrics> {

    @Override
    public void write(TProtocol prot, Metrics struct) throws TException {
      // The cast requires a TTupleProtocol. Any other protocol reporting TupleScheme would throw
      // ClassCastException.
      TTupleProtocol oprot = (TTupleProtocol) prot;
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
      // For example, with only metric and counter set, bits 1 and 2 are on. The mask is followed
      // by one double and then one i32.
      oprot.writeBitSet(optionals, 4);
      // Values follow in the same order as the mask bits, and absent fields take no space.
      if (struct.isSetTimeIntervalMS()) {
        oprot.writeI64(struct.timeIntervalMS);
      }
      if (struct.isSetMetric()) {
        oprot.writeDouble(struct.metric);
      }
      if (struct.isSetCounter()) {
        oprot.writeI32(struct.counter);
      }
      if (struct.isSetPastEventTimestamp()) {
        oprot.writeI64(struct.pastEventTimestamp);
      }
    }

    @Override
    public void read(TProtocol prot, Metrics struct) throws TException {
      // The same TTupleProtocol cast as in write applies to reading.
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reads the 4-bit mask, then consumes values only for bits that are on, in id order. As with
      // the standard reader, fields whose bit is off keep whatever the target already held.
      BitSet incoming = iprot.readBitSet(4);
      if (incoming.get(0)) {
        struct.timeIntervalMS = iprot.readI64();
        struct.setTimeIntervalMSIsSet(true);
      }
      if (incoming.get(1)) {
        struct.metric = iprot.readDouble();
        struct.setMetricIsSet(true);
      }
      if (incoming.get(2)) {
        struct.counter = iprot.readI32();
        struct.setCounterIsSet(true);
      }
      if (incoming.get(3)) {
        struct.pastEventTimestamp = iprot.readI64();
        struct.setPastEventTimestampIsSet(true);
      }
    }
  }

}
