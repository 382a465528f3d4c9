/*
 * Integer type ids for the five VIP intelligence modules, inherited by implementing interfaces.
 */
package com.mitevan.quizbank.common.vip;

/**
 * VIP智能专属常量接口，定义VIP智能五个模块的typeId
 */
public interface VipConstants {

    int TYPE_SHULIANG_ZHINENG = 21;

    int TYPE_ZILIAO_ZHINENG = 22;

    int TYPE_PANDUAN_ZHINENG = 24;

    int TYPE_YANYU_ZHINENG = 23;

    int TYPE_CHANGSHI_ZHINENG = 42;
}
