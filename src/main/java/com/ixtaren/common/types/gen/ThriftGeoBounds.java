/*
 * Holds five optional nested Thrift structs under field ids 1 to 5, where a field counts as set
 * exactly when its reference is non-null, and nothing stops several being set at once. Copying,
 * equality, ordering, printing and validation all walk the fields in id order. The read and write
 * methods look up a scheme by the protocol's scheme class and hand off to a nested field-tagged
 * reader/writer or a bitset-prefixed tuple reader/writer. Java serialization is routed through the
 * same write and read using a compact protocol over the object stream.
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

public class ThriftGeoBounds implements Serializable, Cloneable, Comparable, TBase {
	/**
	 * Struct and field descriptors written by the standard scheme; the short ids here must match
	 * the _Fields ids and the switch cases in readStruct.
	 */
	private static final TStruct STRUCT_DESC = new TStruct(
			"ThriftGeoBounds");
	private static final TField BOX_FIELD_DESC = new TField(
			"box", TType.STRUCT, (short) 1);
	private static final TField CIRCLE_FIELD_DESC = new TField(
			"circle", TType.STRUCT, (short) 2);
	private static final TField S2_COVER_BOUND_FIELD_DESC = new TField(
			"s2CoverBound", TType.STRUCT, (short) 3);
	private static final TField GEO_ID_BOUND_FIELD_DESC = new TField(
			"geoIdBound", TType.STRUCT, (short) 4);
	private static final TField SUPER_VENUE_BOUND_FIELD_DESC = new TField(
			"superVenueBound", TType.STRUCT, (short) 5);

	/**
	 * Filled once in the static block with one factory per supported scheme class, keyed by what
	 * TProtocol.getScheme returns.
	 */
	private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEME_FACTORIES = new HashMap();
	private ThriftBoundingBox box;
	private ThriftBoundingCircle circle;
	private ThriftS2CoverBound s2CoverBound;
	private ThriftGeoIdBound geoIdBound;
	private ThriftSuperVenueBound superVenueBound;
	private _Fields[] optionalFields = { _Fields.BOX, _Fields.CIRCLE, _Fields.S2_COVER_BOUND, _Fields.GEO_ID_BOUND,
			_Fields.SUPER_VENUE_BOUND };
	/**
	 * Read-only per-field metadata, built in the static block and also registered globally for
	 * this class.
	 */
	public static final Map<_Fields, FieldMetaData> metaDataMap;

	// The members below are the rest of the TBase contract.

	public ThriftGeoBounds deepCopy() {
		// Each set field is copied by calling that nested struct's own deepCopy; unset fields stay
		// null in the copy.
		ThriftGeoBounds copy = new ThriftGeoBounds();
		if (isSetBox()) {
			copy.box = this.box.deepCopy();
		}
		if (isSetCircle()) {
			copy.circle = this.circle.deepCopy();
		}
		if (isSetS2CoverBound()) {
			copy.s2CoverBound = this.s2CoverBound.deepCopy();
		}
		if (isSetGeoIdBound()) {
			copy.geoIdBound = this.geoIdBound.deepCopy();
		}
		if (isSetSuperVenueBound()) {
			copy.superVenueBound = this.superVenueBound.deepCopy();
		}
		return copy;
	}

	/**
	 * Unsets every field, because set-ness is derived purely from non-null references.
	 */
	public void clear() {
		this.box = null;
		this.circle = null;
		this.s2CoverBound = null;
		this.geoIdBound = null;
		this.superVenueBound = null;
	}

	/**
	 * Returns null for an id outside 1 to 5, as findByThriftId does.
	 */
	public _Fields fieldForId(int fieldId) {
		return _Fields.findByThriftId(fieldId);
	}

	public boolean isSet(TFieldIdEnum field) {
		switch ((_Fields) field) {
		case BOX:
			return isSetBox();
		case CIRCLE:
			return isSetCircle();
		case S2_COVER_BOUND:
			return isSetS2CoverBound();
		case GEO_ID_BOUND:
			return isSetGeoIdBound();
		case SUPER_VENUE_BOUND:
			return isSetSuperVenueBound();
		}
		// Reached only if the switch matches none of the five constants.
		throw new IllegalStateException();
	}

	public Object getFieldValue(TFieldIdEnum field) {
		switch ((_Fields) field) {
		case BOX:
			return this.box;
		case CIRCLE:
			return this.circle;
		case S2_COVER_BOUND:
			return this.s2CoverBound;
		case GEO_ID_BOUND:
			return this.geoIdBound;
		case SUPER_VENUE_BOUND:
			return this.superVenueBound;
		}
		throw new IllegalStateException();
	}

	/**
	 * Passing null unsets the field; a value of the wrong class fails the cast with a
	 * ClassCastException before anything is stored.
	 */
	public void setFieldValue(TFieldIdEnum field, Object value) {
		switch ((_Fields) field) {
		case BOX:
			this.box = (ThriftBoundingBox) value;
			break;
		case CIRCLE:
			this.circle = (ThriftBoundingCircle) value;
			break;
		case S2_COVER_BOUND:
			this.s2CoverBound = (ThriftS2CoverBound) value;
			break;
		case GEO_ID_BOUND:
			this.geoIdBound = (ThriftGeoIdBound) value;
			break;
		case SUPER_VENUE_BOUND:
			this.superVenueBound = (ThriftSuperVenueBound) value;
			break;
		}
	}

	/**
	 * Casts first, so comparing against a non-ThriftGeoBounds object throws ClassCastException
	 * rather than falling back to the class-name ordering in compareToTyped.
	 */
	public int compareTo(Object other) {
		return compareToTyped((ThriftGeoBounds) other);
	}

	public boolean isSetBox() {
		return this.box != null;
	}

	/**
	 * There is no separate set flag: true leaves the field as it is, so a field only becomes set
	 * by assigning a non-null value; false clears it.
	 */
	public void setBoxIsSet(boolean value) {
		if (!value)
			this.box = null;
	}

	public boolean isSetCircle() {
		return this.circle != null;
	}

	public void setCircleIsSet(boolean value) {
		if (!value)
			this.circle = null;
	}

	public boolean isSetS2CoverBound() {
		return this.s2CoverBound != null;
	}

	public void setS2CoverBoundIsSet(boolean value) {
		if (!value)
			this.s2CoverBound = null;
	}

	public boolean isSetGeoIdBound() {
		return this.geoIdBound != null;
	}

	public void setGeoIdBoundIsSet(boolean value) {
		if (!value)
			this.geoIdBound = null;
	}

	public boolean isSetSuperVenueBound() {
		return this.superVenueBound != null;
	}

	public void setSuperVenueBoundIsSet(boolean value) {
		if (!value)
			this.superVenueBound = null;
	}

	public boolean equals(Object other) {
		if ((other == null) || (!(other instanceof ThriftGeoBounds)))
			return false;
		return deepEquals((ThriftGeoBounds) other);
	}

	public boolean deepEquals(ThriftGeoBounds other) {
		if (other == null)
			return false;
		// Each block returns false when exactly one side has the field, and compares values only
		// when both do; both unset counts as a match and moves on.
		boolean thisIsSet = isSetBox();
		boolean thatIsSet = other.isSetBox();
		if ((thisIsSet) || (thatIsSet)) {
			if (!thisIsSet)
				return false;
			if (!thatIsSet)
				return false;
			// Each nested type is compared through the method it exposes, so box uses equalsTo and
			// superVenueBound uses isEqualTo while the others use deepEquals.
			if (!this.box.equalsTo(other.box))
				return false;
		}
		thisIsSet = isSetCircle();
		thatIsSet = other.isSetCircle();
		if ((thisIsSet) || (thatIsSet)) {
			if (!thisIsSet)
				return false;
			if (!thatIsSet)
				return false;
			if (!this.circle.deepEquals(other.circle))
				return false;
		}
		thisIsSet = isSetS2CoverBound();
		thatIsSet = other.isSetS2CoverBound();
		if ((thisIsSet) || (thatIsSet)) {
			if (!thisIsSet)
				return false;
			if (!thatIsSet)
				return false;
			if (!this.s2CoverBound.deepEquals(other.s2CoverBound))
				return false;
		}
		thisIsSet = isSetGeoIdBound();
		thatIsSet = other.isSetGeoIdBound();
		if ((thisIsSet) || (thatIsSet)) {
			if (!thisIsSet)
				return false;
			if (!thatIsSet)
				return false;
			if (!this.geoIdBound.deepEquals(other.geoIdBound))
				return false;
		}
		thisIsSet = isSetSuperVenueBound();
		thatIsSet = other.isSetSuperVenueBound();
		if ((thisIsSet) || (thatIsSet)) {
			if (!thisIsSet)
				return false;
			if (!thatIsSet)
				return false;
			if (!this.superVenueBound.isEqualTo(other.superVenueBound))
				return false;
		}
		return true;
	}

	public int hashCode() {
		// A constant hash keeps the equals/hashCode contract, since objects equal under deepEquals
		// always share it, but every instance lands in the same hash bucket.
		return 0;
	}

	public int compareToTyped(ThriftGeoBounds other) {
		int i;
		// Ordering across different runtime classes falls back to comparing class names.
		if (!getClass().equals(other.getClass()))
			return getClass().getName().compareTo(other.getClass().getName());
		// Boolean false sorts before true, so an instance missing a field orders before one that
		// has it: if this has box and other does not, TRUE.compareTo(FALSE) is 1 and 1 is returned
		// without looking further.
		i = Boolean.valueOf(isSetBox()).compareTo(Boolean.valueOf(other.isSetBox()));
		if (i == 0) {
			if (isSetBox()) {
				// Only when both sides have the field are values compared; a non-zero result
				// decides, otherwise the next field id is tried.
				i = TBaseHelper.compareTo(this.box, other.box);
				if (i != 0)
					return i;
			}
		} else
			return i;
		i = Boolean.valueOf(isSetCircle()).compareTo(Boolean.valueOf(other.isSetCircle()));
		if (i == 0) {
			if (isSetCircle()) {
				i = TBaseHelper.compareTo(this.circle, other.circle);
				if (i != 0)
					return i;
			}
		} else
			return i;
		i = Boolean.valueOf(isSetS2CoverBound()).compareTo(Boolean.valueOf(other.isSetS2CoverBound()));
		if (i == 0) {
			if (isSetS2CoverBound()) {
				i = TBaseHelper.compareTo(this.s2CoverBound, other.s2CoverBound);
				if (i != 0)
					return i;
			}
		} else
			return i;
		i = Boolean.valueOf(isSetGeoIdBound()).compareTo(Boolean.valueOf(other.isSetGeoIdBound()));
		if (i == 0) {
			if (isSetGeoIdBound()) {
				i = TBaseHelper.compareTo(this.geoIdBound, other.geoIdBound);
				if (i != 0)
					return i;
			}
		} else
			return i;
		i = Boolean.valueOf(isSetSuperVenueBound())
				.compareTo(Boolean.valueOf(other.isSetSuperVenueBound()));
		if (i == 0) {
			if (isSetSuperVenueBound()) {
				i = TBaseHelper.compareTo(this.superVenueBound, other.superVenueBound);
				if (i != 0)
					return i;
			}
		} else
			return i;
		// All five fields matched in presence and value.
		return 0;
	}

	public void read(TProtocol protocol) throws TException {
		// The protocol's scheme class selects the factory; a scheme class other than the two
		// registered finds no entry, and the call then fails with a NullPointerException.
		SCHEME_FACTORIES.get(protocol.getScheme()).getScheme().read(protocol, this);
	}

	public void write(TProtocol protocol) throws TException {
		SCHEME_FACTORIES.get(protocol.getScheme()).getScheme().write(protocol, this);
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("ThriftGeoBounds(");
		// Only set fields are printed, separated by ", ", so an empty instance prints as
		// ThriftGeoBounds().
		boolean first = true;
		if (isSetBox()) {
			sb.append("box:");
			if (this.box == null)
				sb.append("null");
			else
				sb.append(this.box);
			first = false;
		}
		if (isSetCircle()) {
			if (!first)
				sb.append(", ");
			sb.append("circle:");
			if (this.circle == null)
				sb.append("null");
			else
				sb.append(this.circle);
			first = false;
		}
		if (isSetS2CoverBound()) {
			if (!first)
				sb.append(", ");
			sb.append("s2CoverBound:");
			if (this.s2CoverBound == null)
				sb.append("null");
			else
				sb.append(this.s2CoverBound);
			first = false;
		}
		if (isSetGeoIdBound()) {
			if (!first)
				sb.append(", ");
			sb.append("geoIdBound:");
			if (this.geoIdBound == null)
				sb.append("null");
			else
				sb.append(this.geoIdBound);
			first = false;
		}
		if (isSetSuperVenueBound()) {
			if (!first)
				sb.append(", ");
			sb.append("superVenueBound:");
			if (this.superVenueBound == null)
				sb.append("null");
			else
				sb.append(this.superVenueBound);
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Delegates to each present nested struct; this struct itself has no required fields, so an
	 * empty instance passes.
	 */
	public void validate() throws TException {
		if (this.box != null)
			this.box.validate();
		if (this.circle != null)
			this.circle.validate();
		if (this.s2CoverBound != null)
			this.s2CoverBound.validate();
		if (this.geoIdBound != null)
			this.geoIdBound.validate();
		if (this.superVenueBound != null)
			this.superVenueBound.validateFields();
	}

	/**
	 * Java serialization writes the Thrift compact encoding instead of default field
	 * serialization; only the TException message is carried into the IOException.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		try {
			write(new TCompactProtocol(new TIOStreamTransport(out)));
		} catch (TException ex) {
			throw new IOException(ex.getMessage());
		}
	}

	/**
	 * Fills this instance from the compact encoding written by writeObject, so both must keep
	 * using the same protocol.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		try {
			read(new TCompactProtocol(new TIOStreamTransport(
					in)));
		} catch (TException ex) {
			throw new IOException(ex.getMessage());
		}
	}

	static {
		// The standard scheme writes field ids and types; the tuple scheme writes a presence
		// bitset followed by values in a fixed order.
		SCHEME_FACTORIES.put(StandardScheme.class, new STandardSchemeFactory());
		SCHEME_FACTORIES.put(TupleScheme.class, new TupleSchemeFactory());

		// EnumMap keeps the metadata in field id order; every field is registered as OPTIONAL with
		// a struct type.
		Map fieldMap = new EnumMap(_Fields.class);
		fieldMap.put(_Fields.BOX, new FieldMetaData("box", TFieldRequirementType.OPTIONAL,
				new StructMetaData(TType.STRUCT, ThriftBoundingBox.class)));
		fieldMap.put(_Fields.CIRCLE, new FieldMetaData("circle", TFieldRequirementType.OPTIONAL,
				new StructMetaData(TType.STRUCT, ThriftBoundingCircle.class)));
		fieldMap.put(
				_Fields.S2_COVER_BOUND,
				new FieldMetaData(
						"s2CoverBound",
						TFieldRequirementType.OPTIONAL,
						new StructMetaData(
								TType.STRUCT,
								ThriftS2CoverBound.class)));
		fieldMap.put(
				_Fields.GEO_ID_BOUND,
				new FieldMetaData(
						"geoIdBound",
						TFieldRequirementType.OPTIONAL,
						new StructMetaData(
								TType.STRUCT,
								ThriftGeoIdBound.class)));
		fieldMap.put(_Fields.SUPER_VENUE_BOUND,
				new FieldMetaData("superVenueBound", TFieldRequirementType.OPTIONAL,
						new StructMetaData(TType.STRUCT, ThriftSuperVenueBound.class)));
		metaDataMap = Collections.unmodifiableMap(fieldMap);
		// Registers the map globally so code holding only the class can look up its field
		// metadata.
		FieldMetaData.addStructMetaDataMap(ThriftGeoBounds.class, metaDataMap);
	}

	/**
	 * Binds each field to its wire id and name; ids are the keys used by readStruct and the
	 * standard scheme descriptors.
	 */
	public static enum _Fields implements TFieldIdEnum {
		BOX((short) 1, "box"), CIRCLE((short) 2, "circle"), S2_COVER_BOUND((short) 3,
				"s2CoverBound"), GEO_ID_BOUND((short) 4, "geoIdBound"), SUPER_VENUE_BOUND((short) 5,
						"superVenueBound");

		/**
		 * Filled by the static block below, after all constants exist, so findByName works for
		 * every field.
		 */
		private static final Map<String, _Fields> byName = new HashMap();
		private final short _thriftId;
		private final String _fieldName;

		_Fields(short thriftId, String fieldName) {
			this._thriftId = thriftId;
			this._fieldName = fieldName;
		}

		/**
		 * Unknown ids, for example 6, give null so callers can skip fields they do not recognise.
		 */
		public static _Fields findByThriftId(int fieldId) {
			switch (fieldId) {
			case 1:
				return BOX;
			case 2:
				return CIRCLE;
			case 3:
				return S2_COVER_BOUND;
			case 4:
				return GEO_ID_BOUND;
			case 5:
				return SUPER_VENUE_BOUND;
			}
			return null;
		}

		/**
		 * Same lookup as findByThriftId, but an unknown id raises IllegalArgumentException naming
		 * it.
		 */
		public static _Fields findByThriftIdOrThrow(int fieldId) {
			_Fields field = findByThriftId(fieldId);
			if (field == null)
				throw new IllegalArgumentException("Field " + fieldId
						+ " doesn't exist!");
			return field;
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
			for (_Fields field : EnumSet.allOf(_Fields.class)) {
				byName.put(field.getFieldName(), field);
			}
		}
	}

	/**
	 * Hands out a new tuple scheme instance on every call; the instances hold no state.
	 */
	private static class TupleSchemeFactory implements SchemeFactory {
		public IScheme getScheme() {
			return createScheme();
		}

		public BoundsTupleScheme createScheme() {
			return new BoundsTupleScheme();
		}
	}

	private static class STandardSchemeFactory implements SchemeFactory {
		public IScheme getScheme() {
			return createScheme();
		}

		public BoundsStandardScheme createScheme() {
			return new BoundsStandardScheme();
		}
	}

	/**
	 * Field-tagged encoding in which each present field carries its id and type, so readers can
	 * skip ids or types they do not expect.
	 */
	private static class BoundsStandardScheme extends StandardScheme {
		public void read(TProtocol protocol, TBase struct)
				throws TException {
			readStruct(protocol, (ThriftGeoBounds) struct);
		}

		public void write(TProtocol protocol, TBase struct)
				throws TException {
			writeStruct(protocol, (ThriftGeoBounds) struct);
		}

		public void readStruct(TProtocol protocol,
				ThriftGeoBounds bounds) throws TException {
			// Fields may arrive in any order; each one is dispatched on its id until the STOP
			// marker.
			protocol.readStructBegin();
			while (true) {
				TField field = protocol.readFieldBegin();
				// a field of type 0 (STOP) ends the struct
				if (field.type == TType.STOP)
					break;
				switch (field.id) {
				case 1:
					// A known id with an unexpected wire type is skipped rather than read, so a
					// type mismatch does not corrupt the rest of the stream.
					if (field.type == TType.STRUCT) {
						// A fresh nested struct is created before reading, so a repeated id
						// replaces any earlier value instead of merging into it.
						bounds.box = new ThriftBoundingBox();

						bounds.box.read(protocol);
						bounds.setBoxIsSet(true);
					} else {
						TProtocolUtil.skip(protocol, field.type);
					}
					break;
				case 2:
					if (field.type == TType.STRUCT) {
						bounds.circle = new ThriftBoundingCircle();

						bounds.circle.read(protocol);
						bounds.setCircleIsSet(true);
					} else {
						TProtocolUtil.skip(protocol, field.type);
					}
					break;
				case 3:
					if (field.type == TType.STRUCT) {
						bounds.s2CoverBound = new ThriftS2CoverBound();

						bounds.s2CoverBound.read(protocol);
						bounds.setS2CoverBoundIsSet(true);
					} else {
						TProtocolUtil.skip(protocol, field.type);
					}
					break;
				case 4:
					if (field.type == TType.STRUCT) {
						bounds.geoIdBound = new ThriftGeoIdBound();

						bounds.geoIdBound.read(protocol);
						bounds.setGeoIdBoundIsSet(true);
					} else {
						TProtocolUtil.skip(protocol, field.type);
					}
					break;
				case 5:
					if (field.type == TType.STRUCT) {
						bounds.superVenueBound = new ThriftSuperVenueBound();

						bounds.superVenueBound.read(protocol);
						bounds.setSuperVenueBoundIsSet(true);
					} else {
						TProtocolUtil.skip(protocol, field.type);
					}
					break;
				default:
					// Ids this reader does not know are skipped whole, which lets it read data
					// that has additional fields.
					TProtocolUtil.skip(protocol, field.type);
				}

				protocol.readFieldEnd();
			}

			protocol.readStructEnd();

			// Validation runs after the whole struct is consumed, so a failure leaves the fields
			// already populated.
			bounds.validate();
		}

		public void writeStruct(TProtocol protocol,
				ThriftGeoBounds bounds) throws TException {
			// Validation runs before anything is written, so an invalid nested struct aborts the
			// write with no partial output.
			bounds.validate();

			protocol.writeStructBegin(ThriftGeoBounds.STRUCT_DESC);
			// Unset fields are omitted entirely; the reader leaves them null.
			if ((bounds.box != null) && (bounds.isSetBox())) {
				protocol.writeFieldBegin(ThriftGeoBounds.BOX_FIELD_DESC);
				bounds.box.write(protocol);
				protocol.writeFieldEnd();
			}
			if ((bounds.circle != null) && (bounds.isSetCircle())) {
				protocol.writeFieldBegin(ThriftGeoBounds.CIRCLE_FIELD_DESC);
				bounds.circle.write(protocol);
				protocol.writeFieldEnd();
			}
			if ((bounds.s2CoverBound != null) && (bounds.isSetS2CoverBound())) {
				protocol.writeFieldBegin(ThriftGeoBounds.S2_COVER_BOUND_FIELD_DESC);
				bounds.s2CoverBound.write(protocol);
				protocol.writeFieldEnd();
			}
			if ((bounds.geoIdBound != null) && (bounds.isSetGeoIdBound())) {
				protocol.writeFieldBegin(ThriftGeoBounds.GEO_ID_BOUND_FIELD_DESC);
				bounds.geoIdBound.write(protocol);
				protocol.writeFieldEnd();
			}
			if ((bounds.superVenueBound != null) && (bounds.isSetSuperVenueBound())) {
				protocol.writeFieldBegin(ThriftGeoBounds.SUPER_VENUE_BOUND_FIELD_DESC);
				bounds.superVenueBound.write(protocol);
				protocol.writeFieldEnd();
			}
			// The STOP marker is what ends the loop in readStruct.
			protocol.writeFieldStop();
			protocol.writeStructEnd();
		}
	}

	/**
	 * Compact positional encoding: no ids or types are written, so reader and writer must agree
	 * exactly on bit positions and field order.
	 */
	private static class BoundsTupleScheme extends TupleScheme {
		public void write(TProtocol protocol, TBase struct)
				throws TException {
			writeTuple(protocol, (ThriftGeoBounds) struct);
		}

		public void read(TProtocol protocol, TBase struct)
				throws TException {
			readTuple(protocol, (ThriftGeoBounds) struct);
		}

		public void writeTuple(TProtocol protocol,
				ThriftGeoBounds bounds) throws TException {
			TTupleProtocol tupleProtocol = (TTupleProtocol) protocol;
			// Bit n records field id n+1; with box and geoIdBound set, bits 0 and 3 are set and
			// only those two values follow.
			BitSet optionals = new BitSet();
			if (bounds.isSetBox()) {
				optionals.set(0);
			}
			if (bounds.isSetCircle()) {
				optionals.set(1);
			}
			if (bounds.isSetS2CoverBound()) {
				optionals.set(2);
			}
			if (bounds.isSetGeoIdBound()) {
				optionals.set(3);
			}
			if (bounds.isSetSuperVenueBound()) {
				optionals.set(4);
			}
			// Exactly five bits are written, matching the five optional fields; readTuple reads
			// the same width.
			tupleProtocol.writeBitSet(optionals, 5);
			// Values follow in the same order as the bits, and readTuple reads them back in that
			// order.
			if (bounds.isSetBox()) {
				bounds.box.write(tupleProtocol);
			}
			if (bounds.isSetCircle()) {
				bounds.circle.write(tupleProtocol);
			}
			if (bounds.isSetS2CoverBound()) {
				bounds.s2CoverBound.write(tupleProtocol);
			}
			if (bounds.isSetGeoIdBound()) {
				bounds.geoIdBound.write(tupleProtocol);
			}
			if (bounds.isSetSuperVenueBound())
				bounds.superVenueBound.write(tupleProtocol);
		}

		public void readTuple(TProtocol protocol,
				ThriftGeoBounds bounds) throws TException {
			TTupleProtocol tupleProtocol = (TTupleProtocol) protocol;
			// Reads the five presence bits written by writeTuple; each set bit means a value
			// follows in order.
			BitSet incoming = tupleProtocol.readBitSet(5);
			if (incoming.get(0)) {
				// Fields whose bit is clear are left untouched, so values already on this instance
				// survive, and no validate call runs here, unlike readStruct.
				bounds.box = new ThriftBoundingBox();

				bounds.box.read(tupleProtocol);
				bounds.setBoxIsSet(true);
			}
			if (incoming.get(1)) {
				bounds.circle = new ThriftBoundingCircle();

				bounds.circle.read(tupleProtocol);
				bounds.setCircleIsSet(true);
			}
			if (incoming.get(2)) {
				bounds.s2CoverBound = new ThriftS2CoverBound();

				bounds.s2CoverBound.read(tupleProtocol);
				bounds.setS2CoverBoundIsSet(true);
			}
			if (incoming.get(3)) {
				bounds.geoIdBound = new ThriftGeoIdBound();

				bounds.geoIdBound.read(tupleProtocol);
				bounds.setGeoIdBoundIsSet(true);
			}
			if (incoming.get(4)) {
				bounds.superVenueBound = new ThriftSuperVenueBound();

				bounds.superVenueBound.read(tupleProtocol);
				bounds.setSuperVenueBoundIsSet(true);
			}
		}
	}
}
