package com.tencent.tbs.license.chart;

/** Marker kinds: SeriesMarker.kind counts the c:symbol values in the schema's order. */
public class MarkerKinds {
    /**
     * The order must match the symbol list in the trailing comment. Picture draws as none, and
     * auto draws as square.
     */
    private static final int[] SYMBOLS = {
            MarkerSymbol.CIRCLE, MarkerSymbol.DASH, MarkerSymbol.DIAMOND, MarkerSymbol.DOT, MarkerSymbol.NONE, MarkerSymbol.NONE, MarkerSymbol.PLUS, MarkerSymbol.SQUARE, MarkerSymbol.STAR,
            MarkerSymbol.TRIANGLE, MarkerSymbol.X, MarkerSymbol.SQUARE }; // circle dash diamond dot none picture plus square star triangle x auto

    /** The MarkerSymbol drawn for a marker kind; none for an unknown kind. */
    public static int symbolFor(int kind) {
        // A negative or too-large kind gives NONE rather than an index exception.
        return kind >= 0 && kind < SYMBOLS.length ? SYMBOLS[kind] : MarkerSymbol.NONE;
    }
}
