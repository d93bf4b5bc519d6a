// Stand-in for android-pdf-viewer 2.x (com.github.barteksc.pdfviewer), not served by any registry:
// called when the shown page changes (pages count from 0).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
