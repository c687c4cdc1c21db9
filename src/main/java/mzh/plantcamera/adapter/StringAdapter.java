/*
 * Shows a list of strings, one per row, in black text, using a holder in the row tag to reuse
 * inflated rows. As a View.OnClickListener, its onClick passes whatever view was clicked to the
 * Callback supplied at construction.
 */
package mzh.plantcamera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import mzh.plantcamera.R;

public class StringAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = "StringAdapter";

    private List<String> mContentList;
    private LayoutInflater mInflater;

    private Callback mCallback;

    public StringAdapter(Context context, List<String> list, Callback callback) {
        mContentList = list;
        mInflater = LayoutInflater.from(context);
        mCallback = callback;

    }

    @Override
    public void onClick(View v) {
        // The clicked view is forwarded unchanged, and the callback must work out which item it
        // belongs to.
        mCallback.click(v);
    }

    @Override
    public int getCount() {
        // Logs on every call, and getCount runs often during layout and scrolling.
        Log.i(TAG, "getCount");
        return mContentList.size();
    }

    @Override
    public Object getItem(int position) {
        Log.i(TAG, "getItem");
        return mContentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        Log.i(TAG, "getItemId");
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a root, so the row uses its own default layout params.
            convertView = mInflater.inflate(
                    R.layout.item_text, null);

            holder = new ViewHolder();
            holder.textView = convertView
                    .findViewById(R.id.text1);
            // The color is set only once per inflated row, and it persists when that row is
            // recycled.
            holder.textView.setTextColor(Color.BLACK);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the text changes per bind, so the row's other settings carry over.
        holder.textView.setText(mContentList.get(position));//显示第position项的内容.

        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder {
        public TextView textView;

    }

    public interface Callback {
        public void click(View v);
    }

}
