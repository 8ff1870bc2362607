/*
 * Reads and writes Venue.RatingDetail as a JSON object with three text keys (header, explanation,
 * trendingText) and seven integer keys for like, meh and dislike counts, their percentages and a
 * total rating count. GsonTypeAdapter obtains String and Integer adapters from Gson at
 * construction. Its write boxes each int getter through the Integer adapter. Its read unboxes each
 * parsed value back to int over locals seeded from the defaults. Defaults are settable through
 * chained setters and start at null for the strings and 0 for the ints. Values are stored as read;
 * nothing checks that percents or counts agree with each other.
 */
package com.ixtaren.lib.types;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

abstract class $AutoValue_Venue_RatingDetail extends $$AutoValue_Venue_RatingDetail {

  /**
   * Passes all ten values to the superclass constructor; the order header, explanation,
   * trendingText, likes, mehs, dislikes, likePercent, mehPercent, dislikePercent, ratingCount must
   * match the parameters.
   */
  $AutoValue_Venue_RatingDetail(
      String header,
      String explanation,
      String trendingText,
      int likes,
      int mehs,
      int dislikes,
      int likePercent,
      int mehPercent,
      int dislikePercent,
      int ratingCount) {
    super(
        header,
        explanation,
        trendingText,
        likes,
        mehs,
        dislikes,
        likePercent,
        mehPercent,
        dislikePercent,
        ratingCount);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Venue.RatingDetail> {
    private final TypeAdapter<String> headerAdapter;
    private final TypeAdapter<String> explanationAdapter;
    private final TypeAdapter<String> trendingTextAdapter;
    /**
     * The int fields use Integer adapters because TypeAdapter works on objects; values are boxed
     * for writing and unboxed after reading.
     */
    private final TypeAdapter<Integer> likesAdapter;
    private final TypeAdapter<Integer> mehsAdapter;
    private final TypeAdapter<Integer> dislikesAdapter;
    private final TypeAdapter<Integer> likePercentAdapter;
    private final TypeAdapter<Integer> mehPercentAdapter;
    private final TypeAdapter<Integer> dislikePercentAdapter;
    private final TypeAdapter<Integer> ratingCountAdapter;
    private String defaultHeader = null;
    private String defaultExplanation = null;
    private String defaultTrendingText = null;
    /**
     * With every int default at 0, reading {} yields all counts and percents as 0 and the three
     * strings as null.
     */
    private int defaultLikes = 0;
    private int defaultMehs = 0;
    private int defaultDislikes = 0;
    private int defaultLikePercent = 0;
    private int defaultMehPercent = 0;
    private int defaultDislikePercent = 0;
    private int defaultRatingCount = 0;

    public GsonTypeAdapter(Gson gson) {
      this.headerAdapter = gson.getAdapter(String.class);
      this.explanationAdapter = gson.getAdapter(String.class);
      this.trendingTextAdapter = gson.getAdapter(String.class);
      this.likesAdapter = gson.getAdapter(Integer.class);
      this.mehsAdapter = gson.getAdapter(Integer.class);
      this.dislikesAdapter = gson.getAdapter(Integer.class);
      this.likePercentAdapter = gson.getAdapter(Integer.class);
      this.mehPercentAdapter = gson.getAdapter(Integer.class);
      this.dislikePercentAdapter = gson.getAdapter(Integer.class);
      this.ratingCountAdapter = gson.getAdapter(Integer.class);
    }

    public GsonTypeAdapter setDefaultHeader(String defaultHeader) {
      this.defaultHeader = defaultHeader;
      return this;
    }

    public GsonTypeAdapter setDefaultExplanation(String defaultExplanation) {
      this.defaultExplanation = defaultExplanation;
      return this;
    }

    public GsonTypeAdapter setDefaultTrendingText(String defaultTrendingText) {
      this.defaultTrendingText = defaultTrendingText;
      return this;
    }

    /**
     * Setting a default here changes what every later read by this adapter produces when "likes"
     * is absent or null.
     */
    public GsonTypeAdapter setDefaultLikes(int defaultLikes) {
      this.defaultLikes = defaultLikes;
      return this;
    }

    public GsonTypeAdapter setDefaultMehs(int defaultMehs) {
      this.defaultMehs = defaultMehs;
      return this;
    }

    public GsonTypeAdapter setDefaultDislikes(int defaultDislikes) {
      this.defaultDislikes = defaultDislikes;
      return this;
    }

    public GsonTypeAdapter setDefaultLikePercent(int defaultLikePercent) {
      this.defaultLikePercent = defaultLikePercent;
      return this;
    }

    public GsonTypeAdapter setDefaultMehPercent(int defaultMehPercent) {
      this.defaultMehPercent = defaultMehPercent;
      return this;
    }

    public GsonTypeAdapter setDefaultDislikePercent(int defaultDislikePercent) {
      this.defaultDislikePercent = defaultDislikePercent;
      return this;
    }

    public GsonTypeAdapter setDefaultRatingCount(int defaultRatingCount) {
      this.defaultRatingCount = defaultRatingCount;
      return this;
    }

    /**
     * A null RatingDetail becomes a JSON null. Otherwise, the text keys come first and then the
     * seven numbers, each int getter being boxed to Integer for its adapter.
     */
    @Override
    public void write(JsonWriter jsonWriter, Venue.RatingDetail object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("header");
      headerAdapter.write(jsonWriter, object.getHeader());
      jsonWriter.name("explanation");
      explanationAdapter.write(jsonWriter, object.getExplanation());
      jsonWriter.name("trendingText");
      trendingTextAdapter.write(jsonWriter, object.getTrendingText());
      jsonWriter.name("likes");
      likesAdapter.write(jsonWriter, object.getLikes());
      jsonWriter.name("mehs");
      mehsAdapter.write(jsonWriter, object.getMehs());
      jsonWriter.name("dislikes");
      dislikesAdapter.write(jsonWriter, object.getDislikes());
      jsonWriter.name("likePercent");
      likePercentAdapter.write(jsonWriter, object.getLikePercent());
      jsonWriter.name("mehPercent");
      mehPercentAdapter.write(jsonWriter, object.getMehPercent());
      jsonWriter.name("dislikePercent");
      dislikePercentAdapter.write(jsonWriter, object.getDislikePercent());
      jsonWriter.name("ratingCount");
      ratingCountAdapter.write(jsonWriter, object.getRatingCount());
      jsonWriter.endObject();
    }

    @Override
    public Venue.RatingDetail read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String defaultHeader = this.defaultHeader;
      String defaultExplanation = this.defaultExplanation;
      String defaultTrendingText = this.defaultTrendingText;
      // The primitive locals begin at the defaults, so a key left out of the input keeps its
      // default in the built object.
      int defaultLikes = this.defaultLikes;
      int defaultMehs = this.defaultMehs;
      int defaultDislikes = this.defaultDislikes;
      int defaultLikePercent = this.defaultLikePercent;
      int defaultMehPercent = this.defaultMehPercent;
      int defaultDislikePercent = this.defaultDislikePercent;
      int defaultRatingCount = this.defaultRatingCount;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Skipping nulls here means {"likes": null} keeps the default count instead of passing a
        // null token to the Integer adapter and unboxing its result.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Example: {"likes":3,"ratingCount":10,"note":"x"} gives likes 3 and ratingCount 10. The
        // other counts and percents stay at their defaults, 0 unless set, and "note" is skipped.
        switch (_name) {
          case "header": {
            defaultHeader = headerAdapter.read(jsonReader);
            break;
          }
          case "explanation": {
            defaultExplanation = explanationAdapter.read(jsonReader);
            break;
          }
          case "trendingText": {
            defaultTrendingText = trendingTextAdapter.read(jsonReader);
            break;
          }
          case "likes": {
            // intValue() unboxes the Integer the adapter returns; if that adapter rejects the
            // token, its exception ends the whole read.
            defaultLikes = likesAdapter.read(jsonReader).intValue();
            break;
          }
          case "mehs": {
            defaultMehs = mehsAdapter.read(jsonReader).intValue();
            break;
          }
          case "dislikes": {
            defaultDislikes = dislikesAdapter.read(jsonReader).intValue();
            break;
          }
          case "likePercent": {
            defaultLikePercent = likePercentAdapter.read(jsonReader).intValue();
            break;
          }
          case "mehPercent": {
            defaultMehPercent = mehPercentAdapter.read(jsonReader).intValue();
            break;
          }
          case "dislikePercent": {
            defaultDislikePercent = dislikePercentAdapter.read(jsonReader).intValue();
            break;
          }
          case "ratingCount": {
            defaultRatingCount = ratingCountAdapter.read(jsonReader).intValue();
            break;
          }
          // The value of any unrecognised key is skipped whole, so the reader stays aligned for
          // the next name.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // The concrete instance is built from the locals in the same order the constructor declares.
      return new AutoValue_Venue_RatingDetail(
          defaultHeader,
          defaultExplanation,
          defaultTrendingText,
          defaultLikes,
          defaultMehs,
          defaultDislikes,
          defaultLikePercent,
          defaultMehPercent,
          defaultDislikePercent,
          defaultRatingCount);
    }
  }
}
