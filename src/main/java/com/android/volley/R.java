package com.android.volley;

public final class R {
    public final static class string {
        public static final int generic_error = 2131427347;
        public static final int generic_server_down = 2131427348;
        public static final int no_internet = 2131427359;
    }
}
