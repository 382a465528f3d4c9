// Stand-in for the vendor RTC engine (org.dalsano.webrtc.sdk): what changed in a user's info.
package org.dalsano.webrtc.sdk.bean;

public class UpdateUserInfo {
}
