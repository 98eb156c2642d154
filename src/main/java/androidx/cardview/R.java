package androidx.cardview;

public final class R {
    public static final class attr {
        public static final int cardBackgroundColor = 0x7f04008c;
        public static final int cardCornerRadius = 0x7f04008d;
        public static final int cardElevation = 0x7f04008e;
        public static final int cardMaxElevation = 0x7f040091;
        public static final int cardPreventCornerOverlap = 0x7f040092;
        public static final int cardUseCompatPadding = 0x7f040095;
        public static final int cardViewStyle = 0x7f040096;
        public static final int contentPadding = 0x7f040133;
        public static final int contentPaddingBottom = 0x7f040134;
        public static final int contentPaddingLeft = 0x7f040136;
        public static final int contentPaddingRight = 0x7f040137;
        public static final int contentPaddingTop = 0x7f040139;

        private attr() {
        }
    }

    public static final class color {
        public static final int cardview_dark_background = 0x7f060038;
        public static final int cardview_light_background = 0x7f060039;
        public static final int cardview_shadow_end_color = 0x7f06003a;
        public static final int cardview_shadow_start_color = 0x7f06003b;

        private color() {
        }
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 0x7f0702f2;
        public static final int cardview_default_elevation = 0x7f0702f3;
        public static final int cardview_default_radius = 0x7f0702f4;

        private dimen() {
        }
    }

    public static final class style {
        public static final int Base_CardView = 0x7f130014;
        public static final int CardView = 0x7f1300ed;
        public static final int CardView_Dark = 0x7f1300ee;
        public static final int CardView_Light = 0x7f1300ef;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] CardView = {0x101013f, 0x1010140, 0x7f04008c, 0x7f04008d, 0x7f04008e, 0x7f040091, 0x7f040092, 0x7f040095, 0x7f040133, 0x7f040134, 0x7f040136, 0x7f040137, 0x7f040139};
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

        private styleable() {
        }
    }

    private R() {
    }
}
