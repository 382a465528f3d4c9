/*
 * Binds ClassesSelectBean items to rows for handout files, and decides each row's state from the
 * local file path and from DownloadUtil's in-progress lookup keyed by file name. A row is
 * downloaded (a watch icon opens a viewer or FileListActivity), downloading (percentage text), or
 * not downloaded (a download icon starts PaperDownload, asking first when not on Wi-Fi). Delete
 * mode, set through setShowDelCheck, then overrides checkbox and icon visibility. A swipe reaches
 * onItemDismiss, which deletes the local file unless that download is still running.
 */
package com.mitevan.quizbank.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevan.lib_basic.CommentDialog;
import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.DownloadUtil;
import com.mitevan.lib_basic.FileManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.YGBaseAdapter;
import com.mitevan.lib_course.coursecenter.model.PaperDownload;
import com.mitevan.lib_course.coursecenter.netresp.CourseItemM;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.FileListActivity;
import com.mitevan.quizbank.common.measure.netdata.ClassesSelectBean;
import com.mitevan.quizbank.model.business.FileListModel;
import com.mitevan.quizbank.util.download.PathUtil;
import com.jcodecraeer.xrecyclerview.ItemTouchHelperAdapter;
import com.sobot.chat.utils.FileOpenHelper;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class PdfAdapter extends YGBaseAdapter<ClassesSelectBean> implements ItemTouchHelperAdapter {

    /**
     * Read on every convert call; changing it through setShowDelCheck does not redraw rows by
     * itself.
     */
    private boolean isShowDel = false;

    public PdfAdapter(Context context, List<ClassesSelectBean> datas) {
        super(context, R.layout.item_pdf, datas);
    }

    @Override
    public void onItemDismiss(int fromPosition) {

        //正常项和end的position是错位的
        ClassesSelectBean classesSelectBean = mDatas.get(fromPosition - 1);
        CourseItemM.ClassesBean bean = classesSelectBean.getFile();

        String materialFormat = bean.getMaterial();
        // Any "zip" in the material string gives name plus ".zip", otherwise ".pdf"; for example,
        // name "Unit1" with material ".../a.zip" gives "Unit1.zip", the key DownloadUtil checks
        // for a running download.
        String fileName = !TextUtils.isEmpty(materialFormat) && materialFormat.contains("zip") ? bean.getName() + ".zip" : bean.getName() + ".pdf";
        boolean isExistUrl = DownloadUtil.get().isExitUrl(fileName);
        // A running download only gets a toast and keeps its file; otherwise the file is deleted,
        // but the item stays in mDatas and the redraw shows it as not downloaded.
        if (isExistUrl) {
            ToastManager.showToast(ContextUtil.getContext(),"该讲义正在下载中呢~");
        } else {
            File file = new File(classesSelectBean.getFilePath());
            Utils.deleteFile(file);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {}

    public void setShowDelCheck(boolean show) {
        isShowDel = show;
    }

    @Override
    protected void convert(ViewHolder holder, final ClassesSelectBean classesSelectBean, final int position) {

        final CourseItemM.ClassesBean bean = classesSelectBean.getFile();
        final String materialUrl = bean.getMaterial();

        //操作常量初始化
        final CheckBox cbChecked = holder.getView(R.id.cb_delete);
        final RelativeLayout rlPDF = holder.getView(R.id.rl_pdf);
        final ImageView imageView = holder.getView(R.id.iv_down_watch);
        final TextView tvProgress = holder.getView(R.id.tv_progress);
        final TextView tvSize = holder.getView(R.id.tv_size);

        // Both branches set the margin and size visibility, because a recycled row would otherwise
        // keep the values from the row it last showed; rows with id -1 get a 12dp bottom margin.
        if (bean.getId() == -1) {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams)rlPDF.getLayoutParams();
            layoutParams.bottomMargin = Utils.dip2px(mContext,12);
            rlPDF.setLayoutParams(layoutParams);
            if (bean.getMaterial().contains("http"))
                tvSize.setVisibility(View.VISIBLE);
            else
                tvSize.setVisibility(View.INVISIBLE);

        } else {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams)rlPDF.getLayoutParams();
            layoutParams.bottomMargin = Utils.dip2px(mContext,0);
            rlPDF.setLayoutParams(layoutParams);
            tvSize.setVisibility(View.VISIBLE);
        }

        holder.setText(R.id.tv_name,bean.getName());

        final String filePath = classesSelectBean.getFilePath();
        // The same path is tested as a file for existence and size, and listed as a folder when
        // the watch icon is clicked.
        final File file = new File(filePath);

        //显示讲义大小
        final String str = bean.getYgMaterialSize() + "M";
        tvSize.setText(str);

        //下载zip和pdf
        // Must match the name built in onItemDismiss, since it keys the download lookup.
        final String fileName = !TextUtils.isEmpty(materialUrl) && materialUrl.contains("zip") ? bean.getName() + ".zip" : bean.getName() + ".pdf";

        // A row counts as downloaded only if the path exists, no download for fileName is running,
        // and the size on disk reaches material_size. A partial file with no running download
        // fails the check and falls through to the download icon.
        if (PathUtil.isFileExists(filePath)
                && !DownloadUtil.get().isExitUrl(fileName)
                && FileManager.getAutoFileOrFilesSize(filePath) >= bean.getMaterial_size()) {
            imageView.setBackgroundResource(R.drawable.ic_pdf_watch);
            imageView.setVisibility(View.VISIBLE);
            tvProgress.setVisibility(View.GONE);
            cbChecked.setVisibility(View.VISIBLE);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listFiles returns null when the path is not a directory or cannot be read,
                    // and that case also goes to FileListActivity.
                    File[] pdfFiles = file.listFiles(new FileListModel.PdfFileNameFilter());
                    // Exactly one PDF in the folder opens straight in a viewer; none or several
                    // open FileListActivity. The viewer gets the PDF found, whatever its name.
                    if (pdfFiles != null && pdfFiles.length == 1) {
                        try {
                            mContext.startActivity(FileOpenHelper.getPdfFileIntent(mContext, pdfFiles[0]));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(mContext, "请安装PDF查看器", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent intent = new Intent(mContext, FileListActivity.class);
                        intent.putExtra("filePath", filePath);
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (PathUtil.isFileExists(filePath) && DownloadUtil.get().isExitUrl(fileName)) {
            cbChecked.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            tvProgress.setVisibility(View.VISIBLE);

            DecimalFormat df = new DecimalFormat("0");
            // The float cast comes before the division, so it never truncates; 512 on disk over
            // 1024 gives 50, and "0" formatting rounds 49.6 to "50%". Values above 100 are capped
            // at "99%".
            float download = (float) FileManager.getAutoFileOrFilesSize(filePath) / bean.getYgMaterialSizeBit() * 100;

            if (download > 100) {
                tvProgress.setText("99%");
            } else {
                tvProgress.setText(df.format(download) + "%");
            }
        } else {
            // Reached when the path is missing, or when a partial file has no running download, so
            // clicking downloads again.
            tvProgress.setVisibility(View.GONE);
            cbChecked.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.ic_pdf_down);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Materials ending in "rar" are refused with a toast before any network check,
                    // so they never start a download.
                    if (!TextUtils.isEmpty(materialUrl) && materialUrl.endsWith("rar")) {
                        ToastManager.showToast(ContextUtil.getContext(),"请在电脑端查看该讲义");
                        return;
                    }
                    // On Wi-Fi the download starts at once; otherwise a dialog states the size and
                    // only its OK button downloads, while cancel does nothing. The Activity cast
                    // needs the adapter's context to be an Activity.
                    if (Utils.isWifi(mContext))
                        PaperDownload.startDownload((Activity) mContext, materialUrl, filePath, fileName, position);
                    else {

                        new CommentDialog.Builder(mContext)
                                .setTitleVisible(true)
                                .setTitle("您正在使用3G/4G网络")
                                .setContent("讲义文件共" + str + "，现在下载吗？")
                                .setOkText("现在下载")
                                .setCancle("稍后下载")
                                .setOkClicks(new CommentDialog.OnClicks() {
                                    @Override
                                    public void onOkClicks(View v) {
                                        PaperDownload.startDownload((Activity) mContext, materialUrl, filePath, fileName, position);
                                    }

                                    @Override
                                    public void onCancleClicks(View v) {

                                    }
                                })
                                .show();
                    }
                }
            });
        }

        // Runs after the state branches so that delete mode overrides their visibility. The final
        // else hides the checkbox even where the downloaded branch showed it, so the checkbox is
        // visible only in delete mode for a present, idle file.
        if (isShowDel && !file.exists()) {
            //isShowDel && 文件不存在
            imageView.setVisibility(View.GONE);
            cbChecked.setVisibility(View.GONE);
        } else if (isShowDel && file.exists() && !DownloadUtil.get().isExitUrl(fileName)) {
            //isShowDel && 文件存在 && 没有下载中
            cbChecked.setChecked(classesSelectBean.isSelectDel());
            cbChecked.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            cbChecked.setVisibility(View.GONE);
        }

        // Applied last, so a material without "http" always hides the icon and replaces the
        // displayed name with the material string itself.
        if (!materialUrl.contains("http")) {
            imageView.setVisibility(View.GONE);
            holder.setText(R.id.tv_name,materialUrl);
        }
    }
}
