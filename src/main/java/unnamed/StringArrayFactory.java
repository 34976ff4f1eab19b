/*
 * Creates and matches media type parameters from three strings, given in the order value, media
 * type and extension.
 */
package unnamed;

import ezvcard.parameter.MediaTypeParameter;
import ezvcard.util.CaseClasses;

import java.lang.reflect.Constructor;

public class StringArrayFactory<T extends MediaTypeParameter> extends CaseClasses<T, String[]>{

    public StringArrayFactory(Class<T> clazz) {
        super(clazz);
    }

    @Override
    public T create(String[] args) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor(String.class, String.class, String.class);
            constructor.setAccessible(true);
            // Reflection reaches the declared three-String constructor even when it is not public.
            // Any failure, including having fewer than three args, is rethrown wrapped in a
            // RuntimeException.
            return constructor.newInstance(args[0], args[1], args[2]);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean matches(T object, String[] args) {
        String[] strings = {
                object.getValue(), object.getMediaType(), object.getExtension()
        };

        // Null args act as wildcards and the comparison ignores case. For example, {null,
        // "image/png", null} matches any object whose media type is image/png. Passing more than
        // three args throws an index exception.
        for (int i = 0; i < args.length; i++) {
            String s = args[i];
            if (s != null && !s.equalsIgnoreCase(strings[i])) {
                return false;
            }
        }
        return true;
    }
}
