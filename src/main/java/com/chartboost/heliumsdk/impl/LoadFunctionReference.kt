/*
 * Supplies MemberDeserializer.loadFunction as a two-argument function object that also reports its
 * reflective name, owner and signature. toKFunction passes it to deserializeToDescriptor as the
 * loader for a function proto.
 */
package com.chartboost.heliumsdk.impl

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer

internal object LoadFunctionReference : FunctionReference(2), Function2<MemberDeserializer, ProtoBuf.Function, Any?> {
    /**
     * p1 is the receiver, and p2 is the proto to build the SimpleFunctionDescriptor from.
     */
    override fun invoke(p1: MemberDeserializer, p2: ProtoBuf.Function): SimpleFunctionDescriptor = p1.loadFunction(p2)
    override val name: String
        get() = "loadFunction"
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(MemberDeserializer::class.java)
    /**
     * JVM descriptor of loadFunction: it takes a ProtoBuf.Function and returns a
     * SimpleFunctionDescriptor.
     */
    override fun getSignature(): String =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"
}
