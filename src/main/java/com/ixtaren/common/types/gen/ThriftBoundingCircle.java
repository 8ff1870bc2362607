/*
 * Holds one circular bound as a Thrift struct with two optional fields, a ThriftLatLngPair center
 * (id 1) and a double radius (id 2), and reads or writes it through the standard or the tuple
 * scheme that the protocol selects. Presence is tracked two ways: center counts as set when it is
 * non-null, and radius counts as set through bit 0 of a one-byte bitfield. equals, hashCode,
 * compareTo, toString and both writers look only at set fields. A radius value without its bit is
 * ignored, so setting radius needs setRadius or setRadiusIsSet.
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
import org.apache.thrift.meta_data.StructMetaData;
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
 * Thrift struct for a circular bound: a center point and a radius in meters, both optional. One of the bound kinds of ThriftGeoBounds.
 */
public class ThriftBoundingCircle implements java.io.Serializable, Cloneable, Comparable<ThriftBoundingCircle>, TBase<ThriftBoundingCircle, ThriftBoundingCircle._Fields> {
    /**
     * Name, wire type and id of each field as the standard scheme writes them. Reading matches
     * fields by these ids, not by name.
     */
    private static final TStruct STRUCT_DESC = new TStruct("ThriftBoundingCircle");
    private static final TField CENTER_FIELD_DESC = new TField("center", TType.STRUCT, (short) 1);
    private static final TField RADIUS_FIELD_DESC = new TField("radius", TType.DOUBLE, (short) 2);

    /**
     * Maps a protocol's scheme class to the factory that makes the matching reader and writer.
     * read and write look up this map with the class the protocol reports.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        schemes.put(StandardScheme.class, new ThriftBoundingCircleStandardSchemeFactory());
        schemes.put(TupleScheme.class, new ThriftBoundingCircleTupleSchemeFactory());
    }

    /**
     * Null means the center is unset; no separate bit is kept for it.
     */
    private ThriftLatLngPair center;
    /**
     * A primitive cannot be null, so whether the radius is set lives in __isset_bitfield, not in
     * this value.
     */
    private double radius;

    public enum _Fields implements TFieldIdEnum {
        CENTER((short) 1, "center"),
        RADIUS((short) 2, "radius");

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Unknown ids give null here. The standard reader skips unknown ids on its own switch, so
         * an added field on the wire does not break reading.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return CENTER;
                case 2:
                    return RADIUS;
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
     * Bit index of the radius flag inside __isset_bitfield; the radius is the only primitive
     * field, so only bit 0 is used.
     */
    private static final int __RADIUS_ISSET_ID = 0;
    private byte __isset_bitfield = 0;
    /**
     * Read-only field metadata, also registered with FieldMetaData under this class so generic
     * Thrift code can look it up.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.CENTER, new FieldMetaData("center", TFieldRequirementType.OPTIONAL, new StructMetaData(TType.STRUCT, ThriftLatLngPair.class)));
        tmpMap.put(_Fields.RADIUS, new FieldMetaData("radius", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.DOUBLE)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(ThriftBoundingCircle.class, metaDataMap);
    }

    public ThriftBoundingCircle() {
    }

    /**
     * Copies the whole bitfield so the radius keeps its set or unset state. Center is deep-copied
     * only when set, so an unset center stays null.
     */
    public ThriftBoundingCircle(ThriftBoundingCircle other) {
        __isset_bitfield = other.__isset_bitfield;
        if (other.isSetCenter()) {
            this.center = other.center.deepCopy();
        }
        this.radius = other.radius;
    }

    public ThriftBoundingCircle deepCopy() {
        return new ThriftBoundingCircle(this);
    }

    /**
     * Resets the struct so both fields are unset, and sets radius back to 0.0.
     */
    @Override
    public void clear() {
        this.center = null;
        setRadiusIsSet(false);
        this.radius = 0.0;
    }

    public ThriftLatLngPair getCenter() {
        return this.center;
    }

    public ThriftBoundingCircle setCenter(ThriftLatLngPair center) {
        this.center = center;
        return this;
    }

    public boolean isSetCenter() {
        return this.center != null;
    }

    /**
     * Only false has an effect, by nulling center; true leaves it unchanged, since a center counts
     * as set only once it holds a value.
     */
    public void setCenterIsSet(boolean value) {
        if (!value) {
            this.center = null;
        }
    }

    public double getRadius() {
        return this.radius;
    }

    /**
     * Sets the value and its bit together. This is why callers should use this method rather than
     * write the field.
     */
    public ThriftBoundingCircle setRadius(double radius) {
        this.radius = radius;
        setRadiusIsSet(true);
        return this;
    }

    public boolean isSetRadius() {
        return EncodingUtils.testBit(__isset_bitfield, __RADIUS_ISSET_ID);
    }

