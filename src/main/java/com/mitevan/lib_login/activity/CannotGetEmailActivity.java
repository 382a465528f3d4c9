/*
 * Help screen for users who get no email. It shows a fixed message, then a newline and the support
 * QQ number from LoginModel, and hands the text view to Utils.setTextLongClickCopy.
 */
package com.mitevan.lib_login.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_login.R;
import com.mitevan.lib_login.model.business.LoginModel;

/**
 * 说明页
 */
public class CannotGetEmailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cannot_get_email);

        TextView tvServerQQ = (TextView) findViewById(R.id.cannotget_email_qq);
        String help = "如果仍然无法收到邮件，请联系客服QQ:\n";
        help += LoginModel.getServiceQQ(this);
        tvServerQQ.setText(help);
        Utils.setTextLongClickCopy(tvServerQQ);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        // The home button finishes the screen, but the item is still passed on to the superclass,
        // whose return value is used.
        return super.onOptionsItemSelected(item);
    }
}
