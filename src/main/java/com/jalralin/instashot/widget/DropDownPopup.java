/*
 * Shows a list of strings in a focusable PopupWindow below an anchor and reports taps by row
 * index. The window and its list are built on the first show and kept; each later show refreshes
 * the rows from the same array and places the popup again. ItemAdapter fills the rows and lets an
 * optional bind listener add to each one, and measureListWidth sizes the popup from those rows.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * A list of names that drops down from an anchor view, right-aligned to the anchor's right edge
 * less the horizontal offset. A tap on a row goes to the item listener, which leaves the popup
 * open; back, menu or a touch outside closes it.
 */
public final class DropDownPopup {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public interface OnBindItemListener {
        /**
         * Called for every row the adapter builds, rows made only for measuring included, after
         * the name is set; it may fill tagText, which this class never sets.
         */
        void onBindItem(ViewHolder holder, int position);
    }

    public static final class ViewHolder {
        public TextView nameText;
        public TextView tagText;
    }

    final Context context;
    final View anchorView;
    /**
     * Kept by reference, not copied: changes to this array show on the next show, which refreshes
     * the adapter.
     */
    final String[] items;
    OnItemSelectedListener itemClickListener;
    private OnBindItemListener bindListener;
    View popupView;
    ListView listView;
    PopupWindow popupWindow;
    int popupWidth;
    /**
     * Pixels between the anchor's right edge and the popup's right edge.
     */
    private int horizontalOffset;

    public DropDownPopup(Context context, View anchorView, String[] items) {
        this.context = context;
        this.anchorView = anchorView;
        this.items = items;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemClickListener = listener;
    }

    public void setOnBindItemListener(OnBindItemListener listener) {
        bindListener = listener;
    }

    public void setHorizontalOffset(int offset) {
        horizontalOffset = offset;
    }

    public void show() {
        // Built once; later calls reuse the same window and list.
        if (popupWindow == null) {
            popupView = LayoutInflater.from(context).inflate(R.layout.drop_down_popup_layout, null);
            listView = (ListView) popupView.findViewById(R.id.drop_down_list);
            listView.setAdapter(new ItemAdapter());
            listView.setOnItemClickListener(new PopupItemClickListener(this));
            listView.setOnKeyListener(new PopupKeyListener(this));
            popupView.setOnKeyListener(new PopupBackKeyListener(this));
            // The last argument makes the window focusable, so key events reach its key listeners.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        // Example: an anchor 300 px wide, offset 20 and popup 120 px wide give anchorX 280 and a
        // shift of 160 px, so the popup's right edge sits at 280.
        int anchorX = anchorView.getWidth() - horizontalOffset;
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new PopupLayoutListener(this, anchorX));
        popupWindow.showAsDropDown(anchorView, anchorX - popupWidth, 0);
    }

    /**
     * Closes the popup after delay milliseconds (at once for 0).
     */
    public void dismissPopup(int delay) {
        if (popupWindow == null) {
            return;
        }
        // Even a delay of 0 goes through the view's message queue, so the close happens after the
        // current event returns.
        popupView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An outside touch or an earlier call may already have closed the popup, so only a
                // showing window is dismissed.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, delay);
    }

    /**
     * The width of the widest row, so no name is cut.
     */
    void measureListWidth() {
        ItemAdapter adapter = (ItemAdapter) listView.getAdapter();
        // Rows are measured without limits, so each one gets its natural width.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        View row = null;
        int width = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // The previous row is passed back as the convertView, so one view is reused for all
            // rows.
            row = adapter.getView(i, row, listView);
            row.measure(spec, spec);
            width = Math.max(width, row.getMeasuredWidth());
        }
        // With no items the width is only the list's padding.
        popupWidth = width + listView.getPaddingLeft() + listView.getPaddingRight();
    }

    private final class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                row = LayoutInflater.from(context).inflate(R.layout.drop_down_popup_item, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.nameText = (TextView) row.findViewById(R.id.drop_down_item_name);
                holder.tagText = (TextView) row.findViewById(R.id.drop_down_item_tag);
                row.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) row.getTag();
            holder.nameText.setText(items[position]);
            if (bindListener != null) {
                bindListener.onBindItem(holder, position);
            }
            return row;
        }
    }
}
