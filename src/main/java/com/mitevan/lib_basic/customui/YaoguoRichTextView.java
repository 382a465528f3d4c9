/*
 * Renders text that contains `<img=URL></img>` markers as spannable text, swapping each marker for
 * a space plus a one-character placeholder that carries an image span. setRichText runs the steps
 * in order: pick the image width cap and optional coloured prefix, parse the markers into the
 * ImgBean list, set the text, size each bean from dimensions written in its URL, then load images.
 * Cached URLs are loaded one after another through mIndex, and uncached ones first get a drawn
 * placeholder. When that walk ends, all uncached images are fetched at once. Each update copies
 * getText() into a new SpannableString and calls setText, and SharedPreferences records which URLs
 * have been shown.
 */
package com.mitevan.lib_basic.customui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.R;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.activity.ScaleImageActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

public class YaoguoRichTextView extends AppCompatTextView {

    /**
     * Placed in front of the content by setImgBean and coloured by showText. setTextTag ignores
     * null, so a later call without a tag keeps the previous one.
     */
    private String mTag; // 前缀Tag
    /**
     * Cursor for the walk in showLoadingImgs. setImgBean resets it to 0, and Glide callbacks
     * advance it for cached images.
     */
    private int mIndex; // mImgList循环索引
    private Context mContext;
    /**
     * A value of 0 or less turns off the width cap in sizeImgBean, which only checks mMaxWidth >
     * 0.
     */
    private int mMaxWidth; // 最大图片宽度

    private boolean mImgClickable = true; // 启用图片查看&缩放等操作，默认图片可点击
    /**
     * Replaced by a new list on every setRichText. Glide callbacks test contains() by identity and
     * drop results that belong to an earlier call.
     */
    private List<ImgBean> mImgList;

    // 需要加载的图片Flag
    private static final int DEFAULT_SIZE = 100;
    private static final String FLAG_FORMULA = "formula";
    private static final String FLAG_NORMAL = "normal";

    // 缓存
    private static final String CACHE_NAME = "yaoguo_rich_textview";

    // 图片分割Flag
    private static final String TAG_IMG_START = "<img=";
    private static final String TAG_IMG_END = "></img>";

    /*************************************************************************************************
     *
     *                      构建过程
     *
     ************************************************************************************************/

    public YaoguoRichTextView(Context context) {
        super(context);
        this.mContext = context;
    }

    public YaoguoRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public YaoguoRichTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    /*************************************************************************************************
     *
     *                      对外接口
     *
     ************************************************************************************************/

    public void setRichText(String content) {
        // A width of 0 makes setMaxWith derive the cap from the window width when the context is
        // an Activity.
        setRichText(content, null, 0);
    }

    public void setRichText(String content, int maxWidth) {
        setRichText(content, null, maxWidth);
    }

    /**
     * The order matters. The tag must be set before setImgBean, which prepends it, so that the
     * offsets include it. Text must be set before any spans are added, because spans are laid over
     * getText(). Sizing must come before loading, because placeholders use the computed width and
     * height.
     */
    public void setRichText(String content, String tag, int maxWidth) {
        if (content == null)
            return;

        setMaxWith(maxWidth);
        setTextTag(tag);

        String processContent = setImgBean(content);
        showText(processContent);
        setImgSize();
        showLoadingImgs();
        setMovement();
    }

    public void setImgClickable(boolean clickable) {
        this.mImgClickable = clickable;
    }

