/*
 * Turns JSON array text into FilterInfo objects, one per array element, copying only the keys each
 * element has. parseFilters returns null when the text is not a valid array or the array is empty.
 * If an element fails partway through the loop, the list built so far is returned.
 */
package com.jalralin.instashot.filter.ui;

import android.graphics.Color;

import com.jalralin.instashot.filter.model.FilterInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FilterParser {

  public FilterParser() {

  }

  public static List<FilterInfo> parseFilters(String json) {
    List<FilterInfo> list = null;
    try {
      JSONArray array = new JSONArray(json);
      // An empty array leaves list null, so callers get null rather than an empty list.
      if (array.length() > 0) {
        list = new ArrayList<FilterInfo>(array.length());
        for (int i = 0; i < array.length(); i++) {
          JSONObject object = array.getJSONObject(i);
          FilterInfo filter = parseFilter(object);
          if (filter != null) {
            list.add(filter);
          }
        }
      }
    } catch (JSONException e) {
      // Elements added before the failing one stay in the returned list; the failing one and those
      // after it are dropped.
      e.printStackTrace();
    }
    return list;
  }

  private static FilterInfo parseFilter(JSONObject json) {
    if (json == null) {
      return null;
    }
    FilterInfo filter = new FilterInfo();
    try {
      if (json.has("id")) {
        // The same id goes into the id field and, through setPropertyValue, into filterProperty.
        filter.setId(json.getInt("id"));
        filter.setPropertyValue(json.getInt("id"));
      }
      if (json.has("itemType")) {
        filter.setItemType(json.getInt("itemType"));
      }
      if (json.has("name")) {
        filter.setName(json.getString("name"));
      }
      if (json.has("color")) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read. That is
        // not a JSONException, so neither catch block here or in parseFilters stops it.
        filter.setColor(Color.parseColor(json.getString("color")));
      }
      if (json.has("lookupImageName")) {
        filter.getFilterProperty().a(json.getString("lookupImageName"));
      }

      // The key is spelled with a capital ID, unlike the other keys.
      if (json.has("productID")) {
        filter.setProductId(json.getString("productID"));
      }
    } catch (JSONException e) {
      // A bad value stops reading the remaining keys, but the partly filled filter is still
      // returned and added to the list.
      e.printStackTrace();
    }
    return filter;
  }

}
