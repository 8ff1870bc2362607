/*
 * Holds an optional venue id (raw bytes), an optional center point (ThriftLatLngPair) and an
 * optional radius as a Thrift struct, and moves it through either a field-tagged standard encoding
 * or a compact tuple encoding. read and write look up a scheme factory in the static map by the
 * protocol's scheme class and hand this object to that scheme's readStruct or writeStruct. venueId
 * and center count as present when non-null, while radius, a primitive, has its presence kept in a
 * bit of __isset_bitfield. Java serialization reuses the same path through a compact protocol
 * wrapped around the object stream.
 */
package com.ixtaren.common.types.gen;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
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
import org.apache.thrift.protocol.TCompactProtocol;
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
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Equality, ordering, copying, printing and both encodings all treat each field as present or
 * absent first and compare or emit the value only when it is present.
 */
public class ThriftSuperVenueBound implements Serializable, Cloneable, Comparable, TBase {

    /**
     * Names and ids written by the standard scheme; ids 1 to 3 must match findByThriftId and the
     * case labels in readStruct.
     */
    private static final TStruct STRUCT_DESC = new TStruct("ThriftSuperVenueBound");
    private static final TField VENUE_ID_FIELD_DESC = new TField("venueId", TType.STRING, (short) 1);
    private static final TField CENTER_FIELD_DESC = new TField("center", TType.STRUCT, (short) 2);
    private static final TField RADIUS_FIELD_DESC = new TField("radius", TType.DOUBLE, (short) 3);
    /**
     * Keyed by scheme class. read and write pick the entry whose key matches what the
     * protocol's x() returns. Only the two keys registered below have an entry.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    static {
        // Two factories in all, so a protocol reporting any other scheme class finds no entry and
        // read or write fails on the null lookup.
        schemes.put(StandardScheme.class, new ThriftSuperVenueBoundStandardSchemeFactory());
        schemes.put(TupleScheme.class, new ThriftSuperVenueBoundTupleSchemeFactory());
    }

    private ByteBuffer venueId; // optional
    private ThriftLatLngPair center; // optional
    /**
     * Zero is a valid radius, so its presence cannot come from its value and lives in bit
     * __RADIUS_ISSET_ID of __isset_bitfield instead.
     */
    private double radius; // optional

    /**
     * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
     */
    public enum _Fields implements TFieldIdEnum {
        VENUE_ID((short) 1, "venueId"),
        CENTER((short) 2, "center"),
        RADIUS((short) 3, "radius");

        /**
         * Filled once at class load from each constant's field name, so findByName matches the
         * wire names exactly and returns null for anything else, including a different case.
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
            // Ids are the wire ids, not ordinals; for example 3 gives RADIUS and 4 gives null,
            // which readStruct treats as an unknown field to skip.
            switch (fieldId) {
                case 1: // VENUE_ID
                    return VENUE_ID;
                case 2: // CENTER
                    return CENTER;
                case 3: // RADIUS
                    return RADIUS;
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

    // isset id assignments
    private static final int __RADIUS_ISSET_ID = 0;
    /**
     * Only bit 0 is used, for radius; the reference fields need no bit because null already means
     * absent.
     */
    private byte __isset_bitfield = 0;
    private _Fields optionals[] = {_Fields.VENUE_ID, _Fields.CENTER, _Fields.RADIUS};
    /**
     * Read-only map from each field to its requirement and type, all three OPTIONAL; the static
     * block below registers it under this class at load time.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap = Collections.unmodifiableMap(new EnumMap<_Fields, FieldMetaData>(_Fields.class) {{
        put(_Fields.VENUE_ID, new FieldMetaData("venueId", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING, "ObjectId")));
        put(_Fields.CENTER, new FieldMetaData("center", TFieldRequirementType.OPTIONAL,
                new StructMetaData(TType.STRUCT, ThriftLatLngPair.class)));
        put(_Fields.RADIUS, new FieldMetaData("radius", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.DOUBLE)));
    }});

    static {
        FieldMetaData.addStructMetaDataMap(ThriftSuperVenueBound.class, metaDataMap);
    }

    /** Returns true if field venueId is set (has been assigned a value) and false otherwise */
    public boolean isSetVenueId() {
        return this.venueId != null;
    }

