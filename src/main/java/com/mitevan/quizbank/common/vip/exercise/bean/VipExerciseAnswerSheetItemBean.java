/*
 * Holds one answer-sheet entry as two flags: whether a question was answered and whether it was
 * answered correctly. The entry travels between Android components through a Parcel: writeToParcel
 * stores each flag as one byte, and the Parcel constructor, reached through CREATOR, reads them
 * back in the same order.
 */
package com.mitevan.quizbank.common.vip.exercise.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 答题卡item实体类
 */
public class VipExerciseAnswerSheetItemBean implements Parcelable {

    /**
     * 标记question是否被做过
     */
    private boolean isDone;

    /**
     * 标记question是否答对
     */
    private boolean isRight;

    /**
     * Reads isDone and then isRight, the order writeToParcel writes them; swapping the order on
     * either side would swap the two flags on the receiving end.
     */
    protected VipExerciseAnswerSheetItemBean(Parcel in) {
        isDone = in.readByte() != 0;
        isRight = in.readByte() != 0;
    }

    public VipExerciseAnswerSheetItemBean() {
    }

    public boolean isDone() {
        return isDone;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setDone(boolean done) {
        isDone = done;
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
        // Each flag becomes 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte((byte) (isDone ? 1 : 0));
        dest.writeByte((byte) (isRight ? 1 : 0));
    }

    public static final Creator<VipExerciseAnswerSheetItemBean> CREATOR = new Creator<VipExerciseAnswerSheetItemBean>() {
        @Override
        public VipExerciseAnswerSheetItemBean createFromParcel(Parcel in) {
            return new VipExerciseAnswerSheetItemBean(in);
        }

        @Override
        public VipExerciseAnswerSheetItemBean[] newArray(int size) {
            return new VipExerciseAnswerSheetItemBean[size];
        }
    };
}
