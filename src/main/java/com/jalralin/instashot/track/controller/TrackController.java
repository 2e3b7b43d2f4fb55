/*
 * Singleton that owns the layout math for the track strips. It keeps track adapters by tag, edits
 * their item lists, and converts between microseconds and pixels at 15dp per second. A strip is a
 * head spacer of half the screen width, the clip items, and a tail whose width pads the strip past
 * the clips' extent end from HorizontalClipsHelper. Edits change a list, and layoutItems
 * recomputes widths, trims clips that cross the extent end, and refreshes the total audio
 * duration. Keyed calls on an unregistered tag change nothing shared and return defaults.
 */
package com.jalralin.instashot.track.controller;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;

import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.common.AudioClip;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.common.EmptyClipInfo;
import com.jalralin.instashot.track.adapter.TrackAdapter;
import com.jalralin.instashot.track.clip.AddAudioTrackEvent;
import com.jalralin.instashot.track.clip.AudioTrackItem;
import com.jalralin.instashot.widget.HorizontalClipsHelper;

import java.util.ArrayList;
import java.util.List;

public final class TrackController {
    private static TrackController sInstance;
    /**
     * These are static so the static converters and findItemAt can use them. Both stay 0 until the
     * singleton is first built.
     */
    private static float screenWidth;
    private static int  pixelsPerSecond;

    /**
     * Maps tag to adapter. Each strip's item list is reached only through its adapter.
     */
    private SimpleArrayMap<String, TrackAdapter> adapters;
    private final Context context;

    private TrackController() {
        context = InstashotApplication.getAppContext();
        adapters = new SimpleArrayMap<>();
        screenWidth = AppUtils.getDisplayMetrics(context).widthPixels;
        // Converting 15dp to pixels sets the scale that both durationToWidth and widthToDuration
        // use.
        pixelsPerSecond = AppUtils.dpToPx(context, 15.0F);
    }

    /**
     * The instance is created on the first call, with no locking around the null check.
     */
    public static TrackController getInstance() {
        if (sInstance == null) {
            sInstance = new TrackController();
        }

        return sInstance;
    }

    /**
     * Inserts leftAdd and rightAdd at pos. An empty list first gets a head item. For an empty list
     * or pos 0 the pair goes right after the head. A non-empty list has its old tail dropped. A new
     * tail is appended in both cases.
     */
    public final void insertItems(int pos, String key, final AddAudioTrackEvent leftAdd,
                                  final AddAudioTrackEvent rightAdd)  {
        List<AddAudioTrackEvent> events = getItems(key);
        if (events == null) {
            events = new ArrayList<>();
        }

        // For example, [head, A, tail] with pos 0: the tail is removed and pos becomes 1, giving
        // [head, L, R, A, new tail]. pos must not exceed the size after the tail is removed, or
        // add throws.
        if (events.size() == 0) {
            pos = 1;
            events.add(createHeadItem());
        } else {
            if (pos == 0) {
                pos = 1;
            }
            events.remove(events.size() - 1);
        }

        events.add(pos, leftAdd);
        events.add(pos + 1, rightAdd);

        // Unlike addClips, no tail width is computed here. The tail keeps its constructed width
        // until layoutItems resizes it.
        events.add(new AudioTrackItem(new EmptyClipInfo()).setItemType(8));
    }