    public void setRadiusIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __RADIUS_ISSET_ID, value);
    }

    /**
     * A null value for RADIUS only clears the bit and leaves the stored number in place. A null
     * for CENTER unsets it through setCenter(null).
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case CENTER:
                setCenter((ThriftLatLngPair) value);
                break;
            case RADIUS:
                if (value == null) {
                    setRadiusIsSet(false);
                } else {
                    setRadius((Double) value);
                }
                break;
        }
    }

    /**
     * For RADIUS this returns the stored number even when it is unset, e.g. 0.0 after clear, so
     * check isSet first.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case CENTER:
                return getCenter();
            case RADIUS:
                return Double.valueOf(getRadius());
        }
        // Each of the two constants returns above, so no current field reaches this throw.
        throw new IllegalStateException();
    }

    /**
     * A null field throws IllegalArgumentException before the switch is reached.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case CENTER:
                return isSetCenter();
            case RADIUS:
                return isSetRadius();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
        if (that instanceof ThriftBoundingCircle) {
            return deepEquals((ThriftBoundingCircle) that);
        }
        return false;
    }

    /**
     * A field counts only when set on both sides, and a field unset on both is skipped. Two
     * circles with only radius 5.0 set are equal whatever their centers, since neither has one.
     * Radius is compared with !=, so a NaN radius never equals anything, not even itself.
     */
    public boolean deepEquals(ThriftBoundingCircle that) {
        if (that == null) {
            return false;
        }
        boolean this_present_center = this.isSetCenter();
        boolean that_present_center = that.isSetCenter();
        if (this_present_center || that_present_center) {
            if (!(this_present_center && that_present_center) || !this.center.deepEquals(that.center)) {
                return false;
            }
        }
        boolean this_present_radius = this.isSetRadius();
        boolean that_present_radius = that.isSetRadius();
        if (this_present_radius || that_present_radius) {
            if (!(this_present_radius && that_present_radius) || this.radius != that.radius) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts at 1 and mixes in only the set fields, each with factor 31. A circle with nothing set
     * hashes to 1.
     */
    @Override
    public int hashCode() {
        int result = 1;
        if (isSetCenter()) {
            result = 31 * result + center.hashCode();
        }
        if (isSetRadius()) {
            result = 31 * result + Double.valueOf(radius).hashCode();
        }
        return result;
    }

    /**
     * Objects of different classes order by class name. Otherwise, for each field in id order,
     * unset sorts before set, since false comes before true, and two set values are then compared.
     */
    @Override
    public int compareTo(ThriftBoundingCircle other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison;
        lastComparison = Boolean.valueOf(isSetCenter()).compareTo(other.isSetCenter());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCenter()) {
            lastComparison = TBaseHelper.compareTo(this.center, other.center);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRadius()).compareTo(other.isSetRadius());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRadius()) {
            lastComparison = TBaseHelper.compareTo(this.radius, other.radius);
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
     * The scheme comes from the protocol, so the same struct reads either tagged standard data or
     * packed tuple data.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Lists only set fields, e.g. a circle with only radius 5.0 prints
     * "ThriftBoundingCircle(radius:5.0)".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ThriftBoundingCircle(");
        boolean first = true;
        if (isSetCenter()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("center:").append(this.center);
            first = false;
        }
        if (isSetRadius()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("radius:").append(this.radius);
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Neither field is required, so only a set center's own checks can fail here.
     */
    public void validate() throws TException {
        if (center != null) {
            center.validate();
        }
    }

    private static class ThriftBoundingCircleStandardSchemeFactory implements SchemeFactory {
        public ThriftBoundingCircleStandardScheme getScheme() {
            return new ThriftBoundingCircleStandardScheme();
        }
    }

    /**
     * Reads tagged fields until the STOP marker. A known id whose wire type differs from the
     * expected one is skipped rather than failing, and so is any unknown id.
     */
    private static class ThriftBoundingCircleStandardScheme extends StandardScheme<ThriftBoundingCircle> {

        public void read(TProtocol iprot, ThriftBoundingCircle struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == TType.STRUCT) {
                            struct.center = new ThriftLatLngPair();
                            struct.center.read(iprot);
                            struct.setCenterIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == TType.DOUBLE) {
                            struct.radius = iprot.readDouble();
                            struct.setRadiusIsSet(true);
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
            // Validates only after the whole struct is read, so the checks see the final field
            // values.
            struct.validate();
        }

        /**
         * Validates before writing anything. Unset fields are left off the wire, and the field
         * STOP marker ends the struct.
         */
        public void write(TProtocol oprot, ThriftBoundingCircle struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.isSetCenter()) {
                oprot.writeFieldBegin(CENTER_FIELD_DESC);
                struct.center.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.isSetRadius()) {
                oprot.writeFieldBegin(RADIUS_FIELD_DESC);
                oprot.writeDouble(struct.radius);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class ThriftBoundingCircleTupleSchemeFactory implements SchemeFactory {
        public ThriftBoundingCircleTupleScheme getScheme() {
            return new ThriftBoundingCircleTupleScheme();
        }
    }

    /**
     * Writes a 2-bit presence set and then only the present values, in id order and without ids or
     * types. Reader and writer must agree on this order. With only radius set, the bits are {1},
     * followed by one double.
     */
    private static class ThriftBoundingCircleTupleScheme extends TupleScheme<ThriftBoundingCircle> {

        @Override
        public void write(TProtocol prot, ThriftBoundingCircle struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetCenter()) {
                optionals.set(0);
            }
            if (struct.isSetRadius()) {
                optionals.set(1);
            }
            oprot.writeBitSet(optionals, 2);
            if (struct.isSetCenter()) {
                struct.center.write(oprot);
            }
            if (struct.isSetRadius()) {
                oprot.writeDouble(struct.radius);
            }
        }

        @Override
        public void read(TProtocol prot, ThriftBoundingCircle struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Mirrors the writer: reads the 2-bit set first, then a center and a radius in that
            // order for each bit that is on.
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.center = new ThriftLatLngPair();
                struct.center.read(iprot);
                struct.setCenterIsSet(true);
            }
            if (incoming.get(1)) {
                struct.radius = iprot.readDouble();
                struct.setRadiusIsSet(true);
            }
        }
    }
}