    // 首行缩进两个字符，其余行顶格
    public void setTextIndent() {
        SpannableString spannableString = new SpannableString(getText());
        // The first line gets a margin of twice the text size in pixels; for example, 42px text
        // gives an 84px margin. All later lines start at 0.
        int wei = (int) (getTextSize() * 2);
        spannableString.setSpan(
                new LeadingMarginSpan.Standard(wei, 0), 0,
                getText().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        setText(spannableString);
    }

    public static void clearCache(Context context) {
        // Clearing the record makes every image count as uncached, so each one shows a placeholder
        // before it loads.
        SharedPreferences preferences =
                context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    /*************************************************************************************************
     *
     *                      辅助方法
     *
     ************************************************************************************************/

    // 设置TagTextView的Tag
    private void setTextTag(String tag) {
        if (tag == null)
            return;
        this.mTag = tag;
    }

    // 设置文本
    private void showText(String text) {
        if (text == null)
            return;

        if (mTag != null) {
            ForegroundColorSpan foregroundColorSpan;

            if (NightModeManager.isNightMode(getContext())) {
                foregroundColorSpan =
                        new ForegroundColorSpan(
                                ContextCompat.getColor(mContext,
                                        R.color.measure_question_tag_night_mode_color));
            } else {
                foregroundColorSpan =
                        new ForegroundColorSpan(
                                ContextCompat.getColor(mContext,
                                        R.color.measure_question_tag_daytime_mode_color));
            }

            SpannableString spannableString = new SpannableString(text);
            // The colour covers only the first mTag.length() characters, which are the tag itself
            // because setImgBean put it there.
            spannableString.setSpan(foregroundColorSpan, 0, mTag.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannableString);
        } else {
            setText(text);
        }
    }

    // 设置图片最大宽度
    private void setMaxWith(int imgMaxWidth) {
        if (imgMaxWidth == 0 && this.mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            // For example, if dip2px(16) returns 48, the margin is 48*2+24 = 120, so a 1080px
            // window gives a 960px cap. A context that is not an Activity leaves 0, which means no
            // cap.
            int margin = Utils.dip2px(mContext, 16) * 2 + 24;
            this.mMaxWidth = Utils.getWindowWidth(activity) - margin;
        } else {
            this.mMaxWidth = imgMaxWidth;
        }
    }

    // 设置点需Spanned可点击
    private void setMovement() {
        // Only ClickableSpans need LinkMovementMethod. It is set here before the images arrive,
        // and load() adds the click spans later.
        if (!mImgClickable || mImgList == null || mImgList.size() == 0)
            return;

        setMovementMethod(LinkMovementMethod.getInstance());
    }

    // 将img标签转换为占位符，并将所有图片实例化
    private String setImgBean(String content) {
        if (content == null)
            return "";

        if (mTag != null)
            content = mTag + content;

        mIndex = 0;
        mImgList = new ArrayList<>();

        // Each pass replaces the first marker with " ." in the text so far, so every recorded
        // offset already matches the final shortened text. For example, "ab<img=u></img>cd"
        // becomes "ab .cd" with start 3 and end 4, so the span covers only the "." and the space
        // stays as a gap before the image.
        while (content.contains(TAG_IMG_START)) {
            int start = content.indexOf(TAG_IMG_START);
            int end = content.indexOf(TAG_IMG_END);

            String url = content.substring(start + TAG_IMG_START.length(), end).trim();
            String pre = content.substring(0, start);
            String post = content.substring(end + TAG_IMG_END.length(), content.length());
            content = pre + " " + "." + post;

            ImgBean imgBean = new ImgBean();
            // The span range is the single "." character, one position after the space.
            imgBean.start = start + 1;
            imgBean.end = imgBean.start + 1;
            imgBean.url = url;
            mImgList.add(imgBean);
        }

        return content;
    }

    // 遍历mImgList, 设置图片大小
    private void setImgSize() {
        if (mImgList == null)
            return;

        int size = mImgList.size();
        for (int i=0; i<size; i++) {
            ImgBean imgBean = mImgList.get(i);
            imgBean = sizeImgBean(imgBean);
            // sizeImgBean returns null when the URL is null, so an entry can become null here.
            // Later loops skip null entries.
            mImgList.set(i, imgBean);
        }

    }

    // 给定ImgBean, 计算图片缩放后的URL和占位图的尺寸
    private ImgBean sizeImgBean(ImgBean imgBean) {
        if (imgBean == null || imgBean.url == null)
            return null;

        int[] bigSize = new int[] {DEFAULT_SIZE, DEFAULT_SIZE};
        int radio = 0;

        // The formula check runs first, so a URL that contains both flags is treated as a formula.
        // Formulas are scaled to 55% and cannot be clicked. For example, "formula/120x40_" gives
        // 66x22.
        if (isFormula(imgBean.url)) {
            bigSize = getSize(FLAG_FORMULA, imgBean.url);
            radio = 55;
            imgBean.clickable = false;
            imgBean.isFormula = true;

            bigSize[0] = bigSize[0] * radio / 100;
            bigSize[1] = bigSize[1] * radio / 100;

        } else if (isNormal(imgBean.url)) {
            bigSize = getSize(FLAG_NORMAL, imgBean.url);
            // Only normal images shorter than 100 are scaled up to a height of 100, and radio
            // records the percentage. For example, 50x40 gives radio 250 and a size of 125x100.
            // Taller images keep radio 0.
            if (bigSize[1] < DEFAULT_SIZE) {
                radio = (int) ((double) DEFAULT_SIZE / bigSize[1] * 100);

                bigSize[0] = bigSize[0] * DEFAULT_SIZE / bigSize[1];
                bigSize[1] = DEFAULT_SIZE;
            }
        } else {
            imgBean.illegal = true;
        }

        // Wide images are shrunk to the cap, and the width ratio is combined with any earlier
        // ratio. For example, a 1200x600 normal image with a cap of 960 gets widthRadio 80 and
        // becomes 960x480. A formula with radio 55 in the same case would end up with 55*80/100 =
        // 44.
        if (mMaxWidth > 0 && bigSize[0] > mMaxWidth) {
            int widthRadio = (int) (((double) mMaxWidth / bigSize[0]) * 100);

            if (radio > 0) {
                radio = radio * widthRadio / 100;
            } else {
                radio = widthRadio;
            }

            bigSize[1] = bigSize[1] * mMaxWidth / bigSize[0];
            bigSize[0] = mMaxWidth;
        }

        // The suffix is added only once, and the suffixed URL is then used for loading, for the
        // cache key and for the click extra.
        if (radio > 0 && !imgBean.url.contains("!/scale/")) {
            imgBean.url = imgBean.url + "!/scale/" + radio;
        }

        // drawLoadingImg uses these dimensions to build the placeholder bitmap.
        imgBean.width = bigSize[0];
        imgBean.height = bigSize[1];

        return imgBean;
    }


    // 遍历并下载mImgList内容
    // 先加载占位图，判断本地是否有缓存，如有缓存则加载
    private void showLoadingImgs() {
        // Cached images go through load(), and the walk continues only in their callback, so they
        // are fetched one after another in list order. Uncached images get a placeholder right
        // away and the walk recurses at once. A long run of uncached images therefore nests that
        // many calls deep.
        if (mImgList == null || mImgList.size() == 0)
            return;

        // Once every entry has been visited, the uncached images are fetched.
        if (mIndex >= mImgList.size()) {
            showImgs();
            return;
        }

        final ImgBean imgBean = mImgList.get(mIndex);
        if (imgBean == null || imgBean.url == null) {
            mIndex++;
            showLoadingImgs();
            return;
        }

        if (isUrlCached(imgBean.url)) {
            load(imgBean, new OnLoadListener() {
                @Override
                public void onComplete() {
                    mIndex++;
                    showLoadingImgs();
                }
            });
        } else {
            drawLoadingImg(imgBean);
            mIndex++;
            showLoadingImgs();
        }
    }

    // 加载未缓存的图片
    private void showImgs() {
        if (mImgList == null || mImgList.size() == 0)
            return;

        // These loads pass no listener, so they all run at the same time. Cached URLs are skipped
        // because the first phase already handled them.
        for (final ImgBean imgBean : mImgList) {
            if (imgBean == null || imgBean.url == null)
                continue;

            if (isUrlCached(imgBean.url))
                continue;

            load(imgBean, null);
        }
    }

    // 填充占位图
    private void drawLoadingImg(ImgBean imgBean) {
        if (imgBean == null)
            return;

        // The placeholder has the same size as the final image slot, so the layout does not jump
        // when the real bitmap replaces it.
        Bitmap emptyBitmap = Bitmap.createBitmap(imgBean.width, imgBean.height,
                Bitmap.Config.RGB_565);

        // 如果是公式，使用白色作为填充色
        if (isFormula(imgBean.url)) {
            Canvas canvas = new Canvas(emptyBitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(emptyBitmap, 0, 0, null);

        } else { // 如果是普通图片，灰色填充，并加载loading_img
            double scale = 1.0;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode only reads the loading icon's bounds, without pixels, to choose a
            // shrink factor.
            options.inJustDecodeBounds = true;

            Resources res = mContext.getResources();
            BitmapFactory.decodeResource(res, R.drawable.loading_img, options);

            if (imgBean.width < options.outWidth || imgBean.height < options.outHeight) {
                double widthScale = (double) options.outWidth / imgBean.width;
                double heightScale = (double) options.outHeight / imgBean.height;

                // The larger ratio makes the icon fit inside the box in both directions. For
                // example, 200x200 bounds in a 125x100 box give max(1.6, 2.0) = 2.
                scale = widthScale > heightScale ? widthScale : heightScale;
            }

            options.inScaled = true;
            int densityDpi = getResources().getDisplayMetrics().densityDpi;
            // Setting the source density to scale times the target density makes the decoder
            // shrink the icon by that factor. A scale of 1.0 leaves it at its file size.
            options.inDensity = (int) (densityDpi * scale);
            options.inTargetDensity = densityDpi;
            options.inJustDecodeBounds = false;

            Bitmap loadingBitmap =
                    BitmapFactory.decodeResource(mContext.getResources(), R.drawable.loading_img, options);

            Canvas canvas = new Canvas(emptyBitmap);
            canvas.drawColor(Color.parseColor("#E8E8E8"));
            canvas.drawBitmap(emptyBitmap, 0, 0, null);
            // The icon is drawn centred on a light grey fill.
            canvas.drawBitmap(loadingBitmap, imgBean.width / 2.0f - loadingBitmap.getWidth() / 2.0f,
                    imgBean.height / 2.0f - loadingBitmap.getHeight() / 2.0f, null);
        }

        SpannableString spannableString = new SpannableString(getText());
        ImageSpan imageSpan = new YaoguoImageSpan(mContext, emptyBitmap);
        // The placeholder span goes over the "." at start..end. Copying getText() and calling
        // setText again is how every span update in this class reaches the view.
        spannableString.setSpan(imageSpan, imgBean.start, imgBean.end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString);
    }

    // 加载图片，公式进行灰色填充
    private void load(final ImgBean imgBean, final OnLoadListener onLoadListener) {
        if (imgBean == null)
            return;

        Glide.with(mContext)
                .load(imgBean.url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // A newer setRichText has replaced the list, so this result belongs to
                        // outdated text and its offsets could be wrong.
                        if (mImgList == null || !mImgList.contains(imgBean))
                            return;

                        int width = resource.getWidth();
                        int height = resource.getHeight();

                        if (imgBean.illegal) {
                            Matrix matrix = new Matrix();
                            // Images that are neither formula nor normal are stretched to exactly
                            // 100x100, which matches their placeholder size. For example, 300x150
                            // is scaled by 1/3 and 2/3.
                            matrix.postScale(100f / width, 100f / height);
                            resource = Bitmap.createBitmap(resource, 0, 0, width, height, matrix, true);
                        }

                        if (imgBean.isFormula) {
                            Paint paint = new Paint();
                            // SRC_IN keeps each pixel's alpha but sets its colour to #666666,
                            // which turns the formula glyphs a uniform grey.
                            paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#666666"),
                                    PorterDuff.Mode.SRC_IN));

                            Canvas canvas = new Canvas(resource);
                            canvas.drawBitmap(resource, new Matrix(), paint);
                        }

                        SpannableString spannableString = new SpannableString(getText());
                        YaoguoImageSpan imageSpan = new YaoguoImageSpan(mContext, resource);

                        // The span keeps the URL and the clickable flag. Clicks are handled by the
                        // separate ClickableSpan over the same range.
                        imageSpan.clickable = imgBean.clickable;
                        imageSpan.url = imgBean.url;

                        spannableString.setSpan(imageSpan, imgBean.start,
                                imgBean.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // 只有在可点击模式下才能启用
                        if (mImgClickable && imgBean.clickable) {
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(mContext, ScaleImageActivity.class);
                                    // The URL passed here is the one with the scale suffix, if one
                                    // was added.
                                    intent.putExtra("imgUrl", imgBean.url);
                                    mContext.startActivity(intent);
                                }
                            };

                            spannableString.setSpan(clickableSpan, imgBean.start, imgBean.end,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        setText(spannableString);
                        // The URL is recorded only after a successful display, so the next time
                        // this image skips the placeholder and loads in order.
                        cacheUrl(imgBean.url);

                        if (onLoadListener != null)
                            onLoadListener.onComplete();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        if (mImgList == null || !mImgList.contains(imgBean))
                            return;

                        // A failure still advances the sequential walk. No cache entry is written,
                        // so the URL counts as uncached next time.
                        if (onLoadListener != null)
                            onLoadListener.onComplete();
                    }
                });

    }

