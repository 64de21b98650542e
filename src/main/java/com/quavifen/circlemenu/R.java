package com.quavifen.circlemenu;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int firstChildPosition = 2130968991;
        public static final int isRotating = 2130969079;
        public static final int name = 2130969271;
        public static final int radius = 2130969348;
        public static final int speed = 2130969416;
    }

    public static final class id {
        private id() {
        }

        public static final int East = 2131296269;
        public static final int North = 2131296274;
        public static final int South = 2131296284;
        public static final int West = 2131296288;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131755055;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] CircleImageView = {2130969271};
        public static final int CircleImageView_name = 0;
        public static final int[] CircleLayout = {2130968991, 2130969079, 2130969348, 2130969416};
        public static final int CircleLayout_firstChildPosition = 0;
        public static final int CircleLayout_isRotating = 1;
        public static final int CircleLayout_radius = 2;
        public static final int CircleLayout_speed = 3;
    }
}
