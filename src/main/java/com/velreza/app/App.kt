package com.velreza.app

import android.app.Application
import unnamed.AppStartup

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        AppStartup.instance.run {
            AppSetup(group())
            group().run {
                // Key -1 runs first and is removed from the map. Key 0, when present, runs instead
                // of startAll.
                initializers.remove(-1)?.initialize(this@App)
                if (initializers.containsKey(0)) {
                    initializers[0]?.initialize(this@App)
                } else {
                    startAll(this@App)
                }
            }
        }


    }

}
