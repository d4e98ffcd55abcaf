/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the mark under a CommonNavigator's selected title. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
