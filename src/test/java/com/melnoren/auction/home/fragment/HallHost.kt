package com.melnoren.auction.home.fragment

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.melnoren.app.R

/**
 * A plain activity holding one hall tab with the argument HallHomeFragment gives it (AUC_FRAGMENT_TYPE,
 * personal unless the intent's extra says otherwise). Start command:
 * -Dlaunch.activity=com.melnoren.auction.home.fragment.HallHost -Dlaunch.login=true
 */
class HallHost : AppCompatActivity() {
    lateinit var hall: HallFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        hall = HallFragment().apply {
            arguments = bundleOf("AUC_FRAGMENT_TYPE" to (intent.getStringExtra("AUC_FRAGMENT_TYPE") ?: "AUCTION_OPERATE_PERSONAL"))
        }
        supportFragmentManager.beginTransaction().add(android.R.id.content, hall).commitNow()
    }
}
