/*
 * Holds one venue rating breakdown as an immutable value: three optional texts and seven int
 * counts and percentages. The constructor stores every argument as given, with no checks. Null
 * strings and any int values are accepted, including negatives. No link between the counts and the
 * percent fields is enforced. equals compares the strings null-safely and the ints with ==.
 * hashCode mixes all ten fields in declaration order, so two details are equal only when every
 * text and number matches.
 */
package com.ixtaren.lib.types;

abstract class $$AutoValue_Venue_RatingDetail extends Venue.RatingDetail {

  private final String header;
  private final String explanation;
  private final String trendingText;
  private final int likes;
  private final int mehs;
  private final int dislikes;
  private final int likePercent;
  private final int mehPercent;
  private final int dislikePercent;
  private final int ratingCount;

  $$AutoValue_Venue_RatingDetail(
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
    // Each value is kept exactly as passed. likePercent, mehPercent and dislikePercent are not
    // derived from or checked against likes, mehs, dislikes or ratingCount.
    this.header = header;
    this.explanation = explanation;
    this.trendingText = trendingText;
    this.likes = likes;
    this.mehs = mehs;
    this.dislikes = dislikes;
    this.likePercent = likePercent;
    this.mehPercent = mehPercent;
    this.dislikePercent = dislikePercent;
    this.ratingCount = ratingCount;
  }

  @Override
  public String getHeader() {
    return header;
  }

  @Override
  public String getExplanation() {
    return explanation;
  }

  @Override
  public String getTrendingText() {
    return trendingText;
  }

  @Override
  public int getLikes() {
    return likes;
  }

  @Override
  public int getMehs() {
    return mehs;
  }

  @Override
  public int getDislikes() {
    return dislikes;
  }

  @Override
  public int getLikePercent() {
    return likePercent;
  }

  @Override
  public int getMehPercent() {
    return mehPercent;
  }

  @Override
  public int getDislikePercent() {
    return dislikePercent;
  }

  @Override
  public int getRatingCount() {
    return ratingCount;
  }

  @Override
  public String toString() {
    return "RatingDetail{"
        + "header=" + header + ", "
        + "explanation=" + explanation + ", "
        + "trendingText=" + trendingText + ", "
        + "likes=" + likes + ", "
        + "mehs=" + mehs + ", "
        + "dislikes=" + dislikes + ", "
        + "likePercent=" + likePercent + ", "
        + "mehPercent=" + mehPercent + ", "
        + "dislikePercent=" + dislikePercent + ", "
        + "ratingCount=" + ratingCount
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Venue.RatingDetail) {
      Venue.RatingDetail that = (Venue.RatingDetail) o;
      return ((this.header == null) ? (that.getHeader() == null) : this.header.equals(that.getHeader()))
           && ((this.explanation == null) ? (that.getExplanation() == null) : this.explanation.equals(that.getExplanation()))
           && ((this.trendingText == null) ? (that.getTrendingText() == null) : this.trendingText.equals(that.getTrendingText()))
           && (this.likes == that.getLikes())
           && (this.mehs == that.getMehs())
           && (this.dislikes == that.getDislikes())
           && (this.likePercent == that.getLikePercent())
           && (this.mehPercent == that.getMehPercent())
           && (this.dislikePercent == that.getDislikePercent())
           && (this.ratingCount == that.getRatingCount());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (header == null) ? 0 : this.header.hashCode();
    h *= 1000003;
    h ^= (explanation == null) ? 0 : this.explanation.hashCode();
    h *= 1000003;
    h ^= (trendingText == null) ? 0 : this.trendingText.hashCode();
    h *= 1000003;
    // An int field is XORed in as its own hash. For example, likes of 0 changes nothing at this
    // step beyond the preceding multiplication.
    h ^= this.likes;
    h *= 1000003;
    h ^= this.mehs;
    h *= 1000003;
    h ^= this.dislikes;
    h *= 1000003;
    h ^= this.likePercent;
    h *= 1000003;
    h ^= this.mehPercent;
    h *= 1000003;
    h ^= this.dislikePercent;
    h *= 1000003;
    h ^= this.ratingCount;
    return h;
  }

}
