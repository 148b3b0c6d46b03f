package app.main.base.res;

import co.valsarex.land.R;

/**
 * Attributes of app.view.IndexBar: index 0 is the pressed background colour, index 1 the text
 * size.
 */
public final class IndexBarStyleable {

    /**
     * This is the generated array itself, not a copy, so writing to its elements changes
     * R.styleable.IndexBar too.
     */
    public static final int[] IndexBar = R.styleable.IndexBar;

    private IndexBarStyleable() {
    }
}
