package countdown

import android.os.CountDownTimer
import android.widget.TextView

/**
 * A per-second countdown written into a TextView as "剩余HH:mm:ss" (with days in front when there are any).
 * Rows are rebound every second, so a timer already tied to the view is cancelled first; onFinish runs at 0.
 */
object CountDownHelper {

    fun startCountDown(textView: TextView?, remainingSeconds: Int, onFinish: () -> Unit) {
        if (textView == null) return
        (textView.tag as? CountDownTimer)?.cancel()
        if (remainingSeconds <= 0) {
            textView.text = format(0)
            textView.tag = null
            onFinish()
            return
        }
        textView.text = format(remainingSeconds.toLong())
        val timer = object : CountDownTimer(remainingSeconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                textView.text = format((millisUntilFinished + 999) / 1000)
            }

            override fun onFinish() {
                textView.text = format(0)
                textView.tag = null
                onFinish()
            }
        }
        textView.tag = timer
        timer.start()
    }

    fun format(seconds: Long): String {
        val days = seconds / 86400
        val time = String.format("%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60)
        return if (days > 0) "剩余${days}天$time" else "剩余$time"
    }
}
