package com.chartboost.heliumsdk.impl;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KFunction;
import kotlin.reflect.KMutableProperty0;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KProperty0;
import kotlin.reflect.KProperty1;
import kotlin.reflect.jvm.internal.KDeclarationContainerImpl;
import kotlin.reflect.jvm.internal.KFunctionImpl;
import kotlin.reflect.jvm.internal.KMutableProperty0Impl;
import kotlin.reflect.jvm.internal.KMutableProperty1Impl;
import kotlin.reflect.jvm.internal.KProperty0Impl;
import kotlin.reflect.jvm.internal.KProperty1Impl;
import kotlin.reflect.jvm.internal.ReflectionObjectRenderer;
import kotlin.reflect.jvm.internal.UtilKt;
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable;
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite;

/** Reaches the kotlin-reflect 2.2 internals that Kotlin code may not call. */
@SuppressWarnings({"rawtypes", "unchecked"})
final class ReflectBridge {
    static final class EmptyContainerForLocal {
        static final ClassBasedDeclarationContainer INSTANCE = kotlin.reflect.jvm.internal.EmptyContainerForLocal.INSTANCE;
    }

    private static KDeclarationContainerImpl impl(ClassBasedDeclarationContainer c) {
        if (c instanceof KDeclarationContainerImpl) return (KDeclarationContainerImpl) c;
        Class<?> j = c.getJClass();
        return (KDeclarationContainerImpl) (c instanceof KClass
                ? Reflection.getOrCreateKotlinClass(j) : Reflection.getOrCreateKotlinPackage(j));
    }

    static KFunction KFunctionImpl(ClassBasedDeclarationContainer c, String name, String sig, Object bound) {
        return new KFunctionImpl(impl(c), name, sig, bound);
    }

    static KFunction KFunctionImpl(ClassBasedDeclarationContainer c, Object descriptor) {
        return new KFunctionImpl(impl(c), (FunctionDescriptor) descriptor);
    }

    static KProperty0 KProperty0Impl(ClassBasedDeclarationContainer c, String name, String sig, Object bound) {
        return new KProperty0Impl(impl(c), name, sig, bound);
    }

    static KProperty1 KProperty1Impl(ClassBasedDeclarationContainer c, String name, String sig, Object bound) {
        return new KProperty1Impl(impl(c), name, sig, bound);
    }

    static KMutableProperty0 KMutableProperty0Impl(ClassBasedDeclarationContainer c, String name, String sig, Object bound) {
        return new KMutableProperty0Impl(impl(c), name, sig, bound);
    }

    static KMutableProperty1 KMutableProperty1Impl(ClassBasedDeclarationContainer c, String name, String sig) {
        return new KMutableProperty1Impl(impl(c), name, sig, CallableReference.NO_RECEIVER);
    }

    static Object deserializeToDescriptor(Class<?> jClass, MessageLite proto, NameResolver nameResolver, TypeTable typeTable,
                                          BinaryVersion version, Function2 load) {
        return UtilKt.deserializeToDescriptor(jClass, proto, nameResolver, typeTable, version, load);
    }

    static KFunction asKFunctionImpl(Object function) {
        return UtilKt.asKFunctionImpl(function);
    }

    static String renderLambda(KFunction function) {
        return ReflectionObjectRenderer.INSTANCE.renderLambda(function);
    }
}
