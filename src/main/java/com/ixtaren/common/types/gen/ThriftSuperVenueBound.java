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

import org.apache.a.a.f;
import org.apache.a.b.i;
import org.apache.a.b.k;
import org.apache.a.b.l;
import org.apache.a.c_2;
import org.apache.a.d_2;
import org.apache.a.e;

/**
 * Thrift struct with three optional fields. Each field is present or absent on its own, and
 * equality, ordering, toString and both wire schemes skip absent fields.
 */
public class ThriftSuperVenueBound implements Serializable, Cloneable, Comparable, c_2 {

    private static final k STRUCT_DESC = new k("ThriftSuperVenueBound");
    private static final org.apache.a.b.c VENUE_ID_FIELD_DESC = new org.apache.a.b.c("venueId", (byte) 11, (short) 1);
    private static final org.apache.a.b.c CENTER_FIELD_DESC = new org.apache.a.b.c("center", (byte) 12, (short) 2);
    private static final org.apache.a.b.c RADIUS_FIELD_DESC = new org.apache.a.b.c("radius", (byte) 4, (short) 3);
    /**
     * Keyed by scheme class. readFrom and write pick the entry whose key matches what the
     * protocol's x() returns. Only the two keys registered below have an entry.
     */
    private static final Map<Class<? extends org.apache.a.c.a_2>, org.apache.a.c.b> schemes = new HashMap<Class<? extends org.apache.a.c.a_2>, org.apache.a.c.b>();

    static {
        schemes.put(org.apache.a.c.c.class, new ThriftSuperVenueBoundStandardSchemeFactory());
        schemes.put(org.apache.a.c.d.class, new ThriftSuperVenueBoundTupleSchemeFactory());
    }

    private ByteBuffer venueId; // optional
    private ThriftLatLngPair center; // optional
    private double radius; // optional

    /**
     * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
     */
    public enum _Fields implements org.apache.a.f {
        VENUE_ID((short) 1, "venueId"),
        CENTER((short) 2, "center"),
        RADIUS((short) 3, "radius");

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
            // The ids here must stay the same as the ones in the constants above and in the
            // *_FIELD_DESC descriptors. The standard read switch depends on the same numbers.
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
    private byte __isset_bitfield = 0;
    private _Fields optionals[] = {_Fields.VENUE_ID, _Fields.CENTER, _Fields.RADIUS};
    public static final Map<_Fields, org.apache.a.a.b> metaDataMap = Collections.unmodifiableMap(new EnumMap<_Fields, org.apache.a.a.b>(_Fields.class) {{
        put(_Fields.VENUE_ID, new org.apache.a.a.b("venueId", (byte) 2,
                new org.apache.a.a.c((byte) 11, "ObjectId")));
        put(_Fields.CENTER, new org.apache.a.a.b("center", (byte) 2,
                new f((byte) 12, ThriftLatLngPair.class)));
        put(_Fields.RADIUS, new org.apache.a.a.b("radius", (byte) 2,
                new org.apache.a.a.c((byte) 4)));
    }});

    static {
        org.apache.a.a.b.a(ThriftSuperVenueBound.class, metaDataMap);
    }

    /** Returns true if field venueId is set (has been assigned a value) and false otherwise */
    public boolean isSetVenueId() {
        return this.venueId != null;
    }

