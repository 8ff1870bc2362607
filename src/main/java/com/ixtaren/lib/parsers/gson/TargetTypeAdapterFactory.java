/*
 * Converts Target values to and from JSON for Gson, where the object field holds a different model
 * class depending on the target's type string. The factory builds an adapter only for Target. Its
 * write method emits the fixed fields and then picks the class for object from the type. Its read
 * method does the reverse, looking at the type it has already read when it reaches the object key.
 * Nested values go through the same Gson instance, so any adapters registered there for Photo,
 * Venue, User and the rest also apply inside a Target.
 */
package com.ixtaren.lib.parsers.gson;

import com.ixtaren.lib.types.ActivityGroupItem;
import com.ixtaren.lib.types.ActivityItem;
import com.ixtaren.lib.types.ActivityItemImagePrompt;
import com.ixtaren.lib.types.ActivityNavigation;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Checkin;
import com.ixtaren.lib.types.Event;
import com.ixtaren.lib.types.Expertise;
import com.ixtaren.lib.types.FoafMessagesOptIn;
import com.ixtaren.lib.types.NotificationTypeFacebookSettings;
import com.ixtaren.lib.types.NotificationTypeUrl;
import com.ixtaren.lib.types.PendingCheckin;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Plan;
import com.ixtaren.lib.types.PlanCompose;
import com.ixtaren.lib.types.Sticker;
import com.ixtaren.lib.types.Target;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class TargetTypeAdapterFactory implements TypeAdapterFactory {

	/**
	 * Gson calls this for each type it needs an adapter for; returning null for anything other
	 * than Target lets Gson fall through to its other factories or its default handling.
	 */
	@Override
	public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
		if (type.getRawType() == Target.class) {
			return (TypeAdapter<T>) new TypeAdapter<Target>() {
				@Override
				public void write(JsonWriter out, Target target) throws IOException {
					if (target == null) {
						out.nullValue();
						return;
					}

					// Fields are written in a fixed order with type first, so a reader that
					// resolves object from the type it has already seen, as read below does, finds
					// the type in time.
					out.beginObject();
					out.name("type").value(target.getType());
					out.name("showOnMap").value(target.getShowOnMap());
					out.name("reason").value(target.getReason());
					out.name("commentable").value(target.getCommentable());
					out.name("likeable").value(target.getLikeable());

					out.name("icon");
					gson.toJson(target.getIcon(), Photo.class, out);

					out.name("object");
					// The type string picks the class the object is written as. Expertise and
					// inProgressExpertise share Expertise, page and user share User, and path and
					// adsPBA share ActivityNavigation.Target. For example, a type of tip sends the
					// object through the Tip adapter.
					String type = target.getType();
					if ("activity".equals(type)) {
						gson.toJson(target.getObject(), ActivityItem.class, out);
					}
					else if ("aggregation".equals(type)) {
						gson.toJson(target.getObject(), ActivityGroupItem.class, out);
					}
					else if ("category".equals(type)) {
						gson.toJson(target.getObject(), Category.class, out);
					}
					else if ("checkin".equals(type)) {
						gson.toJson(target.getObject(), Checkin.class, out);
					}
					else if ("event".equals(type)) {
						gson.toJson(target.getObject(), Event.class, out);
					}
					else if ("expertise".equals(type) || "inProgressExpertise".equals(type)) {
						gson.toJson(target.getObject(), Expertise.class, out);
					}
					else if ("facebookSettings".equals(type)) {
						gson.toJson(target.getObject(), NotificationTypeFacebookSettings.class, out);
					}
					else if ("imagePrompt".equals(type)) {
						gson.toJson(target.getObject(), ActivityItemImagePrompt.class, out);
					}
					else if ("navigation".equals(type)) {
						gson.toJson(target.getObject(), ActivityNavigation.class, out);
					}
					else if ("page".equals(type)) {
						gson.toJson(target.getObject(), User.class, out);
					}
					else if ("path".equals(type)) {
						gson.toJson(target.getObject(), ActivityNavigation.Target.class, out);
					}
					else if ("adsPBA".equals(type)) {
						gson.toJson(target.getObject(), ActivityNavigation.Target.class, out);
					}
					else if ("pendingCheckin".equals(type)) {
						gson.toJson(target.getObject(), PendingCheckin.class, out);
					}
					else if ("photo".equals(type)) {
						gson.toJson(target.getObject(), Photo.class, out);
					}
					else if ("tip".equals(type)) {
						gson.toJson(target.getObject(), Tip.class, out);
					}
					else if ("url".equals(type)) {
						gson.toJson(target.getObject(), NotificationTypeUrl.class, out);
					}
					else if ("user".equals(type)) {
						gson.toJson(target.getObject(), User.class, out);
					}
					else if ("venue".equals(type)) {
						gson.toJson(target.getObject(), Venue.class, out);
					}
					else if ("plan".equals(type)) {
						gson.toJson(target.getObject(), Plan.class, out);
					}
					else if ("addSticker".equals(type)) {
						gson.toJson(target.getObject(), Sticker.class, out);
					}
					else if ("foafMessagesOptIn".equals(type)) {
						gson.toJson(target.getObject(), FoafMessagesOptIn.class, out);
					}
					else {
						// Types with no branch here, including a null type since every equals
						// check then fails, write null for object instead of failing.
						out.nullValue();
					}
					out.endObject();
				}

				@Override
				public Target read(JsonReader in) throws IOException {
					// A JSON null consumes the token and yields a null Target, so the reader stays
					// positioned for whatever encloses this value.
					if (in.peek() == JsonToken.NULL) {
						in.nextNull();
						return null;
					}

					// Fields are applied as they arrive, and keys absent from the JSON leave
					// whatever the Target constructor set.
					Target target = new Target();
					in.beginObject();
					while (in.hasNext()) {
						String name = in.nextName();

						if (name.equals("type")) {
							target.setType(in.nextString());
						}
						else if (name.equals("showOnMap")) {
							target.setShowOnMap(in.nextString());
						}
						else if (name.equals("reason")) {
							target.setReason(in.nextString());
						}
						else if (name.equals("commentable")) {
							target.setCommentable(in.nextBoolean());
						}
						else if (name.equals("likeable")) {
							target.setLikeable(in.nextBoolean());
						}
						else if (name.equals("icon")) {
							target.setIcon(gson.fromJson(in, Photo.class));
						}
						else if (name.equals("object")) {
							// This relies on type appearing earlier in the same JSON object. If
							// object comes first, type is still null, no branch matches, and the
							// object is skipped and left unset.
							String type = target.getType();
							if ("activity".equals(type)) {
								target.setObject(gson.fromJson(in, ActivityItem.class));
							}
							else if ("aggregation".equals(type)) {
								target.setObject(gson.fromJson(in, ActivityGroupItem.class));
							}
							else if ("category".equals(type)) {
								target.setObject(gson.fromJson(in, Category.class));
							}
							else if ("checkin".equals(type)) {
								target.setObject(gson.fromJson(in, Checkin.class));
							}
							else if ("event".equals(type)) {
								target.setObject(gson.fromJson(in, Event.class));
							}
							else if ("expertise".equals(type) || "inProgressExpertise".equals(type)) {
								target.setObject(gson.fromJson(in, Expertise.class));
							}
							else if ("facebookSettings".equals(type)) {
								target.setObject(gson.fromJson(in, NotificationTypeFacebookSettings.class));
							}
							else if ("imagePrompt".equals(type)) {
								target.setObject(gson.fromJson(in, ActivityItemImagePrompt.class));
							}
							else if ("navigation".equals(type)) {
								target.setObject(gson.fromJson(in, ActivityNavigation.class));
							}
							else if ("page".equals(type)) {
								target.setObject(gson.fromJson(in, User.class));
							}
							else if ("path".equals(type)) {
								ActivityNavigation.Target obj = gson.fromJson(in, ActivityNavigation.Target.class);
								// Path and adsPBA parse into the same class, so the type is
								// stamped onto the parsed object to tell the two apart after
								// reading.
								obj.setType("path");
								target.setObject(obj);
							}
							else if ("adsPBA".equals(type)) {
								ActivityNavigation.Target obj = gson.fromJson(in, ActivityNavigation.Target.class);
								obj.setType("adsPBA");
								target.setObject(obj);
							}
							else if ("pendingCheckin".equals(type)) {
								target.setObject(gson.fromJson(in, PendingCheckin.class));
							}
							else if ("photo".equals(type)) {
								target.setObject(gson.fromJson(in, Photo.class));
							}
							else if ("tip".equals(type)) {
								target.setObject(gson.fromJson(in, Tip.class));
							}
							else if ("url".equals(type)) {
								target.setObject(gson.fromJson(in, NotificationTypeUrl.class));
							}
							else if ("user".equals(type)) {
								target.setObject(gson.fromJson(in, User.class));
							}
							else if ("venue".equals(type)) {
								target.setObject(gson.fromJson(in, Venue.class));
							}
							else if ("plan".equals(type)) {
								target.setObject(gson.fromJson(in, Plan.class));
							}
							else if ("planCompose".equals(type)) {
								target.setObject(gson.fromJson(in, PlanCompose.class));
							}
							else if ("addSticker".equals(type)) {
								target.setObject(gson.fromJson(in, Sticker.class));
							}
							else if ("foafMessagesOptIn".equals(type)) {
								target.setObject(gson.fromJson(in, FoafMessagesOptIn.class));
							}
							else if ("hereNow".equals(type)) {
								target.setObject(gson.fromJson(in, Checkin.class));
							}
							else {
								// An unrecognised type consumes and discards the object value so
								// the loop can go on to the next key; the Target's object stays
								// unset.
								in.skipValue();
							}
						}
						else {
							// Unknown keys are skipped whole, including any nested objects or
							// arrays, so extra fields do not stop parsing.
							in.skipValue();
						}
					}
					in.endObject();
					return target;
				}
			};
		}
		return null;
	}
}
