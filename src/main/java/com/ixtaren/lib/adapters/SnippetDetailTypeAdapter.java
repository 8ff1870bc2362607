/*
 * Converts a SnippetDetail to and from a JSON object with a "type" string and an "object" payload
 * whose shape depends on that type. Both directions switch on SnippetType and hand each payload to
 * the shared Gson instance with the matching class or generic type. Reading relies on "type"
 * appearing before "object", because the payload is decoded with whatever type has been seen so
 * far. Other keys are skipped, and a JSON null maps to a null SnippetDetail in both directions.
 */
package com.ixtaren.lib.adapters;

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
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

class SnippetDetailTypeAdapter extends TypeAdapter<SnippetDetail> {

    final ListResponseFactory parent;
    /**
     * Gson instance used for every payload, so nested types use the adapters registered on it.
     */
    final Gson gson;

    SnippetDetailTypeAdapter(ListResponseFactory factory, Gson gson) {
        this.parent = factory;
        this.gson = gson;
    }

    @Override
    public void write(JsonWriter out, SnippetDetail value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        SnippetDetail detail = value;
        out.beginObject();

        // Written before "object" so that read() already knows the type when it reaches the
        // payload.
        out.name("type");
        out.value(ListResponseFactory.snippetTypeToString(detail.getType()));

        // The shape of "object" depends on the snippet type
        out.name("object");
        switch (detail.getType()) {
            case FACEPILE:
                // A TypeToken subclass is needed because Group<FacePile> as a Class literal would
                // lose its FacePile element type.
                Type t = new FacePileWriteTypeToken(this).getType();
                gson.toJson(detail.getFacePile(), t, out);
                break;
            case TASTE_MENTION_COUNT:
                gson.toJson(detail.getTasteMentionCount(), TextEntities.class, out);
                break;
            case KNOWN_FOR:
                gson.toJson(detail.getKnownFor(), TextEntities.class, out);
                break;
            case MENU:
                gson.toJson(detail.getMenu(), TextEntities.class, out);
                break;
            case HOURS:
                gson.toJson(detail.getHours(), SnippetText.class, out);
                break;
            case TASTE:
                gson.toJson(detail.getTastes(), SnippetTaste.class, out);
                break;
            case TIP:
                gson.toJson(detail.getTip(), Tip.class, out);
                break;
            case GENERIC_TEXT:
                gson.toJson(detail.getGenericText(), SnippetText.class, out);
                break;
            case INSIGHT_TEXT:
                gson.toJson(detail.getInsightTextContainer(), SnippetInsightTextContainer.class, out);
                break;
            case VENUE_RELATIONSHIP:
                gson.toJson(detail.getVenueRelationshipContainer(), SnippetVenueRelationshipContainer.class, out);
                break;
            default:
                // Types without a case here, such as NONE, produce "object": null so the output
                // stays a well-formed object.
                out.nullValue();
                break;
        }
        out.endObject();
    }

    @Override
    public SnippetDetail read(JsonReader in) throws IOException {
        // Stays null when the input token is a JSON null, and that null is what the method
        // returns.
        SnippetDetail detail = null;

        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
        } else {
            detail = new SnippetDetail();
            // Starts as NONE so an "object" key met before any "type" key is skipped, not parsed.
            SnippetDetail.SnippetType sType = SnippetDetail.SnippetType.NONE;

            in.beginObject();
            while (in.hasNext()) {
                String key = in.nextName();
                if (key.equals("type")) {
                    String typeName = in.nextString();
                    // For example, if the input is {"object": {...}, "type": X}, the payload is
                    // skipped under NONE and only the type gets set. If "type" appears twice, the
                    // later value wins, and any "object" between the two is parsed with the
                    // earlier type.
                    sType = ListResponseFactory.snippetTypeFromString(typeName);
                    detail.setType(sType);
                } else if (key.equals("object")) {
                    // Parsed with the type seen so far under "type"
                    switch (sType) {
                        case FACEPILE:
                            // Reads with the parameterized type so the Group's items come back as
                            // FacePile instances.
                            Type t = new FacePileReadTypeToken(this).getType();
                            detail.setFacePile((Group<FacePile>) gson.fromJson(in, t));
                            break;
                        case TASTE_MENTION_COUNT:
                            detail.setTasteMentionCount((TextEntities) gson.fromJson(in, TextEntities.class));
                            break;
                        case KNOWN_FOR:
                            detail.setKnownFor((TextEntities) gson.fromJson(in, TextEntities.class));
                            break;
                        case MENU:
                            detail.setMenu((TextEntities) gson.fromJson(in, TextEntities.class));
                            break;
                        case HOURS:
                            detail.setHours((SnippetText) gson.fromJson(in, SnippetText.class));
                            break;
                        case TASTE:
                            detail.setTastes((SnippetTaste) gson.fromJson(in, SnippetTaste.class));
                            break;
                        case TIP:
                            detail.setTip((Tip) gson.fromJson(in, Tip.class));
                            break;
                        case GENERIC_TEXT:
                            detail.setGenericText((SnippetText) gson.fromJson(in, SnippetText.class));
                            break;
                        case INSIGHT_TEXT:
                            detail.setInsightTextContainer((SnippetInsightTextContainer) gson.fromJson(in, SnippetInsightTextContainer.class));
                            break;
                        case VENUE_RELATIONSHIP:
                            detail.setVenueRelationshipContainer((SnippetVenueRelationshipContainer) gson.fromJson(in, SnippetVenueRelationshipContainer.class));
                            break;
                        case NONE:
                        default:
                            // skipValue consumes the whole payload so the reader is positioned at
                            // the next name; without it, hasNext/nextName would fail on the unread
                            // value.
                            in.skipValue();
                            break;
                    }
                } else {
                    // Unknown keys are consumed and ignored, so extra fields from the server do
                    // not break parsing.
                    in.skipValue();
                }
            }
            in.endObject();
        }

        return detail;
    }
}
