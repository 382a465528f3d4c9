// Stand-in for the Tencent RTC SDK (com.tencent.liteav): its beauty manager.
package com.tencent.liteav.beauty;

public interface TXBeautyManager {
    void setBeautyStyle(int style);

    void setBeautyLevel(int level);

    void setWhitenessLevel(int level);
}
