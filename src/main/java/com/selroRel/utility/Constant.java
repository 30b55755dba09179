package com.selroRel.utility;

/**
 * All the static constant veriables which is using in this application taken here.
 * it depend on need to need.
 */
public class Constant {
    /**
     * Static and non-final, so one value is shared process-wide; it starts at 0.
     */
    public static int adCount;
}
