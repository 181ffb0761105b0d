/*
 * Builds kotlin.reflect objects for compiled callable references by copying each reference's data
 * into the matching ReflectBridge implementation, with the owner resolved through
 * declarationContainerOf. Class lookups go to the standard Reflection, package lookups create a
 * PackageReference, and typeOf goes to createType. Rendering a lambda first tries to turn it into
 * a KFunction and then into a ReflectBridge KFunctionImpl, and falls back to the base
 * ReflectionFactory rendering if either step yields null.
 */
package com.chartboost.heliumsdk.impl

import com.chartboost.heliumsdk.impl.ReflectBridge.EmptyContainerForLocal
import com.chartboost.heliumsdk.impl.ReflectBridge.KFunctionImpl
import com.chartboost.heliumsdk.impl.ReflectBridge.KMutableProperty0Impl
import com.chartboost.heliumsdk.impl.ReflectBridge.KMutableProperty1Impl
import com.chartboost.heliumsdk.impl.ReflectBridge.KProperty0Impl
import com.chartboost.heliumsdk.impl.ReflectBridge.KProperty1Impl
import com.chartboost.heliumsdk.impl.ReflectBridge.asKFunctionImpl
import com.chartboost.heliumsdk.impl.ReflectBridge.renderLambda
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.PackageReference
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.Reflection
import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty0
import kotlin.reflect.KProperty1
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection
import kotlin.reflect.full.createType

open class ReflectionFactoryImpl : ReflectionFactory() {
    private fun declarationContainerOf(reference: kotlin.jvm.internal.CallableReference): ClassBasedDeclarationContainer {
        // An owner that is not a ClassBasedDeclarationContainer falls back to the shared empty
        // container, so a reference is always built and never fails on its owner type.
        return (reference.owner as? ClassBasedDeclarationContainer) ?: EmptyContainerForLocal.INSTANCE
    }

    /**
     * Function, property0, property1 and mutableProperty0 each pass the owner container, name,
     * signature and bound receiver, in that order.
     */
    override fun function(reference: kotlin.jvm.internal.FunctionReference): KFunction<*> {
        return KFunctionImpl(declarationContainerOf(reference), reference.name, reference.signature, reference.boundReceiver)
    }

    override fun getOrCreateKotlinClass(jClass: Class<*>): KClass<*> {
        return Reflection.getOrCreateKotlinClass(jClass)
    }

    /**
     * Creates a new PackageReference on every call and keeps no cache, so two calls give two
     * distinct objects.
     */
    override fun getOrCreateKotlinPackage(jClass: Class<*>, moduleName: String): KDeclarationContainer {
        return PackageReference(jClass, moduleName)
    }

    override fun property0(reference: kotlin.jvm.internal.PropertyReference0): KProperty0<*> {
        return KProperty0Impl(declarationContainerOf(reference), reference.name, reference.signature, reference.boundReceiver)
    }

    override fun property1(reference: PropertyReference1): KProperty1<*, *> {
        return KProperty1Impl(declarationContainerOf(reference), reference.name, reference.signature, reference.boundReceiver)
    }

    override fun mutableProperty0(reference: kotlin.jvm.internal.MutablePropertyReference0): KMutableProperty0<*> {
        return KMutableProperty0Impl(declarationContainerOf(reference), reference.name, reference.signature, reference.boundReceiver)
    }

    /**
     * Unlike the other reference builders, this one passes no bound receiver, so the created
     * property carries only owner, name and signature.
     */
    override fun mutableProperty1(reference: MutablePropertyReference1): KMutableProperty1<*, *> {
        return KMutableProperty1Impl(declarationContainerOf(reference), reference.name, reference.signature)
    }

    override fun renderLambdaToString(lambda: FunctionBase<*>): String {
        // toKFunction may return null, and asKFunctionImpl may too if the function is not a
        // ReflectBridge implementation, so both cases fall through to the base rendering instead
        // of failing.
        val function = lambda.toKFunction()
        return if (function != null) {
            val impl = asKFunctionImpl(function)
            if (impl != null)
                renderLambda(impl)
            else
                super.renderLambdaToString(lambda)
        } else {
            super.renderLambdaToString(lambda)
        }
    }

    /**
     * Casting to FunctionBase sends Lambda instances through the overload above, so both overloads
     * render the same way.
     */
    override fun renderLambdaToString(lambda: Lambda<*>): String {
        return renderLambdaToString(lambda as FunctionBase<*>)
    }

    /**
     * The empty list means the created type carries no annotations, only the given arguments and
     * nullability.
     */
    override fun typeOf(classifier: KClassifier, arguments: List<KTypeProjection>, isMarkedNullable: Boolean): KType {
        return classifier.createType(arguments, isMarkedNullable, emptyList())
    }
}
