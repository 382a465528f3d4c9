/*
 * Parcelable holder for one mock-paper question, so it can be put in a Bundle and rebuilt on the
 * other side. Its constructor reads the four fields back in exactly the order writeToParcel writes
 * them; changing the order or type of one side without the other scrambles every field that
 * follows.
 */
package com.mitevan.quizbank.common.shenlunmock.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 申论模拟卷的一道题，放进 Fragment 的参数里传递
 */
public class SLMockQuestionBean implements Parcelable {

    private int question_id;
    private int question_num;
    private String question;
    private String paper_name;

    public SLMockQuestionBean() {
    }

    /**
     * Used only through CREATOR; the reads must stay in the same order and types as the writes in
     * writeToParcel.
     */
    protected SLMockQuestionBean(Parcel in) {
        question_id = in.readInt();
        question_num = in.readInt();
        question = in.readString();
        paper_name = in.readString();
    }

    /**
     * Android uses this static field, by its name CREATOR, to rebuild instances from a Parcel and
     * to make typed arrays.
     */
    public static final Creator<SLMockQuestionBean> CREATOR = new Creator<SLMockQuestionBean>() {
        @Override
        public SLMockQuestionBean createFromParcel(Parcel in) {
            return new SLMockQuestionBean(in);
        }

        @Override
        public SLMockQuestionBean[] newArray(int size) {
            return new SLMockQuestionBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(question_id);
        dest.writeInt(question_num);
        dest.writeString(question);
        dest.writeString(paper_name);
    }

    /**
     * question_id can be set but has no getter here; it is still written to and read from the
     * parcel.
     */
    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getQuestion_num() {
        return question_num;
    }

    public void setQuestion_num(int question_num) {
        this.question_num = question_num;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getPaper_name() {
        return paper_name;
    }

    public void setPaper_name(String paper_name) {
        this.paper_name = paper_name;
    }
}
