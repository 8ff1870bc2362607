/*
 * Holds an optional bounding box (two corner pairs, a wkbGeometry byte buffer, an area threshold
 * and a geo id) and reads or writes it through Apache Thrift protocols. The read and write methods
 * look up a scheme factory by the protocol's scheme class: the standard scheme uses tagged fields
 * that may come in any order, and the tuple scheme uses a five-bit presence mask followed by
 * values in a fixed order. Presence for the three object fields is simply a non-null reference,
 * while the two primitives each use a bit in __isset_bitfield. Java serialization goes through the
 * same write and read path using the compact protocol.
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
import java.util.Iterator;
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

public class ThriftBoundingBox implements Serializable, Cloneable, Comparable, TBase {
    /**
     * Struct descriptor that the standard scheme passes to writeStructBegin.
     */
    private static final TStruct STRUCT_DESC = new TStruct("ThriftBoundingBox");
    /**
     * Field ids 1 to 5 in these descriptors must match the ids in _Fields and the case labels in
     * the standard scheme's read switch, or data written by one side is skipped by the other.
     */
    private static final TField NORTH_EAST_FIELD_DESC = new TField("northEast", TType.STRUCT, (short) 1);
    private static final TField SOUTH_WEST_FIELD_DESC = new TField("southWest", TType.STRUCT, (short) 2);
    private static final TField WKB_GEOMETRY_FIELD_DESC = new TField("wkbGeometry", TType.STRING, (short) 3);
    private static final TField AREA_THRESHOLD_FIELD_DESC = new TField("areaThreshold", TType.DOUBLE, (short) 4);
    private static final TField GEO_ID_FIELD_DESC = new TField("geoId", TType.I64, (short) 5);
    /**
     * Keyed by scheme class and filled in the static block further down. Static initializers run
     * in textual order, so this map exists before that block adds its two entries.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<>();
    /**
     * Unmodifiable per-field requirement and type information, assigned once in the static block
     * and also registered globally with FieldMetaData.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * A null reference here means the field is unset; no separate bit is kept for it.
     */
    private ThriftLatLngPair northEast;
    private ThriftLatLngPair southWest;
    private ByteBuffer wkbGeometry;
    /**
     * Because presence is tracked by a bit, a stored 0.0 may be either a real value or the
     * default; isSetAreaThreshold tells the two apart.
     */
    private double areaThreshold;
    private long geoId;
    // bit 0: areaThreshold is set, bit 1: geoId is set
    private byte __isset_bitfield = (byte) 0;
    private _Fields[] optionalFields = new _Fields[]{_Fields.NORTH_EAST, _Fields.SOUTH_WEST, _Fields.WKB_GEOMETRY, _Fields.AREA_THRESHOLD, _Fields.GEO_ID};

    /**
     * Links each field's numeric Thrift id to its name for generic access through fieldForId,
     * isSet, getFieldValue and setFieldValue.
     */
    public enum _Fields implements TFieldIdEnum {
        NORTH_EAST((short) 1, "northEast"),
        SOUTH_WEST((short) 2, "southWest"),
        WKB_GEOMETRY((short) 3, "wkbGeometry"),
        AREA_THRESHOLD((short) 4, "areaThreshold"),
        GEO_ID((short) 5, "geoId");
        
        /**
         * Filled once by the static block below from every constant. findByName returns null for a
         * name not in this map.
         */
        private static final Map<String, _Fields> byName = new HashMap<>();
        private final String _fieldName;
        private final short _thriftId;

        static {
            Iterator<_Fields> it = EnumSet.allOf(_Fields.class).iterator();
            while (it.hasNext()) {
                _Fields field = it.next();
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for any id outside 1 to 5, so callers such as fieldForId must handle an
         * unknown field.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return NORTH_EAST;
                case 2:
                    return SOUTH_WEST;
                case 3:
                    return WKB_GEOMETRY;
                case 4:
                    return AREA_THRESHOLD;
                case 5:
                    return GEO_ID;
                default:
                    return null;
            }
        }

        /**
         * Same lookup as findByThriftId, but an unknown id throws IllegalArgumentException instead
         * of returning null.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields != null) {
                return fields;
            }
            throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        }

        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        private _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }
    }

    /**
     * Decodes tagged fields until the STOP marker. Unknown ids and fields whose wire type does not
     * match the expected type are skipped, not rejected.
     */
    private static class ThriftBoundingBoxStandardScheme extends StandardScheme<ThriftBoundingBox> {
        private ThriftBoundingBoxStandardScheme() {
        }

        @Override
        public void read(TProtocol iprot, ThriftBoundingBox struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                // The writer ends every struct with writeFieldStop, and that marker is the only
                // way out of this loop.
                if (schemeField.type == TType.STOP) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        // On a type mismatch the bytes are consumed by skip, so the stream stays
                        // aligned and this field keeps its previous value.
                        if (schemeField.type != TType.STRUCT) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        // A fresh object is built for each occurrence, so if the same id appears
                        // twice the later value replaces the earlier one.
                        struct.northEast = new ThriftLatLngPair();
                        struct.northEast.read(iprot);
                        // Presence already follows from the non-null reference. The setter only
                        // has an effect when passed false.
                        struct.setNorthEastIsSet(true);
                        break;
                    case 2:
                        if (schemeField.type != TType.STRUCT) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        struct.southWest = new ThriftLatLngPair();
                        struct.southWest.read(iprot);
                        struct.setSouthWestIsSet(true);
                        break;
                    case 3:
                        if (schemeField.type != TType.STRING) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        struct.wkbGeometry = iprot.readBinary();
                        struct.setWkbGeometryIsSet(true);
                        break;
                    case 4:
                        if (schemeField.type != TType.DOUBLE) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        // For primitives the bit must be set after the value is stored, otherwise
                        // write and equalsTo treat the field as absent.
                        struct.areaThreshold = iprot.readDouble();
                        struct.setAreaThresholdIsSet(true);
                        break;
                    case 5:
                        if (schemeField.type != TType.I64) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        struct.geoId = iprot.readI64();
                        struct.setGeoIdIsSet(true);
                        break;
                    default:
                        // Ids this struct does not know are skipped, so input that carries extra
                        // fields still decodes.
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // Nested pairs are validated only after the whole struct has been consumed.
            struct.validate();
        }

        @Override
        public void write(TProtocol oprot, ThriftBoundingBox struct) throws TException {
            // Validation runs before any bytes are emitted, so a failing nested pair leaves
            // nothing half-written from this struct.
            struct.validate();
            oprot.writeStructBegin(ThriftBoundingBox.STRUCT_DESC);
            // Unset fields are left out entirely, not written as null.
            if (struct.northEast != null && struct.isSetNorthEast()) {
                oprot.writeFieldBegin(ThriftBoundingBox.NORTH_EAST_FIELD_DESC);
                struct.northEast.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.southWest != null && struct.isSetSouthWest()) {
                oprot.writeFieldBegin(ThriftBoundingBox.SOUTH_WEST_FIELD_DESC);
                struct.southWest.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.wkbGeometry != null && struct.isSetWkbGeometry()) {
                oprot.writeFieldBegin(ThriftBoundingBox.WKB_GEOMETRY_FIELD_DESC);
                oprot.writeBinary(struct.wkbGeometry);
                oprot.writeFieldEnd();
            }
            // Primitive fields are written only when their presence bit is set, whatever value the
            // field holds.
            if (struct.isSetAreaThreshold()) {
                oprot.writeFieldBegin(ThriftBoundingBox.AREA_THRESHOLD_FIELD_DESC);
                oprot.writeDouble(struct.areaThreshold);
                oprot.writeFieldEnd();
            }
            if (struct.isSetGeoId()) {
                oprot.writeFieldBegin(ThriftBoundingBox.GEO_ID_FIELD_DESC);
                oprot.writeI64(struct.geoId);
                oprot.writeFieldEnd();
            }
            // Writes the terminator that ends the reader's field loop.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class ThriftBoundingBoxStandardSchemeFactory implements SchemeFactory {
        private ThriftBoundingBoxStandardSchemeFactory() {
        }

        @Override
        public ThriftBoundingBoxStandardScheme getScheme() {
            return new ThriftBoundingBoxStandardScheme();
        }
    }

    /**
     * Writes no field headers, so the reader can decode only if it expects the same five fields in
     * the same order. Bit n of the mask corresponds to the nth field in declaration order.
     */
    private static class ThriftBoundingBoxTupleScheme extends TupleScheme<ThriftBoundingBox> {
        private ThriftBoundingBoxTupleScheme() {
        }

        @Override
        public void write(TProtocol prot, ThriftBoundingBox struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Example: with only northEast and geoId set, bits 0 and 4 are set, and only those two
            // values follow the mask, in that order.
            BitSet optionals = new BitSet();
            if (struct.isSetNorthEast()) {
                optionals.set(0);
            }
            if (struct.isSetSouthWest()) {
                optionals.set(1);
            }
            if (struct.isSetWkbGeometry()) {
                optionals.set(2);
            }
            if (struct.isSetAreaThreshold()) {
                optionals.set(3);
            }
            if (struct.isSetGeoId()) {
                optionals.set(4);
            }
            // The width of 5 must equal the width passed to readBitSet in read.
            oprot.writeBitSet(optionals, 5);
            // Values follow in ascending bit order, and read consumes them in exactly this order.
            if (struct.isSetNorthEast()) {
                struct.northEast.write(oprot);
            }
            if (struct.isSetSouthWest()) {
                struct.southWest.write(oprot);
            }
            if (struct.isSetWkbGeometry()) {
                oprot.writeBinary(struct.wkbGeometry);
            }
            if (struct.isSetAreaThreshold()) {
                oprot.writeDouble(struct.areaThreshold);
            }
            if (struct.isSetGeoId()) {
                oprot.writeI64(struct.geoId);
            }
        }

        @Override
        public void read(TProtocol prot, ThriftBoundingBox struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads the presence mask first. Each set bit then triggers one value read, in the
            // same order the writer used.
            BitSet incoming = iprot.readBitSet(5);
            if (incoming.get(0)) {
                struct.northEast = new ThriftLatLngPair();
                struct.northEast.read(iprot);
                struct.setNorthEastIsSet(true);
            }
            if (incoming.get(1)) {
                struct.southWest = new ThriftLatLngPair();
                struct.southWest.read(iprot);
                struct.setSouthWestIsSet(true);
            }
            if (incoming.get(2)) {
                struct.wkbGeometry = iprot.readBinary();
                struct.setWkbGeometryIsSet(true);
            }
            if (incoming.get(3)) {
                struct.areaThreshold = iprot.readDouble();
                struct.setAreaThresholdIsSet(true);
            }
            if (incoming.get(4)) {
                struct.geoId = iprot.readI64();
                struct.setGeoIdIsSet(true);
            }
        }
    }

    private static class ThriftBoundingBoxTupleSchemeFactory implements SchemeFactory {
        private ThriftBoundingBoxTupleSchemeFactory() {
        }

        @Override
        public ThriftBoundingBoxTupleScheme getScheme() {
            return new ThriftBoundingBoxTupleScheme();
        }
    }

    // The members below are the rest of the TBase contract.

    public ThriftBoundingBox deepCopy() {
        // Copies the presence bits first so primitive presence carries over. Nested pairs are
        // copied with deepCopy and the buffer with copyBinary, so the copy shares no mutable
        // object with the original. The primitives are copied unconditionally, and the copied bits
        // decide whether they count.
        ThriftBoundingBox copy = new ThriftBoundingBox();
        copy.__isset_bitfield = this.__isset_bitfield;
        if (isSetNorthEast()) {
            copy.northEast = this.northEast.deepCopy();
        }
        if (isSetSouthWest()) {
            copy.southWest = this.southWest.deepCopy();
        }
        if (isSetWkbGeometry()) {
            copy.wkbGeometry = TBaseHelper.copyBinary(this.wkbGeometry);
        }
        copy.areaThreshold = this.areaThreshold;
        copy.geoId = this.geoId;
        return copy;
    }

    /**
     * Object fields become unset by nulling them. Primitives have their bit cleared and their
     * value reset to zero.
     */
    public void clear() {
        this.northEast = null;
        this.southWest = null;
        this.wkbGeometry = null;
        setAreaThresholdIsSet(false);
        this.areaThreshold = 0.0;
        setGeoIdIsSet(false);
        this.geoId = 0L;
    }

    /**
     * Returns null for an id this struct does not define.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public boolean isSet(TFieldIdEnum field) {
        // The cast throws ClassCastException for a field enum from another struct. Every constant
        // returns inside the switch, so the throw after it only gives the compiler a path that
        // ends without a return value.
        switch ((_Fields) field) {
            case NORTH_EAST:
                return isSetNorthEast();
            case SOUTH_WEST:
                return isSetSouthWest();
            case WKB_GEOMETRY:
                return isSetWkbGeometry();
            case AREA_THRESHOLD:
                return isSetAreaThreshold();
            case GEO_ID:
                return isSetGeoId();
        }
        throw new IllegalStateException();
    }

    /**
     * Primitives are returned boxed even when unset, so an unset areaThreshold yields its stored
     * value, 0.0 after clear, not null.
     */
    public Object getFieldValue(TFieldIdEnum field) {
        switch ((_Fields) field) {
            case NORTH_EAST:
                return this.northEast;
            case SOUTH_WEST:
                return this.southWest;
            case WKB_GEOMETRY:
                return this.wkbGeometry;
            case AREA_THRESHOLD:
                return Double.valueOf(this.areaThreshold);
            case GEO_ID:
                return Long.valueOf(this.geoId);
        }
        throw new IllegalStateException();
    }

    /**
     * Passing null for an object field unsets it. For a primitive, null clears the bit but leaves
     * the old number in place. A value of the wrong type throws ClassCastException.
     */
    public void setFieldValue(TFieldIdEnum field, Object value) {
        switch ((_Fields) field) {
            case NORTH_EAST:
                this.northEast = (ThriftLatLngPair) value;
                break;
            case SOUTH_WEST:
                this.southWest = (ThriftLatLngPair) value;
                break;
            case WKB_GEOMETRY:
                this.wkbGeometry = (ByteBuffer) value;
                break;
            case AREA_THRESHOLD:
                // Example: passing Double 2.5 stores 2.5 and sets bit 0, while passing null only
                // clears bit 0.
                if (value == null) {
                    setAreaThresholdIsSet(false);
                } else {
                    this.areaThreshold = (Double) value;
                    setAreaThresholdIsSet(true);
                }
                break;
            case GEO_ID:
                if (value == null) {
                    setGeoIdIsSet(false);
                } else {
                    this.geoId = (Long) value;
                    setGeoIdIsSet(true);
                }
                break;
        }
    }

    @Override
    public int compareTo(Object obj) {
        return compareFields((ThriftBoundingBox) obj);
    }

    static {
        schemes.put(StandardScheme.class, new ThriftBoundingBoxStandardSchemeFactory());
        schemes.put(TupleScheme.class, new ThriftBoundingBoxTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
        tmpMap.put(_Fields.NORTH_EAST, new FieldMetaData("northEast", TFieldRequirementType.OPTIONAL, new StructMetaData(TType.STRUCT, ThriftLatLngPair.class)));
        tmpMap.put(_Fields.SOUTH_WEST, new FieldMetaData("southWest", TFieldRequirementType.OPTIONAL, new StructMetaData(TType.STRUCT, ThriftLatLngPair.class)));
        // The second argument marks this string-typed field as binary, which matches the
        // ByteBuffer it holds.
        tmpMap.put(_Fields.WKB_GEOMETRY, new FieldMetaData("wkbGeometry", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING, true)));
        tmpMap.put(_Fields.AREA_THRESHOLD, new FieldMetaData("areaThreshold", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.DOUBLE)));
        tmpMap.put(_Fields.GEO_ID, new FieldMetaData("geoId", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I64)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers this struct's metadata under its class so generic Thrift code can look it up.
        FieldMetaData.addStructMetaDataMap(ThriftBoundingBox.class, metaDataMap);
    }

    public boolean isSetNorthEast() {
        return this.northEast != null;
    }

    /**
     * Only false does anything: it nulls the field. Passing true cannot mark a null field as
     * present.
     */
    public void setNorthEastIsSet(boolean value) {
        if (!value) {
            this.northEast = null;
        }
    }

    public boolean isSetSouthWest() {
        return this.southWest != null;
    }

    public void setSouthWestIsSet(boolean value) {
        if (!value) {
            this.southWest = null;
        }
    }

    public boolean isSetWkbGeometry() {
        return this.wkbGeometry != null;
    }

    public void setWkbGeometryIsSet(boolean value) {
        if (!value) {
            this.wkbGeometry = null;
        }
    }

    /**
     * Reads bit 0 of __isset_bitfield through the library helper.
     */
    public boolean isSetAreaThreshold() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    public void setAreaThresholdIsSet(boolean value) {
        // Returns a new byte with only bit 0 changed, and the result is stored back into the
        // field.
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public boolean isSetGeoId() {
        return EncodingUtils.testBit(this.__isset_bitfield, 1);
    }

    public void setGeoIdIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
    }

    @Override
    public boolean equals(Object that) {
        if (that == null || !(that instanceof ThriftBoundingBox)) {
            return false;
        }
        return equalsTo((ThriftBoundingBox) that);
    }

    /**
     * For each field in turn: if both sides lack it, comparison continues; if only one has it, the
     * result is false; if both have it, the values must match. Example: this has geoId 7 set and
     * that has no geoId, so the result is false at the geoId check.
     */
    public boolean equalsTo(ThriftBoundingBox that) {
        if (that == null) {
            return false;
        }
        boolean this_present_northEast = isSetNorthEast();
        boolean that_present_northEast = that.isSetNorthEast();
        if ((this_present_northEast || that_present_northEast) && !(this_present_northEast && that_present_northEast && this.northEast.deepEquals(that.northEast))) {
            return false;
        }
        boolean this_present_southWest = isSetSouthWest();
        boolean that_present_southWest = that.isSetSouthWest();
        if ((this_present_southWest || that_present_southWest) && !(this_present_southWest && that_present_southWest && this.southWest.deepEquals(that.southWest))) {
            return false;
        }
        boolean this_present_wkbGeometry = isSetWkbGeometry();
        boolean that_present_wkbGeometry = that.isSetWkbGeometry();
        // ByteBuffer.equals compares the remaining bytes of both buffers, not the whole backing
        // arrays.
        if ((this_present_wkbGeometry || that_present_wkbGeometry) && !(this_present_wkbGeometry && that_present_wkbGeometry && this.wkbGeometry.equals(that.wkbGeometry))) {
            return false;
        }
        boolean this_present_areaThreshold = isSetAreaThreshold();
        boolean that_present_areaThreshold = that.isSetAreaThreshold();
        // Doubles are compared with ==, so a NaN threshold never equals another NaN, while 0.0 and
        // -0.0 count as equal.
        if ((this_present_areaThreshold || that_present_areaThreshold) && !(this_present_areaThreshold && that_present_areaThreshold && this.areaThreshold == that.areaThreshold)) {
            return false;
        }
        boolean this_present_geoId = isSetGeoId();
        boolean that_present_geoId = that.isSetGeoId();
        if ((this_present_geoId || that_present_geoId) && !(this_present_geoId && that_present_geoId && this.geoId == that.geoId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Orders first by class name, then field by field in id order. For each field presence is
     * compared before value, and the first difference decides. Example: if this lacks northEast
     * and other has it, Boolean false compared with true gives -1, so this sorts first.
     */
    public int compareFields(ThriftBoundingBox other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison;
        lastComparison = Boolean.valueOf(isSetNorthEast()).compareTo(Boolean.valueOf(other.isSetNorthEast()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Values are compared only when both sides have the field, because the presence check
        // above has already returned if they differ.
        if (isSetNorthEast()) {
            lastComparison = TBaseHelper.compareTo(this.northEast, other.northEast);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSouthWest()).compareTo(Boolean.valueOf(other.isSetSouthWest()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSouthWest()) {
            lastComparison = TBaseHelper.compareTo(this.southWest, other.southWest);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetWkbGeometry()).compareTo(Boolean.valueOf(other.isSetWkbGeometry()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetWkbGeometry()) {
            lastComparison = TBaseHelper.compareTo(this.wkbGeometry, other.wkbGeometry);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAreaThreshold()).compareTo(Boolean.valueOf(other.isSetAreaThreshold()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAreaThreshold()) {
            // The double overload of the helper compares the thresholds numerically.
            lastComparison = TBaseHelper.compareTo(this.areaThreshold, other.areaThreshold);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetGeoId()).compareTo(Boolean.valueOf(other.isSetGeoId()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGeoId()) {
            lastComparison = TBaseHelper.compareTo(this.geoId, other.geoId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public void read(TProtocol iprot) throws TException {
        // The protocol reports its scheme class, which selects the standard or tuple factory. A
        // new scheme instance is obtained on each call.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        // Writes use the same scheme lookup as read, so encoding and decoding match for a given
        // protocol type.
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ThriftBoundingBox(");
        boolean first = true;
        if (isSetNorthEast()) {
            sb.append("northEast:");
            if (this.northEast == null) {
                sb.append("null");
            } else {
                sb.append(this.northEast);
            }
            first = false;
        }
        if (isSetSouthWest()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("southWest:");
            if (this.southWest == null) {
                sb.append("null");
            } else {
                sb.append(this.southWest);
            }
            first = false;
        }
        if (isSetWkbGeometry()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("wkbGeometry:");
            if (this.wkbGeometry == null) {
                sb.append("null");
            } else {
                // The buffer is rendered as bytes by the helper rather than through
                // ByteBuffer.toString.
                TBaseHelper.toString(this.wkbGeometry, sb);
            }
            first = false;
        }
        if (isSetAreaThreshold()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("areaThreshold:");
            sb.append(this.areaThreshold);
            first = false;
        }
        if (isSetGeoId()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("geoId:");
            sb.append(this.geoId);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * No field is required, so this level checks nothing itself and only delegates to the nested
     * pairs that are present.
     */
    public void validate() throws TException {
        if (this.northEast != null) {
            this.northEast.validate();
        }
        if (this.southWest != null) {
            this.southWest.validate();
        }
    }

    /**
     * Java serialization stores the compact-protocol encoding of this struct instead of the
     * default field-by-field form. A TException is rethrown as IOException carrying only its
     * message.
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
            // Presence bits are cleared before decoding, so only primitives found in the stream
            // count as set afterwards.
            this.__isset_bitfield = (byte) 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }
}
