package app.base

import android.content.Context
import com.meldelix.engine.base.BasePresenter
import com.meldelix.engine.base.BaseView

/**
 * A presenter that holds the screen it drives (mView, from bindView until destroy) and a Context.
 */
abstract class BasePresenter2<V : BaseView>(val context: Context) : BasePresenter<V> {
    var mView: V? = null

    override fun bindView(view: V) {
        mView = view
    }

    override fun destroy() {
        mView = null
    }
}
