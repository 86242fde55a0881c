// Replacement of the Reflection library (agraham): static fields and method calls on a target.
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Method;

public class Reflection {
    public Object Target;

    public Object GetStaticField(String className, String field) throws Exception {
        return Class.forName(className).getField(field).get(null);
    }

    /** Calls method on Target; types names the parameter types ("java.lang.float" is the primitive float). */
    public Object RunMethod4(String method, Object[] args, String[] types) throws Exception {
        Class<?>[] classes = new Class<?>[types.length];
        Object[] values = new Object[args.length];
        for (int i = 0; i < types.length; i++) {
            classes[i] = primitive(types[i]);
            values[i] = classes[i].isPrimitive() ? convert(classes[i], args[i]) : args[i];
        }
        Method m = Target.getClass().getMethod(method, classes);
        return m.invoke(Target, values);
    }

    private static Class<?> primitive(String name) throws ClassNotFoundException {
        switch (name) {
            case "java.lang.float": return float.class;
            case "java.lang.int": return int.class;
            case "java.lang.boolean": return boolean.class;
            case "java.lang.long": return long.class;
            case "java.lang.double": return double.class;
            default: return Class.forName(name);
        }
    }

    private static Object convert(Class<?> c, Object v) {
        if (c == boolean.class)
            return v;
        Number n = (Number) v;
        if (c == float.class) return n.floatValue();
        if (c == int.class) return n.intValue();
        if (c == long.class) return n.longValue();
        return n.doubleValue();
    }
}
