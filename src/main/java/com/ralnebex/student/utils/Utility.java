/*
 * Stateless static helpers used across the app. They gather request values (device IP, a timestamp
 * in seconds, MD5, the version name). Every date formatter goes through one tolerant parser and
 * falls back to the raw text. Prices, phone numbers and durations are formatted for display. Lists
 * of strings and of CityBean are stored as Gson JSON in one private preference file. The string
 * histories go through addToHistory, which keeps them newest first, free of duplicates and capped,
 * while the true-price list is a per-day set with its own limit.
 */
package com.ralnebex.student.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.ralnebex.student.mvp.CityBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by the screens: request values, formatting, views, and the histories kept in the
 * SharedPreferences file "history".
 */
public class Utility {

    private static final String HISTORY_FILE = "history";
    private static final String KEY_SEARCH = "search_history";
    private static final String KEY_ONLINE_SEARCH = "online_search_history";
    private static final String KEY_VIEW_CLASS = "view_class_history";
    private static final String KEY_TRUE_PRICE = "trueprice_history";
    /**
     * This is the cap addToHistory applies to each string history; the true-price list uses its
     * own limit.
     */
    private static final int HISTORY_SIZE = 10;
    //每天最多查看真价的机构数
    private static final int TRUE_PRICE_DAY_LIMIT = 10;


    /**
     * The address the server saw for this device when it was asked (Constants.wifi_ip), else the
     * device's own IPv4 address.
     */
    public static String getIpAddress() {
        String wifiIp = Constants.INSTANCE.getWifi_ip();
        // Any non-null value is returned as it is; the device's interfaces are scanned only when
        // it is null.
        if (wifiIp != null) {
            return wifiIp;
        }
        try {
            // Interfaces and addresses are walked in the order the system lists them, and the
            // first IPv4 address that is not loopback wins. On a device with more than one active
            // network, the result therefore depends on that order, and IPv6 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // The loopback address is the fallback when no interface qualifies or the list cannot be
        // read.
        return "127.0.0.1";
    }

    //秒级时间戳
    public static String getTimeStamp() {
        // Integer division drops the milliseconds, so 12345 ms gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    //32位小写MD5
    public static String getMd5(String text) {
        try {
            // The text is encoded as UTF-8 first, so the same Chinese text gives the same hash
            // whatever the device's default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255, and %02x pads it, so each
                // byte adds exactly two hex digits, 32 in all; byte -1 gives "ff" and byte 10
                // gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string is returned when the package lookup fails.
            return "";
        }
    }

    public static void logE(String tag, String msg) {
        // Messages are written only while myAppConfig.INSTANCE.isDebug() is true; otherwise
        // nothing is logged.
        if (myAppConfig.INSTANCE.isDebug()) {
            Log.e(tag, msg);
        }
    }


    /** Without a context (an adapter's field, before it has one) the system's display metrics serve. */
    public static int dp2Pix(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. At
        // density 2.75, 5 dp is 13.75; adding 0.5 gives 14.25, which casts to 14, where plain
        // truncation would give 13.
        return (int) (dp * (context != null ? context.getResources() : android.content.res.Resources.getSystem()).getDisplayMetrics().density + 0.5f);
    }

    public static void hideKeyboard(Context context, View view) {
        // The window token picks the window whose keyboard is closed; a view that is not attached
        // has no token, and then nothing is hidden.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // A view whose layout params hold no margins, or that has no params yet, is left unchanged
        // without any error.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            // Changing the params object in place does not start a layout pass by itself, hence
            // requestLayout.
            view.requestLayout();
        }
    }

    //文字是否被省略(需在布局完成后调用)
    public static boolean isTextEllipse(TextView textView) {
        Layout layout = textView.getLayout();
        // Only the last line is checked, since with end truncation that is where the ellipsis
        // goes. A null layout, before the first layout pass, reads as not ellipsized.
        return layout != null && layout.getLineCount() > 0 && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
    }

    /**
     * A filled rectangle of colorHex ("#RRGGBB"). radii holds one radius per corner (top-left,
     * top-right, bottom-right, bottom-left), or the eight x/y values of GradientDrawable.
     */
    public static Drawable createRectangleDrawable(String colorHex, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Color.parseColor also accepts #AARRGGBB and color names, and it throws
        // IllegalArgumentException for any other string.
        drawable.setColor(Color.parseColor(colorHex));
        float[] corners = radii;
        // Four radii are expanded into the eight x,y values GradientDrawable takes, with each
        // corner circular; {8, 8, 0, 0} becomes {8, 8, 8, 8, 0, 0, 0, 0} and rounds only the top.
        // An array of any other length is passed on unchanged.
        if (radii.length == 4) {
            corners = new float[8];
            for (int i = 0; i < 4; i++) {
                corners[2 * i] = radii[i];
                corners[2 * i + 1] = radii[i];
            }
        }
        drawable.setCornerRadii(corners);
        return drawable;
    }

    //选中或按下时显示pressed，否则显示normal
    public static Drawable CreatPressedSelector(Context context, Drawable pressed, Drawable normal) {
        StateListDrawable selector = new StateListDrawable();
        // States are matched in the order they were added and the first set whose states are all
        // present wins. The empty set therefore has to come last, or it would match every state
        // and pressed would never show.
        selector.addState(new int[]{android.R.attr.state_checked}, pressed);
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{}, normal);
        return selector;
    }

