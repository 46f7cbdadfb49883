// Stand-in for the Pelvador live SDK (not served by any registry): its drawing modes.
package com.pelvador.vhalllive.common;

public interface Constants {
    enum DrawMode {
        kPelvaDorDrawModeNone(0), kPelvaDorDrawModeAspectFit(1), kPelvaDorDrawModeAspectFill(2);

        private final int value;

        DrawMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
