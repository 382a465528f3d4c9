/*
 * Holds the state of an exam registration form and talks to the server through CRequest. The state
 * covers the picker selections, the current filter id and type, and the last major list. getData
 * and getInfoByPosition request major filters. The reply fills the header data only when a type
 * was given, fills the exam choices only at id 0, and always fills the major list.
 * setPickerSelectValue stores a chosen name and id by level, and submitExamInfo posts the entered
 * personal data, adding extra fields for type 2. Every callback closes the progress dialog,
 * including on error.
 */
package com.mitevan.lib_course.coursecenter.model;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.coursecenter.iviews.IExamInfoView;
import com.mitevan.lib_course.coursecenter.netdata.ExamMajorFilterResp;
import com.mitevan.lib_course.coursecenter.netresp.ProvinceM;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.lib_course.coursecenter.network.CRequest;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamInfoModel implements RequestCallback, CApiConstants {

    private Context mContext;
    private IExamInfoView mView;
    private CRequest mRequest;

    public String jobCode = "";
    public String jobCodeId = "";

    public String provinceName;
    public String provinceNameId;

    public String cityName;
    public String cityNameId;

    public String districtName;
    public String districtNameId;

    public  String jobInfoName;
    public String jobInfoNameId;

    public String examName;
    public String examNameId;

    public int currentPosition;

    /**
     * Starts at 0, and dealCareerResp fills the exam picker only while it is 0.
     */
    private int mId = 0;
    /**
     * Starts at 1 and keeps the last type that was not -1.
     */
    public int mType = 1;
    public int mPaperId;
    public String mPaperName;
    public String mPaperType;

    /**
     * True when the last request carried a type, which means the header list should be refreshed.
     */
    private boolean mNeedType = false;

    public List<ExamMajorFilterResp.Data> mList;

    public ExamInfoModel(Context context, IExamInfoView view) {
        mContext = context;
        mView = view;
        mRequest = new CRequest(context, this);
    }

    @Override
    public void requestCompleted(JSONArray response, String url) {
        ProgressDialogManager.closeProgressDialog();
    }

    @Override
    public void requestCompleted(JSONObject response, String url) {
        ProgressDialogManager.closeProgressDialog();

        if (null == response)
            return;

        if ("submit_examinfo".equals(url)) {
            // 报名库信息提交
            mView.submitExamInfo(response);
        } else if ("get_activity_province".equals(url)) {

            ProvinceM provinceM = GsonManager.getModel(response, ProvinceM.class);
            // The parsed model goes to the view even when it is null or carries a failure code.
            mView.provinceDatas(provinceM);

        } else if ("get_major_filters".equals(url)) {
            // 获取报考单位
            dealCareerResp(response);
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error, String url) {
        ProgressDialogManager.closeProgressDialog();
    }

    private void dealCareerResp(JSONObject response) {

        if (null == response)
            return;

        ExamMajorFilterResp resp = GsonManager.getModel(response, ExamMajorFilterResp.class);
        // A null model or any response_code other than 1 stops here, so none of the pickers
        // change.
        if (null == resp || resp.getResponse_code() != 1)
            return;

        if (mNeedType) {

            List<String> header_list = resp.getHeader_list();
            if (header_list != null) {
                mView.fillHeaderData(header_list);
            }

        }

        List<ExamMajorFilterResp.Data> exam_list = resp.getExam_list();
        // The exam choices refresh only when mId is 0; for any other id the exam picker keeps its
        // data.
        if (mId == 0) {
            mView.fillExamPickerData(exam_list);
        }

        // The major list is stored for later reads and passed on, even when it is null.
        mList = resp.getMajor_list();
        mView.fillPickerData(mList);

    }

    /**
     * 获取数据
     */
    public void getData() {
        getInfoByPosition(mId, mType);
    }

    /**
     * 通过选项的位置来获取下一个的数据
     */
    public void getInfoByPosition(int id, int type) {
        mId = id;

        // A type of -1 keeps the previous mType and skips the header data. Any other value
        // replaces mType and asks for headers. For example, getInfoByPosition(5, -1) after type 2
        // requests id 5 with type 2.
        if (type != -1) {
            mType = type;
            mNeedType = true;
        } else {
            mNeedType = false;
        }

        mRequest.getMajorFilter(mId, mType);
    }

    /**
     * 根据选择的项，设置pickerview选中的值
     */
    public void setPickerSelectValue(int requestPosition, String selectOptionsNameFinal, String selectOptionsIdFinal) {
        // Positions 1 to 3 fill province, city and district, position 4 fills job info, and any
        // other position is ignored.
        switch (requestPosition) {
            case 1:// 省
                provinceName = selectOptionsNameFinal;
                provinceNameId = selectOptionsIdFinal;
                break;
            case 2:// 市
                cityName = selectOptionsNameFinal;
                cityNameId = selectOptionsIdFinal;

                break;
            case 3:// 县
                districtName = selectOptionsNameFinal;
                districtNameId = selectOptionsIdFinal;
                break;
            case 4:
                jobInfoName = selectOptionsNameFinal;
                jobInfoNameId = selectOptionsIdFinal;
                break;
            default:
                break;

        }
    }

    public void submitExamInfo(int type, String realName, String idNumber, String admissionNumber, String jobInfoName, String gender) {
        ProgressDialogManager.showProgressDialog(mContext);

        HashMap<String, String> map = new HashMap<>();
        map.put("real_name", realName);
        map.put("identity_number", idNumber);
        map.put("gender", gender);

        // Real name, id number and gender are always put, even when null. Only type 2 adds the
        // admission number and job info, and each only when it is non-empty.
        if (type == 2) {
            if (null != admissionNumber && !TextUtils.isEmpty(admissionNumber)) {
                map.put("admission_number", admissionNumber);
            }

            if (null != jobInfoName && !TextUtils.isEmpty(jobInfoName)) {
                map.put("job_info", jobInfoName);
            }
        }

        mRequest.submitExamInfo(map);
    }

}
