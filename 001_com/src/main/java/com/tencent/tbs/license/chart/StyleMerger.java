/*
 * Merges the two parts of a cell style, a CellFillAndBorders and a CellDefaults, from another
 * StyleMerger. A part that is null here is taken by reference from the source, so both mergers
 * then share that object and later changes to it show in both. A part that exists here has its
 * unset fields filled one at a time from the source's part.
 */
package com.tencent.tbs.license.chart;

public class StyleMerger {
    public CellFillAndBorders headerStyle = null;
    public CellDefaults bodyStyle = null;

    // fills in only the values this style leaves unset
    public void mergeFrom(StyleMerger source) {
        // A null source leaves this merger unchanged.
        if (source != null) {
            if (this.headerStyle == null) {
                this.headerStyle = source.headerStyle;
            } else if (source.headerStyle != null) {
                if (this.headerStyle.leftBorder == null) {
                    this.headerStyle.leftBorder = source.headerStyle.leftBorder;
                }

                if (this.headerStyle.rightBorder == null) {
                    this.headerStyle.rightBorder = source.headerStyle.rightBorder;
                }

                if (this.headerStyle.topBorder == null) {
                    this.headerStyle.topBorder = source.headerStyle.topBorder;
                }

                if (this.headerStyle.bottomBorder == null) {
                    this.headerStyle.bottomBorder = source.headerStyle.bottomBorder;
                }

                if (this.headerStyle.descBorder == null) {
                    this.headerStyle.descBorder = source.headerStyle.descBorder;
                }

                if (this.headerStyle.ascBorder == null) {
                    this.headerStyle.ascBorder = source.headerStyle.ascBorder;
                }

                if (this.headerStyle.fill == null) {
                    this.headerStyle.fill = source.headerStyle.fill;
                }
            }

            if (this.bodyStyle == null) {
                this.bodyStyle = source.bodyStyle;
            } else if (source.bodyStyle != null) {
                // Body fill counts as unset at 0, so a fill that is explicitly 0 here is still
                // replaced by the source's. The two alignments use CellDefaults.UNSET as their
                // unset marker instead.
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