    /**
     * Passing true does nothing here. Presence is just whether venueId is non-null, so a field is
     * only marked set by assigning a non-null value.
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
        return org.apache.a.a_2.a(this.__isset_bitfield, __RADIUS_ISSET_ID);
    }

    public void setRadiusIsSet(boolean value) {
        this.__isset_bitfield = org.apache.a.a_2.a(this.__isset_bitfield, __RADIUS_ISSET_ID, value);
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
     * A field that is absent on both sides counts as equal. A field present on only one side makes
     * the structs unequal. Radius uses the primitive != test, so NaN never equals itself and 0.0
     * equals -0.0.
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
            if (!this.center.isEqualTo(that.center))
                return false;
        }

        boolean this_present_radius = true && this.isSetRadius();
        boolean that_present_radius = true && that.isSetRadius();
        if (this_present_radius || that_present_radius) {
            if (!(this_present_radius && that_present_radius))
                return false;
            if (this.radius != that.radius)
                return false;
        }

        return true;
    }

    /**
     * A constant value stays consistent with isEqualTo whatever the field values are. It also
     * means every instance gets the same hash.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Anything that is not a ThriftSuperVenueBound throws ClassCastException here, and null throws
     * NullPointerException in compareToTyped.
     */
    @Override
    public int compareTo(Object other) {
        return compareToTyped((ThriftSuperVenueBound) other);
    }

