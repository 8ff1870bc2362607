/*
 * Holds up to 28 optional identifiers (19 binary ids in ByteBuffers, 7 text ids in Strings and two
 * 64-bit numbers) and moves them to and from Thrift protocols. An object field counts as set when
 * it is non-null, while the two long fields record presence as bits in a one-byte bitfield. The
 * _Fields enum maps wire ids and names to fields, and the generic accessors, equals, compareTo and
 * toString all walk the fields in declaration order. read and write pick a scheme from the
 * protocol: the standard scheme sends id-tagged fields and skips unknown ones, and the tuple
 * scheme sends a 28-bit presence mask and then the set values untagged. Java serialization reuses
 * the standard path over the compact protocol.
 */
package com.ixtaren.unifiedlogging.models.gen;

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
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * IdBlob is a mutable Thrift struct in which every field is optional. It implements TBase, so
 * Thrift protocols and helpers can read, write, copy and inspect it through _Fields, and
 * Comparable, so instances order field by field.
 */
@SuppressWarnings({"unchecked", "rawtypes", "unused"})

public class IdBlob implements Serializable, Cloneable, Comparable<IdBlob>, TBase<IdBlob, IdBlob._Fields> {

  // The standard scheme passes this descriptor to writeStructBegin, so it frames every tagged
  // write of the struct.
  private static final TStruct STRUCT_DESC = new TStruct("IdBlob");

  // Each descriptor pairs a wire name, a Thrift type code and a field id, where 11 is the
  // string/binary type and 10 is i64. The standard writer emits these descriptors and its reader
  // checks the same type codes, so a descriptor and its read case must change together.
  private static final TField VENUE_ID_FIELD_DESC = new TField("venueId", (byte) 11, (short) 1);
  private static final TField CHECKIN_ID_FIELD_DESC = new TField("checkinId", (byte) 11, (short) 2);
  private static final TField TIP_ID_FIELD_DESC = new TField("tipId", (byte) 11, (short) 3);
  private static final TField PHOTO_ID_FIELD_DESC = new TField("photoId", (byte) 11, (short) 4);
  // targetUserId travels as an i64 (type 10) rather than as binary, and is read with readI64.
  private static final TField TARGET_USER_ID_FIELD_DESC = new TField("targetUserId", (byte) 10, (short) 5);
  private static final TField VIEW_ID_FIELD_DESC = new TField("viewId", (byte) 11, (short) 6);
  private static final TField REQUEST_ID_FIELD_DESC = new TField("requestId", (byte) 11, (short) 7);
  private static final TField TIP_LIST_ID_FIELD_DESC = new TField("tipListId", (byte) 11, (short) 8);
  private static final TField EVENT_ID_FIELD_DESC = new TField("eventId", (byte) 11, (short) 9);
  private static final TField SPECIAL_ID_FIELD_DESC = new TField("specialId", (byte) 11, (short) 10);
  private static final TField UPDATE_ID_FIELD_DESC = new TField("updateId", (byte) 11, (short) 11);
  private static final TField PROMOTION_ID_FIELD_DESC = new TField("promotionId", (byte) 11, (short) 12);
  private static final TField REFERRAL_ID_FIELD_DESC = new TField("referralId", (byte) 11, (short) 13);
  private static final TField WOE_ID_FIELD_DESC = new TField("woeId", (byte) 11, (short) 14);
  private static final TField PROMPT_ID_FIELD_DESC = new TField("promptId", (byte) 11, (short) 15);
  private static final TField TASTE_ID_FIELD_DESC = new TField("tasteId", (byte) 11, (short) 16);
  private static final TField ONBOARDING_ID_FIELD_DESC = new TField("onboardingId", (byte) 11, (short) 17);
  private static final TField PILGRIM_SESSION_ID_FIELD_DESC = new TField("pilgrimSessionId", (byte) 11, (short) 18);
  private static final TField INTENT_ID_FIELD_DESC = new TField("intentId", (byte) 11, (short) 19);
  private static final TField SUGGESTION_ID_FIELD_DESC = new TField("suggestionId", (byte) 11, (short) 20);
  private static final TField STICKER_ID_FIELD_DESC = new TField("stickerId", (byte) 11, (short) 21);
  private static final TField BULLETIN_ID_FIELD_DESC = new TField("bulletinId", (byte) 11, (short) 22);
  private static final TField PLAN_ID_FIELD_DESC = new TField("planId", (byte) 11, (short) 23);
  private static final TField RESULT_ID_FIELD_DESC = new TField("resultId", (byte) 11, (short) 24);
  // Ids jump from 24 to 26 here. No field uses id 25, so an incoming field 25 is treated like any
  // unknown id and skipped on read.
  private static final TField NOTIFICATION_ID_FIELD_DESC = new TField("notificationId", (byte) 11, (short) 26);
  // geoId is the second i64 field. It and targetUserId are the only two fields whose presence
  // lives in the isset bitfield instead of in a null reference.
  private static final TField GEO_ID_FIELD_DESC = new TField("geoId", (byte) 10, (short) 27);
  private static final TField USER_WOE_ID_FIELD_DESC = new TField("userWoeId", (byte) 11, (short) 28);
  private static final TField CURATED_HEADER_ID_FIELD_DESC = new TField("curatedHeaderId", (byte) 11, (short) 29);

