package com.mitevan.lib_basic.toolbar;

/**
 * Receives the id of the clicked item of a CustomToolbar layout.
 */
public interface ICustomToolbarOnClick {

    void customToolbarOnClick(int id);
}
