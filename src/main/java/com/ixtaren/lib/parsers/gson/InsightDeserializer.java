/*
 * Turns an insight JSON object into the AbsInsight subclass named by its "type" member. It looks
 * the string up in a fixed table and then lets Gson fill that class through the deserialization
 * context. Anything other than an object yields null rather than an exception.
 */
package com.ixtaren.lib.parsers.gson;

import com.ixtaren.lib.types.AbsInsight;
import com.ixtaren.lib.types.ChallengeInsight;
import com.ixtaren.lib.types.FacebookAdInsight;
import com.ixtaren.lib.types.ImageAdInsight;
import com.ixtaren.lib.types.Insight;
import com.ixtaren.lib.types.InviteFriendInsight;
import com.ixtaren.lib.types.LeaveTipInsight;
import com.ixtaren.lib.types.PointsRewardInsight;
import com.ixtaren.lib.types.PublicMayorInsight;
import com.ixtaren.lib.types.StickerMultiplierProgressInsight;
import com.ixtaren.lib.types.StickerPowerUpInsight;
import com.ixtaren.lib.types.StickerUnlockHintInsight;
import com.ixtaren.lib.types.StickerUnlockInsight;
import com.ixtaren.lib.types.TipInsight;
import com.ixtaren.lib.types.TriviaInsight;
import com.ixtaren.lib.types.UnlockDefaultStickerPackInsight;
import com.ixtaren.lib.types.VenueMayorInsight;
import com.ixtaren.lib.types.VenueStatsInsight;
import com.ixtaren.lib.types.VideoAdInsight;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Picks the AbsInsight subclass from the "type" member, the same string each subclass returns from
 * getType(). A type without a subclass is read as a plain Insight, which keeps its type string.
 */
public class InsightDeserializer implements JsonDeserializer<AbsInsight> {

    /**
     * Built once in the static block and only read afterwards. Keys are matched exactly, case
     * included, so "tip" finds TipInsight but "Tip" does not.
     */
    private static final Map<String, Class<? extends AbsInsight>> TYPES = new HashMap<>();

    static {
        TYPES.put("challenge", ChallengeInsight.class);
        TYPES.put("facebookAd", FacebookAdInsight.class);
        TYPES.put("imageAd", ImageAdInsight.class);
        TYPES.put("invitefriend", InviteFriendInsight.class);
        TYPES.put("leaveTip", LeaveTipInsight.class);
        TYPES.put("pointsReward", PointsRewardInsight.class);
        TYPES.put("publicMayor", PublicMayorInsight.class);
        TYPES.put("stickerMultiplierUnlock", StickerMultiplierProgressInsight.class);
        TYPES.put("stickerPowerup", StickerPowerUpInsight.class);
        TYPES.put("stickerUnlockHint", StickerUnlockHintInsight.class);
        TYPES.put("stickerUnlock", StickerUnlockInsight.class);
        TYPES.put("tip", TipInsight.class);
        TYPES.put("trivia", TriviaInsight.class);
        TYPES.put("unlockDefaultStickerPack", UnlockDefaultStickerPackInsight.class);
        TYPES.put("mayorMayorHint", VenueMayorInsight.class);
        TYPES.put("venueStats", VenueStatsInsight.class);
        TYPES.put("videoAd", VideoAdInsight.class);
    }

    @Override
    public AbsInsight deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A JSON null, an array or a plain value gives a null insight rather than a parse error.
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        JsonElement type = object.get("type");
        // A missing "type", or one that is an object or array, leaves cls null; a number is read
        // as its text, so 5 looks up "5" and finds nothing.
        Class<? extends AbsInsight> cls = type != null && type.isJsonPrimitive() ? TYPES.get(type.getAsString()) : null;
        // The chosen class is handed back to Gson, which fills its fields from the same object;
        // for {"type":"poll"} no key matches and the object becomes an Insight.
        return context.deserialize(json, cls != null ? cls : Insight.class);
    }
}
