/*
 * Parses loosely formatted number strings without throwing, and formats numbers as fixed or
 * trimmed decimal strings. Most parsers first reject empty input, then screen it with
 * NUMBER_PATTERN, then let the real parser decide. Anything that fails falls back to zero or "0".
 * Rounding is done with BigDecimal, using the mode each method names.
 */
package app.image

import android.text.TextUtils
import ext.toDisplayString
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.regex.Pattern

object NumberUtils {

    /**
     * Accepts an optional sign followed by any mix of digits and dots, so "-", "." and "1.2.3"
     * also match. Callers therefore still need toBigDecimalOrNull or a catch.
     */
    @JvmField
    val NUMBER_PATTERN: Pattern = Pattern.compile("^[-\\+]?[.\\d]*$")

    /**
     * Rounds half up and pads or cuts to point decimals: 1.5f with 0 gives "2", and 3f with 2
     * gives "3.00". The float is widened to double first, so its binary value is what gets
     * rounded.
     */
    fun formatFloat(num: Float, point: Int): String {
        val bigDecimal = BigDecimal.valueOf(num.toDouble())
        return bigDecimal.setScale(point, BigDecimal.ROUND_HALF_UP).toString()
    }

    /**
     * Empty or unparseable input becomes 0, so ("abc", 2) gives "0.00".
     */
    fun formatStringFixed(num: String?, point: Int): String {
        val bigDecimal = BigDecimal.valueOf(parseFloatSafe(num).toDouble())
        return bigDecimal.setScale(point, BigDecimal.ROUND_HALF_UP).toString()
    }

    fun isNumeric(str: String?): Boolean {
        return if (null == str || "" == str) false else {
            val matcher = NUMBER_PATTERN.matcher(str)
            matcher.matches()
        }
    }

    fun parseFloatSafe(numStr: String?): Float {
        if (!TextUtils.isEmpty(numStr)) {
            try {
                // TextUtils.isEmpty is true for null, so the !! cannot fail here. toFloat is the
                // real validity check.
                return numStr!!.toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return 0f
    }

    fun parseIntSafe(str: String): Int {
        if (TextUtils.isEmpty(str)) {
            return 0
        }
        // The pattern also accepts decimals and a lone sign, which toInt() rejects
        return try {
            if (NumberUtils.isNumeric(str)) {
                str.toInt()
            } else {
                0
            }
        } catch (e: NumberFormatException) {
            // Also covers overflow: "99999999999" passes the pattern but exceeds the Int range, so
            // it gives 0.
            0
        }
    }

    fun parseDoubleSafe(str: String?): Double {
        if (TextUtils.isEmpty(str)) {
            return BigDecimal(0).toDouble()
        }
        // A string that matches the pattern but is still no number, such as "-", falls back to
        // 0.0.
        return if (NumberUtils.isNumeric(str)) {
            (str!!.toBigDecimalOrNull() ?: BigDecimal(0)).toDouble()
        } else {
            BigDecimal(0).toDouble()
        }
    }

    fun multiplyToString(str: String?, multiply: Int = 1): String {
        if (TextUtils.isEmpty(str)) {
            return "0"
        }
        // For example, "1.5" with multiply 100 becomes 150.0 before toDisplayString formats it. A
        // match such as "." returns "0" early.
        return if (NumberUtils.isNumeric(str)) {
            (str!!.toBigDecimalOrNull() ?: return "0")
                    .multiply(BigDecimal(multiply))
                    .toDouble()
                    .toDisplayString()
        } else {
            "0"
        }
    }

    /**
     *@param scale 小数点保留位数
     */
    fun parseScaledDouble(str: String?, scale: Int): Double {
        if (TextUtils.isEmpty(str)) {
            return 0.0
        }
        // ROUND_UP rounds away from zero: "1.231" with scale 2 gives 1.24, and "-1.231" gives
        // -1.24.
        return if (NumberUtils.isNumeric(str)) {
            (str!!.toBigDecimalOrNull() ?: return 0.0).setScale(scale, BigDecimal.ROUND_UP).toDouble()
        } else {
            0.0
        }
    }

    /**
     * A price in 万 for an edit box: at most two decimals and no trailing zeros, "12.50" gives
     * "12.5"; null or text that is no number gives "".
     */
    fun formatDecimal(str: String?): String {
        // Skips NUMBER_PATTERN, so exponent forms parse too. toPlainString turns "1e2" into "100",
        // where toString would give "1E+2".
        val value = str?.toBigDecimalOrNull() ?: return ""
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()
    }

    fun formatRoundedInt(str: String?): String{
        if (TextUtils.isEmpty(str)) {
            return "0"
        }
        return if (NumberUtils.isNumeric(str)) {
            // "2.5" rounds half up to 3, and "-2.5" rounds to -3. DecimalFormat "##0" then prints
            // the whole number with no fraction.
            val b = (str!!.toBigDecimalOrNull() ?: return "0")
                .setScale(0, BigDecimal.ROUND_HALF_UP)
                .toDouble()
            val df = DecimalFormat("##0")
            df.format(b)
        } else {
            "0"
        }
    }
}
