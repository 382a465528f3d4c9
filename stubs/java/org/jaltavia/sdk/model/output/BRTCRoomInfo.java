// Stand-in for the vendor RTC SDK (org.jaltavia.sdk): the room a join reports.
package org.jaltavia.sdk.model.output;

public class BRTCRoomInfo {
}
