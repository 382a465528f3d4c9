/*
 * Lets the user narrow a choice through five cascading pickers (province, city, district, job
 * information, job code), then opens MeasureDescriptionActivity with the chosen career id. Tapping
 * a label sets mModel.currentPosition and shows that level's picker. Picking an item records it,
 * clears the lower levels and asks the model for the next level, whose list comes back through
 * fillPickerData and is routed by currentPosition. The last level stores the career id in
 * mModel.mCareerIdOb, which this activity observes in update() to enable or disable the next
 * button.
 */
package com.mitevan.quizbank.common.estimatescore.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_course.customview.OnItemPickListener;
import com.mitevan.lib_course.customview.SinglePicker;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.estimatescore.bean.CareerIdObservable;
import com.mitevan.quizbank.common.estimatescore.model.CareerChoiceModel;
import com.mitevan.quizbank.common.measure.activity.MeasureDescriptionActivity;
import com.mitevan.quizbank.iview.ICareerChoiceView;
import com.mitevan.quizbank.model.netdata.evaluation.EstimatePreResp;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CareerChoiceActivity extends BaseActivity implements ICareerChoiceView,Observer,View.OnClickListener{
    private SinglePicker<EstimatePreResp.Data> mProvincePicker;//省份选择器
    private SinglePicker<EstimatePreResp.Data> mCityPicker;//市级选择器
    private SinglePicker<EstimatePreResp.Data> mDistrictPicker;//地区选择器
    private SinglePicker<EstimatePreResp.Data> mJobInformationPicker;//报考职位
    private SinglePicker<EstimatePreResp.Data> mJobCodePicker;//职位代码

    private TextView mProvinceTv;//显示省份
    private TextView mCityTv;//显示市级
    private TextView mDistrictTv;//地区
    private TextView mJobInformationTv;//报考职位
    private TextView mJobCodeTv;//职位代码
    private Button mNextBtn;//下一步

    private CareerChoiceModel mModel;//状态管理model


    /**
     * picker的OnItemPickListener监听事件
     * @param picker 选择器
     * @param item  具体的textView
     * @param currentLevel 点击选择器的级别
     * @param isLoadNext 是否需要获取下一级数据
     */
    private void bindPicker(final SinglePicker<EstimatePreResp.Data> picker, final TextView item, final int currentLevel, final boolean isLoadNext){
        // Levels 1 to 4 pass isLoadNext true, so each pick requests the children of the picked id
        // and resets the career id to null, which disables next until a job code is picked again.
        // Level 5 passes false and stores the picked id as the career id.
        picker.setOnItemPickListener(new OnItemPickListener<EstimatePreResp.Data>() {
            @Override
            public void onItemPicked(int index, EstimatePreResp.Data data) {
                // The label is set before clearTextView, which only resets levels below
                // currentLevel, so the picked text stays.
                item.setText(data.getName());
                clearTextView(currentLevel);
                if (isLoadNext){// 加载下一级数据
                    mModel.setPickerSelectValue(currentLevel,data.getName());
                    mModel.getInfoByPosition(data.getId());
                    mModel.mCareerIdOb.setCareerId(null);
                }else {// 已经是最后一级,不在加载下一级数据了
                    mModel.mCareerIdOb.setCareerId(String.valueOf(data.getId()));
                }
            }
        });
    }

    /**
     * 清空picker的文字
     * @param currentLevel 当前的级别
     */
    private void clearTextView(int currentLevel) {
        // Each test resets one lower level. For example, currentLevel 1 resets all four lower
        // labels, 3 resets job information and job code, and 5 resets nothing.
        if (currentLevel < 2 ){
            mCityTv.setText("选择市级");
            // Clearing the stored name makes onClick refuse the next level until this one is
            // picked again.
            mModel.cityName = "";
        }
        if (currentLevel < 3){
            mDistrictTv.setText("选择地区");
            mModel.districtName = "";
        }
        if (currentLevel < 4){
            mJobInformationTv.setText("报考职位");
            mModel.jobInfoName = "";
        }
        if (currentLevel < 5){
            // Job code has no stored name in the model, so only its label is reset.
            mJobCodeTv.setText("职位代码");
        }
    }

    /**
     * 获取picker对象
     * @return 返回新产生的picker对象
     */
    private SinglePicker getPicker() {
        // Each picker starts with the model's mList as it is at creation; fillPickerData later
        // replaces the items level by level.
        SinglePicker picker = new SinglePicker(this, mModel.mList);// 传入数据集合
        picker.setCancelText("取消");
        picker.setSubmitText("确认");
        picker.setLineColor(ContextCompat.getColor(this,R.color.grade_tag));
        picker.setItemWidth(Utils.getWindowWidth(this));
        picker.setSelectedTextColor(ContextCompat.getColor(this,R.color.grade_tag));
        return picker;
    }


    /**
     * 初始化角色和数据
     */
    private void initData(){
        // The model must exist before getPicker, which reads mModel.mList, and initView must
        // already have run so bindPicker and the listeners receive non-null views.
        mModel = new CareerChoiceModel(this,this);
        mModel.mCareerIdOb.addObserver(this);
        mModel.mPaperType = getIntent().getStringExtra("paper_type");
        // A missing paper_id falls back to 0.
        mModel.mPaperId = getIntent().getIntExtra("paper_id",0);
        mModel.mPaperName = getIntent().getStringExtra("paper_name");

        // When this list arrives while currentPosition is still 0, fillPickerData puts it in the
        // province picker.
        mModel.getData();
        mProvincePicker = getPicker();
        mCityPicker = getPicker();
        mDistrictPicker = getPicker();
        mJobInformationPicker = getPicker();
        mJobCodePicker = getPicker();
        bindPicker(mProvincePicker,mProvinceTv,1,true);
        bindPicker(mCityPicker,mCityTv,2,true);
        bindPicker(mDistrictPicker,mDistrictTv,3,true);
        bindPicker(mJobInformationPicker,mJobInformationTv,4,true);
        bindPicker(mJobCodePicker,mJobCodeTv,5,false);

        mProvinceTv.setOnClickListener(this);
        mCityTv.setOnClickListener(this);
        mDistrictTv.setOnClickListener(this);
        mJobInformationTv.setOnClickListener(this);
        mJobCodeTv.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this call has to come after it; next stays
        // disabled until update() sees a career id.
        mNextBtn.setClickable(false);
    }

    /**
     * 初始化视图
     */
    private void initView(){
        mProvinceTv = (TextView) findViewById(R.id.tv_province);
        mCityTv = (TextView) findViewById(R.id.tv_city);
        mDistrictTv = (TextView) findViewById(R.id.tv_district);
        mJobInformationTv = (TextView) findViewById(R.id.tv_job_information);
        mJobCodeTv = (TextView) findViewById(R.id.tv_job_code);
        mNextBtn = (Button) findViewById(R.id.btn_next);
    }

    @Override
    public void fillPickerData(List<EstimatePreResp.Data> list) {
        // A null list is ignored and the pickers keep their previous items.
        if (list == null) return;

            // currentPosition holds the level whose label was last tapped, so a pick there loads
            // the level below it. For example, tapping city sets 2, picking a city loads
            // districts, and case 2 fills the district picker. Level 5 never loads, so it would
            // fall to default.
            switch (mModel.currentPosition){
                case 1: mCityPicker.setItems(list); break;// 启动picker后,位置移动到1,代表选择的省份,所以填充市级picker
                case 0: mProvincePicker.setItems(list); break;// 位置没有移动,在0,代表初次加载,所以填充省份picker
                case 2: mDistrictPicker.setItems(list); break;// 地区
                case 3: mJobInformationPicker.setItems(list); break;// 报考职位
                case 4: mJobCodePicker.setItems(list); break;// 职位代码
                default:break;
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_province:// 省份选择
                // Province has no prerequisite.
                mModel.currentPosition = 1;
                if (mProvincePicker.getItemSize() != 0){
                    mProvincePicker.show();
                }
                break;
            case R.id.tv_city:
                // Each lower level checks the stored name of the level above and returns before
                // changing currentPosition, so a refused tap leaves the routing in fillPickerData
                // unchanged.
                if (TextUtils.isEmpty(mModel.provinceName)){
                    ToastManager.showToast(this,"您还没有选择省份信息");
                    return;
                }
                mModel.currentPosition = 2;
                // An empty picker is not shown, for example before that level's data has arrived.
                if (mCityPicker.getItemSize() != 0){
                    mCityPicker.show();
                }
                break;
            case R.id.tv_district:// 地区
                if (TextUtils.isEmpty(mModel.cityName)){
                    ToastManager.showToast(this,"您还没有选择市级信息");
                    return;
                }
                mModel.currentPosition = 3;
                if (mDistrictPicker.getItemSize() != 0){
                    mDistrictPicker.show();
                }
                break;
            case R.id.tv_job_information:// 报考职位
                if (TextUtils.isEmpty(mModel.districtName)){
                    ToastManager.showToast(this,"您还没有选择地区信息");
                    return;
                }
                mModel.currentPosition = 4;
                if (mJobInformationPicker.getItemSize() != 0){
                    mJobInformationPicker.show();
                }
                break;
            case R.id.tv_job_code:// 职位代码
                if (TextUtils.isEmpty(mModel.jobInfoName)){
                    ToastManager.showToast(this,"您还没有选择招考职位信息");
                    return;
                }
                mModel.currentPosition = 5;
                if (mJobCodePicker.getItemSize() != 0){
                    mJobCodePicker.show();
                }
                break;
            case R.id.btn_next:
                // The career id comes from the observable; the button is only clickable once
                // update() has seen a value that is neither empty nor "0".
                Intent intent = new Intent(this, MeasureDescriptionActivity.class);
                intent.putExtra("paper_type",mModel.mPaperType);
                intent.putExtra("paper_id",mModel.mPaperId);
                intent.putExtra("career_id",mModel.mCareerIdOb.getCareerId());
                intent.putExtra("paper_name",mModel.mPaperName);
                startActivity(intent);
                // Finishing means back from the next screen does not return to this selection.
                finish();
                break;
            default:break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_career_choice);
        initView();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mModel != null){
            // Removing the observers stops the model's observable from holding a reference to this
            // finished activity.
            mModel.mCareerIdOb.deleteObservers();// 移除观察者
        }
    }

    @Override
    public void showCareer(List<String> careerNames) {
        // Expects at least five names in level order; a shorter list throws
        // IndexOutOfBoundsException.
        mProvinceTv.setText(careerNames.get(0));
        mCityTv.setText(careerNames.get(1));
        mDistrictTv.setText(careerNames.get(2));
        mJobInformationTv.setText(careerNames.get(3));
        mJobCodeTv.setText(careerNames.get(4));
    }

    @Override
    public void update(Observable o, Object arg) {
        // The cast relies on this activity observing only mModel.mCareerIdOb, registered in
        // initData.
        CareerIdObservable careerIdObservable = (CareerIdObservable) o;
        // 设置该activity是否可以点击下一步
        if (TextUtils.isEmpty(careerIdObservable.getCareerId()) || "0".equals(careerIdObservable.getCareerId())){
            // A null, empty or "0" career id all count as no selection and give the disabled grey
            // button.
            mNextBtn.setClickable(false);
            mNextBtn.setBackgroundColor(Color.parseColor("#D0D0D0"));
        }else {
            mNextBtn.setClickable(true);
            mNextBtn.setBackgroundResource(R.drawable.ripple_bg_green);

        }
    }
}
