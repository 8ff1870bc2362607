/*
 * Holds one user action as a Thrift struct with 21 numbered fields and moves it between Thrift
 * protocols and Java serialization. Reference-typed fields count as present when non-null, while
 * the six primitive fields record presence in one shared bit byte that setters, unset calls, the
 * copy constructor, equality, ordering and both codecs consult. write and read pick a codec from
 * the static scheme table by the protocol's scheme: the standard codec emits tagged fields and
 * skips unknown ones, while the tuple codec writes the three required values, an 18-bit presence
 * mask, then the present optional values in mask order. Java serialization goes through the
 * compact protocol.
 */
package com.ixtaren.unifiedlogging.models.gen;

import com.ixtaren.unifiedlogging.constants.common.Consumer;
import com.ixtaren.util.thrift.gen.Gender;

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
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * A class that represents an action performed by a user
 * next id: 22
 */
public class Action implements Serializable, Cloneable, Comparable<Action>, TBase<Action, Action._Fields> {
    /**
     * Field headers for the standard codec: the byte is the Thrift TType wire code (8 for I32,
     * used for enums and apiVersion; 10 for I64; 11 for strings and binary; 12 for nested structs;
     * 13 for maps) and the short is the field id. The reader matches incoming headers against
     * these same id and type pairs, so changing one here without changing the matching read case
     * makes that field be skipped as unknown.
     */
    private static final TStruct STRUCT_DESC = new TStruct("Action");
    private static final TField INITIATOR_FIELD_DESC = new TField("initiator", (byte) 8, (short) 1);
    private static final TField NAME_FIELD_DESC = new TField("name", (byte) 12, (short) 2);
    private static final TField USER_ID_FIELD_DESC = new TField("userId", (byte) 10, (short) 3);
    private static final TField SESSION_ID_FIELD_DESC = new TField("sessionId", (byte) 11, (short) 4);
    private static final TField IP_FIELD_DESC = new TField("ip", (byte) 11, (short) 5);
    private static final TField TIMESTAMP_FIELD_DESC = new TField("timestamp", (byte) 10, (short) 6);
    private static final TField GEODATA_FIELD_DESC = new TField("geodata", (byte) 12, (short) 7);
    private static final TField CONSUMER_ID_FIELD_DESC = new TField("consumerId", (byte) 11, (short) 8);
    private static final TField DETAILS_FIELD_DESC = new TField("details", (byte) 13, (short) 9);
    private static final TField LOCALE_FIELD_DESC = new TField("locale", (byte) 11, (short) 10);
    private static final TField DEPRECATED_OID_FIELD_DESC = new TField("DEPRECATED_oid", (byte) 11, (short) 11);
    private static final TField WEB_ID_FIELD_DESC = new TField("webId", (byte) 11, (short) 12);
    private static final TField IDS_FIELD_DESC = new TField("ids", (byte) 12, (short) 13);
    private static final TField USER_GENDER_FIELD_DESC = new TField("userGender", (byte) 8, (short) 14);
    private static final TField USER_BIRTHDAY_FIELD_DESC = new TField("userBirthday", (byte) 10, (short) 15);
    private static final TField USER_JOIN_DATE_FIELD_DESC = new TField("userJoinDate", (byte) 10, (short) 16);
    private static final TField METRICS_FIELD_DESC = new TField("metrics", (byte) 12, (short) 17);
    private static final TField REFERRAL_FIELD_DESC = new TField("referral", (byte) 12, (short) 18);
    private static final TField API_VERSION_FIELD_DESC = new TField("apiVersion", (byte) 8, (short) 19);
    private static final TField PRE_SIGNUP_ID_FIELD_DESC = new TField("preSignupId", (byte) 10, (short) 20);
    private static final TField CONSUMER_TYPE_FIELD_DESC = new TField("consumerType", (byte) 8, (short) 21);

    /**
     * Maps a scheme class to the factory that builds its codec. read and write look up
     * protocol.getScheme() here, so only the two scheme kinds registered in the static block below
     * can be served; a protocol that reports any other scheme class gets null from this map.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes;

    // isset id assignments
    private static final int __USERID_ISSET_ID = 0;
    /**
     * Each constant is a bit index into __isset_bitfield, not a value. The indexes run 0 to 5 and
     * must stay distinct and below 8, because the bitfield is a single byte.
     */
    private static final int __TIMESTAMP_ISSET_ID = 1;
    private static final int __USERBIRTHDAY_ISSET_ID = 2;
    private static final int __USERJOINDATE_ISSET_ID = 3;
    private static final int __APIVERSION_ISSET_ID = 4;
    private static final int __PRESIGNUPID_ISSET_ID = 5;
    /**
     * Presence flags for the six primitive fields, which cannot hold null. Example: after
     * setUserId(7) and setApiVersion(2) on a fresh action, bits 0 and 4 are on, so the byte holds
     * 17. Reference fields are not tracked here; their presence is simply a non-null value.
     */
    private byte __isset_bitfield = 0;
    /**
     * Per-field metadata, keyed by field, that Thrift's reflective helpers read; it is filled once
     * in the static block and cannot be modified afterward.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /*
     * The action initiator
     */
    private ActionInitiator initiator;

    /*
     * The action name
     */
    private ActionName name;

    /*
     * The id of the user that initiated something
     */
    private long userId;

    /*
     * The sessionId associated with this action
     */
    private String sessionId;

    /*
     * The ip associated with this action
     */
    private String ip;

    /*
     * The recorded time of this action
     */
    private long timestamp;

    /*
     * The geo data for the action
     */
    private ThriftGeodata geodata;

    /*
     * The consumer id associated with the action
     */
    private String consumerId;

    /*
     * A key:value set of additional details
     */
    private Map<String, String> details;

    /*
     * The locale associated with the action
     */
    private String locale;

    /*
     * The deprecated ObjectId associated with this action
     */
    private ByteBuffer DEPRECATED_oid;

    /*
     * The web id associated with the action
     */
    private String webId;

    /*
     * The ids for this action
     */
    private IdBlob ids;

    /*
     * The gender associated with the current user
     */
    private Gender userGender;

    /*
     * The birthday associated with the current user
     */
    private long userBirthday;

    /*
     * The join date associated with the current user
     */
    private long userJoinDate;

    /*
     * Metrics for this action
     */
    private Metrics metrics;

    /*
     * Referral info for this action
     */
    private Referral referral;

    /*
     * The version of the api being accessed
     */
    private int apiVersion;

    /*
     * The presignup id associated with this action, if any
     */
    private long preSignupId;

    /*
     * The type of the consumer
     */
    private Consumer consumerType;
    /**
     * The 18 optional fields, in the same order as bit positions 0 to 17 of the tuple codec's
     * presence mask; initiator, name and timestamp are the three fields missing from this list.
     */
    private _Fields[] optionals = new _Fields[]{_Fields.USER_ID, _Fields.SESSION_ID, _Fields.IP, _Fields.GEODATA, _Fields.CONSUMER_ID, _Fields.DETAILS, _Fields.LOCALE, _Fields.DEPRECATED_OID, _Fields.WEB_ID, _Fields.IDS, _Fields.USER_GENDER, _Fields.USER_BIRTHDAY, _Fields.USER_JOIN_DATE, _Fields.METRICS, _Fields.REFERRAL, _Fields.API_VERSION, _Fields.PRE_SIGNUP_ID, _Fields.CONSUMER_TYPE};

    /**
     * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
     */
    public enum _Fields implements TFieldIdEnum {
        /**
         * Each constant pairs the numeric field id used on the wire with the name used for lookup
         * by name. The ids run without gaps from 1 to 21, which is what lets findByThriftId use a
         * plain switch.
         */
        INITIATOR((short) 1, "initiator"),
        NAME((short) 2, "name"),
        USER_ID((short) 3, "userId"),
        SESSION_ID((short) 4, "sessionId"),
        IP((short) 5, "ip"),
        TIMESTAMP((short) 6, "timestamp"),
        GEODATA((short) 7, "geodata"),
        CONSUMER_ID((short) 8, "consumerId"),
        DETAILS((short) 9, "details"),
        LOCALE((short) 10, "locale"),
        DEPRECATED_OID((short) 11, "DEPRECATED_oid"),
        WEB_ID((short) 12, "webId"),
        IDS((short) 13, "ids"),
        USER_GENDER((short) 14, "userGender"),
        USER_BIRTHDAY((short) 15, "userBirthday"),
        USER_JOIN_DATE((short) 16, "userJoinDate"),
        METRICS((short) 17, "metrics"),
        REFERRAL((short) 18, "referral"),
        API_VERSION((short) 19, "apiVersion"),
        PRE_SIGNUP_ID((short) 20, "preSignupId"),
        CONSUMER_TYPE((short) 21, "consumerType");
        /**
         * Name-to-field index filled once by the static block; lookups are case-sensitive and use
         * the names exactly as listed above.
         */
        private static final Map<String, _Fields> byName;
        private final String _fieldName;
        private final short _thriftId;

        static {
            // Walks every constant once and keys it by its field name. Because each name is
            // distinct, no entry overwrites another, so the map ends up with 21 entries.
            byName = new HashMap();
            Iterator it = EnumSet.allOf(_Fields.class).iterator();
            while (it.hasNext()) {
                _Fields fields = (_Fields) it.next();
                byName.put(fields.getFieldName(), fields);
            }
        }

