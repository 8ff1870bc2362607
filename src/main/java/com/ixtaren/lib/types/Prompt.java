/*
 * Holds a prompt's texts, target, options and parameters as plain fields, and copies all sixteen
 * of them through a Parcel. The Parcel constructor and writeToParcel share one fixed order.
 * Strings go as strings; the nested objects (PromptEntities, the options group, the preselected
 * option and PromptExtraInfo) go with their class names; entities go as a typed list; and params
 * go as a map. Nothing here checks that the preselected option is one of the options.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Map;

/**
 * A question put to the user about a venue, with its options and where the answer goes.
 */
public class Prompt implements FoursquareType, Parcelable {
    private String id;
    private String type;
    private String moduleType;
    private String promptText;
    private PromptEntities promptEntities;
    private String optionText;
    private String afterText;
    private String attrName;
    private String endpoint;
    private String iconFamily;
    private String impressionId;
    /**
     * options and preselectedOption are parcelled separately. After a round trip, the preselected
     * option is therefore a distinct copy, not the same object as the matching entry in options.
     */
    private Group<Option> options;
    private Option preselectedOption;
    /**
     * setParams stores the caller's map by reference. After parcelling it comes back as a HashMap,
     * so any ordering of the original map is lost.
     */
    private Map<String, String> params;
    private ArrayList<Entity> entities;
    private PromptExtraInfo extraInfo;

    public Prompt() {
    }

    /**
     * Each read mirrors a write in writeToParcel at the same position; inserting a field in one
     * method only would shift every later read.
     */
    protected Prompt(Parcel in) {
        id = in.readString();
        type = in.readString();
        moduleType = in.readString();
        promptText = in.readString();
        promptEntities = in.readParcelable(PromptEntities.class.getClassLoader());
        optionText = in.readString();
        afterText = in.readString();
        attrName = in.readString();
        endpoint = in.readString();
        iconFamily = in.readString();
        impressionId = in.readString();
        // The Group class loader locates Group's creator from the class name written with it; a
        // null options group reads back as null.
        options = in.readParcelable(Group.class.getClassLoader());
        preselectedOption = in.readParcelable(Option.class.getClassLoader());
        // readHashMap returns a raw Map, hence the unchecked cast. The cast does not verify that
        // keys and values are strings, so a mistyped entry shows up only when it is used.
        params = (Map<String, String>) in.readHashMap(String.class.getClassLoader());
        // Rebuilt with Entity.CREATOR because writeTypedList records no class names; a null list
        // comes back as null.
        entities = in.createTypedArrayList(Entity.CREATOR);
        extraInfo = in.readParcelable(PromptExtraInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(moduleType);
        dest.writeString(promptText);
        dest.writeParcelable(promptEntities, flags);
        dest.writeString(optionText);
        dest.writeString(afterText);
        dest.writeString(attrName);
        dest.writeString(endpoint);
        dest.writeString(iconFamily);
        dest.writeString(impressionId);
        dest.writeParcelable(options, flags);
        dest.writeParcelable(preselectedOption, flags);
        // writeMap writes each key and value with writeValue, so params may only hold types a
        // Parcel can write; strings always can.
        dest.writeMap(params);
        dest.writeTypedList(entities);
        dest.writeParcelable(extraInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds prompts for the framework, so it must stay public static final and named CREATOR.
     */
    public static final Parcelable.Creator<Prompt> CREATOR = new Parcelable.Creator<Prompt>() {
        @Override
        public Prompt createFromParcel(Parcel in) {
            return new Prompt(in);
        }

        @Override
        public Prompt[] newArray(int size) {
            return new Prompt[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getPromptText() {
        return promptText;
    }

    public void setPromptText(String promptText) {
        this.promptText = promptText;
    }

    public PromptEntities getPromptEntities() {
        return promptEntities;
    }

    public void setPromptEntities(PromptEntities promptEntities) {
        this.promptEntities = promptEntities;
    }

    public String getOptionText() {
        return optionText;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }

    public String getAfterText() {
        return afterText;
    }

    public void setAfterText(String afterText) {
        this.afterText = afterText;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getIconFamily() {
        return iconFamily;
    }

    public void setIconFamily(String iconFamily) {
        this.iconFamily = iconFamily;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public Group<Option> getOptions() {
        return options;
    }

    public void setOptions(Group<Option> options) {
        this.options = options;
    }

    public Option getPreselectedOption() {
        return preselectedOption;
    }

    public void setPreselectedOption(Option preselectedOption) {
        this.preselectedOption = preselectedOption;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public ArrayList<Entity> getEntities() {
        return entities;
    }

    public void setEntities(ArrayList<Entity> entities) {
        this.entities = entities;
    }

    public PromptExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(PromptExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

}
