/*
 * Turns a compiled lambda or function reference back into a KFunction by reading the Kotlin
 * Metadata annotation on its class and deserializing the function proto stored there.
 */
package com.chartboost.heliumsdk.impl

import com.chartboost.heliumsdk.impl.ReflectBridge.EmptyContainerForLocal
import com.chartboost.heliumsdk.impl.ReflectBridge.KFunctionImpl
import com.chartboost.heliumsdk.impl.ReflectBridge.deserializeToDescriptor
import kotlin.jvm.internal.FunctionBase
import kotlin.reflect.KFunction
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmProtoBufUtil

/**
 * 根据 Kotlin 元数据将函数对象转换为 KFunction
 */
fun <R> FunctionBase<out R>.toKFunction(): KFunction<R>? {
    // Returns null when the class has no Metadata annotation or its data1 is empty, so callers
    // must handle a missing result.
    val metadata = javaClass.getAnnotation(Metadata::class.java) ?: return null
    val data1 = metadata.data1.takeIf { it.isNotEmpty() } ?: return null
    // data1 holds the encoded proto and data2 the strings that the name resolver looks names up
    // in.
    val (nameResolver, proto) = JvmProtoBufUtil.readFunctionDataFrom(data1, metadata.data2)
    // Whether bit value 8 of extraInt is set becomes the second argument of MetadataVersion.
    val metadataVersion = MetadataVersion(metadata.metadataVersion, (metadata.extraInt and 8) != 0)
    val function = deserializeToDescriptor(javaClass, proto, nameResolver, TypeTable(proto.typeTable), metadataVersion, LoadFunctionReference)
    // The descriptor is wrapped with EmptyContainerForLocal.INSTANCE and cast to KFunction<R>
    // without a runtime check of R.
    return KFunctionImpl(EmptyContainerForLocal.INSTANCE, function) as KFunction<R>
}
