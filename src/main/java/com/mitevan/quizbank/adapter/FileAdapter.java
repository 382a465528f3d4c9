/*
 * Shows each file's name and its size in megabytes, and on a row tap asks the system to open the
 * file as a PDF.
 */
package com.mitevan.quizbank.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.mitevan.lib_basic.FileManager;
import com.mitevan.lib_basic.YGBaseAdapter;
import com.mitevan.quizbank.R;
import com.sobot.chat.utils.FileOpenHelper;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class FileAdapter extends YGBaseAdapter<File> {

    public FileAdapter(Context context, List<File> datas) {
        super(context, R.layout.item_file, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final File file, int position) {
        holder.setText(R.id.tv_name, file.getName());

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // The helper's result is treated as bytes and divided by 1048576 (1024×1024), then
        // formatted with two decimals, so 1572864 bytes becomes 1.50M.
        holder.setText(R.id.tv_size, decimalFormat.format(FileManager.getAutoFileOrFilesSize
                (file.getPath()) / 1048576f) + "M");

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity throws ActivityNotFoundException when no installed app handles the
                // PDF intent; the catch turns that into a short toast asking for a PDF viewer
                // instead of a crash.
                try {
                    mContext.startActivity(FileOpenHelper.getPdfFileIntent(mContext, file));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, "请安装PDF查看器", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
