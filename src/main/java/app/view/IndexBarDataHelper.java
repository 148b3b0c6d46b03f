package app.view;

import java.util.List;

import im.model.PinyinIndexItem;

/**
 * Each method returns the helper so calls can be chained.
 */
public interface IndexBarDataHelper {
    IndexBarDataHelper fillIndexTags(List<? extends PinyinIndexItem> items);
    /**
     * Pairs a list of titles with the indexed items.
     */
    IndexBarDataHelper addIndexTitles(List<? extends PinyinIndexItem> items,List<String> titles);
    IndexBarDataHelper convertToPinyin(List<? extends PinyinIndexItem> items);
    IndexBarDataHelper sortByPinyin(List<? extends PinyinIndexItem> items);
}
