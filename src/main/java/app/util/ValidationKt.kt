/*
 * Offers Kotlin extensions for two jobs: turning dp and sp values into pixels using the system
 * display metrics, and checking text input against fixed character rules. Every String? validator
 * returns false for null or empty input before any pattern runs. Otherwise the whole string must
 * match, because both Matcher.matches and Regex matching test the full text. The identity-number
 * check also verifies a weighted checksum on 18-character values and logs any mismatch through
 * Logger2.
 */
package app.util

import android.content.res.Resources
import android.util.TypedValue
import logging.Logger2
import java.lang.Character.UnicodeBlock
import java.util.regex.Pattern

/**
 * True as soon as any single UTF-16 char falls in a block accepted by isChineseChar, so one
 * fullwidth comma is enough.
 */
fun String.containsChinese(): Boolean {
    return this.any { it.isChineseChar() }
}

/** 获取屏幕密度 Px */
val Float.dp: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics
    )

/** 获取屏幕密度 Px */
val Int.dpInt: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics
    ).toInt()


/** 获取字体密度 Px */
val Float.sp: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, this, Resources.getSystem().displayMetrics
    )

/** 获取字体密度 Px */
val Int.spInt: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, this.toFloat(), Resources.getSystem().displayMetrics
    ).toInt()

/** dp 转 Px（dp、dpInt 的另一名称） */
val Float.dpToPx: Float
    get() = dp

/**
 * The Int variants truncate rather than round: at density 1.5, a value of 3 becomes 4.5 and then
 * 4.
 */
val Int.dpToPxInt: Int
    get() = dpInt

fun dpToPx(dp: Float): Float = dp.dp

fun dpToPxInt(dp: Int): Int = dp.dpInt

fun spToPxInt(sp: Int): Int = sp.spInt

/** 判断字符是否是中文或中文标点 */
fun Char.isChineseChar(): Boolean {
    // Blocks are looked up per char, so ideographs outside the Basic Multilingual Plane arrive as
    // surrogate halves and fail, while the punctuation blocks also accept characters such as the
    // em dash.
    val ub = UnicodeBlock.of(this)
    return ub === UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
            || ub === UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
            || ub === UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
            || ub === UnicodeBlock.GENERAL_PUNCTUATION
            || ub === UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
            || ub === UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
}

/**
 * 校验最多6位数字
 */
fun String?.isDigitsUpToSix(): Boolean {
    return if (this.isNullOrEmpty()) {
        false
    } else {
        // Since empty input is already rejected, this accepts one to six ASCII digits.
        Pattern.compile("[0-9]{0,6}").matcher(this)
            .matches()
    }
}

//校验4至6位数字
fun String?.isPostCode(): Boolean {
    return if (this.isNullOrEmpty()) {
        false
    } else {
        Pattern.compile("[0-9]{4,6}").matcher(this)
            .matches()
    }
}

//是否有小写字母
fun String?.containsLowercase(): Boolean {
    if (this.isNullOrEmpty()) {
        return false
    }
    this.forEach {
        // Only ASCII a to z count, so accented or other non-ASCII lowercase letters give false.
        if (it in 'a'..'z') {
            return true
        }
    }
    return false
}

//最多18位数字，或17位数字加X（不区分大小写）
fun String?.isIdCardLoose(): Boolean {
    return if (this.isNullOrEmpty()) {
        false
    } else {
        // Accepts one to eighteen digits, or seventeen digits followed by x or X, because (?i)
        // makes only the trailing letter case-insensitive.
        Pattern.compile("^[0-9]{0,18}||[0-9]{17}(?i)x").matcher(this)
            .matches()
    }

}

// 校验身份证
fun String?.isIdNumber(): Boolean {
    if (this.isNullOrEmpty()) {
        return false
    } else {
        // Accepts an 18-character form with an 18, 19 or 20 century prefix and a final check
        // character, or a 15-digit form with no century; only the 18-character form reaches the
        // checksum.
        val check =
            this.matches(Regex("(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)"))
        if (check && this.length == 18) {
            try {
                val charArray = this.toCharArray()
                //前17位各位乘积的加权因子：
                val factor = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
                //这是除以11后，可能产生的11位余数对应的验证码
                val parity = arrayOf("1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2")

                var sum = 0
                for (i in 0..16) sum += charArray[i].toString().toInt() * factor[i]

                val check = charArray[17]

                // For example, a weighted sum of 100 gives 100 % 11 = 1, so the last character
                // must be "0"; the case-insensitive compare lets x stand for X.
                val index = sum % 11
                if (!parity[index].equals(check.toString(), true)) {
                    Logger2.log("身份证最后一位:" + check.toString()
                            .uppercase() + "错误,正确的应该是:" + parity[index].uppercase())
                    return false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger2.log("isIDNumber: 异常:$this")
                return false
            }
        }
        // This is the regex Boolean, since the Char named check inside the try shadows it only
        // there.
        return check
    }

}

/**
 * 校验金额格式
 */
fun String?.isPriceFormat(): Boolean {
    return if (this.isNullOrEmpty()){
        false
    }else{
        // Allows at most two integer digits with no leading zero, plus an optional dot and up to
        // two decimals: "12.34", ".5" and "0." pass, while "123" and "05" fail. isAmountFormat
        // uses the identical pattern.
        Pattern.compile("^(([0]|(0[.]\\d{0,2}))|([1-9]{0,1}[0-9]{0,1}(([.]\\d{0,2})?)))?").matcher(this) //判断小数点后2位的数字的正则表达式
            .matches()
    }

}

/**
 * 校验金额格式
 */
fun String?.isAmountFormat(): Boolean {
    return if (this.isNullOrEmpty()){
        false
    }else{
        Pattern.compile("^(([0]|(0[.]\\d{0,2}))|([1-9]{0,1}[0-9]{0,1}(([.]\\d{0,2})?)))?").matcher(this) //判断小数点后2位的数字的正则表达式
            .matches()
    }

}


//手机号码前缀，长度不超过11
fun String?.isPhonePrefix():Boolean{
    return if (this.isNullOrEmpty()){
        false
    }else{
        // A leading 1 followed by up to ten digits passes, so partly typed numbers are accepted.
        Pattern.compile("^[1][0-9]{0,10}$").matcher(this)// 校验手机号码
            .matches()
    }
}

//全部数字，长度11
fun String?.isPhoneNumber():Boolean{
    return if (this.isNullOrEmpty()){
        false
    }else{
        Pattern.compile("^[1][0-9]{10}$").matcher(this)// 校验手机号码
            .matches()
    }
}

//全部数字或字母，长度<=17
fun String?.isVinPartial():Boolean{
    return if (this.isNullOrEmpty()){
        false
    }else{
        // I, O and Q are excluded in either case, and the length must be 1 to 17 once empty input
        // is ruled out.
        Pattern.compile("[A-HJ-NPR-Za-hj-npr-z\\d]{0,17}").matcher(this)// 校验VIN码
            .matches()
    }
}

//全部数字或字母，长度=17
fun String?.isVinFull():Boolean{
    return if (this.isNullOrEmpty()){
        false
    }else{
        Pattern.compile("[A-HJ-NPR-Za-hj-npr-z\\d]{17}").matcher(this)// 校验VIN码
            .matches()
    }
}
