/*
 * Holds two ints fixed in the constructor; no method changes them afterwards, and the getters only
 * read them.
 */
package com.jalralin.instashot.filter.adjust;

public final class IntPair {

  public IntPair(int first, int second) {
    this.first = first;
    this.second = second;
  }

  public final int getFirst() {
    return first;
  }

  public final int getSecond() {
    return second;
  }


  private int first;
  private int second;

}
