package com.jalralin.instashot.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that ends with footer views as wide as the grid. The adapter is wrapped: after its
 * items (the last row filled up with empty cells) each footer takes one row, its first cell
 * holding the footer and the others empty. Positions at or past the items' count are footer
 * cells and can't be clicked. Add footers before setAdapter.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final List<View> mFooterViews = new ArrayList<>();

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null || mFooterViews.isEmpty() ? adapter : new FooterAdapter(adapter));
    }

    /**
     * Holds a footer and measures it across the grid's whole width, over the row's other cells.
     */
    private final class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private final class FooterAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        FooterAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int getColumns() {
            return Math.max(1, getNumColumns());
        }

        /**
         * The items plus the empty cells that fill their last row.
         */
        private int getItemCellCount() {
            int columns = getColumns();
            return (mAdapter.getCount() + columns - 1) / columns * columns;
        }

        @Override
        public int getCount() {
            return getItemCellCount() + mFooterViews.size() * getColumns();
        }

        @Override
        public Object getItem(int position) {
            return position < mAdapter.getCount() ? mAdapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < mAdapter.getCount() ? mAdapter.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < mAdapter.getCount() && mAdapter.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mAdapter.getCount()) {
                return mAdapter.getItemViewType(position);
            }
            int footerCell = position - getItemCellCount();
            // A footer's own cell is never recycled; the empty cells share the last type.
            return footerCell >= 0 && footerCell % getColumns() == 0
                    ? ITEM_VIEW_TYPE_IGNORE : mAdapter.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < mAdapter.getCount()) {
                return mAdapter.getView(position, convertView, parent);
            }
            int footerCell = position - getItemCellCount();
            if (footerCell < 0) {
                // Fills the last row of items; the row takes the items' height (a row ends at its
                // last cell's bottom; the grid's first child, an item, is already laid out).
                View empty = convertView != null ? convertView : new View(parent.getContext());
                empty.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        parent.getChildAt(0).getHeight()));
                return empty;
            }
            View footer = mFooterViews.get(footerCell / getColumns());
            ViewGroup.LayoutParams footerParams = footer.getLayoutParams();
            int height = footerParams != null && footerParams.height > 0 ? footerParams.height : footer.getHeight();
            if (footerCell % getColumns() != 0) {
                View empty = convertView != null ? convertView : new View(parent.getContext());
                empty.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
                empty.setVisibility(INVISIBLE);
                return empty;
            }
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            FullWidthLayout holder = new FullWidthLayout(parent.getContext());
            holder.addView(footer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
            holder.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            return holder;
        }
    }
}
