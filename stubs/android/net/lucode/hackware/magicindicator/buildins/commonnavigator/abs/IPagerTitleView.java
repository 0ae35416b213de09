package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** Stand-in for MagicIndicator's IPagerTitleView (a UI library no registry here serves): one tab. */
public interface IPagerTitleView {
    /**
     * The library's interface also has onLeave and onEnter for scroll progress; here a tab only
     * switches.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
