// Replacement of B4A's ListView: two-line items with a bitmap, styled after the TwoLinesAndBitmap
// labels; ItemClick / ItemLongClick raise <event>_itemclick(position, value), the value being line one.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ListViewWrapper extends ViewWrapper<ListView> {
    private final Adapter adapter = new Adapter();
    private TwoLinesAndBitmapLayout twoLines;

    public static class TwoLinesAndBitmapLayout {
        public LabelWrapper Label = new LabelWrapper();
        public LabelWrapper SecondLabel = new LabelWrapper();

        TwoLinesAndBitmapLayout(Context c) {
            Label.setObject(new TextView(c));
            Label.setTextSize(18);
            Label.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            SecondLabel.setObject(new TextView(c));
            SecondLabel.setTextSize(14);
            SecondLabel.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static class Item {
        final CharSequence text1, text2;
        final Bitmap bitmap;

        Item(CharSequence text1, CharSequence text2, Bitmap bitmap) {
            this.text1 = text1;
            this.text2 = text2;
            this.bitmap = bitmap;
        }
    }

    @Override
    protected View createView(Context context) {
        return new ListView(context);
    }

    @Override
    public void innerInitialize(final BA ba, final String eventName) {
        super.innerInitialize(ba, eventName);
        adapter.items.clear();
        getObject().setAdapter(adapter);
        getObject().setOnItemClickListener((parent, view, position, id) -> ba.raiseEvent(getObject(),
                eventName + "_itemclick", position, adapter.getItem(position)));
        getObject().setOnItemLongClickListener((parent, view, position, id) -> {
            ba.raiseEvent(getObject(), eventName + "_itemlongclick", position, adapter.getItem(position));
            return true;
        });
    }

    public TwoLinesAndBitmapLayout getTwoLinesAndBitmap() {
        if (twoLines == null)
            twoLines = new TwoLinesAndBitmapLayout(getObject().getContext());
        return twoLines;
    }

    public void AddTwoLinesAndBitmap(CharSequence text1, CharSequence text2, Bitmap bitmap) {
        adapter.items.add(new Item(text1, text2, bitmap));
        adapter.notifyDataSetChanged();
    }

    public void Clear() {
        adapter.items.clear();
        adapter.notifyDataSetChanged();
    }

    public int getSize() {
        return adapter.items.size();
    }

    private class Adapter extends BaseAdapter {
        final ArrayList<Item> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position).text1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private TextView line(Context c, CharSequence text, LabelWrapper style) {
            TextView t = new TextView(c);
            t.setText(text);
            t.setTextColor(style.getTextColor());
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getObject().getTextSize());
            t.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    style.getObject().getLayoutParams().height));
            return t;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context c = parent.getContext();
            Item item = items.get(position);
            TwoLinesAndBitmapLayout s = getTwoLinesAndBitmap();
            LinearLayout row = new LinearLayout(c);
            ImageView iv = new ImageView(c);
            iv.setImageBitmap(item.bitmap);
            int size = Math.round(48 * c.getResources().getDisplayMetrics().density);
            row.addView(iv, new LinearLayout.LayoutParams(size, size));
            LinearLayout lines = new LinearLayout(c);
            lines.setOrientation(LinearLayout.VERTICAL);
            lines.addView(line(c, item.text1, s.Label));
            lines.addView(line(c, item.text2, s.SecondLabel));
            row.addView(lines);
            return row;
        }
    }
}
