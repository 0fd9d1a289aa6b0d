package app.keyboard

/**
 * Reads a field that a class or one of its superclasses declares, whatever its visibility.
 */
object FieldReader {

    /**
     * The value of the field named [fieldName] on [target], looked up from target's class upwards;
     * null when no class declares it or it cannot be read.
     */
    fun getFieldValue(target: Any, fieldName: String): Any? {
        var type: Class<*>? = target.javaClass
        while (type != null) {
            try {
                val field = type.getDeclaredField(fieldName)
                field.isAccessible = true
                return field.get(target)
            } catch (e: NoSuchFieldException) {
                type = type.superclass
            } catch (e: Exception) {
                return null
            }
        }
        return null
    }
}
