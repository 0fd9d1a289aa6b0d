package popup

import android.content.Context
import android.widget.PopupWindow

/**
 * Base of the app's popups: a PopupWindow that keeps the context it was built with.
 */
open class BasePopWindow : PopupWindow {
    open lateinit var context: Context

    constructor() : super()

    constructor(context: Context) : super(context) {
        this.context = context
    }
}
