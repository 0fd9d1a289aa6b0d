/*
 * Supplies a per-install device identifier, held in the deviceId field and saved in a private
 * preferences file. getDeviceId2 checks memory first, then the saved value, and only then calls
 * generateDeviceId and saves its result. deviceId serves both as the cache and as the working
 * value during generation.
 */
package app.support

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils
import java.util.UUID

object DeviceIdHelper {
    private var deviceId: String? = null
    private val prefFileName = "device_id.xml"
    private val prefKeyDeviceId = "device_id"

    /**
     * While isNeedAgree is true, every path ends in a random UUID. Otherwise the telephony id is
     * tried on API 28 or lower with READ_PHONE_STATE granted, then ANDROID_ID, then a UUID.
     */
    private fun generateDeviceId(context: Context): String {
        val permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
        val application: Application = Utils.getApp()
        // 通过判断是否显示过协议则代表已经初始化
        var isNeedAgree = application.getSharedPreferences("ep_partner", Context.MODE_PRIVATE).getBoolean("SP_SHOW_USERAGREEMENT_ID", true)
        if (!isNeedAgree && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && permissionCheck == PackageManager.PERMISSION_GRANTED) {
            val telephonyManager: TelephonyManager = context.getSystemService(android.content.Context.TELEPHONY_SERVICE) as TelephonyManager
            deviceId = telephonyManager.deviceId
        }
        if (!isNeedAgree) {
            if (deviceId.isNullOrEmpty()) {
                deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            }
        }
        if (deviceId.isNullOrEmpty()) {
            deviceId = UUID.randomUUID().toString()
        }
        return deviceId ?: ""
    }

    /**
     * 获取设备 ID,首次获取时生成并保存到本地
     */
    fun getDeviceId2(context: Context): String {
        if (deviceId.isNullOrEmpty()) {
            synchronized(DeviceIdHelper::class.java) {
                // Rechecking inside the lock keeps concurrent first callers from generating and
                // saving different ids.
                if (deviceId.isNullOrEmpty()) {
                    var sp = context.getSharedPreferences(prefFileName,Context.MODE_PRIVATE)
                    deviceId = sp.getString(prefKeyDeviceId,null) ?: ""
                    if (deviceId.isNullOrEmpty()) {
                        deviceId = generateDeviceId(context)
                        // apply writes in the background; later calls in this process read the
                        // in-memory value.
                        sp.edit().putString(prefKeyDeviceId,deviceId).apply()
                    }
                }
            }
        }
        return deviceId ?: ""
    }
}
