/*
 * Holds an optional latitude and longitude as doubles and moves them through Thrift protocols.
 * Each coordinate has its own presence bit in one flag byte, and equals, hashCode, compareTo,
 * toString and both wire schemes consult those bits rather than the raw doubles. A setter stores
 * the value and sets its bit; clearing only a bit leaves the double behind but makes it invisible
 * to all of those methods. read and write choose between a tagged standard scheme and a compact
 * tuple scheme from the protocol's scheme class, and both schemes handle lat before lng.
 */
package com.ixtaren.common.types.gen;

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
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * Thrift struct for one point: latitude and longitude in degrees, both optional. The corners of
 * ThriftLatLngRect and ThriftBoundingBox, the centroid of ThriftS2CoverBound and the center of
 * ThriftSuperVenueBound are of this type.
 */
public class ThriftLatLngPair implements java.io.Serializable, Cloneable, Comparable<ThriftLatLngPair>, TBase<ThriftLatLngPair, ThriftLatLngPair._Fields> {
    /**
     * Field ids 1 and 2, both DOUBLE, must match what the reading side expects, because the
     * standard reader accepts a field only when its id and its type both match.
     */
    private static final TStruct STRUCT_DESC = new TStruct("ThriftLatLngPair");
    private static final TField LAT_FIELD_DESC = new TField("lat", TType.DOUBLE, (short) 1);
    private static final TField LNG_FIELD_DESC = new TField("lng", TType.DOUBLE, (short) 2);

    /**
     * Maps each scheme class to the factory that read and write look up through the protocol's
     * getScheme(); only the standard and tuple schemes are registered, once at class
     * initialisation, and the map is only read afterwards.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        schemes.put(StandardScheme.class, new ThriftLatLngPairStandardSchemeFactory());
        schemes.put(TupleScheme.class, new ThriftLatLngPairTupleSchemeFactory());
    }

    /**
     * Each coordinate is meaningful only while its presence bit is set; a primitive double cannot
     * be absent, so a value of 0.0 by itself cannot signal a missing coordinate.
     */
    private double lat;
    private double lng;

    public enum _Fields implements TFieldIdEnum {
        LAT((short) 1, "lat"),
        LNG((short) 2, "lng");

