/*
 * Converts a SnippetDetail to and from a JSON object with two fields: "type", a string naming the
 * kind of snippet, and "object", the payload for that kind. The factory hands out its adapter only
 * when Gson asks for SnippetDetail itself. Write maps the enum to a wire string with toWireName
 * and serializes the matching getter. Read maps the string back with parseSnippetType and stores
 * the payload through the matching setter. The two private helpers must stay in step with each
 * other and with both switches, or a kind will not round-trip.
 */
package com.ixtaren.lib.parsers.gson;

import com.ixtaren.lib.types.FacePile;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.SnippetDetail;
import com.ixtaren.lib.types.SnippetInsightTextContainer;
import com.ixtaren.lib.types.SnippetTaste;
import com.ixtaren.lib.types.SnippetText;
import com.ixtaren.lib.types.SnippetVenueRelationshipContainer;
import com.ixtaren.lib.types.TextEntities;
import com.ixtaren.lib.types.Tip;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * This class parses and serializes a {@link SnippetDetail} only from the provided wire format: the <b>type</b> is defined as a String
 * within a <i>"type"</i> field, and the corresponding object contained within an <i>"object"</i> field. This is written and parsed from
 * the {@link SnippetDetail.SnippetType} given in the same object.
 */
public class SnippetDetailTypeAdapterFactory implements TypeAdapterFactory {
    /**
     * Returning null tells Gson this factory does not handle the requested type, so Gson moves on
     * to its next factory; only the exact raw class SnippetDetail matches, so subclasses are not
     * handled here.
     */
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // we only care about SnippetDetail
        if (type.getRawType() != SnippetDetail.class) {
            return null;
        }

        // The adapter captures gson and delegates every payload to it, so each payload class is
        // converted by whatever adapter that Gson instance has registered for it.
        TypeAdapter<T> result = new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                // A null detail becomes a JSON null rather than an object, which read turns back
                // into null.
                if (value == null) {
                    out.nullValue();
                    return;
                }
                SnippetDetail snippetDetail = (SnippetDetail) value;

