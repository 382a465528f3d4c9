// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): where one tab title lies, whole and its content.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {

    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentRight;
}
