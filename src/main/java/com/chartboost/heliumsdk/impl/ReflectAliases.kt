package com.chartboost.heliumsdk.impl

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty0
import kotlin.reflect.KProperty1
import kotlin.reflect.KTypeProjection
import kotlin.reflect.full.createType
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor

// Names the reflection files use, over kotlin-stdlib and kotlin-reflect 2.2.x.
typealias FunctionBase<R> = kotlin.jvm.internal.FunctionBase<R>
typealias LambdaBase<R> = kotlin.jvm.internal.Lambda<R>
typealias PropertyReference1 = kotlin.jvm.internal.PropertyReference1
typealias MutablePropertyReference1 = kotlin.jvm.internal.MutablePropertyReference1
typealias PackageReference = kotlin.jvm.internal.PackageReference
typealias TypeProjection = KTypeProjection
typealias KProperty0Base = KProperty0<*>
typealias KProperty1Base = KProperty1<*, *>
typealias KMutableProperty0Base = KMutableProperty0<*>
typealias KMutableProperty1Base = KMutableProperty1<*, *>
internal typealias KDeclarationContainerImpl = ClassBasedDeclarationContainer

object ClassReferenceFactory {
    fun getOrCreateKotlinClass(jClass: Class<*>): KClass<*> = Reflection.getOrCreateKotlinClass(jClass)
}

object TypeReference {
    fun createType(classifier: KClassifier, arguments: List<TypeProjection>, nullable: Boolean, annotations: List<Annotation>) =
        classifier.createType(arguments, nullable, annotations)
}

object ReflectionUtils {
    fun asKFunctionImpl(function: Any?): KFunction<*>? = ReflectBridge.asKFunctionImpl(function)
}

class LambdaRenderer private constructor() {
    fun renderLambda(descriptor: FunctionDescriptor): String = ReflectBridge.renderLambda(descriptor)

    companion object {
        @JvmField val INSTANCE = LambdaRenderer()
    }
}

class EmptyDeclarationContainer private constructor() {
    companion object {
        @JvmField internal val INSTANCE: KDeclarationContainerImpl = ReflectBridge.EmptyContainerForLocal.INSTANCE
    }
}

internal fun KFunction<*>.functionDescriptor(): FunctionDescriptor = ReflectBridge.descriptor(this)

internal fun KFunctionImpl(c: KDeclarationContainerImpl, name: String, signature: String, bound: Any?): KFunction<*> =
    ReflectBridge.KFunctionImpl(c, name, signature, bound)
internal fun KProperty0Impl(c: KDeclarationContainerImpl, name: String, signature: String, bound: Any?): KProperty0Base =
    ReflectBridge.property0(c, name, signature, bound)
internal fun KProperty1Impl(c: KDeclarationContainerImpl, name: String, signature: String, bound: Any?): KProperty1Base =
    ReflectBridge.property1(c, name, signature, bound)
internal fun KMutableProperty0Impl(c: KDeclarationContainerImpl, name: String, signature: String, bound: Any?): KMutableProperty0Base =
    ReflectBridge.mutableProperty0(c, name, signature, bound)
internal fun KMutableProperty1Impl(c: KDeclarationContainerImpl, name: String, signature: String): KMutableProperty1Base =
    ReflectBridge.mutableProperty1(c, name, signature)
