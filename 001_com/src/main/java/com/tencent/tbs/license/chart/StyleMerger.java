package com.tencent.tbs.license.chart;

/**
 * Header and body style defaults that can be filled in from another StyleMerger.
 */
public class StyleMerger {
    public TextStyle headerStyle = null;
    public CellDefaults bodyStyle = null;

    // fills in only the values this style leaves unset
    public void mergeFrom(StyleMerger source) {
        // A null source leaves everything unchanged.
        if (source != null) {
            if (this.headerStyle == null) {
                // The source's object is shared, not copied, so later edits through either merger
                // affect both.
                this.headerStyle = source.headerStyle;
            } else if (source.headerStyle != null) {
                if (this.headerStyle.font == null) {
                    this.headerStyle.font = source.headerStyle.font;
                }

                if (this.headerStyle.size == null) {
                    this.headerStyle.size = source.headerStyle.size;
                }

                if (this.headerStyle.color == null) {
                    this.headerStyle.color = source.headerStyle.color;
                }

                if (this.headerStyle.weight == null) {
                    this.headerStyle.weight = source.headerStyle.weight;
                }

                if (this.headerStyle.style == null) {
                    this.headerStyle.style = source.headerStyle.style;
                }

                if (this.headerStyle.decoration == null) {
                    this.headerStyle.decoration = source.headerStyle.decoration;
                }

                if (this.headerStyle.background == null) {
                    this.headerStyle.background = source.headerStyle.background;
                }
            }

            if (this.bodyStyle == null) {
                this.bodyStyle = source.bodyStyle;
            } else if (source.bodyStyle != null) {
                // A fill of 0 and UNSET alignments count as unset, so an explicit fill of 0 is
                // replaced by the source's value.
                if (this.bodyStyle.fill == 0) {
                    this.bodyStyle.fill = source.bodyStyle.fill;
                }

                if (this.bodyStyle.horizontalAlign == CellDefaults.UNSET) {
                    this.bodyStyle.horizontalAlign = source.bodyStyle.horizontalAlign;
                }

                if (this.bodyStyle.verticalAlign == CellDefaults.UNSET) {
                    this.bodyStyle.verticalAlign = source.bodyStyle.verticalAlign;
                }
            }

        }
    }
}
