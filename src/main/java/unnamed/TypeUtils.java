package unnamed;

import java.lang.reflect.ParameterizedType;

public class TypeUtils {

    /**
     * The class given as type argument {@code index} of the class's generic superclass.
     */
    public static Class<?> getTypeArgument(Class<?> clazz, int index) {
        ParameterizedType type = (ParameterizedType) clazz.getGenericSuperclass();
        return (Class<?>) type.getActualTypeArguments()[index];
    }
}
