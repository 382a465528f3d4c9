/*
 * Shows text with inline image tags. setRichText turns each tag into a one-character placeholder,
 * records its URL and position in mImgList, colors an optional leading tag, sizes each image from
 * numbers in its URL, and then fills the placeholders. Images whose URL was loaded before are
 * fetched one after another through Glide. The rest get a drawn placeholder first and are all
 * fetched once the walk ends. Loaded bitmaps replace the placeholder through YaoguoImageSpan,
 * optionally with a click span that opens ScaleImageActivity, and a SharedPreferences file
 * remembers the URLs already loaded.
 */
package com.mitevan.lib_basic.customui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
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

/**
 * 设置富文本
 * 包括文字和图片
 */

public class YaoguoReportRichTextView extends AppCompatTextView {

    /**
     * Name of the SharedPreferences file whose keys are image URLs already loaded once; the values
     * are empty strings and are never read.
     */
    private static final String CACHE_NAME = "yaoguo_rich_textview";
    /**
     * Markup is <img=URL></img>; the opening tag is 5 characters and the closing tag 7, the
     * offsets used in setImgBean.
     */
    private static final String TAG_IMG_START = "<img=";
    private static final String TAG_IMG_END = "></img>";
    private static final String FLAG_NORMAL = "normal";
    private static final String FLAG_FORMULA = "formula";
    /**
     * Width and height in pixels when a URL has no parsable size, and also the minimum height that
     * normal images are scaled up to.
     */
    private static final int DEFAULT_SIZE = 100; // 默认大小

    private Context mContext;
    private boolean mImgClickable = true;
    private String mTag;
    /**
     * Upper bound on image width in pixels; 0 or less means sizeImgBean applies no cap.
     */
    private int mMaxWidth;
    /**
     * Position in mImgList of the next image handled by showLoadingImgs; setImgBean resets it to
     * 0.
     */
    private int mIndex;
    /**
     * Images of the latest setRichText call; load compares its captured list against this to drop
     * stale callbacks.
     */
    private List<ImgBean> mImgList;

    public YaoguoReportRichTextView(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * 缓存已显示的图片
     *
     * @param url   图片的url
     */
    private void cacheUrl(String url) {
        if (url == null) return;
        SharedPreferences preferences = mContext.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Only the key matters, because isUrlCached tests membership with contains; apply writes
        // asynchronously.
        editor.putString(url, "");
        editor.apply();
    }

    /**
     * 清除缓存
     */
    public static void clearCache(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Removes every remembered URL, so each image gets a placeholder again on the next
        // setRichText.
        editor.clear();
        editor.apply();
    }

    /**
     * 检查网络图片是否显示过，若显示过则直接在缓存中找
     *
     * @param url   图片的url
     */
    private boolean isUrlCached(String url) {
        if (url == null) return false;
        return mContext.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).contains(url);
    }

