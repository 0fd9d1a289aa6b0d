/*
 * Declares the car dealer view contract as a plain BaseView.
 */
package com.melnoren.app.mine.contract

import com.meldelix.engine.base.BaseView

interface CarDealerContract {
    interface View : BaseView
}