    /**
     * Passing true leaves venueId as it is, because presence is just non-null; only false changes
     * anything, by dropping the value.
     */
    public void setVenueIdIsSet(boolean value) {
        if (!value) {
            this.venueId = null;
        }
    }

    /** Returns true if field center is set (has been assigned a value) and false otherwise */
    public boolean isSetCenter() {
        return this.center != null;
    }

    public void setCenterIsSet(boolean value) {
        if (!value) {
            this.center = null;
        }
    }

    /** Returns true if field radius is set (has been assigned a value) and false otherwise */
    public boolean isSetRadius() {
        return EncodingUtils.testBit(this.__isset_bitfield, __RADIUS_ISSET_ID);
    }

    /**
     * Changes only the flag, not radius itself, so a cleared radius keeps its old number and a set
     * flag exposes whatever number is stored.
     */
    public void setRadiusIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __RADIUS_ISSET_ID, value);
    }

    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof ThriftSuperVenueBound)
            return this.isEqualTo((ThriftSuperVenueBound) that);
        return false;
    }

    /**
     * Each field is checked the same way: absent on both sides passes, present on only one side
     * fails, present on both compares values. venueId uses ByteBuffer.equals, which compares the
     * remaining bytes from each buffer's position.
     */
    public boolean isEqualTo(ThriftSuperVenueBound that) {
        if (that == null)
            return false;

        boolean this_present_venueId = true && this.isSetVenueId();
        boolean that_present_venueId = true && that.isSetVenueId();
        if (this_present_venueId || that_present_venueId) {
            if (!(this_present_venueId && that_present_venueId))
                return false;
            if (!this.venueId.equals(that.venueId))
                return false;
        }

        boolean this_present_center = true && this.isSetCenter();
        boolean that_present_center = true && that.isSetCenter();
        if (this_present_center || that_present_center) {
            if (!(this_present_center && that_present_center))
                return false;
            if (!this.center.deepEquals(that.center))
                return false;
        }

        boolean this_present_radius = true && this.isSetRadius();
        boolean that_present_radius = true && that.isSetRadius();
        if (this_present_radius || that_present_radius) {
            if (!(this_present_radius && that_present_radius))
                return false;
            // Compared with !=, so 0.0 and -0.0 count as equal and a NaN radius never matches, not
            // even itself.
            if (this.radius != that.radius)
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Every instance hashes to 0, which stays consistent with equals for any pair of objects
        // at the cost of spreading nothing in hash tables.
        return 0;
    }

    /**
     * Anything that is not a ThriftSuperVenueBound throws ClassCastException here, and null throws
     * NullPointerException in compareToTyped.
     */
    // The members below are the rest of the TBase contract.

    public ThriftSuperVenueBound deepCopy() {
        ThriftSuperVenueBound copy = new ThriftSuperVenueBound();
        // Copying the bit field carries the radius flag across; venueId and center get fresh
        // copies only when present, so the copy shares no buffer or center with this object.
        copy.__isset_bitfield = this.__isset_bitfield;
        if (isSetVenueId()) {
            copy.venueId = TBaseHelper.copyBinary(this.venueId);
        }
        if (isSetCenter()) {
            copy.center = this.center.deepCopy();
        }
        // Copied even when unset, so a stale number survives alongside a cleared flag, the same as
        // in the source.
        copy.radius = this.radius;
        return copy;
    }

    public void clear() {
        this.venueId = null;
        this.center = null;
        // Flag and value are both reset so that a later setRadiusIsSet(true) exposes 0.0 rather
        // than an old radius.
        setRadiusIsSet(false);
        this.radius = 0.0;
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public boolean isSet(TFieldIdEnum field) {
        // Casts to _Fields, so a TFieldIdEnum of another struct throws ClassCastException; a null
        // field throws NullPointerException from the switch.
        switch ((_Fields) field) {
            case VENUE_ID:
                return isSetVenueId();
            case CENTER:
                return isSetCenter();
            case RADIUS:
                return isSetRadius();
        }
        throw new IllegalStateException();
    }

    public Object getFieldValue(TFieldIdEnum field) {
        switch ((_Fields) field) {
            case VENUE_ID:
                return this.venueId;
            case CENTER:
                return this.center;
            case RADIUS:
                // Boxed regardless of the flag, so an unset radius still returns its stored number
                // (0.0 after clear).
                return Double.valueOf(this.radius);
        }
        throw new IllegalStateException();
    }

    public void setFieldValue(TFieldIdEnum field, Object value) {
        switch ((_Fields) field) {
            case VENUE_ID:
                this.venueId = (ByteBuffer) value;
                break;
            case CENTER:
                this.center = (ThriftLatLngPair) value;
                break;
            case RADIUS:
                // Null only clears the flag and keeps the stored number; a non-Double value throws
                // ClassCastException on the unboxing cast.
                if (value == null) {
                    setRadiusIsSet(false);
                } else {
                    this.radius = (Double) value;
                    setRadiusIsSet(true);
                }
                break;
        }
    }

    @Override
    public int compareTo(Object other) {
        return compareToTyped((ThriftSuperVenueBound) other);
    }

    public int compareToTyped(ThriftSuperVenueBound other) {
        int lastComparison = 0;

        // Both sides are cast to this class in compareTo, so this branch only matters for
        // subclasses, which are then ordered by class name.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        // Boolean ordering puts false before true, so an object without a venue id sorts before
        // one with it; values are compared only when both have it.
        lastComparison = Boolean.valueOf(isSetVenueId()).compareTo(other.isSetVenueId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetVenueId()) {
            lastComparison = TBaseHelper.compareTo(this.venueId, other.venueId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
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

    public void read(TProtocol iprot) throws TException {
        // The scheme factory builds a new scheme object on every call, so no parsing state is
        // shared between reads.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ThriftSuperVenueBound(");
        boolean first = true;

        if (isSetVenueId()) {
            sb.append("venueId:");
            if (this.venueId == null) {
                sb.append("null");
            } else {
                sb.append(this.venueId);
            }
            first = false;
        }
        if (isSetCenter()) {
            if (!first) sb.append(", ");
            sb.append("center:");
            if (this.center == null) {
                sb.append("null");
            } else {
                sb.append(this.center);
            }
            first = false;
        }
        if (isSetRadius()) {
            if (!first) sb.append(", ");
            sb.append("radius:");
            sb.append(this.radius);
        }
        sb.append(")");
        return sb.toString();
    }

    public void validateFields() throws TException {
        // Only center gets a nested check; venueId and radius have no rule here, so a struct with
        // no fields at all still passes.
        if (center != null) {
            center.validate();
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // Java serialization writes the compact Thrift encoding straight into the object
            // stream; a TException becomes an IOException carrying only its message.
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    /**
     * Deserialization bypasses the constructor, so the radius flag is zeroed by hand before read
     * fills the fields found in the stream.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Reset the isset flags before reading.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    private static class ThriftSuperVenueBoundStandardSchemeFactory implements SchemeFactory {
        public ThriftSuperVenueBoundStandardScheme getScheme() {
            return new ThriftSuperVenueBoundStandardScheme();
        }
    }

    private static class ThriftSuperVenueBoundStandardScheme extends StandardScheme {

        @Override
        public void read(TProtocol iprot, TBase struct) throws TException {
            readStruct(iprot, (ThriftSuperVenueBound) struct);
        }

        @Override
        public void write(TProtocol oprot, TBase struct) throws TException {
            writeStruct(oprot, (ThriftSuperVenueBound) struct);
        }

        public void readStruct(TProtocol iprot, ThriftSuperVenueBound struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                // Loops field by field until the STOP marker; fields may arrive in any order, and
                // fields missing from the stream keep whatever values the struct already held.
                TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) {
                    break;
                }
                switch (schemeField.id) {
                    case 1: // VENUE_ID
                        // A known id with an unexpected wire type is skipped, not treated as an
                        // error, so a changed field type reads as absent.
                        if (schemeField.type == TType.STRING) {
                            struct.venueId = iprot.readBinary();
                            struct.setVenueIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2: // CENTER
                        if (schemeField.type == TType.STRUCT) {
                            // A fresh center is made for every occurrence, so a repeated id 2
                            // replaces the earlier center instead of merging into it.
                            struct.center = new ThriftLatLngPair();
                            struct.center.read(iprot);
                            struct.setCenterIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3: // RADIUS
                        if (schemeField.type == TType.DOUBLE) {
                            struct.radius = iprot.readDouble();
                            struct.setRadiusIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    // Unknown ids are skipped whole, nested data included, which lets a newer
                    // writer's extra fields pass through this reader.
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // Runs after the whole struct is read, so a bad center only fails once the input has
            // been fully consumed.
            struct.validateFields();
        }

        public void writeStruct(TProtocol oprot, ThriftSuperVenueBound struct) throws TException {
            // Validation comes before anything is written, so a bad center throws without leaving
            // a partly written struct on the wire.
            struct.validateFields();
            oprot.writeStructBegin(STRUCT_DESC);
            // Absent fields produce no bytes at all; the reader then sees no tag for them and
            // leaves them as they were.
            if (struct.venueId != null && struct.isSetVenueId()) {
                oprot.writeFieldBegin(VENUE_ID_FIELD_DESC);
                oprot.writeBinary(struct.venueId);
                oprot.writeFieldEnd();
            }
            if (struct.center != null && struct.isSetCenter()) {
                oprot.writeFieldBegin(CENTER_FIELD_DESC);
                struct.center.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.isSetRadius()) {
                oprot.writeFieldBegin(RADIUS_FIELD_DESC);
                oprot.writeDouble(struct.radius);
                oprot.writeFieldEnd();
            }
            // The STOP marker is what ends the readStruct loop; without it the reader would run on
            // into whatever follows.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    private static class ThriftSuperVenueBoundTupleSchemeFactory implements SchemeFactory {
        public ThriftSuperVenueBoundTupleScheme getScheme() {
            return new ThriftSuperVenueBoundTupleScheme();
        }
    }

    private static class ThriftSuperVenueBoundTupleScheme extends TupleScheme {

        @Override
        public void read(TProtocol prot, TBase struct) throws TException {
            readStruct(prot, (ThriftSuperVenueBound) struct);
        }

        @Override
        public void write(TProtocol prot, TBase struct) throws TException {
            writeStruct(prot, (ThriftSuperVenueBound) struct);
        }

        public void readStruct(TProtocol prot, ThriftSuperVenueBound struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Both sides must agree on three bits in field order: bit 0 venueId, bit 1 center, bit
            // 2 radius. For example, venueId and radius set gives bits 0 and 2, and the values
            // then follow in that same order with no field tags.
            java.util.BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                struct.venueId = iprot.readBinary();
                struct.setVenueIdIsSet(true);
            }
            if (incoming.get(1)) {
                // Center is written and read through its own read and write, so it follows
                // whichever encoding the tuple protocol applies to nested structs.
                struct.center = new ThriftLatLngPair();
                struct.center.read(iprot);
                struct.setCenterIsSet(true);
            }
            if (incoming.get(2)) {
                struct.radius = iprot.readDouble();
                struct.setRadiusIsSet(true);
            }
        }

        public void writeStruct(TProtocol prot, ThriftSuperVenueBound struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            //Here we write a bitfield which denotes which fields we write.
            BitSet optionals = new BitSet();
            if (struct.isSetVenueId()) {
                optionals.set(0);
            }
            if (struct.isSetCenter()) {
                optionals.set(1);
            }
            if (struct.isSetRadius()) {
                optionals.set(2);
            }
            // The width of 3 must match readBitSet(3) in readStruct, or the value bytes after the
            // bit set would be misread.
            oprot.writeBitSet(optionals, 3);
            // The values must follow the same order as their bits, because the tuple encoding has
            // no per-field tags to tell them apart.
            if (struct.isSetVenueId()) {
                oprot.writeBinary(struct.venueId);
            }
            if (struct.isSetCenter()) {
                struct.center.write(oprot);
            }
            if (struct.isSetRadius()) {
                oprot.writeDouble(struct.radius);
            }
        }

    }

}
