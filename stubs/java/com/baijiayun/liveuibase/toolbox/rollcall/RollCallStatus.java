// Stand-in for the Baijia live UI SDK: the stages of a roll call as the admin's dialog shows them.
package com.baijiayun.liveuibase.toolbox.rollcall;

public enum RollCallStatus {
    None, Start, Going, CoolDown, End
}
