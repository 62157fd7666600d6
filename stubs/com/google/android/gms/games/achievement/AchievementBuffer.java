// Stand-in for Play Games Services: a list of achievement ids.
package com.google.android.gms.games.achievement;

import java.util.List;

public final class AchievementBuffer {
    private final List<String> ids;

    public AchievementBuffer(List<String> ids) {
        this.ids = ids;
    }

    public int getCount() {
        return ids.size();
    }

    /** Returns the achievement id at the position. */
    public String get(int position) {
        return ids.get(position);
    }

    public void release() {
        ids.clear();
    }
}