    /*************************************************************************************************
     *
     *                      工具方法
     *
     ************************************************************************************************/

    // 图片是否已缓存
    private boolean isUrlCached(String url) {
        if (url == null)
            return false;

        SharedPreferences preferences =
                mContext.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
        // The check is only whether the key exists, which cacheUrl writes with an empty value.
        return preferences.contains(url);
    }

    // 图片URL加入缓存
    private void cacheUrl(String url) {
        if (url == null)
            return;

        SharedPreferences preferences =
                mContext.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(url, "");
        editor.apply();
    }

    private boolean isFormula(String url) {
        // This is a plain substring match anywhere in the URL.
        return url != null && url.contains(FLAG_FORMULA);
    }

    private boolean isNormal(String url) {
        return url != null && url.contains(FLAG_NORMAL);
    }

    // 取得制定URL中扩展参数携带的宽高信息
    // 如url中含有"formula/120x40_"，则宽高为120x40
    private int[] getSize(String flag, String url) {
        int size[] = {DEFAULT_SIZE, DEFAULT_SIZE};

        if (flag == null || flag.length() == 0
                || url == null || url.length() == 0) {
            return size;
        }

        if (!url.contains(flag))
            return size;

        // This skips the flag and the one character after it, then takes the text up to the first
        // "_" and splits it at the first "x". For example, ".../normal/640x480_a.png" gives {640,
        // 480). Anything missing or not numeric gives 100x100.
        url = url.substring(url.indexOf(flag) + flag.length() + 1, url.length());
        if (!url.contains("_"))
            return size;

        url = url.substring(0, url.indexOf("_"));
        if (!url.contains("x"))
            return size;

        String width = url.substring(0, url.indexOf("x"));
        String height = url.substring(url.indexOf("x") + 1, url.length());

        try {
            size[0] = Integer.parseInt(width);
            size[1] = Integer.parseInt(height);
        } catch (NumberFormatException e) {
            size = new int[] {DEFAULT_SIZE, DEFAULT_SIZE};
        }

        return size;
    }

