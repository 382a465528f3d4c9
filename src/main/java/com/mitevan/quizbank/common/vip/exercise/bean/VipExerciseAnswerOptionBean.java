/*
 * Holds one answer option shown on the analysis page: its text and whether it is correct. Gson
 * fills it from JSON, and it can be parcelled so lists of it can travel inside
 * VipExerciseItemBean.
 */
package com.mitevan.quizbank.common.vip.exercise.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * VIP 习题 -> 解析页答案选项 BEAN
 */
public class VipExerciseAnswerOptionBean implements Parcelable {

    public VipExerciseAnswerOptionBean() {
    }

    /**
     * Gson reads the JSON key is_right into this field, which would otherwise be matched by its
     * Java name.
     */
    @SerializedName("is_right")
    private boolean isRight;
    private String answer;

    public String getAnswer() {
        return answer;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setRight(boolean right) {
        isRight = right;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as a byte, 1 for true and 0 for false, and read back in the
        // parcel constructor as nonzero means true.
        dest.writeByte(this.isRight ? (byte) 1 : (byte) 0);
        dest.writeString(this.answer);
    }

    /**
     * Fields must be read in the order writeToParcel wrote them, flag first and then answer,
     * because a parcel carries no field names.
     */
    protected VipExerciseAnswerOptionBean(Parcel in) {
        this.isRight = in.readByte() != 0;
        this.answer = in.readString();
    }

    public static final Creator<VipExerciseAnswerOptionBean> CREATOR = new Creator<VipExerciseAnswerOptionBean>() {
        @Override
        public VipExerciseAnswerOptionBean createFromParcel(Parcel source) {
            return new VipExerciseAnswerOptionBean(source);
        }

        @Override
        public VipExerciseAnswerOptionBean[] newArray(int size) {
            return new VipExerciseAnswerOptionBean[size];
        }
    };
}
