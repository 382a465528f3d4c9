/*
 * Loads career-choice picker data one level at a time. Each request asks the server for the
 * children of a parent id and hands the result to the view's pickers. Only the root load (id 0)
 * stores the server's career id, and it does so silently in the shared observable. That id reaches
 * observers only when a response carries a five-item career list. The names chosen in the four
 * pickers are kept in public fields through setPickerSelectValue. A failed career request shows a
 * retry view that repeats the last parent id.
 */
package com.mitevan.quizbank.common.estimatescore.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.quizbank.common.estimatescore.bean.CareerIdObservable;
import com.mitevan.quizbank.common.estimatescore.network.EstimateRequest;
import com.mitevan.quizbank.iview.ICareerChoiceView;
import com.mitevan.quizbank.model.netdata.evaluation.EstimatePreResp;

import java.util.List;

import org.json.JSONObject;

/**
 * 职类选择相关逻辑处理类
 * mList： 职类选择数据源
 * mPaperId：试卷id
 * mPaperType: 试卷类型
 * mPaperName：试卷名称
 * cityName:城市名称
 * currentPosition:城市滚动显示的位置
 * districtName:区名称
 * jobInfoName:职医方向名称
 * mIView：接口
 * mCareerIdOb 职类的被观察者. 通知 View 更新职类显示
 */
public class CareerChoiceModel extends BaseModel {

    public List<EstimatePreResp.Data> mList;
    public int mPaperId;
    public String mPaperType;
    public String mPaperName;
    public String cityName;
    public String provinceName;
    public int currentPosition;
    public String districtName;
    public String jobInfoName = "";
    /**
     * Shared with the view, which observes it to update the career display.
     */
    public CareerIdObservable mCareerIdOb = new CareerIdObservable();

    private EstimateRequest iRequest;
    private ICareerChoiceView mIView;
    /**
     * Holds the last requested parent id, where 0 is the root. Both the root check in the response
     * handler and retry read it.
     */
    private int mId = 0;

    public CareerChoiceModel(Context context, ICareerChoiceView iView) {
        super(context, iView);
        this.mIView = iView;
        iRequest = new EstimateRequest(mContext, this);
    }

    @Override
    public void getData() {
        getInfoByPosition(mId);
    }

    /**
     * 获取不同position对应的类选择信息
     *
     * @param id 类选择信息的position
     */
    public void getInfoByPosition(int id) {
        super.getData();
        // It is stored before the request so that the response and any retry refer to this id.
        mId = id;
        iRequest.getCareerChoiceInfo(id);
    }

    /**
     * 处理职类选择网络请求返回结果
     *
     * @param object 服务器返回json
     */
    private void dealCareerResp(JSONObject object) {
        if (object == null) {
            return;
        }
        EstimatePreResp resp = GsonManager.getModel(object, EstimatePreResp.class);
        if (resp != null && resp.getResponse_code() == 1) {
            mList = resp.getData();
            // fillPickerData:显示职类选择所需数据即填充四个位置
            mIView.fillPickerData(mList);
            // Only the root load sets the id, and it does not notify, so observers are not told
            // yet.
            if (mId == 0) {
                mCareerIdOb.setCareerIdSilent(String.valueOf(resp.getCareer_id()));
            }
            // Only a career list of exactly five items triggers the notification and the display.
            // With any other size the stored id stays unannounced.
            if (resp.getCareer() != null && resp.getCareer().size() == 5) {
                mCareerIdOb.setSilentChanged();
                // showCareer：显示已选的职类
                mIView.showCareer(resp.getCareer());
            }
        }
    }

    @Override
    public void requestCompleted(JSONObject response, String url) {
        super.requestCompleted(response, url);
        // The request tag is compared here, not the full URL.
        if ("get_gufen_career".equals(url)) {
            dealCareerResp(response);
        }
    }

    @Override
    public void requestEndedWithError(final VolleyError error, String url) {
        super.requestEndedWithError(error, url);
        if ("get_gufen_career".equals(url)) {
            mIView.showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {
                    // Retry goes through getData, which reuses the stored mId, so the same level
                    // is requested again.
                    getData();
                }
            });
        }
    }

    /**
     * 设置选中的位置状态
     *
     * @param picker 选择器位置: 1省 2市 3区 4职类
     * @param value  选中的名称
     */
    public void setPickerSelectValue(int picker, String value) {
        // Picker numbers outside 1 to 4 are ignored.
        switch (picker) {
            case 1:
                provinceName = value;
                break;
            case 2:
                cityName = value;
                break;
            case 3:
                districtName = value;
                break;
            case 4:
                jobInfoName = value;
                break;
        }
    }
}
