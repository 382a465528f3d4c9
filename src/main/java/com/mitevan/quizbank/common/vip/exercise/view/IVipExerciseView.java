/*
 * Exercise view contract: shows the pager and toggles the material area and the radio group.
 */
package com.mitevan.quizbank.common.vip.exercise.view;

public interface IVipExerciseView extends IVipExerciseBaseView {

    void showViewPager();

    void showMaterial(boolean visibility);

    void showRadioGroup(boolean visibility);

}