    /**
     * Returns true when nothing is left to lay out: no list, pos past the end, or a four-item list
     * that was cleared. Returns false after an edit or a caught exception.
     */
    public final boolean removeItemAt(String key, int pos) {
        List<AddAudioTrackEvent> events = getItems(key);
        boolean isEmpty = true;
        if (events != null) {
            if (pos > events.size() - 1) {
                isEmpty = true;
                return isEmpty;
            }

            long removeTimeUs = 0;
            float removeWidth = 0.0F;

            try {
                AddAudioTrackEvent item;
                // A list of exactly four items is cleared outright rather than edited.
                if (events.size() == 4) {
                    events.clear();
                    return isEmpty;
                }

                // At the slot just before the tail: removes the type-2 item at pos-1, then the
                // formerly-pos item that slides into its place if it has type 16. Their space is
                // not given to any neighbour.
                if (pos == events.size() - 2) {
                    item = events.get(pos - 1);
                    if (item != null && item.getItemType() == 2) {
                        events.remove(item);
                        item = events.get(pos - 1);
                        if (item != null && item.getItemType() == 16) {
                            events.remove(item);
                        }
                    }
                } else {
                    // Elsewhere the same two items are removed, and their time and width are added
                    // to the type-2 item that then slides into pos-1. For example, a removed start
                    // time of 1s plus 2s is added to that item's start time, and syncWidth then
                    // rebuilds its width from the new sum.
                    item = events.get(pos - 1);
                    if (item != null && item.getItemType() == 2) {
                        removeTimeUs += item.getItem().getStartTime();
                        removeWidth += item.getWidth();
                        events.remove(item);
                        item = events.get(pos - 1);
                        if (item != null && item.getItemType() == 16) {
                            removeTimeUs += item.getItem().getStartTime();
                            removeWidth += item.getWidth();
                            events.remove(item);
                            item = events.get(pos - 1);
                            if (item != null && item.getItemType() == 2) {
                                item.setWidth(item.getWidth() + removeWidth);
                                item.getItem().setStartTime(item.getItem().getStartTime() + removeTimeUs);
                                item.syncWidth();
                            }
                        }
                    }
                }

                // After the removal, layoutItems refreshes every width, clip duration and the
                // tail.
                layoutItems(key);
                isEmpty = false;
            } catch (Exception e) {
                e.printStackTrace();
                isEmpty = false;
            }
        }

        return isEmpty;
    }


    /**
     * Appends a head, one item per clip, and a tail. Selected clips become visible items and the
     * others become hidden AudioTrackItems. Nothing is cleared first, so the list should start
     * empty.
     */
    public final void addClips(String key, List<AudioClip> clips) {
        List<AddAudioTrackEvent> events = getItems(key);
        if (events == null) {
            events = new ArrayList<>();
        }

        events.add(createHeadItem());

        AddAudioTrackEvent item;
        for (AudioClip clip : clips) {
            if (clip.selected) {
                item = new AddAudioTrackEvent(clip);
            } else {
                item = new AudioTrackItem(clip);
            }

            // syncWidth sets each item's width from its clip start time.
            item.syncWidth();
            events.add(item);
        }

        // The tail width is computed from the list as filled so far. The list is re-read by key,
        // and the width is truncated to int before it is set.
        events.add(new AudioTrackItem(new EmptyClipInfo())
                .setWidth((int) computeTailWidth(getItems(key))).setItemType(8));
    }

    /**
     * Tail width is the extent end plus a full screen, minus the summed widths before the tail.
     * For example, extent 1000, screen 1080 and items of 539 and 300 give 1000 + 1080 - 839 =
     * 1241. A missing or empty list gives just the extent end.
     */
    private float computeTailWidth(List<AddAudioTrackEvent> source) {
        float size = getClipsExtentEnd();

        if (source == null || source.size() == 0) {
          return size;
        }

        float totalWidth = 0.0F;
        for (AddAudioTrackEvent item : source) {
            // Summing stops at the first tail, so an existing tail's old width is not counted.
            if (item.isTailItem()) {
                break;
            }

            totalWidth += item.getWidth();
        }

        return size + getHalfScreenWidth(context) * 2 - totalWidth;
    }

    private static int getHalfScreenWidth(Context context) {
        // Integer division: a 1081-pixel-wide display gives 540.
        return AppUtils.getDisplayMetrics(context).widthPixels / 2;
    }