  // Maps the scheme class a protocol reports through getScheme to a factory. read and write look
  // the factory up here, so only these two scheme classes are handled.
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    // Protocols such as TCompactProtocol report StandardScheme and so reach the tagged-field
    // scheme.
    schemes.put(StandardScheme.class, new IdBlobStandardSchemeFactory());
    // TTupleProtocol reports TupleScheme, which selects the presence-mask encoding further down.
    schemes.put(TupleScheme.class, new IdBlobTupleSchemeFactory());
  }

  // Binary ids are kept as ByteBuffers. A null reference is the only marker of an unset field, so
  // isSetVenueId, equals, compareTo and both schemes all come down to a null test.
  private ByteBuffer venueId; // optional
  private ByteBuffer checkinId; // optional
  private ByteBuffer tipId; // optional
  private ByteBuffer photoId; // optional
  // A primitive cannot be null, so whether targetUserId is set is kept in bit 0 of
  // __isset_bitfield. The stored value may be stale when that bit is clear.
  private long targetUserId; // optional
  // Text ids such as viewId are Strings and use readString/writeString on the wire, although they
  // share type code 11 with the binary fields.
  private String viewId; // optional
  private String requestId; // optional
  private ByteBuffer tipListId; // optional
  private ByteBuffer eventId; // optional
  private ByteBuffer specialId; // optional
  private ByteBuffer updateId; // optional
  private ByteBuffer promotionId; // optional
  private String referralId; // optional
  private ByteBuffer woeId; // optional
  private ByteBuffer promptId; // optional
  private ByteBuffer tasteId; // optional
  private String onboardingId; // optional
  private ByteBuffer pilgrimSessionId; // optional
  private String intentId; // optional
  private String suggestionId; // optional
  private ByteBuffer stickerId; // optional
  private ByteBuffer bulletinId; // optional
  private ByteBuffer planId; // optional
  private ByteBuffer resultId; // optional
  private String notificationId; // optional
  // geoId's presence is bit 1 of __isset_bitfield. Like targetUserId, it keeps its last value
  // after unsetGeoId.
  private long geoId; // optional
  private ByteBuffer userWoeId; // optional
  private ByteBuffer curatedHeaderId; // optional
   /**
    * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
    */
  public enum _Fields implements TFieldIdEnum             {
    /**
     * Each constant carries the wire id and the wire name. The name must match the string in the
     * matching TField descriptor and metaDataMap entry, because findByName looks fields up by it.
     */
    VENUE_ID((short)1, "venueId"),
    CHECKIN_ID((short)2, "checkinId"),
    TIP_ID((short)3, "tipId"),
    PHOTO_ID((short)4, "photoId"),
    TARGET_USER_ID((short)5, "targetUserId"),
    VIEW_ID((short)6, "viewId"),
    REQUEST_ID((short)7, "requestId"),
    TIP_LIST_ID((short)8, "tipListId"),
    EVENT_ID((short)9, "eventId"),
    SPECIAL_ID((short)10, "specialId"),
    UPDATE_ID((short)11, "updateId"),
    PROMOTION_ID((short)12, "promotionId"),
    REFERRAL_ID((short)13, "referralId"),
    WOE_ID((short)14, "woeId"),
    PROMPT_ID((short)15, "promptId"),
    TASTE_ID((short)16, "tasteId"),
    ONBOARDING_ID((short)17, "onboardingId"),
    PILGRIM_SESSION_ID((short)18, "pilgrimSessionId"),
    INTENT_ID((short)19, "intentId"),
    SUGGESTION_ID((short)20, "suggestionId"),
    STICKER_ID((short)21, "stickerId"),
    BULLETIN_ID((short)22, "bulletinId"),
    PLAN_ID((short)23, "planId"),
    RESULT_ID((short)24, "resultId"),
    /**
     * NOTIFICATION_ID carries id 26, not 25, so wire ids and declaration positions drift apart
     * from here on; the tuple scheme stores this field at bit 24.
     */
    NOTIFICATION_ID((short)26, "notificationId"),
    GEO_ID((short)27, "geoId"),
    USER_WOE_ID((short)28, "userWoeId"),
    CURATED_HEADER_ID((short)29, "curatedHeaderId");
    /**
     * Name-to-constant index filled once when the enum class initializes and only read afterwards.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // Every constant is added under its wire name, so findByName covers all 28 fields. If two
      // constants shared a name, the later one in declaration order would overwrite the earlier.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Uses an explicit switch rather than the ordinal because the ids are not contiguous. For
      // example, 24 returns RESULT_ID and 26 returns NOTIFICATION_ID.
      switch(fieldId) {
        case 1: // VENUE_ID
          return VENUE_ID;
        case 2: // CHECKIN_ID
          return CHECKIN_ID;
        case 3: // TIP_ID
          return TIP_ID;
        case 4: // PHOTO_ID
          return PHOTO_ID;
        case 5: // TARGET_USER_ID
          return TARGET_USER_ID;
        case 6: // VIEW_ID
          return VIEW_ID;
        case 7: // REQUEST_ID
          return REQUEST_ID;
        case 8: // TIP_LIST_ID
          return TIP_LIST_ID;
        case 9: // EVENT_ID
          return EVENT_ID;
        case 10: // SPECIAL_ID
          return SPECIAL_ID;
        case 11: // UPDATE_ID
          return UPDATE_ID;
        case 12: // PROMOTION_ID
          return PROMOTION_ID;
        case 13: // REFERRAL_ID
          return REFERRAL_ID;
        case 14: // WOE_ID
          return WOE_ID;
        case 15: // PROMPT_ID
          return PROMPT_ID;
        case 16: // TASTE_ID
          return TASTE_ID;    
        case 17: // ONBOARDING_ID
          return ONBOARDING_ID;
        case 18: // PILGRIM_SESSION_ID
          return PILGRIM_SESSION_ID;
        case 19: // INTENT_ID
          return INTENT_ID;
        case 20: // SUGGESTION_ID
          return SUGGESTION_ID;
        case 21: // STICKER_ID
          return STICKER_ID;
        case 22: // BULLETIN_ID
          return BULLETIN_ID;
        case 23: // PLAN_ID
          return PLAN_ID;
        case 24: // RESULT_ID
          return RESULT_ID;
        case 26: // NOTIFICATION_ID
          return NOTIFICATION_ID;
        case 27: // GEO_ID
          return GEO_ID;
        case 28: // USER_WOE_ID
          return USER_WOE_ID;
        case 29: // CURATED_HEADER_ID
          return CURATED_HEADER_ID;
        // Ids 25, 0, negative ids and any id above 29 land here and yield null, which fieldForId
        // hands straight back.
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Same lookup as findByThriftId, but a miss becomes an exception. For example, fieldId 25
      // throws IllegalArgumentException with a message naming field 25.
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Exact, case-sensitive match on the wire name. "venueId" finds VENUE_ID, while "VenueId" or
      // an unknown name returns null.
      return byName.get(name);
    }

    /**
     * Set once at construction and read through getThriftFieldId. The tuple scheme does not use
     * it; that scheme relies on fixed bit positions in declaration order.
     */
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
  private static final int __TARGETUSERID_ISSET_ID = 0;
  // Bit indexes into __isset_bitfield: targetUserId uses bit 0 and geoId uses bit 1, leaving six
  // of the byte's eight bits unused.
  private static final int __GEOID_ISSET_ID = 1;
  // Presence flags for the two long fields only. For example, setTargetUserId(7) on a fresh object
  // makes it 1, setGeoId(9) then makes it 3, and unsetTargetUserId leaves 2. The copy constructor
  // copies it whole and readObject zeroes it before reading.
  private byte __isset_bitfield = 0;
  private _Fields optionals[] = {_Fields.VENUE_ID,_Fields.CHECKIN_ID,_Fields.TIP_ID,_Fields.PHOTO_ID,_Fields.TARGET_USER_ID,_Fields.VIEW_ID,_Fields.REQUEST_ID,_Fields.TIP_LIST_ID,_Fields.EVENT_ID,_Fields.SPECIAL_ID,_Fields.UPDATE_ID,_Fields.PROMOTION_ID,_Fields.REFERRAL_ID,_Fields.WOE_ID,_Fields.PROMPT_ID,_Fields.TASTE_ID,_Fields.ONBOARDING_ID,_Fields.PILGRIM_SESSION_ID,_Fields.INTENT_ID,_Fields.SUGGESTION_ID,_Fields.STICKER_ID,_Fields.BULLETIN_ID,_Fields.PLAN_ID,_Fields.RESULT_ID,_Fields.NOTIFICATION_ID,_Fields.GEO_ID,_Fields.USER_WOE_ID,_Fields.CURATED_HEADER_ID};
  // Per-field requirement and type metadata, published so that Thrift's reflective helpers can
  // inspect IdBlob without an instance.
  public static final Map<_Fields, FieldMetaData> metaDataMap;

  static {
    // The EnumMap keeps entries in _Fields declaration order and accepts only _Fields keys.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    // Byte 2 is Thrift's OPTIONAL requirement code and 11 is the string/binary type. The trailing
    // string is a typedef name kept only as metadata and has no effect on encoding.
    tmpMap.put(_Fields.VENUE_ID, new FieldMetaData("venueId", (byte) 2, 
        new FieldValueMetaData((byte) 11 , "VenueId")));
    tmpMap.put(_Fields.CHECKIN_ID, new FieldMetaData("checkinId", (byte) 2, 
        new FieldValueMetaData((byte) 11 , "CheckinId")));
    tmpMap.put(_Fields.TIP_ID, new FieldMetaData("tipId", (byte) 2, 
        new FieldValueMetaData((byte) 11 , "TipId")));
    tmpMap.put(_Fields.PHOTO_ID, new FieldMetaData("photoId", (byte) 2, 
        new FieldValueMetaData((byte) 11 , "PhotoId")));
    // Plain i64 value metadata with no typedef name, matching the long field it describes.
    tmpMap.put(_Fields.TARGET_USER_ID, new FieldMetaData("targetUserId", (byte) 2, 
        new FieldValueMetaData((byte) 10)));
    // viewId has no typedef name, and because String and binary fields both use type 11, this
    // metadata alone does not tell the two apart.
    tmpMap.put(_Fields.VIEW_ID, new FieldMetaData("viewId", (byte) 2, 
        new FieldValueMetaData((byte) 11)));
    tmpMap.put(_Fields.REQUEST_ID, new FieldMetaData("requestId", (byte) 2, 
        new FieldValueMetaData((byte) 11)));
    tmpMap.put(_Fields.TIP_LIST_ID, new FieldMetaData("tipListId", (byte) 2, 
        new FieldValueMetaData((byte) 11 , "TipListId")));
    tmpMap.put(_Fields.EVENT_ID, new FieldMetaData("eventId", (byte) 2, 
        new FieldValueMetaData((byte) 11 , "EventId")));
    tmpMap.put(_Fields.SPECIAL_ID, new FieldMetaData("specialId", (byte) 2, 
        new FieldValueMetaData((byte) 11 , "SpecialId")));
    // Six fields (updateId, promotionId, promptId, pilgrimSessionId, resultId and curatedHeaderId)
    // share the "ObjectId" typedef name, while the other binary ids each carry their own.
    tmpMap.put(_Fields.UPDATE_ID, new FieldMetaData("updateId", (byte) 2, 
        new FieldValueMetaData((byte) 11 , "ObjectId")));
    tmpMap.put(_Fields.PROMOTION_ID, new FieldMetaData("promotionId", (byte) 2, 
        new FieldValueMetaData((byte) 11 , "ObjectId")));
    tmpMap.put(_Fields.REFERRAL_ID, new FieldMetaData("referralId", (byte) 2, 
        new FieldValueMetaData((byte) 11)));
    tmpMap.put(_Fields.WOE_ID, new FieldMetaData("woeId", (byte) 2, 
        new FieldValueMetaData((byte) 11 , "VenueWoeId")));
    tmpMap.put(_Fields.PROMPT_ID, new FieldMetaData("promptId", (byte) 2, 
        new FieldValueMetaData((byte) 11 , "ObjectId")));
    tmpMap.put(_Fields.TASTE_ID, new FieldMetaData("tasteId", (byte) 2, 
        new FieldValueMetaData((byte) 11 , "TasteId")));
    tmpMap.put(_Fields.ONBOARDING_ID, new FieldMetaData("onboardingId", (byte) 2, 
        new FieldValueMetaData((byte) 11)));
    tmpMap.put(_Fields.PILGRIM_SESSION_ID, new FieldMetaData("pilgrimSessionId", (byte) 2, 
        new FieldValueMetaData((byte) 11 , "ObjectId")));
    tmpMap.put(_Fields.INTENT_ID, new FieldMetaData("intentId", (byte) 2, 
        new FieldValueMetaData((byte) 11)));
    tmpMap.put(_Fields.SUGGESTION_ID, new FieldMetaData("suggestionId", (byte) 2, 
        new FieldValueMetaData((byte) 11)));
    tmpMap.put(_Fields.STICKER_ID, new FieldMetaData("stickerId", (byte) 2, 
        new FieldValueMetaData((byte) 11 , "StickerId")));
    tmpMap.put(_Fields.BULLETIN_ID, new FieldMetaData("bulletinId", (byte) 2, 
        new FieldValueMetaData((byte) 11 , "BulletinId")));
    tmpMap.put(_Fields.PLAN_ID, new FieldMetaData("planId", (byte) 2, 
        new FieldValueMetaData((byte) 11 , "PlanId")));
    tmpMap.put(_Fields.RESULT_ID, new FieldMetaData("resultId", (byte) 2, 
        new FieldValueMetaData((byte) 11 , "ObjectId")));
    tmpMap.put(_Fields.NOTIFICATION_ID, new FieldMetaData("notificationId", (byte) 2, 
        new FieldValueMetaData((byte) 11)));
    tmpMap.put(_Fields.GEO_ID, new FieldMetaData("geoId", (byte) 2, 
        new FieldValueMetaData((byte) 10)));
    tmpMap.put(_Fields.USER_WOE_ID, new FieldMetaData("userWoeId", (byte) 2, 
        new FieldValueMetaData((byte) 11 , "UserWoeId")));
    tmpMap.put(_Fields.CURATED_HEADER_ID, new FieldMetaData("curatedHeaderId", (byte) 2, 
        new FieldValueMetaData((byte) 11 , "ObjectId")));
    // The published map is read-only, so any put through it throws UnsupportedOperationException.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map in FieldMetaData's class-keyed registry, where
    // FieldMetaData.getStructMetaDataMap(IdBlob.class) can fetch it later.
    FieldMetaData.addStructMetaDataMap(IdBlob.class, metaDataMap);
  }

  // Starts with every field unset: object fields are null, and the long fields are 0 with both
  // isset bits clear.
  public IdBlob() {
  }

  /**
   * Copies the fields that are set in <i>other</i>; buffers are shared, not duplicated.
   */
  public IdBlob(IdBlob other) {
    // Copying the whole bitfield first carries over the presence of both long fields, so their
    // values can be copied afterwards without any checks.
    __isset_bitfield = other.__isset_bitfield;
    // Object fields are copied only when set. An unset source leaves the new field at its null
    // default, which gives the same result.
    if (other.isSetVenueId()) {
      venueId = other.venueId;
    }
    if (other.isSetCheckinId()) {
      checkinId = other.checkinId;
    }
    if (other.isSetTipId()) {
      tipId = other.tipId;
    }
    if (other.isSetPhotoId()) {
      photoId = other.photoId;
    }
    // Copied even when unset, so a stale value comes along but stays hidden behind the cleared
    // bit.
    targetUserId = other.targetUserId;
    if (other.isSetViewId()) {
      viewId = other.viewId;
    }
    if (other.isSetRequestId()) {
      requestId = other.requestId;
    }
    if (other.isSetTipListId()) {
      tipListId = other.tipListId;
    }
    if (other.isSetEventId()) {
      eventId = other.eventId;
    }
    if (other.isSetSpecialId()) {
      specialId = other.specialId;
    }
    if (other.isSetUpdateId()) {
      updateId = other.updateId;
    }
    if (other.isSetPromotionId()) {
      promotionId = other.promotionId;
    }
    if (other.isSetReferralId()) {
      referralId = other.referralId;
    }
    if (other.isSetWoeId()) {
      woeId = other.woeId;
    }
    if (other.isSetPromptId()) {
      promptId = other.promptId;
    }
    if (other.isSetTasteId()) {
      tasteId = other.tasteId;
    }
    if (other.isSetOnboardingId()) {
      onboardingId = other.onboardingId;
    }
    if (other.isSetPilgrimSessionId()) {
      pilgrimSessionId = other.pilgrimSessionId;
    }
    if (other.isSetIntentId()) {
      intentId = other.intentId;
    }
    if (other.isSetSuggestionId()) {
      suggestionId = other.suggestionId;
    }
    if (other.isSetStickerId()) {
      stickerId = other.stickerId;
    }
    if (other.isSetBulletinId()) {
      bulletinId = other.bulletinId;
    }
    if (other.isSetPlanId()) {
      planId = other.planId;
    }
    if (other.isSetResultId()) {
      resultId = other.resultId;
    }
    if (other.isSetNotificationId()) {
      notificationId = other.notificationId;
    }
    // Copied unconditionally for the same reason as targetUserId; bit 1 of the copied bitfield
    // decides whether it counts.
    geoId = other.geoId;
    if (other.isSetUserWoeId()) {
      userWoeId = other.userWoeId;
    }
    if (other.isSetCuratedHeaderId()) {
      curatedHeaderId = other.curatedHeaderId;
    }
  }

  // Builds the copy through the copy constructor. Strings cannot change, so sharing them has no
  // visible effect, but the binary fields refer to the same buffers, so bytes changed through one
  // object show up in the other.
  public IdBlob deepCopy() {
    return new IdBlob(this);
  }

  // Returns the object to its no-arg state. The long fields get both their bit cleared and their
  // value zeroed, unlike unsetTargetUserId and unsetGeoId, which leave the old value in place.
  public void clear() {
    venueId = null;
    checkinId = null;
    tipId = null;
    photoId = null;
    setTargetUserIdIsSet(false);
    this.targetUserId = 0;
    viewId = null;
    requestId = null;
    tipListId = null;
    eventId = null;
    specialId = null;
    updateId = null;
    promotionId = null;
    referralId = null;
    woeId = null;
    promptId = null;
    tasteId = null;
    onboardingId = null;
    pilgrimSessionId = null;
    intentId = null;
    suggestionId = null;
    stickerId = null;
    bulletinId = null;
    planId = null;
    resultId = null;
    notificationId = null;
    setGeoIdIsSet(false);
    this.geoId = 0;
    userWoeId = null;
    curatedHeaderId = null;
  }

  // This getter is not a pure read. The field is first replaced with the result of TBaseHelper.rightSize,
  // so bufferForVenueId afterwards returns that result rather than the buffer originally set. The
  // byte[] returned is the buffer's whole backing array, as ByteBuffer.array defines it, not only
  // the bytes between position and limit. Writing to that array changes the stored value. The
  // other binary getters below behave the same way.
  public byte[] getVenueId() {
    setVenueId(TBaseHelper.rightSize(venueId));
    return venueId == null ? null : venueId.array();
  }

  // Returns the stored buffer itself with its position and limit untouched. Reading from it with
  // relative gets moves the position and so changes which bytes equals and compareTo treat as the
  // value.
  public ByteBuffer bufferForVenueId() {
    return venueId;
  }

  // ByteBuffer.wrap shares the caller's array instead of copying it, so later writes to that array
  // change this field. A null array unsets the field.
  public IdBlob setVenueId(byte[] venueId) {
    setVenueId(venueId == null ? (ByteBuffer)null : ByteBuffer.wrap(venueId));
    return this;
  }

  // Stores the caller's buffer as given, so only the bytes between its position and limit count
  // for equals, compareTo and writing. Passing null unsets the field.
  public IdBlob setVenueId(ByteBuffer venueId) {
    this.venueId = venueId;
    return this;
  }

  // Unsetting is just dropping the reference; binary fields have no separate presence flag.
  public void unsetVenueId() {
    this.venueId = null;
  }

  /** Returns true if field venueId is set (has been assigned a value) and false otherwise */
  public boolean isSetVenueId() {
    return this.venueId != null;
  }

  // Only false has an effect, because true cannot turn a null reference into a value. The readers
  // call this with true after assigning, and the assignment alone is what makes the field set.
  public void setVenueIdIsSet(boolean value) {
    if (!value) {
      this.venueId = null;
    }
  }

  // checkinId is wire id 2 and tuple bit 1. Its accessors follow the venueId pattern, including
  // the in-place right-sizing on get.
  public byte[] getCheckinId() {
    setCheckinId(TBaseHelper.rightSize(checkinId));
    return checkinId == null ? null : checkinId.array();
  }

  public ByteBuffer bufferForCheckinId() {
    return checkinId;
  }

  public IdBlob setCheckinId(byte[] checkinId) {
    setCheckinId(checkinId == null ? (ByteBuffer)null : ByteBuffer.wrap(checkinId));
    return this;
  }

  public IdBlob setCheckinId(ByteBuffer checkinId) {
    this.checkinId = checkinId;
    return this;
  }

  public void unsetCheckinId() {
    this.checkinId = null;
  }

  /** Returns true if field checkinId is set (has been assigned a value) and false otherwise */
  public boolean isSetCheckinId() {
    return this.checkinId != null;
  }

  public void setCheckinIdIsSet(boolean value) {
    if (!value) {
      this.checkinId = null;
    }
  }

  public byte[] getTipId() {
    setTipId(TBaseHelper.rightSize(tipId));
    return tipId == null ? null : tipId.array();
  }

  public ByteBuffer bufferForTipId() {
    return tipId;
  }

  public IdBlob setTipId(byte[] tipId) {
    setTipId(tipId == null ? (ByteBuffer)null : ByteBuffer.wrap(tipId));
    return this;
  }

  public IdBlob setTipId(ByteBuffer tipId) {
    this.tipId = tipId;
    return this;
  }

  public void unsetTipId() {
    this.tipId = null;
  }

  /** Returns true if field tipId is set (has been assigned a value) and false otherwise */
  public boolean isSetTipId() {
    return this.tipId != null;
  }

  public void setTipIdIsSet(boolean value) {
    if (!value) {
      this.tipId = null;
    }
  }

  // photoId is wire id 4 and tuple bit 3, the last binary field before the first long field.
  public byte[] getPhotoId() {
    setPhotoId(TBaseHelper.rightSize(photoId));
    return photoId == null ? null : photoId.array();
  }

  public ByteBuffer bufferForPhotoId() {
    return photoId;
  }

  public IdBlob setPhotoId(byte[] photoId) {
    setPhotoId(photoId == null ? (ByteBuffer)null : ByteBuffer.wrap(photoId));
    return this;
  }

  public IdBlob setPhotoId(ByteBuffer photoId) {
    this.photoId = photoId;
    return this;
  }

  public void unsetPhotoId() {
    this.photoId = null;
  }

  /** Returns true if field photoId is set (has been assigned a value) and false otherwise */
  public boolean isSetPhotoId() {
    return this.photoId != null;
  }

  public void setPhotoIdIsSet(boolean value) {
    if (!value) {
      this.photoId = null;
    }
  }

  // Returns the stored value whether or not the field is set. An unset field reads 0 after
  // construction or clear(), but its last value after unsetTargetUserId, so check
  // isSetTargetUserId first.
  public long getTargetUserId() {
    return this.targetUserId;
  }

  // Assigning also sets bit 0, so 0 counts as present: setTargetUserId(0) makes isSetTargetUserId
  // true and both schemes write the field.
  public IdBlob setTargetUserId(long targetUserId) {
    this.targetUserId = targetUserId;
    setTargetUserIdIsSet(true);
    return this;
  }

  // Clears bit 0 only. For example, after setTargetUserId(42) and this call, getTargetUserId still
  // returns 42, but equals, compareTo, toString and both schemes ignore the field.
  public void unsetTargetUserId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TARGETUSERID_ISSET_ID);
  }

  /** Returns true if field targetUserId is set (has been assigned a value) and false otherwise */
  public boolean isSetTargetUserId() {
    // Tests bit 0 alone, so geoId's bit never affects this answer.
    return EncodingUtils.testBit(__isset_bitfield, __TARGETUSERID_ISSET_ID);
  }

  public void setTargetUserIdIsSet(boolean value) {
    // Unlike the null-based helpers of the object fields, true here really marks the field
    // present, even if no value was ever assigned. The readers depend on this after readI64.
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TARGETUSERID_ISSET_ID, value);
  }

  // Strings need no right-sizing, so the getter returns the stored reference directly.
  public String getViewId() {
    return this.viewId;
  }

  // A null argument unsets the field, since a String field counts as set exactly when it is
  // non-null.
  public IdBlob setViewId(String viewId) {
    this.viewId = viewId;
    return this;
  }

  public void unsetViewId() {
    this.viewId = null;
  }

  /** Returns true if field viewId is set (has been assigned a value) and false otherwise */
  public boolean isSetViewId() {
    return this.viewId != null;
  }

  public void setViewIdIsSet(boolean value) {
    if (!value) {
      this.viewId = null;
    }
  }

  // requestId is wire id 7 and tuple bit 6, the second String field; its accessors mirror
  // viewId's.
  public String getRequestId() {
    return this.requestId;
  }

  public IdBlob setRequestId(String requestId) {
    this.requestId = requestId;
    return this;
  }

  public void unsetRequestId() {
    this.requestId = null;
  }

  /** Returns true if field requestId is set (has been assigned a value) and false otherwise */
  public boolean isSetRequestId() {
    return this.requestId != null;
  }

  public void setRequestIdIsSet(boolean value) {
    if (!value) {
      this.requestId = null;
    }
  }

  // tipListId is wire id 8 and tuple bit 7. Its metadata typedef name is "TipListId", while the
  // encoding is plain binary like the other ids.
  public byte[] getTipListId() {
    setTipListId(TBaseHelper.rightSize(tipListId));
    return tipListId == null ? null : tipListId.array();
  }

  public ByteBuffer bufferForTipListId() {
    return tipListId;
  }

  public IdBlob setTipListId(byte[] tipListId) {
    setTipListId(tipListId == null ? (ByteBuffer)null : ByteBuffer.wrap(tipListId));
    return this;
  }

  public IdBlob setTipListId(ByteBuffer tipListId) {
    this.tipListId = tipListId;
    return this;
  }

  public void unsetTipListId() {
    this.tipListId = null;
  }

  /** Returns true if field tipListId is set (has been assigned a value) and false otherwise */
  public boolean isSetTipListId() {
    return this.tipListId != null;
  }

  public void setTipListIdIsSet(boolean value) {
    if (!value) {
      this.tipListId = null;
    }
  }

  public byte[] getEventId() {
    setEventId(TBaseHelper.rightSize(eventId));
    return eventId == null ? null : eventId.array();
  }

  public ByteBuffer bufferForEventId() {
    return eventId;
  }

  public IdBlob setEventId(byte[] eventId) {
    setEventId(eventId == null ? (ByteBuffer)null : ByteBuffer.wrap(eventId));
    return this;
  }

  public IdBlob setEventId(ByteBuffer eventId) {
    this.eventId = eventId;
    return this;
  }

  public void unsetEventId() {
    this.eventId = null;
  }

  /** Returns true if field eventId is set (has been assigned a value) and false otherwise */
  public boolean isSetEventId() {
    return this.eventId != null;
  }

  public void setEventIdIsSet(boolean value) {
    if (!value) {
      this.eventId = null;
    }
  }

  public byte[] getSpecialId() {
    setSpecialId(TBaseHelper.rightSize(specialId));
    return specialId == null ? null : specialId.array();
  }

  public ByteBuffer bufferForSpecialId() {
    return specialId;
  }

  public IdBlob setSpecialId(byte[] specialId) {
    setSpecialId(specialId == null ? (ByteBuffer)null : ByteBuffer.wrap(specialId));
    return this;
  }

  public IdBlob setSpecialId(ByteBuffer specialId) {
    this.specialId = specialId;
    return this;
  }

  public void unsetSpecialId() {
    this.specialId = null;
  }

  /** Returns true if field specialId is set (has been assigned a value) and false otherwise */
  public boolean isSetSpecialId() {
    return this.specialId != null;
  }

  public void setSpecialIdIsSet(boolean value) {
    if (!value) {
      this.specialId = null;
    }
  }

  // updateId is wire id 11 and tuple bit 10. Its getter right-sizes the buffer in place like
  // getVenueId.
  public byte[] getUpdateId() {
    setUpdateId(TBaseHelper.rightSize(updateId));
    return updateId == null ? null : updateId.array();
  }

  public ByteBuffer bufferForUpdateId() {
    return updateId;
  }

  public IdBlob setUpdateId(byte[] updateId) {
    setUpdateId(updateId == null ? (ByteBuffer)null : ByteBuffer.wrap(updateId));
    return this;
  }

  public IdBlob setUpdateId(ByteBuffer updateId) {
    this.updateId = updateId;
    return this;
  }

  public void unsetUpdateId() {
    this.updateId = null;
  }

  /** Returns true if field updateId is set (has been assigned a value) and false otherwise */
  public boolean isSetUpdateId() {
    return this.updateId != null;
  }

  public void setUpdateIdIsSet(boolean value) {
    if (!value) {
      this.updateId = null;
    }
  }

  public byte[] getPromotionId() {
    setPromotionId(TBaseHelper.rightSize(promotionId));
    return promotionId == null ? null : promotionId.array();
  }

  public ByteBuffer bufferForPromotionId() {
    return promotionId;
  }

  public IdBlob setPromotionId(byte[] promotionId) {
    setPromotionId(promotionId == null ? (ByteBuffer)null : ByteBuffer.wrap(promotionId));
    return this;
  }

  public IdBlob setPromotionId(ByteBuffer promotionId) {
    this.promotionId = promotionId;
    return this;
  }

  public void unsetPromotionId() {
    this.promotionId = null;
  }

  /** Returns true if field promotionId is set (has been assigned a value) and false otherwise */
  public boolean isSetPromotionId() {
    return this.promotionId != null;
  }

  public void setPromotionIdIsSet(boolean value) {
    if (!value) {
      this.promotionId = null;
    }
  }

  // referralId is wire id 13 and tuple bit 12, a String field read and written with
  // readString/writeString.
  public String getReferralId() {
    return this.referralId;
  }

  public IdBlob setReferralId(String referralId) {
    this.referralId = referralId;
    return this;
  }

  public void unsetReferralId() {
    this.referralId = null;
  }

  /** Returns true if field referralId is set (has been assigned a value) and false otherwise */
  public boolean isSetReferralId() {
    return this.referralId != null;
  }

  public void setReferralIdIsSet(boolean value) {
    if (!value) {
      this.referralId = null;
    }
  }

  // woeId is wire id 14 and tuple bit 13. userWoeId further down is a separate field with its own
  // id and bit.
  public byte[] getWoeId() {
    setWoeId(TBaseHelper.rightSize(woeId));
    return woeId == null ? null : woeId.array();
  }

  public ByteBuffer bufferForWoeId() {
    return woeId;
  }

  public IdBlob setWoeId(byte[] woeId) {
    setWoeId(woeId == null ? (ByteBuffer)null : ByteBuffer.wrap(woeId));
    return this;
  }

  public IdBlob setWoeId(ByteBuffer woeId) {
    this.woeId = woeId;
    return this;
  }

  public void unsetWoeId() {
    this.woeId = null;
  }

  /** Returns true if field woeId is set (has been assigned a value) and false otherwise */
  public boolean isSetWoeId() {
    return this.woeId != null;
  }

  public void setWoeIdIsSet(boolean value) {
    if (!value) {
      this.woeId = null;
    }
  }

  public byte[] getPromptId() {
    setPromptId(TBaseHelper.rightSize(promptId));
    return promptId == null ? null : promptId.array();
  }

  public ByteBuffer bufferForPromptId() {
    return promptId;
  }

  public IdBlob setPromptId(byte[] promptId) {
    setPromptId(promptId == null ? (ByteBuffer)null : ByteBuffer.wrap(promptId));
    return this;
  }

  public IdBlob setPromptId(ByteBuffer promptId) {
    this.promptId = promptId;
    return this;
  }

  public void unsetPromptId() {
    this.promptId = null;
  }

  /** Returns true if field promptId is set (has been assigned a value) and false otherwise */
  public boolean isSetPromptId() {
    return this.promptId != null;
  }

  public void setPromptIdIsSet(boolean value) {
    if (!value) {
      this.promptId = null;
    }
  }

  public byte[] getTasteId() {
    setTasteId(TBaseHelper.rightSize(tasteId));
    return tasteId == null ? null : tasteId.array();
  }

  public ByteBuffer bufferForTasteId() {
    return tasteId;
  }

  public IdBlob setTasteId(byte[] tasteId) {
    setTasteId(tasteId == null ? (ByteBuffer)null : ByteBuffer.wrap(tasteId));
    return this;
  }

  public IdBlob setTasteId(ByteBuffer tasteId) {
    this.tasteId = tasteId;
    return this;
  }

  public void unsetTasteId() {
    this.tasteId = null;
  }

  /** Returns true if field tasteId is set (has been assigned a value) and false otherwise */
  public boolean isSetTasteId() {
    return this.tasteId != null;
  }

  public void setTasteIdIsSet(boolean value) {
    if (!value) {
      this.tasteId = null;
    }
  }

  // onboardingId is wire id 17 and tuple bit 16; being a String, its getter returns the reference
  // with no right-sizing.
  public String getOnboardingId() {
    return this.onboardingId;
  }

  public IdBlob setOnboardingId(String onboardingId) {
    this.onboardingId = onboardingId;
    return this;
  }

  public void unsetOnboardingId() {
    this.onboardingId = null;
  }

  /** Returns true if field onboardingId is set (has been assigned a value) and false otherwise */
  public boolean isSetOnboardingId() {
    return this.onboardingId != null;
  }

  public void setOnboardingIdIsSet(boolean value) {
    if (!value) {
      this.onboardingId = null;
    }
  }

  // pilgrimSessionId is wire id 18 and tuple bit 17, a binary field like the venueId group.
  public byte[] getPilgrimSessionId() {
    setPilgrimSessionId(TBaseHelper.rightSize(pilgrimSessionId));
    return pilgrimSessionId == null ? null : pilgrimSessionId.array();
  }

  public ByteBuffer bufferForPilgrimSessionId() {
    return pilgrimSessionId;
  }

  public IdBlob setPilgrimSessionId(byte[] pilgrimSessionId) {
    setPilgrimSessionId(pilgrimSessionId == null ? (ByteBuffer)null : ByteBuffer.wrap(pilgrimSessionId));
    return this;
  }

  public IdBlob setPilgrimSessionId(ByteBuffer pilgrimSessionId) {
    this.pilgrimSessionId = pilgrimSessionId;
    return this;
  }

  public void unsetPilgrimSessionId() {
    this.pilgrimSessionId = null;
  }

  /** Returns true if field pilgrimSessionId is set (has been assigned a value) and false otherwise */
  public boolean isSetPilgrimSessionId() {
    return this.pilgrimSessionId != null;
  }

  public void setPilgrimSessionIdIsSet(boolean value) {
    if (!value) {
      this.pilgrimSessionId = null;
    }
  }

  // intentId is wire id 19 and tuple bit 18; suggestionId, which follows, is id 20 and bit 19.
  public String getIntentId() {
    return this.intentId;
  }

  public IdBlob setIntentId(String intentId) {
    this.intentId = intentId;
    return this;
  }

  public void unsetIntentId() {
    this.intentId = null;
  }

  /** Returns true if field intentId is set (has been assigned a value) and false otherwise */
  public boolean isSetIntentId() {
    return this.intentId != null;
  }

  public void setIntentIdIsSet(boolean value) {
    if (!value) {
      this.intentId = null;
    }
  }

  public String getSuggestionId() {
    return this.suggestionId;
  }

  public IdBlob setSuggestionId(String suggestionId) {
    this.suggestionId = suggestionId;
    return this;
  }

  public void unsetSuggestionId() {
    this.suggestionId = null;
  }

  /** Returns true if field suggestionId is set (has been assigned a value) and false otherwise */
  public boolean isSetSuggestionId() {
    return this.suggestionId != null;
  }

  public void setSuggestionIdIsSet(boolean value) {
    if (!value) {
      this.suggestionId = null;
    }
  }

  public byte[] getStickerId() {
    setStickerId(TBaseHelper.rightSize(stickerId));
    return stickerId == null ? null : stickerId.array();
  }

  public ByteBuffer bufferForStickerId() {
    return stickerId;
  }

  public IdBlob setStickerId(byte[] stickerId) {
    setStickerId(stickerId == null ? (ByteBuffer)null : ByteBuffer.wrap(stickerId));
    return this;
  }

  public IdBlob setStickerId(ByteBuffer stickerId) {
    this.stickerId = stickerId;
    return this;
  }

  public void unsetStickerId() {
    this.stickerId = null;
  }

  /** Returns true if field stickerId is set (has been assigned a value) and false otherwise */
  public boolean isSetStickerId() {
    return this.stickerId != null;
  }

  public void setStickerIdIsSet(boolean value) {
    if (!value) {
      this.stickerId = null;
    }
  }

  public byte[] getBulletinId() {
    setBulletinId(TBaseHelper.rightSize(bulletinId));
    return bulletinId == null ? null : bulletinId.array();
  }

  public ByteBuffer bufferForBulletinId() {
    return bulletinId;
  }

  public IdBlob setBulletinId(byte[] bulletinId) {
    setBulletinId(bulletinId == null ? (ByteBuffer)null : ByteBuffer.wrap(bulletinId));
    return this;
  }

  public IdBlob setBulletinId(ByteBuffer bulletinId) {
    this.bulletinId = bulletinId;
    return this;
  }

  public void unsetBulletinId() {
    this.bulletinId = null;
  }

  /** Returns true if field bulletinId is set (has been assigned a value) and false otherwise */
  public boolean isSetBulletinId() {
    return this.bulletinId != null;
  }

  public void setBulletinIdIsSet(boolean value) {
    if (!value) {
      this.bulletinId = null;
    }
  }

  // planId is wire id 23 and tuple bit 22. resultId, which follows, is id 24 and bit 23, the last
  // field before the gap at id 25.
  public byte[] getPlanId() {
    setPlanId(TBaseHelper.rightSize(planId));
    return planId == null ? null : planId.array();
  }

  public ByteBuffer bufferForPlanId() {
    return planId;
  }

  public IdBlob setPlanId(byte[] planId) {
    setPlanId(planId == null ? (ByteBuffer)null : ByteBuffer.wrap(planId));
    return this;
  }

  public IdBlob setPlanId(ByteBuffer planId) {
    this.planId = planId;
    return this;
  }

  public void unsetPlanId() {
    this.planId = null;
  }

  /** Returns true if field planId is set (has been assigned a value) and false otherwise */
  public boolean isSetPlanId() {
    return this.planId != null;
  }

  public void setPlanIdIsSet(boolean value) {
    if (!value) {
      this.planId = null;
    }
  }

  public byte[] getResultId() {
    setResultId(TBaseHelper.rightSize(resultId));
    return resultId == null ? null : resultId.array();
  }

  public ByteBuffer bufferForResultId() {
    return resultId;
  }

  public IdBlob setResultId(byte[] resultId) {
    setResultId(resultId == null ? (ByteBuffer)null : ByteBuffer.wrap(resultId));
    return this;
  }

  public IdBlob setResultId(ByteBuffer resultId) {
    this.resultId = resultId;
    return this;
  }

  public void unsetResultId() {
    this.resultId = null;
  }

  /** Returns true if field resultId is set (has been assigned a value) and false otherwise */
  public boolean isSetResultId() {
    return this.resultId != null;
  }

  public void setResultIdIsSet(boolean value) {
    if (!value) {
      this.resultId = null;
    }
  }

  // notificationId is wire id 26 but tuple bit 24, the first field whose id and bit differ by two.
  public String getNotificationId() {
    return this.notificationId;
  }

  public IdBlob setNotificationId(String notificationId) {
    this.notificationId = notificationId;
    return this;
  }

  public void unsetNotificationId() {
    this.notificationId = null;
  }

  /** Returns true if field notificationId is set (has been assigned a value) and false otherwise */
  public boolean isSetNotificationId() {
    return this.notificationId != null;
  }

  public void setNotificationIdIsSet(boolean value) {
    if (!value) {
      this.notificationId = null;
    }
  }

  // Returns geoId regardless of bit 1. As with targetUserId, an unset value may be 0 or a
  // leftover.
  public long getGeoId() {
    return this.geoId;
  }

  // Stores the value and sets bit 1. For example, on a fresh object setGeoId(5) turns the bitfield
  // from 0 to 2 and leaves bit 0 for targetUserId clear.
  public IdBlob setGeoId(long geoId) {
    this.geoId = geoId;
    setGeoIdIsSet(true);
    return this;
  }

  // Clears bit 1 only. With both long fields set, the bitfield goes from 3 to 1 and geoId keeps
  // its value.
  public void unsetGeoId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __GEOID_ISSET_ID);
  }

  /** Returns true if field geoId is set (has been assigned a value) and false otherwise */
  public boolean isSetGeoId() {
    return EncodingUtils.testBit(__isset_bitfield, __GEOID_ISSET_ID);
  }

  // Passing true marks geoId present even if it was never assigned, which exposes whatever value
  // is stored, for example 0 on a fresh object.
  public void setGeoIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __GEOID_ISSET_ID, value);
  }

  // userWoeId is wire id 28 and tuple bit 26, stored as binary like woeId.
  public byte[] getUserWoeId() {
    setUserWoeId(TBaseHelper.rightSize(userWoeId));
    return userWoeId == null ? null : userWoeId.array();
  }

  public ByteBuffer bufferForUserWoeId() {
    return userWoeId;
  }

  public IdBlob setUserWoeId(byte[] userWoeId) {
    setUserWoeId(userWoeId == null ? (ByteBuffer)null : ByteBuffer.wrap(userWoeId));
    return this;
  }

  public IdBlob setUserWoeId(ByteBuffer userWoeId) {
    this.userWoeId = userWoeId;
    return this;
  }

  public void unsetUserWoeId() {
    this.userWoeId = null;
  }

  /** Returns true if field userWoeId is set (has been assigned a value) and false otherwise */
  public boolean isSetUserWoeId() {
    return this.userWoeId != null;
  }

  public void setUserWoeIdIsSet(boolean value) {
    if (!value) {
      this.userWoeId = null;
    }
  }

  // curatedHeaderId is wire id 29 and tuple bit 27, the highest id and the last bit of the tuple
  // mask.
  public byte[] getCuratedHeaderId() {
    setCuratedHeaderId(TBaseHelper.rightSize(curatedHeaderId));
    return curatedHeaderId == null ? null : curatedHeaderId.array();
  }

  public ByteBuffer bufferForCuratedHeaderId() {
    return curatedHeaderId;
  }

  public IdBlob setCuratedHeaderId(byte[] curatedHeaderId) {
    setCuratedHeaderId(curatedHeaderId == null ? (ByteBuffer)null : ByteBuffer.wrap(curatedHeaderId));
    return this;
  }

  public IdBlob setCuratedHeaderId(ByteBuffer curatedHeaderId) {
    this.curatedHeaderId = curatedHeaderId;
    return this;
  }

  public void unsetCuratedHeaderId() {
    this.curatedHeaderId = null;
  }

  /** Returns true if field curatedHeaderId is set (has been assigned a value) and false otherwise */
  public boolean isSetCuratedHeaderId() {
    return this.curatedHeaderId != null;
  }

  public void setCuratedHeaderIdIsSet(boolean value) {
    if (!value) {
      this.curatedHeaderId = null;
    }
  }

  // Generic setter reached through the TBase interface. A null value unsets the field, and any
  // other value is cast to the field's Java type. Binary fields expect a ByteBuffer, so passing
  // the byte[] that getFieldValue returns for them throws ClassCastException; long fields expect a
  // Long.
  public void setFieldValue(_Fields field, Object value) {
    // A null field argument throws NullPointerException at the switch before any case runs.
    switch (field) {
    case VENUE_ID:
      if (value == null) {
        unsetVenueId();
      } else {
        setVenueId((ByteBuffer)value);
      }
      break;

    case CHECKIN_ID:
      if (value == null) {
        unsetCheckinId();
      } else {
        setCheckinId((ByteBuffer)value);
      }
      break;

    case TIP_ID:
      if (value == null) {
        unsetTipId();
      } else {
        setTipId((ByteBuffer)value);
      }
      break;

    case PHOTO_ID:
      if (value == null) {
        unsetPhotoId();
      } else {
        setPhotoId((ByteBuffer)value);
      }
      break;

    case TARGET_USER_ID:
      if (value == null) {
        unsetTargetUserId();
      } else {
        // The cast and auto-unboxing need a Long. An Integer such as 5 fails with
        // ClassCastException rather than widening.
        setTargetUserId((Long)value);
      }
      break;

    case VIEW_ID:
      if (value == null) {
        unsetViewId();
      } else {
        // String fields take the value by cast, so a non-String value throws ClassCastException
        // here.
        setViewId((String)value);
      }
      break;

    case REQUEST_ID:
      if (value == null) {
        unsetRequestId();
      } else {
        setRequestId((String)value);
      }
      break;

    case TIP_LIST_ID:
      if (value == null) {
        unsetTipListId();
      } else {
        setTipListId((ByteBuffer)value);
      }
      break;

    case EVENT_ID:
      if (value == null) {
        unsetEventId();
      } else {
        setEventId((ByteBuffer)value);
      }
      break;

    case SPECIAL_ID:
      if (value == null) {
        unsetSpecialId();
      } else {
        setSpecialId((ByteBuffer)value);
      }
      break;

    case UPDATE_ID:
      if (value == null) {
        unsetUpdateId();
      } else {
        setUpdateId((ByteBuffer)value);
      }
      break;

    case PROMOTION_ID:
      if (value == null) {
        unsetPromotionId();
      } else {
        setPromotionId((ByteBuffer)value);
      }
      break;

    case REFERRAL_ID:
      if (value == null) {
        unsetReferralId();
      } else {
        setReferralId((String)value);
      }
      break;

    case WOE_ID:
      if (value == null) {
        unsetWoeId();
      } else {
        setWoeId((ByteBuffer)value);
      }
      break;

    case PROMPT_ID:
      if (value == null) {
        unsetPromptId();
      } else {
        setPromptId((ByteBuffer)value);
      }
      break;

    case TASTE_ID:
      if (value == null) {
        unsetTasteId();
      } else {
        setTasteId((ByteBuffer)value);
      }
      break;

    case ONBOARDING_ID:
      if (value == null) {
        unsetOnboardingId();
      } else {
        setOnboardingId((String)value);
      }
      break;

    case PILGRIM_SESSION_ID:
      if (value == null) {
        unsetPilgrimSessionId();
      } else {
        setPilgrimSessionId((ByteBuffer)value);
      }
      break;

    case INTENT_ID:
      if (value == null) {
        unsetIntentId();
      } else {
        setIntentId((String)value);
      }
      break;

    case SUGGESTION_ID:
      if (value == null) {
        unsetSuggestionId();
      } else {
        setSuggestionId((String)value);
      }
      break;

    case STICKER_ID:
      if (value == null) {
        unsetStickerId();
      } else {
        setStickerId((ByteBuffer)value);
      }
      break;

    case BULLETIN_ID:
      if (value == null) {
        unsetBulletinId();
      } else {
        setBulletinId((ByteBuffer)value);
      }
      break;

    case PLAN_ID:
      if (value == null) {
        unsetPlanId();
      } else {
        setPlanId((ByteBuffer)value);
      }
      break;

    case RESULT_ID:
      if (value == null) {
        unsetResultId();
      } else {
        setResultId((ByteBuffer)value);
      }
      break;

    case NOTIFICATION_ID:
      if (value == null) {
        unsetNotificationId();
      } else {
        setNotificationId((String)value);
      }
      break;

    case GEO_ID:
      if (value == null) {
        unsetGeoId();
      } else {
        setGeoId((Long)value);
      }
      break;

    case USER_WOE_ID:
      if (value == null) {
        unsetUserWoeId();
      } else {
        setUserWoeId((ByteBuffer)value);
      }
      break;

    case CURATED_HEADER_ID:
      if (value == null) {
        unsetCuratedHeaderId();
      } else {
        setCuratedHeaderId((ByteBuffer)value);
      }
      break;

    }
  }

  // Generic getter. Binary fields come back as byte[] through the right-sizing getters, so this
  // call can replace the stored buffer. Strings come back as they are, and the long fields are
  // boxed.
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case VENUE_ID:
      return getVenueId();

    case CHECKIN_ID:
      return getCheckinId();

    case TIP_ID:
      return getTipId();

    case PHOTO_ID:
      return getPhotoId();

    case TARGET_USER_ID:
      // Boxed even when unset, so this value alone cannot tell 0 from absent; isSet answers that.
      return Long.valueOf(getTargetUserId());

    case VIEW_ID:
      return getViewId();

    case REQUEST_ID:
      return getRequestId();

    case TIP_LIST_ID:
      return getTipListId();

    case EVENT_ID:
      return getEventId();

    case SPECIAL_ID:
      return getSpecialId();

    case UPDATE_ID:
      return getUpdateId();

    case PROMOTION_ID:
      return getPromotionId();

    case REFERRAL_ID:
      return getReferralId();

    case WOE_ID:
      return getWoeId();

    case PROMPT_ID:
      return getPromptId();

    case TASTE_ID:
      return getTasteId();

    case ONBOARDING_ID:
      return getOnboardingId();

    case PILGRIM_SESSION_ID:
      return getPilgrimSessionId();

    case INTENT_ID:
      return getIntentId();

    case SUGGESTION_ID:
      return getSuggestionId();

    case STICKER_ID:
      return getStickerId();

    case BULLETIN_ID:
      return getBulletinId();

    case PLAN_ID:
      return getPlanId();

    case RESULT_ID:
      return getResultId();

    case NOTIFICATION_ID:
      return getNotificationId();

    case GEO_ID:
      return Long.valueOf(getGeoId());

    case USER_WOE_ID:
      return getUserWoeId();

    case CURATED_HEADER_ID:
      return getCuratedHeaderId();

    }
    // Reached only if a _Fields constant has no case above; each current constant returns earlier.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Unlike getFieldValue and setFieldValue, a null field here gives an explicit
    // IllegalArgumentException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case VENUE_ID:
      return isSetVenueId();
    case CHECKIN_ID:
      return isSetCheckinId();
    case TIP_ID:
      return isSetTipId();
    case PHOTO_ID:
      return isSetPhotoId();
    case TARGET_USER_ID:
      return isSetTargetUserId();
    case VIEW_ID:
      return isSetViewId();
    case REQUEST_ID:
      return isSetRequestId();
    case TIP_LIST_ID:
      return isSetTipListId();
    case EVENT_ID:
      return isSetEventId();
    case SPECIAL_ID:
      return isSetSpecialId();
    case UPDATE_ID:
      return isSetUpdateId();
    case PROMOTION_ID:
      return isSetPromotionId();
    case REFERRAL_ID:
      return isSetReferralId();
    case WOE_ID:
      return isSetWoeId();
    case PROMPT_ID:
      return isSetPromptId();
    case TASTE_ID:
      return isSetTasteId();
    case ONBOARDING_ID:
      return isSetOnboardingId();
    case PILGRIM_SESSION_ID:
      return isSetPilgrimSessionId();
    case INTENT_ID:
      return isSetIntentId();
    case SUGGESTION_ID:
      return isSetSuggestionId();
    case STICKER_ID:
      return isSetStickerId();
    case BULLETIN_ID:
      return isSetBulletinId();
    case PLAN_ID:
      return isSetPlanId();
    case RESULT_ID:
      return isSetResultId();
    case NOTIFICATION_ID:
      return isSetNotificationId();
    case GEO_ID:
      return isSetGeoId();
    case USER_WOE_ID:
      return isSetUserWoeId();
    case CURATED_HEADER_ID:
      return isSetCuratedHeaderId();
    }
    // Like getFieldValue, this is reached only if a constant is added without a matching case.
    throw new IllegalStateException();
  }

  // Accepts any Object, but only another IdBlob can be equal; the typed overload does the field
  // comparison.
  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof IdBlob)
      return this.equals((IdBlob)that);
    return false;
  }

  // Compares field by field in declaration order and returns false at the first difference. The
  // two sides must agree on whether each field is present, and values are compared only when both
  // have the field.
  public boolean equals(IdBlob that) {
    if (that == null)
      return false;

    // The "true &&" has no effect, so the flag is simply isSetVenueId. For example, venueId set
    // here but unset there gives true || false, the inner check then fails, and equals returns
    // false.
    boolean this_present_venueId = true && this.isSetVenueId();
    boolean that_present_venueId = true && that.isSetVenueId();
    if (this_present_venueId || that_present_venueId) {
      if (!(this_present_venueId && that_present_venueId))
        return false;
      // ByteBuffer.equals compares only the remaining bytes, so buffers over different arrays are
      // equal when the bytes between position and limit match.
      if (!this.venueId.equals(that.venueId))
        return false;
    }

    boolean this_present_checkinId = true && this.isSetCheckinId();
    boolean that_present_checkinId = true && that.isSetCheckinId();
    if (this_present_checkinId || that_present_checkinId) {
      if (!(this_present_checkinId && that_present_checkinId))
        return false;
      if (!this.checkinId.equals(that.checkinId))
        return false;
    }

    boolean this_present_tipId = true && this.isSetTipId();
    boolean that_present_tipId = true && that.isSetTipId();
    if (this_present_tipId || that_present_tipId) {
      if (!(this_present_tipId && that_present_tipId))
        return false;
      if (!this.tipId.equals(that.tipId))
        return false;
    }

    boolean this_present_photoId = true && this.isSetPhotoId();
    boolean that_present_photoId = true && that.isSetPhotoId();
    if (this_present_photoId || that_present_photoId) {
      if (!(this_present_photoId && that_present_photoId))
        return false;
      if (!this.photoId.equals(that.photoId))
        return false;
    }

    boolean this_present_targetUserId = true && this.isSetTargetUserId();
    boolean that_present_targetUserId = true && that.isSetTargetUserId();
    if (this_present_targetUserId || that_present_targetUserId) {
      if (!(this_present_targetUserId && that_present_targetUserId))
        return false;
      // Long fields are compared with == and only when both bits are set, so two objects with
      // unset targetUserId are equal even if their stored values differ.
      if (this.targetUserId != that.targetUserId)
        return false;
    }

    boolean this_present_viewId = true && this.isSetViewId();
    boolean that_present_viewId = true && that.isSetViewId();
    if (this_present_viewId || that_present_viewId) {
      if (!(this_present_viewId && that_present_viewId))
        return false;
      // String fields use String.equals, so the match is exact and case-sensitive.
      if (!this.viewId.equals(that.viewId))
        return false;
    }

    boolean this_present_requestId = true && this.isSetRequestId();
    boolean that_present_requestId = true && that.isSetRequestId();
    if (this_present_requestId || that_present_requestId) {
      if (!(this_present_requestId && that_present_requestId))
        return false;
      if (!this.requestId.equals(that.requestId))
        return false;
    }

    boolean this_present_tipListId = true && this.isSetTipListId();
    boolean that_present_tipListId = true && that.isSetTipListId();
    if (this_present_tipListId || that_present_tipListId) {
      if (!(this_present_tipListId && that_present_tipListId))
        return false;
      if (!this.tipListId.equals(that.tipListId))
        return false;
    }

    boolean this_present_eventId = true && this.isSetEventId();
    boolean that_present_eventId = true && that.isSetEventId();
    if (this_present_eventId || that_present_eventId) {
      if (!(this_present_eventId && that_present_eventId))
        return false;
      if (!this.eventId.equals(that.eventId))
        return false;
    }

    boolean this_present_specialId = true && this.isSetSpecialId();
    boolean that_present_specialId = true && that.isSetSpecialId();
    if (this_present_specialId || that_present_specialId) {
      if (!(this_present_specialId && that_present_specialId))
        return false;
      if (!this.specialId.equals(that.specialId))
        return false;
    }

    boolean this_present_updateId = true && this.isSetUpdateId();
    boolean that_present_updateId = true && that.isSetUpdateId();
    if (this_present_updateId || that_present_updateId) {
      if (!(this_present_updateId && that_present_updateId))
        return false;
      if (!this.updateId.equals(that.updateId))
        return false;
    }

    boolean this_present_promotionId = true && this.isSetPromotionId();
    boolean that_present_promotionId = true && that.isSetPromotionId();
    if (this_present_promotionId || that_present_promotionId) {
      if (!(this_present_promotionId && that_present_promotionId))
        return false;
      if (!this.promotionId.equals(that.promotionId))
        return false;
    }

    boolean this_present_referralId = true && this.isSetReferralId();
    boolean that_present_referralId = true && that.isSetReferralId();
    if (this_present_referralId || that_present_referralId) {
      if (!(this_present_referralId && that_present_referralId))
        return false;
      if (!this.referralId.equals(that.referralId))
        return false;
    }

    boolean this_present_woeId = true && this.isSetWoeId();
    boolean that_present_woeId = true && that.isSetWoeId();
    if (this_present_woeId || that_present_woeId) {
      if (!(this_present_woeId && that_present_woeId))
        return false;
      if (!this.woeId.equals(that.woeId))
        return false;
    }

    boolean this_present_promptId = true && this.isSetPromptId();
    boolean that_present_promptId = true && that.isSetPromptId();
    if (this_present_promptId || that_present_promptId) {
      if (!(this_present_promptId && that_present_promptId))
        return false;
      if (!this.promptId.equals(that.promptId))
        return false;
    }

    boolean this_present_tasteId = true && this.isSetTasteId();
    boolean that_present_tasteId = true && that.isSetTasteId();
    if (this_present_tasteId || that_present_tasteId) {
      if (!(this_present_tasteId && that_present_tasteId))
        return false;
      if (!this.tasteId.equals(that.tasteId))
        return false;
    }

    boolean this_present_onboardingId = true && this.isSetOnboardingId();
    boolean that_present_onboardingId = true && that.isSetOnboardingId();
    if (this_present_onboardingId || that_present_onboardingId) {
      if (!(this_present_onboardingId && that_present_onboardingId))
        return false;
      if (!this.onboardingId.equals(that.onboardingId))
        return false;
    }

    boolean this_present_pilgrimSessionId = true && this.isSetPilgrimSessionId();
    boolean that_present_pilgrimSessionId = true && that.isSetPilgrimSessionId();
    if (this_present_pilgrimSessionId || that_present_pilgrimSessionId) {
      if (!(this_present_pilgrimSessionId && that_present_pilgrimSessionId))
        return false;
      if (!this.pilgrimSessionId.equals(that.pilgrimSessionId))
        return false;
    }

    boolean this_present_intentId = true && this.isSetIntentId();
    boolean that_present_intentId = true && that.isSetIntentId();
    if (this_present_intentId || that_present_intentId) {
      if (!(this_present_intentId && that_present_intentId))
        return false;
      if (!this.intentId.equals(that.intentId))
        return false;
    }

    boolean this_present_suggestionId = true && this.isSetSuggestionId();
    boolean that_present_suggestionId = true && that.isSetSuggestionId();
    if (this_present_suggestionId || that_present_suggestionId) {
      if (!(this_present_suggestionId && that_present_suggestionId))
        return false;
      if (!this.suggestionId.equals(that.suggestionId))
        return false;
    }

    boolean this_present_stickerId = true && this.isSetStickerId();
    boolean that_present_stickerId = true && that.isSetStickerId();
    if (this_present_stickerId || that_present_stickerId) {
      if (!(this_present_stickerId && that_present_stickerId))
        return false;
      if (!this.stickerId.equals(that.stickerId))
        return false;
    }

    boolean this_present_bulletinId = true && this.isSetBulletinId();
    boolean that_present_bulletinId = true && that.isSetBulletinId();
    if (this_present_bulletinId || that_present_bulletinId) {
      if (!(this_present_bulletinId && that_present_bulletinId))
        return false;
      if (!this.bulletinId.equals(that.bulletinId))
        return false;
    }

    boolean this_present_planId = true && this.isSetPlanId();
    boolean that_present_planId = true && that.isSetPlanId();
    if (this_present_planId || that_present_planId) {
      if (!(this_present_planId && that_present_planId))
        return false;
      if (!this.planId.equals(that.planId))
        return false;
    }

    boolean this_present_resultId = true && this.isSetResultId();
    boolean that_present_resultId = true && that.isSetResultId();
    if (this_present_resultId || that_present_resultId) {
      if (!(this_present_resultId && that_present_resultId))
        return false;
      if (!this.resultId.equals(that.resultId))
        return false;
    }

    boolean this_present_notificationId = true && this.isSetNotificationId();
    boolean that_present_notificationId = true && that.isSetNotificationId();
    if (this_present_notificationId || that_present_notificationId) {
      if (!(this_present_notificationId && that_present_notificationId))
        return false;
      if (!this.notificationId.equals(that.notificationId))
        return false;
    }

    boolean this_present_geoId = true && this.isSetGeoId();
    boolean that_present_geoId = true && that.isSetGeoId();
    if (this_present_geoId || that_present_geoId) {
      if (!(this_present_geoId && that_present_geoId))
        return false;
      // Same rule as targetUserId: a stale geoId hidden behind a cleared bit 1 takes no part in
      // the comparison.
      if (this.geoId != that.geoId)
        return false;
    }

    boolean this_present_userWoeId = true && this.isSetUserWoeId();
    boolean that_present_userWoeId = true && that.isSetUserWoeId();
    if (this_present_userWoeId || that_present_userWoeId) {
      if (!(this_present_userWoeId && that_present_userWoeId))
        return false;
      if (!this.userWoeId.equals(that.userWoeId))
        return false;
    }

    boolean this_present_curatedHeaderId = true && this.isSetCuratedHeaderId();
    boolean that_present_curatedHeaderId = true && that.isSetCuratedHeaderId();
    if (this_present_curatedHeaderId || that_present_curatedHeaderId) {
      if (!(this_present_curatedHeaderId && that_present_curatedHeaderId))
        return false;
      if (!this.curatedHeaderId.equals(that.curatedHeaderId))
        return false;
    }

    // Reached only when every field agreed, either both unset or both set with equal values.
    return true;
  }

  // Every instance returns 0 whatever its fields, which trivially gives equal objects equal
  // hashes.
  @Override
  public int hashCode() {
    return 0;
  }

  // Orders instances field by field in declaration order. For each field, presence is compared
  // first, then the value if both have it, and the first nonzero result decides.
  @Override
  public int compareTo(IdBlob other) {
    // Only an instance of a subclass fails this check, and the class names then decide the order.
    // A null other throws NullPointerException here.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Boolean order puts false before true, so an object without venueId sorts before one with it;
    // unset against set gives a negative result.
    lastComparison = Boolean.valueOf(isSetVenueId()).compareTo(other.isSetVenueId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    // Presence already matched at this point, so testing this side alone tells whether both sides
    // have the field.
    if (isSetVenueId()) {
      // The byte order of the two buffers comes from TBaseHelper.compareTo.
      lastComparison = TBaseHelper.compareTo(this.venueId, other.venueId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCheckinId()).compareTo(other.isSetCheckinId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCheckinId()) {
      lastComparison = TBaseHelper.compareTo(this.checkinId, other.checkinId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTipId()).compareTo(other.isSetTipId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTipId()) {
      lastComparison = TBaseHelper.compareTo(this.tipId, other.tipId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPhotoId()).compareTo(other.isSetPhotoId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPhotoId()) {
      lastComparison = TBaseHelper.compareTo(this.photoId, other.photoId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTargetUserId()).compareTo(other.isSetTargetUserId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTargetUserId()) {
      // Long values compare numerically; for example, targetUserId 3 against 10 gives a negative
      // result.
      lastComparison = TBaseHelper.compareTo(this.targetUserId, other.targetUserId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetViewId()).compareTo(other.isSetViewId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetViewId()) {
      // String fields order by String.compareTo on UTF-16 code units, so "B" sorts before "a".
      lastComparison = TBaseHelper.compareTo(this.viewId, other.viewId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRequestId()).compareTo(other.isSetRequestId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRequestId()) {
      lastComparison = TBaseHelper.compareTo(this.requestId, other.requestId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTipListId()).compareTo(other.isSetTipListId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTipListId()) {
      lastComparison = TBaseHelper.compareTo(this.tipListId, other.tipListId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetEventId()).compareTo(other.isSetEventId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetEventId()) {
      lastComparison = TBaseHelper.compareTo(this.eventId, other.eventId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSpecialId()).compareTo(other.isSetSpecialId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSpecialId()) {
      lastComparison = TBaseHelper.compareTo(this.specialId, other.specialId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUpdateId()).compareTo(other.isSetUpdateId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUpdateId()) {
      lastComparison = TBaseHelper.compareTo(this.updateId, other.updateId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPromotionId()).compareTo(other.isSetPromotionId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPromotionId()) {
      lastComparison = TBaseHelper.compareTo(this.promotionId, other.promotionId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetReferralId()).compareTo(other.isSetReferralId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetReferralId()) {
      lastComparison = TBaseHelper.compareTo(this.referralId, other.referralId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetWoeId()).compareTo(other.isSetWoeId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetWoeId()) {
      lastComparison = TBaseHelper.compareTo(this.woeId, other.woeId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPromptId()).compareTo(other.isSetPromptId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPromptId()) {
      lastComparison = TBaseHelper.compareTo(this.promptId, other.promptId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTasteId()).compareTo(other.isSetTasteId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTasteId()) {
      lastComparison = TBaseHelper.compareTo(this.tasteId, other.tasteId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetOnboardingId()).compareTo(other.isSetOnboardingId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOnboardingId()) {
      lastComparison = TBaseHelper.compareTo(this.onboardingId, other.onboardingId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPilgrimSessionId()).compareTo(other.isSetPilgrimSessionId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPilgrimSessionId()) {
      lastComparison = TBaseHelper.compareTo(this.pilgrimSessionId, other.pilgrimSessionId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIntentId()).compareTo(other.isSetIntentId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIntentId()) {
      lastComparison = TBaseHelper.compareTo(this.intentId, other.intentId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSuggestionId()).compareTo(other.isSetSuggestionId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSuggestionId()) {
      lastComparison = TBaseHelper.compareTo(this.suggestionId, other.suggestionId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetStickerId()).compareTo(other.isSetStickerId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStickerId()) {
      lastComparison = TBaseHelper.compareTo(this.stickerId, other.stickerId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBulletinId()).compareTo(other.isSetBulletinId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBulletinId()) {
      lastComparison = TBaseHelper.compareTo(this.bulletinId, other.bulletinId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPlanId()).compareTo(other.isSetPlanId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPlanId()) {
      lastComparison = TBaseHelper.compareTo(this.planId, other.planId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetResultId()).compareTo(other.isSetResultId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetResultId()) {
      lastComparison = TBaseHelper.compareTo(this.resultId, other.resultId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetNotificationId()).compareTo(other.isSetNotificationId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetNotificationId()) {
      lastComparison = TBaseHelper.compareTo(this.notificationId, other.notificationId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetGeoId()).compareTo(other.isSetGeoId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetGeoId()) {
      // geoId takes part only when both sides have bit 1 set; presence was already settled above.
      lastComparison = TBaseHelper.compareTo(this.geoId, other.geoId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUserWoeId()).compareTo(other.isSetUserWoeId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUserWoeId()) {
      lastComparison = TBaseHelper.compareTo(this.userWoeId, other.userWoeId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCuratedHeaderId()).compareTo(other.isSetCuratedHeaderId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCuratedHeaderId()) {
      lastComparison = TBaseHelper.compareTo(this.curatedHeaderId, other.curatedHeaderId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Returns 0 only when no field differed in presence or in value.
    return 0;
  }

  // Delegates to findByThriftId, so unknown ids, including 25, return null.
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  // Picks the scheme by the protocol's declared scheme class and lets it fill this object in
  // place. Neither scheme clears the object first, so fields absent from the input keep their
  // current values.
  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  // Same dispatch for output. A protocol whose scheme class is not a key in schemes gets null from
  // the map and fails with NullPointerException.
  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  // Lists only the set fields, comma-separated, inside "IdBlob(" and ")"; an object with nothing
  // set prints "IdBlob()".
  public String toString() {
    StringBuilder sb = new StringBuilder("IdBlob(");
    boolean first = true;

    // first stays true until some field is printed, so the separator goes before each printed
    // field except the first.
    if (isSetVenueId()) {
      sb.append("venueId:");
      if (this.venueId == null) {
        sb.append("null");
      } else {
    // Appending a ByteBuffer uses its toString, which shows the class with position, limit and
    // capacity (for example java.nio.HeapByteBuffer[pos=0 lim=3 cap=3]) rather than the id bytes.
    sb.append(this.venueId);
      }
      first = false;
    }
    if (isSetCheckinId()) {
      if (!first) sb.append(", ");
      sb.append("checkinId:");
      if (this.checkinId == null) {
        sb.append("null");
      } else {
    sb.append(this.checkinId);
      }
      first = false;
    }
    if (isSetTipId()) {
      if (!first) sb.append(", ");
      sb.append("tipId:");
      if (this.tipId == null) {
        sb.append("null");
      } else {
    sb.append(this.tipId);
      }
      first = false;
    }
    if (isSetPhotoId()) {
      if (!first) sb.append(", ");
      sb.append("photoId:");
      if (this.photoId == null) {
        sb.append("null");
      } else {
    sb.append(this.photoId);
      }
      first = false;
    }
    if (isSetTargetUserId()) {
      if (!first) sb.append(", ");
      sb.append("targetUserId:");
      // Long fields print their decimal value, for example targetUserId:42.
      sb.append(this.targetUserId);
      first = false;
    }
    if (isSetViewId()) {
      if (!first) sb.append(", ");
      sb.append("viewId:");
      if (this.viewId == null) {
        sb.append("null");
      } else {
    sb.append(this.viewId);
      }
      first = false;
    }
    if (isSetRequestId()) {
      if (!first) sb.append(", ");
      sb.append("requestId:");
      if (this.requestId == null) {
        sb.append("null");
      } else {
    sb.append(this.requestId);
      }
      first = false;
    }
    if (isSetTipListId()) {
      if (!first) sb.append(", ");
      sb.append("tipListId:");
      if (this.tipListId == null) {
        sb.append("null");
      } else {
    sb.append(this.tipListId);
      }
      first = false;
    }
    if (isSetEventId()) {
      if (!first) sb.append(", ");
      sb.append("eventId:");
      if (this.eventId == null) {
        sb.append("null");
      } else {
    sb.append(this.eventId);
      }
      first = false;
    }
    if (isSetSpecialId()) {
      if (!first) sb.append(", ");
      sb.append("specialId:");
      if (this.specialId == null) {
        sb.append("null");
      } else {
    sb.append(this.specialId);
      }
      first = false;
    }
    if (isSetUpdateId()) {
      if (!first) sb.append(", ");
      sb.append("updateId:");
      if (this.updateId == null) {
        sb.append("null");
      } else {
    sb.append(this.updateId);
      }
      first = false;
    }
    if (isSetPromotionId()) {
      if (!first) sb.append(", ");
      sb.append("promotionId:");
      if (this.promotionId == null) {
        sb.append("null");
      } else {
    sb.append(this.promotionId);
      }
      first = false;
    }
    if (isSetReferralId()) {
      if (!first) sb.append(", ");
      sb.append("referralId:");
      if (this.referralId == null) {
        sb.append("null");
      } else {
    sb.append(this.referralId);
      }
      first = false;
    }
    if (isSetWoeId()) {
      if (!first) sb.append(", ");
      sb.append("woeId:");
      if (this.woeId == null) {
        sb.append("null");
      } else {
    sb.append(this.woeId);
      }
      first = false;
    }
    if (isSetPromptId()) {
      if (!first) sb.append(", ");
      sb.append("promptId:");
      if (this.promptId == null) {
        sb.append("null");
      } else {
    sb.append(this.promptId);
      }
      first = false;
    }
    if (isSetTasteId()) {
      if (!first) sb.append(", ");
      sb.append("tasteId:");
      if (this.tasteId == null) {
        sb.append("null");
      } else {
    sb.append(this.tasteId);
      }
      first = false;
    }
    if (isSetOnboardingId()) {
      if (!first) sb.append(", ");
      sb.append("onboardingId:");
      if (this.onboardingId == null) {
        sb.append("null");
      } else {
    sb.append(this.onboardingId);
      }
      first = false;
    }
    if (isSetPilgrimSessionId()) {
      if (!first) sb.append(", ");
      sb.append("pilgrimSessionId:");
      if (this.pilgrimSessionId == null) {
        sb.append("null");
      } else {
    sb.append(this.pilgrimSessionId);
      }
      first = false;
    }
    if (isSetIntentId()) {
      if (!first) sb.append(", ");
      sb.append("intentId:");
      if (this.intentId == null) {
        sb.append("null");
      } else {
    sb.append(this.intentId);
      }
      first = false;
    }
    if (isSetSuggestionId()) {
      if (!first) sb.append(", ");
      sb.append("suggestionId:");
      if (this.suggestionId == null) {
        sb.append("null");
      } else {
    sb.append(this.suggestionId);
      }
      first = false;
    }
    if (isSetStickerId()) {
      if (!first) sb.append(", ");
      sb.append("stickerId:");
      if (this.stickerId == null) {
        sb.append("null");
      } else {
    sb.append(this.stickerId);
      }
      first = false;
    }
    if (isSetBulletinId()) {
      if (!first) sb.append(", ");
      sb.append("bulletinId:");
      if (this.bulletinId == null) {
        sb.append("null");
      } else {
    sb.append(this.bulletinId);
      }
      first = false;
    }
    if (isSetPlanId()) {
      if (!first) sb.append(", ");
      sb.append("planId:");
      if (this.planId == null) {
        sb.append("null");
      } else {
    sb.append(this.planId);
      }
      first = false;
    }
    if (isSetResultId()) {
      if (!first) sb.append(", ");
      sb.append("resultId:");
      if (this.resultId == null) {
        sb.append("null");
      } else {
    sb.append(this.resultId);
      }
      first = false;
    }
    if (isSetNotificationId()) {
      if (!first) sb.append(", ");
      sb.append("notificationId:");
      if (this.notificationId == null) {
        sb.append("null");
      } else {
    sb.append(this.notificationId);
      }
      first = false;
    }
    if (isSetGeoId()) {
      if (!first) sb.append(", ");
      sb.append("geoId:");
      // geoId prints only when bit 1 is set, so a leftover value after unsetGeoId never shows.
      sb.append(this.geoId);
      first = false;
    }
    if (isSetUserWoeId()) {
      if (!first) sb.append(", ");
      sb.append("userWoeId:");
      if (this.userWoeId == null) {
        sb.append("null");
      } else {
    sb.append(this.userWoeId);
      }
      first = false;
    }
    if (isSetCuratedHeaderId()) {
      if (!first) sb.append(", ");
      sb.append("curatedHeaderId:");
      if (this.curatedHeaderId == null) {
        sb.append("null");
      } else {
    sb.append(this.curatedHeaderId);
      }
      first = false;
    }
    // The closing parenthesis is added whether or not any field was printed.
    sb.append(")");
    return sb.toString();
  }

  // The standard scheme calls this at the end of read and at the start of write, and the tuple
  // scheme never calls it, so a check added here would guard only the tagged path.
  public void validate() throws TException {
    // all fields are optional, nothing to check
  }

  // Java serialization hook. Instead of default field serialization, the struct goes onto the
  // object stream in Thrift compact form, and it passes through the standard scheme because
  // TCompactProtocol reports StandardScheme.
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      // A Thrift failure surfaces as an IOException carrying the TException's message text.
      throw new IOException(te.getMessage());
    }
  }

  // Reverses writeObject, so the stream must hold compact-protocol bytes in the layout writeObject
  // produced.
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // Java deserialization runs neither this class's constructors nor its field initializers, so
      // the bitfield is zeroed explicitly before read sets the bits of the long fields that are
      // present.
      __isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te.getMessage());
    }
  }

  // Returns a new, stateless scheme on each call, and read and write fetch one per call.
  private static class IdBlobStandardSchemeFactory implements SchemeFactory {
    public IdBlobStandardScheme getScheme() {
      return new IdBlobStandardScheme();
    }
  }

  // Tag-based encoding: each set field is written with its id and type, and the reader dispatches
  // on the id, so fields may arrive in any order and unknown ones are skipped.
  private static class IdBlobStandardScheme extends StandardScheme<IdBlob> {

    public void read(TProtocol iprot, IdBlob struct) throws TException {
      TField schemeField;
      // Struct framing must be consumed in order: readStructBegin, then fields until a STOP
      // marker, then readStructEnd.
      iprot.readStructBegin();
      while (true)
      {
        // Each field header gives the type and the id. The value that follows must be read or
        // skipped before readFieldEnd, or the stream falls out of step.
        schemeField = iprot.readFieldBegin();
        // type 0 marks the end of the struct
        if (schemeField.type == 0) { 
          break;
        }
        // Dispatch uses the wire id, not the name, and the ids match the FIELD_DESC constants
        // above.
        switch (schemeField.id) {
          case 1: // VENUE_ID
            // The value is taken only if its wire type is 11 (string/binary). A field 1 of any
            // other type is skipped, and venueId keeps its previous value.
            if (schemeField.type == 11) {
              // The buffer returned by readBinary is stored as it is, without copying.
              struct.venueId = iprot.readBinary();
              // For object fields this call with true changes nothing; the assignment above
              // already made the field present.
              struct.setVenueIdIsSet(true);
            } else { 
              // TProtocolUtil.skip reads and discards one value of the given type, keeping the
              // stream aligned for the next field header.
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // CHECKIN_ID
            if (schemeField.type == 11) {
              struct.checkinId = iprot.readBinary();
              struct.setCheckinIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // TIP_ID
            if (schemeField.type == 11) {
              struct.tipId = iprot.readBinary();
              struct.setTipIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // PHOTO_ID
            if (schemeField.type == 11) {
              struct.photoId = iprot.readBinary();
              struct.setPhotoIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // TARGET_USER_ID
            // Long fields require wire type 10 (i64). A field 5 of another type is skipped and its
            // isset bit stays as it was.
            if (schemeField.type == 10) {
              struct.targetUserId = iprot.readI64();
              // Here the call matters: it sets bit 0, and without it the value just read would be
              // treated as absent.
              struct.setTargetUserIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // VIEW_ID
            if (schemeField.type == 11) {
              // String fields decode with readString rather than readBinary, although both share
              // type 11 on the wire.
              struct.viewId = iprot.readString();
              struct.setViewIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // REQUEST_ID
            if (schemeField.type == 11) {
              struct.requestId = iprot.readString();
              struct.setRequestIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8: // TIP_LIST_ID
            if (schemeField.type == 11) {
              struct.tipListId = iprot.readBinary();
              struct.setTipListIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 9: // EVENT_ID
            if (schemeField.type == 11) {
              struct.eventId = iprot.readBinary();
              struct.setEventIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 10: // SPECIAL_ID
            if (schemeField.type == 11) {
              struct.specialId = iprot.readBinary();
              struct.setSpecialIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 11: // UPDATE_ID
            if (schemeField.type == 11) {
              struct.updateId = iprot.readBinary();
              struct.setUpdateIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 12: // PROMOTION_ID
            if (schemeField.type == 11) {
              struct.promotionId = iprot.readBinary();
              struct.setPromotionIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 13: // REFERRAL_ID
            if (schemeField.type == 11) {
              struct.referralId = iprot.readString();
              struct.setReferralIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 14: // WOE_ID
            if (schemeField.type == 11) {
              struct.woeId = iprot.readBinary();
              struct.setWoeIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 15: // PROMPT_ID
            if (schemeField.type == 11) {
              struct.promptId = iprot.readBinary();
              struct.setPromptIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break; 
          case 16: // TASTE_ID
            if (schemeField.type == 11) {
              struct.tasteId = iprot.readBinary();
              struct.setTasteIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;                
          case 17: // ONBOARDING_ID
            if (schemeField.type == 11) {
              struct.onboardingId = iprot.readString();
              struct.setOnboardingIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 18: // PILGRIM_SESSION_ID
            if (schemeField.type == 11) {
              struct.pilgrimSessionId = iprot.readBinary();
              struct.setPilgrimSessionIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 19: // INTENT_ID
            if (schemeField.type == 11) {
              struct.intentId = iprot.readString();
              struct.setIntentIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 20: // SUGGESTION_ID
            if (schemeField.type == 11) {
              struct.suggestionId = iprot.readString();
              struct.setSuggestionIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 21: // STICKER_ID
            if (schemeField.type == 11) {
              struct.stickerId = iprot.readBinary();
              struct.setStickerIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 22: // BULLETIN_ID
            if (schemeField.type == 11) {
              struct.bulletinId = iprot.readBinary();
              struct.setBulletinIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 23: // PLAN_ID
            if (schemeField.type == 11) {
              struct.planId = iprot.readBinary();
              struct.setPlanIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 24: // RESULT_ID
            if (schemeField.type == 11) {
              struct.resultId = iprot.readBinary();
              struct.setResultIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          // Id 26 follows 24 directly, so an incoming field 25 goes to the default branch.
          case 26: // NOTIFICATION_ID
            if (schemeField.type == 11) {
              struct.notificationId = iprot.readString();
              struct.setNotificationIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 27: // GEO_ID
            if (schemeField.type == 10) {
              // geoId is read as an i64 and then marked present through bit 1.
              struct.geoId = iprot.readI64();
              struct.setGeoIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 28: // USER_WOE_ID
            if (schemeField.type == 11) {
              struct.userWoeId = iprot.readBinary();
              struct.setUserWoeIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 29: // CURATED_HEADER_ID
            if (schemeField.type == 11) {
              struct.curatedHeaderId = iprot.readBinary();
              struct.setCuratedHeaderIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;

          // Unknown ids are skipped by type, so data carrying fields this class lacks still reads,
          // but those values are dropped rather than kept.
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Closes each field after its value is consumed, whether it was stored or skipped.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // validate runs only after all fields are in, so it sees the fully read object.
      struct.validate();
    }

    /**
     * Writes the set fields in ascending id order, then a STOP marker. validate runs first, so a
     * failing check would stop before any output.
     */
    public void write(TProtocol oprot, IdBlob struct) throws TException {
      struct.validate();

      // The struct header goes out even when no field is set, so an empty IdBlob encodes as a
      // header followed directly by STOP.
      oprot.writeStructBegin(STRUCT_DESC);
      // isSetVenueId is itself a null test, so the two conditions agree for every object field.
      if (struct.venueId != null) {
        if (struct.isSetVenueId()) {
          oprot.writeFieldBegin(VENUE_ID_FIELD_DESC);
          oprot.writeBinary(struct.venueId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.checkinId != null) {
        if (struct.isSetCheckinId()) {
          oprot.writeFieldBegin(CHECKIN_ID_FIELD_DESC);
          oprot.writeBinary(struct.checkinId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.tipId != null) {
        if (struct.isSetTipId()) {
          oprot.writeFieldBegin(TIP_ID_FIELD_DESC);
          oprot.writeBinary(struct.tipId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.photoId != null) {
        if (struct.isSetPhotoId()) {
          oprot.writeFieldBegin(PHOTO_ID_FIELD_DESC);
          oprot.writeBinary(struct.photoId);
          oprot.writeFieldEnd();
        }
      }
      // Long fields have no null to test, so only the isset bit decides whether targetUserId is
      // written: a set 0 is written, while an unset 42 is not.
      if (struct.isSetTargetUserId()) {
        oprot.writeFieldBegin(TARGET_USER_ID_FIELD_DESC);
        oprot.writeI64(struct.targetUserId);
        oprot.writeFieldEnd();
      }
      if (struct.viewId != null) {
        if (struct.isSetViewId()) {
          oprot.writeFieldBegin(VIEW_ID_FIELD_DESC);
          oprot.writeString(struct.viewId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.requestId != null) {
        if (struct.isSetRequestId()) {
          oprot.writeFieldBegin(REQUEST_ID_FIELD_DESC);
          oprot.writeString(struct.requestId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.tipListId != null) {
        if (struct.isSetTipListId()) {
          oprot.writeFieldBegin(TIP_LIST_ID_FIELD_DESC);
          oprot.writeBinary(struct.tipListId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.eventId != null) {
        if (struct.isSetEventId()) {
          oprot.writeFieldBegin(EVENT_ID_FIELD_DESC);
          oprot.writeBinary(struct.eventId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.specialId != null) {
        if (struct.isSetSpecialId()) {
          oprot.writeFieldBegin(SPECIAL_ID_FIELD_DESC);
          oprot.writeBinary(struct.specialId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.updateId != null) {
        if (struct.isSetUpdateId()) {
          oprot.writeFieldBegin(UPDATE_ID_FIELD_DESC);
          oprot.writeBinary(struct.updateId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.promotionId != null) {
        if (struct.isSetPromotionId()) {
          oprot.writeFieldBegin(PROMOTION_ID_FIELD_DESC);
          oprot.writeBinary(struct.promotionId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.referralId != null) {
        if (struct.isSetReferralId()) {
          oprot.writeFieldBegin(REFERRAL_ID_FIELD_DESC);
          oprot.writeString(struct.referralId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.woeId != null) {
        if (struct.isSetWoeId()) {
          oprot.writeFieldBegin(WOE_ID_FIELD_DESC);
          oprot.writeBinary(struct.woeId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.promptId != null) {
        if (struct.isSetPromptId()) {
          oprot.writeFieldBegin(PROMPT_ID_FIELD_DESC);
          oprot.writeBinary(struct.promptId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.tasteId != null) {
        if (struct.isSetTasteId()) {
          oprot.writeFieldBegin(TASTE_ID_FIELD_DESC);
          oprot.writeBinary(struct.tasteId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.onboardingId != null) {
        if (struct.isSetOnboardingId()) {
          oprot.writeFieldBegin(ONBOARDING_ID_FIELD_DESC);
          oprot.writeString(struct.onboardingId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.pilgrimSessionId != null) {
        if (struct.isSetPilgrimSessionId()) {
          oprot.writeFieldBegin(PILGRIM_SESSION_ID_FIELD_DESC);
          oprot.writeBinary(struct.pilgrimSessionId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.intentId != null) {
        if (struct.isSetIntentId()) {
          oprot.writeFieldBegin(INTENT_ID_FIELD_DESC);
          oprot.writeString(struct.intentId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.suggestionId != null) {
        if (struct.isSetSuggestionId()) {
          oprot.writeFieldBegin(SUGGESTION_ID_FIELD_DESC);
          oprot.writeString(struct.suggestionId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.stickerId != null) {
        if (struct.isSetStickerId()) {
          oprot.writeFieldBegin(STICKER_ID_FIELD_DESC);
          oprot.writeBinary(struct.stickerId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.bulletinId != null) {
        if (struct.isSetBulletinId()) {
          oprot.writeFieldBegin(BULLETIN_ID_FIELD_DESC);
          oprot.writeBinary(struct.bulletinId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.planId != null) {
        if (struct.isSetPlanId()) {
          oprot.writeFieldBegin(PLAN_ID_FIELD_DESC);
          oprot.writeBinary(struct.planId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.resultId != null) {
        if (struct.isSetResultId()) {
          oprot.writeFieldBegin(RESULT_ID_FIELD_DESC);
          oprot.writeBinary(struct.resultId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.notificationId != null) {
        if (struct.isSetNotificationId()) {
          oprot.writeFieldBegin(NOTIFICATION_ID_FIELD_DESC);
          oprot.writeString(struct.notificationId);
          oprot.writeFieldEnd();
        }
      }
      // geoId is written only when bit 1 is set, between notificationId (id 26) and userWoeId (id
      // 28).
      if (struct.isSetGeoId()) {
        oprot.writeFieldBegin(GEO_ID_FIELD_DESC);
        oprot.writeI64(struct.geoId);
        oprot.writeFieldEnd();
      }
      if (struct.userWoeId != null) {
        if (struct.isSetUserWoeId()) {
          oprot.writeFieldBegin(USER_WOE_ID_FIELD_DESC);
          oprot.writeBinary(struct.userWoeId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.curatedHeaderId != null) {
        if (struct.isSetCuratedHeaderId()) {
          oprot.writeFieldBegin(CURATED_HEADER_ID_FIELD_DESC);
          oprot.writeBinary(struct.curatedHeaderId);
          oprot.writeFieldEnd();
        }
      }
      // The STOP marker ends the field list, and the standard reader's loop breaks on it.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  // Supplies a new tuple scheme for each read or write through a TTupleProtocol.
  private static class IdBlobTupleSchemeFactory implements SchemeFactory {
    public IdBlobTupleScheme getScheme() {
      return new IdBlobTupleScheme();
    }
  }

  // Tuple encoding: a 28-bit presence mask, then the values of set fields in declaration order,
  // with no ids or types. Reader and writer must agree exactly on bit positions and value order,
  // so changing either makes earlier tuple data unreadable.
  private static class IdBlobTupleScheme extends TupleScheme<IdBlob> {

    @Override
    public void write(TProtocol prot, IdBlob struct) throws TException {
      // The cast requires a TTupleProtocol, and the scheme lookup in write routes only such
      // protocols here.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit i means the i-th declared field is set, from bit 0 for venueId through bit 27 for
      // curatedHeaderId.
      BitSet optionals = new BitSet();
      if (struct.isSetVenueId()) {
        optionals.set(0);
      }
      if (struct.isSetCheckinId()) {
        optionals.set(1);
      }
      if (struct.isSetTipId()) {
        optionals.set(2);
      }
      if (struct.isSetPhotoId()) {
        optionals.set(3);
      }
      if (struct.isSetTargetUserId()) {
        // Bit 4 here is unrelated to bit 0 of __isset_bitfield, although both describe
        // targetUserId.
        optionals.set(4);
      }
      if (struct.isSetViewId()) {
        optionals.set(5);
      }
      if (struct.isSetRequestId()) {
        optionals.set(6);
      }
      if (struct.isSetTipListId()) {
        optionals.set(7);
      }
      if (struct.isSetEventId()) {
        optionals.set(8);
      }
      if (struct.isSetSpecialId()) {
        optionals.set(9);
      }
      if (struct.isSetUpdateId()) {
        optionals.set(10);
      }
      if (struct.isSetPromotionId()) {
        optionals.set(11);
      }
      if (struct.isSetReferralId()) {
        optionals.set(12);
      }
      if (struct.isSetWoeId()) {
        optionals.set(13);
      }
      if (struct.isSetPromptId()) {
        optionals.set(14);
      }
      if (struct.isSetTasteId()) {
        optionals.set(15);
      }
      if (struct.isSetOnboardingId()) {
        optionals.set(16);
      }
      if (struct.isSetPilgrimSessionId()) {
        optionals.set(17);
      }
      if (struct.isSetIntentId()) {
        optionals.set(18);
      }
      if (struct.isSetSuggestionId()) {
        optionals.set(19);
      }
      if (struct.isSetStickerId()) {
        optionals.set(20);
      }
      if (struct.isSetBulletinId()) {
        optionals.set(21);
      }
      if (struct.isSetPlanId()) {
        optionals.set(22);
      }
      if (struct.isSetResultId()) {
        optionals.set(23);
      }
      if (struct.isSetNotificationId()) {
        // Bit 24 is notificationId, whose wire id is 26; the tuple form ignores wire ids entirely.
        optionals.set(24);
      }
      if (struct.isSetGeoId()) {
        // geoId sits at bit 25 here but at bit 1 in __isset_bitfield.
        optionals.set(25);
      }
      if (struct.isSetUserWoeId()) {
        optionals.set(26);
      }
      if (struct.isSetCuratedHeaderId()) {
        optionals.set(27);
      }
      // The mask is written with a fixed width of 28 bits, which takes four bytes, and the reader
      // must ask for the same width.
      oprot.writeBitSet(optionals, 28);
      // Values follow in the same order as the bits, and only for set fields. For example, with
      // only tipId and geoId set, the mask has bits 2 and 25 and exactly two values follow, binary
      // then i64.
      if (struct.isSetVenueId()) {
        oprot.writeBinary(struct.venueId);
      }
      if (struct.isSetCheckinId()) {
        oprot.writeBinary(struct.checkinId);
      }
      if (struct.isSetTipId()) {
        oprot.writeBinary(struct.tipId);
      }
      if (struct.isSetPhotoId()) {
        oprot.writeBinary(struct.photoId);
      }
      if (struct.isSetTargetUserId()) {
        // Written as a plain i64 with no tag, so its presence is known only from bit 4.
        oprot.writeI64(struct.targetUserId);
      }
      if (struct.isSetViewId()) {
        oprot.writeString(struct.viewId);
      }
      if (struct.isSetRequestId()) {
        oprot.writeString(struct.requestId);
      }
      if (struct.isSetTipListId()) {
        oprot.writeBinary(struct.tipListId);
      }
      if (struct.isSetEventId()) {
        oprot.writeBinary(struct.eventId);
      }
      if (struct.isSetSpecialId()) {
        oprot.writeBinary(struct.specialId);
      }
      if (struct.isSetUpdateId()) {
        oprot.writeBinary(struct.updateId);
      }
      if (struct.isSetPromotionId()) {
        oprot.writeBinary(struct.promotionId);
      }
      if (struct.isSetReferralId()) {
        oprot.writeString(struct.referralId);
      }
      if (struct.isSetWoeId()) {
        oprot.writeBinary(struct.woeId);
      }
      if (struct.isSetPromptId()) {
        oprot.writeBinary(struct.promptId);
      }
      if (struct.isSetTasteId()) {
        oprot.writeBinary(struct.tasteId);
      }
      if (struct.isSetOnboardingId()) {
        oprot.writeString(struct.onboardingId);
      }
      if (struct.isSetPilgrimSessionId()) {
        oprot.writeBinary(struct.pilgrimSessionId);
      }
      if (struct.isSetIntentId()) {
        oprot.writeString(struct.intentId);
      }
      if (struct.isSetSuggestionId()) {
        oprot.writeString(struct.suggestionId);
      }
      if (struct.isSetStickerId()) {
        oprot.writeBinary(struct.stickerId);
      }
      if (struct.isSetBulletinId()) {
        oprot.writeBinary(struct.bulletinId);
      }
      if (struct.isSetPlanId()) {
        oprot.writeBinary(struct.planId);
      }
      if (struct.isSetResultId()) {
        oprot.writeBinary(struct.resultId);
      }
      if (struct.isSetNotificationId()) {
        oprot.writeString(struct.notificationId);
      }
      if (struct.isSetGeoId()) {
        oprot.writeI64(struct.geoId);
      }
      if (struct.isSetUserWoeId()) {
        oprot.writeBinary(struct.userWoeId);
      }
      if (struct.isSetCuratedHeaderId()) {
        oprot.writeBinary(struct.curatedHeaderId);
      }
    }

    @Override
    public void read(TProtocol prot, IdBlob struct) throws TException {
      // Same cast requirement as the tuple write.
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reads the 28-bit mask first. Every later read depends on it, because unset fields
      // contribute no bytes.
      BitSet incoming = iprot.readBitSet(28);
      // Each check consumes a value only when its bit is set, in the writer's order, so dropping
      // or reordering one check would misread every value after it.
      if (incoming.get(0)) {
        struct.venueId = iprot.readBinary();
        struct.setVenueIdIsSet(true);
      }
      if (incoming.get(1)) {
        struct.checkinId = iprot.readBinary();
        struct.setCheckinIdIsSet(true);
      }
      if (incoming.get(2)) {
        struct.tipId = iprot.readBinary();
        struct.setTipIdIsSet(true);
      }
      if (incoming.get(3)) {
        struct.photoId = iprot.readBinary();
        struct.setPhotoIdIsSet(true);
      }
      if (incoming.get(4)) {
        struct.targetUserId = iprot.readI64();
        // Sets bit 0 of __isset_bitfield; without this the value just read would be treated as
        // absent.
        struct.setTargetUserIdIsSet(true);
      }
      if (incoming.get(5)) {
        struct.viewId = iprot.readString();
        struct.setViewIdIsSet(true);
      }
      if (incoming.get(6)) {
        struct.requestId = iprot.readString();
        struct.setRequestIdIsSet(true);
      }
      if (incoming.get(7)) {
        struct.tipListId = iprot.readBinary();
        struct.setTipListIdIsSet(true);
      }
      if (incoming.get(8)) {
        struct.eventId = iprot.readBinary();
        struct.setEventIdIsSet(true);
      }
      if (incoming.get(9)) {
        struct.specialId = iprot.readBinary();
        struct.setSpecialIdIsSet(true);
      }
      if (incoming.get(10)) {
        struct.updateId = iprot.readBinary();
        struct.setUpdateIdIsSet(true);
      }
      if (incoming.get(11)) {
        struct.promotionId = iprot.readBinary();
        struct.setPromotionIdIsSet(true);
      }
      if (incoming.get(12)) {
        struct.referralId = iprot.readString();
        struct.setReferralIdIsSet(true);
      }
      if (incoming.get(13)) {
        struct.woeId = iprot.readBinary();
        struct.setWoeIdIsSet(true);
      }
      if (incoming.get(14)) {
        struct.promptId = iprot.readBinary();
        struct.setPromptIdIsSet(true);
      }
      if (incoming.get(15)) {
        struct.tasteId = iprot.readBinary();
        struct.setTasteIdIsSet(true);
      }
      if (incoming.get(16)) {
        struct.onboardingId = iprot.readString();
        struct.setOnboardingIdIsSet(true);
      }
      if (incoming.get(17)) {
        struct.pilgrimSessionId = iprot.readBinary();
        struct.setPilgrimSessionIdIsSet(true);
      }
      if (incoming.get(18)) {
        struct.intentId = iprot.readString();
        struct.setIntentIdIsSet(true);
      }
      if (incoming.get(19)) {
        struct.suggestionId = iprot.readString();
        struct.setSuggestionIdIsSet(true);
      }
      if (incoming.get(20)) {
        struct.stickerId = iprot.readBinary();
        struct.setStickerIdIsSet(true);
      }
      if (incoming.get(21)) {
        struct.bulletinId = iprot.readBinary();
        struct.setBulletinIdIsSet(true);
      }
      if (incoming.get(22)) {
        struct.planId = iprot.readBinary();
        struct.setPlanIdIsSet(true);
      }
      if (incoming.get(23)) {
        struct.resultId = iprot.readBinary();
        struct.setResultIdIsSet(true);
      }
      if (incoming.get(24)) {
        struct.notificationId = iprot.readString();
        struct.setNotificationIdIsSet(true);
      }
      // Bit 25 carries geoId, read as an i64 and then marked present through bit 1 of the
      // bitfield.
      if (incoming.get(25)) {
        struct.geoId = iprot.readI64();
        struct.setGeoIdIsSet(true);
      }
      if (incoming.get(26)) {
        struct.userWoeId = iprot.readBinary();
        struct.setUserWoeIdIsSet(true);
      }
      // Bit 27, curatedHeaderId, is the highest bit of the mask. No end marker follows, unlike the
      // standard scheme's STOP.
      if (incoming.get(27)) {
        struct.curatedHeaderId = iprot.readBinary();
        struct.setCuratedHeaderIdIsSet(true);
      }
    }
  }

}
