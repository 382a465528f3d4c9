/*
 * Shows the slides of a live room in a RelativeLayout. It holds either a static slide child or an
 * animated one, plus a page label pinned to the bottom. attachLiveRoom creates the PPT, doc-list
 * and shape view models, adds a receive presenter for live rooms and a drawing-permission
 * subscription, and then attachPPT builds the child that matches pptViewType. Most setters keep
 * their value in a field and also pass it to the active child. When setAnimPPTEnable or
 * initDocList switches the type, attachPPT rebuilds the child and applies the stored paging,
 * fling, tap and arrow settings to it. Room page changes arrive through updatePage and user swipes
 * through onPageSelected, and both move currentPageIndex and the label.
 */
package com.baijiayun.ppt;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LiveRoom;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiahulian.livecore.utils.DisplayUtils;
import com.baijiahulian.livecore.utils.LPErrorPrintSubscriber;
import com.baijiahulian.livecore.viewmodels.DocListVM;
import com.baijiahulian.livecore.viewmodels.PPTVM;
import com.baijiahulian.livecore.viewmodels.ShapeVM;
import com.baijiahulian.livecore.viewmodels.impl.LPDocListViewModel;
import com.baijiayun.drawing.ShapeConverter;
import com.baijiayun.photoview.OnDoubleTapListener;
import com.baijiayun.photoview.OnViewTapListener;
import com.baijiayun.whiteboard.PPTPager;
import com.baijiayun.whiteboard.ShapeDispatcher;
import com.baijiayun.whiteboard.listener.PPTViewCallback;
import com.baijiayun.whiteboard.listener.WhiteboardCallback;
import com.baijiayun.whiteboard.presenter.PPTReceivePresenter;
import com.baijiayun.whiteboard.presenter.PPTReceiveView;
import com.baijiayun.whiteboard.shape.ShapeType;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements the PPT view-model, receive-presenter, pager and whiteboard callback interfaces, so
 * the child views and view models can call back into this layout.
 */