    /**
     * Returns the summed widths of the items before position, which is the strip x where that item
     * starts. A missing list, an empty list or a position past the end gives 0.
     */
    public final float getOffsetBefore(int position, String key) {
        float offset = 0.0F;

        List<AddAudioTrackEvent> items = getItems(key);
        if (items == null || items.size() == 0 || position > items.size() - 1) {
            return offset;
        }

        for(int i = 0; i < position; ++i) {
            float width = items.get(i).getWidth();
            offset += width;
        }

        return offset;
    }


    /**
     * For example, with pixelsPerSecond at 45, 2,000,000 µs gives 2 × 45 = 90 px.
     */
    public static float durationToWidth(long durationUs) {
        return durationUs / 1000.0F / 1000.0F * pixelsPerSecond;
    }

    public static long widthToDuration(float width) {
        // This is the inverse of durationToWidth, truncated toward zero. With 45 px per second, a
        // width of 90 gives 2,000,000 µs.
        return (long) (width * 1000.0F * 1000.0F / pixelsPerSecond);
    }

    /**
     * Returns {1 if position is the last index else 0, left neighbour width, right neighbour
     * width}. The last position gives {1, left, 0} and an inner position gives {0, left, right}.
     * Position 0 or out of range leaves all three at 0, and a missing or empty list gives null.
     */
    public final float[] getTransitionWidths(String key, int position) {
        float[] widths = null;
        List<AddAudioTrackEvent> items = getItems(key);
        if (items != null && items.size() != 0) {
            int size = items.size();
            widths = new float[3];
            if (position == size - 1 && position - 1 >= 0) {
                widths[0] = 1.0F;
                widths[1] = items.get(position - 1).getWidth();
                widths[2] = 0.0F;
            } else if (position - 1 >= 0 && position + 1 < size) {
                widths[0] = 0.0F;
                widths[1] = items.get(position - 1).getWidth();
                widths[2] = items.get(position + 1).getWidth();
            }
        }

        return widths;
    }

    public final void updateWidths(String key, int position, float leftWidth, float rightWidth) {
        List<AddAudioTrackEvent> items = getItems(key);
        if (items != null && items.size() != 0) {
            int size = items.size();
            // The left neighbour must be above index 0, so the head is never resized. Each
            // neighbour gets its new width, then syncDuration turns that width into clip time.
            if (position - 1 > 0 && position + 1 < size) {
                items.get(position - 1).setWidth(leftWidth).syncDuration();
                items.get(position + 1).setWidth(rightWidth).syncDuration();
            }
        }
    }

    public final void layoutItems(String key) {
        List<AddAudioTrackEvent> items = getItems(key);

        if (items == null || items.size() == 0) {
            return;
        }

        float diff = 0.0F;
        boolean leftInvisible = false;
        boolean rightInvisible = false;

        // Strip x includes the half-screen head, so leftScrollOffset is the clips' extent end and
        // rightScrollOffset is half a screen beyond it. For example, half 540 and extent 1000 give
        // 1540 and 2080.
        final float leftScrollOffset = getClipsExtentEnd() + getHalfScreenWidth(context);
        final float rightScrollOffset = leftScrollOffset + getHalfScreenWidth(context);
        for (AddAudioTrackEvent item1 : items) {
            // The head keeps its fixed width. Every other item's width is rebuilt from its cached
            // timeUs, which applyDuration does not change, so repeated layouts start from the same
            // lengths.
            if (item1.getItemType() != 4) {
                item1.setWidth(durationToWidth(item1.getTimeUs()));
            }
            // diff is the running strip x where the current item ends.
            diff += item1.getWidth();

            if (diff >= leftScrollOffset) {
                if (!rightInvisible) {
                    // The first item to reach the right offset has its width trimmed to end
                    // exactly there. A type-16 clip keeps only the part before the extent end,
                    // never negative.
                    if (diff >= rightScrollOffset) {
                        float width = item1.getWidth();
                        item1.setWidth(width - (diff - rightScrollOffset));
                        if (item1.getItemType() == 16) {
                            float newDuration = width - (diff - leftScrollOffset);
                            if (newDuration < 0.0F) {
                                newDuration = 0.0F;
                            }

                            item1.applyDuration(widthToDuration(newDuration));
                        }

                        rightInvisible = true;
                    } else if (!leftInvisible && item1.getItemType() == 16) {
                        float width = item1.getWidth();

                        item1.applyDuration(widthToDuration(width - (diff - leftScrollOffset)));
                        leftInvisible = true;
                    }
                } else {
                    // Items after the right offset collapse to zero width and zero duration.
                    item1.setWidth(0.0F);
                    item1.applyDuration(0L);
                }
            } else {
                // An item that ends before the extent end gets its full cached duration back.
                item1.applyDuration(item1.getTimeUs());
            }
        }

        AudioClipManager inst = AudioClipManager.getInstance(context);
        // The total duration is refreshed only after every clip duration has been set above.
        inst.updateTotalDuration();

        // The tail is resized last, because computeTailWidth sums the final widths of the items
        // before it.
        AddAudioTrackEvent item = items.get(items.size() - 1);
        if (item.isTailItem())
            item.setWidth(computeTailWidth(items));

    }

