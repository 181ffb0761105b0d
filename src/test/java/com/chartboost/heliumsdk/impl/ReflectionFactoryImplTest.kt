/*
 * Checks ReflectionFactoryImpl, which turns kotlin.jvm.internal reference objects into callable
 * reflection objects. These include function references, property references and lambdas. It also
 * builds Kotlin classes, packages and types. The top-level twice, Holder and Box give it a
 * function, an object property and a class property to work on.
 */
package com.chartboost.heliumsdk.impl

import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.PackageReference
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.PropertyReference1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

fun twice(x: Int) = x * 2

object Holder { var counter = 3 }

class Box(var size: Int) { val label get() = "box$size" }

class ReflectionFactoryImplTest {
    private val factory = ReflectionFactoryImpl()

    @Test
    fun functionsClassesPackagesAndTypes() {
        // The factory result is called with 21 and expected to give 42.
        val f = factory.function(::twice as FunctionReference)
        assertEquals(42, f.call(21))
        assertEquals(Box::class, factory.getOrCreateKotlinClass(Box::class.java))
        // The package reference keeps the Java class it was built from.
        assertEquals(Box::class.java, (factory.getOrCreateKotlinPackage(Box::class.java, "app") as PackageReference).jClass)
        // Passing true marks the type nullable, shown by the trailing ? in its text.
        assertEquals("com.chartboost.heliumsdk.impl.Box?", factory.typeOf(Box::class, emptyList(), true).toString())
        assertEquals(false, factory.typeOf(Box::class, emptyList(), false).isMarkedNullable)
    }

    @Test
    fun propertyReferences() {
        // These property references are built by hand from a name and getter signature, and their
        // get and set delegate to Holder.counter. That is why setting 9 through m0 is seen by p0.
        val p0 = factory.property0(object : PropertyReference0(Holder, Holder::class.java, "counter", "getCounter()I", 0) {
            override fun get(): Any? = Holder.counter
        })
        val m0 = factory.mutableProperty0(object : MutablePropertyReference0(Holder, Holder::class.java, "counter", "getCounter()I", 0) {
            override fun get(): Any? = Holder.counter
            override fun set(value: Any?) { Holder.counter = value as Int }
        })
        m0.setter.call(9)
        assertEquals(9, p0.call())
        val box = Box(2)
        assertEquals("box2", factory.property1(Box::label as PropertyReference1).call(box))
        factory.mutableProperty1(Box::size as MutablePropertyReference1).setter.call(box, 5)
        assertEquals(5, box.size)
    }

    @Test
    fun lambdaRenderingAndToKFunction() {
        // @JvmSerializableLambda makes the lambda a class instance, so the casts to Lambda and
        // FunctionBase below hold.
        val lambda = @JvmSerializableLambda { s: String, i: Int -> s.length + i.toLong() }
        assertEquals("(kotlin.String, kotlin.Int) -> kotlin.Long", factory.renderLambdaToString(lambda as Lambda<*>))
        assertEquals("<anonymous>", (lambda as FunctionBase<*>).toKFunction()?.name)
        // A plain function reference gives null from toKFunction; only the lambda yields a
        // function, named <anonymous>.
        assertNull((::twice as FunctionBase<*>).toKFunction())
    }
}
