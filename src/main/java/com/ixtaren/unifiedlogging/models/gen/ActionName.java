/*
 * Holds one logged action name as a Thrift struct with eight fields: a client type, an action
 * string, five optional strings and an optional integer index, and converts it to and from Thrift
 * protocols. Presence is tracked by null for the object fields and by one bit in __isset_bitfield
 * for componentIndex; equals, compareTo, toString and both wire schemes all read presence through
 * the isSet methods. read and write pick a scheme from the static schemes map by the protocol's
 * scheme class. The standard scheme tags each field with its id. The tuple scheme writes one
 * presence bit set and then bare values. Java serialization is routed through the compact
 * protocol.
 */
package com.ixtaren.unifiedlogging.models.gen;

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
import org.apache.thrift.meta_data.EnumMetaData;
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
 * Instances are mutable and not synchronized: setters change fields in place and return this for
 * chaining, and reading into an existing instance overwrites only the fields that arrive.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class ActionName implements TBase<ActionName, ActionName._Fields>, java.io.Serializable, Cloneable, Comparable<ActionName> {
  // The struct name given to writeStructBegin by the standard scheme.
  private static final TStruct STRUCT_DESC = new TStruct("ActionName");

  // Each descriptor pairs a field name with a Thrift type code and a field id. Code 8 is TType.I32
  // and 11 is TType.STRING. The standard scheme's read compares these codes and its write passes
  // the descriptors to writeFieldBegin.
  private static final TField CLIENT_FIELD_DESC = new TField("client", (byte)8, (short)1);
  private static final TField VIEW_FIELD_DESC = new TField("view", (byte)11, (short)2);
  private static final TField SECTION_FIELD_DESC = new TField("section", (byte)11, (short)3);
  private static final TField COMPONENT_FIELD_DESC = new TField("component", (byte)11, (short)4);
  // componentIndex has id 7, so its id is out of step with its place in the declaration order. The
  // standard scheme uses ids; the tuple scheme's bit set follows declaration order instead.
  private static final TField COMPONENT_INDEX_FIELD_DESC = new TField("componentIndex", (byte)8, (short)7);
  private static final TField ELEMENT_FIELD_DESC = new TField("element", (byte)11, (short)5);
  private static final TField ACTION_FIELD_DESC = new TField("action", (byte)11, (short)6);
  private static final TField TAB_NAME_FIELD_DESC = new TField("tabName", (byte)11, (short)8);

  // Maps a protocol's scheme class to the factory that builds the matching codec. The static block
  // registers the two factories for the standard scheme and the tuple scheme.
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new ActionNameStandardSchemeFactory());
    schemes.put(TupleScheme.class, new ActionNameTupleSchemeFactory());
  }

  // The object fields count as set exactly when non-null. The required/optional remarks on these
  // lines are not enforced, because validate performs no checks.
  private ClientType client; // required
  private String view; // optional
  private String section; // optional
  private String component; // optional
  // A primitive cannot be null, so presence for this field is kept in bit 0 of __isset_bitfield
  // rather than in the value.
  private int componentIndex; // optional
  private String element; // optional
  private String action; // required
  private String tabName; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    CLIENT((short)1, "client"),
    VIEW((short)2, "view"),
    SECTION((short)3, "section"),
    COMPONENT((short)4, "component"),
    /**
     * Constants appear in declaration order, but lookups go by id. For example, id 7 resolves to
     * COMPONENT_INDEX even though it is declared fifth.
     */
    COMPONENT_INDEX((short)7, "componentIndex"),
    ELEMENT((short)5, "element"),
    ACTION((short)6, "action"),
    TAB_NAME((short)8, "tabName");

    /**
     * Filled once, when the enum class is initialized, from every constant's field name. It backs
     * findByName.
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
      // Maps wire ids 1 to 8 onto constants. Any other id, such as 0 or 9, gives null; the
      // standard scheme's read handles such ids with its default branch.
      switch(fieldId) {
        case 1: // CLIENT
          return CLIENT;
        case 2: // VIEW
          return VIEW;
        case 3: // SECTION
          return SECTION;
        case 4: // COMPONENT
          return COMPONENT;
        case 5: // ELEMENT
          return ELEMENT;
        case 6: // ACTION
          return ACTION;
        case 7: // COMPONENT_INDEX
          return COMPONENT_INDEX;
        case 8: // TAB_NAME
          return TAB_NAME;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Wraps findByThriftId, turning its null result into an IllegalArgumentException that names
      // the id.
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // HashMap lookup by exact, case-sensitive name. An unknown name or null gives null.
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
  private static final int __COMPONENTINDEX_ISSET_ID = 0;
  // Bit 0 (__COMPONENTINDEX_ISSET_ID) records whether componentIndex is set. No other bits are
  // used. A byte has room for eight flags.
  private byte __isset_bitfield = 0;
  // Lists the six fields whose metadata marks them optional, in declaration order.
  private _Fields optionals[] = {_Fields.VIEW,_Fields.SECTION,_Fields.COMPONENT,_Fields.COMPONENT_INDEX,_Fields.ELEMENT,_Fields.TAB_NAME};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // Requirement codes follow TFieldRequirementType: 2 is OPTIONAL and 3 is DEFAULT, which client
    // and action carry. Value type 16 is TType.ENUM, 11 is STRING and 8 is I32.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.CLIENT, new FieldMetaData("client", (byte)3,
        new EnumMetaData((byte)16, ClientType.class)));
    tmpMap.put(_Fields.VIEW, new FieldMetaData("view", (byte)2,
        new FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.SECTION, new FieldMetaData("section", (byte)2,
        new FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.COMPONENT, new FieldMetaData("component", (byte)2,
        new FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.COMPONENT_INDEX, new FieldMetaData("componentIndex", (byte)2,
        new FieldValueMetaData((byte)8)));
    tmpMap.put(_Fields.ELEMENT, new FieldMetaData("element", (byte)2,
        new FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.ACTION, new FieldMetaData("action", (byte)3,
        new FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.TAB_NAME, new FieldMetaData("tabName", (byte)2,
        new FieldValueMetaData((byte)11)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the read-only map with Thrift's global metadata registry, keyed by this class, so
    // library code can look up the field metadata.
    FieldMetaData.addStructMetaDataMap(ActionName.class, metaDataMap);
  }

  // All fields start unset: object fields are null, and componentIndex is 0 with its isset bit
  // clear.
  public ActionName() {
  }

  // Sets only client and action. The optional fields, including componentIndex, stay unset.
  public ActionName(
    ClientType client,
    String action)
  {
    this();
    this.client = client;
    this.action = action;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public ActionName(ActionName other) {
    // Copying the whole bitfield carries componentIndex's presence across, so the unconditional
    // copy of the int below keeps the same set or unset state.
    __isset_bitfield = other.__isset_bitfield;
    if (other.isSetClient()) {
      this.client = other.client;
    }
    if (other.isSetView()) {
      this.view = other.view;
    }
    if (other.isSetSection()) {
      this.section = other.section;
    }
    if (other.isSetComponent()) {
      this.component = other.component;
    }
    // The value is copied even when unset. This is harmless because every reader checks the isset
    // bit first.
    this.componentIndex = other.componentIndex;
    if (other.isSetElement()) {
      this.element = other.element;
    }
    if (other.isSetAction()) {
      this.action = other.action;
    }
    if (other.isSetTabName()) {
      this.tabName = other.tabName;
    }
  }

  // Strings are shared by reference, which is enough because String is immutable.
  public ActionName deepCopy() {
    return new ActionName(this);
  }

  @Override
  public void clear() {
    // Resets to the state the default constructor gives: every reference is nulled, and
    // componentIndex has its bit cleared and its value zeroed.
    this.client = null;
    this.view = null;
    this.section = null;
    this.component = null;
    // Clearing the bit is what makes the field unset; zeroing the stored value only keeps the copy
    // and getter output predictable.
    setComponentIndexIsSet(false);
    this.componentIndex = 0;
    this.element = null;
    this.action = null;
    this.tabName = null;
  }

  /**
   * 
   * @see ClientType
   */
  public ClientType getClient() {
    return this.client;
  }

  /**
   * 
   * @see ClientType
   */
  public ActionName setClient(ClientType client) {
    // Passing null has the same effect as unsetClient, because presence is the null test.
    this.client = client;
    return this;
  }

  public void unsetClient() {
    this.client = null;
  }

  /** Returns true if field client is set (has been assigned a value) and false otherwise */
  public boolean isSetClient() {
    return this.client != null;
  }

  // Passing true does nothing, since an object field becomes set only when it is given a non-null
  // value. The same holds for every other setXIsSet method on a reference field. Only false
  // changes state, by nulling the field.
  public void setClientIsSet(boolean value) {
    if (!value) {
      this.client = null;
    }
  }

  public String getView() {
    return this.view;
  }

  public ActionName setView(String view) {
    this.view = view;
    return this;
  }

  public void unsetView() {
    this.view = null;
  }

  /** Returns true if field view is set (has been assigned a value) and false otherwise */
  public boolean isSetView() {
    return this.view != null;
  }

  public void setViewIsSet(boolean value) {
    if (!value) {
      this.view = null;
    }
  }

  public String getSection() {
    return this.section;
  }

  public ActionName setSection(String section) {
    this.section = section;
    return this;
  }

  public void unsetSection() {
    this.section = null;
  }

  /** Returns true if field section is set (has been assigned a value) and false otherwise */
  public boolean isSetSection() {
    return this.section != null;
  }

  public void setSectionIsSet(boolean value) {
    if (!value) {
      this.section = null;
    }
  }

  public String getComponent() {
    return this.component;
  }

  public ActionName setComponent(String component) {
    this.component = component;
    return this;
  }

  public void unsetComponent() {
    this.component = null;
  }

  /** Returns true if field component is set (has been assigned a value) and false otherwise */
  public boolean isSetComponent() {
    return this.component != null;
  }

  public void setComponentIsSet(boolean value) {
    if (!value) {
      this.component = null;
    }
  }

  public int getComponentIndex() {
    return this.componentIndex;
  }

  // Stores the value and then sets the presence bit. Any int, including 0, counts as set. For
  // example, setComponentIndex(0) makes isSetComponentIndex true.
  public ActionName setComponentIndex(int componentIndex) {
    this.componentIndex = componentIndex;
    setComponentIndexIsSet(true);
    return this;
  }

  // Clears only the bit; the old number stays in the field and getComponentIndex still returns it.
  public void unsetComponentIndex() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __COMPONENTINDEX_ISSET_ID);
  }

  /** Returns true if field componentIndex is set (has been assigned a value) and false otherwise */
  public boolean isSetComponentIndex() {
    // EncodingUtils.testBit checks bit 0 of the byte. That value is independent of what
    // componentIndex holds.
    return EncodingUtils.testBit(__isset_bitfield, __COMPONENTINDEX_ISSET_ID);
  }

  public void setComponentIndexIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __COMPONENTINDEX_ISSET_ID, value);
  }

  public String getElement() {
    return this.element;
  }

  public ActionName setElement(String element) {
    this.element = element;
    return this;
  }

  public void unsetElement() {
    this.element = null;
  }

  /** Returns true if field element is set (has been assigned a value) and false otherwise */
  public boolean isSetElement() {
    return this.element != null;
  }

  public void setElementIsSet(boolean value) {
    if (!value) {
      this.element = null;
    }
  }

  public String getAction() {
    return this.action;
  }

  public ActionName setAction(String action) {
    this.action = action;
    return this;
  }

  public void unsetAction() {
    this.action = null;
  }

  /** Returns true if field action is set (has been assigned a value) and false otherwise */
  public boolean isSetAction() {
    return this.action != null;
  }

  public void setActionIsSet(boolean value) {
    if (!value) {
      this.action = null;
    }
  }

  public String getTabName() {
    return this.tabName;
  }

  public ActionName setTabName(String tabName) {
    this.tabName = tabName;
    return this;
  }

  public void unsetTabName() {
    this.tabName = null;
  }

  /** Returns true if field tabName is set (has been assigned a value) and false otherwise */
  public boolean isSetTabName() {
    return this.tabName != null;
  }

  public void setTabNameIsSet(boolean value) {
    if (!value) {
      this.tabName = null;
    }
  }

  // Reflective setter by field constant. A null value unsets the field; otherwise the value is
  // cast to the field's type, so a value of the wrong type throws ClassCastException.
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case CLIENT:
      if (value == null) {
        unsetClient();
      } else {
        setClient((ClientType)value);
      }
      break;

    case VIEW:
      if (value == null) {
        unsetView();
      } else {
        setView((String)value);
      }
      break;

    case SECTION:
      if (value == null) {
        unsetSection();
      } else {
        setSection((String)value);
      }
      break;

    case COMPONENT:
      if (value == null) {
        unsetComponent();
      } else {
        setComponent((String)value);
      }
      break;

    case COMPONENT_INDEX:
      if (value == null) {
        unsetComponentIndex();
      } else {
        // The Integer is unboxed, and the call also sets the presence bit.
        setComponentIndex((Integer)value);
      }
      break;

    case ELEMENT:
      if (value == null) {
        unsetElement();
      } else {
        setElement((String)value);
      }
      break;

    case ACTION:
      if (value == null) {
        unsetAction();
      } else {
        setAction((String)value);
      }
      break;

    case TAB_NAME:
      if (value == null) {
        unsetTabName();
      } else {
        setTabName((String)value);
      }
      break;

    }
  }

  // Reflective getter. Object fields give null when unset.
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case CLIENT:
      return getClient();

    case VIEW:
      return getView();

    case SECTION:
      return getSection();

    case COMPONENT:
      return getComponent();

    case COMPONENT_INDEX:
      // The int is boxed and returned whether or not it is set. An unset componentIndex reads as
      // its stored value, 0 after construction or clear.
      return getComponentIndex();

    case ELEMENT:
      return getElement();

    case ACTION:
      return getAction();

    case TAB_NAME:
      return getTabName();

    }
    // Reached only if a constant has no case, which cannot happen for the eight constants. A null
    // field fails earlier, at the switch, with NullPointerException.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Unlike getFieldValue and setFieldValue, a null field is rejected here with
    // IllegalArgumentException instead of failing at the switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case CLIENT:
      return isSetClient();
    case VIEW:
      return isSetView();
    case SECTION:
      return isSetSection();
    case COMPONENT:
      return isSetComponent();
    case COMPONENT_INDEX:
      return isSetComponentIndex();
    case ELEMENT:
      return isSetElement();
    case ACTION:
      return isSetAction();
    case TAB_NAME:
      return isSetTabName();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // Any object that is not an ActionName, including null, is unequal. An ActionName goes to the
    // typed overload.
    if (that == null) {
      return false;
    }
    if (that instanceof ActionName) {
      return this.equals((ActionName)that);
    }
    return false;
  }

  // For each field in turn, both sides must agree on presence, and values are compared only when
  // both are present. So two instances that both lack view are equal on that field.
  public boolean equals(ActionName that) {
    if (that == null) {
      return false;
    }

    // The leading true has no effect on the result; it only gives the same shape as every other
    // presence test below.
    boolean this_present_client = true && this.isSetClient();
    boolean that_present_client = true && that.isSetClient();
    if (this_present_client || that_present_client) {
      if (!(this_present_client && that_present_client))
        return false;
      if (!this.client.equals(that.client))
        return false;
    }

    boolean this_present_view = true && this.isSetView();
    boolean that_present_view = true && that.isSetView();
    if (this_present_view || that_present_view) {
      if (!(this_present_view && that_present_view))
        return false;
      if (!this.view.equals(that.view))
        return false;
    }

    boolean this_present_section = true && this.isSetSection();
    boolean that_present_section = true && that.isSetSection();
    if (this_present_section || that_present_section) {
      if (!(this_present_section && that_present_section))
        return false;
      if (!this.section.equals(that.section))
        return false;
    }

    boolean this_present_component = true && this.isSetComponent();
    boolean that_present_component = true && that.isSetComponent();
    if (this_present_component || that_present_component) {
      if (!(this_present_component && that_present_component))
        return false;
      if (!this.component.equals(that.component))
        return false;
    }

    // Only the presence bits and, when both are set, the ints are compared. Two instances with the
    // bit clear are equal here even if their stored numbers differ.
    boolean this_present_componentIndex = true && this.isSetComponentIndex();
    boolean that_present_componentIndex = true && that.isSetComponentIndex();
    if (this_present_componentIndex || that_present_componentIndex) {
      if (!(this_present_componentIndex && that_present_componentIndex))
        return false;
      if (this.componentIndex != that.componentIndex)
        return false;
    }

    boolean this_present_element = true && this.isSetElement();
    boolean that_present_element = true && that.isSetElement();
    if (this_present_element || that_present_element) {
      if (!(this_present_element && that_present_element))
        return false;
      if (!this.element.equals(that.element))
        return false;
    }

    boolean this_present_action = true && this.isSetAction();
    boolean that_present_action = true && that.isSetAction();
    if (this_present_action || that_present_action) {
      if (!(this_present_action && that_present_action))
        return false;
      if (!this.action.equals(that.action))
        return false;
    }

    boolean this_present_tabName = true && this.isSetTabName();
    boolean that_present_tabName = true && that.isSetTabName();
    if (this_present_tabName || that_present_tabName) {
      if (!(this_present_tabName && that_present_tabName))
        return false;
      if (!this.tabName.equals(that.tabName))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Returns the same constant for every instance. This agrees with equals, since equal objects
    // get the same hash.
    return 0;
  }

  @Override
  public int compareTo(ActionName other) {
    // other must be non-null, because getClass is called on it. Instances of different runtime
    // classes are ordered by class name.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Fields are compared in declaration order. Presence is compared first, so an unset field
    // sorts before a set one: if this has no client and other has one, Boolean false compared to
    // true gives -1. The values are compared only when both are set.
    lastComparison = Boolean.valueOf(isSetClient()).compareTo(other.isSetClient());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetClient()) {
      lastComparison = TBaseHelper.compareTo(this.client, other.client);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetView()).compareTo(other.isSetView());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetView()) {
      lastComparison = TBaseHelper.compareTo(this.view, other.view);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSection()).compareTo(other.isSetSection());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSection()) {
      lastComparison = TBaseHelper.compareTo(this.section, other.section);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetComponent()).compareTo(other.isSetComponent());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetComponent()) {
      lastComparison = TBaseHelper.compareTo(this.component, other.component);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetComponentIndex()).compareTo(other.isSetComponentIndex());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetComponentIndex()) {
      // TBaseHelper.compareTo on two ints gives the natural numeric order. For example, index 2
      // against 5 gives a negative result.
      lastComparison = TBaseHelper.compareTo(this.componentIndex, other.componentIndex);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetElement()).compareTo(other.isSetElement());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetElement()) {
      lastComparison = TBaseHelper.compareTo(this.element, other.element);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAction()).compareTo(other.isSetAction());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAction()) {
      lastComparison = TBaseHelper.compareTo(this.action, other.action);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTabName()).compareTo(other.isSetTabName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTabName()) {
      lastComparison = TBaseHelper.compareTo(this.tabName, other.tabName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  // Delegates to the enum's id lookup, giving null for unknown ids.
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  // The scheme is looked up by the class returned from iprot.getScheme(). A class not registered in
  // schemes yields null from the map and a NullPointerException here.
  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  // Uses the same scheme lookup as read, so it fails the same way for an unregistered scheme
  // class.
  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // first starts true, which suppresses the separator before the first entry.
    StringBuilder sb = new StringBuilder("ActionName(");
    boolean first = true;

    // client is always printed, with "null" when absent. The optional fields that follow appear
    // only when set.
    sb.append("client:");
    if (this.client == null) {
      sb.append("null");
    } else {
      sb.append(this.client);
    }
    first = false;
    if (isSetView()) {
      if (!first) sb.append(", ");
      sb.append("view:");
      if (this.view == null) {
        sb.append("null");
      } else {
        sb.append(this.view);
      }
      first = false;
    }
    if (isSetSection()) {
      if (!first) sb.append(", ");
      sb.append("section:");
      if (this.section == null) {
        sb.append("null");
      } else {
        sb.append(this.section);
      }
      first = false;
    }
    if (isSetComponent()) {
      if (!first) sb.append(", ");
      sb.append("component:");
      if (this.component == null) {
        sb.append("null");
      } else {
        sb.append(this.component);
      }
      first = false;
    }
    if (isSetComponentIndex()) {
      if (!first) sb.append(", ");
      sb.append("componentIndex:");
      sb.append(this.componentIndex);
      first = false;
    }
    if (isSetElement()) {
      if (!first) sb.append(", ");
      sb.append("element:");
      if (this.element == null) {
        sb.append("null");
      } else {
        sb.append(this.element);
      }
      first = false;
    }
    // action is always printed, like client, while tabName after it appears only when set.
    if (!first) sb.append(", ");
    sb.append("action:");
    if (this.action == null) {
      sb.append("null");
    } else {
      sb.append(this.action);
    }
    first = false;
    if (isSetTabName()) {
      if (!first) sb.append(", ");
      sb.append("tabName:");
      if (this.tabName == null) {
        sb.append("null");
      } else {
        sb.append(this.tabName);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  // No checks are made. Both schemes call this, so a struct with client or action null is still
  // read and written without error.
  public void validate() throws TException {
  }

  // Java serialization is routed through Thrift's compact protocol on the object stream. The
  // TException is converted to an IOException that keeps only its message.
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      // Only the message is carried over into the IOException.
      throw new java.io.IOException(te.getMessage());
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // Java deserialization doesn't call the default constructor, so the isset bits are reset here.
      __isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te.getMessage());
    }
  }

  private static class ActionNameStandardSchemeFactory implements SchemeFactory {
    public ActionNameStandardScheme getScheme() {
      return new ActionNameStandardScheme();
    }
  }

  private static class ActionNameStandardScheme extends StandardScheme<ActionName> {

    public void read(TProtocol iprot, ActionName struct) throws TException {
      TField schemeField;
      // Thrift struct framing needs the begin, per-field and end calls in this order. Each
      // readFieldBegin is paired with a readFieldEnd at the bottom of the loop.
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        // Type 0 is TType.STOP, the marker the writer emits after the last field.
        if (schemeField.type == 0) { 
          break;
        }
        // Fields may arrive in any order and are matched by id. Unknown ids, and known ids whose
        // type code differs from the one the descriptor declares, are passed to TProtocolUtil.skip
        // instead of being assigned, so the field keeps its previous state.
        switch (schemeField.id) {
          case 1: // CLIENT
            if (schemeField.type == 8) {
              // The i32 is mapped through ClientType.findByValue. If that lookup gives null, the
              // field stays unset, since the following setClientIsSet(true) changes nothing.
              struct.client = ClientType.findByValue(iprot.readI32());
              struct.setClientIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // VIEW
            if (schemeField.type == 11) {
              struct.view = iprot.readString();
              struct.setViewIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // SECTION
            if (schemeField.type == 11) {
              struct.section = iprot.readString();
              struct.setSectionIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // COMPONENT
            if (schemeField.type == 11) {
              struct.component = iprot.readString();
              struct.setComponentIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // COMPONENT_INDEX
            if (schemeField.type == 8) {
              // Assigning the field directly does not touch the bitfield, so the presence bit has
              // to be set explicitly on the next line.
              struct.componentIndex = iprot.readI32();
              struct.setComponentIndexIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // ELEMENT
            if (schemeField.type == 11) {
              struct.element = iprot.readString();
              struct.setElementIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // ACTION
            if (schemeField.type == 11) {
              struct.action = iprot.readString();
              struct.setActionIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8: // TAB_NAME
            if (schemeField.type == 11) {
              struct.tabName = iprot.readString();
              struct.setTabNameIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Runs after every field, whether it was assigned or skipped, keeping the protocol's
        // framing balanced.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // This runs after the struct is fully read, but validate performs no checks.
      struct.validate();
    }

    /**
     * Writes only present fields, in id order 1 to 8. componentIndex (id 7) is therefore emitted
     * after action (id 6), not where it is declared.
     */
    public void write(TProtocol oprot, ActionName struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // client and action are written whenever they are non-null. An absent field is simply
      // omitted, as with the optional ones.
      if (struct.client != null) {
        oprot.writeFieldBegin(CLIENT_FIELD_DESC);
        oprot.writeI32(struct.client.getValue());
        oprot.writeFieldEnd();
      }
      // For these string fields the isSet test repeats the null check, so the two nested
      // conditions always agree.
      if (struct.view != null) {
        if (struct.isSetView()) {
          oprot.writeFieldBegin(VIEW_FIELD_DESC);
          oprot.writeString(struct.view);
          oprot.writeFieldEnd();
        }
      }
      if (struct.section != null) {
        if (struct.isSetSection()) {
          oprot.writeFieldBegin(SECTION_FIELD_DESC);
          oprot.writeString(struct.section);
          oprot.writeFieldEnd();
        }
      }
      if (struct.component != null) {
        if (struct.isSetComponent()) {
          oprot.writeFieldBegin(COMPONENT_FIELD_DESC);
          oprot.writeString(struct.component);
          oprot.writeFieldEnd();
        }
      }
      if (struct.element != null) {
        if (struct.isSetElement()) {
          oprot.writeFieldBegin(ELEMENT_FIELD_DESC);
          oprot.writeString(struct.element);
          oprot.writeFieldEnd();
        }
      }
      // action is written only when non-null, with no isSet check.
      if (struct.action != null) {
        oprot.writeFieldBegin(ACTION_FIELD_DESC);
        oprot.writeString(struct.action);
        oprot.writeFieldEnd();
      }
      // The int has no null state, so presence comes from the bitfield alone.
      if (struct.isSetComponentIndex()) {
        oprot.writeFieldBegin(COMPONENT_INDEX_FIELD_DESC);
        oprot.writeI32(struct.componentIndex);
        oprot.writeFieldEnd();
      }
      if (struct.tabName != null) {
        if (struct.isSetTabName()) {
          oprot.writeFieldBegin(TAB_NAME_FIELD_DESC);
          oprot.writeString(struct.tabName);
          oprot.writeFieldEnd();
        }
      }
      // The stop marker ends the struct; read's loop breaks on it.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  // A new scheme object is built on every read and write call; the schemes keep no state of their
  // own.
  private static class ActionNameTupleSchemeFactory implements SchemeFactory {
    public ActionNameTupleScheme getScheme() {
      return new ActionNameTupleScheme();
    }
  }

  private static class ActionNameTupleScheme extends TupleScheme<ActionName> {

    @Override
    public void write(TProtocol prot, ActionName struct) throws TException {
      // The cast requires a protocol of type TTupleProtocol. Any other protocol type throws
      // ClassCastException.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit i marks field i in declaration order, not by wire id. For example, with only client
      // and action set, bits 0 and 6 are on, and the values follow as an i32 and then a string.
      BitSet optionals = new BitSet();
      if (struct.isSetClient()) {
        optionals.set(0);
      }
      if (struct.isSetView()) {
        optionals.set(1);
      }
      if (struct.isSetSection()) {
        optionals.set(2);
      }
      if (struct.isSetComponent()) {
        optionals.set(3);
      }
      if (struct.isSetComponentIndex()) {
        optionals.set(4);
      }
      if (struct.isSetElement()) {
        optionals.set(5);
      }
      if (struct.isSetAction()) {
        optionals.set(6);
      }
      if (struct.isSetTabName()) {
        optionals.set(7);
      }
      // Exactly 8 bits are written. The reader must request the same width, and the values that
      // follow must come in the same bit order on both sides.
      oprot.writeBitSet(optionals, 8);
      // Values are written with no field headers, so read must consume them in exactly this order.
      if (struct.isSetClient()) {
        oprot.writeI32(struct.client.getValue());
      }
      if (struct.isSetView()) {
        oprot.writeString(struct.view);
      }
      if (struct.isSetSection()) {
        oprot.writeString(struct.section);
      }
      if (struct.isSetComponent()) {
        oprot.writeString(struct.component);
      }
      if (struct.isSetComponentIndex()) {
        oprot.writeI32(struct.componentIndex);
      }
      if (struct.isSetElement()) {
        oprot.writeString(struct.element);
      }
      if (struct.isSetAction()) {
        oprot.writeString(struct.action);
      }
      if (struct.isSetTabName()) {
        oprot.writeString(struct.tabName);
      }
    }

    @Override
    public void read(TProtocol prot, ActionName struct) throws TException {
      // As in write, a protocol not of type TTupleProtocol throws ClassCastException here.
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reads the 8-bit presence set. Bits that are clear leave the matching fields unchanged, so
      // data already in the instance survives for fields that were not sent.
      BitSet incoming = iprot.readBitSet(8);
      // Each block reads one value only when its bit is on, mirroring write's order. Changing the
      // order on only one side would misalign every later value.
      if (incoming.get(0)) {
        struct.client = ClientType.findByValue(iprot.readI32());
        struct.setClientIsSet(true);
      }
      if (incoming.get(1)) {
        struct.view = iprot.readString();
        struct.setViewIsSet(true);
      }
      if (incoming.get(2)) {
        struct.section = iprot.readString();
        struct.setSectionIsSet(true);
      }
      if (incoming.get(3)) {
        struct.component = iprot.readString();
        struct.setComponentIsSet(true);
      }
      if (incoming.get(4)) {
        // As in the standard scheme, the direct assignment must be followed by setting the
        // presence bit, or the value would read as unset.
        struct.componentIndex = iprot.readI32();
        struct.setComponentIndexIsSet(true);
      }
      if (incoming.get(5)) {
        struct.element = iprot.readString();
        struct.setElementIsSet(true);
      }
      if (incoming.get(6)) {
        struct.action = iprot.readString();
        struct.setActionIsSet(true);
      }
      if (incoming.get(7)) {
        struct.tabName = iprot.readString();
        struct.setTabNameIsSet(true);
      }
    }
  }

}
