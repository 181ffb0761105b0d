/*
 * Integer codes for drawing node kinds: paint 0, move-to 1, quad-to 2, line-to 3.
 */
package com.bralerix.handwriting.model.node;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SOURCE retention drops the annotation at compile time, so it only guides tools that read the
 * source. The same values are repeated on Companion.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.TYPE_USE})
public @interface NodeType {
    int NODE_LINE_TO = 3;
    int NODE_MOVE_TO = 1;
    int NODE_PAINT = 0;
    int NODE_QUAD_TO = 2;
    Companion COMPANION = Companion.$$INSTANCE;

    final class Companion {
        static final /* synthetic */ Companion $$INSTANCE = new Companion();
        public static final int NODE_LINE_TO = 3;
        public static final int NODE_MOVE_TO = 1;
        public static final int NODE_PAINT = 0;
        public static final int NODE_QUAD_TO = 2;

        private Companion() {
        }
    }
}
