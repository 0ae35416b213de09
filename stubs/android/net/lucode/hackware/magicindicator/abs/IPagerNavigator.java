package net.lucode.hackware.magicindicator.abs;

/**
 * Stand-in for MagicIndicator's IPagerNavigator (a UI library no registry here serves): the view a
 * MagicIndicator shows, told when the pages change or a page is selected.
 */
public interface IPagerNavigator {
    void notifyDataSetChanged();

    void onPageSelected(int position);
}
