package reflect.classes

import kotlin.reflect.KClass
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import java.lang.Boolean as JBoolean
import java.lang.Character as JCharacter
import java.lang.Byte as JByte
import java.lang.Short as JShort
import java.lang.Integer as JInteger
import java.lang.Float as JFloat
import java.lang.Long as JLong
import java.lang.Double as JDouble

/**
 * Returns a Java [Class] instance corresponding to the given [KClass] instance.
 */
@Suppress("UNCHECKED_CAST")
@JvmName("getJavaClass")
public fun <T : Any> KClass<T>.getJavaClass(): Class<T> = (this as ClassBasedDeclarationContainer).jClass as Class<T>

/**
 * Returns a Java [Class] instance corresponding to the given [KClass] instance.
 * If the class represents a primitive type, returns corresponding wrapper class.
 */
@Suppress("UNCHECKED_CAST")
@JvmName("getJavaObjectType")
public fun <T : Any> KClass<T>.getJavaObjectType(): Class<T>  {
    val cls = (this as ClassBasedDeclarationContainer).jClass
    // Non-primitive classes are returned unchanged. Only the nine primitive types are remapped
    // below.
    if (!cls.isPrimitive) return cls as Class<T>
    // Maps by primitive name, so "int" gives java.lang.Integer and "void" gives Void.
    return (when (cls.name) {
        "boolean" -> JBoolean::class.java
        "char" -> JCharacter::class.java
        "byte" -> JByte::class.java
        "short" -> JShort::class.java
        "int" -> JInteger::class.java
        "float" -> JFloat::class.java
        "long" -> JLong::class.java
        "double" -> JDouble::class.java
        "void" -> Void::class.java
        else -> cls
    }) as Class<T>
}

/**
 * Returns a Kotlin [KClass] instance corresponding to the given Java [Class] instance.
 */
@JvmName("getKotlinClass")
public fun <T : Any> Class<T>.getKotlinClass(): KClass<T> = Reflection.getOrCreateKotlinClass(this) as KClass<T>
