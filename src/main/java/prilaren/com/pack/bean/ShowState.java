/*
 * Groups six int constants, zero to five, that name how an item is shown or unlocked; the
 * annotation itself is dropped at compile time.
 */
package prilaren.com.pack.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShowState {
    int Free = 0;
    int Pro = 1;
    int UnlockByWatchVideo = 2;
    int UnlockByFollowIns = 3;
    int FreeLimit = 4;
    int ProLimit = 5;
}