    /**
     * Once content is laid out: when it runs past maxLines, cuts it to maxLines and shows flag
     * with label; otherwise hides flag.
     */
    public static void showOrHideContent(final TextView content, final TextView flag, final int maxLines, final String label) {
        // post runs the check after the pending layout, when the line count is known; before
        // layout, getLineCount returns 0 and flag would always be hidden.
        content.post(new Runnable() {
            @Override
            public void run() {
                // With maxLines 3, a text laid out on 5 lines is cut to 3 and flag shows label; at
                // exactly 3 lines flag is hidden.
                if (content.getLineCount() > maxLines) {
                    content.setMaxLines(maxLines);
                    flag.setText(label);
                    flag.setVisibility(View.VISIBLE);
                } else {
                    flag.setVisibility(View.GONE);
                }
            }
        });
    }

    //transparent: 内容延伸到透明状态栏下; darkFont: 状态栏深色文字
    public static void setStatusBar(Activity activity, boolean transparent, boolean darkFont) {
        ImmersionBar bar = ImmersionBar.with(activity).statusBarDarkFont(darkFont);
        if (transparent) {
            bar.transparentStatusBar();
        }
        // init applies the settings; statusBarDarkFont is set on every call, transparency only
        // when asked for.
        bar.init();
    }

    //当前界面截图，界面尚未布局时为null
    public static Bitmap screenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // A zero size means the decor view has not been measured yet, and createBitmap throws for
        // a zero width or height, hence the null.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes four bytes per pixel, so a 1080 × 1920 screen needs 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    //拨打400电话，分机号在拨通后自动拨出
    public static void callFen(Context context, String call400, String ext) {
        // A comma in a dialed number is a pause, so the dialer waits after connecting and then
        // sends the extension; ext 88 appends ",88" to call400.
        String number = TextUtils.isEmpty(ext) ? call400 : call400 + "," + ext;
        // Uri.encode escapes characters such as # that would otherwise cut the tel: uri short.
        // ACTION_CALL dials without asking and needs the CALL_PHONE permission granted at run
        // time, or startActivity throws SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(number)));
        // NEW_TASK lets a context that is not an activity start the call screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Reads the server's date forms: "yyyy-MM-dd", "yyyy-MM-dd HH:mm[:ss]", with "/" for "-" or "T"
     * before the time; later text (fractions, zone) is ignored. Null when it cannot be read.
     */
    private static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        // Normalizing first lets one list of dash patterns cover the slash and T forms too, so
        // yyyy/MM/ddTHH:mm becomes yyyy-MM-dd HH:mm.
        String t = text.trim().replace('T', ' ').replace('/', '-');
        // The patterns run from longest to shortest because parse reads only a prefix; trying
        // "yyyy-MM-dd" first would accept a full date-time and drop its time. A new
        // SimpleDateFormat on each call avoids sharing that class across threads. Parsing stays
        // lenient and uses the device's time zone, so out-of-range fields roll over instead of
        // failing.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(t);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static String formatDate(String text, String pattern) {
        Date date = parseDate(text);
        if (date == null) {
            // Unreadable text is shown as it came in, so a display field is never blanked by an
            // unexpected format; only null gives "".
            return text == null ? "" : text;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    //今天，如 2024-05-01
    public static String getDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    //日期字符串转毫秒，读不出时为0
    public static long getStringToMills(String time) {
        Date date = parseDate(time);
        // Since 0 also marks a failure, callers cannot tell unreadable text from the epoch itself.
        return date == null ? 0 : date.getTime();
    }

    //日期(yyyy-MM-dd)转毫秒，读不出时为0
    public static long getStringToDate(String time) {
        // This uses the same parser, so date-times are accepted as well.
        return getStringToMills(time);
    }

    //结束时间是否还没到
    public static boolean compareCurDate(String endTime) {
        Date date = parseDate(endTime);
        // An unreadable or null end time returns false, the same as a time already passed.
        return date != null && date.getTime() > System.currentTimeMillis();
    }

    //有效期是否还没到
    public static boolean compareCurDate1(String expires) {
        return compareCurDate(expires);
    }

    /**
     * dateTtoString, formatDate2 and formatDate6 give the same output, with the seconds dropped.
     */
    public static String dateTtoString(String time) {
        return formatDate(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatDate1(String time) {
        return formatDate(time, "yyyy-MM-dd");
    }

    public static String formatDate2(String time) {
        return formatDate(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatDate3(String time) {
        return formatDate(time, "yyyy年MM月dd日");
    }

    public static String formatDate4(String time) {
        return formatDate(time, "yyyy.MM.dd");
    }

    public static String formatDate5(String time) {
        return formatDate(time, "MM-dd HH:mm");
    }

    public static String formatDate6(String time) {
        return formatDate(time, "yyyy-MM-dd HH:mm");
    }

    //路程耗时，如 "1小时5分钟"、"25分钟"；负数读不出，为null
    public static String secToTime(int seconds) {
        if (seconds < 0) {
            return null;
        }
        // Adding 59 rounds up to whole minutes, so any part of a minute counts: 61 s is 2 minutes,
        // 0 s is 0 minutes, and 3660 s is 61 minutes, shown as 1小时1分钟.
        int minutes = (seconds + 59) / 60;
        if (minutes >= 60) {
            // Hours are whole and the remaining minutes may be 0, so 3600 s gives 1小时0分钟.
            return minutes / 60 + "小时" + minutes % 60 + "分钟";
        }
        return minutes + "分钟";
    }

    //课时长度，如 "12分05秒"
    public static String timeToString(int seconds) {
        if (seconds >= 3600) {
            // 3725 s gives 1小时02分05秒. Below an hour the minutes are not padded, so 725 s gives
            // 12分05秒.
            return String.format(Locale.CHINA, "%d小时%02d分%02d秒", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%d分%02d秒", seconds / 60, seconds % 60);
    }

    //播放时间，如 "05:30"，满一小时为 "1:05:30"
    public static String timeToUtfStr(int seconds) {
        if (seconds >= 3600) {
            // 3725 s gives 1:02:05. Under an hour both fields are padded to two digits, so 65 s
            // gives 01:05.
            return String.format(Locale.CHINA, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    //教龄：从参加工作的年份(如 "2010" 或 "2010-09-01")到今年
    public static int getAge(String workStartYear) {
        // workStartYear must not be null, since trim would throw.
        String year = workStartYear.trim();
        try {
            // Only the first four characters are read as the year, so "2010-09-01" reads 2010 and
            // the result is the current year minus 2010. A future year gives 0 instead of a
            // negative count, and text that is not a number gives 0.
            int start = Integer.parseInt(year.substring(0, Math.min(4, year.length())));
            return Math.max(0, Calendar.getInstance().get(Calendar.YEAR) - start);
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    //价格：最多两位小数，去掉末尾的0，如 1200.0 得 "1200"
    public static String getDoubleString(double value) {
        // BigDecimal.valueOf goes through the double's shortest decimal string, so 0.1 stays 0.1
        // and not its binary expansion. HALF_UP at two places then rounds, so 12.345 gives 12.35.
        // For 1200.0, toPlainString prints "1200" where stripTrailingZeros alone would leave
        // 1.2E+3.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    //价格保留两位小数，如 "99.5" 得 "99.50"
    public static String getSpotStr(String price) {
        try {
            // "3" gives "3.00" and "9.999" gives "10.00". Text that is not a number comes back
            // unchanged, while null throws.
            return new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }

    //千位分隔，如 "12345" 得 "12,345"
    public static String addComma(String number) {
        try {
            // "#,##0.##" groups by thousands and keeps up to two decimals, so "1234567.891" gives
            // "1,234,567.89". DecimalFormat rounds HALF_EVEN by default, so "0.125" gives "0.12",
            // and the separators follow the device's default locale.
            return new DecimalFormat("#,##0.##").format(new BigDecimal(number.trim()));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    //手机号中间四位隐藏，如 138****5678
    public static String formatPhone(String phone) {
        if (phone == null) {
            return "";
        }
        // Values shorter than 11 characters are shown whole. Longer ones keep only the first three
        // and last four, so a 13-character value still shows 7 of them.
        if (phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    //邮箱名隐藏，如 abc****@mail.com
    public static String formatMailbox(String mailbox) {
        if (mailbox == null) {
            return "";
        }
        int at = mailbox.indexOf('@');
        if (at <= 0) {
            return mailbox;
        }
        return mailbox.substring(0, Math.min(3, at)) + "****" + mailbox.substring(at);
    }

    //去掉HTML标签，留下文字
    public static String delHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        // Script and style blocks are removed first, content and all, since stripping only the
        // tags would leave their code as text. (?is) makes the match case-insensitive and lets .
        // cross line breaks, and .*? stops at the first closing tag. Only &nbsp; is decoded; other
        // entities stay as they are.
        return html.replaceAll("(?is)<script[^>]*>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*>.*?</style>", "")
                .replaceAll("<[^>]+>", "")
                .replace("&nbsp;", " ")
                .trim();
    }

    //密码格式：6-12位字母、数字或符号
    public static boolean isPassword(String password) {
        // \x21-\x7E is printable ASCII without the space, and matches needs the whole string to
        // fit. "abc12" fails on length, "abc 123" fails on the space, Chinese characters always
        // fail, and null throws.
        return password.matches("[\\x21-\\x7E]{6,12}");
    }


    //网络文件大小，如 "1.25MB"；须在子线程调用，取不到时为""
    public static String getFileSizeByUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // HEAD asks only for headers, so the size comes from Content-Length without
            // downloading the body; a server that leaves the header out gives -1 and so "". On the
            // main thread a NetworkOnMainThreadException is thrown, which is not an IOException
            // and is not caught here.
            connection.setRequestMethod("HEAD");
            long size = connection.getContentLengthLong();
            if (size < 0) {
                return "";
            }
            if (size < 1024) {
                return size + "B";
            }
            if (size < 1024 * 1024) {
                // The units are binary, so 1536 bytes gives 1.50KB and 1310720 bytes gives 1.25MB.
                return String.format(Locale.CHINA, "%.2fKB", size / 1024f);
            }
            return String.format(Locale.CHINA, "%.2fMB", size / 1024f / 1024f);
        } catch (IOException e) {
            return "";
        } finally {
            // disconnect releases the connection on every path, the early returns included.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static String imageToBase64(String path) {
        File file = new File(path);
        // The array is sized from the file length. A missing file has length 0, the
        // FileInputStream then throws, and "" is returned.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            // read may return fewer bytes than asked, so the loop runs until the array is full or
            // the stream ends early, and only the bytes actually read are encoded.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // NO_WRAP leaves out the line breaks that the default flags add every 76 characters,
            // so the result is a single line.
            return Base64.encodeToString(bytes, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }


    private static SharedPreferences history(Context context) {
        // MODE_PRIVATE keeps the file to this app, and every history helper shares this one file.
        return context.getSharedPreferences(HISTORY_FILE, Context.MODE_PRIVATE);
    }

    private static List<String> getStringList(Context context, String key) {
        String json = history(context).getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass keeps ArrayList<String> as the type at run time, so
        // Gson builds a list of strings that the caller can then change.
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    private static void putStringList(Context context, String key, List<String> list) {
        // apply updates memory at once and writes to disk in the background, so the next read
        // already sees the new list.
        history(context).edit().putString(key, new Gson().toJson(list)).apply();
    }

    //最新的放最前，重复的移到最前，最多保留10条
    private static void addToHistory(Context context, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        List<String> list = getStringList(context, key);
        // remove drops an equal entry wherever it sits, so a repeat moves to the front instead of
        // appearing twice; [b, a, c] plus a gives [a, b, c].
        list.remove(value);
        list.add(0, value);
        // With HISTORY_SIZE at 10, an eleventh distinct entry pushes out the oldest one, which is
        // the last.
        while (list.size() > HISTORY_SIZE) {
            list.remove(list.size() - 1);
        }
        putStringList(context, key, list);
    }

    //城市等对象列表，以JSON保存
    public static List<CityBean> getDataList(Context context, String key) {
        String json = history(context).getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // This reads like getStringList but is typed to CityBean, so a key already used by a
        // string history would not read back as CityBean.
        return new Gson().fromJson(json, new TypeToken<ArrayList<CityBean>>() {
        }.getType());
    }

    public static void setDataList(Context context, String key, List<CityBean> list) {
        // The whole stored list is replaced.
        history(context).edit().putString(key, new Gson().toJson(list)).apply();
    }

    public static void saveSearchHistory(Context context, String keyword) {
        addToHistory(context, KEY_SEARCH, keyword);
    }

    public static List<String> getSearchHistory(Context context) {
        return getStringList(context, KEY_SEARCH);
    }

    public static void clearSearchHistory(Context context) {
        // Once the key is removed, the next read returns an empty list.
        history(context).edit().remove(KEY_SEARCH).apply();
    }

    public static void saveOnlineSearchHistory(Context context, String keyword) {
        addToHistory(context, KEY_ONLINE_SEARCH, keyword);
    }

    public static List<String> getOnlineSearchHistory(Context context) {
        return getStringList(context, KEY_ONLINE_SEARCH);
    }

    public static void clearOnlineSearchHistory(Context context) {
        history(context).edit().remove(KEY_ONLINE_SEARCH).apply();
    }

    //看过的课程分类
    public static void saveViewClassHistory(Context context, String classname) {
        addToHistory(context, KEY_VIEW_CLASS, classname);
    }

    //最近看过的分类，没有时为""
    public static String getViewClassHistory(Context context) {
        List<String> list = getStringList(context, KEY_VIEW_CLASS);
        // The list is kept newest first, so index 0 is the class viewed last.
        return list.isEmpty() ? "" : list.get(0);
    }

    public static List<String> getViewClassHistoryList(Context context) {
        return getStringList(context, KEY_VIEW_CLASS);
    }

    /**
     * Records that today's true prices of comename were seen. False when it is a new company and
     * the day's limit of 10 companies is reached; BaseApplication clears the list on a new day.
     */
    public static boolean saveTruePriceHistory(Context context, String comename) {
        // A null name is allowed through without being recorded.
        if (comename == null) {
            return true;
        }
        List<String> list = getStringList(context, KEY_TRUE_PRICE);
        // A company already seen today stays allowed even after the limit is reached, so viewing
        // it again never counts twice.
        if (list.contains(comename)) {
            return true;
        }
        // With 10 names stored, an eleventh new name is refused and not stored. Unlike
        // addToHistory, names here are appended and are never reordered or trimmed.
        if (list.size() >= TRUE_PRICE_DAY_LIMIT) {
            return false;
        }
        list.add(comename);
        putStringList(context, KEY_TRUE_PRICE, list);
        return true;
    }

    public static void clearTruePriceHistory(Context context) {
        history(context).edit().remove(KEY_TRUE_PRICE).apply();
    }
}
