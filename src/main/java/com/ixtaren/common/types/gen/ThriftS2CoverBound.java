/*
 * Holds an optional centroid pair, an optional list of 64-bit cell ids and an optional 64-bit
 * geoId, and serializes them through Thrift. Like its sibling structs, it dispatches read and
 * write to a standard or tuple scheme chosen by the protocol's scheme class. The two object fields
 * count as set when non-null, while geoId, being a primitive, keeps its presence in bit 0 of
 * issetBitfield, so its value and that flag must be changed together. The standard scheme writes
 * tagged fields ending in a stop marker, and the tuple scheme writes a three-bit presence mask
 * followed by the present values in field-id order. Equality and ordering look at presence before
 * values, field by field in id order.
 */
package com.ixtaren.common.types.gen;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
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

public class ThriftS2CoverBound implements Serializable, Cloneable, Comparable, TBase {
    private static final TStruct STRUCT_DESC = new TStruct("ThriftS2CoverBound");

    /**
     * Ids 1 to 3 are the wire tags. They must agree with findByThriftId and the case labels in the
     * standard reader, and the declared types here are the ones that reader accepts.
     */
    private static final TField CENTROID_FIELD_DESC = new TField("centroid", TType.STRUCT, (short)1);
    private static final TField S2_CELL_IDS_FIELD_DESC = new TField("s2CellIds", TType.LIST, (short)2);
    private static final TField GEO_ID_FIELD_DESC = new TField("geoId", TType.I64, (short)3);

    /**
     * Keyed by the class a protocol returns from getScheme. A protocol reporting any other scheme
     * class gets null, and read or write then fail with a NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEME_FACTORIES = new HashMap();
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * Null means unset for centroid and s2CellIds; only geoId needs the separate flag.
     */
    private ThriftLatLngPair centroid;
    private List<Long> s2CellIds;
    /**
     * Holds 0 when unset, but only the flag decides presence, so a set geoId of 0 is distinct from
     * an unset one.
     */
    private long geoId;
    // Bit 0 records whether geoId has been set.
    private byte issetBitfield;
    // Fields that are optional in this struct.
    private _Fields[] fieldOrder;

    public ThriftS2CoverBound() {
        // A new struct starts with geoId unset and both object fields null.
        this.issetBitfield = (byte)0;
        this.fieldOrder = (new _Fields[]{_Fields.CENTROID, _Fields.S2_CELL_IDS, _Fields.GEO_ID});
    }

    // The members below are the rest of the TBase contract.

    public ThriftS2CoverBound deepCopy() {
        // The bitfield is copied so the geoId flag carries over. The centroid goes through its own
        // deepCopy, and the cell ids go into a new ArrayList, so later changes to either list do
        // not reach the other; the Long elements are immutable, so sharing them is harmless.
        ThriftS2CoverBound copy = new ThriftS2CoverBound();
        copy.issetBitfield = this.issetBitfield;
        if (isSetCentroid()) {
            copy.centroid = this.centroid.deepCopy();
        }
        if (isSetS2CellIds()) {
            copy.s2CellIds = new java.util.ArrayList<Long>(this.s2CellIds);
        }
        copy.geoId = this.geoId;
        return copy;
    }

