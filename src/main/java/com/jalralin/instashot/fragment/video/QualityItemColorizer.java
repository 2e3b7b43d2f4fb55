/*
 * Colours each row of a drop-down list as it is bound, with the fragment's maxSizeIndex as the
 * cut-off between the two colours.
 */
package com.jalralin.instashot.fragment.video;

import com.jalralin.instashot.widget.DropDownPopup;

class QualityItemColorizer implements DropDownPopup.OnBindItemListener {


    final VideoQualityFragment fragment;

    QualityItemColorizer(VideoQualityFragment chooseVideoQualityDialogFragment) {
        this.fragment = chooseVideoQualityDialogFragment;
    }

    @Override
    public void onBindItem(DropDownPopup.ViewHolder holder, int position) {
        // A null holder or a holder without a name view is skipped without any colouring.
        if (holder != null && holder.nameText != null) {
            // Rows before maxSizeIndex get validColor and an emptied tag. For example, with
            // maxSizeIndex 2, rows 0 and 1 take validColor and row 2 onward takes invalidColor,
            // with their tag text left as it was.
            if (position < fragment.maxSizeIndex) {
                holder.nameText.setTextColor(fragment.validColor);
                holder.tagText.setText("");
                return;
            }
            holder.nameText.setTextColor(fragment.invalidColor);
        }
    }
}
