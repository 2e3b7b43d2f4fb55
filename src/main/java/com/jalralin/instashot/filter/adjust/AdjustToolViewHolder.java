/*
 * Holds one row of the adjust-tool list. The constructor looks up the icon and label views once.
 * bind fills them from resource ids, and setTint recolours both together so a row can change state
 * without being bound again.
 */
package com.jalralin.instashot.filter.adjust;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class AdjustToolViewHolder extends RecyclerView.ViewHolder {

  private ImageView icon;
  private TextView  name;

  public AdjustToolViewHolder(View itemView) {
    super(itemView);
    icon = (ImageView) itemView.findViewById(R.id.adjust_tool_icon);
    name = (TextView) itemView.findViewById(R.id.adjust_tool_name);
  }

  public final void bind(int iconRes, int nameRes) {
    icon.setImageResource(iconRes);
    // The string resource is resolved through the label's own context, then uppercased using the
    // default locale.
    name.setText(name.getContext().getString(nameRes).toUpperCase());
  }

  public final void setTint(int color) {
    name.setTextColor(color);
    // SRC_IN keeps the icon's alpha shape and replaces every visible pixel's colour with the tint,
    // so the icon and text end up the same colour.
    icon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
  }

}
