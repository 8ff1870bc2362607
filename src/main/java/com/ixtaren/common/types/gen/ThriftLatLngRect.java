/*
 * Holds a rectangle as two optional ThriftLatLngPair corners, northEast and southWest, and moves
 * it to and from Thrift protocols. read and write pick a scheme from SCHEME_FACTORIES by the
 * protocol's scheme class. The standard scheme writes tagged fields closed by a stop marker, while
 * the tuple scheme writes a two-bit presence mask followed by only the present corners. A corner
 * counts as set exactly when its field is non-null, so there is no separate presence flag. Java
 * serialization goes through the compact protocol, and equality and ordering compare presence
 * first, then corner values.
 */
package com.ixtaren.common.types.gen;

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

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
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

public class ThriftLatLngRect implements Serializable, Cloneable, Comparable, TBase {
    private static final TStruct STRUCT_DESC = new TStruct("ThriftLatLngRect");

    /**
     * Ids 1 and 2 are the wire tags for the corners. They must agree with findByThriftId and the
     * case labels in the standard reader, or the reader would skip these fields as unknown.
     */
    private static final TField NORTH_EAST_FIELD_DESC = new TField("northEast", TType.STRUCT, (short)1);
    private static final TField SOUTH_WEST_FIELD_DESC = new TField("southWest", TType.STRUCT, (short)2);

    /**
     * Keyed by the class a protocol returns from getScheme and filled in the static block. A
     * protocol reporting any other scheme class gets null here, and read or write then fail with a
     * NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEME_FACTORIES = new HashMap();
    /**
     * Unmodifiable view built in the static block and also registered with FieldMetaData under
     * this class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * Null means unset for both corners; presence is read from these references alone.
     */
    private ThriftLatLngPair northEast;
    private ThriftLatLngPair southWest;
    // Fields that are optional in this struct.
    private _Fields[] fieldOrder;

    public ThriftLatLngRect() {
        this.fieldOrder = (new _Fields[]{_Fields.NORTH_EAST, _Fields.SOUTH_WEST});
    }

    // The members below are the rest of the TBase contract.

    public ThriftLatLngRect deepCopy() {
        // Each set corner is copied with its own deepCopy, so the copy shares no corner object
        // with this instance. Unset corners stay null in the copy.
        ThriftLatLngRect copy = new ThriftLatLngRect();
        if (isSetNorthEast()) {
            copy.northEast = this.northEast.deepCopy();
        }
        if (isSetSouthWest()) {
            copy.southWest = this.southWest.deepCopy();
        }
        return copy;
    }

    /**
     * Nulling both references is the whole reset, since presence is derived from null.
     */
    public void clear() {
        this.northEast = null;
        this.southWest = null;
    }

    public _Fields fieldForId(int fieldId) {
        // Returns null for any id other than 1 or 2 instead of throwing.
        return _Fields.findByThriftId(fieldId);
    }

    public boolean isSet(TFieldIdEnum field) {
        // The cast throws ClassCastException for a field constant of another struct, and a null
        // field throws NullPointerException from the switch on an enum.
        switch ((_Fields) field) {
            case NORTH_EAST:
                return isSetNorthEast();
            case SOUTH_WEST:
                return isSetSouthWest();
        }
        throw new IllegalStateException();
    }

    public Object getFieldValue(TFieldIdEnum field) {
        switch ((_Fields) field) {
            case NORTH_EAST:
                return this.northEast;
            case SOUTH_WEST:
                return this.southWest;
        }
        throw new IllegalStateException();
    }

    /**
     * Stores the value as given after an unchecked cast. A null value unsets the corner, and a
     * value that is not a ThriftLatLngPair throws ClassCastException.
     */
    public void setFieldValue(TFieldIdEnum field, Object value) {
        switch ((_Fields) field) {
            case NORTH_EAST:
                this.northEast = (ThriftLatLngPair) value;
                break;
            case SOUTH_WEST:
                this.southWest = (ThriftLatLngPair) value;
                break;
        }
    }

