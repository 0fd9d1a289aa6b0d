package app.image

import java.math.BigDecimal

/**
 * The echo line under a price typed in yuan: the same amount in 万元, for example "123500" gives
 * "12.35万元". Text that is no number gives "".
 */
object PriceTextUtils {

    fun formatPrice(yuan: String): String {
        val amount = yuan.toBigDecimalOrNull() ?: return ""
        return amount.divide(BigDecimal(10000)).stripTrailingZeros().toPlainString() + "万元"
    }
}
