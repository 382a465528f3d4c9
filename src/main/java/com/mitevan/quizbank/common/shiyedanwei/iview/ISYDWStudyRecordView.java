package com.mitevan.quizbank.common.shiyedanwei.iview;

import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.mitevan.quizbank.common.shiyedanwei.base.ISYDWBaseView;

/**
 * 学习记录接口
 *
 */
public interface ISYDWStudyRecordView extends ISYDWBaseView{

    /*显示ListView*/
    void showXListView();

    /*显示空白页*/
    void showIvNull();

    /*加载完成*/
    void onLoadFinish();

    /*设置适配器*/
    void setAdapter(BaseAdapter adapter);

    /*设置item监听*/
    void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener);

}
