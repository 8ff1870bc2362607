/*
 * Turns one notification JSON object into a typed Notification, choosing the subclass by the
 * string in "type". The supported types are message, score, mayorship, special, badge, tip,
 * leaderboard and notificationTray. Every branch copies the type onto the result and builds an
 * Item only when an "item" object exists, filling in each field whose key is present. Nested
 * values go to the matching parsers, such as ScoreParser, UserParser, SpecialParser, BadgeParser,
 * TipParser and the LeaderboardParser inner parsers.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Notification;
import com.teltania.foursquare.types.NotificationBadge;
import com.teltania.foursquare.types.NotificationLeaderboard;
import com.teltania.foursquare.types.NotificationMayorship;
import com.teltania.foursquare.types.NotificationMessage;
import com.teltania.foursquare.types.NotificationNotificationTray;
import com.teltania.foursquare.types.NotificationScore;
import com.teltania.foursquare.types.NotificationSpecial;
import com.teltania.foursquare.types.NotificationTip;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationParser extends AbstractParser<Notification> {

	@Override
	public Notification parse(JSONObject json) throws JSONException {

		// This stays null when the type matches no branch, so callers can get null back.
		Notification notification = null;

		// A missing type is an error rather than a null result, so it fails before any branch
		// runs.
		if (!json.has("type")) {
			throw new JSONException("type not found in notification object.");
		}

		String type = json.getString("type");

		// The comparison is case-sensitive, so "Message" matches nothing and the method returns
		// null.
		if (type.equals("message")) {
			// message

			NotificationMessage notification1 = new NotificationMessage();
			notification1.setType(type);

			// Without "item", setItem is never called and the notification carries only its type.
			if (json.has("item")) {
				JSONObject jsonItem = json.getJSONObject("item");

				NotificationMessage.Item item = new NotificationMessage.Item();

				if (jsonItem.has("message")) {
					item.setMessage(jsonItem.getString("message"));
				}

				notification1.setItem(item);
			}

			notification = notification1;

		} else if (type.equals("score")) {
			// score

			NotificationScore notification1 = new NotificationScore();
			notification1.setType(type);

			if (json.has("item")) {
				JSONObject jsonItem = json.getJSONObject("item");

				NotificationScore.Item item = new NotificationScore.Item();
				if (jsonItem.has("scores")) {
					// Scores must be a JSON array here; an object under "scores" makes
					// getJSONArray throw.
					item.setScores(new GroupParser(
							new ScoreParser()).parse(jsonItem
							.getJSONArray("scores")));
				}

				if (jsonItem.has("total")) {
					// getInt throws JSONException when the value is not numeric, and that aborts
					// the whole notification.
					item.setTotal(jsonItem.getInt("total"));
				}

				notification1.setItem(item);
			}

			notification = notification1;

		} else if (type.equals("mayorship")) {
			// mayorship

			NotificationMayorship notification1 = new NotificationMayorship();
			notification1.setType(type);

			if (json.has("item")) {
				JSONObject jsonItem = json.getJSONObject("item");

				NotificationMayorship.Item item = new NotificationMayorship.Item();

				if (jsonItem.has("checkins")) {
					item.setCheckins(jsonItem.getInt("checkins"));
				}

				if (jsonItem.has("daysBehind")) {
					item.setDaysBehind(jsonItem.getInt("daysBehind"));
				}

				if (jsonItem.has("image")) {
					item.setImage(jsonItem.getString("image"));
				}

				if (jsonItem.has("message")) {
					item.setMessage(jsonItem.getString("message"));
				}

				// This "type" belongs to the item and is separate from the notification-level type
				// checked above.
				if (jsonItem.has("type")) {
					item.setType(jsonItem.getString("type"));
				}

				if (jsonItem.has("user")) {
					item.setUser(
							new UserParser().parse(jsonItem.getJSONObject("user")));
				}

				notification1.setItem(item);
			}

			notification = notification1;

		} else if (type.equals("special")) {
			// special

			NotificationSpecial notification1 = new NotificationSpecial();
			notification1.setType(type);

			if (json.has("item")) {
				JSONObject jsonItem = json.getJSONObject("item");

				NotificationSpecial.Item item = new NotificationSpecial.Item();

				if (jsonItem.has("special")) {
					item.setSpecial(new SpecialParser()
							.parse(jsonItem.getJSONObject("special")));
				}

				notification1.setItem(item);
			}

			notification = notification1;

		} else if (type.equals("badge")) {
			// badge

			NotificationBadge notification1 = new NotificationBadge();
			notification1.setType(type);

			if (json.has("item")) {
				JSONObject jsonItem = json.getJSONObject("item");

				NotificationBadge.Item item = new NotificationBadge.Item();

				if (jsonItem.has("badge")) {
					item.setBadge(new BadgeParser()
							.parse(jsonItem.getJSONObject("badge")));
				}

				notification1.setItem(item);
			}

			notification = notification1;

		} else if (type.equals("tip")) {
			// tip

			NotificationTip notification1 = new NotificationTip();
			notification1.setType(type);

			if (json.has("item")) {
				JSONObject jsonItem = json.getJSONObject("item");

				NotificationTip.Item item = new NotificationTip.Item();

				if (jsonItem.has("name")) {
					item.setName(jsonItem.getString("name"));
				}

				if (jsonItem.has("tip")) {
					item.setTip(
							new TipParser().parse(jsonItem.getJSONObject("tip")));
				}

				notification1.setItem(item);
			}

			notification = notification1;

		} else if (type.equals("leaderboard")) {
			// leaderboard

			NotificationLeaderboard notification1 = new NotificationLeaderboard();
			notification1.setType(type);

			if (json.has("item")) {
				JSONObject jsonItem = json.getJSONObject("item");

				NotificationLeaderboard.Item item = new NotificationLeaderboard.Item();

				if (jsonItem.has("leaderboard")) {
					// Leaderboard rows and scores use two different LeaderboardParser inner
					// parsers, even though both are arrays.
					item.setLeaderboardItems(new GroupParser(
							new LeaderboardParser.LeaderboardItemParser()).parse(jsonItem
							.getJSONArray("leaderboard")));
				}

				if (jsonItem.has("message")) {
					item.setMessage(jsonItem.getString("message"));
				}

				// These scores are parsed as leaderboard checkin scores, not with the ScoreParser
				// used in the score branch.
				if (jsonItem.has("scores")) {
					item.setScores(new GroupParser(
							new LeaderboardParser.LeaderboardCheckinScoreParser())
							.parse(jsonItem.getJSONArray("scores")));
				}

				if (jsonItem.has("total")) {
					item.setTotal(jsonItem.getInt("total"));
				}

				notification1.setItem(item);
			}

			notification = notification1;

		} else if (type.equals("notificationTray")) {
			// notification tray

			NotificationNotificationTray notification1 = new NotificationNotificationTray();
			notification1.setType(type);

			if (json.has("item")) {
				JSONObject jsonItem = json.getJSONObject("item");

				NotificationNotificationTray.Item item = new NotificationNotificationTray.Item();

				// In this branch the item carries only the unread count; other keys are ignored.
				if (jsonItem.has("unreadCount")) {
					item.setUnreadCount(jsonItem.getInt("unreadCount"));
				}

				notification1.setItem(item);
			}

			notification = notification1;

		}

		return notification;
	}
}