    /**
     * Resets the geoId number as well as its flag, so a cleared struct has the same field values
     * as a new one.
     */
    public void clear() {
        this.centroid = null;
        this.s2CellIds = null;
        setGeoIdIsSet(false);
        this.geoId = 0L;
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public boolean isSet(TFieldIdEnum field) {
        switch ((_Fields) field) {
            case CENTROID:
                return isSetCentroid();
            case S2_CELL_IDS:
                return isSetS2CellIds();
            case GEO_ID:
                return isSetGeoId();
        }
        throw new IllegalStateException();
    }

    public Object getFieldValue(TFieldIdEnum field) {
        switch ((_Fields) field) {
            case CENTROID:
                return this.centroid;
            case S2_CELL_IDS:
                return this.s2CellIds;
            case GEO_ID:
                // The long is boxed even when unset, so this returns 0 rather than null for an
                // unset geoId; isSet is the way to tell the two apart.
                return Long.valueOf(this.geoId);
        }
        throw new IllegalStateException();
    }

    @SuppressWarnings("unchecked")
    public void setFieldValue(TFieldIdEnum field, Object value) {
        switch ((_Fields) field) {
            case CENTROID:
                this.centroid = (ThriftLatLngPair) value;
                break;
            case S2_CELL_IDS:
                // The list is stored as given, not copied, so the caller and this struct share it.
                // A null value unsets the field.
                this.s2CellIds = (List<Long>) value;
                break;
            case GEO_ID:
                // A null value only clears the flag and leaves the stored number in place. A
                // non-null Long is unboxed and flagged as set.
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
    public int compareTo(Object other) {
        return this.compareToTyped((ThriftS2CoverBound)other);
    }

    public boolean isSetCentroid() {
        return this.centroid != null;
    }

    public void setCentroidIsSet(boolean value) {
        if(!value) {
            this.centroid = null;
        }

    }

    public boolean isSetS2CellIds() {
        return this.s2CellIds != null;
    }

    public void setS2CellIdsIsSet(boolean value) {
        if(!value) {
            this.s2CellIds = null;
        }

    }

    public boolean isSetGeoId() {
        // EncodingUtils reads bit 0 of the byte. For example, issetBitfield 1 means geoId is set,
        // and 0 means it is unset.
        return EncodingUtils.testBit(this.issetBitfield, 0);
    }

    public void setGeoIdIsSet(boolean value) {
        // Changes only the flag, never geoId itself.
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 0, value);
    }

    @Override
    public boolean equals(Object that) {
        return that == null?false:(that instanceof ThriftS2CoverBound?this.deepEquals((ThriftS2CoverBound)that):false);
    }

    /**
     * Each field must agree on presence, and then on value when both sides are present. s2CellIds
     * use List.equals, so order and duplicates matter: [1, 2] and [2, 1] differ. geoId values are
     * compared only when both are set, so two unset geoIds with different stored numbers still
     * count as equal.
     */
    public boolean deepEquals(ThriftS2CoverBound that) {
        if(that == null) {
            return false;
        } else {
            boolean this_present_centroid = this.isSetCentroid();
            boolean that_present_centroid = that.isSetCentroid();
            if(this_present_centroid || that_present_centroid) {
                if(!this_present_centroid || !that_present_centroid) {
                    return false;
                }

                if(!this.centroid.deepEquals(that.centroid)) {
                    return false;
                }
            }

            boolean this_present_s2CellIds = this.isSetS2CellIds();
            boolean that_present_s2CellIds = that.isSetS2CellIds();
            if(this_present_s2CellIds || that_present_s2CellIds) {
                if(!this_present_s2CellIds || !that_present_s2CellIds) {
                    return false;
                }

                if(!this.s2CellIds.equals(that.s2CellIds)) {
                    return false;
                }
            }

            boolean this_present_geoId = this.isSetGeoId();
            boolean that_present_geoId = that.isSetGeoId();
            if(this_present_geoId || that_present_geoId) {
                if(!this_present_geoId || !that_present_geoId) {
                    return false;
                }

                if(this.geoId != that.geoId) {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public int compareToTyped(ThriftS2CoverBound other) {
        // Instances of different classes are ordered by class name before any field is compared.
        if(!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            // For each field in id order, an unset value sorts before a set one, because false
            // orders before true. Values are compared only when both are set.
            lastComparison = Boolean.valueOf(this.isSetCentroid()).compareTo(Boolean.valueOf(other.isSetCentroid()));
            if(lastComparison != 0) {
                return lastComparison;
            } else {
                if(this.isSetCentroid()) {
                    lastComparison = TBaseHelper.compareTo(this.centroid, other.centroid);
                    if(lastComparison != 0) {
                        return lastComparison;
                    }
                }

                // Reached only when the centroids tie, so the list decides the order only after
                // centroid presence and value are equal.
                lastComparison = Boolean.valueOf(this.isSetS2CellIds()).compareTo(Boolean.valueOf(other.isSetS2CellIds()));
                if(lastComparison != 0) {
                    return lastComparison;
                } else {
                    if(this.isSetS2CellIds()) {
                        lastComparison = TBaseHelper.compareTo(this.s2CellIds, other.s2CellIds);
                        if(lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    lastComparison = Boolean.valueOf(this.isSetGeoId()).compareTo(Boolean.valueOf(other.isSetGeoId()));
                    if(lastComparison != 0) {
                        return lastComparison;
                    } else {
                        if(this.isSetGeoId()) {
                            // Compares the numeric long values, so a geoId of 5 sorts before 12.
                            lastComparison = TBaseHelper.compareTo(this.geoId, other.geoId);
                            if(lastComparison != 0) {
                                return lastComparison;
                            }
                        }

                        return 0;
                    }
                }
            }
        }
    }

    public void read(TProtocol iprot) throws TException {
        // The tuple scheme casts the protocol to TTupleProtocol, so any protocol that reports
        // TupleScheme must be one.
        SCHEME_FACTORIES.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        SCHEME_FACTORIES.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Shows only set fields in id order, separated by a comma and a space. For example, a
        // struct with only geoId 7 set prints ThriftS2CoverBound(geoId:7).
        StringBuilder sb = new StringBuilder("ThriftS2CoverBound(");
        boolean first = true;
        if(this.isSetCentroid()) {
            sb.append("centroid:");
            if(this.centroid == null) {
                sb.append("null");
            } else {
                sb.append(this.centroid);
            }

            first = false;
        }

        if(this.isSetS2CellIds()) {
            if(!first) {
                sb.append(", ");
            }

            sb.append("s2CellIds:");
            if(this.s2CellIds == null) {
                sb.append("null");
            } else {
                sb.append(this.s2CellIds);
            }

            first = false;
        }

        if(this.isSetGeoId()) {
            if(!first) {
                sb.append(", ");
            }

            sb.append("geoId:");
            sb.append(this.geoId);
        }

        sb.append(")");
        return sb.toString();
    }

    /**
     * Only a present centroid is checked, through its own validate; the list and geoId are not
     * examined here.
     */
    public void validate() throws TException {
        if(this.centroid != null) {
            this.centroid.validate();
        }

    }

    /**
     * Java serialization stores the compact-protocol encoding instead of the default object
     * layout. A TException is rethrown as an IOException carrying only its message.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            this.write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Resets the geoId flag first, so that presence after the read comes only from the
            // incoming data.
            this.issetBitfield = (byte)0;
            this.read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    static {
        // Registers one factory per scheme class so that read and write can dispatch by protocol.
        // Class initialization runs this before any instance is read or written.
        SCHEME_FACTORIES.put(StandardScheme.class, new ThriftS2CoverBoundStandardSchemeFactory());
        SCHEME_FACTORIES.put(TupleScheme.class, new ThriftS2CoverBoundTupleSchemeFactory());
        Map tmpMap = new EnumMap(_Fields.class);
        tmpMap.put(_Fields.CENTROID, new FieldMetaData("centroid", TFieldRequirementType.OPTIONAL, new StructMetaData(TType.STRUCT, ThriftLatLngPair.class)));
        // s2CellIds is described as a list of I64 values, matching the element reads and writes in
        // both schemes; all three fields are OPTIONAL.
        tmpMap.put(_Fields.S2_CELL_IDS, new FieldMetaData("s2CellIds", TFieldRequirementType.OPTIONAL, new ListMetaData(TType.LIST, new FieldValueMetaData(TType.I64))));
        tmpMap.put(_Fields.GEO_ID, new FieldMetaData("geoId", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I64)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(ThriftS2CoverBound.class, metaDataMap);
    }

    /**
     * Links each wire id and field name to the constant that isSet, getFieldValue and
     * setFieldValue switch on.
     */
    public static enum _Fields implements TFieldIdEnum {
        CENTROID((short)1, "centroid"),
        S2_CELL_IDS((short)2, "s2CellIds"),
        GEO_ID((short)3, "geoId");

        /**
         * Filled once from every constant's field name; findByName returns null for any name not
         * held here.
         */
        private static final Map<String, _Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        private _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        public static _Fields findByThriftId(int fieldId) {
            switch(fieldId) {
            case 1:
                return CENTROID;
            case 2:
                return S2_CELL_IDS;
            case 3:
                return GEO_ID;
            default:
                return null;
            }
        }

        /**
         * For example, id 4 throws IllegalArgumentException with the message Field 4 doesn't
         * exist!, where findByThriftId would return null.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if(fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn\'t exist!");
            } else {
                return fields;
            }
        }

        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }

        static {
            _Fields[] allFields;
            // EnumSet.allOf gives the constants in declaration order; count is 3 here.
            int count = (allFields = EnumSet.allOf(_Fields.class).toArray(new _Fields[0])).length;

            for(int index = 0; index < count; ++index) {
                _Fields field = allFields[index];
                byName.put(field.getFieldName(), field);
            }

        }
    }

    /**
     * Returns a new scheme on every getScheme call; the scheme keeps no state between calls.
     */
    private static class ThriftS2CoverBoundTupleSchemeFactory implements SchemeFactory {
        private ThriftS2CoverBoundTupleSchemeFactory() {
        }

        @Override
        public IScheme getScheme() {
            return newScheme();
        }

        public ThriftS2CoverBoundTupleScheme newScheme() {
            return new ThriftS2CoverBoundTupleScheme();
        }
    }

    private static class ThriftS2CoverBoundTupleScheme extends TupleScheme {
        private ThriftS2CoverBoundTupleScheme() {
        }

        @Override
        public void read(TProtocol iprot, TBase base) throws TException {
            readStruct(iprot, (ThriftS2CoverBound)base);
        }

        @Override
        public void write(TProtocol prot, TBase base) throws TException {
            writeStruct(prot, (ThriftS2CoverBound)base);
        }

        /**
         * The tuple encoding has no field ids or types, so this must mirror writeStruct exactly.
         * It reads a three-bit mask, then the centroid, the cell list and geoId in that order,
         * each only if its bit is on.
         */
        public void readStruct(TProtocol iprot, ThriftS2CoverBound struct) throws TException {
            TTupleProtocol iprot2 = (TTupleProtocol)iprot;
            BitSet incoming = iprot2.readBitSet(3);
            if(incoming.get(0)) {
                struct.centroid = new ThriftLatLngPair();
                struct.centroid.read(iprot2);
                struct.setCentroidIsSet(true);
            }

            int index;
            if(incoming.get(1)) {
                // The list carries only an i32 count and no element-type header, so the type is
                // fixed to I64 here. For example, a count of 3 is followed by exactly three i64
                // reads.
                TList list = new TList(TType.I64, iprot2.readI32());
                // Presized to the count read from the wire; a negative count makes the ArrayList
                // constructor throw IllegalArgumentException.
                struct.s2CellIds = new ArrayList(list.size);

                for(index = 0; index < list.size; ++index) {
                    long value = iprot2.readI64();
                    struct.s2CellIds.add(Long.valueOf(value));
                }

                struct.setS2CellIdsIsSet(true);
            }

            // geoId has no null to signal presence, so the flag has to be set explicitly after the
            // value is stored.
            if(incoming.get(2)) {
                struct.geoId = iprot2.readI64();
                struct.setGeoIdIsSet(true);
            }

        }

        /**
         * For example, with centroid and geoId set and the list unset, bits 0 and 2 are on. The
         * writer then emits the centroid followed by a single i64, and nothing for the list.
         */
        public void writeStruct(TProtocol prot, ThriftS2CoverBound struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol)prot;
            BitSet optionals = new BitSet();
            if(struct.isSetCentroid()) {
                optionals.set(0);
            }

            if(struct.isSetS2CellIds()) {
                optionals.set(1);
            }

            if(struct.isSetGeoId()) {
                optionals.set(2);
            }

            // The width 3 must equal the width readStruct passes to readBitSet, or every later
            // byte would be read out of place.
            oprot.writeBitSet(optionals, 3);
            if(struct.isSetCentroid()) {
                struct.centroid.write(oprot);
            }

            if(struct.isSetS2CellIds()) {
                // The count goes first, to match the readI32 in readStruct. Each element is then
                // unboxed, so a null element throws NullPointerException.
                oprot.writeI32(struct.s2CellIds.size());
                Iterator iterator = struct.s2CellIds.iterator();

                while(iterator.hasNext()) {
                    Long cellId = (Long)iterator.next();
                    oprot.writeI64(cellId.longValue());
                }
            }

            if(struct.isSetGeoId()) {
                oprot.writeI64(struct.geoId);
            }

        }
    }

    private static class ThriftS2CoverBoundStandardSchemeFactory implements SchemeFactory {
        private ThriftS2CoverBoundStandardSchemeFactory() {
        }

        @Override
        public IScheme getScheme() {
            return newScheme();
        }

        public ThriftS2CoverBoundStandardScheme newScheme() {
            return new ThriftS2CoverBoundStandardScheme();
        }
    }

    private static class ThriftS2CoverBoundStandardScheme extends StandardScheme {
        private ThriftS2CoverBoundStandardScheme() {
        }

        @Override
        public void read(TProtocol iprot, TBase base) throws TException {
            readStruct(iprot, (ThriftS2CoverBound)base);
        }

        @Override
        public void write(TProtocol oprot, TBase base) throws TException {
            writeStruct(oprot, (ThriftS2CoverBound)base);
        }

        /**
         * Reads tagged fields until a STOP marker, so fields may arrive in any order. An unknown
         * id, or a known id whose wire type does not match (STRUCT, LIST or I64), is skipped by
         * TProtocolUtil rather than raising an error.
         */
        public void readStruct(TProtocol iprot, ThriftS2CoverBound struct) throws TException {
            iprot.readStructBegin();

            while(true) {
                TField schemeField = iprot.readFieldBegin();
                if(schemeField.type == TType.STOP) {
                    iprot.readStructEnd();
                    // Validation runs only after all fields are read, so any TException from the
                    // centroid's validate surfaces after the fields were already assigned.
                    struct.validate();
                    return;
                }

                switch(schemeField.id) {
                case 1:
                    if(schemeField.type == TType.STRUCT) {
                        struct.centroid = new ThriftLatLngPair();
                        struct.centroid.read(iprot);
                        struct.setCentroidIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 2:
                    if(schemeField.type == TType.LIST) {
                        // Only list.size is used as the loop bound, and every element is read as
                        // an i64. A repeated id 2 replaces the earlier list with a new one.
                        TList list = iprot.readListBegin();
                        struct.s2CellIds = new ArrayList(list.size);

                        for(int index = 0; index < list.size; ++index) {
                            long value = iprot.readI64();
                            struct.s2CellIds.add(Long.valueOf(value));
                        }

                        // Closes the list framing before the field itself is closed by
                        // readFieldEnd below.
                        iprot.readListEnd();
                        struct.setS2CellIdsIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 3:
                    if(schemeField.type == TType.I64) {
                        struct.geoId = iprot.readI64();
                        struct.setGeoIdIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                default:
                    TProtocolUtil.skip(iprot, schemeField.type);
                }

                // Runs for every field, skipped ones included, so that each readFieldBegin is
                // matched.
                iprot.readFieldEnd();
            }
        }

        /**
         * Validates before anything is written, then emits each present field under its header,
         * and ends with the stop marker the reader loops on.
         */
        public void writeStruct(TProtocol oprot, ThriftS2CoverBound struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(ThriftS2CoverBound.STRUCT_DESC);
            if(struct.centroid != null && struct.isSetCentroid()) {
                oprot.writeFieldBegin(ThriftS2CoverBound.CENTROID_FIELD_DESC);
                struct.centroid.write(oprot);
                oprot.writeFieldEnd();
            }

            if(struct.s2CellIds != null && struct.isSetS2CellIds()) {
                oprot.writeFieldBegin(ThriftS2CoverBound.S2_CELL_IDS_FIELD_DESC);
                // The header carries element type I64 and the current size, and the reader uses
                // that size as its loop bound. The list must therefore not change between size()
                // and the iteration below.
                oprot.writeListBegin(new TList(TType.I64, struct.s2CellIds.size()));
                Iterator iterator = struct.s2CellIds.iterator();

                while(iterator.hasNext()) {
                    Long cellId = (Long)iterator.next();
                    oprot.writeI64(cellId.longValue());
                }

                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }

            // geoId is written only when its flag is set, so an unset geoId never reaches the
            // wire, whatever number it stores.
            if(struct.isSetGeoId()) {
                oprot.writeFieldBegin(ThriftS2CoverBound.GEO_ID_FIELD_DESC);
                oprot.writeI64(struct.geoId);
                oprot.writeFieldEnd();
            }

            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    static final int[] FIELD_CASES = new int[ThriftS2CoverBound._Fields.values().length];

    static {
        try {
            FIELD_CASES[ThriftS2CoverBound._Fields.CENTROID.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
            ;
        }

        try {
            FIELD_CASES[ThriftS2CoverBound._Fields.S2_CELL_IDS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
            ;
        }

        try {
            FIELD_CASES[ThriftS2CoverBound._Fields.GEO_ID.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
            ;
        }

    }
}
