/*
 * Holds a record of lat and lng doubles, three int fields, a countryCode string and a source enum
 * value, and moves it to and from Thrift protocols. Whether each of the five double and int fields
 * was assigned is kept as one bit in a shared byte, while countryCode and source count as present
 * when non-null; setters, equals, compareTo, toString and both wire schemes read that presence
 * state. read and write look up a scheme in the schemes map by the protocol's scheme class: the
 * standard scheme writes tagged fields, and the tuple scheme writes a 7-bit presence mask followed
 * by the present values. Java serialization goes through the compact protocol.
 */
package com.ixtaren.unifiedlogging.models.gen;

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
import org.apache.thrift.meta_data.EnumMetaData;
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

/**
 * Implementing TBase lets generic Thrift code read, write, copy and inspect this record by field
 * through _Fields; Comparable ordering comes from compareTo and Serializable support from
 * writeObject/readObject.
 */
public class ThriftGeodata implements java.io.Serializable, Cloneable, Comparable<ThriftGeodata>, TBase<ThriftGeodata, ThriftGeodata._Fields> {

  /**
   * The five primitive fields from here to verticalAccuracy have no null state, so their presence
   * lives in __isset_bitfield, not in the value; a stored 0 may be either an assigned zero or an
   * unset field.
   */
  private double lat;
  private double lng;
  private int horizontalAccuracy;
  private int altitude;
  private int verticalAccuracy;
  /**
   * countryCode and source have no bit in __isset_bitfield; each is present exactly when its
   * reference is non-null.
   */
  private String countryCode;
  private ThriftGeodataSource source;

  /**
   * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
   */
  public enum _Fields implements TFieldIdEnum {
    /**
     * The short values are the field ids used on the wire; they must match the ids in the
     * *_FIELD_DESC descriptors and the case labels in both schemes.
     */
    LAT((short)1, "lat"),
    LNG((short)2, "lng"),
    HORIZONTAL_ACCURACY((short)3, "horizontalAccuracy"),
    ALTITUDE((short)4, "altitude"),
    VERTICAL_ACCURACY((short)5, "verticalAccuracy"),
    COUNTRY_CODE((short)6, "countryCode"),
    SOURCE((short)7, "source");