    /*************************************************************************************************
     *
     *                      文本处理
     *
     ************************************************************************************************/

    // 按控件宽度手动拆分文本换行
    public String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString(); // 原始文本
        final Paint tvPaint = tv.getPaint(); // paint，包含字体等信息
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); // textview可用宽度

        // 将原始文本按行拆分
        String [] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                // 如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                // 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // On overflow the loop adds "\n", resets the width and moves cnt back so the same
                // character starts the new line. For example, with a width of 100 and 30px
                // characters, three fit (90), and the fourth (120) wraps.
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    float charWidth = tvPaint.measureText(String.valueOf(ch));
                    lineWidth += charWidth;
                    // 行首字符即使超宽也直接放入，避免死循环
                    if (lineWidth <= tvWidth || lineWidth == charWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }
            // Every line ends with "\n", and the last one is removed below unless the original
            // text ended with a newline. Empty input therefore returns "".
            sbNewText.append("\n");
        }

        // 把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        return sbNewText.toString();
    }

    /*************************************************************************************************
     *
     *                      接口&内部类
     *
     ************************************************************************************************/

    interface OnLoadListener {
        void onComplete();
    }

    /**
     * start and end are the offsets of the "." placeholder in the displayed text, width and height
     * are the slot size in pixels, and url may carry the scale suffix.
     */
    private class ImgBean {
        public int start;
        public int end;
        public String url;
        public int width;
        public int height;
        boolean isFormula;
        boolean clickable = true;
        boolean illegal; // 既不是公式也不是普通图片
    }

    /**
     * An image span that centres its bitmap on the text and makes the line tall enough to hold it.
     */
    public class YaoguoImageSpan extends ImageSpan {
        public String url;
        public boolean clickable;

        YaoguoImageSpan(Context context, Bitmap b) {
            super(context, b);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            //image to draw
            Drawable b = getDrawable();
            // font metrics of text to be replaced
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // This centres the drawable on the middle of the glyph band. For example, baseline
            // 100, ascent -30 and descent 8 give a midpoint of 89, and a 40px-tall drawable is
            // drawn from 69.
            int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Rect rect = getDrawable().getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                // The line is made exactly as tall as the drawable, shifted by a quarter of the
                // font height. For example, a 40px drawable and a 24px font give ascent -26 and
                // descent 14.
                int centerY = drHeight / 2 + fontHeight / 4;
                fm.ascent = -centerY;
                fm.top = -centerY;
                fm.bottom = drHeight / 2 - fontHeight / 4;
                fm.descent = drHeight / 2 - fontHeight / 4;
            }
            // The right edge of the bounds is used as the advance width, which equals the
            // drawable's width when its bounds start at 0.
            return rect.right;
        }
    }
}
