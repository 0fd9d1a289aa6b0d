/*
 * Static helpers used across the app: dp, sp and px conversions from display metrics, string and
 * number parsing that falls back to empty text or zero, date and number formatting, request
 * signing with an uppercase MD5 hex digest, file writing and recursive deletion, and device,
 * package and network queries. Many helpers read MspcApplication.appContext, so that field must be
 * set before they are called. Signing runs from generateSign into buildSignature, which fills
 * blank inputs with defaults, builds the client code through getClientCode from the OS version
 * prefix and the app version code, and hashes the joined text with md5. getDeviceId reuses one
 * lazily created random id whenever the helper returns a single repeated character.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import app.image.DateUtils2;
import login.LoginManager;
import storage.StoragePaths;
import app.support.DeviceIdHelper;
import common.AppManager;
import com.blankj.utilcode.util.LogUtils;
import com.melnoren.app.MspcApplication;
import com.melnoren.app.common.tools.utils.Logger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class CommonUtils {

    /**
     * dp转换成px
     *
     * @param context
     * @param dp
     * @return
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5);
    }

    public static int dpToPxApp(float dp) {
        // Uses the application context, so no Activity is needed, but appContext must already be
        // set.
        Context context = MspcApplication.appContext;
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * px转换成sp
     *
     * @param context
     * @param px
     * @return
     */
    public static float pxToSp(Context context, float px) {
        // scaledDensity includes the user's font scale, so 42px at density 3 and font scale 1.0
        // gives 14sp.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return px / fontScale;
    }

    /**
     * sp转换成px
     *
     * @param context
     * @param sp
     * @return
     */
    public static float spToPx(Context context, float sp) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
    }

    public static boolean isEmpty(String str) {
        // Null, the empty string and the literal text "null" all count as empty, which differs
        // from TextUtils.isEmpty, which covers only the first two.
        if (str == null || str.length() <= 0 || str.equals("null")) {
            return true;
        } else {
            return false;
        }
    }

    public static String nullToEmpty(String str) {
        return isEmpty(str) ? "" : str;
    }

    /**
     * 解析string，用于html内容显示
     *
     * @param strSource
     * @return
     */
    public static String toHtmlLineBreaks(String strSource) {
        if (isEmpty(strSource)) {
            return "";
        }
        // Escaped sequences written as backslash-r and backslash-n become real control characters
        // first, so the replacements below catch them too.
        strSource = strSource.replace("\\r", "\r");
        strSource = strSource.replace("\\n", "\n");
        // CRLF pairs must be replaced before lone LF, otherwise each pair would leave a stray CR
        // in front of its break tag.
        strSource = strSource.replace("\r\n", "<br/>");
        strSource = strSource.replace("\n", "<br/>");
        return strSource;
    }


    /**
     * Returns 0 both for empty input and for text that Float.parseFloat rejects, so callers cannot
     * tell a real zero from bad input.
     */
    public static float parseFloatSafe(String strFloat) {
        if (!isEmpty(strFloat)) {
            try {
                return Float.parseFloat(strFloat);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0f;
    }

    /**
     * 判断集合是否为空
     *
     * @param list
     * @return
     */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 判断图片宽度是否超过最大宽度的3倍
     *
     * @param pictureWidth
     * @param maxWidth
     * @return
     */
    public static boolean isGreaterThanTriple(int pictureWidth, int maxWidth) {
        // Multiplying by 3f makes the comparison in float, so a large maxWidth cannot overflow
        // int: a width of 3001 against a max of 1000 gives true, and 3000 gives false.
        return pictureWidth > maxWidth * 3f;
    }


    /**
     * Like parseFloatSafe, this gives 0 for empty or unparsable text.
     */
    public static int parseIntOrZero(String strInteger) {
        if (!isEmpty(strInteger)) {
            try {
                return Integer.parseInt(strInteger);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 数字字符串取整
     */
    public static String toIntString(String number) {
        String result = "";
        if (!isEmpty(number)) {
            try {
                // The cast truncates toward zero rather than rounding, so "12.9" gives "12" and
                // "-3.7" gives "-3"; unparsable input leaves the result empty.
                result = String.valueOf((int) Double.parseDouble(number));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static int getScreenWidth() {
        // Reads the system resources, so no context is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthOf(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    public static String formatFloat(float number, int scale) {
        // The float is widened to double, and exactly scale digits are kept with half-up rounding:
        // 1.5f at scale 0 gives "2", and 3f at scale 2 gives "3.00".
        BigDecimal b = BigDecimal.valueOf(number);
        return b.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String formatStringNumber(String number, int scale) {
        // Empty or unparsable text becomes 0 through parseFloatSafe, so "abc" at scale 2 gives
        // "0.00".
        BigDecimal b = BigDecimal.valueOf(CommonUtils.parseFloatSafe(number));
        return b.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String formatThousands(String number) {
        if (isEmpty(number)) {
            return "";
        } else {
            // The ",###" pattern groups by thousands with no fraction digits and uses
            // default-locale separators: "1234567.8" formats as "1,234,568" under DecimalFormat's
            // default half-even rounding.
            DecimalFormat df = new DecimalFormat(",###");
            String str = df.format(Double.parseDouble(number));
            return str;
        }

    }

    /**
     * 获取客户端标示
     */
    public static String getClientCode() {
        // The code is the digit 1, two OS version digits, the digit 2, the six-digit app version
        // code and "00"; OS 11 with app 1.9.12 gives "1" + "11" + "2" + "010912" + "00" =
        // "111201091200".
        StringBuilder codeMultiBuilder = new StringBuilder();
        codeMultiBuilder.append(1);
        codeMultiBuilder.append(getOsVersionPrefix());//取前两位才可以
        codeMultiBuilder.append(2);
        codeMultiBuilder.append(getAppVersionCode());
        codeMultiBuilder.append("00");
        return codeMultiBuilder.toString();
    }

    public static String md5(String str) {
        // Both the input and the hex output are uppercased, so inputs that differ only in letter
        // case hash the same.
        str = str.toUpperCase();
        MessageDigest algorithm = null;
        try {
            algorithm = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // Each char is narrowed to a byte by keeping its low eight bits; no charset encoding is
        // applied.
        char[] src = str.toCharArray();
        byte[] resBytes = new byte[src.length];
        for (int i = 0; i < src.length; i = i + 1) {
            resBytes[i] = (byte) src[i];
        }
        byte[] md5Bytes = algorithm.digest(resBytes);
        StringBuilder hexValue = new StringBuilder();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking with 0xff maps the signed byte to 0..255, and values below 16 get a leading
            // zero, so every byte yields two hex digits, 32 characters in all.
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString().toUpperCase();
    }

    /**
     * 生成签名
     *
     * @param generaDate
     * @param timeStamp
     * @param clientCode
     * @return
     */
    public static String generateSign(String generaDate, String timeStamp, String clientCode) {
        // Prefix and suffix come from LoginManager; blank values are replaced with the Constants
        // defaults inside buildSignature.
        return buildSignature(generaDate, timeStamp, clientCode, LoginManager.getSignPrefix(), LoginManager.getSignSuffix());
    }

    /**
     * A fresh random nonce for a request.
     */
    public static String randomString() {
        // A random UUID with its dashes removed leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String buildSignature(String generaDate, String timeStamp, String clientCode, String signPrefix, String signSuffix) {
        // Each blank input is filled in: prefix and suffix from Constants, timestamp from the
        // current epoch milliseconds, and client code from getClientCode.
        if (TextUtils.isEmpty(signPrefix)) {
            signPrefix = Constants.SIGN_PREFIX;
        }
        if (TextUtils.isEmpty(signSuffix)) {
            signSuffix = Constants.SIGN_SUFFIX;
        }

        if (TextUtils.isEmpty(timeStamp)) {
            timeStamp = String.valueOf(System.currentTimeMillis());
        }
        if (TextUtils.isEmpty(clientCode)) {
            clientCode = getClientCode();
        }

        StringBuilder preBuilder = new StringBuilder();
        // Without a date, the joined text is prefix, timestamp, client code and suffix; with a
        // date, getClientCode() and then the date are appended before the suffix.
        if (TextUtils.isEmpty(generaDate)) {
            preBuilder.append(signPrefix)
                    .append(timeStamp)
                    .append(clientCode)
                    .append(signSuffix);
        } else {
            preBuilder.append(signPrefix)
                    .append(timeStamp)
                    .append(getClientCode())
                    .append(generaDate)
                    .append(signSuffix);
        }
        //全部转换成大写
        String replace = preBuilder.toString().toUpperCase();
        // md5 yields 32 uppercase hex characters, or an empty string if the MD5 algorithm cannot
        // be obtained.
        return md5(replace);
    }


    /**
     * Re-encodes the bitmap as JPEG, lowering the quality one step at a time from 100 until the
     * output fits in maxSize kilobytes; a null bitmap gives an empty array.
     */
    public static byte[] compressBitmap(Bitmap image, int maxSize) {
        if (image == null) {
            return new byte[0];
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        Log.i("EPPartner", "------质量--------" + (float) baos.toByteArray().length / 1024);
        // Each round re-encodes the whole bitmap, so up to 99 compressions can run; if even
        // quality 1 exceeds maxSize, the loop breaks when options reaches 0 and the quality-1
        // bytes are returned.
        while ((float) baos.toByteArray().length / 1024 > maxSize) {
            options -= 1;// 每次减少1
            if (options <= 0) {
                break;
            }
            // reset clears the buffer, so the next compress output replaces the previous bytes
            // instead of being appended to them.
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        return baos.toByteArray();
    }

    /**
     * Deletes depth-first: children are recursed with self true before the directory itself is
     * handled, and with self false only the contents are removed while the root stays.
     */
    public static void deleteFiles(String filePath, boolean self) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            File file = new File(filePath);
            // listFiles returns null when the path cannot be listed, hence the null check before
            // iterating.
            if (file.isDirectory() && file.listFiles() != null) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFiles(files[i].getAbsolutePath(), true);
                }
            }
            if (self) {
                if (file.isDirectory()) {
                    // A directory is removed only once it is empty, so a child that fails to
                    // delete keeps all of its ancestors in place.
                    if (file.listFiles() != null && file.listFiles().length == 0) {
                        deleteFile(file);
                    }
                } else {
                    // For a regular file, deletion is followed by a media scanner broadcast on its
                    // file URI so media listings update; directories send no broadcast.
                    deleteFile(file);
                    Logger.verbose("-------------------------------------------发送广播刷新缩略图");
                    //通知图库更新
                    Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file);
                    scannerIntent.setData(contentUri);
                    MspcApplication.appContext.sendBroadcast(scannerIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(File file) {
        // A failed delete is only logged, and callers get no result back.
        boolean ok = file.delete();
        if (!ok) {
            LogUtils.e("delete failed");
        }
    }

    /**
     * 将数据写入指定目录下的文件，返回文件绝对路径
     */
    public static String saveBytesToFile(byte[] data, String dirPath, String fileName) {
        // Null data fails at once with a NullPointerException, before any directory is created.
        Objects.requireNonNull(data, "\u6ca1\u6709\u6570\u636e");
        // StoragePaths.BASE_DIR is created first and then dirPath; the mkdirs results are not
        // checked, so a failure only appears later when the stream is opened.
        File baseDir = new File(StoragePaths.BASE_DIR);
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The path is plain string concatenation, so dirPath needs a trailing separator: "/a/b/"
        // with "x.jpg" gives "/a/b/x.jpg", while "/a/b" gives "/a/bx.jpg".
        File file = new File(dirPath + fileName);
        // An existing file is removed first; if that delete fails, opening the stream still
        // truncates the file.
        if (file.exists() && !file.delete()) {
            Logger.verbose("\u5220\u9664\u5931\u8d25");
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(file);
             BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream)) {
            bufferedOutputStream.write(data);
            bufferedOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The absolute path is returned whether or not the write succeeded, because IOExceptions
        // are only printed.
        return file.getAbsolutePath();
    }

    /**
     * 是否联网
     *
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        //获取手机所有连接管理对象（包括对wi-fi，net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取连接的信息
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        //判断当前网络是否连接成功
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeChatInstalled(Context context) {
        // Scans every installed package for an exact match on one fixed package name; a null list
        // counts as not installed.
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                if (installedPackages.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 权限是否被拒绝
     */
    public static boolean isPermissionDenied(String permission) {
        // Only PERMISSION_DENIED returns true; the check runs against the application context.
        return ContextCompat.checkSelfPermission(MspcApplication.appContext, permission) == PackageManager.PERMISSION_DENIED;
    }


    /**
     * 字符串转日期
     *
     * @param strDate
     * @param oldFormat
     * @param newFormat
     * @return
     */
    public static String formatDate(String strDate, String oldFormat, String newFormat) {
        if (!isEmpty(strDate)) {
            try {
                // Both formats use the default locale; any parse failure, including text that does
                // not match oldFormat, gives an empty string, as empty input does.
                Date originDate = new SimpleDateFormat(oldFormat).parse(strDate);
                String currentTime = new SimpleDateFormat(newFormat).format(originDate);
                return currentTime;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    public static String formatDateTime(String time) {
        try {
            // Delegates to DateUtils2 with the target pattern yyyy-MM-dd HH:mm:ss, and any
            // exception it throws becomes an empty string.
            return DateUtils2.reformatDateTime(time, "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机的OS版本号 取前两位
     *
     */
    public static String getOsVersionPrefix() {
        String result;
        String osVersion = Build.VERSION.RELEASE;
        // Dots are removed and the first two digits kept: "8.1.0" gives "81" and "11" stays "11",
        // while a shorter string is padded with a 0, so "9" becomes "90".
        String originVersion = osVersion.replace(".", "");
        try {
            if (originVersion.length() > 1) {
                result = originVersion.substring(0, 2);
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(originVersion).append("0");
                result = builder.toString();
            }
        } catch (Exception e) {
            return "00";
        }
        return result;
    }

    /**
     * 手机品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 手机型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceId() {
        return getDeviceId(MspcApplication.appContext);
    }

    public static String getDeviceId(Context context) {
        // A null id from DeviceIdHelper is passed through, and an id made of one repeated
        // character is replaced with the shared random id.
        String deviceId = DeviceIdHelper.INSTANCE.getDeviceId2(context);
        if (deviceId == null) {
            return null;
        }
        return isRepeatedChars(deviceId)
                ? getRandomDeviceId()
                : deviceId;
    }

    /**
     * Process-wide random id, created on first need and then returned on every later call.
     */
    private static String randomDeviceId;

    /**
     * synchronized so that concurrent first calls cannot each create and return a different id.
     */
    private static synchronized String getRandomDeviceId() {
        if (randomDeviceId == null) {
            // Characters 8 to 23 of the uppercase MD5 hex give a 16-character id.
            randomDeviceId = CommonUtils.md5(UUID.randomUUID().toString()).substring(8, 24);
        }
        return randomDeviceId;
    }

    public static boolean isRepeatedChars(String str) {
        // Empty and single-character strings never count as repeated.
        if (TextUtils.isEmpty(str) || str.length() == 1) {
            return false;
        }
        //首字符
        String first = str.substring(0, 1);
        // Builds a regex such as a{5} for "aaaaa"; matches must cover the whole string, so a plain
        // letter or digit passes only when every character equals the first.
        String regex = first + "{" + str.length() + "}";
        return str.matches(regex);
    }

    /**
     * 按指定格式格式化数字
     *
     * @return
     */
    public static String formatDecimal(String pattern, BigDecimal decimal) {
        //#.00  表示两位小数 #.0000四位小数 以此类推...
        DecimalFormat df = new DecimalFormat();
        // The pattern "#.00" formats 3.14159 as "3.14"; the value passes through doubleValue, so
        // precision beyond a double is lost.
        df.applyPattern(pattern);// 将格式应用于格式化器
        return df.format(decimal.doubleValue());
    }

    public static void setLeftDrawable(TextView textView, Drawable drawable) {
        // setCompoundDrawables draws with the drawable's current bounds, so they must already be
        // set, as getDrawableWithBounds does; the other three sides are cleared.
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    public static void setRightDrawable(TextView textView, Drawable drawable) {
        // Also clears the left, top and bottom drawables.
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    public static int parseIntOrMinusOne(String integer) {
        // Null or unparsable text gives -1, so callers can tell it apart from a parsed 0.
        int i = 0;
        try {
            i = Integer.parseInt(integer);
        } catch (NumberFormatException e) {
            i = -1;
        }
        return i;
    }

    /**
     * 获取app版本
     *
     * @return
     */
    public static String getAppVersionName() {
        // 获取packagemanager的实例
        String versionName;
        try {
            PackageManager packageManager = MspcApplication.appContext.getPackageManager();
            PackageInfo packInfo = packageManager
                    .getPackageInfo(MspcApplication.appContext.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Falls back to "1.0" only when this package cannot be found.
            versionName = "1.0";
        }
        return versionName;
    }

    /**
     * 获取app版本code：eg 1.9.12 --> 010912
     */
    public static String getAppVersionCode() {
        Context context = MspcApplication.appContext;
        PackageInfo packInfo = null;
        try {
            packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = packInfo.versionName;
            // A blank version name gives the fixed fallback "020000".
            if (TextUtils.isEmpty(versionName)) {
                return "020000";
            } else if (versionName.split("\\.").length == 0) {
                return "020000";
            } else {
                StringBuilder codeBuilder = new StringBuilder();
                // Each dot-separated part becomes two digits: 0 or unparsable gives 00, 1..9 get a
                // leading zero, 10..99 stay as they are, and 100 or more clamp to 99.
                for (String string : versionName.split("\\.")) {
                    int i = CommonUtils.parseIntOrMinusOne(string);
                    if (i <= 0) {
                        codeBuilder.append("00");
                    } else if (i < 10) {
                        codeBuilder.append("0").append(i);
                    } else if (i < 100) {
                        codeBuilder.append(i);
                    } else {
                        codeBuilder.append("99");
                    }
                }
                if (codeBuilder.length() < 6) {
                    for (int i = codeBuilder.length(); i < 6; i++) {
                        codeBuilder.append("0");
                    }
                    return codeBuilder.toString();
                } else if (codeBuilder.length() > 6) {
                    return codeBuilder.substring(0, 6);
                } else {
                    return codeBuilder.toString();
                }

            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup throws.
        return "020000";
    }


    public static Spanned buildColoredHtml(String beforeHtml, String coloredText, String afterHtml, String hexColor) {
        StringBuilder stringBuilder = new StringBuilder();
        // The parts are joined unescaped, so any markup in them is parsed by Html.fromHtml as
        // well; hexColor goes into the font color attribute, for example #FF0000.
        stringBuilder.append(beforeHtml)
                .append("<font color='").append(hexColor).append("'>")
                .append(coloredText)
                .append("</font>").append(afterHtml);
        return Html.fromHtml(stringBuilder.toString());
    }


    /**
     * 打开app 到设置界面
     *
     * @param context
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package-scheme URI carrying this app's package name selects its details page in system
        // settings.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token tells the input method which window's keyboard to hide.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isActivityAlive(Context context) {
        // A null context is not alive, and any context that is not an Activity counts as alive.
        if (context == null) {
            return false;
        }
        boolean isActivityAlive = true;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                isActivityAlive = false;
            }
        }
        return isActivityAlive;
    }

    /**
     * 退出应用
     */
    public static void exitApp() {
        // Finishes the Activities tracked by AppManager before ending the process.
        AppManager.INSTANCE.finishAllActivity();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static Bitmap decodeBase64Image(String base64Image) {
        Bitmap bitmap = null;
        String imageStr = base64Image;
        // The first occurrence of the PNG data-URL header is removed; Base64 errors are caught and
        // give null, and BitmapFactory also returns null for bytes that are not an image.
        imageStr = imageStr.replaceFirst("data:image/png;base64,", "");
        try {
            byte[] decodedString = Base64.decode(imageStr, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Drawable 设置大小
     *
     * @param context
     * @param drawableRes
     * @return
     */
    public static Drawable getDrawableWithBounds(Context context, @DrawableRes int drawableRes) {
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        // Bounds are set to the minimum size so the drawable can be passed to
        // setCompoundDrawables.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * 获取文件大小 KB
     * @return
     */
    public static long getFileSizeKb(File file) {
        long length = 0;
        if (file.exists()) {
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                // available() is taken as the size, and integer division by 1024 drops the
                // remainder: 2047 bytes gives 1, and a missing file gives 0.
                length = fileInputStream.available();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return length / 1024;
    }

    /**
     * 获取assets配置文件
     *
     * @param fileName
     * @return
     */
    public static String readAssetText(String fileName) {
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(MspcApplication.appContext.getResources().getAssets().open(fileName)))) {
            String line;
            StringBuilder content = new StringBuilder();
            // readLine strips line terminators and lines are appended without them, so a
            // multi-line asset comes back as one joined line; on any error the result is an empty
            // string.
            while ((line = bf.readLine()) != null) {
                content.append(line);
            }
            return content.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String emptyToBlank(String content) {
        // Same as nullToEmpty except that the literal text "null" is kept.
        return TextUtils.isEmpty(content) ? "" : content;
    }
}
