package com.ixtaren.lib.types;

import com.google.gson.c.a_2;
import com.google.gson.c.b_2;
import com.google.gson.c.c_2;
import com.google.gson.e;
import com.google.gson.u;

import java.io.IOException;

abstract class $AutoValue_Venue_RatingDetail extends $$AutoValue_Venue_RatingDetail {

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

  /**
   * Maps Venue.RatingDetail, which has three text fields and seven int fields. The ints default to
   * 0 rather than null because the constructor takes primitives.
   */
  public static final class GsonTypeAdapter extends u<Venue.RatingDetail> {
    private final u<String> headerAdapter;
    private final u<String> explanationAdapter;
    private final u<String> trendingTextAdapter;
    private final u<Integer> likesAdapter;
    private final u<Integer> mehsAdapter;
    private final u<Integer> dislikesAdapter;
    private final u<Integer> likePercentAdapter;
    private final u<Integer> mehPercentAdapter;
    private final u<Integer> dislikePercentAdapter;
    private final u<Integer> ratingCountAdapter;
    private String defaultHeader = null;
    private String defaultExplanation = null;
    private String defaultTrendingText = null;
    /**
     * This adapter ties neither the three counts to ratingCount nor the three percentages to 100.
     * Values are kept exactly as read. For example, likes 3 with ratingCount 10 passes through
     * unchanged.
     */
    private int defaultLikes = 0;
    private int defaultMehs = 0;
    private int defaultDislikes = 0;
    private int defaultLikePercent = 0;
    private int defaultMehPercent = 0;
    private int defaultDislikePercent = 0;
    private int defaultRatingCount = 0;

    public GsonTypeAdapter(e gson) {
      this.headerAdapter = gson.a(String.class);
      this.explanationAdapter = gson.a(String.class);
      this.trendingTextAdapter = gson.a(String.class);
      this.likesAdapter = gson.a(Integer.class);
      this.mehsAdapter = gson.a(Integer.class);
      this.dislikesAdapter = gson.a(Integer.class);
      this.likePercentAdapter = gson.a(Integer.class);
      this.mehPercentAdapter = gson.a(Integer.class);
      this.dislikePercentAdapter = gson.a(Integer.class);
      this.ratingCountAdapter = gson.a(Integer.class);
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

    @Override
    public void write(c_2 jsonWriter, Venue.RatingDetail object) throws IOException {
      if (object == null) {
        jsonWriter.f();
        return;
      }
      jsonWriter.d();
      jsonWriter.a("header");
      headerAdapter.write(jsonWriter, object.getHeader());
      jsonWriter.a("explanation");
      explanationAdapter.write(jsonWriter, object.getExplanation());
      jsonWriter.a("trendingText");
      trendingTextAdapter.write(jsonWriter, object.getTrendingText());
      jsonWriter.a("likes");
      // The int getter is boxed to Integer for the Integer adapter. Each value is written as its
      // own key.
      likesAdapter.write(jsonWriter, object.getLikes());
      jsonWriter.a("mehs");
      mehsAdapter.write(jsonWriter, object.getMehs());
      jsonWriter.a("dislikes");
      dislikesAdapter.write(jsonWriter, object.getDislikes());
      jsonWriter.a("likePercent");
      likePercentAdapter.write(jsonWriter, object.getLikePercent());
      jsonWriter.a("mehPercent");
      mehPercentAdapter.write(jsonWriter, object.getMehPercent());
      jsonWriter.a("dislikePercent");
      dislikePercentAdapter.write(jsonWriter, object.getDislikePercent());
      jsonWriter.a("ratingCount");
      ratingCountAdapter.write(jsonWriter, object.getRatingCount());
      jsonWriter.e();
    }

    @Override
    public Venue.RatingDetail read(a_2 jsonReader) throws IOException {
      if (jsonReader.f() == b_2.NULL) {
        jsonReader.j();
        return null;
      }
      jsonReader.c();
      String defaultHeader = this.defaultHeader;
      String defaultExplanation = this.defaultExplanation;
      String defaultTrendingText = this.defaultTrendingText;
      // Int defaults are copied like the others, so a missing count key yields the adapter's
      // default, 0 unless changed.
      int defaultLikes = this.defaultLikes;
      int defaultMehs = this.defaultMehs;
      int defaultDislikes = this.defaultDislikes;
      int defaultLikePercent = this.defaultLikePercent;
      int defaultMehPercent = this.defaultMehPercent;
      int defaultDislikePercent = this.defaultDislikePercent;
      int defaultRatingCount = this.defaultRatingCount;
      while (jsonReader.e()) {
        String _name = jsonReader.g();
        // The int cases below depend on this skip, because a JSON null never reaches intValue().
        // For example, after setDefaultLikes(5), reading {"likes": null, "mehs": 2} gives likes 5,
        // mehs 2 and 0 for every other int.
        if (jsonReader.f() == b_2.NULL) {
          jsonReader.j();
          continue;
        }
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
            // intValue() throws NullPointerException if the adapter ever returns null here. The
            // null check above only covers a null token.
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
          default: {
            // Unknown keys are ignored and do not reset any field read earlier.
            jsonReader.n();
          }
        }
      }
      jsonReader.d();
      // Seven ints follow three Strings. A swap among like-typed arguments, such as likes and
      // likePercent, compiles and goes unnoticed, so this call must keep the constructor's order.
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
