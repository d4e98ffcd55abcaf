package com.galmetra.android.defaults.app.mapper;

/**
 * A contact of the corp: who it is, its name, the name's pinyin (for sorting) and its avatar.
 */
public class EimContacts {
    private String userId;
    private String name;
    private String pinyin;
    private String avatar;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