    /**
     * Fields are compared in id order. At each field an absent value sorts before a present one,
     * because Boolean false < true. For example, {radius=5} sorts before {venueId=x}, because
     * venueId is checked first and only the second has it.
     */
    public int compareToTyped(ThriftSuperVenueBound other) {
        int lastComparison = 0;

        // A subclass is ordered by class name before any field is looked at.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        lastComparison = Boolean.valueOf(isSetVenueId()).compareTo(other.isSetVenueId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetVenueId()) {
            lastComparison = d_2.a(this.venueId, other.venueId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCenter()).compareTo(other.isSetCenter());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCenter()) {
            lastComparison = d_2.a(this.center, other.center);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRadius()).compareTo(other.isSetRadius());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRadius()) {
            lastComparison = d_2.a(this.radius, other.radius);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * If the protocol's key has no entry in schemes, get returns null and this call throws
     * NullPointerException.
     */
    public void readFrom(org.apache.a.b.f iprot) throws e {
        schemes.get(iprot.x()).getScheme().read(iprot, this);
    }

    @Override
    public void write(org.apache.a.b.f oprot) throws e {
        schemes.get(oprot.x()).getScheme().write(oprot, this);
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
                // This prints ByteBuffer.toString(), which shows position, limit and capacity, not
                // the bytes.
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

    /**
     * All three fields are optional, so nothing is required here. Only a nested center gets
     * checked.
     */
    public void validateFields() throws e {
        if (center != null) {
            center.validateFields();
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new org.apache.a.b.b(new org.apache.a.d.a_2(out)));
        } catch (e te) {
            // Only the message is kept, and the original exception is not attached as the cause.
            throw new IOException(te.getMessage());
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Reset the isset flags before reading.
            __isset_bitfield = 0;
            readFrom(new org.apache.a.b.b(new org.apache.a.d.a_2(in)));
        } catch (e te) {
            throw new IOException(te.getMessage());
        }
    }

    private static class ThriftSuperVenueBoundStandardSchemeFactory implements org.apache.a.c.b {
        public ThriftSuperVenueBoundStandardScheme getScheme() {
            return new ThriftSuperVenueBoundStandardScheme();
        }
    }

    private static class ThriftSuperVenueBoundStandardScheme extends org.apache.a.c.c {

        @Override
        public void read(org.apache.a.b.f iprot, c_2 struct) throws e {
            readStruct(iprot, (ThriftSuperVenueBound) struct);
        }

        @Override
        public void write(org.apache.a.b.f oprot, c_2 struct) throws e {
            writeStruct(oprot, (ThriftSuperVenueBound) struct);
        }

        public void readStruct(org.apache.a.b.f iprot, ThriftSuperVenueBound struct) throws e {
            iprot.f();
            // The loop ends when a field header has type byte 0. A field is assigned only when
            // both its id and its type byte match the descriptor. An unknown id or a mismatched
            // type leaves the struct unchanged for that field.
            while (true) {
                org.apache.a.b.c schemeField = iprot.h();
                if (schemeField.b == 0) {
                    break;
                }
                switch (schemeField.c) {
                    case 1: // VENUE_ID
                        if (schemeField.b == 11) {
                            struct.venueId = iprot.w();
                            struct.setVenueIdIsSet(true);
                        } else {
                            i.a(iprot, schemeField.b);
                        }
                        break;
                    case 2: // CENTER
                        if (schemeField.b == 12) {
                            struct.center = new ThriftLatLngPair();
                            struct.center.readFrom(iprot);
                            struct.setCenterIsSet(true);
                        } else {
                            i.a(iprot, schemeField.b);
                        }
                        break;
                    case 3: // RADIUS
                        if (schemeField.b == 4) {
                            struct.radius = iprot.u();
                            struct.setRadiusIsSet(true);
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
            // This check runs after the whole struct has been read, so a nested center that fails
            // validation throws only once all fields are consumed.
            struct.validateFields();
        }

        public void writeStruct(org.apache.a.b.f oprot, ThriftSuperVenueBound struct) throws e {
            struct.validateFields();
            oprot.a(STRUCT_DESC);
            // Absent fields are left out of the output entirely, so a reader sees them as unset.
            if (struct.venueId != null && struct.isSetVenueId()) {
                oprot.a(VENUE_ID_FIELD_DESC);
                oprot.a(struct.venueId);
                oprot.b();
            }
            if (struct.center != null && struct.isSetCenter()) {
                oprot.a(CENTER_FIELD_DESC);
                struct.center.write(oprot);
                oprot.b();
            }
            if (struct.isSetRadius()) {
                oprot.a(RADIUS_FIELD_DESC);
                oprot.a(struct.radius);
                oprot.b();
            }
            oprot.c();
            oprot.a();
        }

    }

    private static class ThriftSuperVenueBoundTupleSchemeFactory implements org.apache.a.c.b {
        public ThriftSuperVenueBoundTupleScheme getScheme() {
            return new ThriftSuperVenueBoundTupleScheme();
        }
    }

    /**
     * The compact form has no field ids or type bytes on the wire, only a 3-bit presence mask
     * followed by the values. The reader and the writer must agree on the bit order (0 venueId, 1
     * center, 2 radius), and the values must come in that same order.
     */
    private static class ThriftSuperVenueBoundTupleScheme extends org.apache.a.c.d {

        @Override
        public void read(org.apache.a.b.f prot, c_2 struct) throws e {
            readStruct(prot, (ThriftSuperVenueBound) struct);
        }

        @Override
        public void write(org.apache.a.b.f prot, c_2 struct) throws e {
            writeStruct(prot, (ThriftSuperVenueBound) struct);
        }

        public void readStruct(org.apache.a.b.f prot, ThriftSuperVenueBound struct) throws e {
            // The cast throws ClassCastException for any protocol that is not an l.
            l iprot = (l) prot;
            // Fields whose bit is clear are not touched, so any value already on struct is kept.
            java.util.BitSet incoming = iprot.b(3);
            if (incoming.get(0)) {
                struct.venueId = iprot.w();
                struct.setVenueIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.center = new ThriftLatLngPair();
                struct.center.readFrom(iprot);
                struct.setCenterIsSet(true);
            }
            if (incoming.get(2)) {
                struct.radius = iprot.u();
                struct.setRadiusIsSet(true);
            }
        }

        public void writeStruct(org.apache.a.b.f prot, ThriftSuperVenueBound struct) throws e {
            l oprot = (l) prot;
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
            // Example: with only center and radius set, bits 1 and 2 are written, then the center
            // struct, then the double. The width 3 must equal the width the reader passes to b(3).
            oprot.a(optionals, 3);
            if (struct.isSetVenueId()) {
                oprot.a(struct.venueId);
            }
            if (struct.isSetCenter()) {
                struct.center.write(oprot);
            }
            if (struct.isSetRadius()) {
                oprot.a(struct.radius);
            }
        }

    }

}
