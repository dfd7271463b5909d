package com.velreza.app

import unnamed.CrashInitializer
import unnamed.ExtraInitializer
import unnamed.AgreementInitializer
import unnamed.ImageInitializer
import unnamed.InitializerGroup
import unnamed.InitializerRegistry
import unnamed.LogInitializer
import unnamed.MmkvInitializer
import unnamed.NetworkInitializer
import unnamed.PushInitializer
import unnamed.ApiInitializer
import unnamed.UploadManagerInitializer
import unnamed.DialogInitializer
import unnamed.add
import unnamed.include

object AppSetup : (InitializerRegistry) -> Unit {

    override fun invoke(group: InitializerRegistry) {
        val prepareInitializer = InitializerGroup().apply {
            add(LogInitializer)
            add(CrashInitializer)
            add(MmkvInitializer)
            add(NetworkInitializer)
        }
        // Key -1 is the group App runs first, before key 0 or startAll.
        group.initializers[-1] = prepareInitializer


        // When key 0 is set, App runs it in place of startAll. Its one task is given the whole
        // group.
        group.initializers[0] = InitializerGroup().apply {
            tasks.add(AgreementInitializer(group))
        }


        val concurrentInitializer = InitializerGroup().apply {
            add(ApiInitializer)
            include(ImageInitializer)
            add(PushInitializer)
            include(UploadManagerInitializer)
            include(DialogInitializer)
            include(ExtraInitializer)
        }
        group.initializers[1] = concurrentInitializer

    }

}
