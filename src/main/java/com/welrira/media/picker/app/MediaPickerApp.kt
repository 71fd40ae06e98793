/*
 * Sets up the application: registers QMUI swipe-back handling and enables XXPermissions scoped
 * storage at start.
 */
package com.welrira.media.picker.app

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager

open class MediaPickerApp : Application(){
    override fun onCreate() {
        super.onCreate()
        //注册QMUI
        QMUISwipeBackActivityManager.init(this)
        // 分区存储
        XXPermissions.setScopedStorage(true)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // MultiDex is installed here because attachBaseContext runs before onCreate.
        MultiDex.install(this)
    }
}
