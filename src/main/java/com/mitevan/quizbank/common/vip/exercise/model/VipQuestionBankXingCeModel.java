/*
 * Builds an ordered list of XingCe categories and answers lookups by list position.
 * setItemBeanOrder must run first. It keeps only entries whose type_id matches one of fourteen
 * listed constants, puts unlocked entries before locked ones, sorts each group by parent_id and
 * stores the result in mList. The position getters then read mList and fall back to 0, "" or false
 * when mList is unset, the position is out of range or the entry is null. setUmengCount turns a
 * type id into a label and sends a "Practice" statistics event.
 */
package com.mitevan.quizbank.common.vip.exercise.model;

import android.content.Context;

import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.quizbank.common.vip.VipExerciseConstants;
import com.mitevan.quizbank.common.vip.exercise.netdata.VipQuestionBankResp;
import com.mitevan.quizbank.common.vip.model.VipBaseModel;

import java.util.ArrayList;
import java.util.HashMap;

public class VipQuestionBankXingCeModel extends VipBaseModel implements VipExerciseConstants {

    /**
     * Null until setItemBeanOrder gets a non-empty list; each such call replaces the list rather
     * than appending to it.
     */
    public ArrayList<VipQuestionBankResp.XingCeBean> mList;

    public VipQuestionBankXingCeModel(Context context) {
        super(context);
    }

    /**
     * 将 List 的题库按 parent_id 从小到大排序
     *
     * @param list List
     * @return 排序后的 List
     */
    private ArrayList<VipQuestionBankResp.XingCeBean> setOrderList(ArrayList<VipQuestionBankResp.XingCeBean> list) {

        // Bubble sort in place: each outer pass moves the largest remaining parent_id to the end,
        // and equal parent_ids never swap, so their input order is kept. Example: parent_ids 3,1,2
        // become 1,3,2 and then 1,2,3 in pass one, and pass two swaps nothing. An empty list gives
        // a bound of -1, so the loop is skipped. The returned list is the same object that was
        // passed in.
        for (int i = 0; i < list.size() - 1; ++i) {

            for (int j = 0; j < list.size() - 1 - i; ++j) {

                VipQuestionBankResp.XingCeBean prev = list.get(j);
                VipQuestionBankResp.XingCeBean cur = list.get(j + 1);

                // A pair that includes a null is skipped, so a null stays where it is; lists built
                // by setItemBeanOrder contain no nulls.
                if (prev != null && cur != null) {
                    if (prev.getParent_id() > cur.getParent_id()) {
                        list.set(j, cur);
                        list.set(j + 1, prev);
                    }
                }
            }
        }

        return list;
    }

    /**
     * 根据 Position 返回 TypeId
     *
     * @return TypeId
     */
    public int getTypeIdByPosition(int position) {

        int typeId = 0;

        // Rejects negative and past-end positions so mList.get cannot throw; the same guard
        // appears in the other two getters.
        if (mList == null || position >= mList.size() || position < 0) {
            return typeId;
        }

        VipQuestionBankResp.XingCeBean xingCeBean = mList.get(position);
        if (xingCeBean != null) {
            typeId = xingCeBean.getType_id();
        }

        return typeId;
    }

    /**
     * 根据 Position 返回 TypeName
     *
     * @return TypeName
     */
    public String getTypeNameByPosition(int position) {

        String typeName = "";

        if (mList == null || position >= mList.size() || position < 0) {
            return typeName;
        }

        VipQuestionBankResp.XingCeBean xingCeBean = mList.get(position);
        if (xingCeBean != null) {
            typeName = xingCeBean.getType_name();
        }

        return typeName;
    }

    /**
     * 根据 Position 获取对应的题库是否已解锁
     *
     * @return 是否已解锁
     */
    public boolean getIsUnLockedByPosition(int position) {

        // An invalid position or a null entry counts as locked.
        boolean isUnLocked = false;

        if (mList == null || position >= mList.size() || position < 0) {
            return isUnLocked;
        }

        VipQuestionBankResp.XingCeBean xingCeBean = mList.get(position);
        if (xingCeBean != null) {
            isUnLocked = xingCeBean.isUnlocked();
        }

        return isUnLocked;
    }

    /**
     * 筛选并排序题库，已解锁的排在前面
     *
     * @param branchResps 题库 List
     */
    public void setItemBeanOrder(ArrayList<VipQuestionBankResp.XingCeBean> branchResps) {

        // A null or empty input leaves mList as it was, which may still be null.
        if (branchResps != null && branchResps.size() > 0) {

            // LowWeight collects the unlocked entries, which come first; HighWeight collects the
            // locked ones.
            ArrayList<VipQuestionBankResp.XingCeBean> itemListLowWeight = new ArrayList<>();
            ArrayList<VipQuestionBankResp.XingCeBean> itemListHighWeight = new ArrayList<>();

            for (VipQuestionBankResp.XingCeBean xingCeBean : branchResps) {

                if (xingCeBean == null) {
                    continue;
                }

                // Entries whose type_id matches none of these cases are left out of mList.
                switch (xingCeBean.getType_id()) {
                    case TYPE_JFC:
                    case TYPE_SS:
                    case TYPE_DYGJXXTQ:
                    case TYPE_FYTL:
                    case TYPE_CYJL:
                    case TYPE_CYBX:
                    case TYPE_CYDP:
                    case TYPE_CYGSJJL:
                    case TYPE_SLTXPD:
                    case TYPE_LBTXPD:
                    case TYPE_TYTH:
                    case TYPE_XZYJTSXX:
                    case TYPE_TXJCXL:
                    case TYPE_ZS:

                        if (xingCeBean.isUnlocked()) {
                            itemListLowWeight.add(xingCeBean);
                        } else {
                            itemListHighWeight.add(xingCeBean);
                        }

                        break;
                }
            }

            // Each group is sorted on its own, so parent_id order holds within the unlocked group
            // and within the locked group but not across them. Example: unlocked 5,2 and locked 1
            // give mList 2,5,1.
            itemListLowWeight = setOrderList(itemListLowWeight);
            itemListHighWeight = setOrderList(itemListHighWeight);

            // A new list object is created, so any reference taken earlier to mList keeps the old
            // contents.
            mList = new ArrayList<>();
            mList.addAll(itemListLowWeight);
            mList.addAll(itemListHighWeight);

        }
    }

    /**
     * 友盟统计
     *
     * @param typeId 行测分类id
     */
    public void setUmengCount(int typeId) {

        HashMap<String, String> map = new HashMap<>();

        // Only eight type ids set a "Type" value; any other id, such as TYPE_ZS, sends the event
        // with an empty map.
        switch (typeId) {
            case TYPE_CYGSJJL:
                map.put("Type", "Formula");
                break;
            case TYPE_DYGJXXTQ:
                map.put("Type", "Keymessage");
                break;
            case TYPE_CYJL:
                map.put("Type", "PhraseAccumulate");
                break;
            case TYPE_CYDP:
                map.put("Type", "PhraseAnalyse");
                break;
            case TYPE_CYBX:
                map.put("Type", "PhrasePairs");
                break;
            case TYPE_FYTL:
                map.put("Type", "Translation");
                break;
            case TYPE_SS:
                map.put("Type", "RapidCalculation");
                break;
            case TYPE_JFC:
                map.put("Type", "Equation");
                break;
        }

        StatisticsManager.onEvent(mContext, "Practice", map);
    }


}
