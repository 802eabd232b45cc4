package pl.tellezo.android.utils;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020064;
    }
    public static final class string {
        public static final int api_error_couldnt_communicate_with_server=0x7f08001e;
        public static final int api_error_server_error_with_message=0x7f080021;
        public static final int api_error_server_error_without_message=0x7f080020;
        public static final int api_error_you_are_not_connected_to_internet=0x7f08001f;
        public static final int please_wait=0x7f080022;
        public static final int warning_dialog_title=0x7f08001d;
    }
}