        /**
         * Translates a wire id to its field constant through a switch over the ids 1 to 21. Any
         * other value, such as 0, 22 or a negative id, falls to the default branch and yields null
         * instead of throwing, so callers must check for null; fieldForId passes this null
         * straight through.
         */
        public static _Fields findByThriftId(int fieldId) {
            _Fields fields;
            switch (fieldId) {
                case 1:
                    fields = INITIATOR;
                    break;
                case 2:
                    fields = NAME;
                    break;
                case 3:
                    fields = USER_ID;
                    break;
                case 4:
                    fields = SESSION_ID;
                    break;
                case 5:
                    fields = IP;
                    break;
                case 6:
                    fields = TIMESTAMP;
                    break;
                case 7:
                    fields = GEODATA;
                    break;
                case 8:
                    fields = CONSUMER_ID;
                    break;
                case 9:
                    fields = DETAILS;
                    break;
                case 10:
                    fields = LOCALE;
                    break;
                case 11:
                    fields = DEPRECATED_OID;
                    break;
                case 12:
                    fields = WEB_ID;
                    break;
                case 13:
                    fields = IDS;
                    break;
                case 14:
                    fields = USER_GENDER;
                    break;
                case 15:
                    fields = USER_BIRTHDAY;
                    break;
                case 16:
                    fields = USER_JOIN_DATE;
                    break;
                case 17:
                    fields = METRICS;
                    break;
                case 18:
                    fields = REFERRAL;
                    break;
                case 19:
                    fields = API_VERSION;
                    break;
                case 20:
                    fields = PRE_SIGNUP_ID;
                    break;
                case 21:
                    fields = CONSUMER_TYPE;
                    break;
                default:
                    fields = null;
                    break;
            }
            return fields;
        }

