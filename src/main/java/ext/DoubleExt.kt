package ext

import java.math.BigDecimal

/**
 * The number as plain text without trailing zeros: 12.0 shows as "12", 12.50 as "12.5".
 */
fun Double.toDisplayString(): String = BigDecimal.valueOf(this).stripTrailingZeros().toPlainString()
