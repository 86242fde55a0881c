// Replacement of B4A's CSBuilder: styled text; Size and Color apply to what is appended until PopAll.
package anywheresoftware.b4a.objects;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.ArrayDeque;

public class CSBuilder extends AbsObjectWrapper<SpannableStringBuilder> {
    private final ArrayDeque<Object[]> open = new ArrayDeque<>();

    public CSBuilder Initialize() {
        setObject(new SpannableStringBuilder());
        open.clear();
        return this;
    }

    public CSBuilder Size(int size) {
        open.push(new Object[] {new AbsoluteSizeSpan(size, true), getObject().length()});
        return this;
    }

    public CSBuilder Color(int color) {
        open.push(new Object[] {new ForegroundColorSpan(color), getObject().length()});
        return this;
    }

    public CSBuilder Append(CharSequence text) {
        getObject().append(text);
        return this;
    }

    public CSBuilder PopAll() {
        while (!open.isEmpty()) {
            Object[] s = open.pop();
            getObject().setSpan(s[0], (Integer) s[1], getObject().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
