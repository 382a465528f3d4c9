package com.mitevan.lib_basic.volley;

/**
 * Common base of the endpoint constant interfaces of every module.
 */
public interface ApiConstants {
}
