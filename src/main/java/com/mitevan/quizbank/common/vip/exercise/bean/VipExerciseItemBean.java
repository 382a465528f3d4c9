/*
 * Holds one exercise question together with the user's progress on it: options, correct answer,
 * the user's answer in several forms, and done/right flags. It is parcelable, so a question and
 * its nested option lists can be passed between Android components. writeToParcel and the parcel
 * constructor form a pair that must stay in the same order. Option elements are rebuilt through
 * the CREATORs of VipExerciseQuestionOptionBean and VipExerciseAnswerOptionBean.
 */
package com.mitevan.quizbank.common.vip.exercise.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VipExerciseItemBean implements Parcelable {

    public VipExerciseItemBean() {
    }

    private List<VipExerciseQuestionOptionBean> options;
    private int questionId;
    private int questionOrder;
    private String question;
    private String questionType;
    private boolean isDone;
    private String rightAnswer;
    private boolean isRight;
    private String userAnswer;
    private List<VipExerciseAnswerOptionBean> userAnswerOptions;
    private List<String> userAnswerList;
    private List<String> answerList;
    private boolean uncertain;

    public List<String> getAnswerList() {

        return answerList;
    }

    public List<VipExerciseQuestionOptionBean> getOptions() {

        return options;
    }

    public String getQuestion() {

        // Null text comes back as an empty string, so callers can display or compare it without a
        // null check; the same holds for rightAnswer and userAnswer. The list getters return null
        // as is.
        return question == null ? "" : question;
    }

    public int getQuestionId() {

        return questionId;
    }

    public int getQuestionOrder() {

        return questionOrder;
    }

    public String getQuestionType() {

        return questionType;
    }

    public String getRightAnswer() {

        return rightAnswer == null ? "" : rightAnswer;
    }

    public String getUserAnswer() {

        return userAnswer == null ? "" : userAnswer;
    }

    public List<String> getUserAnswerList() {

        return userAnswerList;
    }

    public List<VipExerciseAnswerOptionBean> getUserAnswerOptions() {

        return userAnswerOptions;
    }

    public boolean isDone() {

        return isDone;
    }

    public boolean isRight() {

        return isRight;
    }

    public boolean isUncertain() {

        return uncertain;
    }

    public void setAnswerList(List<String> answerList) {

        this.answerList = answerList;
    }

    public void setDone(boolean done) {

        isDone = done;
    }

    public void setOptions(List<VipExerciseQuestionOptionBean> options) {

        this.options = options;
    }

    public void setQuestion(String question) {

        this.question = question;
    }

    public void setQuestionId(int questionId) {

        this.questionId = questionId;
    }

    public void setQuestionOrder(int questionOrder) {

        this.questionOrder = questionOrder;
    }

    public void setQuestionType(String questionType) {

        this.questionType = questionType;
    }

    public void setRight(boolean right) {

        isRight = right;
    }

    public void setRightAnswer(String rightAnswer) {

        this.rightAnswer = rightAnswer;
    }

    public void setUncertain(boolean uncertain) {

        this.uncertain = uncertain;
    }

    public void setUserAnswer(String userAnswer) {

        this.userAnswer = userAnswer;
    }

    public void setUserAnswerList(List<String> userAnswerList) {

        this.userAnswerList = userAnswerList;
    }

    public void setUserAnswerOptions(List<VipExerciseAnswerOptionBean> userAnswerOptions) {

        this.userAnswerOptions = userAnswerOptions;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Write order is id, order, question, type, options, right answer, right flag, done flag,
        // user answer, user answer options, user answer list, answer list; the parcel constructor
        // reads the same sequence.
        dest.writeInt(this.questionId);
        dest.writeInt(this.questionOrder);
        dest.writeString(this.question);
        dest.writeString(this.questionType);
        // A null list is written as a negative length marker, and createTypedArrayList turns that
        // marker back into null, so a missing options list stays null after the round trip.
        dest.writeTypedList(this.options);
        dest.writeString(this.rightAnswer);
        // Each boolean goes out as a single byte, 1 or 0, matched by readByte() != 0 on the way
        // back.
        dest.writeByte(this.isRight ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDone ? (byte) 1 : (byte) 0);
        dest.writeString(this.userAnswer);
        dest.writeTypedList(this.userAnswerOptions);
        dest.writeStringList(this.userAnswerList);
        dest.writeStringList(this.answerList);
    }

    /**
     * Reading out of step with writeToParcel would shift every later field. For example, swapping
     * the two readInt calls would exchange questionId and questionOrder without any error.
     */
    protected VipExerciseItemBean(Parcel in) {

        this.questionId = in.readInt();
        this.questionOrder = in.readInt();
        this.question = in.readString();
        this.questionType = in.readString();
        // The CREATOR passed here must match the element type written for this slot. Options use
        // the question option type, while userAnswerOptions further down uses the answer option
        // type.
        this.options = in.createTypedArrayList(VipExerciseQuestionOptionBean.CREATOR);
        this.rightAnswer = in.readString();
        this.isRight = in.readByte() != 0;
        this.isDone = in.readByte() != 0;
        this.userAnswer = in.readString();
        this.userAnswerOptions = in.createTypedArrayList(VipExerciseAnswerOptionBean.CREATOR);
        // createStringArrayList returns null when a null list was written, mirroring
        // writeStringList.
        this.userAnswerList = in.createStringArrayList();
        this.answerList = in.createStringArrayList();
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds the bean from a parcel,
     * for example from an Intent extra.
     */
    public static final Parcelable.Creator<VipExerciseItemBean> CREATOR = new Parcelable.Creator<VipExerciseItemBean>() {
        @Override
        public VipExerciseItemBean createFromParcel(Parcel source) {

            return new VipExerciseItemBean(source);
        }

        @Override
        public VipExerciseItemBean[] newArray(int size) {

            return new VipExerciseItemBean[size];
        }
    };


}
