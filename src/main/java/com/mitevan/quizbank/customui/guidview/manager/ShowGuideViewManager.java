/*
 * Queues guide overlays for one activity and shows them strictly one at a time. showView appends a
 * bean to a FIFO deque and calls show. show peeks at the head, posts work to the target view, and
 * builds a Guide from the bean's container id, alpha and components. The head stays queued while
 * its guide is visible; onDismiss removes it, clears the busy flag and calls show again, so
 * dismissing one guide opens the next. mToggle is the only thing that stops guides from
 * overlapping.
 */
package com.mitevan.quizbank.customui.guidview.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.mitevan.lib_basic.StatusBarUtil;
import com.mitevan.quizbank.common.vip.model.VipBaseModel;
import com.mitevan.quizbank.customui.guidview.basic.Component;
import com.mitevan.quizbank.customui.guidview.basic.Guide;
import com.mitevan.quizbank.customui.guidview.basic.GuideBuilder;

import java.util.ArrayDeque;
import java.util.List;
import java.util.NoSuchElementException;

public class ShowGuideViewManager {

    private Activity mActivity;
    /**
     * Pending beans in arrival order. The head is the bean that is showing or about to show, and
     * it is removed only once it is dismissed or skipped.
     */
    private ArrayDeque<ShowGuideViewBean> mArrayDeque;
    /**
     * True from the moment a head bean is posted until its guide is dismissed or skipped. While it
     * is set, show returns at once and new beans wait in the deque.
     */
    private boolean mToggle;

    public ShowGuideViewManager(Activity activity) {
        mActivity = activity;
        mArrayDeque = new ArrayDeque<>();
    }

    private void addBean(ShowGuideViewBean bean) {
        if (bean != null) {
            mArrayDeque.add(bean);
        }
    }

    private ShowGuideViewBean getBean() {
        if (mArrayDeque.size() == 0) return null;
        ShowGuideViewBean bean;
        try {
            bean = mArrayDeque.getFirst();
        } catch (NoSuchElementException e) {
            bean = null;
        }

        return bean;
    }

    private void removeBean() {
        if (mArrayDeque.size() == 0) return;
        try {
            mArrayDeque.removeFirst();
        } catch (NoSuchElementException e) {
            // do nothing
        }
    }

    /**
     * Returns early when there is no activity, when a guide is already showing, or when the queue
     * is empty. A head bean with no target view or no components is dropped and the next is shown.
     */
    public void show() {
        if (mActivity == null || mToggle) return;
        final ShowGuideViewBean bean = getBean();
        if (bean == null) return;
        final View targetView = bean.getTargetView();
        if (targetView == null) {
            removeBean();
            // Each skipped bean adds one nested call, so a run of n beans with null targets
            // recurses n levels deep before one is shown.
            show();
            return;
        }

        // Set before posting, so a show call made before the Runnable runs cannot start a second
        // guide for the same head bean.
        mToggle = true;
        // 保证线程中显示
        targetView.post(new Runnable() {
            @Override
            public void run() {
                int containerId = bean.getContainerId();

                GuideBuilder builder = new GuideBuilder();
                builder.setTargetView(targetView)
                        .setFullingViewId(containerId)
                        .setAlpha(bean.getAlpha())
                        .setOutsideTouchable(false);
                builder.setOnVisibilityChangedListener(
                        new GuideBuilder.OnVisibilityChangedListener() {
                            @Override
                            public void onShown() {
                                // do nothing
                            }

                            @Override
                            public void onDismiss() {
                                // Only a type exactly equal to "vip" records the reminder. A null
                                // type simply fails the match, because equals is called on the
                                // literal.
                                if ("vip".equals(bean.getType())) {
                                    VipBaseModel.saveVersionUpdateReminder(mActivity);
                                }
                                if (mActivity != null)
                                    StatusBarUtil.setColor(mActivity, Color.parseColor("#3AAD7f"), 0);
                                // Order matters here. If the flag were cleared first, show would
                                // pick up the same head again; if the bean were not removed, the
                                // same guide would reappear.
                                removeBean();
                                mToggle = false;
                                show();
                            }
                        }
                );

                List<Component> componentList = bean.getComponentList();
                if (componentList == null || componentList.size() == 0) {
                    // The flag was already set before posting, so it must be cleared here;
                    // otherwise the queue would stall with no guide on screen.
                    removeBean();
                    mToggle = false;
                    show();
                    return;
                }
                for (Component component : componentList) {
                    // Null entries are skipped, so a list holding only nulls still reaches
                    // createGuide with no components added.
                    if (component == null) continue;
                    builder.addComponent(component);
                }

                Guide guide = builder.createGuide();
                guide.setShouldCheckLocInWindow(true);
                guide.show(mActivity);
            }
        });
    }

    public void showView(ShowGuideViewBean bean) {
        // A null bean is ignored by addBean, but show still runs and can display a bean that is
        // already queued.
        addBean(bean);
        show();
    }
}
