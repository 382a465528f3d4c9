// Stand-in for the 多贝云 lesson SDK (com.lanberio): messages that one client sends to another (the admin's view).
package com.lanberio.callback;

public interface AdminCallback {

    void showAdminMessage(String funName, String jsonMessage);
}