    public final void registerAdapter(String type, TrackAdapter adapter) {
        adapters.put(type, adapter);
    }

    private List<AddAudioTrackEvent> getItems(String key) {
        TrackAdapter adapter = adapters.get(key);
        // Returns null when no adapter is registered under key, which most keyed methods treat as
        // nothing to do.
        return adapter == null ? null : adapter.getData();
    }

    public final void clearItems(String key) {
        List<AddAudioTrackEvent> items = getItems(key);
        if (items != null && items.size() != 0) {
            items.clear();
        }
    }

    public final void clearAll() {
        for(int i = 0; i < adapters.size(); ++i) {
            String key = adapters.keyAt(i);
            TrackAdapter adapter = adapters.get(key);
        }

        // Only the registrations are dropped. The item lists themselves are not cleared here.
        adapters.clear();
    }


    private AddAudioTrackEvent createHeadItem() {
        int width = getHalfScreenWidth(context);
        // The head is a hidden type-4 item one pixel narrower than half the screen. layoutItems
        // never rebuilds type 4, so it keeps this width.
        AddAudioTrackEvent addAudioTrackEvent = new AudioTrackItem(new EmptyClipInfo()).setWidth(width - 1).setItemType(4);
        return addAudioTrackEvent;
    }

    // Returns {item index, offset inside that item}, or {0, 0} when no item is reached.
    public static float[] findItemAt(Context context,
                                     List<AddAudioTrackEvent> list, float pos) {
        // screenWidth is filled here if still 0, so this static method works before getInstance
        // has run.
        if (screenWidth <= 0.0F) {
            screenWidth = AppUtils.getDisplayMetrics(context).widthPixels;
        }

        // pos is shifted left by half a screen before item ends are compared. For example, with a
        // 1080 screen, pos 1400 becomes 860. Items of 539 and 400 end at 539 and 939, so the
        // result is index 1 and offset 539 - 860 = -321: the item start minus pos, zero or
        // negative.
        pos -= screenWidth / 2.0F;
        int index = 0;
        float offset = 0.0F;
        float offsetDps = 0.0F;

        for(int i = 0; i < list.size(); ++i) {
            AddAudioTrackEvent item = list.get(i);
            float width = item.getWidth();
            offsetDps += width;

            if (offsetDps >= pos) {
                index = i;
                offset = offsetDps - width - pos;
                break;
            }
        }

        return new float[]{(float)index, offset};
    }


    private static float getClipsExtentEnd() {
        // Index 1 of the helper's extent array is the extent end that every width calculation in
        // this class measures against.
        return HorizontalClipsHelper.getInstance().getClipsExtent()[1];
    }


}
