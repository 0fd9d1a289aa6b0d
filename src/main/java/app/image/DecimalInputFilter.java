/*
 * Limits typed text to a decimal number with at most integerDigits digits before the dot and
 * decimalDigits after it, by implementing Android's InputFilter. Each edit is checked against the
 * current text. Returning null keeps the typed text, returning "" drops it, and returning a
 * shorter subsequence keeps only its head. The checks depend on whether fractions are allowed,
 * whether the text already has a dot, and which side of the dot the edit lands on.
 */
package app.image;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilter implements InputFilter {

    public int integerDigits = 3;  // 整数位的长度
    public int decimalDigits = 2;  // 小数位的长度

    public DecimalInputFilter(int integerDigits, int decimalDigits) {
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    public DecimalInputFilter() {
    }

    /**
     * @param source:新输入的字符串
     * @param start：新输入的字符串起始下标
     * @param end：新输入的字符串终点下标（不含）
     * @param dest：输入之前文本框内容
     * @param dstart:被替换区域在原内容中的起始下标
     * @param dend:被替换区域在原内容中的终点下标
     * @return 输入内容
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 删除等特殊字符，直接返回
        if ("".equals(source.toString())) {
            return null;
        }
        String dValue = dest.toString();
        // split drops trailing empty strings, so "12." yields one element and reaches the accept
        // branch below.
        String[] splitArray = dValue.split("\\.");

        int dotValue = dValue.indexOf(".");
        // 不允许小数时，单独输入的"."直接拒绝
        if (decimalDigits == 0) {
            int idx = source.toString().indexOf(".");
            if (source.length() == 1 && idx > -1) {
                return "";
            }

            // 判断长度是否超过整数位
            if (dValue.length() + 1 - integerDigits > 0) {
                // Example: integerDigits 3, dest "123" and typed "4" with end 1 give stop 1-1=0,
                // so an empty subsequence is returned and the digit is dropped. A negative stop
                // keeps the input whole.
                int stop = end - (dValue.length() + 1 - integerDigits);
                if (stop >= 0) {
                    return source.subSequence(start, stop);
                }
                return null;
            } else {
                return null;
            }
        }

        // 有小数的情况下，限制整数位和小数位的长度
        if (dotValue > -1) {     // 存在小数点
            if (splitArray.length == 2) {

                if (dstart <= dotValue) {  // 输入在小数点前---判断整数位

                    // Example with integerDigits 3: dest "123.4" gives stop 1, so a single typed
                    // digit is cut to nothing. Dest "12.4" gives 0, and the digit is accepted.
                    int stop = splitArray[0].length() - (integerDigits - 1);
                    if (stop > 0) {

                        int starts = end - stop;
                        if (starts >= 0) {
                            return source.subSequence(start, starts);
                        } else {
                            return source;
                        }

                    }
                    return source;
                } else {          // 输入在小数点后，判断小数位
                    // Example with decimalDigits 2: dest "1.23" gives stop 1, so the typed digit
                    // is dropped. Dest "1.2" gives 0, and it is kept.
                    int stop = splitArray[1].length() + 1 - decimalDigits;
                    if (stop > 0) {

                        int starts = end - stop;
                        if (starts >= 0) {
                            return source.subSequence(start, starts);
                        } else {
                            return source;
                        }
                    }
                    return source;
                }
            } else {
                return null;
            }
        } else {
            int idx = source.toString().indexOf(".");
            // With no dot yet, a source containing a dot is accepted whole if the digit limits hold.
            if (idx > -1) {
                // The text is rebuilt as it would read after the edit so both sides of the new dot
                // can be counted. With limits 3 and 2, adding "." to "1234" puts the dot at index
                // 4 and is rejected, while "12." passes.
                String result = dValue.substring(0, dstart) + source.subSequence(start, end) + dValue.substring(dend);
                int dot = result.indexOf(".");
                if (dot > integerDigits || result.length() - dot - 1 > decimalDigits) {
                    return "";
                }
                return source;
            } else if (dValue.length() + 1 - integerDigits > 0) {
                int stop = end - (dValue.length() + 1 - integerDigits);
                if (stop >= 0) {
                    return source.subSequence(start, stop);
                }
                return null;
            } else {
                return null;
            }
        }
    }
}