    @Override
    public int compareTo(Object other) {
        // The cast runs first, so an object of an unrelated type throws ClassCastException. Only
        // subclasses reach the class-name ordering in compareToTyped.
        return this.compareToTyped((ThriftLatLngRect)other);
    }

    public boolean isSetNorthEast() {
        return this.northEast != null;
    }

    /**
     * Passing true changes nothing; a corner becomes set only by assigning a non-null value.
     */
    public void setNorthEastIsSet(boolean value) {
        if(!value) {
            this.northEast = null;
        }

    }

    public boolean isSetSouthWest() {
        return this.southWest != null;
    }

    public void setSouthWestIsSet(boolean value) {
        if(!value) {
            this.southWest = null;
        }

    }

    @Override
    public boolean equals(Object that) {
        return that == null?false:(that instanceof ThriftLatLngRect?this.deepEquals((ThriftLatLngRect)that):false);
    }

    /**
     * For each corner, both sides must agree on presence, and when both have it the corners are
     * compared with their own deepEquals; two absent corners count as equal. For example, a rect
     * with only northEast set and one with both set match on northEast, then differ at the
     * southWest presence check.
     */
    public boolean deepEquals(ThriftLatLngRect that) {
        if(that == null) {
            return false;
        } else {
            boolean this_present_northEast = this.isSetNorthEast();
            boolean that_present_northEast = that.isSetNorthEast();
            if(this_present_northEast || that_present_northEast) {
                if(!this_present_northEast || !that_present_northEast) {
                    return false;
                }

                if(!this.northEast.deepEquals(that.northEast)) {
                    return false;
                }
            }

            boolean this_present_southWest = this.isSetSouthWest();
            boolean that_present_southWest = that.isSetSouthWest();
            if(this_present_southWest || that_present_southWest) {
                if(!this_present_southWest || !that_present_southWest) {
                    return false;
                }

                if(!this.southWest.deepEquals(that.southWest)) {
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

    public int compareToTyped(ThriftLatLngRect other) {
        // Instances of different classes are ordered by class name before any field is looked at.
        if(!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            // Boolean ordering puts false before true, so a rect without northEast sorts ahead of
            // one that has it, whatever either southWest holds.
            lastComparison = Boolean.valueOf(this.isSetNorthEast()).compareTo(Boolean.valueOf(other.isSetNorthEast()));
            if(lastComparison != 0) {
                return lastComparison;
            } else {
                // Presence is equal at this point, so both northEast values are non-null whenever
                // this branch runs.
                if(this.isSetNorthEast()) {
                    lastComparison = TBaseHelper.compareTo(this.northEast, other.northEast);
                    if(lastComparison != 0) {
                        return lastComparison;
                    }
                }

                // southWest decides the order only when northEast ties in both presence and value.
                lastComparison = Boolean.valueOf(this.isSetSouthWest()).compareTo(Boolean.valueOf(other.isSetSouthWest()));
                if(lastComparison != 0) {
                    return lastComparison;
                } else {
                    if(this.isSetSouthWest()) {
                        lastComparison = TBaseHelper.compareTo(this.southWest, other.southWest);
                        if(lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    return 0;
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
        // Only set corners are printed, joined by a comma and a space; a rect with neither corner
        // prints as ThriftLatLngRect().
        StringBuilder sb = new StringBuilder("ThriftLatLngRect(");
        boolean first = true;
        if(this.isSetNorthEast()) {
            sb.append("northEast:");
            if(this.northEast == null) {
                sb.append("null");
            } else {
                sb.append(this.northEast);
            }

            first = false;
        }

        if(this.isSetSouthWest()) {
            if(!first) {
                sb.append(", ");
            }

            sb.append("southWest:");
            if(this.southWest == null) {
                sb.append("null");
            } else {
                sb.append(this.southWest);
            }
        }

        sb.append(")");
        return sb.toString();
    }

    /**
     * Only present corners are checked, each through its own validate. An absent corner is
     * allowed, in line with the OPTIONAL metadata.
     */
    public void validate() throws TException {
        if(this.northEast != null) {
            this.northEast.validate();
        }

        if(this.southWest != null) {
            this.southWest.validate();
        }

    }

    /**
     * Java serialization stores the compact-protocol encoding of the fields instead of the default
     * object layout. A TException is rethrown as an IOException carrying only its message.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            this.write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    /**
     * Fills this instance from the bytes writeObject produced, so both sides must use the same
     * compact encoding.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            this.read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    static {
        // Registers one factory per scheme class so that read and write can dispatch by protocol.
        // Class initialization runs this before any instance can be read or written.
        SCHEME_FACTORIES.put(StandardScheme.class, new ThriftLatLngRectStandardSchemeFactory());
        SCHEME_FACTORIES.put(TupleScheme.class, new ThriftLatLngRectTupleSchemeFactory());
        Map tmpMap = new EnumMap(_Fields.class);
        // Both corners are marked OPTIONAL, matching the null-as-unset rule and the presence mask
        // in the tuple scheme.
        tmpMap.put(_Fields.NORTH_EAST, new FieldMetaData("northEast", TFieldRequirementType.OPTIONAL, new StructMetaData(TType.STRUCT, ThriftLatLngPair.class)));
        tmpMap.put(_Fields.SOUTH_WEST, new FieldMetaData("southWest", TFieldRequirementType.OPTIONAL, new StructMetaData(TType.STRUCT, ThriftLatLngPair.class)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(ThriftLatLngRect.class, metaDataMap);
    }

    /**
     * Links each wire id and field name to the constant that isSet, getFieldValue and
     * setFieldValue switch on.
     */
    public static enum _Fields implements TFieldIdEnum {
        NORTH_EAST((short)1, "northEast"),
        SOUTH_WEST((short)2, "southWest");

        /**
         * Filled once from every constant's field name. findByName returns null for any name not
         * held here, including one that differs only in case.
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
                return NORTH_EAST;
            case 2:
                return SOUTH_WEST;
            default:
                return null;
            }
        }

        /**
         * For example, id 3 throws IllegalArgumentException with the message Field 3 doesn't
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
            // EnumSet.allOf gives the constants in declaration order; count is 2 here.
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
    private static class ThriftLatLngRectTupleSchemeFactory implements SchemeFactory {
        private ThriftLatLngRectTupleSchemeFactory() {
        }

        @Override
        public IScheme getScheme() {
            return newScheme();
        }

        public ThriftLatLngRectTupleScheme newScheme() {
            return new ThriftLatLngRectTupleScheme();
        }
    }

    private static class ThriftLatLngRectTupleScheme extends TupleScheme {
        private ThriftLatLngRectTupleScheme() {
        }

        @Override
        public void read(TProtocol iprot, TBase base) throws TException {
            readStruct(iprot, (ThriftLatLngRect)base);
        }

        @Override
        public void write(TProtocol prot, TBase base) throws TException {
            writeStruct(prot, (ThriftLatLngRect)base);
        }

        /**
         * The tuple encoding carries no field ids or types, so this must read exactly what
         * writeStruct wrote. That is a two-bit mask, with bit 0 for northEast and bit 1 for
         * southWest, followed by each present corner in bit order.
         */
        public void readStruct(TProtocol iprot, ThriftLatLngRect struct) throws TException {
            TTupleProtocol iprot2 = (TTupleProtocol)iprot;
            // For example, a rect with only southWest set arrives with just bit 1 on. One pair is
            // then read into southWest, and northEast stays null.
            BitSet incoming = iprot2.readBitSet(2);
            if(incoming.get(0)) {
                struct.northEast = new ThriftLatLngPair();
                struct.northEast.read(iprot2);
                struct.setNorthEastIsSet(true);
            }

            if(incoming.get(1)) {
                struct.southWest = new ThriftLatLngPair();
                struct.southWest.read(iprot2);
                struct.setSouthWestIsSet(true);
            }

        }

        /**
         * Builds the mask from presence, then writes the present corners without headers, in the
         * same bit order the reader expects.
         */
        public void writeStruct(TProtocol prot, ThriftLatLngRect struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol)prot;
            BitSet optionals = new BitSet();
            if(struct.isSetNorthEast()) {
                optionals.set(0);
            }

            if(struct.isSetSouthWest()) {
                optionals.set(1);
            }

            // The width 2 must equal the width readStruct passes to readBitSet, or every later
            // byte would be read out of place.
            oprot.writeBitSet(optionals, 2);
            if(struct.isSetNorthEast()) {
                struct.northEast.write(oprot);
            }

            if(struct.isSetSouthWest()) {
                struct.southWest.write(oprot);
            }

        }
    }

    private static class ThriftLatLngRectStandardSchemeFactory implements SchemeFactory {
        private ThriftLatLngRectStandardSchemeFactory() {
        }

        @Override
        public IScheme getScheme() {
            return newScheme();
        }

        public ThriftLatLngRectStandardScheme newScheme() {
            return new ThriftLatLngRectStandardScheme();
        }
    }

    private static class ThriftLatLngRectStandardScheme extends StandardScheme {
        private ThriftLatLngRectStandardScheme() {
        }

        @Override
        public void read(TProtocol iprot, TBase base) throws TException {
            readStruct(iprot, (ThriftLatLngRect)base);
        }

        @Override
        public void write(TProtocol oprot, TBase base) throws TException {
            writeStruct(oprot, (ThriftLatLngRect)base);
        }

        /**
         * Reads tagged fields until a STOP marker, so fields may arrive in any order. An unknown
         * id, or a known id carrying a type other than STRUCT, is skipped by TProtocolUtil rather
         * than raising an error.
         */
        public void readStruct(TProtocol iprot, ThriftLatLngRect struct) throws TException {
            iprot.readStructBegin();

            while(true) {
                TField schemeField = iprot.readFieldBegin();
                if(schemeField.type == TType.STOP) {
                    iprot.readStructEnd();
                    // Validation runs only after the whole struct is read, so any TException from
                    // a corner's validate surfaces after the fields were already assigned.
                    struct.validate();
                    return;
                }

                switch(schemeField.id) {
                case 1:
                    if(schemeField.type == TType.STRUCT) {
                        // A fresh pair is made for each occurrence, so if id 1 appears twice, the
                        // later corner replaces the earlier one.
                        struct.northEast = new ThriftLatLngPair();
                        struct.northEast.read(iprot);
                        struct.setNorthEastIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 2:
                    if(schemeField.type == TType.STRUCT) {
                        struct.southWest = new ThriftLatLngPair();
                        struct.southWest.read(iprot);
                        struct.setSouthWestIsSet(true);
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
         * Validates before anything is written, then emits each present corner under its field
         * header, and ends with the stop marker the reader loops on.
         */
        public void writeStruct(TProtocol oprot, ThriftLatLngRect struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(ThriftLatLngRect.STRUCT_DESC);
            if(struct.northEast != null && struct.isSetNorthEast()) {
                oprot.writeFieldBegin(ThriftLatLngRect.NORTH_EAST_FIELD_DESC);
                struct.northEast.write(oprot);
                oprot.writeFieldEnd();
            }

            if(struct.southWest != null && struct.isSetSouthWest()) {
                oprot.writeFieldBegin(ThriftLatLngRect.SOUTH_WEST_FIELD_DESC);
                struct.southWest.write(oprot);
                oprot.writeFieldEnd();
            }

            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    static final int[] FIELD_CASES = new int[ThriftLatLngRect._Fields.values().length];

    static {
        try {
            FIELD_CASES[ThriftLatLngRect._Fields.NORTH_EAST.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
            ;
        }

        try {
            FIELD_CASES[ThriftLatLngRect._Fields.SOUTH_WEST.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
            ;
        }

    }
}
