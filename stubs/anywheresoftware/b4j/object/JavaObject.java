// Replacement of B4A's JavaObject: reflection on an object or class (nested classes may be written with dots).
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class JavaObject extends AbsObjectWrapper<Object> {
    public void InitializeContext(BA ba) {
        setObject(ba.currentActivity() != null ? ba.currentActivity() : BA.applicationContext);
    }

    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(findClass(className));
        return this;
    }

    public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        for (Constructor<?> c : findClass(className).getConstructors()) {
            if (matches(c.getParameterTypes(), a)) {
                setObject(c.newInstance(a));
                return this;
            }
        }
        throw new NoSuchMethodException(className);
    }

    private static Class<?> findClass(String name) throws ClassNotFoundException {
        String n = name;
        while (true) {
            try {
                return Class.forName(n);
            } catch (ClassNotFoundException e) {
                int dot = n.lastIndexOf('.');
                if (dot < 0)
                    throw e;
                n = n.substring(0, dot) + "$" + n.substring(dot + 1);
            }
        }
    }

    private Class<?> targetClass() {
        Object o = getObject();
        return o instanceof Class ? (Class<?>) o : o.getClass();
    }

    public Object GetField(String field) throws Exception {
        Object o = getObject();
        Field f = targetClass().getField(field);
        return f.get(o instanceof Class ? null : o);
    }

    public void SetField(String field, Object value) throws Exception {
        Field f = targetClass().getField(field);
        f.setAccessible(true);
        f.set(getObject(), value);
    }

    public Object RunMethod(String method, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        Object o = getObject();
        for (Method m : targetClass().getMethods()) {
            if (m.getName().equals(method) && matches(m.getParameterTypes(), a)) {
                m.setAccessible(true);
                return m.invoke(o instanceof Class ? null : o, a);
            }
        }
        throw new NoSuchMethodException(method);
    }

    public JavaObject RunMethodJO(String method, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(method, args));
        return jo;
    }

    private static boolean matches(Class<?>[] types, Object[] args) {
        if (types.length != args.length)
            return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            if (args[i] == null) {
                if (t.isPrimitive())
                    return false;
                continue;
            }
            if (t == int.class) t = Integer.class;
            else if (t == boolean.class) t = Boolean.class;
            else if (t == float.class) t = Float.class;
            else if (t == long.class) t = Long.class;
            else if (t == double.class) t = Double.class;
            if (!t.isInstance(args[i]))
                return false;
        }
        return true;
    }
}
