/*
 * Implements the IndexBar data steps: convertToPinyin writes an uppercase pinyin string for items
 * that need one, fillIndexTags derives a one-letter tag or "#" from it, and addIndexTitles
 * collects distinct tags. sortByPinyin runs the first two steps, then sorts the list in place.
 * Every method returns this for chaining and does nothing on a null or empty list.
 */
package app.view;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import im.model.PinyinIndexItem;

public class PinyinIndexProcessor implements IndexBarDataHelper {
    @Override
    public IndexBarDataHelper fillIndexTags(List<? extends PinyinIndexItem> items) {
        if (items == null || items.isEmpty()) {
            return this;
        }

        int size = items.size();
        for (int i = 0; i < size; i++) {
            PinyinIndexItem item = items.get(i);
            // Items that do not need pinyin keep whatever tag they already have.
            if (!item.isNeedToPinyin()) {
                continue;
            }

            if (!TextUtils.isEmpty(item.getBaseIndexPinyin())) {
                // Only the first character counts: pinyin "ZHONG" gives tag "Z", while "1ABC" or
                // an empty pinyin gets "#".
                String indexStr = item.getBaseIndexPinyin().substring(0, 1);
                if (indexStr.matches("[A-Z]")) {
                    item.setBaseIndexTag(indexStr);
                    continue;
                }
            }

            // 拼音为空、或者不以A-Z开头的拼音
            item.setBaseIndexTag("#");
        }

        return this;
    }

    @Override
    public IndexBarDataHelper addIndexTitles(List<? extends PinyinIndexItem> items, List<String> indexTitles) {
        if (items != null && !items.isEmpty()) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                String indexTag = items.get(i).getBaseIndexTag();
                // contains keeps each tag once, appended in first-seen order after any titles
                // already present.
                if (!indexTitles.contains(indexTag)) {
                    indexTitles.add(indexTag);
                }
            }
        }
        return this;
    }

    @Override
    public IndexBarDataHelper convertToPinyin(List<? extends PinyinIndexItem> items) {
        if (items == null || items.isEmpty()) {
            return this;
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            PinyinIndexItem item = items.get(i);
            StringBuilder pinyin = new StringBuilder();
            if (item.isNeedToPinyin()) {
                String target = item.getTarget();
                // A null target leaves the item's existing pinyin as it was.
                if (target != null) {
                    for (int j = 0; j < target.length(); j++) {
                        // Each character is converted on its own and the results are joined
                        // without separators, then uppercased.
                        pinyin.append(Pinyin.toPinyin(target.charAt(j)).toUpperCase());
                    }
                    item.setBaseIndexPinyin(pinyin.toString());
                }
            } else {
                pinyin.append(item.getBaseIndexPinyin());
            }
        }
        return this;
    }

    @Override
    public IndexBarDataHelper sortByPinyin(List<? extends PinyinIndexItem> items) {
        if (items == null || items.isEmpty()) {
            return this;
        }

        // Tags are refreshed first because the comparator reads them.
        convertToPinyin(items);
        // 重新更新索引标签数据
        fillIndexTags(items);
        // Resulting order is null pinyin first, then items not needing pinyin in their prior
        // relative order (Collections.sort is stable), then lettered items by pinyin, then "#"
        // items.
        Collections.sort(items, new Comparator<PinyinIndexItem>() {
            @Override
            public int compare(PinyinIndexItem item1, PinyinIndexItem item2) {
                if (item1.getBaseIndexPinyin() == null && item2.getBaseIndexPinyin() == null) {
                    // 同时为null
                    return 0;
                } else if (item1.getBaseIndexPinyin() == null && item2.getBaseIndexPinyin() != null) {
                    // 拼音为null排在前
                    return -1;
                } else if (item1.getBaseIndexPinyin() != null && item2.getBaseIndexPinyin() == null) {
                    // 拼音为null排在前
                    return 1;
                } else if (!item1.isNeedToPinyin()) {
                    // 不需要拼音的排在前，彼此keep原有的顺序
                    return item2.isNeedToPinyin() ? -1 : 0;
                } else if (!item2.isNeedToPinyin()) {
                    // Only item2 skips pinyin here, so item1 goes after it.
                    return 1;
                } else if (item1.getBaseIndexTag().equals("#") && !item2.getBaseIndexTag().equals("#")) {
                    // 将"#"放在后面
                    return 1;
                } else if (!item1.getBaseIndexTag().equals("#") && item2.getBaseIndexTag().equals("#")) {
                    // 将"#"放在后面
                    return -1;
                }
                // Plain String order, e.g. "AN" before "BA" and "ZHANG" before "ZHAO".
                return item1.getBaseIndexPinyin().compareTo(item2.getBaseIndexPinyin());
            }
        });

        return this;
    }
}
