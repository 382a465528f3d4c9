/*
 * Holds one fanyi answer and a list of tuili answers, both VipExerciseChoiceAnswerBean. The
 * getters and setters do no checks, so either field may be null.
 */
package com.mitevan.quizbank.common.vip.exercise.choice;

import java.util.List;

public class VipFYTLAnswerContentBean {

    private VipExerciseChoiceAnswerBean fanyi;
    private List<VipExerciseChoiceAnswerBean> tuili;

    public VipExerciseChoiceAnswerBean getFanyi() {
        return fanyi;
    }

    public void setFanyi(VipExerciseChoiceAnswerBean fanyi) {
        this.fanyi = fanyi;
    }

    public List<VipExerciseChoiceAnswerBean> getTuili() {
        return tuili;
    }

    public void setTuili(List<VipExerciseChoiceAnswerBean> tuili) {
        this.tuili = tuili;
    }
}
