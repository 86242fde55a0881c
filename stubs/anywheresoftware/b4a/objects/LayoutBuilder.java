// Part of the B4A runtime replacement: LoadLayout inflates res/layout/<name>.xml into the parent and
// binds each view whose android:tag is a B4A name to the module's field _<name> and to its event subs.
// The B4A Tag property starts as the value of the view's <tag android:id="@+id/b4a_tag"> element, or "".
// A <tag android:id="@+id/b4a_font"> element names a font file in the assets, the view's typeface.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toolbar;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;

public class LayoutBuilder {
    public static void load(String layout, ViewGroup parent, BA ba) throws Exception {
        Context c = ba.context;
        int id = c.getResources().getIdentifier(layout.toLowerCase(BA.cul), "layout", c.getPackageName());
        if (id == 0)
            throw new RuntimeException("Layout file not found: " + layout);
        View root = LayoutInflater.from(c).inflate(id, parent, false);
        parent.addView(root);
        bind(root, ba, c.getResources().getIdentifier("b4a_tag", "id", c.getPackageName()),
                c.getResources().getIdentifier("b4a_font", "id", c.getPackageName()));
    }

    private static void bind(View v, BA ba, int tagId, int fontId) throws Exception {
        if (v instanceof ViewGroup && !(v instanceof ListView) && !(v instanceof Spinner)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                bind(g.getChildAt(i), ba, tagId, fontId);
        }
        if (fontId != 0 && v.getTag(fontId) != null)
            ((TextView) v).setTypeface(Typeface.createFromAsset(v.getContext().getAssets(), (String) v.getTag(fontId)));
        if (!(v.getTag() instanceof String))
            return;
        String name = ((String) v.getTag()).toLowerCase(BA.cul);
        Object tag = tagId == 0 ? null : v.getTag(tagId);
        v.setTag(tag == null ? "" : tag);
        Field f = null;
        Object target = ba.activity;
        try {
            f = target.getClass().getField("_" + name);
        } catch (NoSuchFieldException e) {
            // a view with events and no field
        }
        ViewWrapper<?> w = f == null ? null : (ViewWrapper<?>) f.get(target);
        if (w == null)
            w = (ViewWrapper<?>) (f != null ? f.getType() : wrapperFor(v)).getDeclaredConstructor().newInstance();
        w.setObject(v);
        w.innerInitialize(ba, name);
        if (f != null)
            f.set(target, w);
    }

    private static Class<?> wrapperFor(View v) {
        if (v instanceof Toolbar) return de.amberhome.objects.appcompat.ACToolbarLightWrapper.class;
        if (v instanceof SeekBar) return de.amberhome.objects.appcompat.ACSeekBarWrapper.class;
        if (v instanceof ProgressBar) return ProgressBarWrapper.class;
        if (v instanceof ListView) return ListViewWrapper.class;
        if (v instanceof Spinner) return SpinnerWrapper.class;
        if (v instanceof EditText) return EditTextWrapper.class;
        if (v instanceof Button) return ButtonWrapper.class;
        if (v instanceof TextView) return LabelWrapper.class;
        if (v instanceof ImageView) return ImageViewWrapper.class;
        if (v instanceof ViewGroup) return PanelWrapper.class;
        return ConcreteViewWrapper.class;
    }
}
