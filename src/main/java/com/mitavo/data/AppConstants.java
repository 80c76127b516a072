/*
 * Gathers app-wide constants: a logging tag, the server root address, a scratch image location on
 * external storage, and, in the nested Info class, integer type codes and string keys for values
 * handed between screens.
 */
package com.mitavo.data;

import android.os.Environment;

import java.io.File;

public class AppConstants {

    public static final String TAG = "Mitavo";

    public static final String SYS = "SYS";

    /**
     * Read once when the class loads, from the mitavo.url_root system property; the built-in
     * address is used only when that property is unset.
     */
    public static final String URL_ROOT = System.getProperty("mitavo.url_root", "http://203.0.113.10/mitavo_final/");

    /**
     * Built at class load from the external storage root, giving <storage root>/mitavo/img_temp;
     * it is not final, so other code may reassign it.
     */
    public static String IMAGE_TEMP_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + File.separator
            + "mitavo"
            + File.separator
            + "img_temp";
    public static String IMAGE_TEMP_NAME = "temp.jpg";

    // 传递数据标识常量
    public static class Info {
        // 咨询信息类型
        public static final int NEWS = 1;
        public static final int ACTIVITY = 2;
        public static final int MONTHLY = 3;
        public static final int WEIBO = 4;
        public static final int CARSTYLE = 5;
        public static final int SPARE = 6;
        public static final int CARSHOW = 7;
        /**
         * For NEWS, ACTIVITY, MONTHLY, WEIBO and SPARE, the Top and Main codes are the base code
         * times ten plus 1 and plus 2, e.g. NEWS 1 gives 11 and 12. All twenty-one int codes here
         * are distinct, so any new code must avoid them.
         */
        public static final int NEWSTop = 11;
        public static final int ACTIVITYTop = 21;
        public static final int MONTHLYTop = 31;
        public static final int WEIBOTop = 41;
        public static final int CARSHOWTop = 51;
        public static final int SPAREMain = 62;
        public static final int SPARETop = 61;
        public static final int NEWSMain = 12;
        public static final int ACTIVITYMain = 22;
        public static final int MONTHLYMain = 32;
        public static final int WEIBOMain = 42;
        public static final int CARSHOWMain = 52;
        public static final int NEWCARMain = 72;
        public static final int NEWCARTop = 71;

        // 与跟单栏目相关的标识常量
        public static final String TYPE_URL = "TYPE_URL";
        public static final String TYPE_ID = "TYPE_ID";

        // 与详情页相关的标识常量
        public static final String INFO_ID = "INFO_ID";
        public static final String INFO_title = "INFO_title";
    }

}
