package androidx.cardview;

public final class R {

    private R() {}

    public static final class attr {

        private attr() {}

        // 卡片背景颜色
        public static final int cardBackgroundColor = 0x7f030076;
        // 卡片圆角半径
        public static final int cardCornerRadius = 0x7f030077;
        // 卡片阴影高度
        public static final int cardElevation = 0x7f030078;
        // 卡片最大阴影高度
        public static final int cardMaxElevation = 0x7f03007a;
        // 卡片阻止角落重叠
        public static final int cardPreventCornerOverlap = 0x7f03007b;
        // 卡片使用兼容内边距
        public static final int cardUseCompatPadding = 0x7f03007c;
        // 卡片视图样式
        public static final int cardViewStyle = 0x7f03007d;
        // 卡片内容内边距
        public static final int contentPadding = 0x7f0300d6;
        // 卡片内容底部内边距
        public static final int contentPaddingBottom = 0x7f0300d7;
        // 卡片内容左侧内边距
        public static final int contentPaddingLeft = 0x7f0300d9;
        // 卡片内容右侧内边距
        public static final int contentPaddingRight = 0x7f0300da;
        // 卡片内容顶部内边距
        public static final int contentPaddingTop = 0x7f0300dc;
    }

    public static final class color {

        private color() {}

        // 深色背景
        public static final int cardview_dark_background = 0x7f05002b;
        // 浅色背景
        public static final int cardview_light_background = 0x7f05002c;
        // 阴影结束颜色
        public static final int cardview_shadow_end_color = 0x7f05002d;
        // 阴影起始颜色
        public static final int cardview_shadow_start_color = 0x7f05002e;
    }

    public static final class dimen {

        private dimen() {}

        // 卡片兼容阴影区域
        public static final int cardview_compat_inset_shadow = 0x7f060050;
        // 默认卡片阴影高度
        public static final int cardview_default_elevation = 0x7f060051;
        // 默认卡片圆角半径
        public static final int cardview_default_radius = 0x7f060052;
    }

    public static final class style {

        private style() {}
    
        // CardView 基础样式
        public static final int Base_CardView = 0x7f10000d;
        public static final int CardView = 0x7f1000e2;
        public static final int CardView_Dark = 0x7f1000e3;
        public static final int CardView_Light = 0x7f1000e4;
    }

    public static final class styleable {

        private styleable() {}

        // 用于 CardView 控件的样式属性数组
        public static final int[] CardView = {
            android.R.attr.minWidth,
            android.R.attr.minHeight,
            attr.cardBackgroundColor,
            attr.cardCornerRadius,
            attr.cardElevation,
            attr.cardMaxElevation,
            attr.cardPreventCornerOverlap,
            attr.cardUseCompatPadding,
            attr.contentPadding,
            attr.contentPaddingBottom,
            attr.contentPaddingLeft,
            attr.contentPaddingRight,
            attr.contentPaddingTop
        };

        // CardView 控件的样式属性索引
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
    }
}
