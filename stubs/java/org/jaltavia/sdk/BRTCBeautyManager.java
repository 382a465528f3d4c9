// Stand-in for the vendor RTC SDK (org.jaltavia.sdk): beauty settings of the bound engine.
package org.jaltavia.sdk;

public interface BRTCBeautyManager {
    void setBeautyLevel(float level);

    void setEnabled(boolean enable);

    void setWhitenessLevel(float level);
}
