/*
 * Base for indexable items. It adds a stored pinyin string to the index tag, a hook that lets
 * subclasses opt out of pinyin (true by default), and an abstract target text.
 */
package im.model;

public abstract class PinyinIndexItem extends BaseIndexItem implements TargetProvider {

    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return this.baseIndexPinyin;
    }

    public boolean isNeedToPinyin() {
        return true;
    }

    public PinyinIndexItem setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    @Override
    public abstract String getTarget();
}
