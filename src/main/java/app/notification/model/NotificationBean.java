/*
 * Holds an immutable notification record: package name, title, content, key and a hide flag.
 * equals and hashCode compare all five fields, toString prints them, and copy builds a new
 * instance. copy$default uses a bit mask to choose which fields are taken from an existing bean
 * before it delegates to copy.
 */
package app.notification.model;

import util.Checks;

/**
 * 通知Bean数据类
 * 用于存储通知的相关信息，包括包名、标题、内容、键和是否隐藏等字段
 */
public final class NotificationBean {
    public final String pkgName;
    public final String title;
    public final String content;
    public final String key;
    public final boolean isHide;

    // 构造函数
    public NotificationBean(String pkgName, String title, String content, String key, boolean isHide) {
        // Each string is passed to Checks.checkNotNull with its field name before it is stored;
        // isHide is a primitive, so it has no check.
        Checks.checkNotNull(pkgName, "pkgName");
        Checks.checkNotNull(title, "title");
        Checks.checkNotNull(content, "content");
        Checks.checkNotNull(key, "key");
        this.pkgName = pkgName;
        this.title = title;
        this.content = content;
        this.key = key;
        this.isHide = isHide;
    }

    // Getter方法
    public final String getContent() {
        return this.content;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getPkgName() {
        return this.pkgName;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean isHide() {
        return this.isHide;
    }

    // 复制方法：mask 中置位的字段沿用原对象的值
    public static NotificationBean copy$default(NotificationBean bean, String pkgName, String title, String content, String key, boolean isHide, int mask, Object unused) {
        // Mask bits map to parameters in order: 1 pkgName, 2 title, 4 content, 8 key, 16 isHide.
        // For example, mask 6 keeps the old title and content and uses the passed pkgName, key and
        // isHide.
        if ((mask & 1) != 0) {
            pkgName = bean.pkgName;
        }
        if ((mask & 2) != 0) {
            title = bean.title;
        }
        if ((mask & 4) != 0) {
            content = bean.content;
        }
        if ((mask & 8) != 0) {
            key = bean.key;
        }
        if ((mask & 16) != 0) {
            isHide = bean.isHide;
        }
        // The source bean is not changed because its fields are final; a new instance comes back
        // even when mask 31 takes every field from bean.
        return bean.copy(pkgName, title, content, key, isHide);
    }

    // 创建新的NotificationBean实例
    public final NotificationBean copy(String pkgName, String title, String content, String key, boolean isHide) {
        Checks.checkNotNull(pkgName, "pkgName");
        Checks.checkNotNull(title, "title");
        Checks.checkNotNull(content, "content");
        Checks.checkNotNull(key, "key");
        return new NotificationBean(pkgName, title, content, key, isHide);
    }

    // 重写equals方法
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof NotificationBean)) {
            return false;
        }
        NotificationBean notificationBean = (NotificationBean) obj;
        // Strings are compared through Checks.areEqual in field order, stopping at the first
        // mismatch; the hide flag is checked last.
        if (!Checks.areEqual(this.pkgName, notificationBean.pkgName)) {
            return false;
        }
        if (!Checks.areEqual(this.title, notificationBean.title)) {
            return false;
        }
        if (!Checks.areEqual(this.content, notificationBean.content)) {
            return false;
        }
        if (!Checks.areEqual(this.key, notificationBean.key)) {
            return false;
        }
        return this.isHide == notificationBean.isHide;
    }

    // 重写hashCode方法
    @Override
    public int hashCode() {
        // Builds a 31-multiplier chain over the four string hashes and then adds 1 for a hidden
        // bean. With all four strings "a" (hash 97) and isHide true, the result is 2986048*31+1 =
        // 92567489. Overflow simply wraps.
        int hashCode = ((((((this.pkgName.hashCode() * 31) + this.title.hashCode()) * 31) + this.content.hashCode()) * 31) + this.key.hashCode()) * 31;
        int hideHash = this.isHide ? 1 : 0;
        return hashCode + hideHash;
    }

    // 重写toString方法
    @Override
    public String toString() {
        // Produces text like NotificationBean(pkgName=a, title=b, content=c, key=d, isHide=false),
        // with values appended unquoted.
        StringBuilder sb = new StringBuilder();
        sb.append("NotificationBean(pkgName=");
        sb.append(this.pkgName);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", content=");
        sb.append(this.content);
        sb.append(", key=");
        sb.append(this.key);
        sb.append(", isHide=");
        sb.append(this.isHide);
        sb.append(")");
        return sb.toString();
    }
}
