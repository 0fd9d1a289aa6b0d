/*
 * Converts between date-time strings, epoch milliseconds and Date objects, and builds relative
 * labels such as just now, minutes ago, today, yesterday or a trimmed date. Every method is static
 * and creates its own SimpleDateFormat or Calendar on each call, so the methods share no formatter
 * state, and all of them work in the device's default time zone. The relative-label methods get
 * half-open day windows from getDayStartMillis, and most of them first parse the input with
 * parseDateTime or parseMillis before choosing a branch. Most parse failures are printed and
 * replaced by a fallback such as 0, -1, an empty string or the input itself. The parse helpers and
 * the methods declaring throws pass the exception on instead.
 */
package app.image;

import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 {
    public static final String FORMAT_MONTH_DAY = "MM-dd";
    public static final String FORMAT_YEAR_MONTH_DAY_CN ="yyyy  MM月dd日";
    public static final String FORMAT_MONTH_DAY_CN = "MM月dd日";
    public static final String FORMAT_MONTH_DOT_DAY = "MM.dd";
    public static final String FORMAT_SHORT_MONTH_DOT_DAY = "M.d";
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_DATE_DOT = "yyyy.MM.dd";
    public static final String FORMAT_DATETIME_MILLIS = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final String FORMAT_DATETIME = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_DATETIME_DOT = "yyyy.MM.dd HH:mm:ss";
    public static final String FORMAT_YEAR_MONTH = "yyyy-MM";
    public static final String FORMAT_YEAR_MONTH_DAY_CN_FULL = "yyyy年MM月dd日";
    public static final String FORMAT_YEAR = "yyyy";
    //毫秒
    public static final long MILLIS_PER_MINUTE = 60 * 1000;
    public static final long MILLIS_PER_HOUR = 60 * 60 * 1000;
    /**
     * 24 * 60 * 60 * 1000 is evaluated in int arithmetic and gives 86,400,000, well inside int
     * range. The 31-day and 372-day constants multiply by this long, so they are computed as long:
     * 372 days is 32,140,800,000 ms, which would not fit in an int.
     */
    public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;
    public static final long MILLIS_PER_31_DAYS = 31 * MILLIS_PER_DAY;
    public static final long MILLIS_PER_372_DAYS = 372 * MILLIS_PER_DAY;

    public static String normalizeDateTime(String dateTimeStr) {
        // parseDateTime reads a leading yyyy-MM-dd HH:mm:ss and ignores any trailing text, so an
        // input with a fractional-seconds suffix comes back without it. Blank input gives an empty
        // string, and unparseable input is returned unchanged.
        if(isBlankOrNull(dateTimeStr)) return "";
        try {
            long timeMillis = parseDateTime(dateTimeStr);
            return formatDateWith(new Date(timeMillis), FORMAT_DATETIME);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTimeStr;
    }

    public static long secondsUntil(String dateStr, String sdf) {
        long nowMillis = System.currentTimeMillis();
        long targetMillis = 0;

        try {
            // If parsing fails, targetMillis stays 0, so the result is minus the current epoch
            // time in seconds rather than an error value. A past target also gives a negative
            // count, and integer division truncates toward zero, so 1,999 ms ahead yields 1.
            targetMillis = parseMillis(sdf, dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (targetMillis - nowMillis) / 1000;
    }

    public static String getCurrentDateTime() {
        return formatTimestamp(System.currentTimeMillis(), FORMAT_DATETIME);
    }

    public static String formatDateOrDefault(Date date, String pattern) {
        // A null or empty pattern falls back to FORMAT_DATETIME. The default locale is used here,
        // unlike the Locale.CHINA helpers further down.
        if(pattern == null || pattern.isEmpty()){
            pattern = FORMAT_DATETIME;
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 转换格式 yyyy.MM.dd --> pattern
     */
    public static String convertDateFormat(String input, String pattern) {
        // The input must follow FORMAT_DATE_DOT. Blank input or a parse failure gives an empty
        // string; with FORMAT_DATE as the target, the dots simply become dashes.
        if(isBlankOrNull(input)) return "";
        SimpleDateFormat oldFormat = new SimpleDateFormat(FORMAT_DATE_DOT);
        SimpleDateFormat newFormat = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = oldFormat.parse(input);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? "" : newFormat.format(date);
    }

    /**
     * dateStr要转变的格式化日期,originalFormatterStr原日期格式，targetFormatterStr想要转变为的目标日期格式
     */
    public static String reformatDate(String dateStr, String originalFormatterStr, String targetFormatterStr) {
        // Any ParseException from the source pattern yields an empty string instead of a partial
        // result.
        SimpleDateFormat originalFormat = new SimpleDateFormat(originalFormatterStr);
        SimpleDateFormat targetFormat = new SimpleDateFormat(targetFormatterStr);
        try {
            Date date = originalFormat.parse(dateStr);
            return targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取相对今天的某天起始时间
     * day=-1 表示 昨天，day=0 表示今天 day=1表示明天
     */
    public static long getDayStartMillis(int day) {
        // Calendar.add on DAY_OF_YEAR carries over month and year boundaries, so day = -1 on the
        // first day of a year gives the start of the previous year's last day. All four time
        // fields, MILLISECOND included, are cleared, so the value is an exact local midnight that
        // other methods use as a half-open day bound.
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(System.currentTimeMillis()));
        instance.add(Calendar.DAY_OF_YEAR, day);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis();
    }

    /**
     * 获取 yyyy-MM-dd HH:mm:ss:SSS 格式 时间
     */
    public static String formatDateTimeMillis(long date) {
        // The separator before the milliseconds is a colon here, not the dot of
        // FORMAT_DATETIME_MILLIS, so the two outputs cannot be parsed with each other's pattern.
        return formatTimestamp(date, "yyyy-MM-dd HH:mm:ss:SSS");
    }

    public static String formatTimestampWithPattern(long timestamp, String pattern) {
        // Gives the same result as formatTimestamp, with the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = new Date(timestamp);
        String ts = dateFormat.format(date);
        return ts;
    }

    public static String getNowWithMillis() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        return dateFormat.format(getTodayStart());
    }

    /**
     * 把传进来的日期字符串跟现在比较，如果早于约一年前，则改为带年份的显示日期
     *
     * @param date          日期字符串
     * @param formatPattern yyyy-MM-dd
     */
    public static String shortenDate(String date, String formatPattern) {
        // On the long branch the text is rebuilt from date.split("-"), taking the first two
        // characters of the third piece as the day. The input must therefore be dash-separated
        // with a two-digit day. Any exception, including a parse failure, returns the input
        // unchanged.
        try {
            SimpleDateFormat format = new SimpleDateFormat(formatPattern, Locale.CHINA);
            Date d = format.parse(date);
            long diff = System.currentTimeMillis() - d.getTime();
            long days = diff / 360;
            if (days > (MILLIS_PER_DAY)) {
                String[] dateStr = date.split("-");
                return dateStr[0].concat("年").concat(dateStr[1]).concat("月").concat(dateStr[2].substring(0, 2)).concat("日");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 获取昨天时间
     */
    public static Date getYesterday() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int mounth = calendar.get(Calendar.MONTH);
        // Setting DAY_OF_MONTH one lower relies on Calendar being lenient: on the first of a
        // month, day 0 becomes the last day of the previous month. The time of day is kept.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        return calendar.getTime();
    }

    /**
     * 格式化时间描述
     *
     * @param dateTimeString yyyy-MM-dd HH:mm:ss
     */
    public static String formatRelativeTime(String dateTimeString) {
        // The branch order matters: under a minute, then under an hour, then since local midnight
        // as whole hours, then the same calendar year as MM-dd, else the full date. A future time
        // has a negative duration and lands in the first branch, and a parse failure leaves 0,
        // which reaches the year branches. Example: 90 minutes ago, earlier today, gives 5,400,000
        // / 3,600,000 = 1 in the hours label.
        if (TextUtils.isEmpty(dateTimeString)) {
            return "";
        }
        long currentTime = System.currentTimeMillis();
        long todayStart = getDayStartMillis(0); //今日起始时间
        long yesterdayStart = getDayStartMillis(-1); //昨天
        long timeInMillis = 0;
        try {
            timeInMillis = parseDateTime(dateTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date date = new Date(timeInMillis);
        Date nowDate = new Date(currentTime);
        long duration = currentTime - timeInMillis;//距离现在多少
        if (duration < MILLIS_PER_MINUTE) {
            return "刚刚";
        } else if (duration < MILLIS_PER_HOUR) {
            return duration / MILLIS_PER_MINUTE + "分钟前";
        } else if (todayStart <= timeInMillis) {//今日
            return duration / MILLIS_PER_HOUR + "小时前";
        } else if (date.getYear() == nowDate.getYear()) {
            return formatWithPattern(FORMAT_MONTH_DAY, date);
        } else {
            return formatWithPattern(FORMAT_DATE, date);
        }
    }

    public static String getTodayDate(){
        return formatDayOnly(new Date());
    }

    public static String getCurrentDateTimeFormatted(){
        return formatWithPattern(FORMAT_DATETIME,new Date());
    }

    public static ArrayList<String> getNextDaysLabels(int daysCnt) {
        // Labels start at today (i = 0), so daysCnt 3 gives today, tomorrow and the day after in
        // M.d form. Zero or a negative count gives an empty list.
        ArrayList<String> lables = new ArrayList<>();
        for (int i = 0; i < daysCnt; i++) {
            String dayLab = DateUtils2.getDayLabel(i);
            lables.add(dayLab);
        }
        return lables;
    }

    public static Date getTodayStart() {
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTime(new Date());
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        return todayStart.getTime();
    }

    /**
     * 获取days天前那天零点的Calendar
     * days表示几天前 比如：1  表示昨天开始 2表示前天开始。。
     */
    public static Calendar getDayStartCalendar(int days) {
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTime(new Date());
        // Subtracting days moves backwards, so days = 1 gives yesterday's start and a negative
        // value moves forward. The caller receives the mutable Calendar itself.
        todayStart.add(Calendar.DAY_OF_MONTH, -days);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        return todayStart;
    }

    public static String getDaysAgoTimestamp(int days) {
        // Uses the same backwards day arithmetic as getDayStartCalendar, rendered with the
        // colon-separated millisecond pattern.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTime(new Date());
        todayStart.add(Calendar.DAY_OF_MONTH, -days);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        return dateFormat.format(todayStart.getTime());
    }

    public static String getDaysAgoFormatted(int days, String strFormat) {
        // Uses the same backwards shift as getDayStartCalendar, formatted with the caller's
        // pattern.
        SimpleDateFormat dateFormat = new SimpleDateFormat(strFormat);
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTime(new Date());
        todayStart.add(Calendar.DAY_OF_MONTH, -days);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        return dateFormat.format(todayStart.getTime());
    }

    public static String shiftDateByDays(int days, String initDateStr, String strFormat) {
        // Shifts initDateStr backwards by days: days = 3 gives three days earlier and days = -1
        // the next day. If parsing fails, the Calendar keeps the current time, so the result is
        // counted from today instead.
        SimpleDateFormat dateFormat = new SimpleDateFormat(strFormat);
        Calendar todayStart = Calendar.getInstance();
        try {
            todayStart.setTime(dateFormat.parse(initDateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        todayStart.add(Calendar.DAY_OF_MONTH, -days);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        return dateFormat.format(todayStart.getTime());
    }
     /**
     * 聊天时间显示 今天、昨天、日期
     */
    public static String formatChatTime(long millis) {
        // Zero is treated as no timestamp. Adding the zone offset before dividing by
        // MILLIS_PER_DAY turns UTC millis into a local day index: in a zone at +28,800,000 ms, a
        // moment at 17:00 UTC counts as the next day at 01:00 local. Equal indexes mean today and
        // one less means yesterday; anything else, future days included, shows the date.
        if (millis == 0) {
            return "";
        }
        long now = System.currentTimeMillis();
        int dayCnt = (int) ((millis + TimeZone.getDefault().getOffset(millis)) / MILLIS_PER_DAY);
        int todayDays = (int) ((now + TimeZone.getDefault().getOffset(now)) / MILLIS_PER_DAY);
        if (dayCnt == todayDays) {
            return formatTimestamp(millis, "HH:mm");
        } else if ((dayCnt + 1) == todayDays) {
            return String.format("昨天 %s", formatTimestamp(millis, "HH:mm"));
        }
        return formatTimestamp(millis, FORMAT_DATE);
    }

    /**
     * Same local day bucketing as formatChatTime. Older entries keep hours and minutes.
     */
    public static String formatChatTimeWithMinutes(long millis) {
        if (millis == 0) {
            return "";
        }
        long now = System.currentTimeMillis();
        int dayCnt = (int) ((millis + TimeZone.getDefault().getOffset(millis)) / MILLIS_PER_DAY);
        int todayDays = (int) ((now + TimeZone.getDefault().getOffset(now)) / MILLIS_PER_DAY);
        if (dayCnt == todayDays) {
            return formatTimestamp(millis, "HH:mm");
        } else if ((dayCnt + 1) == todayDays) {
            return String.format("昨天 %s", formatTimestamp(millis, "HH:mm"));
        }
        return formatTimestamp(millis, "yyyy-MM-dd HH:mm");
    }

    public static long getOneYearAgoMillis() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.YEAR, -1);

        return cal.getTimeInMillis();
    }

    public static Boolean isDifferentYear(String dateStr) {
        // Compares the first four characters of today's timestamp with dateStr, so dateStr must be
        // exactly a four-digit year. Any other text, such as a full date, counts as a different
        // year.
        String nowTime = getNowWithMillis();
        if (!isBlankOrNull(nowTime)) {
            String year = nowTime.substring(0, 4);
            if (!year.equals(dateStr)) {
                return true;
            }
        }
        return false;
    }

    public static String formatRecentTime(String old) {
        if (TextUtils.isEmpty(old)) {
            return "";
        }
        // The input needs a yyyy-MM-dd HH:mm prefix; shorter input is returned as is. Within the
        // same year and month, an old day one less than today gives the yesterday label, and an
        // old day equal to or after today gives the HH:mm slice. Every other case gives the
        // yyyy-MM-dd slice. Example: with today's day 12, old day 11 gives yesterday, old day 12
        // gives 14:30 from "...-12 14:30:00", and old day 9 gives the date part.
        if (old.length() < 16) {
            return old;
        } else {
            String now = getCurrentDateTime();

            String nowYear = now.substring(0, 4);
            String nowMonth = now.substring(5, 7);
            String nowDay = now.substring(8, 10);

            String oldYear = old.substring(0, 4);
            String oldMonth = old.substring(5, 7);
            String oldDay = old.substring(8, 10);

            String temp = old.substring(0, 10);
            String temp1 = old.substring(11, 16);

            if (Integer.parseInt(nowYear) == Integer.parseInt(oldYear)) {
                if (Integer.parseInt(nowMonth) == Integer.parseInt(oldMonth)) {
                    if (Integer.parseInt(nowDay) > Integer.parseInt(oldDay)) {
                        if (Integer.parseInt(nowDay) - Integer.parseInt(oldDay) <= 1) {
                            return "昨天 ";
                        }
                    } else {
                        return temp1;
                    }
                }
            }
            return temp;
        }
    }

    /**
     * Compares local yyyy-MM-dd prefixes, so "today" here is the local calendar day.
     */
    public static boolean isSameDayAsToday(long millis) {
        //转换时间格式
        String temp = formatDateTimeMillis(millis).substring(0, 10);
        String today = getCurrentDateTime().substring(0, 10);
        return temp.equals(today);
    }

    public static boolean isWithinRange(String startTimeStr, String endTimeStr) {
        // Both bounds are inclusive and parsed as yyyy-MM-dd HH:mm:ss. Any exception while parsing
        // either string returns false.
        boolean result = false;
        try {
            long now = System.currentTimeMillis();
            long startTime = parseDateTime(startTimeStr);
            long endTime = parseDateTime(endTimeStr);
            result = now >= startTime && now <= endTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isTodayDate(String timeStr) {
        // At least 11 characters are required, so a bare 10-character yyyy-MM-dd returns false
        // even for today. Only the first 10 characters are compared with today's date.
        if (isBlankOrNull(timeStr)) return false;
        if (timeStr.length() < 11) return false;
        String todayStr = getCurrentDateTime();
        return timeStr.substring(0, 10).equals(todayStr.substring(0, 10));
    }

    /**
     * 比较时间
     */
    public static int compareDates(String t1, String t2, String pattern) {
        try {
            // Returns Date.compareTo's -1, 0 or 1. A parse failure also returns -1, the same value
            // as t1 earlier than t2.
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            Date date1 = df.parse(t1);
            Date date2 = df.parse(t2);
            return date1.compareTo(date2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static Long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    public static long parseToMillis(String string, String pattern) {
        // A parse failure returns 0, the epoch, instead of throwing.
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            date = sdf.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (date != null ? date.getTime() : 0);
    }

    public static long parseDateTime(String timeStr) throws ParseException {
        // Locale.CHINA fixes the parse locale. parse(String) reads a leading match and ignores
        // text after the seconds, and it throws ParseException when the start does not match.
        SimpleDateFormat simpledateformat = new SimpleDateFormat(FORMAT_DATETIME, Locale.CHINA);
        Date date = simpledateformat.parse(timeStr);
        return date.getTime();
    }

    public static String formatDateWith(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static long parseMillis(String pattern, String timeStr) throws ParseException {
        // Works like parseDateTime, but with a caller-supplied pattern.
        SimpleDateFormat simpledateformat = new SimpleDateFormat(pattern, Locale.CHINA);
        Date date = simpledateformat.parse(timeStr);
        return date.getTime();
    }

    public static String formatWithPattern(String pattern, Date date) {
        SimpleDateFormat simpledateformat = new SimpleDateFormat(pattern, Locale.CHINA);
        return simpledateformat.format(date);
    }

    //是否是空
    public static boolean isBlankOrNull(String timeStr) {
        // The literal text "null" also counts as blank, so a string built by concatenating a null
        // reference is treated as empty.
        if (timeStr == null || timeStr.length() <= 0 || timeStr.equals("null")) {
            return true;
        }
        return false;
    }

    //获取对应字符串星期
    public static String getWeekdayName(String dateStr) {
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // WEEK directly; the clamp to 0 only guards the lower end. An unparseable date returns an
        // empty string.
        final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_DATE);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (index < 0) {
            index = 0;
        }
        return WEEK[index];
    }

    /**
     * 判断日期是否晚于两个月前的今天
     */
    public static boolean isAfterTwoMonthsAgo(String pattern, String dateStr) throws ParseException {
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.add(Calendar.MONTH, -2);
        // The two-months-ago moment is formatted and re-parsed with the same pattern, which
        // truncates it to that pattern's precision: with yyyy-MM-dd it becomes midnight of that
        // day. The check is strictly after, so a date equal to that bound returns false.
        Date twoMonthsAgo = parseWithPattern(pattern, formatWithPattern(pattern, calendar.getTime()));
        return parseWithPattern(pattern, dateStr).after(twoMonthsAgo);
    }

    public static Date parseWithPattern(String pattern, String timeStr) throws ParseException {
        SimpleDateFormat simpledateformat = new SimpleDateFormat(pattern, Locale.CHINA);
        Date date = simpledateformat.parse(timeStr);
        return date;
    }

    public static String formatDayOnly(Date date) {
        return formatWithPattern(FORMAT_DATE, date);
    }

    /**
     * 今天 HH:mm 或 MM月dd日 HH:mm
     * @param dayTimeStr 时间字符串
     * @param pattern  时间格式
     */
    public static String formatDayTimeLabel(String dayTimeStr,String pattern) {
        if (isBlankOrNull(dayTimeStr)) return "";
        // Today is the half-open range from local midnight to the next midnight. A parse failure
        // leaves 0, so the epoch is formatted in local time with the month-day pattern.
        long todayStart = getDayStartMillis(0);
        long tomorrowStart = getDayStartMillis(1);
        long timeMillis = 0;
        try {
            timeMillis = parseMillis(pattern,dayTimeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Date date = new Date(timeMillis);
        if (todayStart <= timeMillis && timeMillis < tomorrowStart) {//今天
            return "今天 ".concat(formatWithPattern("HH:mm",date));
        }else{
            return formatWithPattern("MM月dd日 HH:mm",date);
        }
    }

    /**
     * 今天 明天
     */
    public static String formatDayLabelWithDate(String dateStr,String pattern) {
        // Tomorrow is checked before today, and both ranges are half-open windows between
        // midnights from getDayStartMillis. Other dates show month and day in the current year, or
        // year, month and day otherwise. A parse failure formats the epoch.
        if (isBlankOrNull(dateStr)) return "";
        long nowTime = System.currentTimeMillis();
        long todayStart = getDayStartMillis(0);
        long tomorrowStart = getDayStartMillis(1);
        long dayAfterTomorrowStart = getDayStartMillis(2);
        long timeMillis = 0;
        try {
            timeMillis = parseMillis(pattern,dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Date date = new Date(timeMillis);
        Date nowDate = new Date(nowTime);
        if (tomorrowStart <= timeMillis && timeMillis < dayAfterTomorrowStart) {
            return "明天";
        } else if (todayStart <= timeMillis && timeMillis < tomorrowStart) {//今天
            return "今天";
        } else if (date.getYear() == nowDate.getYear()) {
            return formatWithPattern(FORMAT_MONTH_DAY_CN, date);
        } else {
            return formatWithPattern(FORMAT_YEAR_MONTH_DAY_CN_FULL, date);
        }
    }

    public static String formatTimestamp(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * 格式化为 刚刚、x分钟前、x小时前、昨天HH:mm、MM-dd 或 yyyy-MM-dd
     *
     * @param dateTimeString yyyy-MM-dd HH:mm:ss
     */
    public static String formatTimeAgo(String dateTimeString) {
        // Unlike formatRelativeTime, the hours branch uses a rolling 24-hour window, not local
        // midnight. Between one and 372 days back, the yesterday label with HH:mm is used only
        // when the local day equals the day of now minus 24 hours. Example: at 10:00, yesterday
        // 09:00 is 25 hours old and gets the yesterday label, while yesterday 11:00 is 23 hours
        // old and stays in hours.
        if (TextUtils.isEmpty(dateTimeString)) {
            return "";
        }
        long currentTime = System.currentTimeMillis();
        long timeInMillis = 0;
        try {
            timeInMillis = parseDateTime(dateTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date date = new Date(timeInMillis);
        long duration = currentTime - timeInMillis;
        if (duration < MILLIS_PER_MINUTE) {
            return "刚刚";
        } else if (duration < MILLIS_PER_HOUR) {
            return duration / MILLIS_PER_MINUTE + "分钟前";
        } else if (duration < MILLIS_PER_DAY) {
            return duration / MILLIS_PER_HOUR + "小时前";
        } else if (duration < MILLIS_PER_372_DAYS) {
            boolean isYesterday = formatDayOnly(new Date(currentTime - MILLIS_PER_DAY)).equals(formatDayOnly(date));
            if (duration / MILLIS_PER_DAY >= 1 && isYesterday) {
                return "昨天" + formatWithPattern("HH:mm", date);
            }
            return formatWithPattern(FORMAT_MONTH_DAY, date);
        } else {
            return formatWithPattern(FORMAT_DATE, date);
        }
    }

    public static String formatDayLabel(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        long timeInMillis = 0;
        try {
            // The input must follow FORMAT_DATETIME_DOT. Times inside today's midnight window give
            // the today label; everything else, including a failed parse read as the epoch, gives
            // yyyy.MM.dd.
            timeInMillis = parseMillis(FORMAT_DATETIME_DOT, dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date date = new Date(timeInMillis);
        if (timeInMillis >= DateUtils2.getDayStartMillis(0) && timeInMillis < DateUtils2.getDayStartMillis(1)) {
            return "今天";
        } else {
            return formatWithPattern(FORMAT_DATE_DOT, date);
        }
    }

    public static String formatTimeOfDay(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        long timeInMillis = 0;
        try {
            // Only the time of day is kept. A failed parse gives the epoch's local time rather
            // than an error.
            timeInMillis = parseMillis(FORMAT_DATETIME_DOT, dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date date = new Date(timeInMillis);
        return formatWithPattern("HH:mm:ss", date);
    }

    public static String getYesterdayDate() {
        String yesterdayMillis = formatDate(System.currentTimeMillis() - MILLIS_PER_DAY);
        if (!TextUtils.isEmpty(yesterdayMillis)) {
            String[] times = yesterdayMillis.split("-");
            if (times != null && times.length == 3) {
                int year = new Integer(times[0]);
                return (year + 1) + "-" + times[1] + "-" + times[2];
            }
        }
        return "";
    }

    public static String formatDate(long milliseconds) {
        String yyyyMMdd = "yyyy-MM-dd";
        // Uses the default time zone and locale; the output matches formatDayOnly, which uses
        // Locale.CHINA.
        return new SimpleDateFormat(yyyyMMdd).format(new Date(milliseconds));
    }

    public static Date parseDateTimeOrNull(String dateStr) {
        // Returns null on any exception, so callers must check the result before use.
        SimpleDateFormat pattern = new SimpleDateFormat(FORMAT_DATETIME);
        Date date;
        try {
            date = pattern.parse(dateStr);
            return date;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String reformatDateTime(String old, String targetFormatterStr) {
        // The source format is fixed to FORMAT_DATETIME, and a parse failure gives an empty
        // string.
        DateFormat fDate = new SimpleDateFormat(DateUtils2.FORMAT_DATETIME);
        Date orderDate;
        try {
            orderDate = fDate.parse(old);
            return formatDateWith(orderDate, targetFormatterStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String formatShortDateOrTime(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return dateStr;
        }
        // formatRecentTime returns strings shorter than 16 characters unchanged, so passing the
        // 10-character prefix makes the result just the yyyy-MM-dd part. Null, empty or inputs of
        // 10 characters or fewer come back as given.
        if (dateStr.length() > 10) {
            String shortdate = dateStr.substring(0, 10);
            return formatRecentTime(shortdate);
        }
        return dateStr;
    }

    /**
     * 获取两个日期相差的天数
     */
    public static int daysBetween(String date1, String date2, String pattern) {
        int days;
        SimpleDateFormat myFormatter = new SimpleDateFormat(pattern);
        Date fromDate;
        Date endDate;
        try {
            fromDate = myFormatter.parse(date1);
            endDate = myFormatter.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
        // The difference becomes fractional days, rounded up, then made positive. So 36 hours
        // gives 1.5, then 2, and minus 36 hours gives -1.5, then -1, then 1. A parse failure
        // returns -1, which no successful call can produce.
        long diff = endDate.getTime() - fromDate.getTime();
        float f = diff / 1000.0F / 60.0F / 60.0F / 24.0F;
        days = Math.abs((int) Math.ceil(f));
        return days;
    }

    public static int daysSince(String dateStr) {
        if (isBlankOrNull(dateStr)) return -1;
        long timeInMillis = 0;
        try {
            timeInMillis = parseDateTime(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
        Date date = new Date(timeInMillis);
        long endTime = getTodayStart().getTime();
        // Counts from the parsed moment up to today's local midnight, rounding up. 18:00 yesterday
        // is 6 hours before midnight, 0.25 days, giving 1. Today at 10:00 is -0.42 days and rounds
        // up to 0.
        return (int) Math.ceil((endTime - date.getTime()) / 1000.0F / 60.0F / 60.0F / 24.0F);
    }


    /**
     * 格式化 HH:mm
     *
     * @param date    publishTime
     * @param pattern yyyy-MM-dd HH:mm:ss
     * @return HH:mm  昨天  MM月dd日 yyyy年MM月dd日
     */
    public static String formatRelativeDayTime(String date, String pattern) throws Exception {
        // Parsing with the caller's pattern throws on failure. A shortenDate result that contains
        // the year character is returned as is. Otherwise the day windows choose month-day, split
        // on dashes, or yesterday, or HH:mm for today; anything from tomorrow on gives an empty
        // string. For today, "yyyy-MM-dd 14:30:00" splits on colons into "yyyy-MM-dd 14", "30" and
        // "00", and characters 11 to 13 of the first piece give 14, joined with 30.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        //转换为Data对象
        Date validDate = format.parse(date);
        //转换为时间戳
        long timestamp = validDate.getTime();
        String valid = DateUtils2.shortenDate(date, pattern);//如果早于约一年前，则改为带年份的显示日期
        if (valid.contains("年")) {//较早的日期显示年
            return valid;
        } else if (timestamp < getDayStartMillis(-1)) {//早于昨天
            String[] datas = date.split("-");
            return datas[1].concat("月").concat(datas[2].substring(0, 2)).concat("日");
        } else if (timestamp >= getDayStartMillis(-1) && timestamp < getDayStartMillis(0)) {//昨天
            return "昨天";
        }else if (timestamp >= getDayStartMillis(0) && timestamp < getDayStartMillis(1)) {//今天
            String[] datas = date.split(":");
            return datas[0].substring(11, 13).concat(":").concat(datas[1]);
        }else{
            return "";
        }
    }

    /**
     * 格式化 今天 昨天 前天
     *
     * @param date    yyyy-MM-dd HH:mm:ss
     * @param pattern yyyy-MM-dd HH:mm:ss
     * @return 今天  昨天  前天  MM月dd日 yyyy年MM月dd日
     */
    public static String formatRelativeDayLabel(String date, String pattern) throws Exception {
        // Same structure as formatRelativeDayTime, with an extra window for the day before
        // yesterday, between getDayStartMillis(-2) and getDayStartMillis(-1). The checks run from
        // oldest to newest, so each half-open window is tested once, and future times fall through
        // to an empty string.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        //转换为Data对象
        Date validDate = format.parse(date);
        //转换为时间戳
        long timestamp = validDate.getTime();
        String valid = DateUtils2.shortenDate(date, pattern);
        if (valid.contains("年")) {//较早的日期显示年
            return valid;
        } else if (timestamp < getDayStartMillis(-2)) {
            String[] datas = date.split("-");
            return datas[1].concat("月").concat(datas[2].substring(0, 2)).concat("日");
        } else if (timestamp >= getDayStartMillis(-2) && timestamp < getDayStartMillis(-1)) {//前天
            return "前天";
        }else if (timestamp >= getDayStartMillis(-1) && timestamp < getDayStartMillis(0)) {//昨天
            return "昨天";
        }else if (timestamp >= getDayStartMillis(0) && timestamp < getDayStartMillis(1)) {//今天
            return "今天";
        } else{
            return "";
        }
    }

    /**
     * 格式化 时间 或者 yyyy.MM.dd 时间
     *
     * @param date    publishTime
     * @param pattern yyyy-MM-dd HH:mm:ss
     * @return 时间  昨天 时间  MM.dd 时间  yyyy.MM.dd 时间
     */
    public static String formatRelativeDateWithTime(String date, String pattern) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        //转换为Data对象
        Date validDate = format.parse(date);
        //转换为时间戳
        long timestamp = validDate.getTime();
        String valid = DateUtils2.shortenDate(date, pattern);
        // valid is rebuilt by parsing date as yyyy-MM-dd HH:mm:ss and formatting it with pattern,
        // so the text must satisfy both. The part after its first space supplies the time in every
        // branch. A year other than the current one gives a dotted date plus time, so "yyyy-MM-dd
        // 14:30:00" becomes "yyyy.MM.dd 14:30:00".
        valid = DateUtils2.formatWithPattern(pattern, new Date(DateUtils2.parseDateTime(date)));
        if (DateUtils2.isDifferentYear(valid.substring(0, 4))) {//不同年显示 xxxx.xx.xx
            String[] dataS = valid.split("-");
            String year = dataS[0].concat(".");
            String monthPart = dataS[1];
            String month = monthPart.concat(".");
            return year.concat(month.concat(dataS[2].substring(0, 2)).concat(" " + valid.split(" ")[1]));
        } else if (timestamp < getDayStartMillis(-1)) {//早于昨天
            String[] datas = date.split("-");
            return datas[1].concat(".").concat(datas[2].substring(0, 2)).concat(" " + valid.split(" ")[1]);
        } else if (timestamp >= getDayStartMillis(-1) && timestamp < getDayStartMillis(0)) {//昨天
            return "昨天".concat(" " + valid.split(" ")[1]);
        }else if (timestamp >= getDayStartMillis(0) && timestamp < getDayStartMillis(1)) {//今天
            return valid.split(" ")[1];
        }else{
            return "";
        }

    }

    /**
     * 获取今天起第daysAfter天的 M.d 格式日期
     */
    public static String getDayLabel(int daysAfter) {
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_YEAR may be set past its range, and the lenient Calendar carries the excess into
        // the next year. So daysAfter 2 on a year's last day gives the second day of the new year
        // in M.d form.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + daysAfter);
        Date date = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("M.d");
        String dayLab = format.format(date);
        Log.e(null, dayLab);
        return dayLab;
    }

    public static String getGreeting() {
        String currentDate = formatDateWith(new Date(System.currentTimeMillis()), "HH:mm:ss");
        if (TextUtils.isEmpty(currentDate)) {
            return "";
        }
        // Only the first two characters, the 24-hour HH, are used. The ranges are 6–8, 9–11,
        // 12–17, and 18–23 or 0–5, each with an inclusive lower bound.
        String hour = currentDate.substring(0, 2);
        int h = Integer.parseInt(hour);
        if (h >= 6 && h < 9) {
            return "早上好";
        } else if (h >= 9 && h < 12) {
            return "上午好";
        } else if (h >= 12 && h < 18) {
            return "下午好";
        } else if ((h >= 18 && h < 24) || (h >= 0 && h < 6)) {

            return "晚上好";
        }
        return "";
    }

}
