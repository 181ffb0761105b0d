package com.chartboost.heliumsdk.impl

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

/**
 * Arity 2 matches invoke's two parameters; name, owner and signature identify the referenced
 * member.
 */
internal object LoadFunctionReference : FunctionReference(2), Function2<mi3, pf4, t65> {
    override fun invoke(p1: mi3, p2: pf4): t65 = p1.j(p2)
    override val name: String
        get() = "loadFunction"
    override fun getOwner(): KDeclarationContainer = fo4.b(mi3::class.java)
    override fun getSignature(): String =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"
}
