package uz.shift.colorpicker;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int colors = 2130968724;
        public static final int orientation = 2130968987;
        public static final int selectedColorIndex = 2130969031;
    }

    public static final class id {
        private id() {}

        public static final int horizontal = 2131296378;
        public static final int vertical = 2131296571;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] LineColorPicker = { 2130968724, 2130968987, 2130969031 };
        public static final int LineColorPicker_colors = 0;
        public static final int LineColorPicker_orientation = 1;
        public static final int LineColorPicker_selectedColorIndex = 2;
    }
}
