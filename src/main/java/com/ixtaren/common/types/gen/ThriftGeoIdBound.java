/*
 * Holds one optional 64-bit id and moves it through Thrift protocols. A primitive long cannot be
 * absent, so presence is kept in a one-bit flag; equals, hashCode, compareTo, toString and both
 * wire schemes all consult that flag, and an id whose flag is cleared counts as absent even if a
 * value remains in the field. read and write choose a scheme from the protocol's scheme class: the
 * standard scheme writes a tagged field ended by a STOP marker, while the tuple scheme writes a
 * presence bitset followed by the bare value.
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
 * Thrift struct for a bound given by the id of a geographic area (as the geoId fields of ThriftBoundingBox and ThriftS2CoverBound), optional. One of the bound kinds of ThriftGeoBounds.
 */
public class ThriftGeoIdBound implements java.io.Serializable, Cloneable, Comparable<ThriftGeoIdBound>, TBase<ThriftGeoIdBound, ThriftGeoIdBound._Fields> {
    /**
     * Field id 1 with type I64 must match what the reading side expects, because the standard
     * reader accepts the field only when both its id and its type match.
     */
    private static final TStruct STRUCT_DESC = new TStruct("ThriftGeoIdBound");
    private static final TField GEO_ID_FIELD_DESC = new TField("geoId", TType.I64, (short) 1);

    /**
     * Maps each scheme class to the factory that read and write look up through the protocol's
     * getScheme(); only the standard and tuple schemes are registered, once at class
     * initialisation, and the map is only read afterwards.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        schemes.put(StandardScheme.class, new ThriftGeoIdBoundStandardSchemeFactory());
        schemes.put(TupleScheme.class, new ThriftGeoIdBoundTupleSchemeFactory());
    }

    /**
     * Meaningful only while bit 0 of __isset_bitfield is set; it starts at 0, and it keeps its
     * last value when the flag is cleared through setFieldValue or setGeoIdIsSet.
     */
    private long geoId;

    public enum _Fields implements TFieldIdEnum {
        GEO_ID((short) 1, "geoId");

        /**
         * Filled from every constant when the enum initialises, so findByName returns null for any
         * name other than "geoId".
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Any id other than 1 gives null rather than an exception.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return GEO_ID;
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
     * Bit index of geoId's presence flag inside __isset_bitfield; a set id makes the byte 1, and
     * an unset id leaves it 0.
     */
    private static final int __GEOID_ISSET_ID = 0;
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.GEO_ID, new FieldMetaData("geoId", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I64)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(ThriftGeoIdBound.class, metaDataMap);
    }

    public ThriftGeoIdBound() {
    }

    /**
     * Copies the presence flag together with the value, so a copy of an unset struct stays unset;
     * the only field is primitive, so the copy shares no state with the original.
     */
    public ThriftGeoIdBound(ThriftGeoIdBound other) {
        __isset_bitfield = other.__isset_bitfield;
        this.geoId = other.geoId;
    }

    public ThriftGeoIdBound deepCopy() {
        return new ThriftGeoIdBound(this);
    }

    /**
     * Both steps matter: clearing only the flag would leave the old id in the field, and zeroing
     * only the value would keep reporting an id of 0 as present.
     */
    @Override
    public void clear() {
        setGeoIdIsSet(false);
        this.geoId = 0L;
    }

    public long getGeoId() {
        return this.geoId;
    }

    /**
     * Stores the value, marks it present and returns this, so calls can chain, e.g. new
     * ThriftGeoIdBound().setGeoId(7).
     */
    public ThriftGeoIdBound setGeoId(long geoId) {
        this.geoId = geoId;
        setGeoIdIsSet(true);
        return this;
    }

    public boolean isSetGeoId() {
        return EncodingUtils.testBit(__isset_bitfield, __GEOID_ISSET_ID);
    }

