/*
 * Describes one filter entry for a multi-type list adapter. Id, colour, name, item type and
 * product id are plain fields, and filter-specific settings live in a c_2 object created with each
 * instance. clone uses Object.clone, which copies fields shallowly, so a clone and its original
 * share the same c_2 object.
 */
package com.jalralin.instashot.filter.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import jp.co.cyberagent.android.gpuimage.a.c_2;

public final class FilterInfo implements MultiItemEntity, Cloneable {

  public final void setId(int id) {
    this.id = id;
  }

  /**
   * Forwards the value to filterProperty.a; the id field here is left unchanged.
   */
  public final void setPropertyValue(int id) {
    this.filterProperty.a(id);
  }

  public final void setColor(int color) {
    this.color = color;
  }

  public final String getName() {
    return name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  @Override
  public final int getItemType() {
    return itemType;
  }

  public final void setItemType(int itemType) {
    this.itemType = itemType;
  }

  public final void setProductId(String productId) {
    this.productId = productId;
  }

  public final c_2 getFilterProperty() {
    return filterProperty;
  }

  @Override
  public final Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  private int id;
  private int color;

  private String name;
  private int itemType;

  private String productId;

  /**
   * No method replaces this object, so callers of getFilterProperty change this instance in place.
   */
  private c_2 filterProperty = new c_2();

  @Override
  public final String toString() {
    // Only name and filterProperty appear in the text; id, colour, item type and product id are
    // left out.
    return "FilterInfo{" +
        "name='" + name + '\'' +
        ", mFilterProperty=" + filterProperty +
        '}';
  }

}
