/*
 * Describes a trivia insight: an id, a question type and question, a list of TriviaAnswer, correct
 * and incorrect feedback, a point value, an FSAction and a nested Stats. getType returns a fixed
 * tag independent of any field. The parcel starts with the AbsInsight state through the super
 * calls and then holds this class's fields in the order writeToParcel lists them, which the Parcel
 * constructor repeats exactly. Stats is a separate Parcelable that keeps counts and streaks and
 * exposes only its two feedback images.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TriviaInsight extends AbsInsight {
    private String id;
    private String questionType;
    private TextEntitiesImage question;
    private List<TriviaAnswer> answers;
    private TextEntities correct;
    private TextEntities incorrect;
    private int points;
    private FSAction action;

    /**
     * Has no setter, so it is only filled when an instance is read from a Parcel.
     */
    private Stats stats;

    /**
     * A fixed tag; it stays "trivia" whatever the field values are.
     */
    @Override public String getType() {
        return "trivia";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public TextEntitiesImage getQuestion() {
        return question;
    }

    public void setQuestion(TextEntitiesImage question) {
        this.question = question;
    }

    public List<TriviaAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<TriviaAnswer> answers) {
        this.answers = answers;
    }

    public TextEntities getCorrect() {
        return correct;
    }

    public void setCorrect(TextEntities correct) {
        this.correct = correct;
    }

    public TextEntities getIncorrect() {
        return incorrect;
    }

    public void setIncorrect(TextEntities incorrect) {
        this.incorrect = incorrect;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public FSAction getAction() {
        return action;
    }

    public void setAction(FSAction action) {
        this.action = action;
    }

    public Stats getStats() {
        return stats;
    }

    public TriviaInsight() { }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Base state must be written first because the Parcel constructor calls super(in) before
        // reading any field here.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.questionType);
        dest.writeParcelable(this.question, flags);
        // Written as a typed list, so elements carry no class name and are read back with
        // TriviaAnswer.CREATOR; a null list comes back as null and an empty list as empty.
        dest.writeTypedList(answers);
        dest.writeParcelable(this.correct, flags);
        dest.writeParcelable(this.incorrect, flags);
        // Written as a primitive int between incorrect and action, and read back at that same
        // position.
        dest.writeInt(this.points);
        dest.writeParcelable(this.action, flags);
        dest.writeParcelable(this.stats, flags);
    }

    /**
     * Mirrors writeToParcel step by step, from the base state through stats; any reordering has to
     * be done on both sides.
     */
    protected TriviaInsight(Parcel in) {
        super(in);
        this.id = in.readString();
        this.questionType = in.readString();
        this.question = in.readParcelable(TextEntitiesImage.class.getClassLoader());
        this.answers = in.createTypedArrayList(TriviaAnswer.CREATOR);
        this.correct = in.readParcelable(TextEntities.class.getClassLoader());
        this.incorrect = in.readParcelable(TextEntities.class.getClassLoader());
        this.points = in.readInt();
        this.action = in.readParcelable(FSAction.class.getClassLoader());
        this.stats = in.readParcelable(Stats.class.getClassLoader());
    }

    public static final Creator<TriviaInsight> CREATOR = new Creator<TriviaInsight>() {
        @Override public TriviaInsight createFromParcel(Parcel source) {
            return new TriviaInsight(source);
        }

        @Override public TriviaInsight[] newArray(int size) {
            return new TriviaInsight[size];
        }
    };

    /**
     * Per-user trivia results; the four counters are parceled after the two images but have no
     * getters here.
     */
    public static class Stats implements Parcelable {
        private TextEntitiesImage correct;
        private TextEntitiesImage incorrect;
        private int correctAnswerCount;
        private int incorrectAnswerCount;
        private int currentStreak;
        private int allTimeStreak;

        @Override public int describeContents() {
            return 0;
        }

        /**
         * Writes both images first and then the four ints in a fixed sequence that the Stats
         * Parcel constructor reads back.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.correct, flags);
            dest.writeParcelable(this.incorrect, flags);
            dest.writeInt(this.correctAnswerCount);
            dest.writeInt(this.incorrectAnswerCount);
            dest.writeInt(this.currentStreak);
            dest.writeInt(this.allTimeStreak);
        }

        protected Stats(Parcel in) {
            this.correct = in.readParcelable(TextEntitiesImage.class.getClassLoader());
            this.incorrect = in.readParcelable(TextEntitiesImage.class.getClassLoader());
            this.correctAnswerCount = in.readInt();
            this.incorrectAnswerCount = in.readInt();
            this.currentStreak = in.readInt();
            this.allTimeStreak = in.readInt();
        }

        public static final Creator<Stats> CREATOR = new Creator<Stats>() {
            @Override public Stats createFromParcel(Parcel source) {
                return new Stats(source);
            }

            @Override public Stats[] newArray(int size) {
                return new Stats[size];
            }
        };

        public TextEntitiesImage getIncorrect() {
            return incorrect;
        }

        public TextEntitiesImage getCorrect() {
            return correct;
        }
    }
}
