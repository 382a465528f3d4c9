/*
 * Analysis screen view; adds nothing to IVipExerciseView's methods.
 */
package com.mitevan.quizbank.common.vip.exercise.view;

public interface IVipExerciseAnalysisView extends IVipExerciseView {
}
