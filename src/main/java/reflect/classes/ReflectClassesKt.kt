package reflect.classes

import kb.c_2
import kotlin.jvm.internal.e_2
import kotlin.jvm.internal.x_2

/**
 * Returns a Java [Class] instance corresponding to the given [KClass] instance.
 */
@Suppress("UNCHECKED_CAST")
@JvmName("getJavaClass")
public fun <T : Any> c_2<T>.getJavaClass(): Class<T> = (this as e_2).a() as Class<T>

/**
 * Returns a Java [Class] instance corresponding to the given [KClass] instance.
 * If the class represents a primitive type, returns corresponding wrapper class.
 */
@Suppress("UNCHECKED_CAST")
@JvmName("getJavaObjectType")
public fun <T : Any> c_2<T>.getJavaObjectType(): Class<T>  {
    val cls = (this as e_2).a()
    // Non-primitive classes are returned unchanged. Only the nine primitive types are remapped
    // below.
    if (!cls.isPrimitive) return cls as Class<T>
    // Maps by primitive name, so "int" gives java.lang.Integer and "void" gives Void.
    return (when (cls.name) {
        "boolean" -> java.lang.Boolean::class.java
        "char" -> java.lang.Character::class.java
        "byte" -> java.lang.Byte::class.java
        "short" -> java.lang.Short::class.java
        "int" -> java.lang.Integer::class.java
        "float" -> java.lang.Float::class.java
        "long" -> java.lang.Long::class.java
        "double" -> java.lang.Double::class.java
        "void" -> Void::class.java
        else -> cls
    }) as Class<T>
}

/**
 * Returns a Kotlin [KClass] instance corresponding to the given Java [Class] instance.
 */
@JvmName("getKotlinClass")
public fun <T : Any> Class<T>.getKotlinClass(): c_2<T> = x_2.b(this)
