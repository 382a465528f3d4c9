/*
 * Starts the third-party SDK wrappers at launch: the first two always run, and the rest run, in
 * the listed order, only when isRelease is true.
 */
package com.mitevan.lib_basic;

import android.content.Context;

public class LibBasicManager {

    public static void init(Context context, boolean isRelease) {
        UmengManager.init(context);
        GeTuiManager.init(context);

        if (!isRelease)
            return;

        OpenUDIDManager.sync(context);
        TDManager.init(context);
        TingyunManager.init(context);
        YaoguoUploadManager.init();
        ZhugeManager.init(context);
        ChatManager.init(context);
        XFManager.init();
        LinkedMeManager.init(context);
    }

}
