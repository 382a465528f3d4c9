/*
 * Pager adapter for carousel banners. Each page is a new ImageView that loads the item's image URL
 * and, when tapped, opens the item's target address through JumpManager. Pages are added in
 * instantiateItem and removed in destroyItem, with the view itself serving as the page key.
 */
package com.mitevan.quizbank.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.JumpManager;
import com.mitevan.quizbank.model.netdata.CarouselM;

import java.util.List;

/**
 * 首页轮播图，点击按 target_content 的地址跳转
 */
public class CarouselAdapter extends PagerAdapter {

    private Context mContext;
    private List<CarouselM> mCarousels;

    public CarouselAdapter(Context context, List<CarouselM> carousels) {
        mContext = context;
        mCarousels = carousels;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mCarousels == null ? 0 : mCarousels.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the key, so the check is by identity.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final CarouselM carouselM = mCarousels.get(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageManager.displayImage(mContext, carouselM.getImg_url(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty target gives the banner no tap action.
                if (carouselM.getTarget_content().length() > 0)
                    JumpManager.jumpActivityByUrl(mContext, carouselM.getTarget_content());
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * 数据变化后重建每一页
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // No page remembers which item it showed, so every page is dropped and created again after
        // notifyDataSetChanged.
        return POSITION_NONE;
    }
}
