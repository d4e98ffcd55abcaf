/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the mark under a CommonNavigator's selected title. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}
