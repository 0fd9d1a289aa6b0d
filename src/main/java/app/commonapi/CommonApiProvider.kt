package app.commonapi

import com.melnoren.app.common_presenter.CommonApi
import q7.AppManager

object CommonApiProvider {
    /**
     * Resolved from AppManager on first access only; every later read reuses that instance.
     */
    val commonApi: CommonApi by lazy {
        AppManager.getService(CommonApi::class.java)
    }

}
