/*
 * Recognition callbacks: a cache file path on success, or an error type.
 */
package com.mitevan.quizbank.common.measure.view;

import com.mitevan.lib_basic.base.IBaseView;

public interface IRecognitionView extends IBaseView{

    void fullData(String cacheFilePath);

    void fail(int errorType);

}
