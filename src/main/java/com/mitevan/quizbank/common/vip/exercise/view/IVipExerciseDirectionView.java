/*
 * View contract that receives the directions text to display.
 */
package com.mitevan.quizbank.common.vip.exercise.view;

public interface IVipExerciseDirectionView extends IVipExerciseBaseView {

    void showDirection(String directions);

}
