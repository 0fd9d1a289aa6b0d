/*
 * Robolectric unit tests for the date, number, format-check and decimal-input helpers; each test
 * calls the helpers directly and asserts their results. Where a helper compares with the current
 * time, the input dates are built from the clock, so these checks hold whenever the tests run.
 */
package app

import android.text.SpannableString
import app.image.DateUtils2
import app.image.DecimalInputFilter
import app.image.NumberUtils
import app.util.isIdCardLoose
import app.util.isIdNumber
import app.util.isPhoneNumber
import app.util.isPhonePrefix
import app.util.isPriceFormat
import app.util.isVinFull
import app.util.isVinPartial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules that the auction lists, the bid dialogs and the login forms rest on. */
@RunWith(RobolectricTestRunner::class)
class UtilRulesTest {

    @Test
    fun countdownAndDatesOfTheAuctionLists() {
        // The target is 125 s ahead. Formatting drops the milliseconds, and some time passes
        // before secondsUntil runs, so any result from 120 to 125 s passes.
        val inTwoMinutes = DateUtils2.formatTimestampWithPattern(System.currentTimeMillis() + 125_000, DateUtils2.FORMAT_DATETIME)
        val left = DateUtils2.secondsUntil(inTwoMinutes, DateUtils2.FORMAT_DATETIME)
        assertTrue("seconds left $left", left in 120..125)
        // An unparseable date gives a negative count.
        assertTrue(DateUtils2.secondsUntil("not a date", DateUtils2.FORMAT_DATETIME) < 0)
        // A date that does not match its pattern parses to 0.
        assertEquals(0L, DateUtils2.parseToMillis("2026/01/02", "yyyy-MM-dd"))
        val millis = DateUtils2.parseToMillis("2026-01-02", "yyyy-MM-dd")
        // Parsing and formatting round-trip in the same local time zone and land at midnight.
        assertEquals("2026-01-02 00:00:00", DateUtils2.formatTimestampWithPattern(millis, DateUtils2.FORMAT_DATETIME))
        // older than about a year: shown with the year in Chinese
        assertEquals("2020年03月04日", DateUtils2.shortenDate("2020-03-04 10:00:00", DateUtils2.FORMAT_DATETIME))
        // A date one day old comes back unchanged.
        val recent = DateUtils2.formatTimestampWithPattern(System.currentTimeMillis() - 86_400_000, DateUtils2.FORMAT_DATETIME)
        assertEquals(recent, DateUtils2.shortenDate(recent, DateUtils2.FORMAT_DATETIME))
    }

    @Test
    fun pricesInWanYuanAndYuan() {
        // a bid in 万 goes to the server in yuan
        assertEquals("125500", NumberUtils.multiplyToString("12.55", 10000))
        // 12.55 × 10000 gives 125500, written without a decimal point. Bad or null input gives
        // "0".
        assertEquals("0", NumberUtils.multiplyToString("abc", 10000))
        assertEquals("0", NumberUtils.multiplyToString(null, 10000))
        assertEquals("12.50", NumberUtils.formatStringFixed("12.5", 2))
        assertEquals("0.00", NumberUtils.formatStringFixed("x", 2))
        // 2.5 rounds up to 3.
        assertEquals("3", NumberUtils.formatRoundedInt("2.5"))
        // 1.231 taken to two places gives 1.24, so the scaling rounds upward, not to the nearest
        // value.
        assertEquals(1.24, NumberUtils.parseScaledDouble("1.231", 2), 0.0)
        assertFalse(NumberUtils.isNumeric(""))
        assertTrue(NumberUtils.isNumeric("-12.5"))
    }

    @Test
    fun phoneIdCardVinAndPriceChecks() {
        assertTrue("13812345678".isPhoneNumber())
        assertFalse("23812345678".isPhoneNumber())
        assertFalse("1381234567".isPhoneNumber())
        assertTrue("138".isPhonePrefix())
        assertFalse("238".isPhonePrefix())
        assertTrue("11010519491231002X".isIdNumber())
        // Differs from the accepted number in one digit, and is refused.
        assertFalse("11010519491331002X".isIdNumber())
        assertTrue("1101051949".isIdCardLoose())
        assertTrue("LSVAM4187C2184847".isVinFull())
        assertFalse("LSVAM4187C218484I".isVinFull())
        assertTrue("LSVAM".isVinPartial())
        assertFalse("LSVAO".isVinPartial())
        assertTrue("12.55".isPriceFormat())
        // More than two decimals fails the price format.
        assertFalse("12.555".isPriceFormat())
    }

    @Test
    fun decimalFilterKeepsTwoDecimalsAndThreeIntegerDigits() {
        // Each filter call passes (source, start, end, dest, dstart, dend) as InputFilter does. An
        // empty result refuses the input; null keeps it as typed.
        val filter = DecimalInputFilter(3, 2)
        // a third decimal is refused
        assertEquals("", filter.filter("5", 0, 1, SpannableString("12.55"), 5, 5).toString())
        // a second decimal is taken
        assertEquals("5", filter.filter("5", 0, 1, SpannableString("12.5"), 4, 4).toString())
        // a fourth integer digit is refused, a third taken
        assertEquals("", filter.filter("4", 0, 1, SpannableString("123"), 3, 3).toString())
        assertNull(filter.filter("3", 0, 1, SpannableString("12"), 2, 2))
        // deleting is always allowed
        assertNull(filter.filter("", 0, 0, SpannableString("12.55"), 4, 5))
    }
}
