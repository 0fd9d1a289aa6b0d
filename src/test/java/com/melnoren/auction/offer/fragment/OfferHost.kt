package com.melnoren.auction.offer.fragment

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.melnoren.app.R

/**
 * A plain activity holding one "我的出价" tab with the argument OfferHomeFragment gives it (AUC_ORDER_STATUS,
 * 20 unless the intent's extra says otherwise). Start command:
 * -Dlaunch.activity=com.melnoren.auction.offer.fragment.OfferHost -Dlaunch.login=true -Dlaunch.extras=AUC_ORDER_STATUS=60
 */
class OfferHost : AppCompatActivity() {
    lateinit var offers: OfferFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        offers = OfferFragment().apply {
            arguments = bundleOf(OfferFragment.ORDER_STATUS_KEY to (intent.getStringExtra(OfferFragment.ORDER_STATUS_KEY) ?: "20").toInt())
        }
        supportFragmentManager.beginTransaction().add(android.R.id.content, offers).commitNow()
    }
}
