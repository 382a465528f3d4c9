// Stand-in for the vendor RTC SDK (org.jaltavia.sdk): which engine is in use.
package org.jaltavia.sdk.factory;

public class BRTCFactory {
    public enum Engine { BRTC, TRTC }
}
