package calc

import java.math.BigDecimal

/** Exact decimal sums of prices in 万, so that 12.5 + 0.05 is 12.55. */
object PriceCalculator {
    fun add(a: Double, b: Double): Double = BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toDouble()

    fun subtract(a: Double, b: Double): Double = BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).toDouble()
}
