package com.tencent.mttreader;

import com.tencent.mtt.external.reader.BillingService;
import com.tencent.mtt.external.reader.PurchaseRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * A chapter of paragraphs. A chapter that needs purchase carries the host's purchase panel; while
 * billing says it is unpaid, the panel covers its last paragraph (the placeholder, type 2) and the
 * lines under the panel stay hidden.
 */
public class Chapter {
    public String title;
    public final PurchaseRenderer purchaseView;
    public int viewWidth;
    public int viewHeight;
    public int purchaseTop;
    private final String id;
    private final boolean requiresPurchase;
    private final List<Paragraph> paragraphs = new ArrayList<>();

    public Chapter(String id, String title, boolean requiresPurchase) {
        this.id = id;
        this.title = title;
        this.requiresPurchase = requiresPurchase;
        // Only chapters that need purchase get a panel; for the others purchaseView is null.
        this.purchaseView = requiresPurchase ? new PurchaseRenderer() : null;
    }

    public boolean isPurchase() {
        // Asked anew on each call, so the chapter unlocks once billing reports it paid; a free
        // chapter never locks.
        return requiresPurchase && !BillingService.isPaid(id);
    }

    /** The panel spans the page width, so only its top is kept. */
    public void setPurchaseOffset(int left, int top) {
        purchaseTop = top;
    }

    public boolean isParagraphEnd(int index) {
        // Any index at or past the count ends the chapter; an empty chapter ends at 0.
        return index >= paragraphs.size();
    }

    public List<Paragraph> getParagraphs() {
        return paragraphs;
    }
}
