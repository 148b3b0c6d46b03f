/*
 * Friend entry for a pinyin index. Its target is the nickname, or the IM id when the nickname is
 * null or empty. setTop(true) opts the entry out of pinyin and returns this so calls can be
 * chained.
 */
package im.model;

import android.text.TextUtils;

import java.io.Serializable;

public class FriendItem extends PinyinIndexItem implements Serializable {

    public String headImg;
    public String imId;
    private boolean isTop;
    public String nickName;

    @Override // im.model.PinyinIndexItem
    public String getTarget() {
        return !TextUtils.isEmpty(this.nickName) ? this.nickName : this.imId;
    }

    @Override
    public boolean isNeedToPinyin() {
        return !this.isTop;
    }

    public FriendItem setTop(boolean top) {
        this.isTop = top;
        return this;
    }
}
