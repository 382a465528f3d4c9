// Stand-in for the Baijia live-class SDK: the same account entered the room elsewhere.
package com.baijiahulian.livecore.models.imodels;

public interface ILoginConflictModel {
}
