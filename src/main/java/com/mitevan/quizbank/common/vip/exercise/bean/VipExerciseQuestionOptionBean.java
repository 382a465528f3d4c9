/*
 * Holds one option of a question page: an option label and its answer text. It is parcelable, and
 * VipExerciseItemBean uses its CREATOR to rebuild its options list.
 */
package com.mitevan.quizbank.common.vip.exercise.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * VIP 习题 -> 问题页中选项 BEAN
 */

public class VipExerciseQuestionOptionBean implements Parcelable {

    public VipExerciseQuestionOptionBean() {
    }

    private String option;
    private String answer;

    public String getAnswer() {
        return answer;
    }

    public String getOption() {
        return option;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setOption(String option) {
        this.option = option;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both values are strings, so writing them in a different order than the constructor reads
        // them would not fail. It would silently swap option and answer.
        dest.writeString(this.option);
        dest.writeString(this.answer);
    }

    /**
     * Reads option then answer, matching the write order above.
     */
    protected VipExerciseQuestionOptionBean(Parcel in) {
        this.option = in.readString();
        this.answer = in.readString();
    }

    public static final Creator<VipExerciseQuestionOptionBean> CREATOR = new Creator<VipExerciseQuestionOptionBean>() {
        @Override
        public VipExerciseQuestionOptionBean createFromParcel(Parcel source) {
            return new VipExerciseQuestionOptionBean(source);
        }

        @Override
        public VipExerciseQuestionOptionBean[] newArray(int size) {
            return new VipExerciseQuestionOptionBean[size];
        }
    };
}