public class PPTView extends RelativeLayout implements PPTVM.LPPPTFragmentInterface,
        PPTReceiveView, PPTPager.OnPageSelectedListener, WhiteboardCallback, PPTViewCallback {

    /**
     * Created in init and handed to newShapeVM in attachLiveRoom; onDestroy sets it to null.
     */
    private ShapeDispatcher shapeDispatcher;
    private PPTReceivePresenter pptReceivePresenter;
    /**
     * Chooses which child is live; it starts as STATIC and only setAnimPPTEnable and initDocList
     * change it. Many methods use the matching child without a null check, so they expect
     * attachPPT to have run for this type.
     */
    private PPTViewType pptViewType;
    private LiveRoom liveRoom;
    private PPTVM pptvm;
    private DocListVM docListVM;
    private ShapeVM shapeVM;
    /**
     * Filled from the DocListVM on attach and replaced by initDocList. Entry 0 is shown as the
     * whiteboard, and the other entries are used as slide pages.
     */
    private List<LPDocListViewModel.DocModel> docList;

    private StaticPPTView staticPPT;
    /**
     * attachPPT reuses an existing animated child; destroyChildViews and nothing else sets it back
     * to null.
     */
    private AnimPPTView animPPT;
    protected PageTextView mPageTv;
    /**
     * Built once in initPageView and reused each time attachPPT adds the page label again.
     */
    private RelativeLayout.LayoutParams lp;
    private boolean isAnimPPTEnable = true;
    public boolean isTouchable = true;
    public boolean isEditable = false;
    public boolean isFlingable = true;
    public boolean isArrowShow = true;
    public boolean isDoubleTapScaleEnable = true;
    /**
     * Set by updatePage. In static mode onPageSelected skips pptvm.changePage while this is false
     * and then sets it back to true, so exactly one notification is skipped.
     */
    public boolean isNeedRequest = true;
    private OnPPTErrorListener onPPTErrorListener;
    private PPTPager.OnPageSelectedListener onPageSelectedListener;
    private OnViewTapListener onViewTapListener;
    private OnDoubleTapListener onDoubleTapListener;

    /**
     * Stays at Integer.MAX_VALUE until setMaxPage is called, so isCurrentMaxPage returns false
     * before that.
     */
    private int maxIndex = Integer.MAX_VALUE;//最大页数
    /**
     * Survives child rebuilds: attachPPT passes it to each new child and uses it to redraw the
     * label.
     */
    private int currentPageIndex = 0;
    private Subscription subscriptionOfStudentDrawingAuth;

    public PPTView(@NonNull Context context) {
        this(context, null);
    }

    public PPTView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPTView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PPTView(@NonNull Context context, @Nullable AttributeSet attrs,
                   int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The page label is built before any room is attached because attachPPT adds it beside
     * whichever child it creates.
     */
    private void init() {
        shapeDispatcher = new ShapeDispatcher();
        pptViewType = PPTViewType.STATIC;
        initPageView();
    }

    private void startSubscription() {
        // Without a speak-queue view model nothing is subscribed, and onDestroy then finds the
        // subscription null.
        if(liveRoom.getSpeakQueueVM()==null)
            return;
        subscriptionOfStudentDrawingAuth = liveRoom.getSpeakQueueVM()
                .getPublishSubjectOfStudentDrawingAuth()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LPErrorPrintSubscriber<Boolean>() {
                    @Override
                    public void call(Boolean bool) {
                        handleDrawingAuth(bool);
                    }

                    public void handleDrawingAuth(Boolean isDrawingAuth) {
                        // Only a loss of permission is applied. A true value leaves isEditable as
                        // it was, so drawing comes back only through setPPTCanvasMode.
                        if(!isDrawingAuth){//是否有画笔权限
                            isEditable = isDrawingAuth;
                            // 改变当前画笔状态
                            if (pptViewType == PPTViewType.ANIM) {
                                animPPT.refreshCanvasMode();
                            } else {
                                staticPPT.refreshCanvasMode();
                            }
                        }
                    }
                });
    }
    //页码
    private void initPageView() {
        mPageTv = new PageTextView(getContext());
        mPageTv.setPageText(" ");
        // The label is 48x22 dp, centred horizontally and placed 7 dp above the bottom edge.
        lp = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(getContext(), 48), DisplayUtils.dip2px(getContext(), 22));
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = DisplayUtils.dip2px(getContext(), 7);
    }

    /**
     * Returns true only when the target type changes and a room is already attached, so the new
     * child is built at once. Without a room the type is stored and the child is built later by
     * attachLiveRoom. For example, enabling animation in a live room whose docs have no pptUrl
     * keeps STATIC and returns false.
     */
    public boolean setAnimPPTEnable(boolean animPPTEnable) {
        isAnimPPTEnable = animPPTEnable;
        PPTViewType targetPPTViewType = getTargetPPTViewType();
        if (pptViewType != targetPPTViewType) {
            // destroyChildViews also removes the page label, and attachPPT adds it back.
            if (getChildCount() > 0) {
                destroyChildViews();//移除view和销毁内存
            }
            pptViewType = targetPPTViewType;
            if (liveRoom != null) {
                attachPPT();
                return true;
            }
        }
        return false;
    }

    /**
     * With no room attached this returns STATIC, so a view that has not been attached always
     * starts static.
     */
    private PPTViewType getTargetPPTViewType() {
        // 直播间、API 21 及以上、开启动画 PPT 且房间包含动画课件时使用动画 PPT
        if ((liveRoom != null && liveRoom.isLiveRoom() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                (liveRoom == null ? isAnimPPTEnable : isAnimPPTEnable && didRoomContainsAnimPPT()))) {
            return PPTViewType.ANIM;
        }
        return PPTViewType.STATIC;
    }

    /**
     * 判断文档列表中是否有动画课件
     */
    private boolean didRoomContainsAnimPPT() {
       // Reads the room's DocListVM directly rather than the docList field.
       List<LPDocListViewModel.DocModel> docList = liveRoom.getDocListVM().getDocList();//资料信息
        if (docList != null && docList.size() != 0) {
            for (LPDocListViewModel.DocModel docModel : docList) {
                if (!TextUtils.isEmpty(docModel.pptUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    //初始化数据
    public void attachLiveRoom(LiveRoom liveRoom) {
        if (liveRoom == null) {
            return;
        }
        this.liveRoom = liveRoom;
        if (this.liveRoom.isLiveRoom()) {
            pptReceivePresenter = new PPTReceivePresenter(this.liveRoom);
            pptReceivePresenter.start();
        }
        pptvm = this.liveRoom.newPPTVM(this);
        pptvm.start();//初始画ppt ViewModel
        docListVM = this.liveRoom.getDocListVM();
        docList = docListVM.getDocList();//文件信息
        shapeVM = this.liveRoom.newShapeVM(shapeDispatcher);
        shapeVM.start();
        startSubscription();
        attachPPT();
    }

    /**
     * Builds the child for the current type and applies the stored state to it. The static child
     * is created fresh on every call; the animated child is reused when one already exists.
     */
    private void attachPPT() {
        if (pptViewType == PPTViewType.STATIC) {
            staticPPT = new StaticPPTView(this);
            staticPPT.initView();
            addView(staticPPT.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);//添加view
           /*
            *
            * 1.初始化 设置 文档列表docModelList
            * 2.设置文件的页码
            * 3.设置最大页数
            * */
            staticPPT.setDocList(docList);
            staticPPT.setCurrentPageIndex(currentPageIndex);
            staticPPT.refreshCanvasMode();
            staticPPT.setMaxIndex(maxIndex);
            staticPPT.setOnViewTapListener(onViewTapListener);
            staticPPT.setFlingEnable(isFlingEnable());
            staticPPT.setDoubleTapScaleEnable(isDoubleTapScaleEnable);
            staticPPT.setOnDoubleTapListener(onDoubleTapListener);
            if (liveRoom != null) {
                // Image hosts are only set when a room is present; without one the static child
                // gets no hosts.
                staticPPT.setPicHosts(liveRoom.getDefaultPicHost(), liveRoom.getBackupPicHosts());
            }
        } else {
            if (animPPT == null) {
                animPPT = new AnimPPTView(this, liveRoom);
            }
            animPPT.setPPTReceivePresenter(pptReceivePresenter);
            animPPT.initView();
            animPPT.setDocList(docList);//添加数据文件集合
            animPPT.setCurrentPageIndex(currentPageIndex);
            animPPT.setMaxIndex(maxIndex); //最大页图
            animPPT.setFlingEnable(isFlingEnable());
            animPPT.setOnViewTapListener(onViewTapListener);
            animPPT.setOnDoubleTapListener(onDoubleTapListener);
            animPPT.setArrowShow(isArrowShow);
        }
        // The label is added last, so it draws above the slide content. It must not already have a
        // parent, which is why callers first empty the layout or only call this when it has no
        // children.
        addView(mPageTv, lp);
        refreshPageTagInfo(currentPageIndex);
    }

    public void hidePageView() {
        mPageTv.setVisibility(GONE);
    }

    public void showPageView() {
        mPageTv.setVisibility(VISIBLE);
    }

    /**
     * The value is stored so that an animated child built later by attachPPT gets the same arrow
     * state.
     */
    public void showArrowView(boolean isShow) {
        if (animPPT != null) {
            animPPT.setArrowShow(isShow);
        }
        isArrowShow = isShow;
    }

    public ImageView getPageTv() {
        return mPageTv;
    }

    //移除view和销毁内存
    private void destroyChildViews() {
        if (animPPT != null) {
            animPPT.destroy();
            animPPT = null;
        }
        if (staticPPT != null) {
            staticPPT.destroy();
            staticPPT = null;
        }

        removeAllViews();

    }

    /**
     * Releases only the child of the current type, then the presenter, the view models and the
     * permission subscription. The views stay attached to the layout.
     */
    public void onDestroy() {
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.destroy();
        } else if (staticPPT != null) {
            staticPPT.destroy();
        }
        liveRoom = null;
        shapeDispatcher = null;
        onPageSelectedListener = null;
        onViewTapListener = null;
        onDoubleTapListener = null;

        if (pptReceivePresenter != null) {
            pptReceivePresenter.onDestroy();
            pptReceivePresenter = null;
        }
        if (shapeVM != null) {
            shapeVM.destroy();
            shapeVM = null;
        }
        if (pptvm != null) {
            pptvm.stop();
            pptvm = null;
        }
        if (subscriptionOfStudentDrawingAuth != null && !subscriptionOfStudentDrawingAuth.isUnsubscribed()) {
            subscriptionOfStudentDrawingAuth.unsubscribe();
        }
    }

    /**
     * Reports whether the animated child is in use, not the requested flag. After
     * setAnimPPTEnable(true) in a room with no animated docs it still returns false.
     */
    public boolean isAnimPPTEnable() {
        return pptViewType == PPTViewType.ANIM;
    }

    public void onPause() {
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.onPause();

        }
    }
    //改变白板是否可编辑的状态,并不是一直可以画线
    public void changePPTCanvasMode() {
        // Hands the toggle to the active child, which decides the new mode on its own. isEditable
        // is not changed here.
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.changeCanvasMode();
        } else {
            staticPPT.changeCanvasMode();//修改是不是可编辑
        }
    }
    //是否可以编辑
    public void setPPTCanvasMode(boolean editable) {
        // The field is set before the refresh so the child can read the new state during
        // refreshCanvasMode.
        isEditable = editable;
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.refreshCanvasMode();
        } else {
            staticPPT.refreshCanvasMode();
        }
    }

    @Override
    public void initDocList(List<LPDocListViewModel.DocModel> list) {
        docList = list;
        PPTViewType targetPPTViewType = getTargetPPTViewType();
        if (getChildCount() > 0) {
            if (pptViewType != targetPPTViewType) {
                pptViewType = targetPPTViewType;
                destroyChildViews();
                attachPPT();
            } else {
                if (pptViewType == PPTViewType.STATIC) {
                    staticPPT.setDocList(docList);
                } else {
                    animPPT.setDocList(docList);
                }
            }
        } else {
            attachPPT();
        }
    }

    @Override
    public void setPPTShowWay(LPConstants.LPPPTShowWay showWay) {
        // Animated slides ignore the show mode, and getPPTShowWay returns null for them.
        if (pptViewType == PPTViewType.ANIM) {
            return;
        }
        staticPPT.setPPTShowWay(showWay);
    }

    public LPConstants.LPPPTShowWay getPPTShowWay() {
        if (pptViewType == PPTViewType.ANIM) {
            return null;
        }
        return staticPPT.getPPTShowWay();
    }

    public void setFlingEnable(boolean mFlingable) {
        // Stored even with no child present, so attachPPT can apply it to the next child.
        isFlingable = mFlingable;
        if (pptViewType == PPTViewType.ANIM) {
            if (animPPT != null) {
                animPPT.setFlingEnable(mFlingable);
            }
        } else {
            if (staticPPT != null) {
                staticPPT.setFlingEnable(mFlingable);
            }
        }
    }

    @Override
    public void updatePage(int page, boolean isNeedRequest) {
        if (page == currentPageIndex) {
            return;
        }
        this.isNeedRequest = isNeedRequest;
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.updatePage(isNeedRequest, page);
        } else {
            staticPPT.updatePage(page);
        }
        if (page < docList.size()) {
            if (currentPageIndex != page) {
                currentPageIndex = page;
            }
        }
        //页数的改变
        refreshPageTagInfo(page);
    }

    @Override
    public void setMaxPage(int index) {
        // The value is stored for later rebuilds; only the static branch checks that its child
        // exists.
        maxIndex = index;
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.setMaxIndex(index);
        } else {
            if (staticPPT != null) {
                staticPPT.setMaxIndex(index);
            }
        }
    }

    public int getMaxPage() {
        return maxIndex;
    }

    @Override
    public void requestPageAllShapes(int pageIndex) {
        if (animPPT != null) {
            animPPT.requestPageAllShapes(pageIndex);
        }
    }

    @Override
    public void setCurrentWhiteboard(int page) {
        if (animPPT != null) {
            animPPT.setCurrentWhiteboard(page);
        }
    }

    @Override
    public void animPPTErrorFeedBack(int code, String msg) {
        if (onPPTErrorListener != null) {
            onPPTErrorListener.onAnimPPTLoadError(code, msg);
        }
    }

    /**
     * Asks the active child rather than the currentPageIndex field, so the two can differ after
     * updatePage sends an out-of-range page.
     */
    public int getCurrentPageIndex() {
        if (pptViewType == PPTViewType.ANIM) {
            return animPPT.getCurrentPageIndex();
        }
        return staticPPT.getCurrentPageIndex();
    }

    public void setCurrentPageIndex(int page) {
        // Only the child is moved; the currentPageIndex field and the label keep their values.
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.setCurrentPageIndex(page);
        } else {
            staticPPT.setCurrentPageIndex(page);
        }
    }

    public void onSizeChange() {
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.onSizeChange();
        }
    }

    public boolean isEditable() {
        return isEditable;
    }

    public boolean isFlingEnable() {
        return isFlingable;
    }

    public boolean isCurrentMaxPage() {
        // Compares the child's page with maxIndex. For example, with maxIndex set to 3, page 3
        // gives true and any other page gives false.
        int index = pptViewType == PPTViewType.ANIM ? animPPT.getCurrentPageIndex() : staticPPT.getCurrentPageIndex();
        if (index == getMaxPage()) {
            return true;
        }
        return false;
    }

    @Override
    public void sendShape(ShapeType type, int startX, int startY, int endX, int endY, int shapeId, int page) {
        // shapeId is used as an index into docList to find the doc id and page, and negative ids
        // are dropped. For example, shapeId 2 sends the shape with docList.get(2).docId and
        // docList.get(2).index.
        if (shapeId < 0) return;
        LPResRoomShapeSingleModel model = new LPResRoomShapeSingleModel();
        // The final argument 0 is passed to ShapeConverter.convert unchanged for every shape.
        model.shape = ShapeConverter.convert(type, startX, startY, endX, endY, 0);
        model.docId = docList.get(shapeId).docId;
        model.page = docList.get(shapeId).index;
        shapeVM.requestShapeAdd(model);
    }

    public void eraseShape(ShapeType type, int fileId) {

    }

    public void eraseAllShapes() {
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.eraseAllShapes();
        } else {
            staticPPT.eraseAllShapes();
        }
    }

    public ShapeDispatcher getShapeDispatcher() {
        return shapeDispatcher;
    }

    public ShapeVM getShapeVM() {
        return shapeVM;
    }

    DocListVM getDocListVM() {
        return docListVM;
    }

    /**
     * 改变页数
     */
    private void refreshPageTagInfo(int page) {
        String pageInfo;
        if (page == 0) {
            pageInfo = "白板";
        } else {
            pageInfo = page + "/" + (docList.size() - 1);
        }
        mPageTv.setPageText(pageInfo);
    }

    public void changeTouchAble(boolean mTouchAble) {
        // The flag is stored before forwarding, and the active child is assumed to exist.
        isTouchable = mTouchAble;
        //动画效果
        //静态画板
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.setTouchable(mTouchAble);
        } else {
            staticPPT.setTouchable(mTouchAble);
        }
    }

    public boolean isTouchAble() {
        return isTouchable;
    }

    @Override
    public void requestAddPageTv() {

    }

    public void setPPTErrorListener(OnPPTErrorListener onPPTErrorListener) {
        this.onPPTErrorListener = onPPTErrorListener;
    }

    @Override
    public void onPageSelected(int pageIndex) {
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.onPageSelected(pageIndex);
        } else {
            staticPPT.onPageSelected(pageIndex);
            if (docList.size() == 0) {
                return;
            }
            LPDocListViewModel.DocModel docModel = docList.get(pageIndex);
            if (isNeedRequest) {
                // The doc id and in-doc page come from the docList entry at the pager index, so
                // the pager index must be below docList.size().
                pptvm.changePage(docModel.docId, docModel.index);//改变页数
            }
            isNeedRequest = true;
        }
        if (onPageSelectedListener != null) {
            onPageSelectedListener.onPageSelected(pageIndex);
        }
        if (pageIndex < docList.size()) {
            if (currentPageIndex != pageIndex) {
                currentPageIndex = pageIndex;
            }
        }
        //页数的改变
        refreshPageTagInfo(pageIndex);
    }

    public void setOnPageSelectedListener(PPTPager.OnPageSelectedListener onPageSelectedListener) {
        this.onPageSelectedListener = onPageSelectedListener;
    }

    public PPTPager.OnPageSelectedListener getOnPageSelectedListener() {
        return onPageSelectedListener;
    }

    public void setOnViewTapListener(OnViewTapListener onViewTapListener) {
        this.onViewTapListener = onViewTapListener;
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.setOnViewTapListener(onViewTapListener);
        } else if (staticPPT != null) {
            staticPPT.setOnViewTapListener(onViewTapListener);
        }
    }

    public OnViewTapListener getOnViewTapListener() {
        return onViewTapListener;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
        this.onDoubleTapListener = onDoubleTapListener;
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.setOnDoubleTapListener(onDoubleTapListener);
        } else if (staticPPT != null) {
            staticPPT.setOnDoubleTapListener(onDoubleTapListener);
        }

    }

    public void setDoubleTapScaleEnable(boolean enable) {
        // Only the static child supports double-tap scaling; the value is stored so attachPPT can
        // pass it to a new static child.
        isDoubleTapScaleEnable = enable;
        if (staticPPT != null) {
            staticPPT.setDoubleTapScaleEnable(enable);
        }
    }

    public OnDoubleTapListener getOnDoubleTapListener() {
        return onDoubleTapListener;
    }

    /**
     * 双击缩放开关
     * @param enable
     *      true    双击可以缩放
     *      false   不可以缩放
     */
    @Override
    public void onDoubleTapEnableChange(boolean enable) {
        // setDoubleTapScaleEnable sets the same field again and also passes the value to the
        // static child.
        isDoubleTapScaleEnable = enable;

        setDoubleTapScaleEnable(enable);
    }

    /**
     * Gets load errors reported by the animated child through animPPTErrorFeedBack.
     */
    public interface OnPPTErrorListener {
        void onAnimPPTLoadError(int code, String msg);
    }
}
