package com.chartboost.heliumsdk.impl

import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KFunction
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection

open class ReflectionFactoryImpl : ReflectionFactory() {
    private fun declarationContainerOf(reference: kotlin.jvm.internal.CallableReference): KDeclarationContainerImpl {
        val owner = reference.owner
        // An owner that is not a KDeclarationContainerImpl falls back to the shared empty
        // container, so a reference is always built and never fails on its owner type.
        return (owner as? KDeclarationContainerImpl) ?: EmptyDeclarationContainer.INSTANCE
    }

    override fun function(reference: kotlin.jvm.internal.FunctionReference): KFunction<*> {
        return KFunctionImpl(declarationContainerOf(reference), reference.name, reference.signature, reference.boundReceiver)
    }

    override fun getOrCreateKotlinClass(jClass: Class<*>): KClass<*> {
        return ClassReferenceFactory.getOrCreateKotlinClass(jClass)
    }

    override fun getOrCreateKotlinPackage(jClass: Class<*>, moduleName: String): KDeclarationContainer {
        return PackageReference(jClass, moduleName)
    }

    override fun property0(reference: kotlin.jvm.internal.PropertyReference0): KProperty0Base {
        return KProperty0Impl(declarationContainerOf(reference), reference.name, reference.signature, reference.boundReceiver)
    }

    override fun property1(reference: PropertyReference1): KProperty1Base {
        return KProperty1Impl(declarationContainerOf(reference), reference.name, reference.signature, reference.boundReceiver)
    }

    override fun mutableProperty0(reference: kotlin.jvm.internal.MutablePropertyReference0): KMutableProperty0Base {
        return KMutableProperty0Impl(declarationContainerOf(reference), reference.name, reference.signature, reference.boundReceiver)
    }

    override fun mutableProperty1(reference: MutablePropertyReference1): KMutableProperty1Base {
        return KMutableProperty1Impl(declarationContainerOf(reference), reference.name, reference.signature)
    }

    override fun renderLambdaToString(lambda: FunctionBase<*>): String {
        val function = lambda.toKFunction()
        // Falls back to the base rendering when the lambda has no KFunction form or that form is
        // not a KFunctionImpl.
        return if (function != null) {
            val impl = ReflectionUtils.asKFunctionImpl(function)
            if (impl != null)
                LambdaRenderer.INSTANCE.renderLambda(impl.functionDescriptor())
            else
                super.renderLambdaToString(lambda)
        } else {
            super.renderLambdaToString(lambda)
        }
    }

    /**
     * Lambdas go through the same rendering path as function references.
     */
    override fun renderLambdaToString(lambda: LambdaBase<*>): String {
        return renderLambdaToString(lambda as FunctionBase<*>)
    }

    override fun typeOf(classifier: KClassifier, arguments: List<KTypeProjection>, isMarkedNullable: Boolean): KType {
        // Types built here never carry annotations.
        return TypeReference.createType(classifier, arguments, isMarkedNullable, emptyList())
    }
}
