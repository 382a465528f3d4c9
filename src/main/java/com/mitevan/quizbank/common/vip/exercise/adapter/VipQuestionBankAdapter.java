/*
 * Supplies a two-page pager whose tabs are titled 行测 and 申论. Page 0 is the xingce fragment, built
 * from the response's getXingce() data; page 1 is the shenlun fragment, which takes no data. Each
 * fragment is created on first request and kept in a field, so later getItem calls return the same
 * instance.
 */
package com.mitevan.quizbank.common.vip.exercise.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mitevan.quizbank.common.vip.exercise.fragment.VipQuestionBankShenLunFragment;
import com.mitevan.quizbank.common.vip.exercise.fragment.VipQuestionBankXingCeFragment;
import com.mitevan.quizbank.common.vip.exercise.netdata.VipQuestionBankResp;

public class VipQuestionBankAdapter extends FragmentStatePagerAdapter {
    private final VipQuestionBankResp mVipQBResp;
    private VipQuestionBankXingCeFragment mXCFragment;
    private VipQuestionBankShenLunFragment mSLFragment;

    public VipQuestionBankAdapter(FragmentManager fm, VipQuestionBankResp vipQBResp) {
        super(fm);
        mVipQBResp = vipQBResp;
    }

    @Override
    public Fragment getItem(int position) {
        // getCount is 2, so the pager only asks for positions 0 and 1; any other position yields
        // null.
        if (position == 0) {
            if (mXCFragment == null) {
                mXCFragment = VipQuestionBankXingCeFragment.newInstance(
                        mVipQBResp.getXingce());
            }
            return mXCFragment;
        } else if (position == 1) {
            if (mSLFragment == null) {
                mSLFragment = VipQuestionBankShenLunFragment.newInstance();
            }
            return mSLFragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "行测";
        } else if (position == 1) {
            return "申论";
        }
        // Positions other than 0 and 1 fall back to the superclass title.
        return super.getPageTitle(position);
    }
}
