/*
 * Builds on the module ids from VipConstants with sub-type ids, two module size flags, six levels,
 * arithmetic operation names and string keys prefixed INTENT_.
 */
package com.mitevan.quizbank.common.vip;

public interface VipExerciseConstants extends VipConstants {

     String INTENT_TYPE_ID = "type_id";
     String INTENT_TYPE_NAME = "type_name";
     int MODULE_TYPE_BIG = 1;
     int MODULE_TYPE_SMALL = 2;
     /**
      * Sub-type ids share one int space with the module ids, so 28 to 48 skip 21 to 24 and 42 to
      * keep each id distinct.
      */
     int TYPE_SLTXPD = 28;
     int TYPE_JFC = 29;
     int TYPE_SS = 31;
     int TYPE_ZS = 32;
     int TYPE_FYTL = 33;
     int TYPE_LJGS = 34;
     int TYPE_CYJL = 36;
     int TYPE_CYBX = 39;
     int TYPE_XZYJTSXX = 40;
     int TYPE_CYDP = 43;
     int TYPE_LBTXPD = 44;
     int TYPE_TYTH = 45;
     int TYPE_DYGJXXTQ = 46;
     int TYPE_TXJCXL = 47;
     int TYPE_CYGSJJL = 48;
     
     /**
      * Levels are consecutive, from 1 up to 6.
      */
     int LEVEL_ONE = 1;
     int LEVEL_TWO = 2;
     int LEVEL_THREE = 3;
     int LEVEL_FOUR = 4;
     int LEVEL_FIVE = 5;
     int LEVEL_SIX = 6;
     //加减乘除
     String ADD_OR_SUBTRACTION = "add_or_subtraction";
     String MULTIPLICATION = "multiplication";
     String DIVISION = "division";
     /**
      * Every key string differs from the others, so no two values collide under one key.
      */
     String INTENT_ANALYSIS_LIST = "analysis_list";
     String INTENT_EXERCISE_ID = "exercise_id";
     String INTENT_DURATION = "duration";
     String INTENT_SELF_TEST_ID = "self_test_id";
     String INTENT_LEVEL = "level";
     String INTENT_TYPE_MATERIAL = "type_material";
     String INTENT_FASTEST = "fastest";
     String INTENT_SUGGEST_TIME = "suggest_time";
     String INTENT_MODULE_TYPE = "module_type";
}
