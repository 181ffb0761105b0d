package com.chartboost.heliumsdk.impl

import kotlin.reflect.KFunction

/**
 * 根据 Kotlin 元数据将函数对象转换为 KFunction
 */
fun <R> rx1<out R>.toKFunction(): KFunction<R>? {
    // Returns null when the class has no Kotlin metadata or its data1 array is empty.
    val metadata = javaClass.getAnnotation(Metadata::class.java) ?: return null
    val data1 = metadata.data1.takeIf { it.isNotEmpty() } ?: return null
    val (nameResolver, proto) = vu2.j(data1, metadata.data2)
    val metadataVersion = mu2(metadata.metadataVersion, (metadata.extraInt and 8) != 0)
    val function = v46.h(javaClass, proto, nameResolver, xy5(proto.h0()), metadataVersion, LoadFunctionReference)
    return jv2(a91.v, function) as KFunction<R>
}