    /**
     * 绘制loading图片（默认图片）
     *
     * @param imgBean   图片信息类
     */
    private void drawLoadingImg(ImgBean imgBean) {
        if (imgBean == null) return;

        // The placeholder has the bean's size, so the layout reserves roughly the space the loaded
        // image will take.
        Bitmap bitmap = Bitmap.createBitmap(imgBean.width, imgBean.height, Bitmap.Config.RGB_565);
        // Formula images get a plain white box; other images get a gray box with the loading
        // drawable centered in it.
        if (isFormula(imgBean.url)) {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, null);
        } else {
            // 计算loading的缩放倍率
            BitmapFactory.Options scaleOptions = new BitmapFactory.Options();
            scaleOptions.inJustDecodeBounds = true; // 只读取尺寸
            // Reads only the drawable's dimensions, without allocating pixels, to compute the
            // shrink factor below.
            BitmapFactory.decodeResource(mContext.getResources(), R.drawable.loading_img, scaleOptions);

            double scale1 = 1.0;
            // Example: a 200x100 drawable in a 100x100 box gives scale1 2 and scale2 1, so 2 is
            // kept; a box at least as large as the drawable keeps 1.
            if (imgBean.width < scaleOptions.outWidth || imgBean.height < scaleOptions.outHeight) {
                scale1 = scaleOptions.outWidth / Double.valueOf(imgBean.width);
                double scale2 = scaleOptions.outHeight / Double.valueOf(imgBean.height);
                scale1 = scale1 > scale2 ? scale1 : scale2;
            }

            // 获取loading图
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inScaled = true;
            int density = getResources().getDisplayMetrics().densityDpi;
            // Declaring the source density scale1 times the screen density makes the decoder
            // shrink by scale1, so with 2 the 200x100 drawable decodes at 100x50.
            decodeOptions.inDensity = (int) (scale1 * density);
            decodeOptions.inTargetDensity = density;
            decodeOptions.inJustDecodeBounds = false;// 分配内存，读取图片
            Bitmap mLoadingBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.loading_img, decodeOptions);

            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.parseColor("#E8E8E8"));
            canvas.drawBitmap(bitmap, 0, 0, null);
            // The offsets center the loading image, so a 100x50 image in a 100x100 box is drawn at
            // (0, 25).
            canvas.drawBitmap(mLoadingBitmap, imgBean.width / 2f - mLoadingBitmap.getWidth() / 2f, imgBean.height / 2f - mLoadingBitmap.getHeight() / 2f, null);
        }

        // Copying getText keeps the spans already set, such as the tag color and earlier images,
        // and adds this one over the placeholder character.
        SpannableString spanString = new SpannableString(getText());
        YaoguoImageSpan span = new YaoguoImageSpan(mContext, bitmap);
        spanString.setSpan(span, imgBean.start, imgBean.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spanString);
    }

    /**
     * 解析图片尺寸
     * 用于设置图片加载时的固定尺寸
     */
    private int[] getSize(String flag, String imgUrl) {
        // Returns {width, height}, falling back to 100x100 when the flag is absent or the number
        // after it is malformed.
        int[] size = new int[2];
        size[0] = DEFAULT_SIZE;
        size[1] = DEFAULT_SIZE;
        if (flag == null || flag.length() == 0) return size;
        if (imgUrl == null || imgUrl.length() == 0) return size;
        if (!imgUrl.contains(flag)) return size;

        // Skips the flag and the one character after it, then reads up to the next underscore. For
        // a URL ending in formula_120x40_a.png this yields 120x40, so width 120 and height 40.
        String substring = imgUrl.substring(imgUrl.indexOf(flag) + flag.length() + 1, imgUrl.length());
        if (!substring.contains("_")) return size;
        substring = substring.substring(0, substring.indexOf("_"));
        if (!substring.contains("x")) return size;
        String widthStr = substring.substring(0, substring.indexOf("x"));
        String heightStr = substring.substring(substring.indexOf("x") + 1, substring.length());

        try {
            size[0] = Integer.parseInt(widthStr);
            size[1] = Integer.parseInt(heightStr);
        } catch (NumberFormatException e) {
            size[0] = 100;
            size[1] = 100;
        }
        return size;
    }

    /**
     * 公式图片的标识
     */
    private boolean isFormula(String imgUrl) {
        return imgUrl != null && imgUrl.contains(FLAG_FORMULA);
    }

    /**
     * 普通图片的标识
     */
    private boolean isNormal(String imgUrl) {
        return imgUrl != null && imgUrl.contains(FLAG_NORMAL);
    }

    /**
     * 加载图片
     */
    private void load(final ImgBean imgBean, final OnLoadListener listener) {
        if (imgBean == null) return;
        // Captured so the callbacks can tell whether setRichText ran again while this request was
        // pending; if it did, the result is dropped and the listener is not called.
        final List<ImgBean> imgList = mImgList;
        Glide.with(mContext)
                .load(imgBean.url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation animation) {
                        if (imgList != mImgList) return;
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();

                        // Built from the current text, so placeholders and images already in place
                        // stay, in whatever order the loads finish.
                        SpannableString spanString = new SpannableString(getText());
                        height = Utils.dip2px(getContext(), height);

                        Drawable drawable = new BitmapDrawable(bitmap);
                        // Example: a view 1000 px wide with text size 40 gives width 920, bounds
                        // 80..920 and height 840 * bitmap height / bitmap width. The 80 px to the
                        // left of the bounds stays blank as an indent.
                        width = (int) (getWidth() - (2 * getTextSize()));
                        height = (width - (int) (2 * getTextSize())) * bitmap.getHeight() / bitmap.getWidth();
                        drawable.setBounds((int) (2 * getTextSize()), 0, width, height);
                        // The span covers the same one-character placeholder that the loading
                        // image used, replacing it.
                        YaoguoImageSpan span = new YaoguoImageSpan(drawable);
                        span.clickable = imgBean.clickable;
                        span.url = imgBean.url;
                        spanString.setSpan(span, imgBean.start, imgBean.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // Both the view-wide flag and the bean's flag must allow clicks. The tap
                        // opens ScaleImageActivity with the bean URL, including any scale suffix
                        // added by sizeImgBean, in the imgUrl extra.
                        if (mImgClickable && imgBean.clickable) {
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(mContext, ScaleImageActivity.class);
                                    intent.putExtra("imgUrl", imgBean.url);
                                    mContext.startActivity(intent);
                                }
                            };
                            spanString.setSpan(clickableSpan, imgBean.start, imgBean.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        setText(spanString);
                        // The URL is marked only after a successful load, so the next setRichText
                        // with this URL fetches it directly instead of drawing a placeholder
                        // first.
                        cacheUrl(imgBean.url);
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // A failure still reports completion, so the chain in showLoadingImgs
                        // moves on; the placeholder character or loading image stays on screen.
                        if (imgList == mImgList && listener != null) {
                            listener.onComplete();
                        }
                    }
                });
    }

    /**
     * 解析图片数据
     *
     * @param content   文本内容
     */
    private String setImgBean(String content) {
        // Rebuilds mImgList from scratch and returns the text with every image tag replaced by a
        // space and a dot.
        if (content == null) return "";
        if (mTag != null) {
            // The tag is prefixed before parsing, so the recorded positions match the text that
            // showText displays.
            content = mTag + content;
        }

        mIndex = 0;
        mImgList = new ArrayList<>();

        // Each pass removes the first tag pair, so positions are counted on text in which earlier
        // tags are already two characters. Example: ab<img=u></img>cd becomes ab .cd with the
        // image at index 3, the dot. The first closing tag must come after the first opening tag.
        while (content.contains(TAG_IMG_START)) {
            int bean_img_start = content.indexOf(TAG_IMG_START);
            int bean_img_end = content.indexOf(TAG_IMG_END);

            String beanUrl = content.substring(bean_img_start + 5, bean_img_end).trim();
            ImgBean imgBean = new ImgBean();

            imgBean.start = bean_img_start + 1; // 从本字符串的第1位开始，而不是第0位
            imgBean.end = imgBean.start + 1; // 要显示的图片占据1位字符串
            imgBean.url = beanUrl;
            mImgList.add(imgBean);

            String startStr = content.substring(0, bean_img_start);
            String endStr = content.substring(bean_img_end + 7, content.length());
            // The space leaves a gap before the image, and the dot is the character the image span
            // covers.
            content = startStr + " ." + endStr;
        }

        return content;
    }

    /**
     * 设置图片尺寸
     */
    private void setImgSize() {
        if (mImgList == null) return;

        int size = mImgList.size();
        for (int i = 0; i < size; i++) {
            // sizeImgBean returns null for a bean without a URL; the null is stored here and later
            // loops skip it.
            ImgBean bean = sizeImgBean(mImgList.get(i));
            mImgList.set(i, bean);
        }
    }

    /**
     * 设置图片最大尺寸
     * 若不设置，默认图片不超过textView的尺寸
     */
    private void setMaxWith(int maxWidth) {
        // With 0 and an Activity, the cap is the window width minus 16 dp on each side and 24 more
        // pixels. With 0 and any other Context the cap stays 0, meaning no cap.
        if (maxWidth == 0 && mContext instanceof Activity) {
            mMaxWidth = Utils.getWindowWidth(mContext) - Utils.dip2px(mContext, 16) * 2 - 24;
        } else {
            mMaxWidth = maxWidth;
        }
    }

    private void setMovement() {
        // LinkMovementMethod is what lets a ClickableSpan receive taps, so it is set only when
        // clickable images exist.
        if (mImgClickable && mImgList != null && mImgList.size() != 0) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 设置文本前的标签，显示时对其着色
     */
    private void setTextTag(String tag) {
        // A null tag leaves the previous tag in place, so that tag is still prefixed on later
        // setRichText calls.
        if (tag == null) return;
        mTag = tag;
    }

    /**
     * 加载未缓存的网络图片
     */
    private void showImgs() {
        if (mImgList == null || mImgList.size() == 0) return;

        // Runs after the sequential walk, requesting every uncached image at once without a
        // listener.
        for (ImgBean bean : mImgList) {
            if (bean == null || bean.url == null) continue;
            if (!isUrlCached(bean.url)) {
                load(bean, null);
            }
        }
    }

    /**
     * 获取网络图片
     */
    private void showLoadingImgs() {
        // Walks mImgList recursively by mIndex. A cached URL is loaded alone, and the next step
        // starts from its callback. An uncached one gets a placeholder at once and the walk goes
        // straight on. Past the end, showImgs fetches the uncached ones.
        if (mImgList == null || mImgList.size() == 0) return;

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

    /**
     * 显示文字
     */
    private void showText(String content) {
        if (content == null) return;
        if (mTag != null) {
            ForegroundColorSpan span;
            if (NightModeManager.isNightMode(getContext())) {
                // The tag color follows the night mode as it is at this moment and is not updated
                // later.
                span = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.measure_question_tag_night_mode_color));
            } else {
                span = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.measure_question_tag_daytime_mode_color));
            }
            SpannableString string = new SpannableString(content);
            // Colors exactly the tag characters, which setImgBean put at the start of the content.
            string.setSpan(span, 0, mTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(string);
        } else {
            setText(content);
        }
    }

    /**
     * 根据网络图片的属性，自适应尺寸
     */
    private ImgBean sizeImgBean(ImgBean bean) {
        // Returns null when the URL is missing. Otherwise it updates the bean in place with its
        // pixel size and possibly adds a scale suffix to its URL.
        if (bean == null || bean.url == null) return null;

        int[] size = new int[]{DEFAULT_SIZE, DEFAULT_SIZE};

        int scale = 0; // 缩放倍率

        if (isFormula(bean.url)) {
            // Formula images are shown at 55 percent of the size in their URL, so 120x40 becomes
            // 66x22 and the URL gets !/scale/55.
            scale = 55;
            bean.isFormula = true; // 公式图片要特殊处理
            size = getSize(FLAG_FORMULA, bean.url);
            size[0] = size[0] * scale / 100;
            size[1] = size[1] * scale / 100;
        } else if (isNormal(bean.url)) {
            size = getSize(FLAG_NORMAL, bean.url);
            // Normal images lower than 100 are enlarged to height 100 with the same ratio, so
            // 300x50 becomes 600x100 with scale 200.
            if (size[1] < DEFAULT_SIZE) {
                scale = (int) ((double) (DEFAULT_SIZE) / size[1] * 100);
                size[0] = size[0] * DEFAULT_SIZE / size[1];
                size[1] = DEFAULT_SIZE;
            }
        } else {
            // Images with neither flag keep the 100x100 default and get no scale suffix unless the
            // width cap applies.
            bean.illegal = false;
        }

        // A width above the cap shrinks both sides and multiplies into any earlier scale. With
        // 600x100 and a cap of 500, scale1 is 83, scale is 200*83/100 = 166 and the size becomes
        // 500x83.
        if (mMaxWidth > 0 && size[0] > mMaxWidth) {
            int scale1 = (int) ((double) (mMaxWidth) / size[0] * 100);
            scale = scale > 0 ? scale * scale1 / 100 : scale1;
            size[1] = size[1] * mMaxWidth / size[0];
            size[0] = mMaxWidth;
        }

        // The suffix is added at most once; with scale 0 the URL is left as it is.
        if (scale > 0 && !bean.url.contains("!/scale/")) {
            bean.url += "!/scale/" + scale;
        }

        bean.width = size[0];
        bean.height = size[1];

        return bean;
    }

    /**
     * 按控件宽度自动换行
     *
     * @param textView  目标textview
     * @return  转换后的字符串
     */
    public String autoSplitText(TextView textView) {
        // Measures character by character against the view's inner width and inserts a line break
        // where a character would overflow. Carriage returns are removed and existing newlines
        // kept.
        final String rawText = textView.getText().toString(); // 原文本
        final Paint tvPaint = textView.getPaint(); // paint包含了画笔的字体信息
        // Before layout getWidth is 0, which puts each character of a non-empty line on its own
        // line.
        final float tvWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight(); // 控制宽度

        final String[] rawTextLines = rawText.replaceAll("\r", "").split("\n"); // 文本内容按行分割
        StringBuilder sb = new StringBuilder();

        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                sb.append(rawTextLine);
            } else {
                float lineWidth = 0;
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    // The second test accepts a character that starts a line even if it is wider
                    // than the line, so the loop cannot retry the same character forever.
                    if (lineWidth <= tvWidth || lineWidth == tvPaint.measureText(String.valueOf(ch))) {
                        sb.append(ch);
                    } else {
                        sb.append("\n");
                        lineWidth = 0;
                        // Steps back so the character that overflowed is retried at the start of
                        // the new line.
                        --cnt;
                    }
                }
            }
            sb.append("\n");
        }

        // Every line got a trailing newline; the last one is dropped unless the original text
        // ended with one. Empty text gives an empty result.
        if (!rawText.endsWith("\n")) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    public void setImgClickable(boolean imgClickable) {
        this.mImgClickable = imgClickable;
    }

    public void setRichText(String content, int maxWidth) {
        setRichText(content, null, maxWidth);
    }

    public void setTextIndent() {
        // Indents the first line of the current text by twice the text size, the same blank margin
        // loaded images keep on their left. Later loads copy this span along, but a new
        // setRichText replaces the text, so call this afterwards.
        SpannableString spanString = new SpannableString(getText());

        int curPosition = 0;
        int count = (int) (2 * getTextSize());
        LeadingMarginSpan.Standard margin1 = new LeadingMarginSpan.Standard(count, 0);
        spanString.setSpan(margin1, curPosition, getText().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        setText(spanString);
    }

    public void setRichText(String content) {
        setRichText(content, null, 0);
    }

    /**
     * 设置富文本（默认设置图片不超过textView宽度）
     *
     * @param content   文本内容
     * @param tag       标签
     * @param width     图片最大宽度
     */
    public void setRichText(String content, String tag, int width) {
        // Order matters: the cap must be set before setImgSize, the tag before setImgBean, and the
        // text shown before placeholders and images are laid over its characters.
        if (content == null) return;

        setMaxWith(width);
        setTextTag(tag);
        content = setImgBean(content); // 寻找content中的图片信息
        showText(content);
        setImgSize(); // 对网络图片的尺寸进行处理
        showLoadingImgs();
        setMovement();
    }

    public YaoguoReportRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public YaoguoReportRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * 图片数据类
     */
    private class ImgBean {
        /**
         * Pixel size from sizeImgBean, used for the placeholder bitmap.
         */
        public int width;
        public int height;
        /**
         * Start and exclusive end of the one-character placeholder in the displayed text.
         */
        public int start;
        public int end;
        boolean clickable = true;
        public String url;
        boolean illegal;
        boolean isFormula;
    }

    /**
     * 因为改变图片尺寸，所以自定义ImageSpan
     */
    public class YaoguoImageSpan extends ImageSpan {

        public boolean clickable;
        public String url;

        public YaoguoImageSpan(Context context, Bitmap bitmap) {
            super(context, bitmap);
        }

        public YaoguoImageSpan(Drawable drawable) {
            super(drawable);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fInt = paint.getFontMetricsInt();
            // Centers the drawable on the middle of the text line. With baseline 100, ascent -30,
            // descent 10 and a drawable bottom of 40, the middle is 90 and the drawable is
            // translated to 70.
            int transY = (y + fInt.descent + y + fInt.ascent) / 2 - b.getBounds().bottom / 2;
            canvas.save();
            // The drawable is drawn at its own bounds after this shift, so the left indent set in
            // load shows as a blank gap.
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();

            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;

                // Line metrics are built around the drawable instead of the font. A drawable and a
                // font both 40 high give ascent -30 and descent 10, the same middle that draw
                // uses.
                fm.ascent = -drHeight / 2 - fontHeight / 4;
                fm.descent = drHeight / 2 - fontHeight / 4;
                fm.top = fm.ascent;
                fm.bottom = drHeight / 2 - fontHeight / 4;
            }
            // The advance width is the right bound, so it includes the left indent set in load.
            return rect.right;
        }
    }

    /**
     * Called once per load, whether the image is shown or the load fails, so showLoadingImgs can
     * continue.
     */
    interface OnLoadListener {
        void onComplete();
    }
}