    public void setGeoIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __GEOID_ISSET_ID, value);
    }

    /**
     * A null value only clears the presence flag; a non-null value must be a Long, since the cast
     * rejects other boxed types such as Integer with a ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case GEO_ID:
                if (value == null) {
                    setGeoIdIsSet(false);
                } else {
                    setGeoId((Long) value);
                }
                break;
        }
    }

    /**
     * Returns the boxed field even when the id is unset, so callers must call isSet first to tell
     * a stored 0 or stale value from an absent id.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case GEO_ID:
                return Long.valueOf(getGeoId());
        }
        throw new IllegalStateException();
    }

    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case GEO_ID:
                return isSetGeoId();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
        if (that instanceof ThriftGeoIdBound) {
            return deepEquals((ThriftGeoIdBound) that);
        }
        return false;
    }

    /**
     * Two structs are equal when both lack the id, whatever values their fields hold, or when both
     * have it with the same value; an id present on only one side makes them unequal.
     */
    public boolean deepEquals(ThriftGeoIdBound that) {
        if (that == null) {
            return false;
        }
        boolean this_present_geoId = this.isSetGeoId();
        boolean that_present_geoId = that.isSetGeoId();
        if (this_present_geoId || that_present_geoId) {
            if (!(this_present_geoId && that_present_geoId) || this.geoId != that.geoId) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts at 1 and mixes in the id only when it is present; an unset struct hashes to 1, and
     * geoId 5 gives 31 * 1 + 5 = 36, because Long.hashCode of a small non-negative value is the
     * value itself.
     */
    @Override
    public int hashCode() {
        int result = 1;
        if (isSetGeoId()) {
            result = 31 * result + Long.valueOf(geoId).hashCode();
        }
        return result;
    }

    /**
     * For differing classes the class names decide; otherwise an unset id sorts before a set one
     * (false before true), and two set ids compare numerically.
     */
    @Override
    public int compareTo(ThriftGeoIdBound other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison;
        lastComparison = Boolean.valueOf(isSetGeoId()).compareTo(other.isSetGeoId());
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
     * Prints only a present id, giving e.g. "ThriftGeoIdBound(geoId:42)", or "ThriftGeoIdBound()"
     * when the id is unset.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ThriftGeoIdBound(");
        boolean first = true;
        if (isSetGeoId()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("geoId:").append(this.geoId);
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Empty because the only field is optional, so read and write never reject a struct for a
     * missing id.
     */
    public void validate() throws TException {
    }

    private static class ThriftGeoIdBoundStandardSchemeFactory implements SchemeFactory {
        public ThriftGeoIdBoundStandardScheme getScheme() {
            return new ThriftGeoIdBoundStandardScheme();
        }
    }

    private static class ThriftGeoIdBoundStandardScheme extends StandardScheme<ThriftGeoIdBound> {

        /**
         * Reads fields until the STOP marker; field 1 is taken only when its type is I64, while a
         * mistyped field 1 or any unknown id is skipped, leaving geoId unset rather than failing
         * the read.
         */
        public void read(TProtocol iprot, ThriftGeoIdBound struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == TType.I64) {
                            struct.geoId = iprot.readI64();
                            struct.setGeoIdIsSet(true);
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
         * An unset id is left out entirely rather than written as 0, so the reader sees it as
         * absent; the STOP marker then closes the struct.
         */
        public void write(TProtocol oprot, ThriftGeoIdBound struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.isSetGeoId()) {
                oprot.writeFieldBegin(GEO_ID_FIELD_DESC);
                oprot.writeI64(struct.geoId);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class ThriftGeoIdBoundTupleSchemeFactory implements SchemeFactory {
        public ThriftGeoIdBoundTupleScheme getScheme() {
            return new ThriftGeoIdBoundTupleScheme();
        }
    }

    private static class ThriftGeoIdBoundTupleScheme extends TupleScheme<ThriftGeoIdBound> {

        @Override
        public void write(TProtocol prot, ThriftGeoIdBound struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetGeoId()) {
                optionals.set(0);
            }
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetGeoId()) {
                oprot.writeI64(struct.geoId);
            }
        }

        @Override
        public void read(TProtocol prot, ThriftGeoIdBound struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                struct.geoId = iprot.readI64();
                struct.setGeoIdIsSet(true);
            }
        }
    }
}