    /**
     * Filled once in the static block below, keyed by each constant's getFieldName, so findByName
     * never changes after class load.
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
      // Ids outside 1 to 7, such as 0 or 8, fall to default and give null; fieldForId hands that
      // null straight back to its caller.
      switch(fieldId) {
        case 1: // LAT
          return LAT;
        case 2: // LNG
          return LNG;
        case 3: // HORIZONTAL_ACCURACY
          return HORIZONTAL_ACCURACY;
        case 4: // ALTITUDE
          return ALTITUDE;
        case 5: // VERTICAL_ACCURACY
          return VERTICAL_ACCURACY;
        case 6: // COUNTRY_CODE
          return COUNTRY_CODE;
        case 7: // SOURCE
          return SOURCE;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Turns the null from findByThriftId into an exception, e.g. id 9 throws with the message
      // "Field 9 doesn't exist!".
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Match is exact and case-sensitive on names such as "countryCode"; "CountryCode" or a name
      // not in the map gives null.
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

  // isset id assignments
  private static final int __LAT_ISSET_ID = 0;
  /**
   * Each id is a bit position in __isset_bitfield; five positions 0 to 4 fit within the eight bits
   * of the byte.
   */
  private static final int __LNG_ISSET_ID = 1;
  private static final int __HORIZONTALACCURACY_ISSET_ID = 2;
  private static final int __ALTITUDE_ISSET_ID = 3;
  private static final int __VERTICALACCURACY_ISSET_ID = 4;
  /**
   * Starts at 0, so a new instance reports every primitive field unset; after setLat and
   * setAltitude it holds bits 0 and 3, i.e. 1 + 8 = 9.
   */
  private byte __isset_bitfield = 0;
  private _Fields optionals[] = {_Fields.HORIZONTAL_ACCURACY,_Fields.ALTITUDE,_Fields.VERTICAL_ACCURACY,_Fields.COUNTRY_CODE,_Fields.SOURCE};
  /**
   * Maps each field to its name, a requirement code and a value type code; lat and lng carry code
   * 3 while the other five carry code 2.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // EnumMap keeps entries in _Fields declaration order, so iteration over metaDataMap follows
    // field ids 1 to 7.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.LAT, new FieldMetaData("lat", (byte) 3, 
        new FieldValueMetaData((byte)        4)));
    tmpMap.put(_Fields.LNG, new FieldMetaData("lng", (byte) 3, 
        new FieldValueMetaData((byte)        4)));
    tmpMap.put(_Fields.HORIZONTAL_ACCURACY, new FieldMetaData("horizontalAccuracy", (byte) 2, 
        new FieldValueMetaData((byte)        8)));
    tmpMap.put(_Fields.ALTITUDE, new FieldMetaData("altitude", (byte) 2, 
        new FieldValueMetaData((byte)        8)));
    tmpMap.put(_Fields.VERTICAL_ACCURACY, new FieldMetaData("verticalAccuracy", (byte) 2, 
        new FieldValueMetaData((byte)        8)));
    tmpMap.put(_Fields.COUNTRY_CODE, new FieldMetaData("countryCode", (byte) 2, 
        new FieldValueMetaData((byte)        11)));
    // source is described as an enum of ThriftGeodataSource, while on the wire it travels as its
    // int value.
    tmpMap.put(_Fields.SOURCE, new FieldMetaData("source", (byte) 2, 
        new EnumMetaData((byte)        16, ThriftGeodataSource.class)));
    // Wrapped as unmodifiable because the same map is registered globally on the next line and
    // shared by every caller.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registration lets code that only holds the class look up this field metadata through
    // FieldMetaData.
    FieldMetaData.addStructMetaDataMap(ThriftGeodata.class, metaDataMap);
  }

  /**
   * Leaves every bit in __isset_bitfield clear and both references null, so no field counts as
   * set.
   */
  public ThriftGeodata() {
  }

  /**
   * Marks lat and lng set as well as storing them, so isSetLat and isSetLng return true and
   * compareTo treats both as present.
   */
  public ThriftGeodata(
    double lat,
    double lng)
  {
    this();
    this.lat = lat;
    setLatIsSet(true);
    this.lng = lng;
    setLngIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public ThriftGeodata(ThriftGeodata other) {
    // Copying the whole byte carries over the presence of all five primitive fields in one step,
    // including fields that are unset but hold old values.
    __isset_bitfield = other.__isset_bitfield;
    this.lat = other.lat;
    this.lng = other.lng;
    this.horizontalAccuracy = other.horizontalAccuracy;
    this.altitude = other.altitude;
    this.verticalAccuracy = other.verticalAccuracy;
    // countryCode and source are copied by reference; both String and enum constants are
    // immutable, so sharing them is enough.
    if (other.isSetCountryCode()) {
      this.countryCode = other.countryCode;
    }
    if (other.isSetSource()) {
      this.source = other.source;
    }
  }

  public ThriftGeodata deepCopy() {
    return new ThriftGeodata(this);
  }

  @Override
  public void clear() {
    // Clears both the bit and the value for each primitive, then nulls the two references, leaving
    // the same state as the no-arg constructor.
    setLatIsSet(false);
    this.lat = 0.0;
    setLngIsSet(false);
    this.lng = 0.0;
    setHorizontalAccuracyIsSet(false);
    this.horizontalAccuracy = 0;
    setAltitudeIsSet(false);
    this.altitude = 0;
    setVerticalAccuracyIsSet(false);
    this.verticalAccuracy = 0;
    this.countryCode = null;
    this.source = null;

  }

  public double getLat() {
    return this.lat;
  }

  /**
   * Every setter returns this for chaining, e.g. new ThriftGeodata().setLat(1.5).setAltitude(20)
   * leaves lat and altitude set and the rest unset.
   */
  public ThriftGeodata setLat(double lat) {
    this.lat = lat;
    setLatIsSet(true);
    return this;
  }

  /**
   * Clears only the presence bit; the stored value stays, so getLat keeps returning it while
   * isSetLat is false.
   */
  public void unsetLat() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __LAT_ISSET_ID);
  }

