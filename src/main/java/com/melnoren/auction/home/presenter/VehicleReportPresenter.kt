/*
 * Presenter bound to an IView, adding nothing beyond what BasePresenter provides.
 */
package com.melnoren.auction.home.presenter

import com.melnoren.common_net.mvp.BasePresenter
import com.melnoren.common_net.mvp.IView

class VehicleReportPresenter(
    view: IView
) : BasePresenter<IView>(view)
