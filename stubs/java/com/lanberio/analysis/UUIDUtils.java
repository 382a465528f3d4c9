// Stand-in for the 多贝云 lesson SDK (com.lanberio): a fresh id for one watch session.
package com.lanberio.analysis;

import java.util.UUID;

public class UUIDUtils {

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
