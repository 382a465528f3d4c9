// Stand-in for the 多贝云 lesson SDK (com.lanberio): the client configuration fetched from the SDK's server. Nothing has fetched one,
// so every entry is null and callers use their built-in defaults.
package com.lanberio.configure;

import java.util.List;

public class Configure {

    public Common comon;

    public static class Common {
        public List<Api> API_AUTHINFO;
    }

    public static class Api {
        public String url;
    }
}