                out.beginObject();
                // write "type"
                out.name("type");
                // For NONE, toWireName returns null, and JsonWriter writes a null string as JSON
                // null, so such a detail comes out as {"type":null,"object":null}, with the
                // payload written by the default branch below.
                out.value(toWireName(snippetDetail.getType()));
                // write "object"
                out.name("object");
                // The enum, not the payload class, decides the wire name, because several kinds
                // share a class: KNOWN_FOR, TASTE_MENTION_COUNT and MENU all use TextEntities, and
                // GENERIC_TEXT and HOURS both use SnippetText.
                switch (snippetDetail.getType()) {
                    case TIP:
                        gson.toJson(snippetDetail.getTip(), Tip.class, out);
                        break;
                    case TASTE:
                        gson.toJson(snippetDetail.getTastes(), SnippetTaste.class, out);
                        break;
                    case FACEPILE:
                        // Group is generic, so this TypeToken subclass keeps the FacePile argument
                        // that a plain Group.class would lose to erasure, and Gson converts each
                        // element as a FacePile.
                        Type facePileType = new TypeToken<Group<FacePile>>() {}.getType();
                        gson.toJson(snippetDetail.getFacePile(), facePileType, out);
                        break;
                    case KNOWN_FOR:
                        gson.toJson(snippetDetail.getKnownFor(), TextEntities.class, out);
                        break;
                    case TASTE_MENTION_COUNT:
                        gson.toJson(snippetDetail.getTasteMentionCount(), TextEntities.class, out);
                        break;
                    case MENU:
                        gson.toJson(snippetDetail.getMenu(), TextEntities.class, out);
                        break;
                    case GENERIC_TEXT:
                        gson.toJson(snippetDetail.getGenericText(), SnippetText.class, out);
                        break;
                    case HOURS:
                        gson.toJson(snippetDetail.getHours(), SnippetText.class, out);
                        break;
                    case INSIGHT_TEXT:
                        gson.toJson(snippetDetail.getInsightTextContainer(), SnippetInsightTextContainer.class, out);
                        break;
                    case VENUE_RELATIONSHIP:
                        gson.toJson(snippetDetail.getVenueRelationshipContainer(), SnippetVenueRelationshipContainer.class, out);
                        break;
                    default:
                        // Kinds without a payload still get an "object" key, so every written
                        // object has both fields.
                        out.nullValue();
                        break;
                }
                out.endObject();
            }

            @SuppressWarnings("unchecked")
            @Override
            public T read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                SnippetDetail snippetDetail = new SnippetDetail();
                // initial value in case the name isn't "type"
                SnippetDetail.SnippetType type = SnippetDetail.SnippetType.NONE;
                in.beginObject();
                while (in.hasNext()) {
                    String fieldName = in.nextName();
                    if (fieldName.equals("type")) {
                        // parseSnippetType returns NONE for any string it does not know, so an
                        // unrecognised kind such as "foo" causes a later "object" to be skipped
                        // rather than failing the parse.
                        type = parseSnippetType(in.nextString());
                        snippetDetail.setType(type);
                    } else {
                        if (fieldName.equals("object")) {
                            switch (type) {
                                case TIP:
                                    snippetDetail.setTip(gson.fromJson(in, Tip.class));
                                    break;
                                case TASTE:
                                    snippetDetail.setTastes(gson.fromJson(in, SnippetTaste.class));
                                    break;
                                case FACEPILE:
                                    Type facePileType = new TypeToken<Group<FacePile>>() {}.getType();
                                    // The explicit type argument fixes fromJson's result as
                                    // Group<FacePile>, and the Type object carries the element
                                    // type to Gson at runtime.
                                    snippetDetail.setFacePile(gson.<Group<FacePile>>fromJson(in, facePileType));
                                    break;
                                case KNOWN_FOR:
                                    snippetDetail.setKnownFor(gson.fromJson(in, TextEntities.class));
                                    break;
                                case TASTE_MENTION_COUNT:
                                    snippetDetail.setTasteMentionCount(gson.fromJson(in, TextEntities.class));
                                    break;
                                case MENU:
                                    snippetDetail.setMenu(gson.fromJson(in, TextEntities.class));
                                    break;
                                case GENERIC_TEXT:
                                    snippetDetail.setGenericText((SnippetText) gson.fromJson(in, SnippetText.class));
                                    break;
                                case HOURS:
                                    snippetDetail.setHours((SnippetText) gson.fromJson(in, SnippetText.class));
                                    break;
                                case INSIGHT_TEXT:
                                    snippetDetail.setInsightTextContainer((SnippetInsightTextContainer) gson
                                            .fromJson(in, SnippetInsightTextContainer.class));
                                    break;
                                case VENUE_RELATIONSHIP:
                                    snippetDetail.setVenueRelationshipContainer((SnippetVenueRelationshipContainer) gson
                                            .fromJson(in, SnippetVenueRelationshipContainer.class));
                                    break;
                                default:
                                    // skipValue consumes the whole value, nested objects and
                                    // arrays included, so the reader stays positioned at the next
                                    // field name.
                                    in.skipValue();
                                    break;
                            }
                        } else {
                            // Field names other than "type" and "object" are skipped the same way,
                            // so extra fields in the input do not break parsing.
                            in.skipValue();
                        }
                    }
                }
                in.endObject();

                // The unchecked cast holds because create returns this adapter only when T's raw
                // type is SnippetDetail.
                return (T) snippetDetail;
            }
        };

        return result;
    }

    /**
     * Both "facePile" and "photoFacePile" map to FACEPILE, while toWireName writes only
     * "facePile", so a parsed "photoFacePile" is written back as "facePile". Matching is exact and
     * case-sensitive, so "Tip" yields NONE, and so does null, since every check calls equals on
     * the literal.
     */
    private static SnippetDetail.SnippetType parseSnippetType(String type) {
        if ("tip".equals(type)) {
            return SnippetDetail.SnippetType.TIP;
        }
        if ("taste".equals(type)) {
            return SnippetDetail.SnippetType.TASTE;
        }
        if ("facePile".equals(type) || "photoFacePile".equals(type)) {
            return SnippetDetail.SnippetType.FACEPILE;
        }
        if ("knownFor".equals(type)) {
            return SnippetDetail.SnippetType.KNOWN_FOR;
        }
        if ("tasteMentionCount".equals(type)) {
            return SnippetDetail.SnippetType.TASTE_MENTION_COUNT;
        }
        if ("menu".equals(type)) {
            return SnippetDetail.SnippetType.MENU;
        }
        if ("genericText".equals(type)) {
            return SnippetDetail.SnippetType.GENERIC_TEXT;
        }
        if ("hours".equals(type)) {
            return SnippetDetail.SnippetType.HOURS;
        }
        if ("insightTextSeq".equals(type)) {
            return SnippetDetail.SnippetType.INSIGHT_TEXT;
        }
        if ("venueRelationship".equals(type)) {
            return SnippetDetail.SnippetType.VENUE_RELATIONSHIP;
        }
        return SnippetDetail.SnippetType.NONE;
    }

    /**
     * Inverse of parseSnippetType for each kind that has a wire name; NONE and any other unlisted
     * value fall to the default branch and return null.
     */
    private static String toWireName(SnippetDetail.SnippetType type) {
        String result = null;
        switch (type) {
            case TIP:
                result = "tip";
                break;
            case TASTE:
                result = "taste";
                break;
            case FACEPILE:
                result = "facePile";
                break;
            case KNOWN_FOR:
                result = "knownFor";
                break;
            case TASTE_MENTION_COUNT:
                result = "tasteMentionCount";
                break;
            case MENU:
                result = "menu";
                break;
            case GENERIC_TEXT:
                result = "genericText";
                break;
            case HOURS:
                result = "hours";
                break;
            case INSIGHT_TEXT:
                result = "insightTextSeq";
                break;
            case VENUE_RELATIONSHIP:
                result = "venueRelationship";
                break;
            default:
                break;
        }
        return result;
    }
}