  /** Returns true if field lat is set (has been assigned a value) and false otherwise */
  public boolean isSetLat() {
    return EncodingUtils.testBit(__isset_bitfield, __LAT_ISSET_ID);
  }

  /**
   * EncodingUtils.setBit sets the bit for true and clears it for false, so this one method serves
   * both directions.
   */
  public void setLatIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LAT_ISSET_ID, value);
  }

  public double getLng() {
    return this.lng;
  }

  public ThriftGeodata setLng(double lng) {
    this.lng = lng;
    setLngIsSet(true);
    return this;
  }

  public void unsetLng() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __LNG_ISSET_ID);
  }

  /** Returns true if field lng is set (has been assigned a value) and false otherwise */
  public boolean isSetLng() {
    return EncodingUtils.testBit(__isset_bitfield, __LNG_ISSET_ID);
  }

  public void setLngIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LNG_ISSET_ID, value);
  }

  public int getHorizontalAccuracy() {
    return this.horizontalAccuracy;
  }

  /**
   * Assigning the value and setting its bit together keeps getter and isSet in step; writing the
   * field directly, as the schemes do, needs the explicit bit call afterwards.
   */
  public ThriftGeodata setHorizontalAccuracy(int horizontalAccuracy) {
    this.horizontalAccuracy = horizontalAccuracy;
    setHorizontalAccuracyIsSet(true);
    return this;
  }

  public void unsetHorizontalAccuracy() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __HORIZONTALACCURACY_ISSET_ID);
  }

  /** Returns true if field horizontalAccuracy is set (has been assigned a value) and false otherwise */
  public boolean isSetHorizontalAccuracy() {
    return EncodingUtils.testBit(__isset_bitfield, __HORIZONTALACCURACY_ISSET_ID);
  }

  public void setHorizontalAccuracyIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __HORIZONTALACCURACY_ISSET_ID, value);
  }

  public int getAltitude() {
    return this.altitude;
  }

  public ThriftGeodata setAltitude(int altitude) {
    this.altitude = altitude;
    setAltitudeIsSet(true);
    return this;
  }

  public void unsetAltitude() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ALTITUDE_ISSET_ID);
  }

  /** Returns true if field altitude is set (has been assigned a value) and false otherwise */
  public boolean isSetAltitude() {
    return EncodingUtils.testBit(__isset_bitfield, __ALTITUDE_ISSET_ID);
  }

  public void setAltitudeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ALTITUDE_ISSET_ID, value);
  }

  public int getVerticalAccuracy() {
    return this.verticalAccuracy;
  }

  public ThriftGeodata setVerticalAccuracy(int verticalAccuracy) {
    this.verticalAccuracy = verticalAccuracy;
    setVerticalAccuracyIsSet(true);
    return this;
  }

  public void unsetVerticalAccuracy() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __VERTICALACCURACY_ISSET_ID);
  }

  /** Returns true if field verticalAccuracy is set (has been assigned a value) and false otherwise */
  public boolean isSetVerticalAccuracy() {
    return EncodingUtils.testBit(__isset_bitfield, __VERTICALACCURACY_ISSET_ID);
  }

  public void setVerticalAccuracyIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __VERTICALACCURACY_ISSET_ID, value);
  }

  public String getCountryCode() {
    return this.countryCode;
  }

  /**
   * Passing null here has the same effect as unsetCountryCode, since presence follows the
   * reference.
   */
  public ThriftGeodata setCountryCode(String countryCode) {
    this.countryCode = countryCode;
    return this;
  }

  public void unsetCountryCode() {
    this.countryCode = null;
  }

  /** Returns true if field countryCode is set (has been assigned a value) and false otherwise */
  public boolean isSetCountryCode() {
    return this.countryCode != null;
  }

  /**
   * Only false has an effect; with true the reference is left as it is, so presence still depends
   * on whether countryCode is null.
   */
  public void setCountryCodeIsSet(boolean value) {
    if (!value) {
      this.countryCode = null;
    }
  }

  public ThriftGeodataSource getSource() {
    return this.source;
  }

  /**
   * As with countryCode, setSource(null) leaves source unset.
   */
  public ThriftGeodata setSource(ThriftGeodataSource source) {
    this.source = source;
    return this;
  }

  public void unsetSource() {
    this.source = null;
  }

  /** Returns true if field source is set (has been assigned a value) and false otherwise */
  public boolean isSetSource() {
    return this.source != null;
  }

  public void setSourceIsSet(boolean value) {
    if (!value) {
      this.source = null;
    }
  }

  /**
   * A null value unsets the field; any other value is cast to the field's wrapper type, so passing
   * an Integer for LAT throws ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case LAT:
      if (value == null) {
        unsetLat();
      } else {
        setLat((Double)value);
      }
      break;

    case LNG:
      if (value == null) {
        unsetLng();
      } else {
        setLng((Double)value);
      }
      break;

    case HORIZONTAL_ACCURACY:
      if (value == null) {
        unsetHorizontalAccuracy();
      } else {
        setHorizontalAccuracy((Integer)value);
      }
      break;

    case ALTITUDE:
      if (value == null) {
        unsetAltitude();
      } else {
        setAltitude((Integer)value);
      }
      break;

    case VERTICAL_ACCURACY:
      if (value == null) {
        unsetVerticalAccuracy();
      } else {
        setVerticalAccuracy((Integer)value);
      }
      break;

    case COUNTRY_CODE:
      if (value == null) {
        unsetCountryCode();
      } else {
        setCountryCode((String)value);
      }
      break;

    case SOURCE:
      if (value == null) {
        unsetSource();
      } else {
        setSource((ThriftGeodataSource)value);
      }
      break;

    }
  }

  /**
   * Primitives come back boxed even when unset, e.g. an unset altitude gives Integer 0, so callers
   * must check isSet to tell the cases apart.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case LAT:
      return getLat();

    case LNG:
      return getLng();

    case HORIZONTAL_ACCURACY:
      return getHorizontalAccuracy();

    case ALTITUDE:
      return getAltitude();

    case VERTICAL_ACCURACY:
      return getVerticalAccuracy();

    case COUNTRY_CODE:
      return getCountryCode();

    case SOURCE:
      return getSource();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected here, before the switch, with IllegalArgumentException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case LAT:
      return isSetLat();
    case LNG:
      return isSetLng();
    case HORIZONTAL_ACCURACY:
      return isSetHorizontalAccuracy();
    case ALTITUDE:
      return isSetAltitude();
    case VERTICAL_ACCURACY:
      return isSetVerticalAccuracy();
    case COUNTRY_CODE:
      return isSetCountryCode();
    case SOURCE:
      return isSetSource();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    // Any other type, including null, compares unequal without touching fields.
    if (that instanceof ThriftGeodata)
      return this.equals((ThriftGeodata)that);
    return false;
  }

  public boolean equals(ThriftGeodata that) {
    if (that == null)
      return false;

    // lat and lng are treated as always present, so they are compared whatever their bits say,
    // using ==, under which 0.0 equals -0.0 and NaN never equals itself.
    boolean this_present_lat = true;
    boolean that_present_lat = true;
    if (this_present_lat || that_present_lat) {
      if (!(this_present_lat && that_present_lat))
        return false;
      if (this.lat != that.lat)
        return false;
    }

    boolean this_present_lng = true;
    boolean that_present_lng = true;
    if (this_present_lng || that_present_lng) {
      if (!(this_present_lng && that_present_lng))
        return false;
      if (this.lng != that.lng)
        return false;
    }

    // For the optional fields both sides must agree on presence before values are compared:
    // altitude set to 0 on one side and unset on the other makes the objects unequal though both
    // getters return 0.
    boolean this_present_horizontalAccuracy = true && this.isSetHorizontalAccuracy();
    boolean that_present_horizontalAccuracy = true && that.isSetHorizontalAccuracy();
    if (this_present_horizontalAccuracy || that_present_horizontalAccuracy) {
      if (!(this_present_horizontalAccuracy && that_present_horizontalAccuracy))
        return false;
      if (this.horizontalAccuracy != that.horizontalAccuracy)
        return false;
    }

    boolean this_present_altitude = true && this.isSetAltitude();
    boolean that_present_altitude = true && that.isSetAltitude();
    if (this_present_altitude || that_present_altitude) {
      if (!(this_present_altitude && that_present_altitude))
        return false;
      if (this.altitude != that.altitude)
        return false;
    }

    boolean this_present_verticalAccuracy = true && this.isSetVerticalAccuracy();
    boolean that_present_verticalAccuracy = true && that.isSetVerticalAccuracy();
    if (this_present_verticalAccuracy || that_present_verticalAccuracy) {
      if (!(this_present_verticalAccuracy && that_present_verticalAccuracy))
        return false;
      if (this.verticalAccuracy != that.verticalAccuracy)
        return false;
    }

    boolean this_present_countryCode = true && this.isSetCountryCode();
    boolean that_present_countryCode = true && that.isSetCountryCode();
    if (this_present_countryCode || that_present_countryCode) {
      if (!(this_present_countryCode && that_present_countryCode))
        return false;
      // countryCode is compared with String.equals, so "us" and "US" differ.
      if (!this.countryCode.equals(that.countryCode))
        return false;
    }

    boolean this_present_source = true && this.isSetSource();
    boolean that_present_source = true && that.isSetSource();
    if (this_present_source || that_present_source) {
      if (!(this_present_source && that_present_source))
        return false;
      if (!this.source.equals(that.source))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Returns the same value for every instance, so any two objects that equals accepts also share
    // a hash code.
    return 0;
  }

  @Override
  public int compareTo(ThriftGeodata other) {
    // Objects of different runtime classes are ordered by class name alone, before any field is
    // read.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    ThriftGeodata typedOther = other;

    // Presence is compared before values: Boolean false sorts before true, so an object with lat
    // unset comes before one with lat set, whatever the values.
    lastComparison = Boolean.valueOf(isSetLat()).compareTo(typedOther.isSetLat());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLat()) {
      // Values are only compared when both sides are set; if both are unset the loop of checks
      // moves on to the next field.
      lastComparison = TBaseHelper.compareTo(this.lat, typedOther.lat);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLng()).compareTo(typedOther.isSetLng());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLng()) {
      lastComparison = TBaseHelper.compareTo(this.lng, typedOther.lng);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetHorizontalAccuracy()).compareTo(typedOther.isSetHorizontalAccuracy());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetHorizontalAccuracy()) {
      lastComparison = TBaseHelper.compareTo(this.horizontalAccuracy, typedOther.horizontalAccuracy);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAltitude()).compareTo(typedOther.isSetAltitude());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAltitude()) {
      lastComparison = TBaseHelper.compareTo(this.altitude, typedOther.altitude);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetVerticalAccuracy()).compareTo(typedOther.isSetVerticalAccuracy());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetVerticalAccuracy()) {
      lastComparison = TBaseHelper.compareTo(this.verticalAccuracy, typedOther.verticalAccuracy);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCountryCode()).compareTo(typedOther.isSetCountryCode());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCountryCode()) {
      // Strings are ordered by TBaseHelper's comparison, e.g. "DE" before "US"; source is compared
      // the same way on its enum values.
      lastComparison = TBaseHelper.compareTo(this.countryCode, typedOther.countryCode);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSource()).compareTo(typedOther.isSetSource());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSource()) {
      lastComparison = TBaseHelper.compareTo(this.source, typedOther.source);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Zero only when every field agrees in both presence and value, checked in field-id order.
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    // The scheme is chosen by the protocol's own getScheme(); a class other than the two keys in
    // schemes gives null from the map, and the chained call then throws NullPointerException.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    // Writing uses the same lookup, so read and write through one protocol always pick the same
    // scheme.
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // lat and lng are appended unconditionally, which is why first is false before the second
    // entry; later fields appear only when set, e.g. "ThriftGeodata(lat:1.5, lng:2.0,
    // altitude:20)".
    StringBuilder sb = new StringBuilder("ThriftGeodata(");
    boolean first = true;

    sb.append("lat:");
    sb.append(this.lat);
    first = false;
    if (!first) sb.append(", ");
    sb.append("lng:");
    sb.append(this.lng);
    first = false;
    if (isSetHorizontalAccuracy()) {
      if (!first) sb.append(", ");
      sb.append("horizontalAccuracy:");
      sb.append(this.horizontalAccuracy);
      first = false;
    }
    if (isSetAltitude()) {
      if (!first) sb.append(", ");
      sb.append("altitude:");
      sb.append(this.altitude);
      first = false;
    }
    if (isSetVerticalAccuracy()) {
      if (!first) sb.append(", ");
      sb.append("verticalAccuracy:");
      sb.append(this.verticalAccuracy);
      first = false;
    }
    if (isSetCountryCode()) {
      if (!first) sb.append(", ");
      sb.append("countryCode:");
      if (this.countryCode == null) {
        sb.append("null");
      } else {
        sb.append(this.countryCode);
      }
      first = false;
    }
    if (isSetSource()) {
      if (!first) sb.append(", ");
      sb.append("source:");
      if (this.source == null) {
        sb.append("null");
      } else {
        sb.append(this.source);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // Java serialization stores the compact protocol encoding in the object stream in place of
      // the default field-by-field form.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      // writeObject may only throw IOException, so the TException is rethrown as one carrying the
      // same message.
      throw new java.io.IOException(te.getMessage());
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // Java deserialization does not run the default constructor, so the isset bits are reset here.
      __isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      // Decoding failures are rethrown as IOException for the same reason as in writeObject.
      throw new java.io.IOException(te.getMessage());
    }
  }

  /**
   * Hands out a new scheme object on each call; the scheme keeps no state of its own between
   * calls.
   */
  private static class ThriftGeodataStandardSchemeFactory implements SchemeFactory {
    public ThriftGeodataStandardScheme getScheme() {
      return new ThriftGeodataStandardScheme();
    }
  }

  private static class ThriftGeodataStandardScheme extends StandardScheme<ThriftGeodata> {

    public void read(TProtocol iprot, ThriftGeodata struct) throws TException {
      TField schemeField;
      // Fields are accepted in any order; the loop runs until readFieldBegin returns a field of
      // type 0, the marker written by writeFieldStop.
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == 0) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // LAT
            // A matching id with a different wire type is skipped, not read, so the field keeps
            // its previous value and presence; type 4 is the one paired with readDouble here.
            if (schemeField.type == 4) {
              struct.lat = iprot.readDouble();
              struct.setLatIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // LNG
            if (schemeField.type == 4) {
              struct.lng = iprot.readDouble();
              struct.setLngIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // HORIZONTAL_ACCURACY
            // The int fields expect type 8, the code this scheme pairs with readI32.
            if (schemeField.type == 8) {
              struct.horizontalAccuracy = iprot.readI32();
              struct.setHorizontalAccuracyIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // ALTITUDE
            if (schemeField.type == 8) {
              struct.altitude = iprot.readI32();
              struct.setAltitudeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // VERTICAL_ACCURACY
            if (schemeField.type == 8) {
              struct.verticalAccuracy = iprot.readI32();
              struct.setVerticalAccuracyIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // COUNTRY_CODE
            if (schemeField.type == 11) {
              struct.countryCode = iprot.readString();
              struct.setCountryCodeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // SOURCE
            if (schemeField.type == 8) {
              // source arrives as an int and is mapped to a constant with findByValue; the
              // setSourceIsSet(true) call that follows does not change the reference.
              struct.source = ThriftGeodataSource.findByValue(iprot.readI32());
              struct.setSourceIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Ids this class does not know are skipped, so input carrying extra fields still
            // reads.
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        // readFieldEnd runs after every field, read or skipped, keeping the protocol in step
        // before the next readFieldBegin.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      struct.validate();
    }

    public void write(TProtocol oprot, ThriftGeodata struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // lat and lng are written whether or not their bits are set, so a reader of this output
      // always marks both as set.
      oprot.writeFieldBegin(LAT_FIELD_DESC);
      oprot.writeDouble(struct.lat);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(LNG_FIELD_DESC);
      oprot.writeDouble(struct.lng);
      oprot.writeFieldEnd();
      // The int fields are written only when their bit is set, so unset ones are absent on the
      // wire and stay unset after reading.
      if (struct.isSetHorizontalAccuracy()) {
        oprot.writeFieldBegin(HORIZONTAL_ACCURACY_FIELD_DESC);
        oprot.writeI32(struct.horizontalAccuracy);
        oprot.writeFieldEnd();
      }
      if (struct.isSetAltitude()) {
        oprot.writeFieldBegin(ALTITUDE_FIELD_DESC);
        oprot.writeI32(struct.altitude);
        oprot.writeFieldEnd();
      }
      if (struct.isSetVerticalAccuracy()) {
        oprot.writeFieldBegin(VERTICAL_ACCURACY_FIELD_DESC);
        oprot.writeI32(struct.verticalAccuracy);
        oprot.writeFieldEnd();
      }
      // The null check and isSetCountryCode test the same condition, so countryCode is written
      // exactly when non-null; source follows the same rule.
      if (struct.countryCode != null) {
        if (struct.isSetCountryCode()) {
          oprot.writeFieldBegin(COUNTRY_CODE_FIELD_DESC);
          oprot.writeString(struct.countryCode);
          oprot.writeFieldEnd();
        }
      }
      if (struct.source != null) {
        if (struct.isSetSource()) {
          oprot.writeFieldBegin(SOURCE_FIELD_DESC);
          oprot.writeI32(struct.source.getValue());
          oprot.writeFieldEnd();
        }
      }
      // The stop field ends the struct; the read loop depends on it to know where this record
      // ends.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class ThriftGeodataTupleSchemeFactory implements SchemeFactory {
    public ThriftGeodataTupleScheme getScheme() {
      return new ThriftGeodataTupleScheme();
    }
  }

  private static class ThriftGeodataTupleScheme extends TupleScheme<ThriftGeodata> {

    @Override
    public void write(TProtocol prot, ThriftGeodata struct) throws TException {
      // Throws ClassCastException unless the protocol is a TTupleProtocol.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit i of the mask stands for the field with id i + 1, e.g. bit 3 is altitude.
      BitSet optionals = new BitSet();
      if (struct.isSetLat()) {
        optionals.set(0);
      }
      if (struct.isSetLng()) {
        optionals.set(1);
      }
      if (struct.isSetHorizontalAccuracy()) {
        optionals.set(2);
      }
      if (struct.isSetAltitude()) {
        optionals.set(3);
      }
      if (struct.isSetVerticalAccuracy()) {
        optionals.set(4);
      }
      if (struct.isSetCountryCode()) {
        optionals.set(5);
      }
      if (struct.isSetSource()) {
        optionals.set(6);
      }
      // Exactly 7 bits are written, and read must request the same count to stay aligned with the
      // values that follow.
      oprot.writeBitSet(optionals, 7);
      // Values follow in field-id order and only for set bits; read consumes them in the same
      // order, so changing the order on one side alone breaks decoding.
      if (struct.isSetLat()) {
        oprot.writeDouble(struct.lat);
      }
      if (struct.isSetLng()) {
        oprot.writeDouble(struct.lng);
      }
      if (struct.isSetHorizontalAccuracy()) {
        oprot.writeI32(struct.horizontalAccuracy);
      }
      if (struct.isSetAltitude()) {
        oprot.writeI32(struct.altitude);
      }
      if (struct.isSetVerticalAccuracy()) {
        oprot.writeI32(struct.verticalAccuracy);
      }
      if (struct.isSetCountryCode()) {
        oprot.writeString(struct.countryCode);
      }
      if (struct.isSetSource()) {
        // source goes out as its int value and comes back through findByValue on the read side.
        oprot.writeI32(struct.source.getValue());
      }
    }

    @Override
    public void read(TProtocol prot, ThriftGeodata struct) throws TException {
      // Like write, this cast assumes the protocol is a TTupleProtocol.
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Fields whose bit is clear are not touched, so reading into a reused instance leaves their
      // old values and bits in place.
      BitSet incoming = iprot.readBitSet(7);
      if (incoming.get(0)) {
        struct.lat = iprot.readDouble();
        struct.setLatIsSet(true);
      }
      if (incoming.get(1)) {
        struct.lng = iprot.readDouble();
        struct.setLngIsSet(true);
      }
      if (incoming.get(2)) {
        struct.horizontalAccuracy = iprot.readI32();
        struct.setHorizontalAccuracyIsSet(true);
      }
      if (incoming.get(3)) {
        struct.altitude = iprot.readI32();
        struct.setAltitudeIsSet(true);
      }
      if (incoming.get(4)) {
        struct.verticalAccuracy = iprot.readI32();
        struct.setVerticalAccuracyIsSet(true);
      }
      if (incoming.get(5)) {
        struct.countryCode = iprot.readString();
        struct.setCountryCodeIsSet(true);
      }
      if (incoming.get(6)) {
        struct.source = ThriftGeodataSource.findByValue(iprot.readI32());
        struct.setSourceIsSet(true);
      }
    }
  }

  /**
   * Each descriptor pairs a field name with its wire type code and id; the ids must equal those in
   * _Fields and the type codes must match what read accepts.
   */
  private static final TStruct STRUCT_DESC = new TStruct("ThriftGeodata");
  private static final TField LAT_FIELD_DESC = new TField("lat", (byte) 4, (short)1);
  private static final TField LNG_FIELD_DESC = new TField("lng", (byte) 4, (short)2);
  private static final TField HORIZONTAL_ACCURACY_FIELD_DESC = new TField("horizontalAccuracy", (byte) 8, (short)3);
  private static final TField ALTITUDE_FIELD_DESC = new TField("altitude", (byte) 8, (short)4);
  private static final TField VERTICAL_ACCURACY_FIELD_DESC = new TField("verticalAccuracy", (byte) 8, (short)5);
  private static final TField COUNTRY_CODE_FIELD_DESC = new TField("countryCode", (byte) 11, (short)6);
  private static final TField SOURCE_FIELD_DESC = new TField("source", (byte) 8, (short)7);

  /**
   * Shared by all instances and filled once at class load; read and write only ever find these two
   * scheme classes here.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    // Keys are the base scheme classes, matched against the class returned by a protocol's
    // getScheme().
    schemes.put(StandardScheme.class, new ThriftGeodataStandardSchemeFactory());
    schemes.put(TupleScheme.class, new ThriftGeodataTupleSchemeFactory());
  }

}
