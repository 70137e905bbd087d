/*
 * Answers the free-limit questions by asking StatusData each time, so the class keeps no state of
 * its own, and getInstance returns one eagerly made instance.
 */
package prilaren.com.pack.manager;

import prilaren.com.pack.member.StatusData;

/**
 * The free-limit answers the neon screen asks for: while the user holds the free limit, pro items
 * are marked "free limited" and may be used without a subscription.
 */
public class VipManager {

    private static final VipManager instance = new VipManager();

    public static VipManager getInstance() {
        return instance;
    }

    public boolean isFreeLimited() {
        return StatusData.getInstance().checkFreeLimit();
    }

    public boolean isFreeUseEnabled() {
        // Gives the same answer as isFreeLimited, so holding the free limit is what enables free
        // use.
        return StatusData.getInstance().checkFreeLimit();
    }
}