        /**
         * Filled from every constant when the enum initialises, so findByName returns null for any
         * name other than "lat" or "lng".
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Ids 1 and 2 map to LAT and LNG; any other id gives null rather than an exception.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return LAT;
                case 2:
                    return LNG;
                default:
                    return null;
            }
        }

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
     * Bit positions inside __isset_bitfield: lat uses bit 0 and lng bit 1, so a pair with only lng
     * set holds the byte value 2, and one with both set holds 3.
     */
    private static final int __LAT_ISSET_ID = 0;
    private static final int __LNG_ISSET_ID = 1;
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.LAT, new FieldMetaData("lat", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.DOUBLE)));
        tmpMap.put(_Fields.LNG, new FieldMetaData("lng", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.DOUBLE)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(ThriftLatLngPair.class, metaDataMap);
    }

    public ThriftLatLngPair() {
    }

    /**
     * A single byte assignment copies both presence flags, and the two coordinates are primitives,
     * so the copy shares no state with the original.
     */
    public ThriftLatLngPair(ThriftLatLngPair other) {
        __isset_bitfield = other.__isset_bitfield;
        this.lat = other.lat;
        this.lng = other.lng;
    }

    public ThriftLatLngPair deepCopy() {
        return new ThriftLatLngPair(this);
    }

    /**
     * Each coordinate loses its flag and is zeroed, so afterwards both the isSet checks and the
     * getters report the defaults.
     */
    @Override
    public void clear() {
        setLatIsSet(false);
        this.lat = 0.0;
        setLngIsSet(false);
        this.lng = 0.0;
    }

    public double getLat() {
        return this.lat;
    }

    /**
     * Stores the value, marks it present and returns this for chaining; for example, new
     * ThriftLatLngPair().setLat(40.7).setLng(-74.0) leaves the flag byte at 3.
     */
    public ThriftLatLngPair setLat(double lat) {
        this.lat = lat;
        setLatIsSet(true);
        return this;
    }

    public boolean isSetLat() {
        return EncodingUtils.testBit(__isset_bitfield, __LAT_ISSET_ID);
    }

    /**
     * Passing false removes lat from equality, hashing, ordering, printing and serialisation, but
     * the stored double stays in the field.
     */
    public void setLatIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LAT_ISSET_ID, value);
    }

    public double getLng() {
        return this.lng;
    }

    public ThriftLatLngPair setLng(double lng) {
        this.lng = lng;
        setLngIsSet(true);
        return this;
    }

    public boolean isSetLng() {
        return EncodingUtils.testBit(__isset_bitfield, __LNG_ISSET_ID);
    }

    public void setLngIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LNG_ISSET_ID, value);
    }

    /**
     * A null value only clears that coordinate's flag; a non-null value must be a Double, since
     * the cast rejects other boxed types such as Float with a ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case LAT:
                if (value == null) {
                    setLatIsSet(false);
                } else {
                    setLat((Double) value);
                }
                break;
            case LNG:
                if (value == null) {
                    setLngIsSet(false);
                } else {
                    setLng((Double) value);
                }
                break;
        }
    }

    /**
     * Returns the boxed double even when the coordinate is unset, so callers must call isSet first
     * to tell a stored 0.0 or stale value from an absent one.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case LAT:
                return Double.valueOf(getLat());
            case LNG:
                return Double.valueOf(getLng());
        }
        throw new IllegalStateException();
    }

    /**
     * A null field is rejected with IllegalArgumentException before the switch is reached.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case LAT:
                return isSetLat();
            case LNG:
                return isSetLng();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
        if (that instanceof ThriftLatLngPair) {
            return deepEquals((ThriftLatLngPair) that);
        }
        return false;
    }

    /**
     * Checks lat and then lng: a coordinate absent on both sides counts as equal whatever doubles
     * are stored, one present on only one side makes the pairs unequal, and one present on both is
     * compared with primitive ==.
     */
    public boolean deepEquals(ThriftLatLngPair that) {
        if (that == null) {
            return false;
        }
        boolean this_present_lat = this.isSetLat();
        boolean that_present_lat = that.isSetLat();
        if (this_present_lat || that_present_lat) {
            if (!(this_present_lat && that_present_lat) || this.lat != that.lat) {
                return false;
            }
        }
        boolean this_present_lng = this.isSetLng();
        boolean that_present_lng = that.isSetLng();
        if (this_present_lng || that_present_lng) {
            if (!(this_present_lng && that_present_lng) || this.lng != that.lng) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts at 1, and each present coordinate multiplies the running result by 31 and adds its
     * Double hash. With only lng set the result is 31 + hash(lng), which equals the result with
     * only lat set to the same value, so those two unequal pairs share a hash.
     */
    @Override
    public int hashCode() {
        int result = 1;
        if (isSetLat()) {
            result = 31 * result + Double.valueOf(lat).hashCode();
        }
        if (isSetLng()) {
            result = 31 * result + Double.valueOf(lng).hashCode();
        }
        return result;
    }

    /**
     * Orders by lat presence, then lat value, then lng presence, then lng value, with absent
     * before present; for example, (lat unset, lng 5.0) sorts before (lat 1.0, lng unset) because
     * the missing lat decides before lng is examined.
     */
    @Override
    public int compareTo(ThriftLatLngPair other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = Boolean.valueOf(isSetLat()).compareTo(other.isSetLat());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLat()) {
            lastComparison = TBaseHelper.compareTo(this.lat, other.lat);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLng()).compareTo(other.isSetLng());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLng()) {
            lastComparison = TBaseHelper.compareTo(this.lng, other.lng);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * The protocol picks the scheme: a TTupleProtocol reports TupleScheme and gets the bitset
     * form, while other protocols report StandardScheme and get the tagged form.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Prints only the present coordinates, e.g. "ThriftLatLngPair(lat:1.5, lng:2.0)",
     * "ThriftLatLngPair(lng:2.0)" or "ThriftLatLngPair()".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ThriftLatLngPair(");
        boolean first = true;
        if (isSetLat()) {
            sb.append("lat:").append(this.lat);
            first = false;
        }
        // The first flag is cleared only after lat is printed, so ", " appears only when both
        // coordinates are present.
        if (isSetLng()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("lng:").append(this.lng);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Because nothing is checked here, read and write accept a pair with either or both
     * coordinates missing.
     */
    public void validate() throws TException {
        // no required fields
    }

    private static class ThriftLatLngPairStandardSchemeFactory implements SchemeFactory {
        public ThriftLatLngPairStandardScheme getScheme() {
            return new ThriftLatLngPairStandardScheme();
        }
    }

    private static class ThriftLatLngPairStandardScheme extends StandardScheme<ThriftLatLngPair> {

        /**
         * Reads fields in whatever order they arrive until the STOP marker. Each id is taken only
         * when its type is DOUBLE; a mistyped or unknown field is skipped and leaves that
         * coordinate unset, and a repeated id simply overwrites the earlier value.
         */
        public void read(TProtocol iprot, ThriftLatLngPair struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == TType.DOUBLE) {
                            struct.lat = iprot.readDouble();
                            struct.setLatIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == TType.DOUBLE) {
                            struct.lng = iprot.readDouble();
                            struct.setLngIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }

        /**
         * An absent coordinate is omitted rather than written as 0.0, so a pair with neither set
         * goes out as just the struct begin and the STOP marker.
         */
        public void write(TProtocol oprot, ThriftLatLngPair struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.isSetLat()) {
                oprot.writeFieldBegin(LAT_FIELD_DESC);
                oprot.writeDouble(struct.lat);
                oprot.writeFieldEnd();
            }
            if (struct.isSetLng()) {
                oprot.writeFieldBegin(LNG_FIELD_DESC);
                oprot.writeDouble(struct.lng);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class ThriftLatLngPairTupleSchemeFactory implements SchemeFactory {
        public ThriftLatLngPairTupleScheme getScheme() {
            return new ThriftLatLngPairTupleScheme();
        }
    }

    private static class ThriftLatLngPairTupleScheme extends TupleScheme<ThriftLatLngPair> {

        @Override
        public void write(TProtocol prot, ThriftLatLngPair struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetLat()) {
                optionals.set(0);
            }
            if (struct.isSetLng()) {
                optionals.set(1);
            }
            oprot.writeBitSet(optionals, 2);
            if (struct.isSetLat()) {
                oprot.writeDouble(struct.lat);
            }
            if (struct.isSetLng()) {
                oprot.writeDouble(struct.lng);
            }
        }

        @Override
        public void read(TProtocol prot, ThriftLatLngPair struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.lat = iprot.readDouble();
                struct.setLatIsSet(true);
            }
            if (incoming.get(1)) {
                struct.lng = iprot.readDouble();
                struct.setLngIsSet(true);
            }
        }
    }
}