        /**
         * Strict variant of the id lookup: an unknown id such as 22 raises
         * IllegalArgumentException with the message "Field 22 doesn't exist!" instead of returning
         * null.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields findByThriftId = findByThriftId(fieldId);
            if (findByThriftId != null) {
                return findByThriftId;
            }
            throw new IllegalArgumentException(new StringBuilder("Field ").append(fieldId).append(" doesn't exist!").toString());
        }

        /**
         * Exact, case-sensitive match against the field names: "DEPRECATED_oid" finds
         * DEPRECATED_OID, while "deprecated_oid" or "userID" returns null.
         */
        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        /**
         * Enum constructor; each constant stores its wire id and name here, and these values never
         * change afterward.
         */
        private _Fields(short thriftId, String fieldName) {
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

    static {
        // Runs once when the class loads: it registers the two codec factories, then builds the
        // metadata table. In each FieldMetaData the second argument is Thrift's requirement code,
        // 1 for required and 2 for optional, so initiator, name and timestamp are recorded as
        // required. The extra strings such as "DateTime", "UserId" and "ObjectId" are typedef
        // names carried along with the base wire type.
        schemes = new HashMap();
        schemes.put(StandardScheme.class, new ActionStandardSchemeFactory());
        schemes.put(TupleScheme.class, new ActionTupleSchemeFactory());
        Map enumMap = new EnumMap(_Fields.class);
        enumMap.put(_Fields.INITIATOR, new FieldMetaData("initiator", (byte) 1, new EnumMetaData((byte) 16, ActionInitiator.class)));
        enumMap.put(_Fields.NAME, new FieldMetaData("name", (byte) 1, new StructMetaData((byte) 12, ActionName.class)));
        enumMap.put(_Fields.USER_ID, new FieldMetaData("userId", (byte) 2, new FieldValueMetaData((byte) 10, "UserId")));
        enumMap.put(_Fields.SESSION_ID, new FieldMetaData("sessionId", (byte) 2, new FieldValueMetaData((byte) 11)));
        enumMap.put(_Fields.IP, new FieldMetaData("ip", (byte) 2, new FieldValueMetaData((byte) 11)));
        enumMap.put(_Fields.TIMESTAMP, new FieldMetaData("timestamp", (byte) 1, new FieldValueMetaData((byte) 10, "DateTime")));
        enumMap.put(_Fields.GEODATA, new FieldMetaData("geodata", (byte) 2, new StructMetaData((byte) 12, ThriftGeodata.class)));
        enumMap.put(_Fields.CONSUMER_ID, new FieldMetaData("consumerId", (byte) 2, new FieldValueMetaData((byte) 11)));
        // details is described as a map (code 13) whose keys and values are both strings (code
        // 11), which matches how both codecs read and write each entry as a pair of strings.
        enumMap.put(_Fields.DETAILS, new FieldMetaData("details", (byte) 2, new MapMetaData((byte) 13, new FieldValueMetaData((byte) 11), new FieldValueMetaData((byte) 11))));
        enumMap.put(_Fields.LOCALE, new FieldMetaData("locale", (byte) 2, new FieldValueMetaData((byte) 11)));
        enumMap.put(_Fields.DEPRECATED_OID, new FieldMetaData("DEPRECATED_oid", (byte) 2, new FieldValueMetaData((byte) 11, "ObjectId")));
        enumMap.put(_Fields.WEB_ID, new FieldMetaData("webId", (byte) 2, new FieldValueMetaData((byte) 11)));
        enumMap.put(_Fields.IDS, new FieldMetaData("ids", (byte) 2, new StructMetaData((byte) 12, IdBlob.class)));
        enumMap.put(_Fields.USER_GENDER, new FieldMetaData("userGender", (byte) 2, new EnumMetaData((byte) 16, Gender.class)));
        enumMap.put(_Fields.USER_BIRTHDAY, new FieldMetaData("userBirthday", (byte) 2, new FieldValueMetaData((byte) 10, "DateTime")));
        enumMap.put(_Fields.USER_JOIN_DATE, new FieldMetaData("userJoinDate", (byte) 2, new FieldValueMetaData((byte) 10, "DateTime")));
        enumMap.put(_Fields.METRICS, new FieldMetaData("metrics", (byte) 2, new StructMetaData((byte) 12, Metrics.class)));
        enumMap.put(_Fields.REFERRAL, new FieldMetaData("referral", (byte) 2, new StructMetaData((byte) 12, Referral.class)));
        enumMap.put(_Fields.API_VERSION, new FieldMetaData("apiVersion", (byte) 2, new FieldValueMetaData((byte) 8)));
        enumMap.put(_Fields.PRE_SIGNUP_ID, new FieldMetaData("preSignupId", (byte) 2, new FieldValueMetaData((byte) 10)));
        enumMap.put(_Fields.CONSUMER_TYPE, new FieldMetaData("consumerType", (byte) 2, new EnumMetaData((byte) 16, Consumer.class)));
        // The finished table is wrapped read-only and then registered with Thrift's global
        // per-class registry, so reflective tools can look up Action's fields by class without
        // holding an instance.
        metaDataMap = Collections.unmodifiableMap(enumMap);
        FieldMetaData.addStructMetaDataMap(Action.class, metaDataMap);
    }

    /**
     * Leaves every field unset with a zero bitfield. Such an instance fails validate until
     * initiator and name are given, and the standard reader also rejects it unless timestamp is
     * set.
     */
    public Action() {
    }

    /**
     * Fills the three required fields. Only timestamp needs an explicit presence bit, because it
     * is a primitive; initiator and name count as present just by being non-null. Passing null for
     * either of them leaves it unset, so validate will throw later.
     */
    public Action(ActionInitiator actionInitiator, ActionName actionName, long timestamp) {
        this();
        this.initiator = actionInitiator;
        this.name = actionName;
        this.timestamp = timestamp;
        setTimestampIsSet(true);
    }

    /**
     * Copies another action. The bitfield is copied first so every primitive value keeps its
     * presence state; primitives are then assigned whatever their value. Nested structs are
     * rebuilt through their own copy constructors and details goes into a new HashMap, so later
     * edits to the source's map or structs do not show here. Strings and enums are shared because
     * they cannot change, and DEPRECATED_oid shares the same ByteBuffer reference. A null argument
     * throws NullPointerException on the first line.
     */
    public Action(Action action) {
        this.__isset_bitfield = action.__isset_bitfield;
        if (action.isSetInitiator()) {
            this.initiator = action.initiator;
        }
        if (action.isSetName()) {
            this.name = new ActionName(action.name);
        }
        this.userId = action.userId;
        if (action.isSetSessionId()) {
            this.sessionId = action.sessionId;
        }
        if (action.isSetIp()) {
            this.ip = action.ip;
        }
        this.timestamp = action.timestamp;
        if (action.isSetGeodata()) {
            this.geodata = new ThriftGeodata(action.geodata);
        }
        if (action.isSetConsumerId()) {
            this.consumerId = action.consumerId;
        }
        if (action.isSetDetails()) {
            this.details = new HashMap(action.details);
        }
        if (action.isSetLocale()) {
            this.locale = action.locale;
        }
        if (action.isSetDEPRECATED_oid()) {
            this.DEPRECATED_oid = action.DEPRECATED_oid;
        }
        if (action.isSetWebId()) {
            this.webId = action.webId;
        }
        if (action.isSetIds()) {
            this.ids = new IdBlob(action.ids);
        }
        if (action.isSetUserGender()) {
            this.userGender = action.userGender;
        }
        this.userBirthday = action.userBirthday;
        this.userJoinDate = action.userJoinDate;
        if (action.isSetMetrics()) {
            this.metrics = new Metrics(action.metrics);
        }
        if (action.isSetReferral()) {
            this.referral = new Referral(action.referral);
        }
        this.apiVersion = action.apiVersion;
        this.preSignupId = action.preSignupId;
        if (action.isSetConsumerType()) {
            this.consumerType = action.consumerType;
        }
    }

    /**
     * Returns an independent copy built by the copy constructor, with the same sharing rules that
     * constructor applies.
     */
    public Action deepCopy() {
        return new Action(this);
    }

    /**
     * Java serialization hook. Instead of default field-by-field serialization, the whole struct
     * is encoded with the compact protocol onto the object stream. Any TException, including the
     * validate failure raised when initiator or name is missing, is rethrown as an IOException
     * carrying the same message.
     */
    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(objectOutputStream)));
        } catch (TException e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Java deserialization hook. The bitfield is zeroed before decoding so that only primitive
     * fields actually present in the stream end up marked as set; decoding then uses the compact
     * protocol to mirror writeObject, and a TException surfaces as an IOException.
     */
    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        try {
            this.__isset_bitfield = (byte) 0;
            read(new TCompactProtocol(new TIOStreamTransport(objectInputStream)));
        } catch (TException e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Returns the instance to the state of the default constructor: references become null, and
     * each primitive has its presence bit cleared before its value is reset to 0. After this call
     * validate throws again until initiator and name are set.
     */
    public void clear() {
        this.initiator = null;
        this.name = null;
        setUserIdIsSet(false);
        this.userId = 0;
        this.sessionId = null;
        this.ip = null;
        setTimestampIsSet(false);
        this.timestamp = 0;
        this.geodata = null;
        this.consumerId = null;
        this.details = null;
        this.locale = null;
        this.DEPRECATED_oid = null;
        this.webId = null;
        this.ids = null;
        this.userGender = null;
        setUserBirthdayIsSet(false);
        this.userBirthday = 0;
        setUserJoinDateIsSet(false);
        this.userJoinDate = 0;
        this.metrics = null;
        this.referral = null;
        setApiVersionIsSet(false);
        this.apiVersion = 0;
        setPreSignupIdIsSet(false);
        this.preSignupId = 0;
        this.consumerType = null;
    }

    public ActionInitiator getInitiator() {
        return this.initiator;
    }

    /**
     * Stores the value and returns this, so setters can be chained. Passing null is the same as
     * unsetting the field, because presence for this field is judged purely by non-null.
     */
    public Action setInitiator(ActionInitiator actionInitiator) {
        this.initiator = actionInitiator;
        return this;
    }

    public void unsetInitiator() {
        this.initiator = null;
    }

    public boolean isSetInitiator() {
        return this.initiator != null;
    }

    /**
     * For reference fields this method can only clear: true does nothing, since presence follows
     * the stored value, while false nulls the field. The codecs call it with true right after
     * assigning a value, and that call has no further effect.
     */
    public void setInitiatorIsSet(boolean value) {
        if (!value) {
            this.initiator = null;
        }
    }

    public ActionName getName() {
        return this.name;
    }

    public Action setName(ActionName actionName) {
        this.name = actionName;
        return this;
    }

    public void unsetName() {
        this.name = null;
    }

    public boolean isSetName() {
        return this.name != null;
    }

    public void setNameIsSet(boolean value) {
        if (!value) {
            this.name = null;
        }
    }

    public long getUserId() {
        return this.userId;
    }

    /**
     * Stores the id and raises bit 0, so the field is written by both codecs and counts in equals
     * and compareTo. Writing 0 this way still marks the field as present, which is how an explicit
     * zero is told apart from a field that was never set.
     */
    public Action setUserId(long userId) {
        this.userId = userId;
        setUserIdIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit and leaves the stored number alone. After setUserId(42) and
     * then unsetUserId(), getUserId still returns 42, but isSetUserId is false and neither codec
     * writes the value.
     */
    public void unsetUserId() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __USERID_ISSET_ID);
    }

    public boolean isSetUserId() {
        return EncodingUtils.testBit(this.__isset_bitfield, __USERID_ISSET_ID);
    }

    /**
     * Sets or clears bit 0 through Thrift's EncodingUtils; the other five presence bits in the
     * byte are left as they are.
     */
    public void setUserIdIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __USERID_ISSET_ID, value);
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public Action setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public void unsetSessionId() {
        this.sessionId = null;
    }

    public boolean isSetSessionId() {
        return this.sessionId != null;
    }

    public void setSessionIdIsSet(boolean value) {
        if (!value) {
            this.sessionId = null;
        }
    }

    public String getIp() {
        return this.ip;
    }

    public Action setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public void unsetIp() {
        this.ip = null;
    }

    public boolean isSetIp() {
        return this.ip != null;
    }

    public void setIpIsSet(boolean value) {
        if (!value) {
            this.ip = null;
        }
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Stores the time and marks it set. The standard reader rejects any input that has no
     * timestamp, while the standard writer emits this field in every case, so its presence bit
     * matters mainly to equals-free checks, to ordering and to the reader.
     */
    public Action setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        setTimestampIsSet(true);
        return this;
    }

    /**
     * Clears only bit 1. The standard writer still emits the stored timestamp, and toString still
     * prints it; compareTo, however, then sorts this action before any action that has a timestamp
     * set.
     */
    public void unsetTimestamp() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __TIMESTAMP_ISSET_ID);
    }

    public boolean isSetTimestamp() {
        return EncodingUtils.testBit(this.__isset_bitfield, __TIMESTAMP_ISSET_ID);
    }

    public void setTimestampIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __TIMESTAMP_ISSET_ID, value);
    }

    public ThriftGeodata getGeodata() {
        return this.geodata;
    }

    public Action setGeodata(ThriftGeodata thriftGeodata) {
        this.geodata = thriftGeodata;
        return this;
    }

    public void unsetGeodata() {
        this.geodata = null;
    }

    public boolean isSetGeodata() {
        return this.geodata != null;
    }

    public void setGeodataIsSet(boolean value) {
        if (!value) {
            this.geodata = null;
        }
    }

    public String getConsumerId() {
        return this.consumerId;
    }

    public Action setConsumerId(String consumerId) {
        this.consumerId = consumerId;
        return this;
    }

    public void unsetConsumerId() {
        this.consumerId = null;
    }

    public boolean isSetConsumerId() {
        return this.consumerId != null;
    }

    public void setConsumerIdIsSet(boolean value) {
        if (!value) {
            this.consumerId = null;
        }
    }

    /**
     * Returns 0 for an absent map as well as for an empty one, so this value cannot tell the two
     * apart; use isSetDetails for that.
     */
    public int getDetailsSize() {
        return this.details == null ? 0 : this.details.size();
    }

    /**
     * Creates the map on first use, which also makes details count as set. A repeated key replaces
     * its earlier value, so putToDetails("k","a") followed by putToDetails("k","b") leaves a size
     * of 1 holding "b".
     */
    public void putToDetails(String key, String value) {
        if (this.details == null) {
            this.details = new HashMap();
        }
        this.details.put(key, value);
    }

    /**
     * Returns the live map rather than a copy, so changes made through it change this action,
     * including what gets written on the next serialization.
     */
    public Map<String, String> getDetails() {
        return this.details;
    }

    /**
     * Keeps the caller's map by reference. An empty map still counts as set and is written with a
     * count of 0, while null unsets the field.
     */
    public Action setDetails(Map<String, String> map) {
        this.details = map;
        return this;
    }

    public void unsetDetails() {
        this.details = null;
    }

    public boolean isSetDetails() {
        return this.details != null;
    }

    public void setDetailsIsSet(boolean value) {
        if (!value) {
            this.details = null;
        }
    }

    public String getLocale() {
        return this.locale;
    }

    public Action setLocale(String locale) {
        this.locale = locale;
        return this;
    }

    public void unsetLocale() {
        this.locale = null;
    }

    public boolean isSetLocale() {
        return this.locale != null;
    }

    public void setLocaleIsSet(boolean value) {
        if (!value) {
            this.locale = null;
        }
    }

    /**
     * Before handing out bytes, TBaseHelper.rightSize replaces the stored buffer with one whose
     * backing array holds exactly the readable bytes, copying when the buffer is only a view into
     * a larger array, so array() yields just the id. The trimmed buffer stays in the field
     * afterward, so this getter changes what bufferForDEPRECATED_oid returns later.
     */
    public byte[] getDEPRECATED_oid() {
        setDEPRECATED_oid(TBaseHelper.rightSize(this.DEPRECATED_oid));
        return this.DEPRECATED_oid == null ? null : this.DEPRECATED_oid.array();
    }

    /**
     * Returns the stored buffer itself, without trimming or copying, so its position and limit are
     * the caller's to respect and any change through it affects this action.
     */
    public ByteBuffer bufferForDEPRECATED_oid() {
        return this.DEPRECATED_oid;
    }

    /**
     * Wraps the caller's array without copying it, so later writes into that array show through
     * this field; a null array unsets the field.
     */
    public Action setDEPRECATED_oid(byte[] bytes) {
        ByteBuffer byteBuffer = bytes == null ? (ByteBuffer) null : ByteBuffer.wrap(bytes);
        setDEPRECATED_oid(byteBuffer);
        return this;
    }

    public Action setDEPRECATED_oid(ByteBuffer byteBuffer) {
        this.DEPRECATED_oid = byteBuffer;
        return this;
    }

    public void unsetDEPRECATED_oid() {
        this.DEPRECATED_oid = null;
    }

    public boolean isSetDEPRECATED_oid() {
        return this.DEPRECATED_oid != null;
    }

    public void setDEPRECATED_oidIsSet(boolean value) {
        if (!value) {
            this.DEPRECATED_oid = null;
        }
    }

    public String getWebId() {
        return this.webId;
    }

    public Action setWebId(String webId) {
        this.webId = webId;
        return this;
    }

    /**
     * Nulls webId, after which both codecs leave it out and toString stops printing it.
     */
    public void unsetWebId() {
        this.webId = null;
    }

    public boolean isSetWebId() {
        return this.webId != null;
    }

    public void setWebIdIsSet(boolean value) {
        if (!value) {
            this.webId = null;
        }
    }

    public IdBlob getIds() {
        return this.ids;
    }

    public Action setIds(IdBlob idBlob) {
        this.ids = idBlob;
        return this;
    }

    public void unsetIds() {
        this.ids = null;
    }

    public boolean isSetIds() {
        return this.ids != null;
    }

    public void setIdsIsSet(boolean value) {
        if (!value) {
            this.ids = null;
        }
    }

    public Gender getUserGender() {
        return this.userGender;
    }

    /**
     * Stores the enum reference; presence is judged by non-null, and both codecs send the enum's
     * numeric value rather than its name.
     */
    public Action setUserGender(Gender gender) {
        this.userGender = gender;
        return this;
    }

    public void unsetUserGender() {
        this.userGender = null;
    }

    public boolean isSetUserGender() {
        return this.userGender != null;
    }

    public void setUserGenderIsSet(boolean value) {
        if (!value) {
            this.userGender = null;
        }
    }

    public long getUserBirthday() {
        return this.userBirthday;
    }

    /**
     * Stores the birthday and raises bit 2, so a value of 0 is still treated as present and is
     * written.
     */
    public Action setUserBirthday(long userBirthday) {
        this.userBirthday = userBirthday;
        setUserBirthdayIsSet(true);
        return this;
    }

    /**
     * Clears bit 2 only; the stored number is kept and still returned by getUserBirthday.
     */
    public void unsetUserBirthday() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __USERBIRTHDAY_ISSET_ID);
    }

    public boolean isSetUserBirthday() {
        return EncodingUtils.testBit(this.__isset_bitfield, __USERBIRTHDAY_ISSET_ID);
    }

    public void setUserBirthdayIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __USERBIRTHDAY_ISSET_ID, value);
    }

    public long getUserJoinDate() {
        return this.userJoinDate;
    }

    /**
     * Stores the join date and raises bit 3, which both codecs check before writing it.
     */
    public Action setUserJoinDate(long userJoinDate) {
        this.userJoinDate = userJoinDate;
        setUserJoinDateIsSet(true);
        return this;
    }

    public void unsetUserJoinDate() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __USERJOINDATE_ISSET_ID);
    }

    public boolean isSetUserJoinDate() {
        return EncodingUtils.testBit(this.__isset_bitfield, __USERJOINDATE_ISSET_ID);
    }

    public void setUserJoinDateIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __USERJOINDATE_ISSET_ID, value);
    }

    public Metrics getMetrics() {
        return this.metrics;
    }

    /**
     * Stores the nested struct by reference, with no copy made; deepCopy or the copy constructor
     * is the way to get an independent one.
     */
    public Action setMetrics(Metrics metrics) {
        this.metrics = metrics;
        return this;
    }

    public void unsetMetrics() {
        this.metrics = null;
    }

    public boolean isSetMetrics() {
        return this.metrics != null;
    }

    public void setMetricsIsSet(boolean value) {
        if (!value) {
            this.metrics = null;
        }
    }

    public Referral getReferral() {
        return this.referral;
    }

    public Action setReferral(Referral referral) {
        this.referral = referral;
        return this;
    }

    public void unsetReferral() {
        this.referral = null;
    }

    public boolean isSetReferral() {
        return this.referral != null;
    }

    public void setReferralIsSet(boolean value) {
        if (!value) {
            this.referral = null;
        }
    }

    public int getApiVersion() {
        return this.apiVersion;
    }

    /**
     * Stores the version and raises bit 4. Without that bit a reader cannot tell version 0 from a
     * version that was never sent, because getApiVersion returns 0 in both cases.
     */
    public Action setApiVersion(int apiVersion) {
        this.apiVersion = apiVersion;
        setApiVersionIsSet(true);
        return this;
    }

    public void unsetApiVersion() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __APIVERSION_ISSET_ID);
    }

    public boolean isSetApiVersion() {
        return EncodingUtils.testBit(this.__isset_bitfield, __APIVERSION_ISSET_ID);
    }

    public void setApiVersionIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __APIVERSION_ISSET_ID, value);
    }

    public long getPreSignupId() {
        return this.preSignupId;
    }

    /**
     * Stores the id and raises bit 5; unsetPreSignupId later clears only that bit and keeps the
     * number.
     */
    public Action setPreSignupId(long preSignupId) {
        this.preSignupId = preSignupId;
        setPreSignupIdIsSet(true);
        return this;
    }

    public void unsetPreSignupId() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __PRESIGNUPID_ISSET_ID);
    }

    public boolean isSetPreSignupId() {
        return EncodingUtils.testBit(this.__isset_bitfield, __PRESIGNUPID_ISSET_ID);
    }

    public void setPreSignupIdIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __PRESIGNUPID_ISSET_ID, value);
    }

    public Consumer getConsumerType() {
        return this.consumerType;
    }

    /**
     * Stores the consumer type by reference; null leaves the field unset, the same as calling
     * unsetConsumerType.
     */
    public Action setConsumerType(Consumer consumer) {
        this.consumerType = consumer;
        return this;
    }

    public void unsetConsumerType() {
        this.consumerType = null;
    }

    public boolean isSetConsumerType() {
        return this.consumerType != null;
    }

    public void setConsumerTypeIsSet(boolean value) {
        if (!value) {
            this.consumerType = null;
        }
    }

    /**
     * Generic setter driven by field constant: null unsets the field, and anything else is cast to
     * that field's type. Primitive fields require the exact wrapper type, so an Integer passed for
     * USER_ID throws ClassCastException, and DEPRECATED_OID expects a ByteBuffer even though
     * getFieldValue returns a byte array. A null field constant throws NullPointerException when
     * the switch runs.
     */
    public void setFieldValue(_Fields field, Object obj) {
        switch (field) {
            case INITIATOR:
                if (obj == null) {
                    unsetInitiator();
                    return;
                } else {
                    setInitiator((ActionInitiator) obj);
                    return;
                }
            case NAME:
                if (obj == null) {
                    unsetName();
                    return;
                } else {
                    setName((ActionName) obj);
                    return;
                }
            case USER_ID:
                if (obj == null) {
                    unsetUserId();
                    return;
                } else {
                    setUserId(((Long) obj).longValue());
                    return;
                }
            case SESSION_ID:
                if (obj == null) {
                    unsetSessionId();
                    return;
                } else {
                    setSessionId((String) obj);
                    return;
                }
            case IP:
                if (obj == null) {
                    unsetIp();
                    return;
                } else {
                    setIp((String) obj);
                    return;
                }
            case TIMESTAMP:
                if (obj == null) {
                    unsetTimestamp();
                    return;
                } else {
                    setTimestamp(((Long) obj).longValue());
                    return;
                }
            case GEODATA:
                if (obj == null) {
                    unsetGeodata();
                    return;
                } else {
                    setGeodata((ThriftGeodata) obj);
                    return;
                }
            case CONSUMER_ID:
                if (obj == null) {
                    unsetConsumerId();
                    return;
                } else {
                    setConsumerId((String) obj);
                    return;
                }
            case DETAILS:
                if (obj == null) {
                    unsetDetails();
                    return;
                } else {
                    setDetails((Map) obj);
                    return;
                }
            case LOCALE:
                if (obj == null) {
                    unsetLocale();
                    return;
                } else {
                    setLocale((String) obj);
                    return;
                }
            case DEPRECATED_OID:
                if (obj == null) {
                    unsetDEPRECATED_oid();
                    return;
                } else {
                    setDEPRECATED_oid((ByteBuffer) obj);
                    return;
                }
            case WEB_ID:
                if (obj == null) {
                    unsetWebId();
                    return;
                } else {
                    setWebId((String) obj);
                    return;
                }
            case IDS:
                if (obj == null) {
                    unsetIds();
                    return;
                } else {
                    setIds((IdBlob) obj);
                    return;
                }
            case USER_GENDER:
                if (obj == null) {
                    unsetUserGender();
                    return;
                } else {
                    setUserGender((Gender) obj);
                    return;
                }
            case USER_BIRTHDAY:
                if (obj == null) {
                    unsetUserBirthday();
                    return;
                } else {
                    setUserBirthday(((Long) obj).longValue());
                    return;
                }
            case USER_JOIN_DATE:
                if (obj == null) {
                    unsetUserJoinDate();
                    return;
                } else {
                    setUserJoinDate(((Long) obj).longValue());
                    return;
                }
            case METRICS:
                if (obj == null) {
                    unsetMetrics();
                    return;
                } else {
                    setMetrics((Metrics) obj);
                    return;
                }
            case REFERRAL:
                if (obj == null) {
                    unsetReferral();
                    return;
                } else {
                    setReferral((Referral) obj);
                    return;
                }
            case API_VERSION:
                if (obj == null) {
                    unsetApiVersion();
                    return;
                } else {
                    setApiVersion(((Integer) obj).intValue());
                    return;
                }
            case PRE_SIGNUP_ID:
                if (obj == null) {
                    unsetPreSignupId();
                    return;
                } else {
                    setPreSignupId(((Long) obj).longValue());
                    return;
                }
            case CONSUMER_TYPE:
                if (obj == null) {
                    unsetConsumerType();
                    return;
                } else {
                    setConsumerType((Consumer) obj);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Generic getter. Primitive fields come back boxed whether or not their presence bit is set,
     * so an unset userId reads as 0L. DEPRECATED_OID goes through getDEPRECATED_oid and so returns
     * a right-sized byte array, trimming the stored buffer as a side effect. A null field constant
     * throws NullPointerException at the switch.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case INITIATOR:
                return getInitiator();
            case NAME:
                return getName();
            case USER_ID:
                return Long.valueOf(getUserId());
            case SESSION_ID:
                return getSessionId();
            case IP:
                return getIp();
            case TIMESTAMP:
                return Long.valueOf(getTimestamp());
            case GEODATA:
                return getGeodata();
            case CONSUMER_ID:
                return getConsumerId();
            case DETAILS:
                return getDetails();
            case LOCALE:
                return getLocale();
            case DEPRECATED_OID:
                return getDEPRECATED_oid();
            case WEB_ID:
                return getWebId();
            case IDS:
                return getIds();
            case USER_GENDER:
                return getUserGender();
            case USER_BIRTHDAY:
                return Long.valueOf(getUserBirthday());
            case USER_JOIN_DATE:
                return Long.valueOf(getUserJoinDate());
            case METRICS:
                return getMetrics();
            case REFERRAL:
                return getReferral();
            case API_VERSION:
                return Integer.valueOf(getApiVersion());
            case PRE_SIGNUP_ID:
                return Long.valueOf(getPreSignupId());
            case CONSUMER_TYPE:
                return getConsumerType();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Dispatches to the per-field presence check. A null field is rejected here with
     * IllegalArgumentException before the switch is reached.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case INITIATOR:
                return isSetInitiator();
            case NAME:
                return isSetName();
            case USER_ID:
                return isSetUserId();
            case SESSION_ID:
                return isSetSessionId();
            case IP:
                return isSetIp();
            case TIMESTAMP:
                return isSetTimestamp();
            case GEODATA:
                return isSetGeodata();
            case CONSUMER_ID:
                return isSetConsumerId();
            case DETAILS:
                return isSetDetails();
            case LOCALE:
                return isSetLocale();
            case DEPRECATED_OID:
                return isSetDEPRECATED_oid();
            case WEB_ID:
                return isSetWebId();
            case IDS:
                return isSetIds();
            case USER_GENDER:
                return isSetUserGender();
            case USER_BIRTHDAY:
                return isSetUserBirthday();
            case USER_JOIN_DATE:
                return isSetUserJoinDate();
            case METRICS:
                return isSetMetrics();
            case REFERRAL:
                return isSetReferral();
            case API_VERSION:
                return isSetApiVersion();
            case PRE_SIGNUP_ID:
                return isSetPreSignupId();
            case CONSUMER_TYPE:
                return isSetConsumerType();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Any non-Action argument, including null, is unequal; otherwise the comparison goes field by
     * field below.
     */
    public boolean equals(Object obj) {
        return (obj == null || !(obj instanceof Action)) ? false : equals((Action) obj);
    }

    /**
     * For each field, both sides must be unset, or both set with equal values; once a field's
     * presence differs, the result is false no matter what values are stored. Example: two actions
     * that both store userId 5, where only one has the presence bit, are unequal.
     */
    public boolean equals(Action action) {
        if (action == null) {
            return false;
        }
        boolean isSetInitiator = isSetInitiator();
        boolean isSetInitiator2 = action.isSetInitiator();
        if (!((!isSetInitiator && !isSetInitiator2) || (isSetInitiator && isSetInitiator2 && this.initiator.equals(action.initiator)))) {
            return false;
        }
        isSetInitiator = isSetName();
        isSetInitiator2 = action.isSetName();
        if (!((!isSetInitiator && !isSetInitiator2) || (isSetInitiator && isSetInitiator2 && this.name.equals(action.name)))) {
            return false;
        }
        isSetInitiator = isSetUserId();
        isSetInitiator2 = action.isSetUserId();
        if (!((!isSetInitiator && !isSetInitiator2) || (isSetInitiator && isSetInitiator2 && this.userId == action.userId))) {
            return false;
        }
        isSetInitiator = isSetSessionId();
        isSetInitiator2 = action.isSetSessionId();
        if (!((!isSetInitiator && !isSetInitiator2) || (isSetInitiator && isSetInitiator2 && this.sessionId.equals(action.sessionId)))) {
            return false;
        }
        isSetInitiator = isSetIp();
        isSetInitiator2 = action.isSetIp();
        // The timestamp is compared here as a raw value, without consulting either side's presence
        // bit, so two actions whose timestamps are both unset and both 0 pass this step.
        if (!((!isSetInitiator && !isSetInitiator2) || (isSetInitiator && isSetInitiator2 && this.ip.equals(action.ip))) || this.timestamp != action.timestamp) {
            return false;
        }
        isSetInitiator = isSetGeodata();
        isSetInitiator2 = action.isSetGeodata();
        if (!((!isSetInitiator && !isSetInitiator2) || (isSetInitiator && isSetInitiator2 && this.geodata.equals(action.geodata)))) {
            return false;
        }
        isSetInitiator = isSetConsumerId();
        isSetInitiator2 = action.isSetConsumerId();
        if (!((!isSetInitiator && !isSetInitiator2) || (isSetInitiator && isSetInitiator2 && this.consumerId.equals(action.consumerId)))) {
            return false;
        }
        isSetInitiator = isSetDetails();
        isSetInitiator2 = action.isSetDetails();
        if (!((!isSetInitiator && !isSetInitiator2) || (isSetInitiator && isSetInitiator2 && this.details.equals(action.details)))) {
            return false;
        }
        isSetInitiator = isSetLocale();
        isSetInitiator2 = action.isSetLocale();
        if (!((!isSetInitiator && !isSetInitiator2) || (isSetInitiator && isSetInitiator2 && this.locale.equals(action.locale)))) {
            return false;
        }
        isSetInitiator = isSetDEPRECATED_oid();
        isSetInitiator2 = action.isSetDEPRECATED_oid();
        // ByteBuffer.equals compares only the remaining bytes from each buffer's position to its
        // limit, so equal ids held at different offsets in their backing arrays still match.
        if (!((!isSetInitiator && !isSetInitiator2) || (isSetInitiator && isSetInitiator2 && this.DEPRECATED_oid.equals(action.DEPRECATED_oid)))) {
            return false;
        }
        isSetInitiator = isSetWebId();
        isSetInitiator2 = action.isSetWebId();
        if (!((!isSetInitiator && !isSetInitiator2) || (isSetInitiator && isSetInitiator2 && this.webId.equals(action.webId)))) {
            return false;
        }
        isSetInitiator = isSetIds();
        isSetInitiator2 = action.isSetIds();
        if (!((!isSetInitiator && !isSetInitiator2) || (isSetInitiator && isSetInitiator2 && this.ids.equals(action.ids)))) {
            return false;
        }
        isSetInitiator = isSetUserGender();
        isSetInitiator2 = action.isSetUserGender();
        if (!((!isSetInitiator && !isSetInitiator2) || (isSetInitiator && isSetInitiator2 && this.userGender.equals(action.userGender)))) {
            return false;
        }
        isSetInitiator = isSetUserBirthday();
        isSetInitiator2 = action.isSetUserBirthday();
        if (!((!isSetInitiator && !isSetInitiator2) || (isSetInitiator && isSetInitiator2 && this.userBirthday == action.userBirthday))) {
            return false;
        }
        isSetInitiator = isSetUserJoinDate();
        isSetInitiator2 = action.isSetUserJoinDate();
        if (!((!isSetInitiator && !isSetInitiator2) || (isSetInitiator && isSetInitiator2 && this.userJoinDate == action.userJoinDate))) {
            return false;
        }
        isSetInitiator = isSetMetrics();
        isSetInitiator2 = action.isSetMetrics();
        if (!((!isSetInitiator && !isSetInitiator2) || (isSetInitiator && isSetInitiator2 && this.metrics.equals(action.metrics)))) {
            return false;
        }
        isSetInitiator = isSetReferral();
        isSetInitiator2 = action.isSetReferral();
        if (!((!isSetInitiator && !isSetInitiator2) || (isSetInitiator && isSetInitiator2 && this.referral.equals(action.referral)))) {
            return false;
        }
        isSetInitiator = isSetApiVersion();
        isSetInitiator2 = action.isSetApiVersion();
        if (!((!isSetInitiator && !isSetInitiator2) || (isSetInitiator && isSetInitiator2 && this.apiVersion == action.apiVersion))) {
            return false;
        }
        isSetInitiator = isSetPreSignupId();
        isSetInitiator2 = action.isSetPreSignupId();
        if (!((!isSetInitiator && !isSetInitiator2) || (isSetInitiator && isSetInitiator2 && this.preSignupId == action.preSignupId))) {
            return false;
        }
        isSetInitiator = isSetConsumerType();
        isSetInitiator2 = action.isSetConsumerType();
        if (!((!isSetInitiator && !isSetInitiator2) || (isSetInitiator && isSetInitiator2 && this.consumerType.equals(action.consumerType)))) {
            return false;
        }
        return true;
    }

    /**
     * Returns the same constant, 0, for every action; this is consistent with equals, since equal
     * actions always produce equal hashes.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Orders actions field by field in id order. For each field, presence is compared first, and
     * because Boolean false sorts before true, an unset field sorts first: an action without
     * userId compares below one with it, whatever the later fields hold. Values are compared only
     * when both sides are set. Objects of different classes are ordered by class name, and a null
     * argument throws NullPointerException at getClass.
     */
    public int compareTo(Action action) {
        if (getClass().equals(action.getClass())) {
            int compareTo = Boolean.valueOf(isSetInitiator()).compareTo(Boolean.valueOf(action.isSetInitiator()));
            if (compareTo != 0) {
                return compareTo;
            }
            if (isSetInitiator()) {
                compareTo = TBaseHelper.compareTo(this.initiator, action.initiator);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            compareTo = Boolean.valueOf(isSetName()).compareTo(Boolean.valueOf(action.isSetName()));
            if (compareTo != 0) {
                return compareTo;
            }
            if (isSetName()) {
                compareTo = TBaseHelper.compareTo(this.name, action.name);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            compareTo = Boolean.valueOf(isSetUserId()).compareTo(Boolean.valueOf(action.isSetUserId()));
            if (compareTo != 0) {
                return compareTo;
            }
            if (isSetUserId()) {
                compareTo = TBaseHelper.compareTo(this.userId, action.userId);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            compareTo = Boolean.valueOf(isSetSessionId()).compareTo(Boolean.valueOf(action.isSetSessionId()));
            if (compareTo != 0) {
                return compareTo;
            }
            if (isSetSessionId()) {
                compareTo = TBaseHelper.compareTo(this.sessionId, action.sessionId);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            compareTo = Boolean.valueOf(isSetIp()).compareTo(Boolean.valueOf(action.isSetIp()));
            if (compareTo != 0) {
                return compareTo;
            }
            if (isSetIp()) {
                compareTo = TBaseHelper.compareTo(this.ip, action.ip);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            compareTo = Boolean.valueOf(isSetTimestamp()).compareTo(Boolean.valueOf(action.isSetTimestamp()));
            if (compareTo != 0) {
                return compareTo;
            }
            if (isSetTimestamp()) {
                compareTo = TBaseHelper.compareTo(this.timestamp, action.timestamp);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            compareTo = Boolean.valueOf(isSetGeodata()).compareTo(Boolean.valueOf(action.isSetGeodata()));
            if (compareTo != 0) {
                return compareTo;
            }
            if (isSetGeodata()) {
                compareTo = TBaseHelper.compareTo(this.geodata, action.geodata);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            compareTo = Boolean.valueOf(isSetConsumerId()).compareTo(Boolean.valueOf(action.isSetConsumerId()));
            if (compareTo != 0) {
                return compareTo;
            }
            if (isSetConsumerId()) {
                compareTo = TBaseHelper.compareTo(this.consumerId, action.consumerId);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            compareTo = Boolean.valueOf(isSetDetails()).compareTo(Boolean.valueOf(action.isSetDetails()));
            if (compareTo != 0) {
                return compareTo;
            }
            if (isSetDetails()) {
                compareTo = TBaseHelper.compareTo(this.details, action.details);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            compareTo = Boolean.valueOf(isSetLocale()).compareTo(Boolean.valueOf(action.isSetLocale()));
            if (compareTo != 0) {
                return compareTo;
            }
            if (isSetLocale()) {
                compareTo = TBaseHelper.compareTo(this.locale, action.locale);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            compareTo = Boolean.valueOf(isSetDEPRECATED_oid()).compareTo(Boolean.valueOf(action.isSetDEPRECATED_oid()));
            if (compareTo != 0) {
                return compareTo;
            }
            if (isSetDEPRECATED_oid()) {
                compareTo = TBaseHelper.compareTo(this.DEPRECATED_oid, action.DEPRECATED_oid);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            compareTo = Boolean.valueOf(isSetWebId()).compareTo(Boolean.valueOf(action.isSetWebId()));
            if (compareTo != 0) {
                return compareTo;
            }
            if (isSetWebId()) {
                compareTo = TBaseHelper.compareTo(this.webId, action.webId);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            compareTo = Boolean.valueOf(isSetIds()).compareTo(Boolean.valueOf(action.isSetIds()));
            if (compareTo != 0) {
                return compareTo;
            }
            if (isSetIds()) {
                compareTo = TBaseHelper.compareTo(this.ids, action.ids);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            compareTo = Boolean.valueOf(isSetUserGender()).compareTo(Boolean.valueOf(action.isSetUserGender()));
            if (compareTo != 0) {
                return compareTo;
            }
            if (isSetUserGender()) {
                compareTo = TBaseHelper.compareTo(this.userGender, action.userGender);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            compareTo = Boolean.valueOf(isSetUserBirthday()).compareTo(Boolean.valueOf(action.isSetUserBirthday()));
            if (compareTo != 0) {
                return compareTo;
            }
            if (isSetUserBirthday()) {
                compareTo = TBaseHelper.compareTo(this.userBirthday, action.userBirthday);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            compareTo = Boolean.valueOf(isSetUserJoinDate()).compareTo(Boolean.valueOf(action.isSetUserJoinDate()));
            if (compareTo != 0) {
                return compareTo;
            }
            if (isSetUserJoinDate()) {
                compareTo = TBaseHelper.compareTo(this.userJoinDate, action.userJoinDate);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            compareTo = Boolean.valueOf(isSetMetrics()).compareTo(Boolean.valueOf(action.isSetMetrics()));
            if (compareTo != 0) {
                return compareTo;
            }
            if (isSetMetrics()) {
                compareTo = TBaseHelper.compareTo(this.metrics, action.metrics);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            compareTo = Boolean.valueOf(isSetReferral()).compareTo(Boolean.valueOf(action.isSetReferral()));
            if (compareTo != 0) {
                return compareTo;
            }
            if (isSetReferral()) {
                compareTo = TBaseHelper.compareTo(this.referral, action.referral);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            compareTo = Boolean.valueOf(isSetApiVersion()).compareTo(Boolean.valueOf(action.isSetApiVersion()));
            if (compareTo != 0) {
                return compareTo;
            }
            if (isSetApiVersion()) {
                compareTo = TBaseHelper.compareTo(this.apiVersion, action.apiVersion);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            compareTo = Boolean.valueOf(isSetPreSignupId()).compareTo(Boolean.valueOf(action.isSetPreSignupId()));
            if (compareTo != 0) {
                return compareTo;
            }
            if (isSetPreSignupId()) {
                compareTo = TBaseHelper.compareTo(this.preSignupId, action.preSignupId);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            compareTo = Boolean.valueOf(isSetConsumerType()).compareTo(Boolean.valueOf(action.isSetConsumerType()));
            if (compareTo != 0) {
                return compareTo;
            }
            if (isSetConsumerType()) {
                // The last field's result is returned directly, because no later field remains to
                // break a tie.
                return TBaseHelper.compareTo(this.consumerType, action.consumerType);
            }
            return 0;
        }
        return getClass().getName().compareTo(action.getClass().getName());
    }

    /**
     * Returns null for ids outside 1 to 21, the same as findByThriftId.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Chooses a codec by the protocol's scheme: Thrift's tuple protocol reports the tuple scheme
     * and other protocols report the standard one. A new codec object comes from the factory on
     * every call.
     */
    public void read(TProtocol protocol) throws TException {
        schemes.get(protocol.getScheme()).getScheme().read(protocol, this);
    }

    /**
     * Uses the same dispatch as read; the standard codec validates before writing, but the tuple
     * codec does not.
     */
    public void write(TProtocol protocol) throws TException {
        schemes.get(protocol.getScheme()).getScheme().write(protocol, this);
    }

    /**
     * initiator, name and timestamp are always printed, with null shown as "null" and timestamp
     * shown even when unset; every other field appears only when set. Because presence for
     * reference fields means non-null, their inner "null" branches are never taken. DEPRECATED_oid
     * prints through ByteBuffer's toString, which shows position, limit and capacity rather than
     * the bytes themselves.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("Action(");
        stringBuilder.append("initiator:");
        if (this.initiator == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(this.initiator);
        }
        stringBuilder.append(", ");
        stringBuilder.append("name:");
        if (this.name == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(this.name);
        }
        if (isSetUserId()) {
            stringBuilder.append(", ");
            stringBuilder.append("userId:");
            stringBuilder.append(this.userId);
        }
        if (isSetSessionId()) {
            stringBuilder.append(", ");
            stringBuilder.append("sessionId:");
            if (this.sessionId == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.sessionId);
            }
        }
        if (isSetIp()) {
            stringBuilder.append(", ");
            stringBuilder.append("ip:");
            if (this.ip == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.ip);
            }
        }
        stringBuilder.append(", ");
        stringBuilder.append("timestamp:");
        stringBuilder.append(this.timestamp);
        if (isSetGeodata()) {
            stringBuilder.append(", ");
            stringBuilder.append("geodata:");
            if (this.geodata == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.geodata);
            }
        }
        if (isSetConsumerId()) {
            stringBuilder.append(", ");
            stringBuilder.append("consumerId:");
            if (this.consumerId == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.consumerId);
            }
        }
        if (isSetDetails()) {
            stringBuilder.append(", ");
            stringBuilder.append("details:");
            if (this.details == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.details);
            }
        }
        if (isSetLocale()) {
            stringBuilder.append(", ");
            stringBuilder.append("locale:");
            if (this.locale == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.locale);
            }
        }
        if (isSetDEPRECATED_oid()) {
            stringBuilder.append(", ");
            stringBuilder.append("DEPRECATED_oid:");
            if (this.DEPRECATED_oid == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.DEPRECATED_oid);
            }
        }
        if (isSetWebId()) {
            stringBuilder.append(", ");
            stringBuilder.append("webId:");
            if (this.webId == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.webId);
            }
        }
        if (isSetIds()) {
            stringBuilder.append(", ");
            stringBuilder.append("ids:");
            if (this.ids == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.ids);
            }
        }
        if (isSetUserGender()) {
            stringBuilder.append(", ");
            stringBuilder.append("userGender:");
            if (this.userGender == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.userGender);
            }
        }
        if (isSetUserBirthday()) {
            stringBuilder.append(", ");
            stringBuilder.append("userBirthday:");
            stringBuilder.append(this.userBirthday);
        }
        if (isSetUserJoinDate()) {
            stringBuilder.append(", ");
            stringBuilder.append("userJoinDate:");
            stringBuilder.append(this.userJoinDate);
        }
        if (isSetMetrics()) {
            stringBuilder.append(", ");
            stringBuilder.append("metrics:");
            if (this.metrics == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.metrics);
            }
        }
        if (isSetReferral()) {
            stringBuilder.append(", ");
            stringBuilder.append("referral:");
            if (this.referral == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.referral);
            }
        }
        if (isSetApiVersion()) {
            stringBuilder.append(", ");
            stringBuilder.append("apiVersion:");
            stringBuilder.append(this.apiVersion);
        }
        if (isSetPreSignupId()) {
            stringBuilder.append(", ");
            stringBuilder.append("preSignupId:");
            stringBuilder.append(this.preSignupId);
        }
        if (isSetConsumerType()) {
            stringBuilder.append(", ");
            stringBuilder.append("consumerType:");
            if (this.consumerType == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.consumerType);
            }
        }
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    /**
     * Checks initiator first and then name, throwing TProtocolException whose message includes
     * this action's text. timestamp is not checked here; only the standard reader enforces it.
     * Once both are present, each nested struct that is set validates itself, so an error deep
     * inside, for example in metrics, surfaces from this call.
     */
    public void validate() throws TException {
        if (this.initiator == null) {
            throw new TProtocolException("Required field 'initiator' was not present! Struct: " + toString());
        } else if (this.name == null) {
            throw new TProtocolException("Required field 'name' was not present! Struct: " + toString());
        } else {
            if (this.name != null) {
                this.name.validate();
            }
            if (this.geodata != null) {
                this.geodata.validate();
            }
            if (this.ids != null) {
                this.ids.validate();
            }
            if (this.metrics != null) {
                this.metrics.validate();
            }
            if (this.referral != null) {
                this.referral.validate();
            }
        }
    }

    /**
     * Compact positional codec without field headers. write sends initiator's numeric value, name
     * and timestamp unconditionally, so a null initiator or name throws NullPointerException here,
     * since this path never calls validate. It then sends the presence mask and, in mask order,
     * the optional values that are present.
     */
    private static class ActionTupleScheme extends TupleScheme<Action> {
        @Override
        public void write(TProtocol protocol, Action action) throws TException {
            TTupleProtocol tupleProtocol = (TTupleProtocol) protocol;
            tupleProtocol.writeI32(action.initiator.getValue());
            action.name.write(tupleProtocol);
            tupleProtocol.writeI64(action.timestamp);
            // one bit per optional field, in field order
            BitSet set = new BitSet();
            if (action.isSetUserId()) {
                set.set(0);
            }
            if (action.isSetSessionId()) {
                set.set(1);
            }
            if (action.isSetIp()) {
                set.set(2);
            }
            if (action.isSetGeodata()) {
                set.set(3);
            }
            if (action.isSetConsumerId()) {
                set.set(4);
            }
            if (action.isSetDetails()) {
                set.set(5);
            }
            if (action.isSetLocale()) {
                set.set(6);
            }
            if (action.isSetDEPRECATED_oid()) {
                set.set(7);
            }
            if (action.isSetWebId()) {
                set.set(8);
            }
            if (action.isSetIds()) {
                set.set(9);
            }
            if (action.isSetUserGender()) {
                set.set(10);
            }
            if (action.isSetUserBirthday()) {
                set.set(11);
            }
            if (action.isSetUserJoinDate()) {
                set.set(12);
            }
            if (action.isSetMetrics()) {
                set.set(13);
            }
            if (action.isSetReferral()) {
                set.set(14);
            }
            if (action.isSetApiVersion()) {
                set.set(15);
            }
            if (action.isSetPreSignupId()) {
                set.set(16);
            }
            if (action.isSetConsumerType()) {
                set.set(17);
            }
            // An 18-bit mask takes ceil(18/8) = 3 bytes on the wire. The width must equal the one
            // passed to readBitSet, and adding an optional field means extending the width, the
            // bit list and both value sequences together, always in the same order.
            tupleProtocol.writeBitSet(set, 18);
            if (action.isSetUserId()) {
                tupleProtocol.writeI64(action.userId);
            }
            if (action.isSetSessionId()) {
                tupleProtocol.writeString(action.sessionId);
            }
            if (action.isSetIp()) {
                tupleProtocol.writeString(action.ip);
            }
            if (action.isSetGeodata()) {
                action.geodata.write(tupleProtocol);
            }
            if (action.isSetConsumerId()) {
                tupleProtocol.writeString(action.consumerId);
            }
            // A map is written as an entry count followed by alternating key and value strings,
            // with no element-type bytes as the standard codec writes them. An empty map still
            // sends a count of 0, so it comes back as an empty map rather than as absent.
            if (action.isSetDetails()) {
                tupleProtocol.writeI32(action.details.size());
                for (Map.Entry entry : action.details.entrySet()) {
                    tupleProtocol.writeString((String) entry.getKey());
                    tupleProtocol.writeString((String) entry.getValue());
                }
            }
            if (action.isSetLocale()) {
                tupleProtocol.writeString(action.locale);
            }
            if (action.isSetDEPRECATED_oid()) {
                tupleProtocol.writeBinary(action.DEPRECATED_oid);
            }
            if (action.isSetWebId()) {
                tupleProtocol.writeString(action.webId);
            }
            if (action.isSetIds()) {
                action.ids.write(tupleProtocol);
            }
            if (action.isSetUserGender()) {
                tupleProtocol.writeI32(action.userGender.getValue());
            }
            if (action.isSetUserBirthday()) {
                tupleProtocol.writeI64(action.userBirthday);
            }
            if (action.isSetUserJoinDate()) {
                tupleProtocol.writeI64(action.userJoinDate);
            }
            if (action.isSetMetrics()) {
                action.metrics.write(tupleProtocol);
            }
            if (action.isSetReferral()) {
                action.referral.write(tupleProtocol);
            }
            if (action.isSetApiVersion()) {
                tupleProtocol.writeI32(action.apiVersion);
            }
            if (action.isSetPreSignupId()) {
                tupleProtocol.writeI64(action.preSignupId);
            }
            if (action.isSetConsumerType()) {
                tupleProtocol.writeI32(action.consumerType.getValue());
            }
        }

        /**
         * Reads back exactly what write produced, in the same order: the three required values,
         * the 18-bit mask, then one value for each set bit. Because no ids or types are sent, the
         * reader must be built from the same field list and order as the writer, or every value
         * after the first difference is misread. No validate runs on this path.
         */
        @Override
        public void read(TProtocol protocol, Action action) throws TException {
            // Loop counter for the details entries; it is declared here because only the details
            // branch uses it.
            int index = 0;
            TTupleProtocol tupleProtocol = (TTupleProtocol) protocol;
            action.initiator = ActionInitiator.findByValue(tupleProtocol.readI32());
            action.setInitiatorIsSet(true);
            action.name = new ActionName();
            action.name.read(tupleProtocol);
            action.setNameIsSet(true);
            action.timestamp = tupleProtocol.readI64();
            action.setTimestampIsSet(true);
            BitSet set = tupleProtocol.readBitSet(18);
            if (set.get(0)) {
                action.userId = tupleProtocol.readI64();
                action.setUserIdIsSet(true);
            }
            if (set.get(1)) {
                action.sessionId = tupleProtocol.readString();
                action.setSessionIdIsSet(true);
            }
            if (set.get(2)) {
                action.ip = tupleProtocol.readString();
                action.setIpIsSet(true);
            }
            if (set.get(3)) {
                action.geodata = new ThriftGeodata();
                action.geodata.read(tupleProtocol);
                action.setGeodataIsSet(true);
            }
            if (set.get(4)) {
                action.consumerId = tupleProtocol.readString();
                action.setConsumerIdIsSet(true);
            }
            if (set.get(5)) {
                // The header is rebuilt locally with the count read from the stream, since the
                // tuple format sends only the count. The HashMap is sized at twice the count, so 5
                // entries start with capacity 10; a negative count such as -1 gives -2, which
                // HashMap rejects with IllegalArgumentException.
                TMap map = new TMap((byte) 11, (byte) 11, tupleProtocol.readI32());
                action.details = new HashMap<>(map.size * 2);
                for (; index < map.size; index++) {
                    String key = tupleProtocol.readString();
                    String value = tupleProtocol.readString();
                    action.details.put(key, value);
                }
                action.setDetailsIsSet(true);
            }
            if (set.get(6)) {
                action.locale = tupleProtocol.readString();
                action.setLocaleIsSet(true);
            }
            if (set.get(7)) {
                action.DEPRECATED_oid = tupleProtocol.readBinary();
                action.setDEPRECATED_oidIsSet(true);
            }
            if (set.get(8)) {
                action.webId = tupleProtocol.readString();
                action.setWebIdIsSet(true);
            }
            if (set.get(9)) {
                action.ids = new IdBlob();
                action.ids.read(tupleProtocol);
                action.setIdsIsSet(true);
            }
            if (set.get(10)) {
                action.userGender = Gender.findByValue(tupleProtocol.readI32());
                action.setUserGenderIsSet(true);
            }
            if (set.get(11)) {
                action.userBirthday = tupleProtocol.readI64();
                action.setUserBirthdayIsSet(true);
            }
            if (set.get(12)) {
                action.userJoinDate = tupleProtocol.readI64();
                action.setUserJoinDateIsSet(true);
            }
            if (set.get(13)) {
                action.metrics = new Metrics();
                action.metrics.read(tupleProtocol);
                action.setMetricsIsSet(true);
            }
            if (set.get(14)) {
                action.referral = new Referral();
                action.referral.read(tupleProtocol);
                action.setReferralIsSet(true);
            }
            if (set.get(15)) {
                action.apiVersion = tupleProtocol.readI32();
                action.setApiVersionIsSet(true);
            }
            if (set.get(16)) {
                action.preSignupId = tupleProtocol.readI64();
                action.setPreSignupIdIsSet(true);
            }
            if (set.get(17)) {
                action.consumerType = Consumer.findByValue(tupleProtocol.readI32());
                action.setConsumerTypeIsSet(true);
            }
        }
    }

    /**
     * Hands out a new stateless tuple codec on every call; it is registered in the scheme table
     * under TupleScheme.
     */
    private static class ActionTupleSchemeFactory implements SchemeFactory {
        @Override
        public ActionTupleScheme getScheme() {
            return new ActionTupleScheme();
        }
    }

    /**
     * Tagged-field reader. It loops over field headers until the stop marker, which has type 0. A
     * known id whose type code matches the expected one is decoded; a mismatched type or an
     * unknown id is skipped with TProtocolUtil.skip, so data from a peer with a different field
     * set still parses. Fields are assigned on top of whatever this object already holds, so
     * fields missing from the input keep their earlier values.
     */
    private static class ActionStandardScheme extends StandardScheme<Action> {
        @Override
        public void read(TProtocol protocol, Action action) throws TException {
            protocol.readStructBegin();
            while (true) {
                TField field = protocol.readFieldBegin();
                if (field.type == 0) {
                    protocol.readStructEnd();
                    // After the stop marker, timestamp must have been seen; either this read or an
                    // earlier assignment could have set its bit. validate then enforces initiator
                    // and name and checks the nested structs, so a successful read returns a
                    // complete action.
                    if (!action.isSetTimestamp()) {
                        throw new TProtocolException("Required field 'timestamp' was not found in serialized data! Struct: " + toString());
                    }
                    action.validate();
                    return;
                }
                switch (field.id) {
                    case 1:
                        if (field.type == 8) {
                            action.initiator = ActionInitiator.findByValue(protocol.readI32());
                            action.setInitiatorIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    case 2:
                        if (field.type == 12) {
                            action.name = new ActionName();
                            action.name.read(protocol);
                            action.setNameIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    case 3:
                        if (field.type == 10) {
                            action.userId = protocol.readI64();
                            action.setUserIdIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    case 4:
                        if (field.type == 11) {
                            action.sessionId = protocol.readString();
                            action.setSessionIdIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    case 5:
                        if (field.type == 11) {
                            action.ip = protocol.readString();
                            action.setIpIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    case 6:
                        if (field.type == 10) {
                            action.timestamp = protocol.readI64();
                            action.setTimestampIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    case 7:
                        if (field.type == 12) {
                            action.geodata = new ThriftGeodata();
                            action.geodata.read(protocol);
                            action.setGeodataIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    case 8:
                        if (field.type == 11) {
                            action.consumerId = protocol.readString();
                            action.setConsumerIdIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    case 9:
                        if (field.type == 13) {
                            // The map header supplies the entry count; each entry is then read as
                            // two strings, and a later duplicate key replaces the earlier one, so
                            // the final size can be smaller than the announced count.
                            TMap map = protocol.readMapBegin();
                            action.details = new HashMap<>(map.size * 2);
                            for (int index = 0; index < map.size; index++) {
                                String key = protocol.readString();
                                String value = protocol.readString();
                                action.details.put(key, value);
                            }
                            protocol.readMapEnd();
                            action.setDetailsIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    case 10:
                        if (field.type == 11) {
                            action.locale = protocol.readString();
                            action.setLocaleIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    case 11:
                        if (field.type == 11) {
                            action.DEPRECATED_oid = protocol.readBinary();
                            action.setDEPRECATED_oidIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    case 12:
                        if (field.type == 11) {
                            action.webId = protocol.readString();
                            action.setWebIdIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    case 13:
                        if (field.type == 12) {
                            action.ids = new IdBlob();
                            action.ids.read(protocol);
                            action.setIdsIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    case 14:
                        if (field.type == 8) {
                            action.userGender = Gender.findByValue(protocol.readI32());
                            action.setUserGenderIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    case 15:
                        if (field.type == 10) {
                            action.userBirthday = protocol.readI64();
                            action.setUserBirthdayIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    case 16:
                        if (field.type == 10) {
                            action.userJoinDate = protocol.readI64();
                            action.setUserJoinDateIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    case 17:
                        if (field.type == 12) {
                            action.metrics = new Metrics();
                            action.metrics.read(protocol);
                            action.setMetricsIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    case 18:
                        if (field.type == 12) {
                            action.referral = new Referral();
                            action.referral.read(protocol);
                            action.setReferralIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    case 19:
                        if (field.type == 8) {
                            action.apiVersion = protocol.readI32();
                            action.setApiVersionIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    case 20:
                        if (field.type == 10) {
                            action.preSignupId = protocol.readI64();
                            action.setPreSignupIdIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    case 21:
                        if (field.type == 8) {
                            action.consumerType = Consumer.findByValue(protocol.readI32());
                            action.setConsumerTypeIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    default:
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                }
                protocol.readFieldEnd();
            }
        }

        /**
         * Validates first, so a missing initiator or name throws before any byte is written.
         * Fields go out in id order, each framed by a header and a field end, and the struct ends
         * with a stop marker that the reader's loop waits for.
         */
        @Override
        public void write(TProtocol protocol, Action action) throws TException {
            action.validate();
            protocol.writeStructBegin(Action.STRUCT_DESC);
            if (action.initiator != null) {
                protocol.writeFieldBegin(Action.INITIATOR_FIELD_DESC);
                protocol.writeI32(action.initiator.getValue());
                protocol.writeFieldEnd();
            }
            if (action.name != null) {
                protocol.writeFieldBegin(Action.NAME_FIELD_DESC);
                action.name.write(protocol);
                protocol.writeFieldEnd();
            }
            if (action.isSetUserId()) {
                protocol.writeFieldBegin(Action.USER_ID_FIELD_DESC);
                protocol.writeI64(action.userId);
                protocol.writeFieldEnd();
            }
            if (action.sessionId != null && action.isSetSessionId()) {
                protocol.writeFieldBegin(Action.SESSION_ID_FIELD_DESC);
                protocol.writeString(action.sessionId);
                protocol.writeFieldEnd();
            }
            if (action.ip != null && action.isSetIp()) {
                protocol.writeFieldBegin(Action.IP_FIELD_DESC);
                protocol.writeString(action.ip);
                protocol.writeFieldEnd();
            }
            // timestamp is written in every case, even when its presence bit is clear; in that
            // case the stored value, 0 after clear, goes out, and the reader then treats it as
            // present.
            protocol.writeFieldBegin(Action.TIMESTAMP_FIELD_DESC);
            protocol.writeI64(action.timestamp);
            protocol.writeFieldEnd();
            if (action.geodata != null && action.isSetGeodata()) {
                protocol.writeFieldBegin(Action.GEODATA_FIELD_DESC);
                action.geodata.write(protocol);
                protocol.writeFieldEnd();
            }
            if (action.consumerId != null && action.isSetConsumerId()) {
                protocol.writeFieldBegin(Action.CONSUMER_ID_FIELD_DESC);
                protocol.writeString(action.consumerId);
                protocol.writeFieldEnd();
            }
            // Emits the map header with string key and value codes and the entry count, then each
            // key followed by its value, in the HashMap's own iteration order, which can differ
            // between two equal maps.
            if (action.details != null && action.isSetDetails()) {
                protocol.writeFieldBegin(Action.DETAILS_FIELD_DESC);
                protocol.writeMapBegin(new TMap((byte) 11, (byte) 11, action.details.size()));
                for (Map.Entry entry : action.details.entrySet()) {
                    protocol.writeString((String) entry.getKey());
                    protocol.writeString((String) entry.getValue());
                }
                protocol.writeMapEnd();
                protocol.writeFieldEnd();
            }
            if (action.locale != null && action.isSetLocale()) {
                protocol.writeFieldBegin(Action.LOCALE_FIELD_DESC);
                protocol.writeString(action.locale);
                protocol.writeFieldEnd();
            }
            if (action.DEPRECATED_oid != null && action.isSetDEPRECATED_oid()) {
                protocol.writeFieldBegin(Action.DEPRECATED_OID_FIELD_DESC);
                protocol.writeBinary(action.DEPRECATED_oid);
                protocol.writeFieldEnd();
            }
            if (action.webId != null && action.isSetWebId()) {
                protocol.writeFieldBegin(Action.WEB_ID_FIELD_DESC);
                protocol.writeString(action.webId);
                protocol.writeFieldEnd();
            }
            if (action.ids != null && action.isSetIds()) {
                protocol.writeFieldBegin(Action.IDS_FIELD_DESC);
                action.ids.write(protocol);
                protocol.writeFieldEnd();
            }
            if (action.userGender != null && action.isSetUserGender()) {
                protocol.writeFieldBegin(Action.USER_GENDER_FIELD_DESC);
                protocol.writeI32(action.userGender.getValue());
                protocol.writeFieldEnd();
            }
            if (action.isSetUserBirthday()) {
                protocol.writeFieldBegin(Action.USER_BIRTHDAY_FIELD_DESC);
                protocol.writeI64(action.userBirthday);
                protocol.writeFieldEnd();
            }
            if (action.isSetUserJoinDate()) {
                protocol.writeFieldBegin(Action.USER_JOIN_DATE_FIELD_DESC);
                protocol.writeI64(action.userJoinDate);
                protocol.writeFieldEnd();
            }
            if (action.metrics != null && action.isSetMetrics()) {
                protocol.writeFieldBegin(Action.METRICS_FIELD_DESC);
                action.metrics.write(protocol);
                protocol.writeFieldEnd();
            }
            if (action.referral != null && action.isSetReferral()) {
                protocol.writeFieldBegin(Action.REFERRAL_FIELD_DESC);
                action.referral.write(protocol);
                protocol.writeFieldEnd();
            }
            if (action.isSetApiVersion()) {
                protocol.writeFieldBegin(Action.API_VERSION_FIELD_DESC);
                protocol.writeI32(action.apiVersion);
                protocol.writeFieldEnd();
            }
            if (action.isSetPreSignupId()) {
                protocol.writeFieldBegin(Action.PRE_SIGNUP_ID_FIELD_DESC);
                protocol.writeI64(action.preSignupId);
                protocol.writeFieldEnd();
            }
            if (action.consumerType != null && action.isSetConsumerType()) {
                protocol.writeFieldBegin(Action.CONSUMER_TYPE_FIELD_DESC);
                protocol.writeI32(action.consumerType.getValue());
                protocol.writeFieldEnd();
            }
            // The stop marker is what ends the reader's loop; leaving it out would make the reader
            // continue past this struct's last field.
            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }
    }

    /**
     * Hands out a new stateless standard codec on every call; it is registered in the scheme table
     * under StandardScheme.
     */
    private static class ActionStandardSchemeFactory implements SchemeFactory {
        @Override
        public ActionStandardScheme getScheme() {
            return new ActionStandardScheme();
        }
    }
}
