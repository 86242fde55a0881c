// Replacement of B4A's Spinner: a list of strings; a selection made by the user raises
// <event>_itemclick(position, value).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import anywheresoftware.b4a.BA;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
    private ArrayAdapter<String> adapter;
    private int known = -1;

    @Override
    protected View createView(Context context) {
        return new Spinner(context);
    }

    @Override
    public void innerInitialize(final BA ba, final String eventName) {
        super.innerInitialize(ba, eventName);
        adapter = new ArrayAdapter<>(getObject().getContext(), android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        getObject().setAdapter(adapter);
        getObject().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == known)
                    return;
                known = position;
                ba.raiseEvent(getObject(), eventName + "_itemclick", position, adapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void Clear() {
        adapter.clear();
        known = -1;
    }

    public void Add(String item) {
        adapter.add(item);
        if (adapter.getCount() == 1)
            known = 0;
    }

    public void setSelectedIndex(int index) {
        known = index;
        getObject().setSelection(index);
    }

    public int getSelectedIndex() {
        return getObject().getSelectedItemPosition();
    }

    public String getSelectedItem() {
        return adapter.getItem(getObject().getSelectedItemPosition());
    }
}
