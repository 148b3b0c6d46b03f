package app.view;

import java.util.List;

import im.model.PinyinIndexItem;

/**
 * Each setter returns the selector so calls can be chained.
 */
public interface ListSelector {
    ListSelector setItems(List<? extends PinyinIndexItem> items);
    /**
     * Pairs a list of titles with the indexed items.
     */
    ListSelector setItemsWithTitles(List<? extends PinyinIndexItem> items,List<String> titles);
    ListSelector setAddedItems(List<? extends PinyinIndexItem> items);
    ListSelector setRemovedItems(List<? extends PinyinIndexItem> items);
}
