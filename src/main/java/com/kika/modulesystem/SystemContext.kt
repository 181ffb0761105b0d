package com.kika.modulesystem

import java.util.concurrent.ConcurrentHashMap

/** Module service registry: services registered by name at app start. */
class SystemContext private constructor() {
    private val services = ConcurrentHashMap<String, Any>()

    fun registerService(name: String, service: Any) {
        services[name] = service
    }

    fun getSystemService(name: String): Any? = services[name]

    companion object {
        private val INSTANCE = SystemContext()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
