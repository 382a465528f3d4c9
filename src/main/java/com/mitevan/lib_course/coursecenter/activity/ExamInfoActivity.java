/*
 * Collects the user's exam registration details (name, 18-character ID number, exam number, gender
 * and agreement consent) plus a six-level cascading choice of exam type, province, city, district,
 * job information and job code, and submits them through ExamInfoModel. Each level's SinglePicker
 * writes its choice into the model and resets every label below it. Next-level lists handed to
 * fillPickerData are routed by mModel.currentPosition, which onClick sets when a picker is opened.
 * With an examInfo extra the form is prefilled from stored text, ids and picker lists instead of
 * loading data. A successful save posts an ExamInfoBean on EventBus and closes the screen.
 */
package com.mitevan.lib_course.coursecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.IDCard;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.activity.CommonWebViewActivity;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.iviews.IExamInfoView;
import com.mitevan.lib_course.coursecenter.model.ExamInfoModel;
import com.mitevan.lib_course.coursecenter.netdata.ExamMajorFilterList;
import com.mitevan.lib_course.coursecenter.netdata.ExamMajorFilterResp;
import com.mitevan.lib_course.coursecenter.netresp.ExamInfoBean;
import com.mitevan.lib_course.coursecenter.netresp.ProvinceM;
import com.mitevan.lib_course.customview.OnItemPickListener;
import com.mitevan.lib_course.customview.SinglePicker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamInfoActivity extends BaseActivity implements View.OnClickListener,IExamInfoView{

    private CheckBox agreement;
    private TextView look_agreement;
    private TextView province;
    private EditText name;
    private EditText idcard;
    private EditText exam_num;
    private Button save_info;
    /**
     * Prefilled record from the examInfo extra; non-null makes initData fill the form from it and
     * skip mModel.getData().
     */
    private ExamInfoBean infoBean;
    /**
     * Built only after a successful submit, then posted on EventBus.
     */
    private ExamInfoBean examInputInfoBean;
    private List<ProvinceM.ProvinceBeanM> mList = new ArrayList<>();
    private String mAgreementTitle;
    private String mAgreementUrl;
    private ExamInfoBean updateExamInfo;
    /**
     * From the agreement extra: 1 shows the consent row, 2 also shows the bottom section and
     * requires exam number and job code in verify, and any other value hides both.
     */
    private int agreementType;
    private TextView tv_exam_type;
    private TextView mProvinceTv,mCityTv,mDistrictTv,mJobInformationTv,mJobCodeTv;
    /**
     * Copied into the submitted bean; an exam-type pick sets it to the exam type id, while prefill
     * sets it to the stored province.
     */
    private String selectProvince="";
    /**
     * Set only by an exam-type pick, to the same id as selectProvince.
     */
    private String provinceId;
    private SinglePicker mProvincePicker,mCityPicker,mDistrictPicker,mJobInformationPicker,mJobCodePicker,mExamPicker;
    private String userName;
    private String job_info;
    private String idCard,examNum;
    /**
     * Empty until a sex radio button is checked; verify rejects an empty value.
     */
    private String gender ="";
    private RadioGroup rg_select_sex;
    private LinearLayout ll_province,ll_check;
    private ExamInfoModel mModel;
    /**
     * Prompts for the five levels below exam type, index 0 being province; clearTextView acts only
     * when exactly five are present.
     */
    private List<String> headerList;
    private boolean need_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_info);
        setTitle("个人信息");
        initView();
        initData();
    }

    /**
     * Wires one cascade level: position is the picker's level (0 exam type to 5 job code) and
     * needLoadNextData is false only for the last level. A pick shows the name and resets lower
     * labels; non-final levels then store the choice, ask the model for the next level and clear
     * the job code, while the final level just records the job code id and name.
     */
    private void bindPicker(final SinglePicker<ExamMajorFilterResp.Data> picker, final TextView tv, final int position, final boolean needLoadNextData) {

        picker.setOnItemPickListener(new OnItemPickListener<ExamMajorFilterResp.Data>() {
            @Override
            public void onItemPicked(int index, ExamMajorFilterResp.Data item) {
                final String itemName = item.getName();
                tv.setText(itemName);
                clearTextView(position);
                if(needLoadNextData){
                    if(position == 0){
                        mModel.mType=item.getId();
                        mModel.examName=item.getName();
                        mModel.examNameId=String.valueOf(item.getId());
                        selectProvince = String.valueOf(mModel.mType);
                        provinceId = String.valueOf(mModel.mType);
                        mModel.getInfoByPosition(position,item.getId());
                    }else {
                        mModel.setPickerSelectValue(position,item.getName(),item.getId()+"");
                        mModel.getInfoByPosition(item.getId(),-1);
                    }

                    // Any upstream change wipes the chosen job code, so verify demands a new one
                    // when agreementType is 2.
                    mModel.jobCodeId = "";
                    mModel.jobCode="";
                }else {
                    mModel.jobCodeId = String.valueOf(item.getId());
                    mModel.jobCode = String.valueOf(item.getName());
                }
            }
        });
    }

    /**
     * Resets every level label strictly below position to its prompt and blanks the matching model
     * name, so the onClick guards block those levels again. Example: position 2 (city picked)
     * resets district, job information and job code; position 0 resets all five; position 5 resets
     * nothing. Job code model values are cleared in bindPicker instead.
     */
    private void clearTextView(int position) {
        if(headerList != null && headerList.size() == 5){
            if(position<1){
                mProvinceTv.setText(headerList.get(0));
                mModel.provinceName="";
            }
            if(position<2){
                mCityTv.setText(headerList.get(1));
                mModel.cityName="";
            }
            if(position<3){
                mDistrictTv.setText(headerList.get(2));
                mModel.districtName="";
            }
            if(position<4){
                mJobInformationTv.setText(headerList.get(3));
                mModel.jobInfoName="";
            }
            if(position<5){
                mJobCodeTv.setText(headerList.get(4));

            }
        }
    }
    /**
     * Every picker starts from the same mModel.mList, so mModel must exist before this is called.
     */
    private SinglePicker getPicker() {
        SinglePicker picker = new SinglePicker(ExamInfoActivity.this, mModel.mList);
        picker.setCancelText("取消");
        picker.setSubmitText("确认");
        picker.setLineColor(ContextCompat.getColor(this, R.color.grade_tag));
        picker.setItemWidth(Utils.getWindowWidth(ExamInfoActivity.this));
        picker.setSelectedTextColor(ContextCompat.getColor(this, R.color.grade_tag));
        return picker;
    }
    /**
     * Must run after initView, because it writes into the views and binds pickers to them.
     */
    private void initData() {
        infoBean = (ExamInfoBean) getIntent().getSerializableExtra("examInfo");
        mModel =new ExamInfoModel(this,this);
        mProvincePicker = getPicker();
        mCityPicker = getPicker();
        mDistrictPicker = getPicker();
        mJobInformationPicker = getPicker();
        mJobCodePicker = getPicker();
        mExamPicker = getPicker();
        bindPicker(mExamPicker,tv_exam_type,0,true);
        bindPicker(mProvincePicker,mProvinceTv,1,true);
        bindPicker(mCityPicker,mCityTv,2,true);
        bindPicker(mDistrictPicker,mDistrictTv,3,true);
        bindPicker(mJobInformationPicker,mJobInformationTv,4,true);
        bindPicker(mJobCodePicker,mJobCodeTv,5,false);
        if(infoBean!=null){
            name.setText(infoBean.getName());
            idcard.setText(infoBean.getIdCard());
            exam_num.setText(infoBean.getExamNum());
            province.setText(infoBean.getProvince());
            selectProvince = infoBean.getProvince();
            mModel.jobCode =  infoBean.getJobCode();
            String checkedGender = infoBean.getGender();
            int sex_tag = "男".equals(checkedGender) ? R.id.rb_man : R.id.rb_woman;
            // initSelectSexView already attached its listener, so this check also sets gender; any
            // value other than the male string selects female.
            rg_select_sex.check(sex_tag);
            agreement.setChecked(true);
            String job_detail = infoBean.getJob_detail();
            String job_id = infoBean.getJob_id();
            if(!TextUtils.isEmpty(job_detail) && !TextUtils.isEmpty(job_id)){
                String[] data = job_detail.split("-");
                // Headers go in first because fillHeaderData resets all labels to prompts; the
                // stored names below then overwrite them.
                fillHeaderData(infoBean.getHeaderList());
                // job_detail holds the level names joined by '-'; with at least six parts, e.g.
                // 'A-B-C-D-E-F', A through E fill exam type to job information, while the job code
                // text comes from getJobName below.
                if(data.length>=6){
                    tv_exam_type.setText(data[0]);
                    mModel.examName=data[0];
                    mProvinceTv.setText(data[1]);
                    mModel.provinceName=data[1];
                    mCityTv.setText(data[2]);
                    mModel.cityName=data[2];
                    mDistrictTv.setText(data[3]);
                    mModel.districtName=data[3];
                    mJobInformationTv.setText(data[4]);
                    mModel.jobInfoName=data[4];
                }
                String[] headerIds = job_id.split("-");
                // Ids are restored only when exactly six parts exist, matching the job_info string
                // built in onClick.
                if(headerIds.length==6){
                    mModel.examNameId=headerIds[0];
                    mModel.provinceNameId=headerIds[1];
                    mModel.cityNameId=headerIds[2];
                    mModel.districtNameId=headerIds[3];
                    mModel.jobInfoNameId=headerIds[4];
                    mModel.jobCodeId=headerIds[5];
                }
                mModel.jobCode = infoBean.getJobName();
                mJobCodeTv.setText(infoBean.getJobName());
                // job_data is the full submit response saved by submitExamInfo; its job_data field
                // holds six lists in level order, restoring every picker without a request.
                ExamMajorFilterList module = GsonManager.getModel(infoBean.getJob_data(),ExamMajorFilterList.class);
                List<List<ExamMajorFilterResp.Data>> job_data = module.getJob_data();
                List<ExamMajorFilterResp.Data> examList = job_data.get(0);
                fillExamPickerData(examList);
                mProvincePicker.setItems(job_data.get(1));
                mCityPicker.setItems(job_data.get(2));
                mDistrictPicker.setItems(job_data.get(3));
                mJobInformationPicker.setItems(job_data.get(4));
                List<ExamMajorFilterResp.Data> codeList = job_data.get(5);
                mJobCodePicker.setItems(codeList);
            }
        }else{
            //处理接口数据
           mModel.getData();
        }

    }
    /**
     * Maps the two radio buttons to the gender strings sent on submit.
     */
    private void initSelectSexView(){
        rg_select_sex = (RadioGroup) findViewByid(R.id.rg_select_sex);
        rg_select_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(R.id.rb_man==checkedId){
                    gender = "男";
                }else if(R.id.rb_woman==checkedId){
                    gender = "女";
                }
            }
        });

    }
    /**
     * Reads the screen options from the intent and binds the form views; mProvinceTv and province
     * refer to the same tv_province view.
     */
    private void initView() {
        mAgreementTitle = getIntent().getStringExtra("agreement_title");
        mAgreementUrl = getIntent().getStringExtra("agreement_url");
        agreementType = getIntent().getIntExtra("agreement",0);
        need_address = getIntent().getBooleanExtra("need_address",false);
        agreement = (CheckBox) findViewByid(R.id.agreement);
        // Recolors the save button only; the consent check itself happens in verify.
        agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    save_info.setBackgroundResource(R.color.green);
                } else {
                    save_info.setBackgroundResource(R.color.opencourse_date);
                }
            }
        });
        name = (EditText) findViewByid(R.id.name);
        idcard = (EditText) findViewByid(R.id.idcard);
        exam_num = (EditText) findViewByid(R.id.exam_num);
        mProvinceTv =(TextView) findViewById(R.id.tv_province);
        mCityTv =(TextView) findViewById(R.id.tv_city);
        mDistrictTv =(TextView) findViewById(R.id.tv_district);
        mJobInformationTv =(TextView) findViewById(R.id.tv_job_information);
        mJobCodeTv =(TextView) findViewById(R.id.tv_job_code);
        tv_exam_type =(TextView) findViewById(R.id.tv_exam_type);
        ll_check = (LinearLayout) findViewById(R.id.ll_check);
        tv_exam_type.setOnClickListener(this);
        mProvinceTv.setOnClickListener(this);
        mCityTv.setOnClickListener(this);
        mDistrictTv.setOnClickListener(this);
        mJobInformationTv.setOnClickListener(this);
        mJobCodeTv.setOnClickListener(this);
        save_info = (Button) findViewByid(R.id.save_info);
        save_info.setOnClickListener(this);
        ll_province = (LinearLayout) findViewByid(R.id.ll_province);
        ll_province.setOnClickListener(this);
        province = (TextView) findViewByid(R.id.tv_province);
        look_agreement = (TextView) findViewByid(R.id.look_agreement);
        LinearLayout ll_bottom = (LinearLayout) findViewByid(R.id.ll_bottom);
        View top_title = findViewByid(R.id.top_title);
        top_title.setVisibility(View.GONE);
        // top_title ends up hidden in every branch; only ll_bottom and ll_check vary with
        // agreementType.
        if(agreementType==1){
            ll_bottom.setVisibility(View.GONE);
            top_title.setVisibility(View.GONE);
            ll_check.setVisibility(View.VISIBLE);
        }else if(agreementType==2){
            ll_bottom.setVisibility(View.VISIBLE);
            top_title.setVisibility(View.GONE);
            ll_check.setVisibility(View.VISIBLE);
        }else{
            ll_bottom.setVisibility(View.GONE);
            top_title.setVisibility(View.GONE);
            ll_check.setVisibility(View.GONE);
        }
        look_agreement.setText(mAgreementTitle == null ? "" : mAgreementTitle);
        findViewByid(R.id.look_agreement).setOnClickListener(this);
        if(!need_address){
            top_title.setVisibility(View.GONE);
        }
        initSelectSexView();
    }

    /**
     * Each level label opens its picker only when the level above has a chosen name, otherwise it
     * toasts the parent level's prompt. currentPosition is set before showing so the next level's
     * list reaches the right picker, and a picker with no items does not open.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save_info) {//点击保存个人信息
            if(verify()){
                // Joins the six ids in level order, e.g. ids 3, 11, 1101, 110105, 7 and 90 give
                // '3-11-1101-110105-7-90'.
                job_info = mModel.examNameId+"-"+mModel.provinceNameId+"-"+mModel.cityNameId
                        +"-"+mModel.districtNameId+"-"+mModel.jobInfoNameId+"-"+mModel.jobCodeId;
                mModel.submitExamInfo(agreementType,userName,idCard,examNum,job_info,gender);
            }
        } else if (id == R.id.look_agreement) {//查看协议
            if (!TextUtils.isEmpty(mAgreementUrl)) {
                Intent intent = new Intent(ExamInfoActivity.this, CommonWebViewActivity.class);
                intent.putExtra("url", mAgreementUrl);
                startActivity(intent);
            }
        } else if (id == R.id.tv_province) {
            // Fixed text here, as headerList holds no exam-type prompt.
            if(TextUtils.isEmpty(mModel.examName)){
                ToastManager.showToast(this,"您还没有选择考试项目");
            }else {
                mModel.currentPosition = 1;
                if(mProvincePicker.getItemSize()!=0){
                    mProvincePicker.show();
                }
            }
        } else if (id == R.id.tv_city) {
            if(TextUtils.isEmpty(mModel.provinceName)){
                if(headerList != null && !headerList.isEmpty()){
                    ToastManager.showToast(this,headerList.get(0));
                }
            }else {
                mModel.currentPosition = 2;
                if(mCityPicker.getItemSize()!=0){
                    mCityPicker.show();
                }
            }
        } else if (id == R.id.tv_district) {
            if(TextUtils.isEmpty(mModel.cityName)){
                if(headerList != null && headerList.size() > 1){
                    ToastManager.showToast(this,headerList.get(1));
                }
            }else {
                mModel.currentPosition = 3;
                if(mDistrictPicker.getItemSize()!=0){
                    mDistrictPicker.show();
                }
            }
        } else if (id == R.id.tv_job_information) {
            if(TextUtils.isEmpty(mModel.districtName)){
                if(headerList != null && headerList.size() > 2){
                    ToastManager.showToast(this,headerList.get(2));
                }
            }else {
                mModel.currentPosition = 4;
                if(mJobInformationPicker.getItemSize()!=0){
                    mJobInformationPicker.show();
                }
            }
        } else if (id == R.id.tv_job_code) {
            if(TextUtils.isEmpty(mModel.jobInfoName)){
                if(headerList != null && headerList.size() > 3){
                    ToastManager.showToast(this,headerList.get(3));
                }
            }else {
                mModel.currentPosition = 5;
                if(mJobCodePicker.getItemSize()!=0){
                    mJobCodePicker.show();
                }
            }
        } else if (id == R.id.tv_exam_type) {
            // Exam type is the root level, so it has no guard.
            mModel.currentPosition = 0;
            if(mExamPicker.getItemSize()!=0){
                mExamPicker.show();
            }
        }
    }

    /**
     * Also captures the trimmed name, ID number and exam number into fields that submitExamInfo
     * reuses after the reply. Checks stop at the first failure with a toast, in this order:
     * consent, name, length, IDCard.verify, gender, then for agreementType 2 exam number and job
     * code.
     */
    private boolean verify() {
        userName = name.getText().toString().trim();
        idCard = idcard.getText().toString().trim();
        examNum = exam_num.getText().toString().trim();
        if (!agreement.isChecked()) {
            ToastManager.showToast(getApplicationContext(), "请阅读并同意协议");
            return false;
        }
        if (TextUtils.isEmpty(userName)) {
            ToastManager.showToast(getApplicationContext(), "真实姓名不能为空");
            return false;
        }
        // Runs before IDCard.verify, so a wrong-length entry gets the length message rather than
        // the format one.
        if (idCard.length() != 18) {
            ToastManager.showToast(getApplicationContext(), "请填写18位身份证号");
            return false;
        }
        boolean verify = IDCard.verify(idCard);
        if(!verify){
            ToastManager.showToast(getApplicationContext(), "身份证号输入有误");
            return false;
        }
        if(TextUtils.isEmpty(gender)){
            ToastManager.showToast(getApplicationContext(), "请选择性别");
            return false;
        }
        if(agreementType == 2){
            if (TextUtils.isEmpty(examNum)) {
                ToastManager.showToast(getApplicationContext(), "准考证号不能为空");
                return false;
            }
            if (TextUtils.isEmpty(mModel.jobCodeId)) {
                ToastManager.showToast(getApplicationContext(), "请选择职位代码");
                return false;
            }
        }
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void provinceDatas(ProvinceM module) {
        if (module == null || module.getProvince() == null)
            return;
        mProvincePicker.setItems(module.getProvince());
    }

    @Override
    public void submitExamInfo(JSONObject response) {
        try {
            int responseCode = response.getInt("response_code");
            if(responseCode==1){
                examInputInfoBean = new ExamInfoBean();
                examInputInfoBean.setExamNum(examNum);
                examInputInfoBean.setIdCard(idCard);
                examInputInfoBean.setJobCode(mModel.jobCodeId);
                examInputInfoBean.setJobName(mModel.jobCode);
                examInputInfoBean.setName(userName);
                examInputInfoBean.setProvince(selectProvince);
                examInputInfoBean.setProvinceId(provinceId);
                examInputInfoBean.setGender(gender);
                // For agreementType 2 the cascade is kept for initData to rebuild: names joined by
                // '-', the server's job_id, the whole response as job_data and the header prompts.
                if(agreementType == 2){
                    String job_detail = mModel.examName+"-"+mModel.provinceName+"-"+mModel.cityName
                            +"-"+mModel.districtName+"-"+mModel.jobInfoName+"-"+mModel.jobCode;
                    String job_id = response.getString("job_id");
                    examInputInfoBean.setJob_detail(job_detail);
                    examInputInfoBean.setJob_id(job_id);
                    examInputInfoBean.setJob_data(response.toString());
                    examInputInfoBean.setHeaderList(headerList);
                }
                EventBus.getDefault().post(examInputInfoBean);
                ToastManager.showToast(getApplicationContext(), "保存成功");
                finish();
            }else if(responseCode==8012){
                ToastManager.showToast(getApplicationContext(), "请填写正确的职位代码");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillExamPickerData(List<ExamMajorFilterResp.Data> info) {
        if(info == null){
            return;
        }
        mExamPicker.setItems(info);

    }

    @Override
    public void fillHeaderData(List<String> titleList) {
        if(headerList== null){
            headerList = new ArrayList<>();
        }
        headerList.clear();
        headerList.addAll(titleList);
        clearTextView(0);
    }

    @Override
    public void fillPickerData(List<ExamMajorFilterResp.Data> info) {
        if(info == null){
            return;
        }
        switch (mModel.currentPosition){
            case 0:
                mProvincePicker.setItems(info);
                break;
            case 1:
                mCityPicker.setItems(info);
                break;
            case 2:
                mDistrictPicker.setItems(info);
                break;
            case 3:
                mJobInformationPicker.setItems(info);
                break;
            case 4:
                mJobCodePicker.setItems(info);
                break;
        }
    }
}
