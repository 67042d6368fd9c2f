/*
 * A singleton whose init, called with the Application, sets up foreground/background detection and
 * then initializes the dot SDK with DotConfigProvider.
 */
package com.evmeto.xl.douyutv.manager

import android.app.Application
import com.evmeto.lib.dylog.log.StepLog
import com.evmeto.lib.foreback.ForebackConfig
import com.evmeto.lib.foreback.ForebackManager
import com.evmeto.sdk.dot2.DotManager

class StatsManager private constructor() {

    fun init(application: Application) {
        // 程前后台检测器
        val builder = ForebackConfig.ForebackConfigBuilder()
        // The filter allows every start and stop, and the detector's log lines go to StepLog.
        builder.setFilter(ForeBackListener())
        builder.setLogger { tag, msg -> StepLog.logStep(tag, msg) }
        ForebackManager.init(builder.build())

        //点数
        DotManager.init(application, DotConfigProvider())

    }
    companion object {

        private var instance = StatsManager()
        fun getInstance() : StatsManager{
            return instance
        }
    }

}
