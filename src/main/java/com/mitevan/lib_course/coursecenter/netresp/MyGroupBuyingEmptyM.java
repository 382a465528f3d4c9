/*
 * Declares no fields or methods; an instance carries nothing beyond its type.
 */
package com.mitevan.lib_course.coursecenter.netresp;

public class MyGroupBuyingEmptyM {
}
