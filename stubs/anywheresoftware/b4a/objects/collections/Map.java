// Replacement of B4A's Map: a wrapper of an insertion-ordered java.util.Map.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<java.util.Map<Object, Object>> {
    public void Initialize() {
        setObject(new LinkedHashMap<Object, Object>());
    }

    public Object Put(Object key, Object value) {
        return getObject().put(key, value);
    }

    public Object Get(Object key) {
        return getObject().get(key);
    }

    public Object GetDefault(Object key, Object defaultValue) {
        java.util.Map<Object, Object> m = getObject();
        return m.containsKey(key) ? m.get(key) : defaultValue;
    }

    public Object GetKeyAt(int index) {
        Iterator<Object> it = getObject().keySet().iterator();
        for (int i = 0; i < index; i++)
            it.next();
        return it.next();
    }

    public int getSize() {
        return getObject().size();
    }
}
